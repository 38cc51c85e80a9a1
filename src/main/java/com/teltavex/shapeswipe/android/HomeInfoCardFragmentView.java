package com.teltavex.shapeswipe.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.PackageInfoUtilities;
import com.teltavex.libalchemy.RelativeLayoutHelpers;

public class HomeInfoCardFragmentView extends RelativeLayout
{

	public Button feedbackButton() { return m_feedbackButton; }
	public Button visitOurSiteButton() { return m_visitOurSiteButton; }


	public HomeInfoCardFragmentView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_homeinfocardfragment, this);

		if( view == null )
			Log.e("HomeInfoCardFragmentView", "Invalid view");

		LayoutHelpers.attachOutletsToViewForObject(view, this);

		// Layout previews report edit mode and have no Activity, so the cast and package lookup
		// are skipped there and the version label keeps its layout text.
		if( isInEditMode() == false )
		{
			String version = String.format("Version %s", PackageInfoUtilities.applicationPackageInfoForActivity((Activity) context).versionName);
			m_versionLabel.setText(version);
		}

		m_appNameLabel.setText(Config.AppName);
		m_copyrightLabel.setText("\u00a92014 Northwind Studio");

		m_feedbackButton.setText("Feedback");
		m_visitOurSiteButton.setText("Visit Our Site");

		Bitmap playButtonImage = ButtonImageGenerator.imageForDefaultPlayButton(context);
		BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), playButtonImage);
		m_feedbackButton.setBackgroundDrawable(backgroundDrawable);

		// Each button gets its own drawable over the shared bitmap, since a Drawable tracks bounds
		// and a callback for one view at a time.
		BitmapDrawable backgroundDrawable2 = new BitmapDrawable(getResources(), playButtonImage);
		m_visitOurSiteButton.setBackgroundDrawable(backgroundDrawable2);

		m_backgroundView.setStrokeColor(ColorTheme.purpleColor());

		// Starting margins are taken once, so parallax offsets never accumulate across calls.
		m_appNameLabel_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_appNameLabel);
		m_versionLabel_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_versionLabel);
		m_copyrightLabel_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_copyrightLabel);

		m_feedbackButton_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_feedbackButton);
		m_visitOurSiteButton_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_visitOurSiteButton);
	}

	@LayoutOutlet(R.id.home_info_card_appname)
	private TextView m_appNameLabel = null;
	@LayoutOutlet(R.id.home_info_card_version)
	private TextView m_versionLabel = null;
	@LayoutOutlet(R.id.home_info_card_copyright)
	private TextView m_copyrightLabel = null;
	@LayoutOutlet(R.id.home_info_card_feedback)
	private Button m_feedbackButton = null;
	@LayoutOutlet(R.id.home_info_card_visitoursite)
	private Button m_visitOurSiteButton = null;

	@LayoutOutlet(R.id.card_background_view)
	private CardBackgroundView m_backgroundView = null;

	private int m_appNameLabel_x_original = 0;
	private int m_versionLabel_x_original = 0;
	private int m_copyrightLabel_x_original = 0;
	private int m_feedbackButton_x_original = 0;
	private int m_visitOurSiteButton_x_original = 0;

	/**
	 * Labels move 0.1 px and buttons 0.15 px per unit of amount, so an amount of 200 moves the
	 * labels 20 px and the buttons 30 px; the int cast truncates toward zero.
	 */
	void setParallaxAmount(float parallaxAmount)
	{
		float parallax_x_labelLeft = 0.1f;
		float parallax_x_buttonLeft = 0.15f;

		RelativeLayoutHelpers.setRelativeLayoutMarginLeft(
				m_appNameLabel,
				(int)(m_appNameLabel_x_original + parallaxAmount * parallax_x_labelLeft));
		RelativeLayoutHelpers.setRelativeLayoutMarginLeft(
				m_versionLabel,
				(int)(m_versionLabel_x_original + parallaxAmount * parallax_x_labelLeft));
		RelativeLayoutHelpers.setRelativeLayoutMarginLeft(
				m_copyrightLabel,
				(int)(m_copyrightLabel_x_original + parallaxAmount * parallax_x_labelLeft));

		RelativeLayoutHelpers.setRelativeLayoutMarginLeft(
				m_feedbackButton,
				(int)(m_feedbackButton_x_original + parallaxAmount * parallax_x_buttonLeft));
		RelativeLayoutHelpers.setRelativeLayoutMarginLeft(
				m_visitOurSiteButton,
				(int)(m_visitOurSiteButton_x_original + parallaxAmount * parallax_x_buttonLeft));

		this.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		this.setMeasuredDimension(width, height);

		Resources resources = this.getResources();

		int marginHeight = resources.getDimensionPixelOffset(R.dimen.card_info_margin_height);

		// space left after the margins and the subviews
		int innerHeight = height - (marginHeight * 2) - m_appNameLabel.getMeasuredHeight()
				- m_versionLabel.getMeasuredHeight() - m_copyrightLabel.getMeasuredHeight()
				- m_feedbackButton.getMeasuredHeight() - m_visitOurSiteButton.getMeasuredHeight();
		int slotHeight = (int)(innerHeight / 4.5f);

		int slotHeightWithMargin = slotHeight + marginHeight;

		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_appNameLabel, slotHeightWithMargin);
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_versionLabel, 0);
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_copyrightLabel, (int)(slotHeight * 0.5f));

		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_feedbackButton, slotHeight);
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_visitOurSiteButton, slotHeight);

		// Called last so the margins set above are applied in this pass; the child heights read
		// above are from the previous pass, since the children are measured here.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
