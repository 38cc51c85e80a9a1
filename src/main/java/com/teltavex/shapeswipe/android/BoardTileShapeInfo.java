/*
 * Shape metadata by shape index 0–3: display names (null otherwise), weights and the star's index.
 */
package com.teltavex.shapeswipe.android;

import java.util.ArrayList;

public class BoardTileShapeInfo
{
	public static ArrayList<Integer> shapeProbabilities()
	{
		// Weights are in shape-index order and sum to 100; a new list is built on each call.
		ArrayList<Integer> ret = new ArrayList<Integer>(4)
		{
			{
				add(30);
				add(30);
				add(25);
				add(15);
			}
		};
		
		return ret;
	}
	
	public static String shapeNameForBoardTileShape(int boardTileShape)
	{
		switch (boardTileShape)
		{
			case 0:
			{
				return "Circle";
			}
			
			case 1:
			{
				return "Square";
			}
			
			case 2:
			{
				return "Triangle";
			}
			
			case 3:
			{
				return "Star";
			}
		}
		
		return null;
	}
	
	public static int starShape()
	{
		return 3;
	}
}
