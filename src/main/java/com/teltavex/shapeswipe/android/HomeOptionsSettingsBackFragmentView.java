/*
 * Builds the settings face of the home options card: a background with a yellow stroke, a close
 * button, and four option buttons whose labels show the current sound and hint settings. The
 * constructor inflates and binds the layout, gives the option buttons a generated bitmap
 * background and writes the first labels. The owning fragment calls updateSoundButton and
 * updateHintButton after changing a setting. onMeasure spreads the four option buttons down the
 * card's height.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.RelativeLayoutHelpers;

public class HomeOptionsSettingsBackFragmentView extends RelativeLayout {
    // Views
    @LayoutOutlet(R.id.card_background_view) private CardBackgroundView m_backgroundView = null;
    @LayoutOutlet(R.id.homeoptionssettingsbackfragmentview_close) private Button m_closeButton = null;
    @LayoutOutlet(R.id.homeoptionssettingsbackfragmentview_sound) private Button m_soundButton = null;
    @LayoutOutlet(R.id.homeoptionssettingsbackfragmentview_hints) private Button m_hintsButton = null;
    @LayoutOutlet(R.id.homeoptionssettingsbackfragmentview_resetscores) private Button m_resetScoresButton = null;
    @LayoutOutlet(R.id.homeoptionssettingsbackfragmentview_resettutorial) private Button m_resetTutorialButton = null;
    
    /**
     * These getters let the fragment attach click listeners; they return null until the outlets
     * are bound in the constructor.
     */
    public Button closeButton() { return m_closeButton; }
    public Button hintsButton() { return m_hintsButton; }
    public Button resetScoresButton() { return m_resetScoresButton; }
    public Button resetTutorialButton() { return m_resetTutorialButton; }
    public Button soundButton() { return m_soundButton; }
    
    // Constructor
    public HomeOptionsSettingsBackFragmentView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
    	// Inflate view for layout
        View this_view = LayoutInflater.from(context).inflate(R.layout.view_homeoptionssettingsbackfragment, this);
        if (this_view == null) {
            Log.e("HomeOptionsSettingsBackFragmentView", "Invalid view");
        }
        // Binds the @LayoutOutlet fields, which the calls below dereference.
        LayoutHelpers.attachOutletsToViewForObject(this_view, this);

        // Setup card
        m_backgroundView.setStrokeColor(ColorTheme.yellowColor());
        
        // Button bitmaps
        Bitmap button_bitmap = ButtonImageGenerator.imageForDefaultPlayButton(context);
        
        // The close button gets no generated background; the other four share one bitmap through
        // separate drawables.
        m_hintsButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(), button_bitmap));
        m_resetScoresButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(), button_bitmap));
        m_resetTutorialButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(), button_bitmap));
        m_soundButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(), button_bitmap));

        // Labels are written once here so they are already correct before any button is pressed.
        updateHintButton();
        updateSoundButton();
    }
    
    // Public methods
    public void updateHintButton() {
        // In the layout editor the label uses _30Seconds instead of reading SettingsManager.
        SettingsHintTime hintTime = this.isInEditMode() ? SettingsHintTime._30Seconds : SettingsManager.manager().hintTime(this.getContext());				 
        m_hintsButton.setText(String.format("Hints: %s", hintTime.toString()));	
    }
    
    public void updateSoundButton() {
        // In the layout editor the label shows sound on without reading stored settings.
        boolean soundDisabled = this.isInEditMode() ? false : SettingsManager.manager().soundDisabled(this.getContext());	
    	if(soundDisabled)
        	m_soundButton.setText("Sound: Off");
    	else
    		m_soundButton.setText("Sound: On");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Find out how big everyone wants to be
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// Set it
		setMeasuredDimension(width, height);
		
		// Resources
		int card_height_margin = this.getResources().getDimensionPixelOffset(R.dimen.card_flipped_settings_margin_height);
		
		// Total button height, once the buttons have been measured
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The super.onMeasure call just above measures the children so that these heights are
		// current; the call at the end measures again with the new margins.
		int total_button_height = m_soundButton.getMeasuredHeight() + m_hintsButton.getMeasuredHeight() + m_resetScoresButton.getMeasuredHeight() + m_resetTutorialButton.getMeasuredHeight();
		
		// Divide up remaining height
		int available_height_remaining = height - card_height_margin * 2 - total_button_height;
		
		// Space buttons
		int final_button_margin_size = available_height_remaining / 5;
		
		// The remaining height is cut into five gaps for four buttons. With height 1000, margin 40
		// and buttons of 100 each, 1000 - 80 - 400 = 520 and 520 / 5 = 104, so the sound button's
		// top margin is 144 and the other three get 104. Integer division drops any remainder, and
		// the gap turns negative if the buttons need more than the space left.
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_soundButton, card_height_margin + final_button_margin_size);
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_hintsButton, final_button_margin_size);
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_resetScoresButton, final_button_margin_size);
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_resetTutorialButton, final_button_margin_size);
		
		// Pass it up
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
