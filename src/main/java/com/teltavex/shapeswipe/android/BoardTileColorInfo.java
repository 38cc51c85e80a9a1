/*
 * Maps the four tile color indices 0–3 to a ColorTheme color and a display name, both in the same
 * order (blue, green, purple, yellow); any other index gives null.
 */
package com.teltavex.shapeswipe.android;

import com.teltavex.libalchemy.Color;

public class BoardTileColorInfo
{
	// Public
	public static Color colorForBoardTileColor(int boardTileColor)
	{
		switch (boardTileColor)
		{
			case 0:
			{
				return ColorTheme.blueColor();
			}
			
			case 1:
			{
				return ColorTheme.greenColor();
			}
			
			case 2:
			{
				return ColorTheme.purpleColor();
			}
			
			case 3:
			{
				return ColorTheme.yellowColor();
			}
		}
		
		return null;
	}
	
	public static String colorNameForBoardTileColor(int boardTileColor)
	{
		switch (boardTileColor)
		{
			case 0:
			{
				return "Blue";
			}
			
			case 1:
			{
				return "Green";
			}
			
			case 2:
			{
				return "Purple";
			}
			
			case 3:
			{
				return "Yellow";
			}
		}
		
		return null;
	}
}
