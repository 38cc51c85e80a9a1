/*
 * Shows the timed-game result screen and moves on after a timer rather than on a tap.
 * setGameWithGameType schedules a UITimer with an interval of 3.0. When the timer fires, the
 * delegate gets gameTimedResultFragmentDidContinue if it can still be reached.
 */
package com.teltavex.shapeswipe.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.UITimer;
import com.teltavex.shapeswipe.android.libShapeSwipe.Game;

import java.lang.ref.WeakReference;

public class GameTimedResultFragment extends Fragment {

    @LayoutOutlet(R.id.view_gametimedresultfragment)
    private GameTimedResultFragmentView m_rootView = null;

    void setDelegate(GameTimedResultFragmentDelegate delegate) {
        m_delegate = new WeakReference<>(delegate);
    }
    GameTimedResultFragmentDelegate delegate() { return m_delegate.get(); }

    /**
     * Weakly held and empty until setDelegate is called; if it is still empty when the timer
     * fires, nothing happens.
     */
    private WeakReference<GameTimedResultFragmentDelegate> m_delegate = new WeakReference<>(null);

    void setGameWithGameType(Game game, GameType gameType) {
        // The delegate is read when the timer fires, not when the timer is scheduled, so a
        // delegate set in between still gets the callback.
        UITimer.scheduledTimerWithTimeInterval(3.0, new Runnable() {
            @Override
            public void run() {
                GameTimedResultFragmentDelegate delegate = m_delegate.get();
                if (delegate != null) {
                    delegate.gameTimedResultFragmentDidContinue(GameTimedResultFragment.this);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View to_return = inflater.inflate(R.layout.fragment_gametimedresult, container, false);
        LayoutHelpers.attachOutletsToViewForObject(to_return, this);

        return to_return;
    }
}
