package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which Maven serves only as an AAR: every event is
 * written to the log instead of being sent.
 */
public class FlurryAgent
{
	public static void init(Context context, String apiKey)
	{
		Log.i("FlurryAgent", "init");
	}

	public static void logEvent(String eventName)
	{
		Log.i("FlurryAgent", eventName);
	}

	public static void logEvent(String eventName, Map<String, String> parameters)
	{
		Log.i("FlurryAgent", eventName + " " + parameters);
	}
}
