/*
 * Hint delay choices, each mapped to a number of seconds and a display label; Count is a sentinel,
 * not a real choice. fromNumberOfSeconds is the inverse of toNumberOfSeconds and returns Count for
 * any other number, and next cycles Off, 15, 30, 60 and 120 seconds and then back to Off.
 */
package com.teltavex.shapeswipe.android;

import android.util.Log;

public enum SettingsHintTime
{
	Off,
	_15Seconds,
	_30Seconds,
	_1Minute,
	_2Minutes,
	
	Count;
	
	public int toNumberOfSeconds()
	{
		switch (this)
		{
		case Off: return 0;
		case _15Seconds: return 15;
		case _30Seconds: return 30;
		case _1Minute: return 60;
		case _2Minutes: return 120;
		// Reached only for Count, which gives -1.
		default: Log.e("SettingsHintTime", "toNumberOfSeconds(): Invalid time"); return -1;
		}
	}
	
	@Override
	public String toString()
	{
		switch (this)
		{
		case Off: return "Off";
		case _15Seconds: return "15 sec";
		case _30Seconds: return "30 sec";
		case _1Minute: return "1 min";
		case _2Minutes: return "2 min";
		default: Log.e("SettingsHintTime", "toString(): Invalid time"); return "[SettingsHintTime::INVALID]";
		}
	}

	public static SettingsHintTime fromNumberOfSeconds(int seconds)
	{
		// Example: 60 returns _1Minute, while 45 returns Count, and so does -1, since Count itself
		// is never compared.
		if      (seconds == Off.toNumberOfSeconds()) { return Off; }
		else if (seconds == _15Seconds.toNumberOfSeconds()) { return _15Seconds; }
		else if (seconds == _30Seconds.toNumberOfSeconds()) { return _30Seconds; }
		else if (seconds == _1Minute.toNumberOfSeconds()) { return _1Minute; }
		else if (seconds == _2Minutes.toNumberOfSeconds()) { return _2Minutes; }
		else return Count;
	}

	public SettingsHintTime next()
	{
		switch (this)
		{
		case Off: return _15Seconds;
		case _15Seconds: return _30Seconds;
		case _30Seconds: return _1Minute;
		case _1Minute: return _2Minutes;
		case _2Minutes: return Off;
		// Count also moves on to Off.
		default: return Off;
		}
	}
	
}
