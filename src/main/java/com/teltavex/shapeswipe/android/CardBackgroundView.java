/*
 * Inflates view_cardbackground into this layout, binds the LayoutOutlet stroke view, and lets
 * callers recolour the card's stroke. setStrokeColor tints the card_stroke mask with the given
 * colour and wraps it as a nine-patch so it stretches with the card.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.BitmapUtilities;
import com.teltavex.libalchemy.Color;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

/**
 * Draws the card-background for a given menu when making cards
 */
public class CardBackgroundView extends RelativeLayout
{
	public static final int AdjustmentWidth = 25;
	public static final int AdjustmentHeight = 25;

	/* private (read-only) properties */
	private View m_rootView = null;

	/* private (read/write) properties */
	@LayoutOutlet(R.id.cardbackground_stroke)
	private View m_strokeView = null;

	private Color m_strokeColor = null;
	public Color strokeColor()
	{
		return m_strokeColor;
	}
	public void setStrokeColor(Color strokeColor)
	{
		m_strokeColor = strokeColor;
		// Decodes and tints a new bitmap on every call; the outlet must already be bound, which
		// the constructor does.
		m_strokeView.setBackgroundDrawable(p_strokeViewImageWithColor(m_strokeColor));
	}


	public CardBackgroundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		// With this as root, the layout's children are attached to this view, which inflate also
		// returns.
		m_rootView = inflater.inflate(R.layout.view_cardbackground, this);
		if (m_rootView == null)
		{
			Log.e("CardBackgroundView", "Invalid view!");
		}

		// Fills the @LayoutOutlet fields, so m_strokeView is set before any setStrokeColor call.
		LayoutHelpers.attachOutletsToViewForObject(m_rootView, this);
	}


	/* private (read only) properties */
	Drawable p_strokeViewImageWithColor(Color strokeColor)
	{
		Bitmap strokeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.card_stroke);
		Bitmap coloredStrokeBitmap = BitmapUtilities.bitmapFromMaskWithColor(strokeBitmap, strokeColor);

		// The nine-patch chunk comes from the resource bitmap and is applied to the tinted one;
		// the empty Rect gives no padding.
		NinePatchDrawable mask = new NinePatchDrawable(getResources(), coloredStrokeBitmap, strokeBitmap.getNinePatchChunk(), new Rect(), null);
		return mask;
	}

	Drawable p_bevelShadowImage()
	{
		return getResources().getDrawable(R.drawable.card_bevel_shadow);
	}

}
