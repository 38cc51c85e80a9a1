/*
 * Builds the front face of the home options card: a layout holding three buttons over a background
 * view with a yellow stroke. The constructor inflates the layout, binds the annotated fields to
 * its views, styles the buttons and caches each button's left margin. setParallaxAmount later
 * shifts the buttons away from those cached margins, and onMeasure spreads them down whatever
 * height it is given. The outlets must be bound before any other step, since every annotated field
 * starts out null.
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

public class HomeOptionsCardFragmentView extends RelativeLayout {
	// Views
    @LayoutOutlet(R.id.home_options_card_settings) private Button m_settingsButton = null;
    public Button settingsButton() { return m_settingsButton; }
    
    @LayoutOutlet(R.id.home_options_card_statistics) private Button m_statisticsButton = null;
    public Button statisticsButton() { return m_statisticsButton; }
    
    @LayoutOutlet(R.id.home_options_card_remove_ads) private Button m_removeAdsButton = null;
    public Button removeAdsButton() { return m_removeAdsButton; }
    
    @LayoutOutlet(R.id.card_background_view) private CardBackgroundView m_backgroundView = null;
    
    // Original X constraints for parallax
    private int m_settingsButton_x_original = 0;
    /**
     * Left margins are read once, after inflation; setParallaxAmount adds its offset to these
     * values rather than to the current margins, so repeated calls do not pile up shifts.
     */
    private int m_statisticsButton_x_original = 0;
    private int m_removeAdsButton_x_original = 0;
    
    // Constructor
    public HomeOptionsCardFragmentView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
    	// Setup view for layout preview
        View this_view = LayoutInflater.from(context).inflate(R.layout.view_homeoptionscardfragment, this);
        if (this_view == null) {
            Log.e("HomeOptionsCardFragmentView", "Invalid view");
        }
        // Fills the @LayoutOutlet fields from the inflated views; every button and background call
        // below dereferences them and depends on this having run.
        LayoutHelpers.attachOutletsToViewForObject(this_view, this);

        // Setup buttons
        m_settingsButton.setText("Settings");
        m_statisticsButton.setText("Statistics");
        m_removeAdsButton.setText("Remove Ads");
        
        Bitmap button_bitmap = ButtonImageGenerator.imageForDefaultPlayButton(context);
        
        // Each button gets its own BitmapDrawable, though all three wrap the same generated
        // bitmap.
        m_settingsButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(), button_bitmap));
        m_statisticsButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(), button_bitmap));
        m_removeAdsButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(), button_bitmap));
        
        // Setup card
        m_backgroundView.setStrokeColor(ColorTheme.yellowColor());
        
        // Cache parallax x constraints
        m_settingsButton_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_settingsButton);
        m_statisticsButton_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_statisticsButton);
        m_removeAdsButton_x_original = RelativeLayoutHelpers.relativeLayoutMarginLeft(m_removeAdsButton);
    }

    // Public interface
    void setParallaxAmount(float parallax_pct) {
    	// Setting X margin shifts our buttons to simulate parallax
    	RelativeLayoutHelpers.setRelativeLayoutMarginLeft(m_settingsButton, (int)(m_settingsButton_x_original + 0.15f * parallax_pct));
    	// The shift is 0.15 of the given amount, added to the cached margin and truncated toward
    	// zero by the int cast: an amount of 100 moves a button 15 px right, while -10 gives -1.5
    	// and so a 1 px move left.
    	RelativeLayoutHelpers.setRelativeLayoutMarginLeft(m_statisticsButton, (int)(m_statisticsButton_x_original + 0.15f * parallax_pct));
    	RelativeLayoutHelpers.setRelativeLayoutMarginLeft(m_removeAdsButton, (int)(m_removeAdsButton_x_original + 0.15f * parallax_pct));

        // Margin changes only show up on the next layout pass, hence the request.
        requestLayout();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Find out how big everyone wants to be
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// Set it
		setMeasuredDimension(width, height);
		
		int card_height_margin = this.getResources().getDimensionPixelOffset(R.dimen.card_settings_margin_height);
		
		// These heights are read before super.onMeasure runs at the end of this method, so they
		// are the values left from the children's previous measurement.
		int total_button_height = m_settingsButton.getMeasuredHeight() + m_statisticsButton.getMeasuredHeight() + m_removeAdsButton.getMeasuredHeight();
		
		// Divide up remaining height
		int available_height_remaining = height - card_height_margin * 2 - total_button_height;
		
		// Space buttons
		int final_button_margin_size = available_height_remaining / 4;
		
		// Remaining height is cut into four equal gaps for three buttons. With height 1000, margin
		// 50 and buttons of 100 each, the remainder is 1000 - 100 - 300 = 600, giving gaps of 150
		// and a top margin of 200 for the first button, while the other two get 150 each. If the
		// buttons need more than the space left, the gap goes negative.
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_settingsButton, card_height_margin + final_button_margin_size);
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_statisticsButton, final_button_margin_size);
		RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_removeAdsButton, final_button_margin_size);
		
		// Pass it up
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
