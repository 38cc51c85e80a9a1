package com.teltavex.shapeswipe.android.libShapeSwipe;

// This should probably be an enum. For now, just a class.

public class BoardTileShapeConstant {
	public static int Undefined = -1;
	/**
	 * Exclusive upper bound; Undefined (-1) falls outside the valid range.
	 */
	public static int Max = 16;
}
