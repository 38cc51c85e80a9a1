package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

public class BackButton extends DimBackgroundButton
{
	public BackButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	
		// Use the generated default back button image as the background
		Bitmap buttonImage = ButtonImageGenerator.imageForDefaultBackButton(context);
		// Wrapping the bitmap with the view's Resources makes the drawable use the screen's
		// density.
		setBackgroundDrawable(new BitmapDrawable(getResources(), buttonImage));
		// Only the bottom padding is set, from a dimension resource; the other sides are zero.
		setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.backbutton_padding_bottom));
		
		// Don't play the sound effect for this button
		setSoundEffectsEnabled(false);
	}
}
