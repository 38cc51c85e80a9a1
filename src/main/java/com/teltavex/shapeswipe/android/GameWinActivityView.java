package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.RelativeLayoutHelpers;

/**
 * The actual view object for the background of GameWinActivity
 */
public class GameWinActivityView extends RelativeLayout {
    @LayoutOutlet(R.id.gamewinactivityview_summary) private RelativeLayout m_topCard = null;
    @LayoutOutlet(R.id.gamewinactivityview_scores) private RelativeLayout m_middleCard = null;
    @LayoutOutlet(R.id.gamewinactivityview_buttons) private LinearLayout m_bottomButtonsLayout = null;
    @LayoutOutlet(R.id.gamewinactivityview_summary_gametype) private TextView m_gameType = null;
    @LayoutOutlet(R.id.gamewinactivityview_summary_totalscore_title) private TextView m_totalScoreTitle = null;
    @LayoutOutlet(R.id.gamewinactivityview_summary_totalscore_value) private TextView m_totalScoreValue = null;
    @LayoutOutlet(R.id.gamewinactivityview_scores_list) private ListView m_scoresListView = null;
    @LayoutOutlet(R.id.gamewinactivityview_home) private Button m_homeButton = null;
    @LayoutOutlet(R.id.gamewinactivityview_playagain) private Button m_playAgainButton = null;
    @LayoutOutlet(R.id.gamewinactivityview_scores_cardbackground) private CardBackgroundView m_scoresBackgroundView = null;
    @LayoutOutlet(R.id.gamewinactivityview_summary_cardbackground) private CardBackgroundView m_summaryBackgroundView = null;

    /** Obj-C: Direct View Accessor */
    public TextView gameTypeLabel() {
        return m_gameType;
    }

    /** Obj-C: Direct View Accessor */
    public TextView totalScoreLabel() {
        return m_totalScoreValue;
    }

    /** Obj-C: Direct View Accessor */
    public TextView totalScoreTitleLabel() {
        return m_totalScoreTitle;
    }

    /** Obj-C: Direct View Accessor */
    public CardBackgroundView scoresBackgroundView() {
        return m_scoresBackgroundView;
    }

    /** Obj-C: Direct View Accessor */
    public CardBackgroundView summaryBackgroundView() {
        return m_summaryBackgroundView;
    }

    /** Obj-C: Direct View Accessor */
    public Button homeButton() {
        return m_homeButton;
    }

    /** Obj-C: Direct View Accessor */
    public Button playAgainButton() {
        return m_playAgainButton;
    }

    /** Obj-C: Direct View Accessor */
    public ListView scoresListView() {
        return m_scoresListView;
    }

    public GameWinActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // inflate xml, then attach outlets
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.view_gamewinactivity, this);
        // Outlets are attached only after inflation, and they must exist before the colours below
        // are set.
        LayoutHelpers.attachOutletsToViewForObject(inflatedView, this);

        // take care of any Color theming stuff
        m_totalScoreTitle.setTextColor(ColorTheme.yellowColor().intColor());
        m_totalScoreValue.setTextColor(ColorTheme.yellowColor().intColor());
    }

    //
    // Dynamic 3:4 w/h ratio layout
    //
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // get our max dimensions
        final int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Sizes are taken as-is, whatever the spec mode.
        final int totalHeight = MeasureSpec.getSize(heightMeasureSpec);

        // set so we can get dimensions on child views (have to do super *after* this)
        setMeasuredDimension(totalWidth,totalHeight);

        // Child measured heights come from the previous pass (0 on the first), so margins settle
        // on a later pass. For example, 1000 - 200 top - 100 buttons - 50 ad space = 650.
        final int heightForContent = totalHeight -
            m_topCard.getMeasuredHeight() -
            m_bottomButtonsLayout.getMeasuredHeight() -
            getResources().getDimensionPixelSize(R.dimen.game_win_ad_space_height);

        final double widthForContent = m_middleCard.getMeasuredWidth();
        // 1.33333 is 4/3, so height is capped at 4/3 of width (3:4 w/h). For example, width 300
        // gives min(650, 399) = 399.
        final int scoresHeightContent = (int) Math.min(heightForContent, widthForContent * 1.33333);

        // split the leftover height evenly into the three gaps
        final int betweenHeightObjs = (heightForContent - scoresHeightContent)/3;

        // For example, (650 - 399) / 3 = 83 each; the remainder of 2 is dropped.
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_topCard, betweenHeightObjs);
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_middleCard, betweenHeightObjs);
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_bottomButtonsLayout, betweenHeightObjs);
        // Measures children again with the new margins applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // one final call to let the view know our new dimensions
    }
}
