/*
 * Callback invoked when the start button of the timed start screen is tapped.
 */
package com.teltavex.shapeswipe.android;

public interface GameTimedChooseTypeFragmentDelegate {
    void gameTimedChooseTypeViewControllerDidStart(GameTimedChooseTypeFragment fragment);
}
