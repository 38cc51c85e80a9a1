/*
 * Lays out and fills the result card: score, time bonus, clear-board bonus, total and a title,
 * plus a continue button that the owning fragment wires up. The constructor inflates the layout
 * into this view, binds the annotated outlets and applies the theme colors. setGameWithGameType
 * copies the game's figures into the labels. onMeasure spreads the spare height as equal gaps
 * between the stacked sections, then runs the normal RelativeLayout measure.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.RelativeLayoutHelpers;
import com.teltavex.shapeswipe.android.libShapeSwipe.Game;

public class GameResultFragmentView extends RelativeLayout {

    @LayoutOutlet(R.id.card_background_view)
    private CardBackgroundView m_backgroundView = null;

    @LayoutOutlet(R.id.gameresultfragmentview_score_value)
    private TextView m_scoreValueLabel = null;

    @LayoutOutlet(R.id.gameresultfragmentview_timebonus_value)
    private TextView m_timeBonusValueLabel = null;

    @LayoutOutlet(R.id.gameresultfragmentview_clearboardbonus_value)
    private TextView m_clearBoardBonusValueLabel = null;

    @LayoutOutlet(R.id.gameresultfragmentview_totalscore_title)
    private TextView m_totalScoreTitleLabel = null;

    @LayoutOutlet(R.id.gameresultfragmentview_totalscore_value)
    private TextView m_totalScoreValueLabel = null;

    @LayoutOutlet(R.id.gameresultfragmentview_timebonus_reason)
    private TextView m_timeBonusReasonLabel = null;

    @LayoutOutlet(R.id.gameresultfragmentview_clearboardbonus_reason)
    private TextView m_clearBoardBonusReasonLabel = null;

    @LayoutOutlet(R.id.gameresultfragmentview_title)
    private TextView m_titleLabel = null;

    @LayoutOutlet(R.id.gameresultfragmentview_score_layout)
    private LinearLayout m_scoreLayout = null;

    @LayoutOutlet(R.id.gameresultfragmentview_timebonus_section)
    private LinearLayout m_timeBonusSection = null;

    @LayoutOutlet(R.id.gameresultfragmentview_clearboardbonus_section)
    private LinearLayout m_clearBoardBonusSection = null;

    @LayoutOutlet(R.id.gameresultfragmentview_horizontalline)
    private View m_horizontalLine = null;

    @LayoutOutlet(R.id.gameresultfragmentview_totalscore_layout)
    private LinearLayout m_totalScoreLayout = null;

    @LayoutOutlet(R.id.gameresultfragmentview_continue)
    private Button m_continueButton = null;
    public Button continueButton() { return m_continueButton; }

    //#region LifeCycle

    public GameResultFragmentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_gameresultfragment, this);
        LayoutHelpers.attachOutletsToViewForObject(contentView, this);

        m_backgroundView.setStrokeColor(ColorTheme.greenColor());
        m_titleLabel.setTextColor(ColorTheme.yellowColor().intColor());
        m_totalScoreTitleLabel.setTextColor(ColorTheme.yellowColor().intColor());
        m_totalScoreValueLabel.setTextColor(ColorTheme.yellowColor().intColor());
    }

    public void setGameWithGameType(Game game, GameType gameType) {
        m_scoreValueLabel.setText(String.format("%d", game.boardScore()));
        m_timeBonusValueLabel.setText(String.format("%d", game.timeBonusScore()));
        m_clearBoardBonusValueLabel.setText(String.format("%d", game.shapesRemainingBonusScore()));
        m_totalScoreValueLabel.setText(String.format("%d", game.overallScore()));

        int shapesRemaining = game.shapesRemainingOnGameEnd();
        int timeRemaining = game.timeBonusSecondsRemainingOnGameEnd();

        // The reason line is filled only when a time bonus was earned; otherwise it is set to
        // empty text, replacing whatever it showed before.
        if (game.timeBonusScore() > 0) {
            m_timeBonusReasonLabel.setText(String.format("< %d seconds", timeRemaining));
        } else {
            m_timeBonusReasonLabel.setText("");
        }

        // Singular wording is used only for exactly one shape; zero and every other count take the
        // plural, e.g. 0 gives "0 Shapes Remaining".
        if (shapesRemaining == 1) {
            m_clearBoardBonusReasonLabel.setText(String.format("%d Shape Remaining", shapesRemaining));
        } else {
            m_clearBoardBonusReasonLabel.setText(String.format("%d Shapes Remaining", shapesRemaining));
        }

        // The title depends only on the shape count: 0 gives the cleared title, any other count
        // gives the no-moves title.
        if (shapesRemaining == 0) {
            m_titleLabel.setText("Board Cleared!");
        } else {
            m_titleLabel.setText("No More Moves");
        }
    }
    //#endregion

    //#region Auto Layout Overrides
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as the available space for the gap arithmetic below, whatever
        // the spec mode.
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(myWidth, myHeight);

        int horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.score_card_content_margin_height);

        // These are the heights the children kept from the last measure pass, because
        // super.onMeasure only runs at the end of this method.
        int subviewsHeight = m_titleLabel.getMeasuredHeight() +
                             m_scoreLayout.getMeasuredHeight() +
                             m_timeBonusSection.getMeasuredHeight() +
                             m_clearBoardBonusSection.getMeasuredHeight() +
                             m_horizontalLine.getMeasuredHeight() +
                             m_totalScoreLayout.getMeasuredHeight() +
                             m_continueButton.getMeasuredHeight();

        // Integer division splits the leftover height into eight equal shares, and seven of them
        // become the gaps above the seven sections. Example: height 1000, margin 20 and children
        // 600 give (1000 - 40 - 600) / 8 = 45, so the title gets 45 + 20 = 65. If the children are
        // taller than the space, the share is negative.
        int fillerHeight = (myHeight - (horizontalMargin * 2) - subviewsHeight) / 8;
        int topPadding = fillerHeight + horizontalMargin;

        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_titleLabel, topPadding);

        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_scoreLayout, fillerHeight);
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_timeBonusSection, fillerHeight);
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_clearBoardBonusSection, fillerHeight);
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_horizontalLine, fillerHeight);
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_totalScoreLayout, fillerHeight);
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_continueButton, fillerHeight);

        // The divider spans the width less 1.5 margins on each side, e.g. width 720 and margin 20
        // give 720 - 60 = 660.
        ViewGroup.LayoutParams horizontalLinePar = m_horizontalLine.getLayoutParams();
        horizontalLinePar.width = (int)(myWidth - (horizontalMargin * 1.5 * 2));

        // Runs last so that the margins and divider width set above are used when the children are
        // measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    //#endregion


}
