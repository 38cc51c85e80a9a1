/*
 * Each accessor casts the view's current layout params to the RelativeLayout kind and reads or
 * writes one field of that same object. The view must therefore already carry RelativeLayout
 * params, as a child of a RelativeLayout does.
 */
package com.teltavex.libalchemy;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Reads and changes a view's RelativeLayout.LayoutParams in place. No layout is requested; the
 * change applies on the next measure.
 */
public class RelativeLayoutHelpers
{
	public static int relativeLayoutMarginLeft(View view)
	{
		return p_params(view).leftMargin;
	}

	public static void setRelativeLayoutMarginLeft(View view, int margin)
	{
		p_params(view).leftMargin = margin;
	}

	public static void setRelativeLayoutMarginTop(View view, int margin)
	{
		p_params(view).topMargin = margin;
	}

	public static void setRelativeLayoutMarginBottom(View view, int margin)
	{
		p_params(view).bottomMargin = margin;
	}

	/**
	 * Width and height take pixels or the MATCH_PARENT and WRAP_CONTENT constants.
	 */
	public static void setRelativeLayoutWidthHeight(View view, int width, int height)
	{
		RelativeLayout.LayoutParams params = p_params(view);
		params.width = width;
		params.height = height;
	}

	private static RelativeLayout.LayoutParams p_params(View view)
	{
		// Params of another kind throw ClassCastException here; a view with no params yet gives
		// null, and the caller's field access then throws.
		return (RelativeLayout.LayoutParams)view.getLayoutParams();
	}
}
