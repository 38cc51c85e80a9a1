package com.teltavex.libalchemy;

import android.util.Log;

/**
 * Soft assertion: a failed check is logged and execution goes on, so callers keep their own
 * fallback for the failed case.
 */
public class Assert
{
	public static void assertTrue(boolean condition, String message)
	{
		if (!condition)
		{
			Log.e("Assert", message);
		}
	}
}
