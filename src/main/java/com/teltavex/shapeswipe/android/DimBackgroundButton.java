/*
 * A Button that darkens its background while pressed, and restores it when the touch leaves its
 * bounds, lifts or is cancelled. Every event then goes on to Button's own handling, so clicks
 * still work.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button that dims its background while pressed
 */
public class DimBackgroundButton extends Button
{
	/* private (read-write) properties */
	private boolean m_isSelected = false;

	public DimBackgroundButton(Context context)
	{
		super(context);
	}

	public DimBackgroundButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DimBackgroundButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event)
	{
		// Dim the background while the button is pressed
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			p_dimAndSelect();
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Out of our bounds, remove the dimming
			if ((event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight()) && m_isSelected)
			{
				// Moving back inside does not dim again; only a new ACTION_DOWN does.
				p_undimAndUnselect();
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
		{
			// The flag avoids resetting a filter that was already cleared.
			if (m_isSelected)
			{
				p_undimAndUnselect();
			}
		}

		return super.onTouchEvent(event);
	}

	/* private methods */
	private void p_dimAndSelect()
	{
		// Alpha 0x99 black drawn with SRC_ATOP darkens only the background's opaque pixels.
		getBackground().setColorFilter(0x99000000, PorterDuff.Mode.SRC_ATOP);
		invalidate();
		m_isSelected = true;
	}

	private void p_undimAndUnselect()
	{
		// A fully transparent filter colour leaves the background looking as before.
		getBackground().setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
		invalidate();
		m_isSelected = false;
	}
}
