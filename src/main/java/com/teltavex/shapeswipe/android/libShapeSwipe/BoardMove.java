/*
 * Ordered path of tile positions forming one swipe, grown by addPositionWithPos and shortened by
 * removeLastPosition, which needs a non-empty list; getPositionAtIndex asserts its index is in
 * range.
 */
package com.teltavex.shapeswipe.android.libShapeSwipe;

import com.teltavex.libalchemy.Assert;

import java.util.ArrayList;

public class BoardMove {

public int numberOfPositions() {
	return m_positions.size();
}

public TilePosition getPositionAtIndex( int index ) {
	Assert.assertTrue( index >= 0 && index < m_positions.size(), "Invalid index" );
	return m_positions.get( index );
}

public void addPositionWithPos( TilePosition pos ) {
	m_positions.add( pos );
}

public void removeLastPosition() {
	m_positions.remove( m_positions.size() - 1 );
}

private final ArrayList<TilePosition> m_positions = new ArrayList<TilePosition>();
}
