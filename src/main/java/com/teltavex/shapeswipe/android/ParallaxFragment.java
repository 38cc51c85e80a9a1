/*
 * Fragment base class that stores a parallax amount for subclasses and gives them helpers to read
 * the left and top margins, and set the left margin, of a view laid out with
 * RelativeLayout.LayoutParams.
 */
package com.teltavex.shapeswipe.android;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.Assert;

public class ParallaxFragment
	extends Fragment
{

	private float m_parallaxAmount = 0.0f;
	
	
	public float parallaxAmount()
	{
		return m_parallaxAmount;
	}
	
	public void setParallaxAmount(float parallaxAmount)
	{
		m_parallaxAmount = parallaxAmount;
	}
	
	
	protected int p_relativeLayoutMarginLeft(View view)
	{
		// The cast throws if the view has another kind of layout params; missing params fail the
		// assert and, if execution goes on, give 0.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
		Assert.assertTrue(layoutParams != null, "No relative layout params");
		if (layoutParams == null) {
			return 0;
		}
		return layoutParams.leftMargin;
	}
	
	protected int p_relativeLayoutMarginTop(View view)
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
		Assert.assertTrue(layoutParams != null, "No relative layout params");
		if (layoutParams == null) {
			return 0;
		}
		return layoutParams.topMargin;
	}
	
	protected void p_setRelativeLayoutMarginLeft(View view, int left)
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
		Assert.assertTrue(layoutParams != null, "No relative layout params");
		// Only the field changes; the view does not move until the next layout pass.
		if (layoutParams != null) {
			layoutParams.leftMargin = left;
		}
	}
	
}
