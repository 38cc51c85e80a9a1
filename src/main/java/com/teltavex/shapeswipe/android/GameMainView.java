/*
 * Main game screen view. It inflates its layout, binds the back button, labels, top and bottom bar
 * images, board and progress bar, and exposes them through getters. The progress bar's width is a
 * fraction of a width read from resources. During measuring, it picks a square board size and the
 * top and bottom margins for the screen size class, then sets them on the children before the
 * superclass lays them out. Small, normal, large and extra-large screens each follow their own
 * rules.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.libalchemy.Color;
import com.teltavex.libalchemy.DimensionHelpers;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.RelativeLayoutHelpers;

public class GameMainView extends RelativeLayout
{
    @LayoutOutlet(R.id.gamemainview_back) private Button m_backButton = null;
    @LayoutOutlet(R.id.gamemainview_gametype) private TextView m_gameTypeLabel = null;
    @LayoutOutlet(R.id.gamemainview_progresstitlebar) private ImageView m_topBarImageView = null;
    @LayoutOutlet(R.id.gamemainview_scorebackground) private ImageView m_bottomBarImageView = null;
    @LayoutOutlet(R.id.gamemainview_board) private BoardView m_boardView = null;
    @LayoutOutlet(R.id.gamemainview_score) private TextView m_scoreLabel = null;
    @LayoutOutlet(R.id.gamemainview_progressview) private View m_progressView = null;

    public Button backButton() { return m_backButton; }
    public TextView gameTypeLabel() { return m_gameTypeLabel; }
    public ImageView topBarImageView() { return m_topBarImageView; }
    public ImageView bottomBarImageView() { return m_bottomBarImageView; }
    public BoardView boardView() { return  m_boardView; }
    public TextView scoreLabel() { return m_scoreLabel; }

    private int m_progressWidth_original = 0;   // The original full-size width of the progress bar.
    private float m_progressViewPercent = 1.f;
    /**
     * The width is the fraction times the original width, truncated, and percent is not clamped.
     * With an original width of 300 px, 0.5 gives 150 px and 1.0 restores the full bar.
     * requestLayout is needed because only the layout params change.
     */
    public void setProgressViewPercent(float percent)
    {
        m_progressViewPercent = percent;
        int width = (int)(m_progressViewPercent * m_progressWidth_original);
        m_progressView.getLayoutParams().width = width;
        m_progressView.requestLayout();
    }

    public float progressViewPercent() {return m_progressViewPercent;}

    public void setProgressViewColor(Color color)
    {
        m_progressView.setBackgroundColor(color.intColor());
    }


    public GameMainView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        View sourceView = LayoutInflater.from(context).inflate(R.layout.view_gamemain, this);

        // If inflation yields null, the outlets stay unbound and the original progress width stays
        // 0, so setProgressViewPercent would then always produce a zero width.
        if ( sourceView == null )
        {
            Log.e( "GameMainView", "Invalid view!" );
            return;
        }

        LayoutHelpers.attachOutletsToViewForObject(sourceView, this);

        // The full bar width from resources, which is the base that setProgressViewPercent scales.
        m_progressWidth_original = getResources().getDimensionPixelSize(R.dimen.game_progress_bar_bar_width);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Takes the full offered size as its own; the child heights read below come from the
        // previous measure pass, because super.onMeasure runs only at the end.
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(myWidth, myHeight);

        int screenSizeLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int backButtonHeight = m_backButton.getMeasuredHeight();
        int topBarImageHeight = m_topBarImageView.getMeasuredHeight();
        int bottomBarImageHeight = m_bottomBarImageView.getMeasuredHeight();
        int adspaceHeight = getResources().getDimensionPixelOffset(R.dimen.game_ad_space_height);
        int adjustedHeight;
        int marginHeight;
        int bottomMarginHeight;
        int boardWidthHeight;

        // On small screens, the top bar gets a fixed -32dp top margin. Whatever height remains
        // after the back button, bars and ad space becomes the board side, capped at 320dp, and
        // any height left over goes to the bottom bar's margin.
        if (screenSizeLayout == Configuration.SCREENLAYOUT_SIZE_SMALL)
        {

            marginHeight = DimensionHelpers.convertDPTOPixels(getContext(), -32);
            adjustedHeight = (myHeight - backButtonHeight) - marginHeight - topBarImageHeight;
            boardWidthHeight = adjustedHeight - bottomBarImageHeight - adspaceHeight;
            boardWidthHeight = Math.min(boardWidthHeight, DimensionHelpers.convertDPTOPixels(getContext(), 320) );
            bottomMarginHeight = (adjustedHeight - boardWidthHeight - bottomBarImageHeight - adspaceHeight);
        }
        else if (screenSizeLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            adjustedHeight = (myHeight - backButtonHeight);
            boardWidthHeight = adjustedHeight - topBarImageHeight - bottomBarImageHeight - adspaceHeight;

            int minWidthHeight = DimensionHelpers.convertDPTOPixels(getContext(), 675);
            int maxWidthHeight = DimensionHelpers.convertDPTOPixels(getContext(), 800);
            int maxMarginHeight = DimensionHelpers.convertDPTOPixels(getContext(), 225);

            // For large and extra-large screens, margin starts as how far the available board
            // height exceeds the minimum board side. A negative value is kept. A value below both
            // the spare width and the margin cap means no margin. Otherwise the margin is half the
            // gap between the available height and the board side, where that side is capped by
            // the screen width and the maximum.
            marginHeight = boardWidthHeight - minWidthHeight;

            if (marginHeight < 0)
            {
                // A negative margin is kept as is.
            }
            else if (marginHeight < Math.min(myWidth-minWidthHeight, maxMarginHeight) )
            {
                marginHeight = 0;
            }
            else
            {
                marginHeight = (int)(boardWidthHeight*0.5 - Math.min(myWidth, maxWidthHeight)*0.5);
            }


            // The board side is what remains after the margin, capped first by the view's width
            // and then by the maximum size; the bottom margin takes whatever height is left.
            boardWidthHeight = Math.min(boardWidthHeight - marginHeight, myWidth);
            boardWidthHeight = Math.min(boardWidthHeight, maxWidthHeight);
            bottomMarginHeight = (adjustedHeight - marginHeight - topBarImageHeight - boardWidthHeight - bottomBarImageHeight - adspaceHeight);
        }
        else if (screenSizeLayout == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            adjustedHeight = (myHeight - backButtonHeight);
            boardWidthHeight = adjustedHeight - topBarImageHeight - bottomBarImageHeight - adspaceHeight;

            int minWidthHeight = DimensionHelpers.convertDPTOPixels(getContext(), 450);
            int maxWidthHeight = DimensionHelpers.convertDPTOPixels(getContext(), 560);
            int maxMarginHeight = DimensionHelpers.convertDPTOPixels(getContext(), 110);

            // Example at density 1 with width 600, height 1000, back button 60, bars 40 each and
            // ad space 50: board 810, margin 810 - 450 = 360, which is not below min(150, 110). So
            // the margin becomes 405 - 280 = 125, the board becomes min(685, 600, 560) = 560, and
            // the bottom margin is 940 - 125 - 40 - 560 - 40 - 50 = 125.
            marginHeight = boardWidthHeight - minWidthHeight;

            if (marginHeight < 0)
            {
                // A negative margin is kept as is.
            }
            else if (marginHeight < Math.min(myWidth-minWidthHeight, maxMarginHeight) )
            {
                marginHeight = 0;
            }
            else
            {
                marginHeight = (int)(boardWidthHeight*0.5 - Math.min(myWidth, maxWidthHeight)*0.5);
            }


            boardWidthHeight = Math.min(boardWidthHeight - marginHeight, myWidth);
            boardWidthHeight = Math.min(boardWidthHeight, maxWidthHeight);
            bottomMarginHeight = (adjustedHeight - marginHeight - topBarImageHeight - boardWidthHeight - bottomBarImageHeight - adspaceHeight);
        }
        else
        {
            // On normal screens the board is fixed at 320dp. Positive spare height is split evenly
            // between the top and bottom margins. For example, 60 px spare gives 30 above and 30
            // below. A negative value stays entirely on the top margin, so the bottom margin
            // becomes 0.
            boardWidthHeight = DimensionHelpers.convertDPTOPixels(getContext(), 320);
            adjustedHeight = (myHeight - backButtonHeight);

            marginHeight = (adjustedHeight - topBarImageHeight - boardWidthHeight - bottomBarImageHeight - adspaceHeight);

            if (marginHeight > 0)
            {
                marginHeight /= 2;
            }

            bottomMarginHeight = (adjustedHeight - marginHeight - topBarImageHeight - boardWidthHeight - bottomBarImageHeight - adspaceHeight);
        }



        // Applied before super.onMeasure, so the superclass measures the children with the new top
        // margin, the square board size and the new bottom margin.
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_topBarImageView, marginHeight);
        RelativeLayoutHelpers.setRelativeLayoutWidthHeight(m_boardView, boardWidthHeight, boardWidthHeight);
        RelativeLayoutHelpers.setRelativeLayoutMarginBottom(m_bottomBarImageView, bottomMarginHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
