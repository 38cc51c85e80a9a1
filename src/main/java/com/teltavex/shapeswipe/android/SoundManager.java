package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

/**
 * Plays the game's short sound effects through one SoundPool, unless sound is turned off in the
 * settings. Each sound is loaded on its first request and played as soon as it is ready.
 */
public class SoundManager
{
	static SoundPool s_soundPool = null;
	private static SparseIntArray s_soundForResource = new SparseIntArray();
	private static SparseBooleanArray s_playWhenLoaded = new SparseBooleanArray();

	public static void playSoundWithID(Context context, SoundID soundID)
	{
		if (SettingsManager.manager().soundDisabled(context))
		{
			return;
		}

		int resourceID = soundID.resourceID();
		if (resourceID == -1)
		{
			return;
		}

		SoundPool soundPool = p_soundPool();
		int sound = s_soundForResource.get(resourceID, 0);
		if (sound == 0)
		{
			sound = soundPool.load(context.getApplicationContext(), resourceID, 1);
			s_soundForResource.put(resourceID, sound);
		}

		// A sound that is still loading can't play yet, so it plays once its load completes.
		if (soundPool.play(sound, 1.0f, 1.0f, 1, 0, 1.0f) == 0)
		{
			s_playWhenLoaded.put(sound, true);
		}
	}

	private static SoundPool p_soundPool()
	{
		if (s_soundPool == null)
		{
			s_soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			s_soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
			{
				@Override
				public void onLoadComplete(SoundPool soundPool, int sound, int status)
				{
					if (status == 0 && s_playWhenLoaded.get(sound))
					{
						soundPool.play(sound, 1.0f, 1.0f, 1, 0, 1.0f);
					}
					s_playWhenLoaded.delete(sound);
				}
			});
		}
		return s_soundPool;
	}
}
