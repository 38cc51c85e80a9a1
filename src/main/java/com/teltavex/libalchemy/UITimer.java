/*
 * A timer posts one Runnable to a shared main-thread Handler at an absolute uptime and keeps that
 * fire time. Pause stores what remains, and resume posts again with it. A one-shot timer becomes
 * invalid when it fires, and any timer becomes invalid on invalidate.
 */
package com.teltavex.libalchemy;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A timer that runs its Runnable on the main thread after an interval in seconds, once or
 * repeatedly, until invalidated. It can be paused and resumed.
 */
public class UITimer
{
	private static final Handler s_handler = new Handler(Looper.getMainLooper());

	private final Runnable m_action;
	private final long m_intervalMS;
	private final boolean m_repeats;
	private long m_fireTimeMS = 0;
	/**
	 * -1 when not paused; otherwise the milliseconds left, never below 0.
	 */
	private long m_remainingWhilePausedMS = -1;
	private boolean m_valid = true;

	private final Runnable m_fire = new Runnable()
	{
		@Override
		public void run()
		{
			// Rescheduling before the action runs lets the action invalidate or pause the timer
			// and have that stick.
			if (m_repeats)
			{
				p_scheduleIn(m_intervalMS);
			}
			else
			{
				m_valid = false;
			}
			m_action.run();
		}
	};

	public static UITimer scheduledTimerWithTimeInterval(double seconds, Runnable action)
	{
		return scheduledTimerWithTimeInterval(seconds, action, false);
	}

	public static UITimer scheduledTimerWithTimeInterval(double seconds, Runnable action, boolean repeats)
	{
		// Sub-millisecond parts are cut off: 1.5 s becomes 1500 ms, and 0.0004 s becomes 0.
		UITimer timer = new UITimer(action, (long)(seconds * 1000.0), repeats);
		timer.p_scheduleIn(timer.m_intervalMS);
		return timer;
	}

	public void invalidate()
	{
		m_valid = false;
		s_handler.removeCallbacks(m_fire);
	}

	public void pause()
	{
		if (!m_valid || m_remainingWhilePausedMS >= 0)
		{
			return;
		}
		s_handler.removeCallbacks(m_fire);
		// A fire time of 5000 at uptime 4200 leaves 800; an overdue timer keeps 0.
		m_remainingWhilePausedMS = Math.max(0, m_fireTimeMS - SystemClock.uptimeMillis());
	}

	public void resume()
	{
		if (!m_valid || m_remainingWhilePausedMS < 0)
		{
			return;
		}
		long remaining = m_remainingWhilePausedMS;
		m_remainingWhilePausedMS = -1;
		p_scheduleIn(remaining);
	}

	/**
	 * Seconds until the timer fires; 0 once it has fired or been invalidated.
	 */
	public double timeRemaining()
	{
		if (!m_valid)
		{
			return 0.0;
		}
		long remaining = (m_remainingWhilePausedMS >= 0) ? m_remainingWhilePausedMS : m_fireTimeMS - SystemClock.uptimeMillis();
		return Math.max(0, remaining) / 1000.0;
	}

	private UITimer(Runnable action, long intervalMS, boolean repeats)
	{
		m_action = action;
		m_intervalMS = intervalMS;
		m_repeats = repeats;
	}

	private void p_scheduleIn(long delayMS)
	{
		// uptimeMillis is the Handler's own clock, and it stops during deep sleep.
		m_fireTimeMS = SystemClock.uptimeMillis() + delayMS;
		s_handler.postAtTime(m_fire, m_fireTimeMS);
	}
}
