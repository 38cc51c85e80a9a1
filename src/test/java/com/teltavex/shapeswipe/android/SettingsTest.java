/*
 * Each test starts the home screen, shows the Options card, presses Settings and waits a second
 * for the flip. Sound checks read the sound pool's record of click3. Score and tutorial checks go
 * through the managers, so a test sees the stored effect of each button, not only its label.
 */
package com.teltavex.shapeswipe.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.teltavex.shapeswipe.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: the settings card flips open from Options; sound, hints, reset scores, reset tutorial,
 * Close.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	private MainActivity m_activity;

	@Before
	public void openSettings()
	{
		m_activity = start(MainActivity.class, new Intent());
		showCard(m_activity, 2);
		m_activity.findViewById(R.id.home_options_card_settings).performClick();
		// One second of idling lets the flip animation finish before anything is checked.
		idle(1.0);
	}

	@Test
	public void theCardFlipsOpenAndCloseFlipsItBack()
	{
		// Visibility is checked on the containers that hold each side, the parents of the fragment
		// views.
		View back = (View)m_activity.findViewById(R.id.view_homeoptionssettingsbackfragment).getParent();
		View front = (View)m_activity.findViewById(R.id.view_homeoptionscardfragment).getParent();
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.INVISIBLE, front.getVisibility());

		m_activity.findViewById(R.id.homeoptionssettingsbackfragmentview_close).performClick();
		idle(1.0);
		assertEquals(View.INVISIBLE, back.getVisibility());
		assertEquals(View.VISIBLE, front.getVisibility());
		// The fade view over the screen is hidden again once the card is closed.
		assertEquals(View.INVISIBLE, m_activity.findViewById(R.id.main_fadeview).getVisibility());
	}

	@Test
	public void soundTurnsOffAndOnAndEverySoundFollowsIt()
	{
		Button sound = m_activity.findViewById(R.id.homeoptionssettingsbackfragmentview_sound);
		assertEquals("Sound: On", sound.getText().toString());
		sound.performClick();
		assertEquals("Sound: Off", sound.getText().toString());
		// The choice is stored, not just shown on the button.
		assertTrue(SettingsManager.manager().soundDisabled(m_activity));

		// Clearing first makes the check below see only the hints click. That click also moves the
		// hint time, which this test ignores.
		shadowOf(SoundManager.s_soundPool).clearPlayed();
		m_activity.findViewById(R.id.homeoptionssettingsbackfragmentview_hints).performClick();
		assertFalse(shadowOf(SoundManager.s_soundPool).wasResourcePlayed(R.raw.click3));

		sound.performClick();
		assertEquals("Sound: On", sound.getText().toString());
		// Turning sound back on plays the button's own click3, so sounds follow the setting again.
		assertTrue(shadowOf(SoundManager.s_soundPool).wasResourcePlayed(R.raw.click3));
	}

	@Test
	public void hintsCycleThroughTheirTimes()
	{
		Button hints = m_activity.findViewById(R.id.homeoptionssettingsbackfragmentview_hints);
		assertEquals("Hints: 30 sec", hints.getText().toString());
		hints.performClick();
		assertEquals("Hints: 1 min", hints.getText().toString());
		// From 1 min, two presses go to 2 min and then Off.
		hints.performClick();
		hints.performClick();
		assertEquals("Hints: Off", hints.getText().toString());
		assertEquals(SettingsHintTime.Off, SettingsManager.manager().hintTime(m_activity));
	}

	@Test
	public void resetScoresAsksFirstAndResetTutorialDoesItAtOnce()
	{
		GameScore score = new GameScore();
		score.setName("Ann");
		score.setScore(500);
		HighScoreManager.manager().addScoreToGameType(m_activity, score, GameType.Timed);

		m_activity.findViewById(R.id.homeoptionssettingsbackfragmentview_resetscores).performClick();
		// Cancel leaves the score in place; the short idle lets the dialog's click handling
		// finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0.1);
		assertEquals(1, HighScoreManager.manager().gameScoresForGameType(m_activity, GameType.Timed).size());
		m_activity.findViewById(R.id.homeoptionssettingsbackfragmentview_resetscores).performClick();
		// Confirming empties the Timed list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0.1);
		assertEquals(0, HighScoreManager.manager().gameScoresForGameType(m_activity, GameType.Timed).size());

		SettingsManager.manager().setHasTutorialBeenShown(m_activity, true);
		// There is no confirmation: the flag clears at once, and a dialog then reports it.
		m_activity.findViewById(R.id.homeoptionssettingsbackfragmentview_resettutorial).performClick();
		assertFalse(SettingsManager.manager().hasTutorialBeenShown(m_activity));
		AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tutorial was reset", shadowOf(told).getTitle().toString());
	}
}
