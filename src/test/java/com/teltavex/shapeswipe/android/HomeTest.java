/*
 * Starts the home screen and checks the pager's cards and the banner. It then feeds the pager raw
 * touch events to check that a card's title margin moves while dragging and returns to rest once
 * the pager settles. The TestSupport idle and frame helpers supply the passing time between
 * events.
 */
package com.teltavex.shapeswipe.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.teltavex.shapeswipe.android.TestSupport.*;
import static org.junit.Assert.*;

/**
 * Job 1: the start shows the home pager's four cards and the ad banner; the cards' parallax.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	@Test
	public void startShowsTheFourCardsAndTheBanner()
	{
		MainActivity activity = start(MainActivity.class, new Intent());
		ViewPager pager = activity.findViewById(R.id.cardViewPager);

		String[] cardTexts = { "Classic Game", "Timed Game", "Remove Ads", "Version 1.0" };
		for (int page = 0; page < cardTexts.length; page++)
		{
			// Each card is shown before its text is searched.
			showCard(activity, page);
			assertNotNull(cardTexts[page], findText(pager, cardTexts[page]));
		}
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, ((ViewGroup)activity.findViewById(R.id.adViewContainer)).getChildCount());
	}

	@Test
	public void cardContentsShiftWhileThePagerScrollsAndRestWhenCentred()
	{
		MainActivity activity = start(MainActivity.class, new Intent());
		ViewPager pager = activity.findViewById(R.id.cardViewPager);
		// Pager children 0 and 1 are taken to be the classic and timed cards.
		View classicTitle = pager.getChildAt(0).findViewById(R.id.game_type);
		View timedTitle = pager.getChildAt(1).findViewById(R.id.game_type);
		// The margin before any touch is the resting value.
		int restingMargin = marginLeft(timedTitle);

		// A finger drags the pager toward the timed card, then lets go
		float y = pager.getHeight() / 2.0f;
		touch(pager, MotionEvent.ACTION_DOWN, 300, y);
		// Thirteen moves from 280 down to 40, 20 pixels apart and about 16 ms apart.
		for (float x = 280; x >= 40; x -= 20)
		{
			idle(0.016);
			touch(pager, MotionEvent.ACTION_MOVE, x, y);
		}
		// Read before release, while the pager is between pages.
		int shiftWhileDragging = marginLeft(timedTitle) - restingMargin;
		touch(pager, MotionEvent.ACTION_UP, 40, y);
		// A second of frames lets the pager finish settling on the timed card.
		drawFrames(activity, 1.0);

		assertTrue(shiftWhileDragging < 0);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(restingMargin, marginLeft(timedTitle));
		// The classic card, now left of centre, keeps a larger margin than at rest.
		assertTrue(marginLeft(classicTitle) > restingMargin);
	}

	private static int marginLeft(View view)
	{
		return ((RelativeLayout.LayoutParams)view.getLayoutParams()).leftMargin;
	}
}
