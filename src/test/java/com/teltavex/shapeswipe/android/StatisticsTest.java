/*
 * Checks that the statistics card on the home Options page shows what StatisticsManager and
 * HighScoreManager recorded after MainActivity started. It also checks that tapping the 5x5 top
 * score opens a dialog ranking that type's scores, and that Close brings the card back. The
 * recording happens before the card is opened, so the card has to show values added after the home
 * screen was built.
 */
package com.teltavex.shapeswipe.android;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.teltavex.shapeswipe.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: the statistics card shows the counts and top scores; a top score lists its type's
 * scores.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest
{
	/**
	 * Two 5x5 games and one timed game should read 2, 0 and 1 on the three game counters, since no
	 * 7x7 game is ever finished.
	 */
	@Test
	public void theCardShowsTheCountsAndATopScoreListsItsType()
	{
		MainActivity activity = start(MainActivity.class, new Intent());
		// Games played after the home screen was built
		StatisticsManager stats = StatisticsManager.manager();
		stats.gameFinishedOfType(activity, GameType._5x5);
		stats.gameFinishedOfType(activity, GameType._5x5);
		stats.gameFinishedOfType(activity, GameType.Timed);
		stats.gameSwipedNumberOfShapes(activity, 12);
		stats.gameFinishedWithBoardCleared(activity);
		// Bob is added before Ann, yet Ann's 900 must lead, so both the card and the dialog rank
		// by score rather than by the order scores were added.
		addScore(activity, "Bob", 700);
		addScore(activity, "Ann", 900);

		// Page 2 is the Options card, and showCard's half-second idle lets the pager settle before
		// the click.
		showCard(activity, 2);
		activity.findViewById(R.id.home_options_card_statistics).performClick();
		// The statistics view appears over frames of the paused clock, so a second is run before
		// its texts are read.
		idle(1.0);

		assertEquals("2", text(activity, R.id.homeoptionsstatisticsbackfragmentview_5x5games_value));
		assertEquals("0", text(activity, R.id.homeoptionsstatisticsbackfragmentview_7x7games_value));
		assertEquals("1", text(activity, R.id.homeoptionsstatisticsbackfragmentview_timedgames_value));
		assertEquals("12", text(activity, R.id.homeoptionsstatisticsbackfragmentview_shapesswiped_value));
		assertEquals("1", text(activity, R.id.homeoptionsstatisticsbackfragmentview_boardscleared_value));
		assertEquals("Ann", text(activity, R.id.homeoptionsstatisticsbackfragmentview_5x5topscore_name));
		assertEquals("900", text(activity, R.id.homeoptionsstatisticsbackfragmentview_5x5topscore_value));
		// No 7x7 score was added, so its value field is empty rather than 0.
		assertEquals("", text(activity, R.id.homeoptionsstatisticsbackfragmentview_7x7topscore_value));

		activity.findViewById(R.id.homeoptionsstatisticsbackfragmentview_5x5topscore_layout).performClick();
		// Each dialog line is rank, name and points followed by a newline, highest score first.
		assertEquals("1. Ann 900\n2. Bob 700\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		activity.findViewById(R.id.homeoptionsstatisticsbackfragmentview_close).performClick();
		idle(1.0);
		// Once closed, the close button is off screen and the statistics card is shown again.
		assertNull(shownView(activity.getWindow().getDecorView(), R.id.homeoptionsstatisticsbackfragmentview_close));
		assertNotNull(shownView(activity.getWindow().getDecorView(), R.id.home_options_card_statistics));
	}

	/**
	 * Records a named score for the 5x5 type only, which is why only the 5x5 top score and its
	 * dialog hold entries.
	 */
	private static void addScore(MainActivity activity, String name, int points)
	{
		GameScore score = new GameScore();
		score.setName(name);
		score.setScore(points);
		HighScoreManager.manager().addScoreToGameType(activity, score, GameType._5x5);
	}

	private static String text(MainActivity activity, int id)
	{
		return ((TextView)activity.findViewById(id)).getText().toString();
	}
}
