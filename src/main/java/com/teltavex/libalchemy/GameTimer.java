/*
 * Elapsed time is the counted milliseconds plus the span since the current start, read from the
 * elapsed-realtime clock. The first registration hooks a lifecycle callback for the whole process,
 * and a static count of started activities triggers a pass over the registered timers. That pass
 * auto-pauses running timers when the count reaches zero and restarts only those it paused when
 * the count rises from zero. Timers are held weakly and dropped from the list once collected.
 */
package com.teltavex.libalchemy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A stopwatch of play time in seconds. Registered timers stop counting while the app has no
 * started activity, and count again when one starts.
 */
public class GameTimer
{
	private static final ArrayList<WeakReference<GameTimer>> s_registeredTimers = new ArrayList<>();
	private static int s_startedActivities = 0;
	private static boolean s_tracking = false;

	private long m_countedMS = 0;
	/**
	 * -1 means not running; otherwise the clock reading when the current span began.
	 */
	private long m_runningSinceMS = -1;
	/**
	 * Set only by backgrounding, so a timer the caller paused isn't restarted on return to the
	 * foreground.
	 */
	private boolean m_autoPaused = false;

	public void start()
	{
		// Starting a running timer does nothing, so the current span isn't lost.
		if (m_runningSinceMS < 0)
		{
			m_runningSinceMS = SystemClock.elapsedRealtime();
		}
	}

	public void pause()
	{
		// Clearing the flag keeps a manual pause in effect through the next return to the
		// foreground.
		m_autoPaused = false;
		p_stopCounting();
	}

	public double elapsedTime()
	{
		long counted = m_countedMS;
		if (m_runningSinceMS >= 0)
		{
			counted += SystemClock.elapsedRealtime() - m_runningSinceMS;
		}
		// 1500 ms counted plus 250 ms running gives 1.75.
		return counted / 1000.0;
	}

	/**
	 * Called from a started activity, so the first registration counts that one as started.
	 */
	public void registerAndAutoPauseOnBackgrounding()
	{
		if (!s_tracking)
		{
			// If tracking fails or no application is found, s_tracking stays false, so the next
			// registration tries again and resets the count to 1.
			s_tracking = p_trackActivities();
			s_startedActivities = 1;
		}
		s_registeredTimers.add(new WeakReference<>(this));
	}

	private void p_stopCounting()
	{
		if (m_runningSinceMS >= 0)
		{
			m_countedMS += SystemClock.elapsedRealtime() - m_runningSinceMS;
			m_runningSinceMS = -1;
		}
	}

	private static void p_appDidChangeForeground(boolean foreground)
	{
		// Walks backwards so removing a collected entry doesn't skip the one after it.
		for (int i = s_registeredTimers.size() - 1; i >= 0; i--)
		{
			GameTimer timer = s_registeredTimers.get(i).get();
			if (timer == null)
			{
				s_registeredTimers.remove(i);
			}
			else if (!foreground && timer.m_runningSinceMS >= 0)
			{
				timer.p_stopCounting();
				timer.m_autoPaused = true;
			}
			else if (foreground && timer.m_autoPaused)
			{
				timer.m_autoPaused = false;
				timer.start();
			}
		}
	}

	/**
	 * The running Application is taken from the framework's ActivityThread, since no context is
	 * handed in.
	 */
	private static boolean p_trackActivities()
	{
		Application application;
		try
		{
			application = (Application)Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		}
		catch (Exception e)
		{
			Log.e("GameTimer", "No application to watch for backgrounding");
			return false;
		}
		if (application == null)
		{
			return false;
		}

		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityStarted(Activity activity)
			{
				// Only a rise from zero started activities counts as coming to the foreground.
				if (s_startedActivities++ == 0)
				{
					p_appDidChangeForeground(true);
				}
			}

			@Override
			public void onActivityStopped(Activity activity)
			{
				// Only the drop to zero counts as going to the background.
				if (--s_startedActivities == 0)
				{
					p_appDidChangeForeground(false);
				}
			}

			@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			@Override public void onActivityResumed(Activity activity) {}
			@Override public void onActivityPaused(Activity activity) {}
			@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			@Override public void onActivityDestroyed(Activity activity) {}
		});
		return true;
	}
}
