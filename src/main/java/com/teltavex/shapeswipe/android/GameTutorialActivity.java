/*
 * Runs the tutorial before a game. It shows tutorial pages one at a time in a fragment container,
 * then starts GameActivity timed or untimed, as the launching intent asks. Pages change through
 * transitionToPage, which fades the container out, swaps the fragment and fades it back in. The
 * finish path, doneWithTutorial, and the skip button both mark the tutorial as shown, log why it
 * ended and launch the game; the back button only finishes the activity. A banner ad is added when
 * one can be created.
 */
package com.teltavex.shapeswipe.android;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.ram.RAMManager;

import java.util.HashMap;

public class GameTutorialActivity extends ActivityBase
{
    public static final String IsTimedKey = "GameTutorialActivity.isTimed";

    @LayoutOutlet(R.id.adViewContainer)
    private FrameLayout m_adViewContainer = null;

    @LayoutOutlet(R.id.gametutorialactivity_rootview)
    private GameTutorialActivityView m_rootView = null;

    private boolean m_gameShouldBeTimed = false;

    /**
     * Set in onStop, so doneWithTutorial does nothing while the activity is stopped. onStart
     * clears it until the tutorial has ended, so a return from the game does not start another.
     */
    private boolean m_leftScreen = false;

    public GameTutorialActivity() {
        super(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_tutorial);
        LayoutHelpers.attachOutletsForActivity(this);

        // Defaults to untimed when the extra is absent.
        m_gameShouldBeTimed = getIntent().getBooleanExtra(IsTimedKey, false);

        m_rootView.backButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                p_backPressed();
            }
        });

        m_rootView.skipTutorialButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                p_skipTutorialPressed();
            }
        });

        // page 1
        GameTutorialPage1Fragment frag = new GameTutorialPage1Fragment();
        p_switchToPage(frag);

        View adView = RAMManager.manager().createBannerViewForActivity(this);
        // A null result leaves the ad container empty.
        if (adView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adView.setLayoutParams(params);
            m_adViewContainer.addView(adView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!SettingsManager.manager().hasTutorialBeenShown(this)) {
            m_leftScreen = false;
        }
    }

    @Override
    protected void onStop() {
        m_leftScreen = true;
        super.onStop();
    }

    public void transitionToPage(final GameTutorialPageFragment page) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(m_rootView.fragmentContainer(), "alpha", 1f, 0f);
        // Each fade lasts 330 ms, so a full page change takes about 660 ms.
        oa.setDuration(330);
        oa.addListener(new AnimatorCompletionListener() {

            @Override
            public void onAnimationCompleted(Animator animator, boolean wasCancelled) {
                p_switchToPage(page);
                // Forces the queued add to run now, so the new page is already in the container
                // when it fades back in.
                getSupportFragmentManager().executePendingTransactions();

                ObjectAnimator oa = ObjectAnimator.ofFloat(m_rootView.fragmentContainer(), "alpha", 0f, 1f);
                oa.setDuration(330);
                oa.start();
            }
        });
        oa.start();
    }

    public void doneWithTutorial() {
        // Skipped while stopped, so a tutorial finishing in the background does not launch a game.
        if (!m_leftScreen) {
            FlurryProxy.logEvent("TutorialEnded", new HashMap<String, String>() {{
                put("Reason", "Finished");
            }});

            // Marked before the game starts, so a later onStart leaves m_leftScreen set and this
            // method does nothing on a return.
            SettingsManager.manager().setHasTutorialBeenShown(this, true);

            Intent intent = new Intent(this, GameActivity.class);
            intent.putExtra(GameActivity.IsTimedKey, m_gameShouldBeTimed);
            startActivity(intent);
        }
    }

    private void p_backPressed() {
        SoundManager.playSoundWithID(this, SoundID.ButtonClick);
        finish();
    }

    private GameTutorialPageFragment m_currentPage = null;
    /**
     * On the first call from onCreate there is no current page, so only the add runs.
     */
    private void p_switchToPage(GameTutorialPageFragment page) {
        if (m_currentPage != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(m_currentPage);
            transaction.commit();
        }

        // Runs the removal at once, so the old page is gone before the new one is added to the
        // same container.
        getSupportFragmentManager().executePendingTransactions();

        m_currentPage = page;
        // The page gets its reference back to this activity before it is attached.
        m_currentPage.setGameTutorialActivity(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.gametutorial_fragmentcontainer, page);
        transaction.commit();
    }

    private void p_skipTutorialPressed() {
        SoundManager.playSoundWithID(this, SoundID.ButtonClick);

        SettingsManager.manager().setHasTutorialBeenShown(GameTutorialActivity.this, true);

        FlurryProxy.logEvent("TutorialEnded", new HashMap<String, String>() {{
            // The logged reason names the class of the page on screen when skip was tapped;
            // onCreate sets the first page, so m_currentPage is not null here.
            put("Reason", String.format("Skip-%s", m_currentPage.getClass().toString()));
        }});

        Intent intent = new Intent(GameTutorialActivity.this, GameActivity.class);
        intent.putExtra(GameActivity.IsTimedKey, m_gameShouldBeTimed);
        startActivity(intent);
    }
}
