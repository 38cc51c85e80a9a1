/*
 * Shows the end-of-game score card for one finished game and reports the continue tap to a
 * delegate. setGameWithGameType may run before or after onCreateView. If the root view is not yet
 * bound, the game and type wait in two pending fields, and onCreateView hands them to the view and
 * clears them. A continue tap plays the click sound, then calls
 * gameResultViewControllerDidContinue on the delegate if it can still be reached.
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
import com.teltavex.shapeswipe.android.libShapeSwipe.Game;

import java.lang.ref.WeakReference;

public class GameResultFragment extends Fragment {

    @LayoutOutlet(R.id.view_gameresultfragment)
    private GameResultFragmentView m_rootView = null;
    
    /**
     * Held weakly, so this fragment does not keep the delegate alive; once the delegate is gone,
     * get returns null and a continue tap only plays the sound.
     */
    private WeakReference<GameResultFragmentDelegate> m_delegate = new WeakReference<>(null);
    public void setDelegate(GameResultFragmentDelegate delegate) {
        m_delegate = new WeakReference<>(delegate);
    }
    public GameResultFragmentDelegate delegate() { return m_delegate.get(); }

    /**
     * Non-null only between a setGameWithGameType call made before the view existed and the next
     * onCreateView.
     */
    private Game m_pendingGame = null;
    private GameType m_pendingGameType = null;
    public void setGameWithGameType(Game game, GameType gameType) {
        if (m_rootView == null) {
            m_pendingGame = game;
            m_pendingGameType = gameType;
            return;
        }
        m_rootView.setGameWithGameType(game, gameType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View to_return = inflater.inflate(R.layout.fragment_gameresult, container, false);
        LayoutHelpers.attachOutletsToViewForObject(to_return, this);

        m_rootView.continueButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_continuePressed();
            }
        });

        // The pending type is applied together with the game; it is not checked on its own.
        if (m_pendingGame != null) {
            m_rootView.setGameWithGameType(m_pendingGame, m_pendingGameType);
            m_pendingGame = null;
            m_pendingGameType = null;
        }

        return to_return;
    }
    
    private void p_continuePressed() {
        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);
        GameResultFragmentDelegate delegate = m_delegate.get();
        if (delegate != null) {
            delegate.gameResultViewControllerDidContinue(this);
        } 
    }
}
