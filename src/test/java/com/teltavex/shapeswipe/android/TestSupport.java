package com.teltavex.shapeswipe.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a player would: starts activities by intent, lets Robolectric's clock run,
 * touches views and finds texts on screen.
 */
class TestSupport
{
	/**
	 * Frames come at their own times, so the looping animations (hint pulse, tutorial finger)
	 * don't keep Robolectric's clock running.
	 */
	static <T extends Activity> T start(Class<T> activityClass, Intent intent)
	{
		ShadowChoreographer.setPaused(true);
		T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		idle(1.0);
		return activity;
	}

	/**
	 * Turns the home pager to a card: 0 Classic, 1 Timed, 2 Options, 3 Info.
	 */
	static void showCard(MainActivity activity, int page)
	{
		((ViewPager)activity.findViewById(R.id.cardViewPager)).setCurrentItem(page, false);
		idle(0.5);
	}

	/**
	 * Runs the clock frame by frame, since a paused Choreographer draws one frame per step.
	 */
	static void idle(double seconds)
	{
		for (long left = (long)(seconds * 1000); left > 0; left -= 16)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, left)));
		}
	}

	/**
	 * A finger swipe through the given points of the view, in its own coordinates.
	 */
	static void swipe(View view, float[][] points)
	{
		long downTime = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++)
		{
			int action = (i == 0) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			p_touch(view, downTime, action, points[i]);
		}
		p_touch(view, downTime, MotionEvent.ACTION_UP, points[points.length - 1]);
	}

	private static void p_touch(View view, long downTime, int action, float[] point)
	{
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, point[0], point[1], 0);
		event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void touch(View view, int action, float x, float y)
	{
		p_touch(view, SystemClock.uptimeMillis(), action, new float[] { x, y });
	}

	/**
	 * Robolectric runs no renderer, so frames are drawn here: scrolling views move on draw.
	 */
	static void drawFrames(Activity activity, double seconds)
	{
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		for (double time = 0; time < seconds; time += 0.016)
		{
			idle(0.016);
			screen.draw(new Canvas(bitmap));
		}
	}

	/**
	 * The shown TextView (or Button) under root whose text is exactly the given one, or null.
	 */
	static TextView findText(View root, String text)
	{
		for (TextView view : shownTexts(root))
		{
			if (view.getText().toString().equals(text))
			{
				return view;
			}
		}
		return null;
	}

	static ArrayList<TextView> shownTexts(View root)
	{
		ArrayList<TextView> result = new ArrayList<>();
		for (View view : shownViews(root))
		{
			if (view instanceof TextView)
			{
				result.add((TextView)view);
			}
		}
		return result;
	}

	/**
	 * The view with the id that is on screen (pages beside the current one are not), or null.
	 */
	static View shownView(View root, int id)
	{
		for (View view : shownViews(root))
		{
			if (view.getId() == id)
			{
				return view;
			}
		}
		return null;
	}

	private static ArrayList<View> shownViews(View root)
	{
		ArrayList<View> result = new ArrayList<>();
		if (root.isShown() && root.getGlobalVisibleRect(new Rect()))
		{
			result.add(root);
		}
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup)root).getChildCount(); i++)
			{
				result.addAll(shownViews(((ViewGroup)root).getChildAt(i)));
			}
		}
		return result;
	}

	static Intent nextStarted(Activity activity)
	{
		return shadowOf(activity).getNextStartedActivity();
	}

	static void screenshot(Activity activity, String path) throws Exception
	{
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
