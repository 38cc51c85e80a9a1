package com.teltavex.shapeswipe.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.UITimer;

/**
 * Last tutorial page. It has no board and ends the tutorial on its own.
 */
public class GameTutorialPage4Fragment extends GameTutorialPageFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_game_tutorial_page4, container, false);
        LayoutHelpers.attachOutletsToViewForObject(rootView, this);
        
        return rootView;
    }
    
    @Override
    public void onStart()
    {
        // After a 2.0 interval the tutorial finishes without any input.
        m_timer = UITimer.scheduledTimerWithTimeInterval(2.0, new Runnable() {
            public void run() { p_gotoNextPage(); }
        });
        super.onStart();
    }
    
    @Override
    public void onStop()
    {
        // A page left before the timer fires does not end the tutorial; onStart starts it again.
        m_timer.invalidate();
        super.onStop();
    }
    
    private UITimer m_timer = null;
    
    private void p_gotoNextPage()
    {
        // The timer only fires while the page is started, so gameTutorialActivity() is set.
        gameTutorialActivity().doneWithTutorial();
    }
}
