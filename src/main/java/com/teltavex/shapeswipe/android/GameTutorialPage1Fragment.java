/*
 * Runs the first tutorial page, a one-row board of two tiles that the player must swipe across.
 * onCreateView inflates the layout, binds the board outlet, fills the board and registers this
 * page as its delegate. onStart schedules an animated finger that traces the swipe, and onStop
 * cancels it. A reported swipe of exactly 2 tiles plays the match sound and animates removal of
 * the tiles; when that completes, the page asks the host activity to show page two.
 */
package com.teltavex.shapeswipe.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.UITimer;
import com.teltavex.libalchemy.ViewHelpers;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardTile;

public class GameTutorialPage1Fragment extends GameTutorialPageFragment implements GameTutorialBoardViewDelegate {
    
    private RelativeLayout m_rootView = null;
    
    @LayoutOutlet(R.id.gametutorialpage1_boardview)
    private GameTutorialBoardView m_boardView = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_rootView = (RelativeLayout)inflater.inflate(R.layout.fragment_game_tutorial_page1, container, false);
        // Outlets must be bound before m_boardView is used below, or it is still null.
        LayoutHelpers.attachOutletsToViewForObject(m_rootView, this);
        
        // init our game board
        m_boardView.setWidthHeight(2, 1);
        m_boardView.setTileAtXYTile(0, 0, new BoardTile(2, 0));
        m_boardView.setTileAtXYTile(1, 0, new BoardTile(2, 1));
        
        m_boardView.setDelegate(this);
        
        return m_rootView;
    }
    
    @Override
    public void onStart()
    {
        // The finger's points are read from the board when the timer fires, so they use the
        // board's measured size at that moment; an unmeasured board would give every tile center
        // as (0, 0).
        m_fingerTimer = UITimer.scheduledTimerWithTimeInterval(0.5, new Runnable() {
            public void run() {
                m_tutorialFinger = new TutorialFingerHandler();
                
                m_tutorialFinger.addPoint(ViewHelpers.convertPointFromChildOf(m_rootView, m_boardView, m_boardView.centerOfTile(0, 0)));
                m_tutorialFinger.addPoint(ViewHelpers.convertPointFromChildOf(m_rootView, m_boardView, m_boardView.centerOfTile(1, 0)));
                
                m_tutorialFinger.setDelay(1.0);
                m_tutorialFinger.startAnimatingWithParentView(m_rootView);
            }
        });
        super.onStart();
    }
    
    @Override
    public void onStop()
    {
        // A page stopped before the timer has run starts no finger, and its finger is still null.
        m_fingerTimer.invalidate();
        if (m_tutorialFinger != null)
            m_tutorialFinger.stopAnimating();
        
        super.onStop();
    }
    
    
    public void gameTutorialBoardViewDidPerformSwipeOfSize(GameTutorialBoardView gameBoard, int swipeSize)
    {
        // Any other size leaves the board as it is, so the player can simply swipe again.
        if (swipeSize == 2)
        {
            SoundManager.playSoundWithID(getActivity(), SoundID.MadeMatch);
            
            gameBoard.animateRemovalOfAllTilesWithCompletion(new GameTutorialBoardView.Completion() {
                public void didComplete() { p_gotoNextPage(); }
            });
        }
    }
    
    /**
     * Created only when the start timer fires and null before that.
     */
    TutorialFingerHandler m_tutorialFinger = null;
    
    /**
     * Set in onStart, invalidated in onStop.
     */
    private UITimer m_fingerTimer = null;
    
    private void p_gotoNextPage()
    {
        GameTutorialPage2Fragment nextPage = new GameTutorialPage2Fragment();
        // Runs from the completion timer set up by the board's removal animation.
        gameTutorialActivity().transitionToPage(nextPage);
    }
}
