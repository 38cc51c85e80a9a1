/*
 * Callback through which GameChooseTypeFragment reports the board size the player picked.
 */
package com.teltavex.shapeswipe.android;

public interface GameChooseTypeFragmentDelegate
{
    public void gameChooseFragmentWantsToPlayGameType(GameChooseTypeFragment sender, GameType gameType);

}
