/*
 * Holds compile-time settings: names, the privacy-policy address, an in-app purchase ID built from
 * the package name, and analytics and debug switches.
 */
package com.teltavex.shapeswipe.android;

import android.net.Uri;

/**
 * For configurable items
 */
public class Config
{

	public static final String AppName = "Shape Swipe";
	public static final String PackageName = "com.teltavex.shapeswipe.android";

	public static final Uri PrivacyPolicyURL = Uri.parse("http://studio.example/index.php/privacy-policy");

	// IAP
	public static final String InappPurchaseRemoveAdsID = PackageName + ".removeads";
	public static final boolean FakeIAP = false;

	// Flurry
	public static final boolean FlurryEnable = true;
	public static final String FlurryKey = "YOUR_FLURRY_KEY";

	// Debug
	public static final boolean Debug = false;

	/**
	 * Only logs an error banner when the analytics key is empty; it does not stop the app.
	 */
	public static void verify()
	{
		if (Config.FlurryKey.equals(""))
		{
			android.util.Log.e("Config", "----------------------------------------");
			android.util.Log.e("Config", " NEED A FLURRY KEY (Release)            ");
			android.util.Log.e("Config", "----------------------------------------");
		}
	}

}
