/*
 * Converts between dp and pixels with the display density, rounded to the nearest whole value; 10
 * dp at density 1.5 gives 15 px.
 */
package com.teltavex.libalchemy;

import android.content.Context;

public class DimensionHelpers
{
	public static int convertDPTOPixels(Context context, int dp)
	{
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int convertPixelsToDP(Context context, int pixels)
	{
		return Math.round(pixels / context.getResources().getDisplayMetrics().density);
	}
}
