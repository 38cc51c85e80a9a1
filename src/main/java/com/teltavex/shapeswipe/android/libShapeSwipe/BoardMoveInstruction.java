/*
 * Mutable record of one board change: its type plus start and end cells. Board uses -1 for
 * off-board ends, so Insert has startY -1 and Remove has end (-1, -1).
 */
package com.teltavex.shapeswipe.android.libShapeSwipe;

public class BoardMoveInstruction {
public BoardMoveInstructionType type() { return m_type; }
public void setType( BoardMoveInstructionType newType ) { m_type = newType; }
public int startX() { return m_startX; }
public void setStartX( int newX ) { m_startX = newX; }
public int startY() { return m_startY; }
public void setStartY( int newY ) { m_startY = newY; }
public int endX() { return m_endX; }
public void setEndX( int newX ) { m_endX = newX; }
public int endY() { return m_endY; }
public void setEndY( int newY ) { m_endY = newY; }

private BoardMoveInstructionType m_type = BoardMoveInstructionType.Unknown;
private int m_startX = -1;
private int m_startY = -1;
private int m_endX = -1;
private int m_endY = -1;
}
