package com.teltavex.libalchemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

public class BitmapUtilities
{
	/**
	 * A bitmap of the mask's size: the mask's shape, kept by its alpha, filled with the colour.
	 */
	public static Bitmap bitmapFromMaskWithColor(Bitmap mask, Color color)
	{
		Bitmap result = p_emptyBitmapLike(mask);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new PorterDuffColorFilter(color.intColor(), PorterDuff.Mode.SRC_IN));
		new Canvas(result).drawBitmap(mask, 0, 0, paint);
		return result;
	}

	/**
	 * A new bitmap of bottom's size: bottom, with top drawn over it stretched to the same bounds.
	 */
	public static Bitmap bitmapWithBitmapDrawnOnTop(Bitmap bottom, Bitmap top)
	{
		Bitmap result = p_emptyBitmapLike(bottom);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bottom, 0, 0, paint);
		canvas.drawBitmap(top, null, new Rect(0, 0, bottom.getWidth(), bottom.getHeight()), paint);
		return result;
	}

	private static Bitmap p_emptyBitmapLike(Bitmap bitmap)
	{
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		result.setDensity(bitmap.getDensity());
		return result;
	}
}
