/*
 * Shows the timed-mode start screen and tells a delegate when its start button is tapped.
 * onCreateView inflates the layout, binds the root view outlet and wires the button to
 * p_startPressed. That method acts at most once per fragment instance: it plays the click sound
 * and then notifies the delegate.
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

import java.lang.ref.WeakReference;

public class GameTimedChooseTypeFragment extends Fragment {

    @LayoutOutlet(R.id.view_gametimedchoosetypefragment)
    private GameTimedChooseTypeFragmentView m_rootView;

    /**
     * Weak, so the lifetime of the delegate is not tied to this fragment; until setDelegate runs,
     * get returns null.
     */
    private WeakReference<GameTimedChooseTypeFragmentDelegate> m_delegate = new WeakReference<>(null);
    public void setDelegate(GameTimedChooseTypeFragmentDelegate delegate) {
        m_delegate = new WeakReference<>(delegate);
    }
    public GameTimedChooseTypeFragmentDelegate delegate() { return m_delegate.get(); }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View to_return = inflater.inflate(R.layout.fragment_gametimedchoosetype, container, false);
        LayoutHelpers.attachOutletsToViewForObject(to_return, this);

        m_rootView.startButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p_startPressed();
            }
        });

        return to_return;
    }

    /**
     * Set before the sound and before the delegate check, so a second tap is ignored even if the
     * first found no delegate. Nothing in this class clears the flag.
     */
    private boolean m_didHandleComplete = false;
    private void p_startPressed() {
        if (m_didHandleComplete) return;

        m_didHandleComplete = true;

        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);
        GameTimedChooseTypeFragmentDelegate delegate = m_delegate.get();
        if (delegate == null) return;

        delegate.gameTimedChooseTypeViewControllerDidStart(this);
    }
}
