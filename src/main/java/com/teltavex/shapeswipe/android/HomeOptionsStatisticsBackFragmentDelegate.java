package com.teltavex.shapeswipe.android;

/**
 * Implemented by the statistics back face's owner, to react when its close button is pressed.
 */
public interface HomeOptionsStatisticsBackFragmentDelegate {
    public void homeOptionsStatisticsBackFragmentDidDismiss(HomeOptionsStatisticsBackFragment fragment);
}
