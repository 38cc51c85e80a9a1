/*
 * Callbacks an options card uses to report which of its three buttons was pressed, passing itself
 * along.
 */
package com.teltavex.shapeswipe.android;

public interface HomeOptionsCardFragmentDelegate
{
	public void homeOptionsCardFragmentPressedSettings(HomeOptionsCardFragment fragment);
	public void homeOptionsCardFragmentPressedStatistics(HomeOptionsCardFragment fragment);
	public void homeOptionsCardFragmentPressedRemoveAds(HomeOptionsCardFragment fragment);
}
