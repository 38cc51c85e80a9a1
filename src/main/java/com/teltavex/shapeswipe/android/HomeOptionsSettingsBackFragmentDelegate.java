/*
 * Callback through which the settings back fragment reports its dismissal.
 */
package com.teltavex.shapeswipe.android;

public interface HomeOptionsSettingsBackFragmentDelegate {
    public void homeOptionsSettingsBackFragmentDidDismiss(HomeOptionsSettingsBackFragment fragment);
}
