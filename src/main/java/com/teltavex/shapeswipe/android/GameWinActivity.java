package com.teltavex.shapeswipe.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltavex.libalchemy.Color;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.PackageInfoUtilities;
import com.teltavex.libalchemy.RateMe;
import com.teltavex.ram.RAMInterstitialDelegate;
import com.teltavex.ram.RAMManager;

import java.util.HashMap;

/**
 * Activity that shows the high scores, congrats, etc
 */
public class GameWinActivity extends ActivityBase
    implements RAMInterstitialDelegate {
    /**
     * Key for setting datatype when launching this activity via intent
     */
    public static final String GameScoreKey = "GameWinActivity.gameScore";

    @LayoutOutlet(R.id.adViewContainer) private FrameLayout m_adViewContainer;
    @LayoutOutlet(R.id.gamewinactivity_view) private GameWinActivityView m_rootView = null;
    private GameScore m_gameScore = null;
    private GameWinActivityHighScoresAdapter m_listAdapter = null;
    private Intent m_intentPostAd = null;

    /**
     * Setup this view with a GameScore object. Can be used when we don't have an intent to call
     * startActivity() or startActivityForResult(). Make sure to call this before onResume
     */
    public void setGameScore(GameScore gameScore)
    {
        // Needs outlets attached and m_listAdapter created first, and gameScore must be non-null
        // because its type is read at once.
        m_gameScore = gameScore;
        m_rootView.gameTypeLabel().setText(gameScore.gameType().toString());
        m_rootView.totalScoreLabel().setText(String.format("%d", m_gameScore.score()));

        // Cleared first so repeated calls replace the list instead of appending to it.
        m_listAdapter.clear();
        m_listAdapter.addAll(HighScoreManager.manager().gameScoresForGameType(this, gameScore.gameType()));
        Color color = ColorTheme.greenColor();

        // change any color stuff needed for blue games, like timed
        m_rootView.totalScoreTitleLabel().setText("Total Score");
        if (gameScore().gameType() == GameType.Timed) {
            color = ColorTheme.blueColor();
            m_rootView.totalScoreTitleLabel().setText("Score");
        }
        m_rootView.scoresBackgroundView().setStrokeColor(color);
        m_rootView.summaryBackgroundView().setStrokeColor(color);

        // Set before the notify, because getView reads the last score for every row it draws.
        m_listAdapter.setLastScore(m_gameScore);
        m_listAdapter.notifyDataSetChanged();

        // always count a setGameScore as a win
        RateMe.rateMe().addOneToScore(this);
    }

    /**
     * Return the game score we're showing, which might be null for a long time until we deserialize something
     */
    public GameScore gameScore() {
        return m_gameScore;
    }

    public GameWinActivity()
    {
        super(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_win);
        // Must run before setGameScore, which writes to m_rootView.
        LayoutHelpers.attachOutletsForActivity(this);

        // Created before setGameScore, which clears and fills it.
        m_listAdapter = new GameWinActivityHighScoresAdapter(this);

        // set the game score we want to show
        setGameScore((GameScore)getIntent().getSerializableExtra(GameWinActivity.GameScoreKey));

        m_rootView.playAgainButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_playAgainPressed();
            }
        });
        m_rootView.homeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_homePressed();
            }
        });
        m_rootView.scoresListView().setAdapter(m_listAdapter);

        //
        // setup the ad view
        //
        final View adView = RAMManager.manager().createBannerViewForActivity(this);
        // Null when no banner is available; the container then stays empty.
        if (adView != null)
        {
            adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            m_adViewContainer.addView(adView);
        }
    }

    @Override
    protected void onStart()
    {
        // Checked before super.onStart so the prompt is raised as the screen starts.
        if (RateMe.rateMe().shouldShowRateMe(this)) {
            final PackageInfo packageInfo = PackageInfoUtilities.applicationPackageInfoForActivity(this);
            // Falls back to "??" when package info can't be read.
            final String versionName = packageInfo != null ? packageInfo.versionName : "??";
            final String emailDesc = String.format("%s Feedback (rateme) - %s", Config.AppName, versionName);
            RateMe.rateMe().showDefaultAlert(this, "support@mail.example", emailDesc, Config.AppName,
                Config.PackageName);
        }
        super.onStart();
    }

    @Override
    public void onBackPressed()
    {
        // When the base class does not consume the press, back behaves like Play Again.
        if (!super.handleOnBackPressed()) {
            // handle the back press ourselves
            p_playAgainPressed();
        }
    }

    @Override
    public void ramInterstitialDidClose()
    {
        // Null when no navigation is pending, so an ad closing for other reasons does nothing.
        if (m_intentPostAd == null) {
            return;
        }
        // go straight to the next activity
        startActivity(m_intentPostAd);
        // Cleared so a second close callback can't start the activity again.
        m_intentPostAd = null;
    }

    private void p_playAgainPressed()
    {
        SoundManager.playSoundWithID(this, SoundID.ButtonClick);
        FlurryProxy.logEvent("GameWin.PlayAgainPressed", new HashMap<String, String>() {{
            put("GameType", m_gameScore.gameType().toString());
        }});

        p_showAdIfNeededAndContinueWithActivity(GameActivity.class);
    }

    private void p_homePressed()
    {
        SoundManager.playSoundWithID(this, SoundID.ButtonClick);
        FlurryProxy.logEvent("GameWin.HomePressed", new HashMap<String, String>() {{
            put("GameType", m_gameScore.gameType().toString());
        }});

        p_showAdIfNeededAndContinueWithActivity(MainActivity.class);
    }

    /**
     * Generic method for showing an ad if needed, and then going to the given activity once they dismiss the ad
     * @param gotoActivity GameActivity.class or MainActivity.class
     */
    private void p_showAdIfNeededAndContinueWithActivity(Class gotoActivity)
    {
        if (gotoActivity == MainActivity.class) {
            m_intentPostAd = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses an instance already in the task and finishes the activities above
            // it, including this one.
            m_intentPostAd.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else if (gotoActivity == GameActivity.class) {
            m_intentPostAd = new Intent(this, GameActivity.class);
            m_intentPostAd.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // handle settings up game for the next activity
            m_intentPostAd.putExtra(GameActivity.IsTimedKey, m_gameScore.gameType() == GameType.Timed);
        }

        // try to display an ad for the current activity
        if (!RAMManager.manager().displayInterstitialForActivity(this)) {
            // no ads are loaded, so just do the normal start new activity now
            startActivity(m_intentPostAd);
            // Started directly here, so clear it; otherwise ramInterstitialDidClose starts it once
            // the ad is dismissed.
            m_intentPostAd = null;
        }
    }
}
