/*
 * Process-wide cache of tile bitmaps shared by every BoardTileView through one eagerly created
 * instance. Background images for the selected and unselected states are built together on first
 * request. Shape images are built per color-shape pair on first request by tinting a shape mask
 * drawable with the tile's color and drawing an effects drawable over it.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teltavex.libalchemy.BitmapUtilities;
import com.teltavex.libalchemy.Color;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardTile;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardTileColorConstant;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardTileShapeConstant;

import java.lang.reflect.Array;

public class BoardTileViewImageManager
{
	// Vars
	private Bitmap m_backgroundImageSelected = null;
	private Bitmap m_backgroundImageNotSelected = null;
	/**
	 * Indexed [color][shape]; a null entry means that pair has not been built yet.
	 */
	private Bitmap[][] m_tileImageCache = null;
	
	// Public
	private static BoardTileViewImageManager s_manager = new BoardTileViewImageManager();
	
	public static BoardTileViewImageManager manager()
	{
		return s_manager;
	}
	
	public Bitmap backgroundImageWithSelected(Context context, boolean selected)
	{
		// Setup our background images on-demand
		if (m_backgroundImageSelected == null)
		{
			// Both states are built together, so checking only the selected image is enough; the
			// context is used only on this first call.
			m_backgroundImageSelected = p_generateBackgroundImageWithSelected(context, true);
			m_backgroundImageNotSelected = p_generateBackgroundImageWithSelected(context, false);
		}
		
		return (selected ? m_backgroundImageSelected : m_backgroundImageNotSelected);
	}
	
	/**
	 * Color and shape index the cache directly, so each must be below its constant's Max; a shape
	 * index outside 0–3 has no name and fails at toLowerCase.
	 */
	public Bitmap tileImageForTile(Context context, BoardTile tile)
	{
		// Bail early if no tile
		if (tile == null)
		{
			return null;
		}
		
		// Bail early if cached
		Bitmap cached = m_tileImageCache[tile.color()][tile.shape()];
		if (cached != null)
		{
			return cached;
		}
		
		// Get our resource names
		String tileName = BoardTileShapeInfo.shapeNameForBoardTileShape(tile.shape()).toLowerCase();
		Color color = BoardTileColorInfo.colorForBoardTileColor(tile.color());
		
		// The shape alone picks the drawables and the color only the tint: shape 2 looks up
		// triangle_color and triangle_fx, reused for all four colors.
		String colorRes = String.format("%s_color", tileName);
		String fxRes = String.format("%s_fx", tileName);
		
		Resources res = context.getResources();
		int colorId = res.getIdentifier(colorRes, "drawable", context.getPackageName());
		int fxId = res.getIdentifier(fxRes, "drawable", context.getPackageName());
		
		Bitmap colorBitmap = BitmapFactory.decodeResource(res, colorId);
		Bitmap fxBitmap = BitmapFactory.decodeResource(res, fxId);
		
		// Color the color bitmap
		colorBitmap = BitmapUtilities.bitmapFromMaskWithColor(colorBitmap, color);
		
		// Combine
		Bitmap finalBitmap = BitmapUtilities.bitmapWithBitmapDrawnOnTop(colorBitmap, fxBitmap);
		
		// Cache
		m_tileImageCache[tile.color()][tile.shape()] = finalBitmap;
		
		// Done
		return finalBitmap;
	}
	
	// Private
	private BoardTileViewImageManager()
	{
		// Cache indexed by tile color, then tile shape
		int[] dim = { BoardTileColorConstant.Max, BoardTileShapeConstant.Max };
		// Two dimensions passed to Array.newInstance give a color-by-shape grid filled with null.
		m_tileImageCache = (Bitmap[][])Array.newInstance(Bitmap.class, dim);
	}
	
	private static Color s_backgroundSelectedColor()
	{
		return Color.colorWithRGBAPercent(0.0f, 0.5f, 0.0f, 1);
	}
	
	private static Color s_backgroundNotSelectedColor()
	{
		return Color.lightGrayColor();
	}
	
	private static Bitmap p_generateBackgroundImageWithSelected(Context context, boolean selected)
	{
		Resources res = context.getResources();
		Bitmap blockColor = BitmapFactory.decodeResource(res, R.drawable.block_color);
		Bitmap blockFx = BitmapFactory.decodeResource(res, R.drawable.block_fx);
		// Selected tiles get a mid-dark green block and others light gray; the fx layer is then
		// drawn over the tinted block.
		blockColor = BitmapUtilities.bitmapFromMaskWithColor(blockColor, selected ? s_backgroundSelectedColor() : s_backgroundNotSelectedColor());
		Bitmap finalBitmap = BitmapUtilities.bitmapWithBitmapDrawnOnTop(blockColor, blockFx);
		return finalBitmap;
	}
}
