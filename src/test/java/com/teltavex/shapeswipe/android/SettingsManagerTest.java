/*
 * Checks how SettingsManager reads and writes the hint time in its preferences, including values
 * written straight to storage behind its back.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/**
 * Settings: the hint time's default, its cycle and what an unknown stored value reads as.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest
{
	private final Context m_context = RuntimeEnvironment.getApplication();

	@Test
	public void hintTimeDefaultsToThirtySecondsAndCyclesBackToOff()
	{
		assertEquals(SettingsHintTime._30Seconds, SettingsManager.manager().hintTime(m_context));

		// Starting from Off, next walks 15, 30, 60 and 120 seconds, then back to Off, which
		// reports 0.
		SettingsHintTime time = SettingsHintTime.Off;
		int[] seconds = { 15, 30, 60, 120, 0 };
		for (int expected : seconds)
		{
			time = time.next();
			assertEquals(expected, time.toNumberOfSeconds());
		}
		assertEquals(SettingsHintTime.Off, time);
	}

	@Test
	public void anUnknownStoredHintTimeReadsAsTheDefault()
	{
		// 45 is no hint time. Writing it under the raw key shows that the reader falls back to 30
		// seconds.
		m_context.getSharedPreferences("SettingsManager", Context.MODE_PRIVATE).edit().putInt("HintTime", 45).apply();
		assertEquals(SettingsHintTime._30Seconds, SettingsManager.manager().hintTime(m_context));

		// Count is accepted by the setter but also reads back as the default.
		SettingsManager.manager().setHintTime(m_context, SettingsHintTime.Count);
		assertEquals(SettingsHintTime._30Seconds, SettingsManager.manager().hintTime(m_context));

		SettingsManager.manager().setHintTime(m_context, SettingsHintTime._2Minutes);
		assertEquals(SettingsHintTime._2Minutes, SettingsManager.manager().hintTime(m_context));
	}
}
