/*
 * One shared instance holds the two thresholds in memory, while the first-day stamp, the win count
 * and the answered flag persist in one private preferences file. The caller sets the thresholds,
 * calls startTracking and addOneToScore as play goes on, and checks shouldShowRateMe before
 * showDefaultAlert. An answer stops the prompt for good, while Later only clears the score, so the
 * prompt returns after that many more wins.
 */
package com.teltavex.libalchemy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the app once enough wins (the score) and days have gone by since
 * tracking started, until the player has answered. State lives in SharedPreferences.
 */
public class RateMe
{
	private static final String CommonPrefs = "RateMe";
	private static final String FirstDayKey = "FirstDay";
	private static final String ScoreKey = "Score";
	private static final String AnsweredKey = "Answered";
	/**
	 * 86,400,000 ms in one day.
	 */
	private static final long MillisecondsPerDay = 24L * 60 * 60 * 1000;

	private static RateMe s_rateMe = new RateMe();

	/**
	 * Both thresholds start at 0, so until they are set the prompt is due at once unless already
	 * answered.
	 */
	private int m_minimumScore = 0;
	private int m_numberOfDaysToWait = 0;

	public static RateMe rateMe()
	{
		return s_rateMe;
	}

	public void setMinimumScore(int minimumScore)
	{
		m_minimumScore = minimumScore;
	}

	public void setNumberOfDaysToWait(int numberOfDaysToWait)
	{
		m_numberOfDaysToWait = numberOfDaysToWait;
	}

	/**
	 * Keeps the first day it was called on.
	 */
	public void startTracking(Context context)
	{
		// Only the first call stores a day, so the start stays fixed across launches.
		if (!p_sharedPrefs(context).contains(FirstDayKey))
		{
			p_sharedPrefs(context).edit().putLong(FirstDayKey, System.currentTimeMillis()).apply();
		}
	}

	public void addOneToScore(Context context)
	{
		SharedPreferences prefs = p_sharedPrefs(context);
		// apply writes to disk later but updates the in-memory values at once, so a read that
		// follows sees the new score.
		prefs.edit().putInt(ScoreKey, prefs.getInt(ScoreKey, 0) + 1).apply();
	}

	public boolean shouldShowRateMe(Context context)
	{
		SharedPreferences prefs = p_sharedPrefs(context);
		// Whole days, rounded down: 36 hours counts as 1. With no stamp the current time stands
		// in, giving 0 days.
		long days = (System.currentTimeMillis() - prefs.getLong(FirstDayKey, System.currentTimeMillis())) / MillisecondsPerDay;
		// All three conditions must hold: unanswered, enough wins and enough days.
		return !prefs.getBoolean(AnsweredKey, false) && prefs.getInt(ScoreKey, 0) >= m_minimumScore && days >= m_numberOfDaysToWait;
	}

	/**
	 * Rate now and send feedback answer the prompt; later starts the count of wins again.
	 */
	public void showDefaultAlert(final Activity activity, final String email, final String emailSubject, String appName, final String packageName)
	{
		final SharedPreferences prefs = p_sharedPrefs(activity);
		new AlertDialog.Builder(activity)
			.setTitle(String.format("Rate %s", appName))
			.setMessage(String.format("If you enjoy playing %s, would you take a moment to rate it?", appName))
			.setPositiveButton("Rate Now", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Marked answered before the store is opened.
					prefs.edit().putBoolean(AnsweredKey, true).apply();
					presentAppStoreToRate(activity, packageName);
				}
			})
			.setNeutralButton("Send Feedback", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					prefs.edit().putBoolean(AnsweredKey, true).apply();
					Feedback.displayNewFeedbackEmail(activity, email, emailSubject, null);
				}
			})
			.setNegativeButton("Later", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Only the score is cleared; the first-day stamp stays, so after Later only
					// the wins must be earned again.
					prefs.edit().putInt(ScoreKey, 0).apply();
				}
			})
			.show();
	}

	/**
	 * Opens the store's page of the package, on the web when no store app is there.
	 */
	public void presentAppStoreToRate(Activity activity, String packageName)
	{
		try
		{
			// A store app handles the market scheme; without one, startActivity throws
			// ActivityNotFoundException and the web page is opened instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		}
		catch (ActivityNotFoundException e)
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	private SharedPreferences p_sharedPrefs(Context context)
	{
		// Each method reads this same file, so the state is shared by every activity of the app.
		return context.getSharedPreferences(CommonPrefs, Context.MODE_PRIVATE);
	}
}
