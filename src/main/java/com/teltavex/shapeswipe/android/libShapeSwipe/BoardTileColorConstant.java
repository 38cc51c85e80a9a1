package com.teltavex.shapeswipe.android.libShapeSwipe;

// This should probably be an enum. For now, just a class.

public class BoardTileColorConstant {
	public static int Undefined = -1;
	/**
	 * Exclusive upper bound checked by the BoardTile constructor.
	 */
	public static int Max = 16;
}
