/*
 * Starts a timed GameActivity with the tutorial marked as shown, presses Start on the type chooser
 * and then lets the clock run with no swipes at all. Halfway through, the progress bar is near 50%
 * and no result view exists. After 61 s the result view is up, one timed game is counted and
 * nothing has been started yet. Three seconds later EnterNameActivity is started with a Timed
 * score of 0.
 */
package com.teltavex.shapeswipe.android;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.teltavex.shapeswipe.android.TestSupport.*;
import static org.junit.Assert.*;

/**
 * Job 4: a timed game runs down its 60-second bar, ends by itself and its result card goes on
 * after 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedGameTest
{
	@Test
	public void theGameEndsAfterSixtySecondsAndTheResultCardContinuesByItself()
	{
		SettingsManager.manager().setHasTutorialBeenShown(RuntimeEnvironment.getApplication(), true);
		GameActivity activity = start(GameActivity.class, new Intent().putExtra(GameActivity.IsTimedKey, true));
		activity.findViewById(R.id.gametimedchoosetypefragmentview_start).performClick();
		idle(1.0);
		GameMainView gameView = activity.findViewById(R.id.game_rootview);
		assertEquals("Timed", gameView.gameTypeLabel().getText().toString());

		idle(30.0);
		assertEquals(0.5, gameView.progressViewPercent(), 0.05);
		assertNull(activity.findViewById(R.id.view_gametimedresultfragment));

		// The 30 s and 31 s together pass the 60 s limit with a second to spare for the result to
		// appear.
		idle(31.0);
		assertNotNull(activity.findViewById(R.id.view_gametimedresultfragment));
		assertEquals(1, StatisticsManager.manager().numberOfGamesFinishedOfType(activity, GameType.Timed));
		assertNull(nextStarted(activity));

		idle(3.0);
		Intent next = nextStarted(activity);
		assertEquals(EnterNameActivity.class.getName(), next.getComponent().getClassName());
		GameScore score = (GameScore)next.getSerializableExtra(EnterNameActivity.GameScoreKey);
		assertEquals(GameType.Timed, score.gameType());
		assertEquals(0, score.score());
	}
}
