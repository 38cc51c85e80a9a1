/*
 * Callbacks BoardView uses to read the game type and report temporary score changes.
 */
package com.teltavex.shapeswipe.android;

public interface BoardViewDelegate
{
	GameType gameType();

	// Delegate methods
	void boardViewDidUpdateTemporaryScore(BoardView sender);
}
