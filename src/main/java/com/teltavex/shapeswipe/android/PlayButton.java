/*
 * Button whose background is a bitmap made by ButtonImageGenerator for the play button, with the
 * framework's click sound turned off.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

public class PlayButton
	extends DimBackgroundButton
{

	public PlayButton(Context context, AttributeSet attr)
	{
		super(context, attr);
		
		Resources res = getResources();
		Bitmap btnImage = ButtonImageGenerator.imageForDefaultPlayButton(context);
		setBackgroundDrawable(new BitmapDrawable(res, btnImage));
		
		setSoundEffectsEnabled(false);
	}

	
	
}
