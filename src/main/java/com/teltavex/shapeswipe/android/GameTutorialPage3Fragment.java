/*
 * Runs the third tutorial page, a four by two board with six tiles and two empty cells, (0,0) and
 * (2,1), so the swipe has to bend. onCreateView inflates the layout, binds the board outlet,
 * places the tiles and registers this page as delegate. onStart schedules a finger animation along
 * a five-point path through every tile, and onStop cancels it. A reported swipe of exactly 6 tiles
 * plays the match sound and animates removal of the tiles, then hands over to page four.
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

public class GameTutorialPage3Fragment extends GameTutorialPageFragment implements GameTutorialBoardViewDelegate {
    
    private RelativeLayout m_rootView = null;
    
    @LayoutOutlet(R.id.gametutorialpage3_boardview)
    private GameTutorialBoardView m_boardView = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_rootView = (RelativeLayout)inflater.inflate(R.layout.fragment_game_tutorial_page3, container, false);
        // Outlets must be bound before m_boardView is used below, or it is still null.
        LayoutHelpers.attachOutletsToViewForObject(m_rootView, this);
        
        // init our game board
        m_boardView.setWidthHeight(4, 2);
        // Cell (0, 0) stays empty, so the path must start on the bottom row.
        m_boardView.setTileAtXYTile(1, 0, new BoardTile(3, 2));
        m_boardView.setTileAtXYTile(2, 0, new BoardTile(1, 2));
        m_boardView.setTileAtXYTile(3, 0, new BoardTile(0, 2));
        
        // Cell (2, 1) stays empty, so the path has to climb to row 0 to reach column 3.
        m_boardView.setTileAtXYTile(0, 1, new BoardTile(1, 2));
        m_boardView.setTileAtXYTile(1, 1, new BoardTile(0, 2));
        m_boardView.setTileAtXYTile(3, 1, new BoardTile(2, 2));
        
        m_boardView.setDelegate(this);
        
        return m_rootView;
    }
    
    @Override
    public void onStart()
    {
        m_fingerTimer = UITimer.scheduledTimerWithTimeInterval(0.5, new Runnable() {
            public void run() {
                m_tutorialFinger = new TutorialFingerHandler();
                
                // The path runs (0,1), (1,1), (1,0), (3,0), (3,1); the stretch from (1,0) to (3,0)
                // stays on row 0 and so crosses (2,0), giving all six tiles. Centers are read when
                // the timer fires, from the board's measured size at that moment.
                m_tutorialFinger.addPoint(ViewHelpers.convertPointFromChildOf(m_rootView, m_boardView, m_boardView.centerOfTile(0, 1)));
                m_tutorialFinger.addPoint(ViewHelpers.convertPointFromChildOf(m_rootView, m_boardView, m_boardView.centerOfTile(1, 1)));
                m_tutorialFinger.addPoint(ViewHelpers.convertPointFromChildOf(m_rootView, m_boardView, m_boardView.centerOfTile(1, 0)));
                m_tutorialFinger.addPoint(ViewHelpers.convertPointFromChildOf(m_rootView, m_boardView, m_boardView.centerOfTile(3, 0)));
                m_tutorialFinger.addPoint(ViewHelpers.convertPointFromChildOf(m_rootView, m_boardView, m_boardView.centerOfTile(3, 1)));
                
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
        // Six is every tile on this board, and a drag ends when it repeats a tile or enters an
        // empty cell, so only a drag covering all six tiles advances.
        if (swipeSize == 6)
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
        GameTutorialPage4Fragment nextPage = new GameTutorialPage4Fragment();
        gameTutorialActivity().transitionToPage(nextPage);
    }
}
