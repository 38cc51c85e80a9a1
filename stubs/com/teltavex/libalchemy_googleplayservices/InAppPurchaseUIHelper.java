package com.teltavex.libalchemy_googleplayservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Stand-in for the Google Play billing helper, which can't be had here. Its purchase dialog offers
 * to buy or restore the item, and either choice answers unpaid: a result that is not OK, with
 * data saying the item was not bought.
 */
public class InAppPurchaseUIHelper
{
	/**
	 * Result data: the product's ID, and whether it was bought.
	 */
	public static final String ProductIDKey = "InAppPurchaseUIHelper.productID";
	public static final String PurchasedKey = "InAppPurchaseUIHelper.purchased";

	public interface PurchaseInlineResponse
	{
		void didFinishWithResult(int requestCode, int resultCode, Intent data);
	}

	public interface HandleActivityResultCallback
	{
		void madePurchaseWithID(String productID);
	}

	public static void bindToActivity(Activity activity)
	{
	}

	public static void unbindFromActivity(Activity activity)
	{
	}

	public static void purchaseDialogWithRestore(Activity activity, String title, final String productID, final int requestCode, boolean consumable, final PurchaseInlineResponse response)
	{
		DialogInterface.OnClickListener answerUnpaid = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent data = new Intent();
				data.putExtra(ProductIDKey, productID);
				data.putExtra(PurchasedKey, false);
				response.didFinishWithResult(requestCode, Activity.RESULT_CANCELED, data);
			}
		};

		new AlertDialog.Builder(activity)
			.setTitle(title)
			.setPositiveButton("Buy", answerUnpaid)
			.setNeutralButton("Restore", answerUnpaid)
			.setNegativeButton("Cancel", null)
			.show();
	}

	/**
	 * Only an OK result whose data names a bought product counts as a purchase.
	 */
	public static void handleActivityResult(Activity activity, int resultCode, Intent data, boolean consumable, HandleActivityResultCallback callback)
	{
		if (resultCode == Activity.RESULT_OK && data.getBooleanExtra(PurchasedKey, false) && data.getStringExtra(ProductIDKey) != null)
		{
			callback.madePurchaseWithID(data.getStringExtra(ProductIDKey));
		}
	}
}
