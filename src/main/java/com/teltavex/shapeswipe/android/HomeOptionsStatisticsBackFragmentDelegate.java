package com.teltavex.shapeswipe.android;

/**
 * Implemented by the statistics back face's owner; the method name says "Option", not "Options".
 */
public interface HomeOptionsStatisticsBackFragmentDelegate {
    public void homeOptionStatisticsBackFragmentDidDismiss(HomeOptionsStatisticsBackFragment fragment);
}
