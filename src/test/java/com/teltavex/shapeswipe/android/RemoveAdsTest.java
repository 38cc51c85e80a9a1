/*
 * Goes from the options card to the purchase dialog and confirms it, then starts fresh home
 * screens to count the banner. A paid result is then handed straight to onActivityResult, because
 * the purchase flow in this setup answers unpaid.
 */
package com.teltavex.shapeswipe.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.teltavex.libalchemy_googleplayservices.InAppPurchaseUIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.teltavex.shapeswipe.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: Remove Ads opens the purchase dialog; the billing stand-in answers unpaid, and only a
 * paid result turns the ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest
{
	@Test
	public void anUnpaidAnswerKeepsTheBannerAndAPaidOneRemovesIt()
	{
		MainActivity activity = start(MainActivity.class, new Intent());
		showCard(activity, 2);
		activity.findViewById(R.id.home_options_card_remove_ads).performClick();
		AlertDialog purchase = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove Ads", shadowOf(purchase).getTitle().toString());
		purchase.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the purchase answer time to come back.
		idle(0.1);
		assertEquals(1, bannerCount(start(MainActivity.class, new Intent())));

		// A paid result, which only a test can give
		Intent paid = new Intent()
			.putExtra(InAppPurchaseUIHelper.ProductIDKey, Config.InappPurchaseRemoveAdsID)
			.putExtra(InAppPurchaseUIHelper.PurchasedKey, true);
		// Passes the screen's own request ID, RESULT_OK, and extras that name the remove-ads
		// product as purchased.
		activity.onActivityResult(MainActivity.RemoveAdsRequestID, Activity.RESULT_OK, paid);
		// The new screen has no banner, so the purchase outlives the screen that received it.
		assertEquals(0, bannerCount(start(MainActivity.class, new Intent())));
	}

	private static int bannerCount(MainActivity activity)
	{
		return ((ViewGroup)activity.findViewById(R.id.adViewContainer)).getChildCount();
	}
}
