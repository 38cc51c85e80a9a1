/*
 * Runs the second tutorial page, a one-row board of three tiles that the player must swipe across
 * in one drag. onCreateView inflates the layout, binds the board outlet, fills the three cells and
 * registers this page as delegate. onStart schedules a finger animation from the first tile to the
 * last, and onStop cancels it. A reported swipe of exactly 3 tiles plays the match sound and
 * animates removal of the tiles, then moves on to page three once the removal completes.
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

public class GameTutorialPage2Fragment extends GameTutorialPageFragment implements GameTutorialBoardViewDelegate {
    
    private RelativeLayout m_rootView = null;
    
    @LayoutOutlet(R.id.gametutorialpage2_boardview)
    private GameTutorialBoardView m_boardView = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_rootView = (RelativeLayout)inflater.inflate(R.layout.fragment_game_tutorial_page2, container, false);
        // Outlets must be bound before m_boardView is used below, or it is still null.
        LayoutHelpers.attachOutletsToViewForObject(m_rootView, this);
        
        // init our game board
        m_boardView.setWidthHeight(3, 1);
        m_boardView.setTileAtXYTile(0, 0, new BoardTile(2, 2));
        m_boardView.setTileAtXYTile(1, 0, new BoardTile(1, 2));
        m_boardView.setTileAtXYTile(2, 0, new BoardTile(0, 2));
        
        m_boardView.setDelegate(this);
        
        return m_rootView;
    }
    
    @Override
    public void onStart()
    {
        // The finger gets only the two end points, (0,0) and (2,0), which lie on the same row, so
        // the traced line crosses the middle tile too. The centers are read from the board when
        // the timer fires, so they depend on its measured size then.
        m_fingerTimer = UITimer.scheduledTimerWithTimeInterval(0.5, new Runnable() {
            public void run() {
                m_tutorialFinger = new TutorialFingerHandler();
                
                m_tutorialFinger.addPoint(ViewHelpers.convertPointFromChildOf(m_rootView, m_boardView, m_boardView.centerOfTile(0, 0)));
                m_tutorialFinger.addPoint(ViewHelpers.convertPointFromChildOf(m_rootView, m_boardView, m_boardView.centerOfTile(2, 0)));
                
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
        // Only the count is checked; 3 is every tile on this board, and repeated tiles end a drag,
        // so only a drag over all three advances.
        if (swipeSize == 3)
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
        // Runs from the completion timer set up by the board's removal animation.
        GameTutorialPage3Fragment nextPage = new GameTutorialPage3Fragment();
        gameTutorialActivity().transitionToPage(nextPage);
    }
}
