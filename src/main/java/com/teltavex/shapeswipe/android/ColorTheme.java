/*
 * Supplies the game's fixed palette; each method returns an opaque Color built from 0–255 red,
 * green, blue and alpha bytes.
 */
package com.teltavex.shapeswipe.android;

import com.teltavex.libalchemy.Color;

/**
 * All the colors used in the game
 */
public class ColorTheme
{
	public static Color blueColor()
	{
		return Color.colorWithRGBABytes(41, 133, 178, 255);
	}

	public static Color greenColor()
	{
		return Color.colorWithRGBABytes(41, 178, 41, 255);
	}

	public static Color yellowColor ()
	{
		return Color.colorWithRGBABytes(232, 232, 53, 255);
	}

	public static Color purpleColor ()
	{
		return Color.colorWithRGBABytes(133, 41, 178, 255);
	}
}
