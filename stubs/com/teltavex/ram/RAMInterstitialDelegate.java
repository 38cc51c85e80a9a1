package com.teltavex.ram;

/**
 * Stand-in for the ad library's interstitial callback: told when an interstitial ad closes.
 */
public interface RAMInterstitialDelegate
{
	void ramInterstitialDidClose();
}
