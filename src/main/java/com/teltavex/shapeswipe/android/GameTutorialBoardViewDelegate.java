/*
 * Callback through which the tutorial board reports a finished swipe and its tile count.
 */
package com.teltavex.shapeswipe.android;

public interface GameTutorialBoardViewDelegate                                  { public void gameTutorialBoardViewDidPerformSwipeOfSize(GameTutorialBoardView boardView, int swipeSize); }
