/*
 * Shows the new-high-score screen. It reads a GameScore from the launching intent, fills the
 * EnterNameActivityView labels from it and lets the player type a name. Both the done button and
 * the Enter key lead to p_donePressed. After the first layout pass, a half-second timer fires two
 * star fireworks beside the game type label and plays the new-score sound. When the name is not
 * empty, the score is named, stored in the high-score table and handed to GameWinActivity, and
 * this screen finishes; the back button does nothing in the meantime.
 */
package com.teltavex.shapeswipe.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.libalchemy.Firework;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.UITimer;
import com.teltavex.libalchemy.ViewHelpers;

public class EnterNameActivity extends ActivityBase
{
    /**
     * Intent extra key under which the launching intent must carry a Serializable GameScore;
     * onCreate reads it back with getSerializableExtra.
     */
    public static final String GameScoreKey = "EnterNameActivity.gameScore";

    /**
     * Both outlets stay null until LayoutHelpers.attachOutletsForActivity fills them in onCreate,
     * so nothing may touch them before setContentView and that call have run.
     */
    @LayoutOutlet(R.id.entername_top)
    private RelativeLayout m_topLevelView = null;
    @LayoutOutlet(R.id.entername_root)
    private EnterNameActivityView m_rootView = null;

    /**
     * The score shown on this screen; p_donePressed sets its name and table position before it is
     * passed on to GameWinActivity.
     */
    private GameScore m_gameScore = null;

    /**
     * Copies the score into the view's labels and picks the card style by game type; it
     * dereferences both the score and the root view, so it needs a non-null score and attached
     * outlets. The table position is zero-based, hence the +1: position 0 shows "#1 High Score!"
     * and position 4 shows "#5 High Score!".
     */
    public void setGameScore(GameScore gameScore)
    {
        m_gameScore = gameScore;

        m_rootView.highScorePositionLabel().setText(String.format("#%d High Score!", m_gameScore.positionOfHighScore()+1));

        m_rootView.totalScoreValueLabel().setText(String.format("%d", m_gameScore.score()));

        m_rootView.gameTypeLabel().setText(m_gameScore.gameType().toString());

        // Timed games get a blue card stroke and the title "Score"; every other game type gets
        // green and "Total Score".
        if (m_gameScore.gameType() == GameType.Timed)
        {
            m_rootView.backgroundView().setStrokeColor(ColorTheme.blueColor());
            m_rootView.totalScoreTitleLabel().setText("Score");
        }
        else
        {
            m_rootView.backgroundView().setStrokeColor(ColorTheme.greenColor());
            m_rootView.totalScoreTitleLabel().setText("Total Score");
        }

    }

    public GameScore gameScore() { return m_gameScore; }

    public EnterNameActivity()
    {
        super(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_name);

        // The layout must be inflated by setContentView before the outlets are bound, and the
        // outlets must be bound before setGameScore writes to the labels.
        LayoutHelpers.attachOutletsForActivity(this);

        // If the extra is missing, a null GameScore reaches setGameScore, which dereferences it
        // straight away.
        setGameScore((GameScore)getIntent().getSerializableExtra(GameScoreKey));

        m_rootView.enterNameField().setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                // Only a real Enter key event triggers done; editor actions that arrive with a
                // null KeyEvent are ignored. Returning false lets the field's default handling
                // carry on.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    p_donePressed();
                }

                return false;
            }
        });

        m_rootView.enterNameField().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

                // Nothing here.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Keeps the done button in step with the field after each edit; the initial
                // enabled state, for the prefilled name, is set by EnterNameActivityView's
                // constructor before this watcher is added.
                if (s.length() <= 0)
                {
                    m_rootView.doneButton().setEnabled(false);
                }
                else
                {
                    m_rootView.doneButton().setEnabled(true);
                }
            }
        });


        m_rootView.doneButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                p_donePressed();
            }
        });

        // Need to render the view first and THEN start animating in coordinates for above sequence.
        m_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Waiting for a global layout means gameTypeLabel has a real position and width
                // before its corner points are converted. The listener removes itself below, so
                // the timer, fireworks and sound run once, half a second after the first layout.
                UITimer.scheduledTimerWithTimeInterval(0.5, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int topBarMargin = getResources().getDimensionPixelSize(R.dimen.entername_firework_margin_top);
                        int sidebarMargin = getResources().getDimensionPixelSize(R.dimen.card_margin_2);

                        // Both points lie topBarMargin below the top of gameTypeLabel, inset by
                        // sidebarMargin from its left and right edges, and are converted into
                        // m_topLevelView coordinates, where the fireworks are drawn.
                        Point leftPoint = ViewHelpers.convertPointFromChildOf(m_topLevelView, m_rootView.gameTypeLabel(), new Point(sidebarMargin, topBarMargin) );
                        Point rightPoint = ViewHelpers.convertPointFromChildOf(m_topLevelView, m_rootView.gameTypeLabel(), new Point(m_rootView.gameTypeLabel().getWidth()-sidebarMargin, topBarMargin) );

                        Bitmap starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.firework_star );
                        // Star size is a sixteenth of the top-level width; for example, a width of
                        // 1080 px gives (int)(67.5) = 67 px. The two spread arguments after the
                        // count of 12 also scale with that width.
                        int firework_size = (int)(m_topLevelView.getWidth()*0.0625f);

                        Firework.animateFirework(m_topLevelView, null, leftPoint, firework_size, firework_size, 12, m_topLevelView.getWidth()*0.105f, m_topLevelView.getWidth()*0.17249998f, starBitmap, null);
                        Firework.animateFirework(m_topLevelView, null, rightPoint, firework_size, firework_size, 12, m_topLevelView.getWidth()*0.105f, m_topLevelView.getWidth()*0.17249998f, starBitmap, null);

                        SoundManager.playSoundWithID(EnterNameActivity.this, SoundID.NewScore);
                    }
                });

                m_rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this); // Consume layout listener.

            }
        });

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }


    @Override
    public void onBackPressed()
    {
        // Do nothing. Don't allow the back button to work while the name entry is active.
    }

    /**
     * Does nothing for an empty name. Otherwise the name is set on the score first, so the stored
     * copy carries it, and is remembered as the default for the next high score.
     */
    private void p_donePressed()
    {
        String name = m_rootView.enterNameField().getText().toString();

        if (name != null && name.length() > 0)
        {
            SoundManager.playSoundWithID(EnterNameActivity.this, SoundID.ButtonClick);

            m_gameScore.setName(name);

            // Set this name to be the last one the player used whenever their name gets saved to any game score.
            SettingsManager.manager().setLastHighScoreName(EnterNameActivity.this, name);

            // addScoreToGameType returns the place the score took in that game type's table. It is
            // written back onto m_gameScore so GameWinActivity receives the final position.
            int placeOfScore = HighScoreManager.manager().addScoreToGameType(EnterNameActivity.this, m_gameScore, m_gameScore.gameType());

            m_gameScore.setPositionOfHighScore(placeOfScore);

            TrophyManager.manager().highscoreRecorded();

            p_gotoGameWon();
        }
    }

    private void p_gotoGameWon()
    {
        // finish() takes this screen off the back stack, so it cannot be returned to.
        Intent intent = new Intent(this, GameWinActivity.class);

        intent.putExtra(GameWinActivity.GameScoreKey, m_gameScore);
        startActivity(intent);

        finish();
    }

}
