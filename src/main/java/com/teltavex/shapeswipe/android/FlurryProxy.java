package com.teltavex.shapeswipe.android;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * This class makes it much easier to turn off direct support for Flurry.
 * Calls can be added directly to Flurry if this class is not used.
 * Setting it to a class that always 'no-ops' it will just disable the calls.
 */
public class FlurryProxy
{
    /**
     * Each method forwards its arguments unchanged to the matching FlurryAgent call.
     */
    static public void init(Context context, String FlurryID)
    {
        FlurryAgent.init(context, FlurryID);
    }

    static public void logEvent(String eventName)
    {
        FlurryAgent.logEvent(eventName);
    }

    static public void logEvent(String eventName, Map<String, String> parameters)
    {
        FlurryAgent.logEvent(eventName, parameters);
    }
}
