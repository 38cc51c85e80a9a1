/*
 * Eagerly created singleton that reads and writes app settings in one private SharedPreferences
 * file: the last high score name, the tutorial-shown flag, the hint delay and the sound-off flag.
 * Every call takes a Context and fetches the file again. Setters use apply, so later reads see the
 * new value at once while the disk write happens in the background.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltavex.libalchemy.Assert;

public class SettingsManager {

	private static final String CommonPrefs = "SettingsManager";
	private static final String LastHighScoreNameKey = "LastHighScoreName";
	private static final String HasTutorialBeenShownKey = "HasTutorialBeenShown";
	private static final String HintTimeKey = "HintTime";
	private static final String SoundDisabledKey = "SoundDisabled";
	
	private static SettingsManager s_manager = new SettingsManager();
	/**
	 * Used when no hint time is stored or when the stored seconds match no choice.
	 */
	private static final SettingsHintTime DefaultHintTime = SettingsHintTime._30Seconds;
	
	
	// Singleton
	
	public static SettingsManager manager()
	{
		return s_manager;
	}
	
	
	public String lastHighScoreName(Context context)
	{
		return p_sharedPrefs(context).getString(LastHighScoreNameKey, "");
	}
	
	public void setLastHighScoreName(Context context, String name)
	{
		SharedPreferences.Editor editor = p_sharedPrefs(context).edit();
		editor.putString(LastHighScoreNameKey, name);
		editor.apply();
	}
	
	public boolean hasTutorialBeenShown(Context context)
	{
		// Stays false until setHasTutorialBeenShown stores true, so the home screen opens the
		// tutorial instead of the game before then.
		return p_sharedPrefs(context).getBoolean(HasTutorialBeenShownKey, false);
	}
	
	public void setHasTutorialBeenShown(Context context, boolean hasBeenShown)
	{
		SharedPreferences.Editor editor = p_sharedPrefs(context).edit();
		editor.putBoolean(HasTutorialBeenShownKey, hasBeenShown);
		editor.apply();
	}

	public SettingsHintTime hintTime(Context context)
	{
		// The hint time is stored as seconds, not as the enum. Example: a stored 45 maps to Count
		// and comes back as _30Seconds; with nothing stored, 30 is read and gives _30Seconds.
		int seconds = p_sharedPrefs(context).getInt(HintTimeKey, DefaultHintTime.toNumberOfSeconds());
		SettingsHintTime time = SettingsHintTime.fromNumberOfSeconds(seconds);
		if (time == SettingsHintTime.Count) {
			return DefaultHintTime;
		}
		return time;
	}

	public void setHintTime(Context context, SettingsHintTime time)
	{
		// Count fails the assert; if stored, it would write -1, which reads back as the default.
		Assert.assertTrue((time != SettingsHintTime.Count), "Cannot pass count");
		int seconds = time.toNumberOfSeconds();
		SharedPreferences.Editor editor = p_sharedPrefs(context).edit();
		editor.putInt(HintTimeKey, seconds);
		editor.apply();
	}
	
	public boolean soundDisabled(Context context)
	{
		return p_sharedPrefs(context).getBoolean(SoundDisabledKey, false);
	}
	
	public void setSoundDisabled(Context context, boolean disabled)
	{
		SharedPreferences.Editor editor = p_sharedPrefs(context).edit();
		editor.putBoolean(SoundDisabledKey, disabled);
		editor.apply();
	}
	
	
	private SharedPreferences p_sharedPrefs(Context context)
	{
		return context.getSharedPreferences(CommonPrefs, Context.MODE_PRIVATE);
	}
	
	private SettingsManager()
	{
	}
	
	
}
