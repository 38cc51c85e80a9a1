package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teltavex.libalchemy.BitmapUtilities;
import com.teltavex.libalchemy.Color;

/**
 * Class to help aid generating images for buttons
 */
public class ButtonImageGenerator
{

	/* private (read-write) properties */
	private static Bitmap s_cachedDefaultButton = null;
	private static Bitmap s_cachedBackButton = null;
	private static Bitmap s_cachedGameWinButton = null;


	/* public static methods */

	/**
	 * Gives you the basic default play button for the game
	 *
	 * @return The (potentially colored) version of the default play button
	 */

	public static Bitmap imageForDefaultPlayButton(Context context)
	{
		// Built on first call and shared after that: later calls return the same Bitmap whatever
		// context is passed, so drawing on it changes every button.
		if (s_cachedDefaultButton != null)
		{
			return s_cachedDefaultButton;
		}

		Bitmap defaultButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_play_color);

		// The mask is tinted green, then the gloss bitmap is drawn over it.
		Color colorToUse = ColorTheme.greenColor();
		Bitmap coloredButton = BitmapUtilities.bitmapFromMaskWithColor(defaultButton, colorToUse);

		Bitmap gloss = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_play_fx);
		s_cachedDefaultButton = BitmapUtilities.bitmapWithBitmapDrawnOnTop(coloredButton, gloss);
		return s_cachedDefaultButton;
	}

	/**
	 * Gives you the basic default back button for the game
	 *
	 * @return The (potentially colored) version of the default back button
	 */
	public static Bitmap imageForDefaultBackButton(Context context)
	{
		// Cached the same way as the play button: built once, then shared.
		if (s_cachedBackButton != null)
		{
			return s_cachedBackButton;
		}

		Bitmap defaultButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_back_color);

		Color colorToUse = ColorTheme.greenColor();
		Bitmap coloredButton = BitmapUtilities.bitmapFromMaskWithColor(defaultButton, colorToUse);

		Bitmap gloss = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_back_fx);
		s_cachedBackButton = BitmapUtilities.bitmapWithBitmapDrawnOnTop(coloredButton, gloss);
		return s_cachedBackButton;
	}


	/**
	 * Same recipe and caching as the play button, using the game-win mask and gloss.
	 */
	public static Bitmap imageForDefaultGameWin(Context context)
	{
		if (s_cachedGameWinButton != null)
		{
			return s_cachedGameWinButton;
		}

		Bitmap defaultButton = BitmapFactory.decodeResource(context.getResources(),  R.drawable.button_game_win_color);

		Color colorToUse = ColorTheme.greenColor();
		Bitmap coloredButton = BitmapUtilities.bitmapFromMaskWithColor(defaultButton, colorToUse);

		Bitmap gloss = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_game_win_fx);
		s_cachedGameWinButton = BitmapUtilities.bitmapWithBitmapDrawnOnTop(coloredButton, gloss);
		return s_cachedGameWinButton;
	}


}
