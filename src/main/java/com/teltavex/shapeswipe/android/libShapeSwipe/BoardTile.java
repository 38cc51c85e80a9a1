package com.teltavex.shapeswipe.android.libShapeSwipe;

import com.teltavex.libalchemy.Assert;

public class BoardTile {
	// Data Members
	private int m_shape;
	private int m_color;
		
	// Accessors
	/** What shape this tile is. */
	public int shape() { return m_shape; }
	/** What color this tile is. */
	public int color() { return m_color; }

	// Constructors and initialization
	public BoardTile(int shape, int color) {
		// Shape and color must each lie in 0 to Max-1, so the color letter stays within 'a' to
		// 'p'.
		Assert.assertTrue(shape >= 0 && shape < BoardTileShapeConstant.Max, "Invalid shape");
		Assert.assertTrue(color >= 0 && color < BoardTileColorConstant.Max, "Invalid color");

	    m_shape = shape;
	    m_color = color;
	}
	
	// Public methods
	/**
	 *  Short string representing the board tile, for debugging.
	 *  Returns the shape number and a letter for the color.
	 */
	public String shortDescription() {
	    // Color index is offset from 'a', so shape 3 with color 2 gives "3c".
	    return String.format("%d%c", m_shape, (char) ('a'+m_color));
	}

}
