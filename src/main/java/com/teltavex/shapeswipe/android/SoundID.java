/*
 * Sound effect identifiers, each mapped by resourceID to a raw audio resource; Unknown has no
 * resource and gives -1 with a logged error.
 */
package com.teltavex.shapeswipe.android;

import android.util.Log;

public enum SoundID
{
	Unknown,
	
	ButtonClick,	// R.raw.click3;
	Click,			// R.raw.click4;
	Swoosh,			// R.raw.swoosh4;
	MadeMatch,		// R.raw.swoosh2;
	Win,			// R.raw.win2;
	NewScore,		// R.raw.win1;
	
	;
	
	int resourceID()
	{
		switch (this)
		{
		case ButtonClick: return R.raw.click3;
		case Click: return R.raw.click4;
		case Swoosh: return R.raw.swoosh4;
		case MadeMatch: return R.raw.swoosh2;
		case NewScore: return R.raw.win1;
		case Win: return R.raw.win2;
		default:
			Log.e("SoundID", "Unknown SoundID to get resourceID for");
			return -1;
		}
	}
}
