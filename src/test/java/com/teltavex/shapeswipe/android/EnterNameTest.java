/*
 * Drives the name-entry screen end to end under Robolectric. A 900-point 7x7 score goes in through
 * the intent, and the screen's fireworks, sound and heading are checked. A name is then typed and
 * Done pressed, after which the test reads back the stored high scores, the remembered name and
 * the intent that opens the win screen.
 */
package com.teltavex.shapeswipe.android;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.teltavex.shapeswipe.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: a placing score asks for a name, with fireworks and sound, saves it and shows the win
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterNameTest
{
	@Test
	public void aPlacingScoreIsSavedUnderTheNameEntered()
	{
		// The sound pool can still be null if nothing has played yet; clearing it when present
		// makes the win1 check below see only this screen's sound.
		if (SoundManager.s_soundPool != null)
		{
			shadowOf(SoundManager.s_soundPool).clearPlayed();
		}
		// Seeds the remembered name so the name-field assertion can show that the screen fills it
		// in.
		SettingsManager.manager().setLastHighScoreName(RuntimeEnvironment.getApplication(), "Ann");
		GameScore score = new GameScore();
		score.setScore(900);
		score.setGameType(GameType._7x7);
		EnterNameActivity activity = start(EnterNameActivity.class, new Intent().putExtra(EnterNameActivity.GameScoreKey, score));

		assertTrue("fireworks", ((ViewGroup)activity.findViewById(R.id.entername_top)).getChildCount() > 1);
		assertTrue(shadowOf(SoundManager.s_soundPool).wasResourcePlayed(R.raw.win1));
		// In the fresh preferences Robolectric gives each test, 900 is the only 7x7 score, so it
		// places first.
		assertNotNull(findText(activity.getWindow().getDecorView(), "#1 High Score!"));

		EditText name = activity.findViewById(R.id.enternameactivityview_name);
		Button done = activity.findViewById(R.id.enternameactivityview_done);
		assertEquals("Ann", name.getText().toString());
		// An empty name must disable Done, and typing one enables it again.
		name.setText("");
		assertFalse(done.isEnabled());
		name.setText("Bea");
		assertTrue(done.isEnabled());
		done.performClick();

		ArrayList<GameScore> scores = HighScoreManager.manager().gameScoresForGameType(activity, GameType._7x7);
		assertEquals("Bea", scores.get(0).name());
		assertEquals(900, scores.get(0).score());
		assertEquals("Bea", SettingsManager.manager().lastHighScoreName(activity));
		Intent next = nextStarted(activity);
		assertEquals(GameWinActivity.class.getName(), next.getComponent().getClassName());
		// The win screen receives the placing index, 0 here, not a rank counted from one.
		assertEquals(0, ((GameScore)next.getSerializableExtra(GameWinActivity.GameScoreKey)).positionOfHighScore());
		assertTrue(activity.isFinishing());
	}
}
