package com.teltavex.shapeswipe.android;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.teltavex.shapeswipe.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the Info card shows the version; Feedback and Website list their choices and send
 * their intents.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoCardTest
{
	@Test
	public void feedbackAndWebsiteSendTheirIntents()
	{
		MainActivity activity = start(MainActivity.class, new Intent());
		showCard(activity, 3);
		assertNotNull(findText(activity.getWindow().getDecorView(), "Version 1.0"));

		assertEquals("market://details?id=com.teltavex.shapeswipe.android", choose(activity, R.id.home_info_card_feedback, 0).getDataString());
		Intent mail = choose(activity, R.id.home_info_card_feedback, 1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@northwindstudio.example", mail.getDataString());
		assertEquals("http://studio.example", choose(activity, R.id.home_info_card_visitoursite, 0).getDataString());
		assertEquals(Config.PrivacyPolicyURL, choose(activity, R.id.home_info_card_visitoursite, 1).getData());
	}

	/**
	 * Presses the button, picks the item from its list and returns the intent that it sent.
	 */
	private static Intent choose(MainActivity activity, int buttonID, int item)
	{
		activity.findViewById(buttonID).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return nextStarted(activity);
	}
}
