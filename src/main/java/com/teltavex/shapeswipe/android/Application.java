/*
 * Runs once at process start: stores the application context for static lookup, verifies
 * configuration, gives the context to RAMManager, and starts rate-prompt tracking and analytics.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;

import com.teltavex.libalchemy.RateMe;
import com.teltavex.ram.RAMManager;

public class Application extends android.app.Application
{
	// Vars
	private static Context m_appContext = null;
	
	// Public
	@Override
	public void onCreate()
	{
		// Store the application context for static access
		m_appContext = this.getApplicationContext();
		
		super.onCreate();
		
		// Config verification
		Config.verify();
		
		// RAM
		{
			RAMManager.manager().setupWithContext(m_appContext);
		}
		
		// Rate Me
		{
			RateMe.rateMe().setMinimumScore(6);
			RateMe.rateMe().setNumberOfDaysToWait(1);
			RateMe.rateMe().startTracking(getApplicationContext());
		}
		
		// Flurry
		{
			FlurryProxy.init(this, "YOUR_FLURRY_API_KEY");
		}
	}
	
	/**
	 * Returns null if called before onCreate has run.
	 */
	public static Context appContext()
	{
		return m_appContext;
	}
}
