/*
 * Builds one game card for the home pager. The constructor inflates the card layout into this
 * RelativeLayout, binds the annotated outlet fields, styles the play button with a generated image
 * and records each subview's starting left margin. setParallaxAmount shifts those subviews
 * sideways from the recorded margins. onMeasure spreads them vertically over the card's height on
 * every measure pass. The getters hand the bound subviews to whoever owns the card.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.RelativeLayoutHelpers;

public class HomeGameCardFragmentView extends RelativeLayout
{

	public TextView gameTypeLabel() { return m_gameTypeLabel; }
	public ImageView gameTypeImageView() { return m_gameTypeImageView; }
	public TextView gameDescriptionLabel() { return m_gameDescriptionLabel; }
	public Button playButton() { return m_playButton; }
	public CardBackgroundView backgroundView() { return m_backgroundView; }

	public HomeGameCardFragmentView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_homegamecardfragment, this);

		if( view == null )
			Log.e("HomeGameCardFragmentView", "Invalid view");

		// Fills the @LayoutOutlet fields below from the inflated views; the play-button setup and
		// margin reads that follow dereference them, so they must come after this call.
		LayoutHelpers.attachOutletsToViewForObject(view, this);

		m_playButton.setText("Play");
		Bitmap playButtonImage = ButtonImageGenerator.imageForDefaultPlayButton(context);
		BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), playButtonImage);
		m_playButton.setBackgroundDrawable(backgroundDrawable);

		// Recorded once, so setParallaxAmount always offsets from the layout's own margins and
		// repeated calls never add up.
		m_gameTypeLabel_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_gameTypeLabel);
		m_gameTypeImageView_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_gameTypeImageView);
		m_gameDescriptionLabel_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_gameDescriptionLabel);
		m_playButton_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_playButton);
	}

	@LayoutOutlet(R.id.game_type)
	private TextView m_gameTypeLabel = null;
	@LayoutOutlet(R.id.game_type_icon)
	private ImageView m_gameTypeImageView = null;
	@LayoutOutlet(R.id.game_description)
	private TextView m_gameDescriptionLabel = null;
	@LayoutOutlet(R.id.play_button)
	private Button m_playButton = null;

	@LayoutOutlet(R.id.card_background_view)
	private CardBackgroundView m_backgroundView = null;

	private int m_gameTypeLabel_x_original = 0;
	private int m_gameTypeImageView_x_original = 0;
	private int m_gameDescriptionLabel_x_original = 0;
	private int m_playButton_x_original = 0;

	/**
	 * Each margin becomes original + amount × factor, truncated toward zero. For an amount of 300
	 * the type label moves 60 px and the other three subviews 30 px, so the label slides faster
	 * than the rest. requestLayout makes the new margins take effect.
	 */
	void setParallaxAmount(float parallaxAmount)
	{
		float parallax_x_description = 0.1f;
		float parallax_x_type = 0.2f;

		RelativeLayoutHelpers.setRelativeLayoutMarginLeft(
				m_gameTypeLabel,
				(int)(m_gameTypeLabel_x_original + parallaxAmount * parallax_x_type));
		RelativeLayoutHelpers.setRelativeLayoutMarginLeft(
				m_gameTypeImageView,
				(int)(m_gameTypeImageView_x_original + parallaxAmount * parallax_x_description));
		RelativeLayoutHelpers.setRelativeLayoutMarginLeft(
				m_gameDescriptionLabel,
				(int)(m_gameDescriptionLabel_x_original + parallaxAmount * parallax_x_description));
		RelativeLayoutHelpers.setRelativeLayoutMarginLeft(
				m_playButton,
				(int)(m_playButton_x_original + parallaxAmount * parallax_x_description));

		this.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		this.setMeasuredDimension(width, height);

		Resources resources = this.getResources();

		int marginHeight = resources.getDimensionPixelOffset(R.dimen.card_classic__timed_margin_height);

		// space left after the margins and the subviews, split into 11 slots
		int innerHeight = height - (marginHeight * 2) - m_gameTypeImageView.getMeasuredHeight()
				- m_playButton.getMeasuredHeight() - m_gameDescriptionLabel.getMeasuredHeight();
		// Integer division: for height 1000, margin 40 and child heights 200, 100 and 150,
		// innerHeight is 470 and slotHeight 42, giving top margins 124, 84 and 168; a negative
		// innerHeight yields negative margins.
		int slotHeight = innerHeight / 11;

		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_gameTypeImageView, marginHeight + slotHeight * 2);
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_playButton, slotHeight * 2);
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_gameDescriptionLabel, slotHeight * 4);

		// Runs last so the margins just set are used when the children are measured and laid out;
		// the child heights read above are therefore the ones from the previous measure pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
