/*
 * Opens the win screen with a score saved among others, then checks the summary, the list's
 * highlighting and where each button and back lead. A separate test seeds the RateMe preferences
 * to bring up the rating dialog. savedScore stores scores as name entry does and keeps the index
 * the store returns, which is the row the screen highlights.
 */
package com.teltavex.shapeswipe.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.teltavex.shapeswipe.android.TestSupport.*;
import static org.junit.Assert.*;

/**
 * Job 6: the win screen lists the high scores with this one highlighted; Play Again, Home, back;
 * the rate-me prompt when it is due.
 */
@RunWith(RobolectricTestRunner.class)
public class GameWinTest
{
	@Test
	public void theListHighlightsThisScoreAndTheButtonsGoOn()
	{
		// Ann's 900 and Bob's 700 go in first, so Cy's 800 lands at index 1 between them.
		GameScore score = savedScore("Cy", 800, "Ann", 900, "Bob", 700);
		GameWinActivity activity = start(GameWinActivity.class, new Intent().putExtra(GameWinActivity.GameScoreKey, score));

		assertEquals("800", ((TextView)activity.findViewById(R.id.gamewinactivityview_summary_totalscore_value)).getText().toString());
		ListView list = activity.findViewById(R.id.gamewinactivityview_scores_list);
		assertEquals(3, list.getChildCount());
		TextView highlighted = list.getChildAt(1).findViewById(R.id.item_gamewin_highscore_name);
		assertEquals("Cy", highlighted.getText().toString());
		// Only the row at the saved index turns yellow; the other rows stay opaque white.
		assertEquals(ColorTheme.yellowColor().intColor(), highlighted.getCurrentTextColor());
		assertEquals(0xFFFFFFFF, ((TextView)list.getChildAt(0).findViewById(R.id.item_gamewin_highscore_name)).getCurrentTextColor());
		// With no RateMe preferences stored, no dialog appears.
		assertNull("no rate-me prompt yet", ShadowAlertDialog.getLatestAlertDialog());

		activity.findViewById(R.id.gamewinactivityview_playagain).performClick();
		Intent playAgain = nextStarted(activity);
		assertEquals(GameActivity.class.getName(), playAgain.getComponent().getClassName());
		// Reading with a default of true means the extra must be present and false for this 5x5
		// score.
		assertFalse(playAgain.getBooleanExtra(GameActivity.IsTimedKey, true));
		// Back starts the game again, like Play Again, and does not go home.
		activity.onBackPressed();
		assertEquals(GameActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		activity.findViewById(R.id.gamewinactivityview_home).performClick();
		Intent home = nextStarted(activity);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Home brings back MainActivity with FLAG_ACTIVITY_CLEAR_TOP set, clearing the screens
		// above it.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void theRateMePromptShowsOnceEnoughWinsAndDaysHavePassed()
	{
		// Stores a count of 5 under Score and a first day two days back, the state in which the
		// prompt is expected when the screen starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("RateMe", Context.MODE_PRIVATE).edit()
			.putInt("Score", 5).putLong("FirstDay", System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000).apply();
		GameScore score = savedScore("Cy", 800);
		start(GameWinActivity.class, new Intent().putExtra(GameWinActivity.GameScoreKey, score));

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Shape Swipe", org.robolectric.Shadows.shadowOf(prompt).getTitle().toString());
	}

	/**
	 * Saves the other scores, then this one (name, score), as name entry does.
	 */
	private static GameScore savedScore(String name, int points, Object... others)
	{
		Context context = RuntimeEnvironment.getApplication();
		// others holds pairs of a String name and an Integer score; an odd length or other types
		// throw.
		for (int i = 0; i < others.length; i += 2)
		{
			GameScore other = new GameScore();
			other.setName((String)others[i]);
			other.setScore((Integer)others[i + 1]);
			HighScoreManager.manager().addScoreToGameType(context, other, GameType._5x5);
		}
		GameScore score = new GameScore();
		score.setName(name);
		score.setScore(points);
		score.setGameType(GameType._5x5);
		// The returned index is kept on the score for the win screen to highlight.
		score.setPositionOfHighScore(HighScoreManager.manager().addScoreToGameType(context, score, GameType._5x5));
		return score;
	}
}
