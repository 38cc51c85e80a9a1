/*
 * Runs one round of the shape-swiping game screen, from picking a game type through showing the
 * result and handing off the score. After onStart, the first layout pass calls p_viewDidAppear,
 * which slides in a chooser fragment. The chooser's delegate callback sets m_currentGameType,
 * slides the chooser out, then builds a new Game and gives it to the board view. The Game and the
 * board view call back here to refresh the score label, the progress bar and the hint countdown.
 * When moves run out, a result fragment appears; continuing from it records statistics and
 * trophies and starts either the win activity or the name-entry activity with a GameScore.
 */
package com.teltavex.shapeswipe.android;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.UITimer;
import com.teltavex.ram.RAMManager;
import com.teltavex.shapeswipe.android.libShapeSwipe.Game;
import com.teltavex.shapeswipe.android.libShapeSwipe.GameDelegate;
import com.teltavex.shapeswipe.android.libShapeSwipe.ScoreTable;
import com.teltavex.shapeswipe.android.libShapeSwipe.TilePosition;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the delegate for the board view, the Game and the four chooser and result fragments, so
 * every callback lands here and works on the UI state held in these fields.
 */
public class GameActivity extends ActivityBase implements BoardViewDelegate, GameDelegate, GameChooseTypeFragmentDelegate, GameTimedChooseTypeFragmentDelegate, GameResultFragmentDelegate, GameTimedResultFragmentDelegate {
	/**
	 * Intent extra key read in onCreate. True selects the timed chooser and the blue theme; absent
	 * or false selects the normal chooser and the green theme.
	 */
	public static final String IsTimedKey = "GameActivity.isTimed";
	
	/**
	 * The four outlet fields are filled by LayoutHelpers.attachOutletsForActivity in onCreate, so
	 * they are null until setContentView and that call have both run.
	 */
	@LayoutOutlet(R.id.game_fragmentcontainer)
	RelativeLayout m_fragmentContainer;
	@LayoutOutlet(R.id.game_rootview)
    GameMainView m_rootView;
	@LayoutOutlet(R.id.game_fadeview)
	View m_fadeView;
	@LayoutOutlet(R.id.adViewContainer)
	FrameLayout m_adViewContainer;
	
	/**
	 * Current round. It is null until a type is chosen and the chooser's slide-out completes, and
	 * p_returnToGameViewControllerAndStartNewGameWithSegue sets it back to null.
	 */
	private Game m_game = null;
	
	/**
	 * Unknown means no type has been chosen yet. p_viewDidAppear shows a chooser only in that
	 * state, and onResume restores the type label only outside it.
	 */
	private GameType m_currentGameType = GameType.Unknown;
	
	/**
	 * Copied from the intent in onCreate and never changed afterwards.
	 */
	private boolean m_shouldBeTimed = false;
	/**
	 * One-shot countdown that shows hints after the configured idle time; it is restarted after
	 * every move and every new game.
	 */
	private UITimer m_hintTimer = null;
	/**
	 * Repeating 0.3 s timer that exists between onStart and onStop; it drives the progress bar
	 * only in timed games.
	 */
	private UITimer m_updateProgressTimer = null;
	/**
	 * Set by p_presentAsChildFragmentBannerWithCompletion and cleared by
	 * p_dismissAsChildFragmentBannerWithCompletion. While it is true, a later onStart layout pass
	 * does not stack a second chooser; the fade variants leave it unchanged.
	 */
	private boolean m_bannerChildDisplayed = false;
	
	public GameActivity() {
		super(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent ();
		// A missing intent keeps the untimed default.
		if (intent != null) {
			m_shouldBeTimed = intent.getBooleanExtra(GameActivity.IsTimedKey, false);
		}
		
		setContentView(R.layout.activity_game);
		
		// Must follow setContentView, because the outlets are looked up in the inflated layout;
		// every m_ view used below depends on this call.
		LayoutHelpers.attachOutletsForActivity(this);
		
		m_rootView.boardView ().setDelegate (this);
		m_rootView.backButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				p_backPressed ();	
			}
		});
		
		View bannerView = RAMManager.manager().createBannerViewForActivity(this);
		// A null view means no banner is available, and the container is then left empty.
		if (bannerView != null) {
			bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        m_adViewContainer.addView(bannerView);	
		}
	}
	
	@Override
    protected void onStart() {
		// Set text content
		m_rootView.gameTypeLabel().setText ("");
		// The label and score start blank and at 0 on each start; onResume, which runs after
		// onStart, restores the type label once a type is known.
		this.p_setScoreLabelAmount(0);
		
		// Set theme colors
		int progressDrawable = m_shouldBeTimed ? R.drawable.progress_bar_blue : R.drawable.progress_bar_green;
		int bottomBarDrawable = m_shouldBeTimed ? R.drawable.bottom_bar_blue : R.drawable.bottom_bar_green;
		// The timed flag picks matching drawables for the top and bottom bars and a matching
		// progress colour.
		m_rootView.topBarImageView().setImageDrawable(getResources().getDrawable(progressDrawable));
		m_rootView.bottomBarImageView().setImageDrawable(getResources().getDrawable(bottomBarDrawable));
		if (m_shouldBeTimed) {
			m_rootView.setProgressViewColor(ColorTheme.blueColor());
		}
		else {
			m_rootView.setProgressViewColor(ColorTheme.greenColor());
		}
		
		// Schedule progress updates
		m_updateProgressTimer = UITimer.scheduledTimerWithTimeInterval(0.3f, new Runnable() {
            @Override
            public void run() {
                // Only timed games use this path; normal games update the bar on each move
                // instead. A remaining time of 30 sets the bar to 30 / 60 = 0.5.
                if (m_currentGameType == GameType.Timed && m_game != null) {
                	double timeRemaining = m_game.timeRemaining();
                	// A negative remaining time is clamped so the bar rests at 0 instead of going
                	// below it.
                	if (timeRemaining < 0) timeRemaining = 0;
                	float percent = (float)(timeRemaining / 60.0);
                	GameActivity.this.p_setProgressPercentAnimated(percent, true);
                }
            }
        }, true);
		
		// Attach view inflation callback
		ViewTreeObserver observer = m_rootView.getViewTreeObserver();
        // The listener removes itself after the first global layout, so p_viewDidAppear runs once
        // per onStart. At that point the root view has measured sizes, which the slide animations
        // read.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	GameActivity.this.p_viewDidAppear();
            	m_rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
		
		super.onStart ();
    }
	
	@Override
    protected void onStop() {
		// Stopping the game and the progress timer here pairs with onStart, which schedules a new
		// timer on the next start.
		if (m_game != null) {
			m_game.stop();
		}
		
		m_updateProgressTimer.invalidate();
		m_updateProgressTimer = null;
		
		super.onStop();
    }
	
	@Override
	protected void onDestroy() {
		// Stop timers
		if (m_hintTimer != null) {
			// Both timers are nulled after invalidation, so a later stop path skips them.
			m_hintTimer.invalidate();
			m_hintTimer = null;
		}
		if (m_updateProgressTimer != null) {
			m_updateProgressTimer.invalidate();
			m_updateProgressTimer = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pause and resume are forwarded to the Game; on resume the score label is also refreshed,
		// because onStart reset it to 0.
		if (m_game != null) {
			m_game.onPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (m_game != null) {
			m_game.onResume();
			this.p_updateScore ();
		}
		
		if (m_currentGameType != GameType.Unknown) {
			m_rootView.gameTypeLabel().setText (m_currentGameType.toString ());
		}
	}
	
	// Game delegate
	@Override
	public void gameRanOutOfMoves(final Game game) {
		// Swipes stop at once, but the result fragment and the win sound arrive only after a 0.4 s
		// timer.
		m_rootView.boardView ().stopAllowingSwipes ();
		
		StatisticsManager.manager().gameFinishedOfType(this, m_currentGameType);
		// Every finished game is counted by type; the board-cleared statistic is recorded only
		// when zero shapes remain.
		if (game.shapesRemainingOnGameEnd () == 0) {
			StatisticsManager.manager().gameFinishedWithBoardCleared(this);
		}
		
		// Timed results slide in from the side over a fading backdrop; every other type rises from
		// the bottom.
		if (m_currentGameType == GameType.Timed) {
			final GameTimedResultFragment frag = new GameTimedResultFragment();
			frag.setGameWithGameType (game, m_currentGameType);
			frag.setDelegate(this);

			UITimer.scheduledTimerWithTimeInterval(0.4f, new Runnable() {
				@Override
				public void run() {
					SoundManager.playSoundWithID(GameActivity.this, SoundID.Win);
					GameActivity.this.p_presentAsChildFragmentBannerWithFadeWithCompletion(frag, null);
				}
			});
		}
		else {
			final GameResultFragment frag = new GameResultFragment();
			frag.setGameWithGameType (game, m_currentGameType);
			frag.setDelegate(this);

			UITimer.scheduledTimerWithTimeInterval(0.4f, new Runnable() {
				@Override
				public void run() {
					SoundManager.playSoundWithID(GameActivity.this, SoundID.Win);
					GameActivity.this.p_presentAsChildFragmentWithCompletion(frag, null);
				}
			});
		}
	}
	
	@Override
	public void gameUpdatedBoardScore(Game game) {
		this.p_updateScore ();
	}
	
	@Override
	public void gameDidPerformMove(Game game) {
		// Timed games leave the bar to the repeating timer from onStart; for other types the bar
		// follows the tiles remaining.
		if (m_currentGameType != GameType.Timed) {
			this.p_updateProgressForNormalGameAnimated(true);
		}
		// Each move clears any visible hint and restarts the countdown to the next one.
		p_stopAllHints();
		p_restartHintTimer();
	}
	
	// GameChooseTypeFragment related methods
	@Override
	public void gameChooseFragmentWantsToPlayGameType(GameChooseTypeFragment fragment, GameType gameType) {
		// Swipes are enabled and the label set right away, but the new Game is built only once the
		// 200 ms slide-out has completed.
		m_rootView.boardView ().allowSwipes ();
		
		m_currentGameType = gameType;
    	m_rootView.gameTypeLabel ().setText (gameType.toString ());
    	this.p_dismissAsChildFragmentBannerWithCompletion(fragment, new AnimationCompletion() {
			@Override
			public void didComplete() {
				// The board is square, boardSize by boardSize, holding the type's tile count.
				GameActivity.this.p_resetGameWithWidthHeightNumberOfTiles(m_currentGameType.boardSize(), m_currentGameType.boardSize(), m_currentGameType.amountOfTiles());
				// The 0.1 s delay lets the new game take its place before the bar animates to its
				// share of remaining tiles.
				UITimer.scheduledTimerWithTimeInterval(0.1, new Runnable() {
					@Override
		            public void run() {
		            	GameActivity.this.p_updateProgressForNormalGameAnimated(true);
		            }
		        });
			}
		});
	}
	
	// GameTimedChooseTypeFragment related methods
	@Override
	public void gameTimedChooseTypeViewControllerDidStart(
			GameTimedChooseTypeFragment fragment) {
		// Follows the same sequence as the normal chooser, but the type is fixed to Timed and no
		// progress update is scheduled, because the repeating timer drives the bar.
		m_rootView.boardView ().allowSwipes ();
		m_currentGameType = GameType.Timed;
    	m_rootView.gameTypeLabel ().setText (m_currentGameType.toString ());
    	this.p_dismissAsChildFragmentBannerWithCompletion(fragment, new AnimationCompletion() {
			@Override
			public void didComplete() {
				GameActivity.this.p_resetGameWithWidthHeightNumberOfTiles(m_currentGameType.boardSize(), m_currentGameType.boardSize(), m_currentGameType.amountOfTiles());
			}
		});
	}
	
	// GameResultFragment related methods
	@Override
	public void gameResultViewControllerDidContinue(GameResultFragment fragment) {
		// Statistics and navigation run only after the result card has slid down and its fragment
		// has been removed.
		this.p_dismissAsChildFragmentWithCompletion(fragment, new AnimationCompletion() {
			@Override
			public void didComplete() {
				GameScore score = new GameScore ();
		    	score.setName(null);
		    	// Normal games record overallScore, whereas the timed path records boardScore.
		    	score.setScore(m_game.overallScore ());
		    	score.setGameType(m_currentGameType);
		    	
		    	// The position is negative when the score would not enter the high-score list, 0
		    	// for the top spot and positive for a lower place. It selects both the logged
		    	// label and the next activity.
		    	score.setPositionOfHighScore(HighScoreManager.manager().positionOfScoreIfAddedForGameType(GameActivity.this, score, m_currentGameType));
		    	
		    	// The reference is the points ScoreTable gives for a time of 0 on this board's
		    	// width and height; a timeBonusScore equal to it earns the best-time trophy.
		    	ScoreTable.PointsWithBucket maxTimeBucket = ScoreTable.pointsForTimeWithBoardWidthHeight (0, m_game.board ().width(), m_game.board().height());
		    	if (m_game.timeBonusScore () == maxTimeBucket.points) {
		    		TrophyManager.manager ().gameGotBestTimeBonusForGameType(m_currentGameType);
		    	}
		    	
		    	// Log for statistics
		    	String eventName = String.format("GameComplete.%s", m_currentGameType.toString());
		    	final String highScoreName;
		    	if (score.positionOfHighScore() == 0) {
		    		highScoreName = "Top Score";
		    	}
		    	else if (score.positionOfHighScore() >= 0) {
		    		highScoreName = "High Score";
		    	}
		    	else {
		    		highScoreName = "No Score";
		    	}
		    	
		    	final String enabled = SettingsManager.manager().hintTime(GameActivity.this).toString();
		    	// Bucket by 500 points
		    	final int scoreBucket = (score.score() / 500) * 500;
		    	// Double-brace initialization builds the parameter map from the final locals and
		    	// from the game's end-of-round values.
		    	FlurryProxy.logEvent(eventName, new HashMap<String, String>() {
					{ put("HighScore", highScoreName); put("HintsEnabled", enabled); put("Score500", Integer.toString(scoreBucket)); 
						put("TimeBonusBucket", Integer.toString(m_game.timeBonusSecondsRemainingOnGameEnd())); put("ShapesRemain", Integer.toString(m_game.shapesRemainingOnGameEnd()));}
				});
		    	
		    	boolean boardWasCleared = m_game.shapesRemainingOnGameEnd() == 0;
				TrophyManager.manager().gameCompletedOfTypeWithScoreWithClearBoard(m_currentGameType, score, boardWasCleared);
				
				// Scores that place go to name entry; all others go straight to the win screen.
				if (score.positionOfHighScore() < 0) {
					p_gotoGameWinWithScore (score);
				}
				else {
					p_gotoEnterNameWithScore (score);
				}
			}
		});
	}
	
	// GameTimedResultFragment related methods
	@Override
	public void gameTimedResultFragmentDidContinue(
			GameTimedResultFragment fragment) {
		// Uses the fade dismissal to match the fade presentation from gameRanOutOfMoves.
		this.p_dismissAsChildFragmentBannerWithFadeWithCompletion(fragment, new AnimationCompletion() {
			@Override
			public void didComplete() {
				GameScore score = new GameScore ();
		    	score.setName(null);
		    	score.setScore(m_game.boardScore());
		    	score.setGameType(m_currentGameType);
		    	
		    	score.setPositionOfHighScore(HighScoreManager.manager().positionOfScoreIfAddedForGameType(GameActivity.this, score, m_currentGameType));
		    	
		    	// Timed rounds always report a board that was not cleared to the trophy manager.
		    	TrophyManager.manager().gameCompletedOfTypeWithScoreWithClearBoard(m_currentGameType, score, false);
		    	
				// Log for statistics
		    	String eventName = String.format("GameComplete.%s", m_currentGameType.toString());
		    	final String highScoreName;
		    	if (score.positionOfHighScore() == 0) {
		    		highScoreName = "Top Score";
		    	}
		    	else if (score.positionOfHighScore() >= 0) {
		    		highScoreName = "High Score";
		    	}
		    	else {
		    		highScoreName = "No Score";
		    	}
		    	
		    	final String enabled = SettingsManager.manager().hintTime(GameActivity.this).toString();
		    	// Bucket by 500 points
		    	final int scoreBucket = (score.score() / 500) * 500;
		    	// Timed events carry only three fields and omit the time-bonus and
		    	// shapes-remaining fields that normal events include.
		    	FlurryProxy.logEvent(eventName, new HashMap<String, String>() {
					{ put("HighScore", highScoreName); put("HintsEnabled", enabled); put("Score500", Integer.toString(scoreBucket)); }
				});
				
				if (score.positionOfHighScore() < 0) {
					p_gotoGameWinWithScore (score);
				}
				else {
					p_gotoEnterNameWithScore (score);
				}
			}
		});
	}
	
	// Board view delegate
	@Override
    public void boardViewDidUpdateTemporaryScore(BoardView view) {
		// The board view calls this whenever its temporary score changes, so the label shows
		// committed plus pending points.
		this.p_updateScore();
    }
	
	@Override
	public GameType gameType() {
		// Reports Unknown until a chooser callback sets the type.
		return m_currentGameType;
	}
	
    // Private methods
	private void p_backPressed () {
		// Plays the click and finishes at once, with no confirmation; onStop then stops any
		// running game.
		SoundManager.playSoundWithID(GameActivity.this, SoundID.ButtonClick);
		
		finish();
	}
	
	private void p_returnToGameViewControllerAndStartNewGameWithSegue () {
		// Clears the round and snaps the bar to full without animation. Because the type becomes
		// Unknown, the next p_viewDidAppear would offer a chooser again.
		m_game = null;
    	m_currentGameType = GameType.Unknown;
    	m_rootView.boardView ().setGame (null);
    	this.p_setProgressPercentAnimated(1.0f, false);
	}
	
	private void p_resetGameWithWidthHeightNumberOfTiles (int width, int height, int tiles) {
		// m_currentGameType must be set before this call, because both the timed flag and the
		// logged type come from it.
		boolean timedGame = m_currentGameType == GameType.Timed;
		
		FlurryProxy.logEvent("Game.TypeSelected", new HashMap<String, String>() {
			{ put("GameType", m_currentGameType.toString()); }
		});
		
    	// The Game draws shapes using BoardTileShapeInfo's probabilities, and its delegate is this
    	// activity, so moves, score changes and game end call back here.
    	m_game = new Game (width, height, 4, 4, tiles, timedGame, BoardTileShapeInfo.shapeProbabilities());
    	m_game.setDelegate(this);
    	
    	m_rootView.boardView ().setGame(m_game);
		
        // Hints from any earlier board are cleared and the countdown starts fresh for the new
        // game.
        p_stopAllHints ();
    	p_restartHintTimer ();
	}
	
	/**
	 * Adds the fragment, places the container below the score card area, and animates it up from
	 * the bottom over 500 ms while the backdrop fades in.
	 */
	private void p_presentAsChildFragmentWithCompletion(Fragment frag, final AnimationCompletion completion) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(R.id.game_fragmentcontainer, frag);
		fragmentTransaction.commit();
	
		// The backdrop is made visible at alpha 0 so the fade starts from transparent; the
		// dismissal hides it again.
		m_fadeView.setVisibility(View.VISIBLE);
		m_fadeView.setAlpha(0.0f);
		
		m_fragmentContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
		    {
		    	addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		        
		    	// Example: a root height of 1000, a card height of 400 and an ad space of 100
		    	// leave 500, and 500 × 0.66 truncates to a top margin of 330.
		    	int height = m_rootView.getHeight();
			    height -= GameActivity.this.getResources().getDimensionPixelSize(R.dimen.score_card_card_height);
			    height -= GameActivity.this.getResources().getDimensionPixelSize(R.dimen.score_card_ad_space_height);
			    topMargin = (int)(height * 0.66);
		    }
		});
		
		float screenHeight = m_rootView.getMeasuredHeight();
		// The container starts a full root-view height below its place, so the card slides in from
		// off screen.
		ObjectAnimator translateAnim = ObjectAnimator.ofFloat(m_fragmentContainer, "translationY", screenHeight, 0.0f);
		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(m_fadeView, "alpha", 0.0f, 1.0f);
		
		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.playTogether(translateAnim, fadeAnim);
		animSetXY.setDuration(500);
		// The completion runs whether or not the animation was canceled, because the listener
		// ignores that flag.
		animSetXY.addListener(new AnimatorCompletionListener() {
			@Override
            public void onAnimationCompleted(Animator animation, boolean canceled) {
            	if (completion != null) {
            		completion.didComplete();
            	}
			}
		});
		animSetXY.start();
	}
	
	private void p_presentAsChildFragmentBannerWithCompletion(Fragment frag, final AnimationCompletion completion) {
		// The flag is set before the animation, so a layout pass during the slide already sees a
		// chooser on screen.
		m_bannerChildDisplayed = true;
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(R.id.game_fragmentcontainer, frag);
		fragmentTransaction.commit();
		
		// The swoosh plays 0.05 s after the call, well before the delayed slide starts.
		UITimer.scheduledTimerWithTimeInterval(0.05, new Runnable() {
			@Override
            public void run() {
                SoundManager.playSoundWithID(GameActivity.this, SoundID.Swoosh);
            }
		});
		
		m_fragmentContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
		    {
		    	addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		    }
		});
		
		// Setting the offset before the 300 ms start delay keeps the centred container off screen
		// to the right until the 200 ms slide begins; without it the fragment would first appear
		// in place.
		m_fragmentContainer.setTranslationX(m_rootView.getMeasuredWidth());
		
		ObjectAnimator translateAnim = ObjectAnimator.ofFloat(m_fragmentContainer, "translationX", m_rootView.getMeasuredWidth(), 0.0f);
		translateAnim.setDuration(200);
		translateAnim.setStartDelay(300);
		translateAnim.addListener(new AnimatorCompletionListener() {
			@Override
            public void onAnimationCompleted(Animator animation, boolean canceled) {
            	if (completion != null) {
            		completion.didComplete();
            	}
			}
		});
		translateAnim.start();
	}
	
	/**
	 * Uses the same side slide as the banner presentation, but adds the backdrop fade, has no
	 * start delay and does not touch m_bannerChildDisplayed.
	 */
	private void p_presentAsChildFragmentBannerWithFadeWithCompletion(Fragment frag, final AnimationCompletion completion) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(R.id.game_fragmentcontainer, frag);
		fragmentTransaction.commit();
		
		m_fadeView.setVisibility(View.VISIBLE);
		m_fadeView.setAlpha(0.0f);
		
		m_fragmentContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
		    {
		    	addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		    }
		});
		
		UITimer.scheduledTimerWithTimeInterval(0.05, new Runnable() {
			@Override
            public void run() {
                SoundManager.playSoundWithID(GameActivity.this, SoundID.Swoosh);
            }
		});
		
		ObjectAnimator translateAnim = ObjectAnimator.ofFloat(m_fragmentContainer, "translationX", m_rootView.getMeasuredWidth(), 0.0f);
		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(m_fadeView, "alpha", 0.0f, 1.0f);
		
		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.setDuration(200);
		animSetXY.playTogether(translateAnim, fadeAnim);
		animSetXY.addListener(new AnimatorCompletionListener() {
			@Override
            public void onAnimationCompleted(Animator animation, boolean canceled) {
            	if (completion != null) {
            		completion.didComplete();
            	}
			}
		});
		animSetXY.start();
	}
	
	private void p_dismissAsChildFragmentWithCompletion(final Fragment frag, final AnimationCompletion completion) {
		// Reverses p_presentAsChildFragmentWithCompletion: the card slides down by the root view's
		// height while the backdrop fades out over 500 ms.
		ObjectAnimator translateAnim = ObjectAnimator.ofFloat(m_fragmentContainer, "translationY", 0.0f, m_rootView.getMeasuredHeight());
		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(m_fadeView, "alpha", 1.0f, 0.0f);
		
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.playTogether (translateAnim, fadeAnim);
		animatorSet.addListener(new AnimatorCompletionListener() {
			@Override
            public void onAnimationCompleted(Animator animation, boolean canceled) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.remove(frag);
				fragmentTransaction.commit();
				
				// Executing pending transactions removes the fragment before the completion runs,
				// so the callback never sees it still attached.
				getSupportFragmentManager().executePendingTransactions();
				
				// Resets the offset and leaves the backdrop invisible at alpha 1, so the next
				// presentation starts from a clean layout.
				m_fragmentContainer.setTranslationY(0);				
				m_fadeView.setVisibility(View.INVISIBLE);
				m_fadeView.setAlpha(1.0f);
            	
            	if (completion != null) {
            		completion.didComplete();
            	}
			}
		});
		animatorSet.start();
	}
	
	private void p_dismissAsChildFragmentBannerWithCompletion(final Fragment frag, final AnimationCompletion completion) {
		// The flag is cleared immediately, before the slide-out ends, and the swoosh plays with no
		// delay as the container leaves to the left.
		m_bannerChildDisplayed = false;
		
		SoundManager.playSoundWithID(this, SoundID.Swoosh);
	
		ObjectAnimator translateAnim = ObjectAnimator.ofFloat(m_fragmentContainer, "translationX", 0.0f, m_rootView.getMeasuredWidth() * -1);
		translateAnim.setDuration(200);
		translateAnim.addListener(new AnimatorCompletionListener() {
			@Override
            public void onAnimationCompleted(Animator animation, boolean canceled) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.remove(frag);
				fragmentTransaction.commit();
				
				getSupportFragmentManager().executePendingTransactions();
				
				// The offset goes back to 0 so the next presentation can set its own start
				// position.
				m_fragmentContainer.setTranslationX(0);
				
				if (completion != null) {
            		completion.didComplete();
            	}
            }
		});
		translateAnim.start();
	}
	
	private void p_dismissAsChildFragmentBannerWithFadeWithCompletion(final Fragment frag, final AnimationCompletion completion) {
		ObjectAnimator translateAnim = ObjectAnimator.ofFloat(m_fragmentContainer, "translationX", 0.0f, m_rootView.getMeasuredWidth() * -1); 
		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(m_fadeView, "alpha", 1.0f, 0.0f);
		
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(200);
		animatorSet.playTogether(translateAnim, fadeAnim);
		animatorSet.addListener(new AnimatorCompletionListener() {
			@Override
            public void onAnimationCompleted(Animator animation, boolean canceled) {
				// commit throws IllegalStateException once the activity's state has been saved.
				// The error is only logged, and the reset and completion below still run, so the
				// score flow continues.
				try {
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.remove(frag);
					fragmentTransaction.commit();
					
					getSupportFragmentManager().executePendingTransactions();
				}
				catch (IllegalStateException e) {
					Log.e("GameActivity", "IllegalStateException while removing banner");
				}
				
				m_fragmentContainer.setTranslationX(0);
				
				m_fadeView.setVisibility(View.INVISIBLE);
				m_fadeView.setAlpha(1.0f);
            	
            	if (completion != null) {
            		completion.didComplete();
            	}
			}
		});
		animatorSet.start();
	}
	
	private void p_setScoreLabelAmount(int score) {
		// Formats the label as "Score: " followed by the integer.
		m_rootView.scoreLabel().setText(String.format("Score: %d", score));
	}
	
	private void p_restartHintTimer() {
		// Any pending hint is cancelled first, so at most one hint countdown is active.
		if (m_hintTimer != null) {
			m_hintTimer.invalidate();
		}
		
		int timeUntilHint = SettingsManager.manager().hintTime(this).toNumberOfSeconds();
		// A hint time of 0 seconds disables hints: the old timer stays cancelled and no new one is
		// scheduled.
		if (timeUntilHint == 0) {
			return;
		}
		
		m_hintTimer = UITimer.scheduledTimerWithTimeInterval(timeUntilHint, new Runnable() {
			@Override
            public void run() {
                p_hintTimerTriggered();
            }
		});
	}
	
	private void p_hintTimerTriggered() {
		// Need to find some matches
		ArrayList<TilePosition> positions = m_game.tilePositionsForHint ();
		// Nothing is shown when the game reports no hint positions, whether the list is null or
		// empty.
		if (positions == null || positions.size () == 0) return;
		
		m_rootView.boardView ().showHintsAtPositions(positions);
	}
	
	private void p_stopAllHints() {
		m_rootView.boardView ().stopShowingHints ();
	}
	
	private void p_setProgressPercentAnimated(float percent, boolean animated) {
		if (!animated) {
			m_rootView.setProgressViewPercent(percent);
			return;
		}
		
		// The duration grows with the change. Moving from 1.0 to 0.8 is 20 points, and 0.05 × 20 =
		// 1.0 s, or 1000 ms. A move from 0.5 to 0.49 gives 0.05 s, which is raised to the 0.33 s
		// floor, or 330 ms.
		double amtDifference = Math.abs(percent - m_rootView.progressViewPercent()) * 100.0f;
		double animDuration = Math.max(0.33, 0.05 * amtDifference);
		// Each animation starts from the bar's current value rather than from the last target.
		ValueAnimator animator = ValueAnimator.ofFloat(m_rootView.progressViewPercent(), percent);
		animator.setDuration((int)(1000 * animDuration));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    @Override
			public void onAnimationUpdate(ValueAnimator animation) {
		    	float value = (Float) animation.getAnimatedValue();
		    	GameActivity.this.m_rootView.setProgressViewPercent(value);
		    }
		});
		animator.start();
	}
	
	private void p_updateProgressForNormalGameAnimated(boolean animated) {
		// The bar shows the share of tiles remaining: 30 of 60 gives 0.5. A type with zero tiles
		// sets the bar to 0 instead of dividing by zero.
		int shapesRemaining = m_game.tilesRemaining ();
        int totalShapes = m_currentGameType.amountOfTiles ();
        if (totalShapes > 0) {
        	float newPercent = (float)shapesRemaining / totalShapes;
 	    	this.p_setProgressPercentAnimated(newPercent, animated);
        }
        else {
        	this.p_setProgressPercentAnimated(0.0f, animated);
        }
	}

	private void p_updateScore() {
		// Adds the board view's temporary score to the Game's board score; the board score alone
		// is what timed results record.
		int combinedScore = m_game.boardScore() + m_rootView.boardView ().temporaryScore ();
		p_setScoreLabelAmount (combinedScore);
	}
	
	private void p_viewDidAppear() {
		// A chooser appears only when no type is chosen and none is already on screen; a timed
		// intent gets the timed chooser.
		if (m_currentGameType == GameType.Unknown && !m_bannerChildDisplayed) {
			// Just do choose game type fragment
			if (m_shouldBeTimed) {
				GameTimedChooseTypeFragment timedFrag = new GameTimedChooseTypeFragment();
				timedFrag.setDelegate(this);
				this.p_presentAsChildFragmentBannerWithCompletion(timedFrag, null);
			}
			else {
				GameChooseTypeFragment cgFrag = new GameChooseTypeFragment();
				cgFrag.setDelegate(this);
				this.p_presentAsChildFragmentBannerWithCompletion(cgFrag, null);
			}
		}
	}
	
	private void p_gotoGameWinWithScore(GameScore score) {
    	// Starts the win screen with the score as an extra; this activity is not finished, so it
    	// stays on the back stack.
    	Intent intent = new Intent(this, GameWinActivity.class);	
		intent.putExtra(GameWinActivity.GameScoreKey, score);
		startActivity(intent);
	}
	
	private void p_gotoEnterNameWithScore(GameScore score) {
    	// Starts name entry with the score as an extra; as with the win screen, this activity
    	// remains on the back stack.
    	Intent intent = new Intent(this, EnterNameActivity.class);	
		intent.putExtra(EnterNameActivity.GameScoreKey, score);
		startActivity(intent);
	}
	
	// Callback protocol
	public interface AnimationCompletion
	{
	    /**
	     * The present and dismiss helpers call this when their animation ends, regardless of the
	     * canceled flag; callers may pass null for no follow-up.
	     */
	    public void didComplete();
	}
}
