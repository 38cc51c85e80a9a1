/*
 * Callback a GameResultFragment invokes when its continue button is pressed.
 */
package com.teltavex.shapeswipe.android;

public interface GameResultFragmentDelegate
{
	void gameResultViewControllerDidContinue(GameResultFragment gameResult);
}
