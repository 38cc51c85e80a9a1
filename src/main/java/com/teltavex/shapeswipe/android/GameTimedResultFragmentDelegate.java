/*
 * Callback fired once the timer of the timed result screen elapses.
 */
package com.teltavex.shapeswipe.android;

public interface GameTimedResultFragmentDelegate
{
	void gameTimedResultFragmentDidContinue(GameTimedResultFragment gameResult);
}
