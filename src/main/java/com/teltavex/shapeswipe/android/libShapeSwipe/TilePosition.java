/*
 * Holds a mutable x and y pair naming a board cell, such as those returned for hints.
 */
package com.teltavex.shapeswipe.android.libShapeSwipe;

public class TilePosition {
	private int m_x;
	public int x() {return m_x;}
	public void setX(int x) {m_x = x;}
	private int m_y;
	public int y() {return m_y;}
	public void setY(int y) {m_y = y;}
	
	public TilePosition(int x, int y) {
		m_x = x;
		m_y = y;
	}
}
