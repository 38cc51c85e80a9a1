/*
 * Shows the back of a statistics card: finished-game counts per game type, shapes swiped, boards
 * cleared, and the first stored score for each of three game types. The constructor inflates the
 * layout into this view, binds the annotated fields, connects the three top-score rows to tap
 * handlers and calls update, which reads StatisticsManager and HighScoreManager. Tapping a row
 * logs an analytics event and opens a dialog listing every score of that type. onMeasure spreads
 * the leftover height into top margins for the two headers.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.libalchemy.AlertDialogHelpers;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.RelativeLayoutHelpers;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeOptionsStatisticsBackFragmentView extends RelativeLayout {
    /**
     * Fields marked LayoutOutlet start null and are expected to be filled by the helper call in
     * the constructor; later code uses them without null checks.
     */
    @LayoutOutlet(R.id.card_background_view)
    private CardBackgroundView m_backgroundView = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_close)
    private Button m_closeButton = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_statistics)
    private TextView m_statisticsHeader = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_topscores)
    private TextView m_topScoresHeader = null;

    /**
     * The measured heights of these rows and of both headers are subtracted in onMeasure to find
     * the spare vertical space.
     */
    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_5x5games_layout)
    private LinearLayout m_5x5GamesLayout = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_7x7games_layout)
    private LinearLayout m_7x7GamesLayout = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_timedgames_layout)
    private LinearLayout m_timedGamesLayout = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_shapesswiped_layout)
    private LinearLayout m_shapesSwipedLayout = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_boardscleared_layout)
    private LinearLayout m_boardsClearedLayout = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_5x5games_value)
    private TextView m_5x5GamesValue = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_7x7games_value)
    private TextView m_7x7GamesValue = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_timedgames_value)
    private TextView m_timedGamesValue = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_shapesswiped_value)
    private TextView m_shapesSwipedValue = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_boardscleared_value)
    private TextView m_boardsClearedValue = null;

    /**
     * These three rows are also tap targets that open the full score list for their game type.
     */
    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_5x5topscore_layout)
    private LinearLayout m_5x5TopScoresLayout = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_7x7topscore_layout)
    private LinearLayout m_7x7TopScoresLayout = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_timedtopscore_layout)
    private LinearLayout m_timedTopScoresLayout = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_5x5topscore_name)
    private TextView m_5x5TopScoreName = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_5x5topscore_value)
    private TextView m_5x5TopScoreValue = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_7x7topscore_name)
    private TextView m_7x7TopScoreName = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_7x7topscore_value)
    private TextView m_7x7TopScoreValue = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_timedtopscore_name)
    private TextView m_timedTopScoreName = null;

    @LayoutOutlet(R.id.homeoptionsstatisticsbackfragmentview_timedtopscore_value)
    private TextView m_timedTopScoreValue = null;

    /**
     * Lets the owner attach its own click handling; this class sets no listener on the close
     * button.
     */
    public Button closeButton()
    { return m_closeButton; }

    public HomeOptionsStatisticsBackFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to this view, so inflatedView is this
        // view itself.
        View inflatedView = inflater.inflate(R.layout.view_homeoptionsstatisticsbackfragment, this);
        if(inflatedView == null) Log.e("HomeOptionsStatisticsBackFragmentView", "Invalid view");

        // Must run before the listeners, stroke colour and update below, since each of them uses
        // the outlet fields.
        LayoutHelpers.attachOutletsToViewForObject(inflatedView, this);

        // Each handler fetches scores again when tapped, so the dialog can show scores saved after
        // update last ran.
        m_5x5TopScoresLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        p_5x5Pressed();
                    }
                }
        );

        m_7x7TopScoresLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        p_7x7Pressed();
                    }
                }
        );

        m_timedTopScoresLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        p_timedPressed();
                    }
                }
        );

        m_backgroundView.setStrokeColor(ColorTheme.yellowColor());

        // Values are filled once here; later changes appear only when update is called again.
        update();
    }

    void update()
    {
        // In the layout editor preview the managers are not read, and the text views keep whatever
        // the layout sets.
        if(isInEditMode()) return;

        StatisticsManager statsManager = StatisticsManager.manager();
        // %d needs an integral argument, so these counts must be integer types or formatting
        // throws.
        m_5x5GamesValue.setText(String.format("%d", statsManager.numberOfGamesFinishedOfType(getContext(), GameType._5x5)));
        m_7x7GamesValue.setText(String.format("%d", statsManager.numberOfGamesFinishedOfType(getContext(), GameType._7x7)));
        m_timedGamesValue.setText(String.format("%d", statsManager.numberOfGamesFinishedOfType(getContext(), GameType.Timed)));
        m_shapesSwipedValue.setText(String.format("%d", statsManager.numberOfShapesSwiped(getContext())));
        m_boardsClearedValue.setText(String.format("%d", statsManager.numberOfBoardsCleared(getContext())));

        HighScoreManager scoreManager = HighScoreManager.manager();
        ArrayList<GameScore> scores5x5 = scoreManager.gameScoresForGameType(getContext(), GameType._5x5);
        ArrayList<GameScore> scores7x7 = scoreManager.gameScoresForGameType(getContext(), GameType._7x7);
        ArrayList<GameScore> scoresTimed = scoreManager.gameScoresForGameType(getContext(), GameType.Timed);

        // Only index 0 is shown as the top score; an empty list blanks both name and value so no
        // earlier text remains.
        if(scores5x5.size() > 0) {
            m_5x5TopScoreName.setText(scores5x5.get(0).name());
            m_5x5TopScoreValue.setText(String.format("%d", scores5x5.get(0).score()));
        } else {
            m_5x5TopScoreName.setText("");
            m_5x5TopScoreValue.setText("");
        }

        if(scores7x7.size() > 0) {
            m_7x7TopScoreName.setText(scores7x7.get(0).name());
            m_7x7TopScoreValue.setText(String.format("%d", scores7x7.get(0).score()));
        } else {
            m_7x7TopScoreName.setText("");
            m_7x7TopScoreValue.setText("");
        }

        if(scoresTimed.size() > 0) {
            m_timedTopScoreName.setText(scoresTimed.get(0).name());
            m_timedTopScoreValue.setText(String.format("%d", scoresTimed.get(0).score()));
        } else {
            m_timedTopScoreName.setText("");
            m_timedTopScoreValue.setText("");
        }
    }

    /**
     * Takes the full size from both specs regardless of their mode, then sets header margins
     * before RelativeLayout lays out the children with them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width  = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The child heights read below come from the previous measure pass, because
        // super.onMeasure has not yet run in this call; on the first pass they can all be zero.
        int cardMargin = getResources().getDimensionPixelOffset(R.dimen.card_margin);

        // Leftover vertical space, split into eight equal gaps
        int dY = (height - 2*cardMargin
                            - m_statisticsHeader.getMeasuredHeight()
                            - m_5x5GamesLayout.getMeasuredHeight()
                            - m_7x7GamesLayout.getMeasuredHeight()
                            - m_timedGamesLayout.getMeasuredHeight()
                            - m_shapesSwipedLayout.getMeasuredHeight()
                            - m_boardsClearedLayout.getMeasuredHeight()
                            - m_topScoresHeader.getMeasuredHeight()
                            - m_5x5TopScoresLayout.getMeasuredHeight()
                            - m_7x7TopScoresLayout.getMeasuredHeight()
                            - m_timedTopScoresLayout.getMeasuredHeight() ) / 8;

        // Example: height 1000, cardMargin 20 and child heights summing to 800 give dY = (1000 -
        // 40 - 800) / 8 = 20, so the statistics header gets a 60 px top margin and the top-scores
        // header 60 px. Integer division drops up to 7 px, and if the children exceed the space,
        // dY goes negative.
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_statisticsHeader, cardMargin + 2*dY);
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_topScoresHeader, 3*dY);

        // Runs after the margins are set, so this pass measures and positions the children with
        // them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Logs which row was tapped, then shows every stored 5x5 score in a dialog titled 5x5 with a
     * single OK button.
     */
    private void p_5x5Pressed() {

        FlurryProxy.logEvent("Statistics.TopScorePressed", new HashMap<String, String>() {{
            put("GameType", "5x5");
        }});

        HighScoreManager highScoreManager = HighScoreManager.manager();
        ArrayList<GameScore> scores = highScoreManager.gameScoresForGameType(getContext(), GameType._5x5);

        String msg = p_scoreMessageForScores(scores);

        AlertDialogHelpers.showWithTitleMessageCancelButton(getContext(), "5x5", msg, "OK");
    }

    /**
     * Same flow as p_5x5Pressed, for the 7x7 type.
     */
    private void p_7x7Pressed() {

        FlurryProxy.logEvent("Statistics.TopScorePressed", new HashMap<String, String>() {{
            put("GameType", "7x7");
        }});

        HighScoreManager highScoreManager = HighScoreManager.manager();
        ArrayList<GameScore> scores = highScoreManager.gameScoresForGameType(getContext(), GameType._7x7);

        String msg = p_scoreMessageForScores(scores);

        AlertDialogHelpers.showWithTitleMessageCancelButton(getContext(), "7x7", msg, "OK");
    }

    /**
     * Same flow as p_5x5Pressed, for the timed type.
     */
    private void p_timedPressed() {

        FlurryProxy.logEvent("Statistics.TopScorePressed", new HashMap<String, String>() {{
            put("GameType", "Timed");
        }});

        HighScoreManager highScoreManager = HighScoreManager.manager();
        ArrayList<GameScore> scores = highScoreManager.gameScoresForGameType(getContext(), GameType.Timed);

        String msg = p_scoreMessageForScores(scores);

        AlertDialogHelpers.showWithTitleMessageCancelButton(getContext(), "Timed", msg, "OK");

    }

    /**
     * Writes one numbered line per score in list order, starting at 1. For example, scores 120 and
     * 90 give "1. name 120\n2. name 90\n", ending with a newline. An empty list returns an empty
     * string, so the dialog has no message text.
     */
    private String p_scoreMessageForScores(ArrayList<GameScore> scores) {

        int i = 1;
        StringBuilder builder = new StringBuilder();
        for(GameScore gameScore : scores) {
            builder.append(String.format("%d. %s %d\n", i, gameScore.name(), gameScore.score()));
            i++;
        }

        return builder.toString();
    }
}
