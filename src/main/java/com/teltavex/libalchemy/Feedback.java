package com.teltavex.libalchemy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Feedback
{
	/**
	 * Opens a new mail to the address with the subject; body may be null.
	 */
	public static void displayNewFeedbackEmail(Activity activity, String address, String subject, String body)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (body != null)
		{
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}

		try
		{
			activity.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Log.e("Feedback", "No mail app");
		}
	}
}
