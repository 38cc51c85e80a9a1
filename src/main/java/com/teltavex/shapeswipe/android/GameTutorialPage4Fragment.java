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
        UITimer.scheduledTimerWithTimeInterval(2.0, new Runnable() {
            public void run() { p_gotoNextPage(); }
        });
        super.onStart();
    }
    
    private void p_gotoNextPage()
    {
        // Requires gameTutorialActivity() to be non-null when the timer fires.
        gameTutorialActivity().doneWithTutorial();
    }
}
