package com.teltavex.shapeswipe.android;

/**
 * Delegate for this card, which has very loose protocol rules
 */
public interface HomeGameCardFragmentDelegate {
    /**
     * Called on a play press; the card passes itself so its gameType() can be read.
     */
    void homeGameCardFragmentWantsToPlay(HomeGameCardFragment homeGameCardFragment);
}
