package com.teltavex.shapeswipe.android.libShapeSwipe;

/** Delegate for a Game instance. */

public interface GameDelegate {
	/**
	 *  Tells delegate that the game updated the score for its board swipe.
	 *  The score is updated immediately, before this point, meaning game.boardScore() will return the updated amount
	 *  This does not include timer bonuses or remaining-shapes-left bonuses.
	 */
	void gameUpdatedBoardScore(Game game);
	/**
	 *  Informs the delegate that the game performed the move of the board.
	 *  This is useful to trigger any one-time events that a simple property observer for boardScore cannot detect.
	 *  This is sent *after* gameUpdatedBoardScore for a move, so you can be sure that the board score is updated at this point.
	 */
	void gameDidPerformMove(Game game);
	/**
	 *  Tells delegate that the game is no longer possible (no moves left, e.g.).
	 *  This function is called after the boardScore is set to its final amount.
	 */
	void gameRanOutOfMoves(Game game);
}
