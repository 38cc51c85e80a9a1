/*
 * A fragment that lets the player choose between a 5x5 and a 7x7 game. It inflates the fragment
 * layout, binds GameChooseTypeFragmentView, and wires each of that view's two buttons to a
 * handler. The first tap wins: it sets a flag so later taps are ignored, plays a click, and fades
 * out the other button over 300 ms. When the fade ends, the chosen GameType is passed to the
 * delegate, if the delegate is still alive. The delegate is held only weakly and may be null.
 */
package com.teltavex.shapeswipe.android;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

import java.lang.ref.WeakReference;

public class GameChooseTypeFragment extends Fragment
{
    @LayoutOutlet(R.id.view_gamechoosetypefragment) private GameChooseTypeFragmentView m_rootView = null;

    /**
     * Starts as an empty reference, so get() returns null until setDelegate is called; the weak
     * reference does not keep the delegate alive.
     */
    private WeakReference<GameChooseTypeFragmentDelegate> m_delegate = new WeakReference<>(null);
    private boolean m_didHandleComplete = false; // Whether the delegate complete method has been called. Should only be called once.

    public void setDelegate(GameChooseTypeFragmentDelegate delegate)
    {
        m_delegate = new WeakReference<>(delegate);
    }

    public GameChooseTypeFragmentDelegate delegate()
    {
        return m_delegate.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false, because the fragment system adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_gamechoosetype, container, false);

        LayoutHelpers.attachOutletsToViewForObject(view, this);

        m_rootView.button5x5().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                p_5x5Pressed();
            }
        });

        m_rootView.button7x7().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                p_7x7Pressed();
            }
        });

        return view;
    }

    private void p_5x5Pressed()
    {
        // The flag is never reset, so each fragment instance reports at most one choice, even if
        // both buttons are tapped during the fade.
        if (m_didHandleComplete)
        {
            // Already tapped a button.
            return;
        }
        m_didHandleComplete = true;

        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);

        // Fade out the '7x7' option.
        ObjectAnimator fadeoutAnimation = ObjectAnimator.ofFloat(m_rootView.button7x7(), "alpha", 1.0f, 0.f);
        fadeoutAnimation.setDuration(300);
        // The completion callback runs whether or not the fade was cancelled, and the delegate is
        // looked up again at that moment in case it has been collected since the tap.
        fadeoutAnimation.addListener(new AnimatorCompletionListener()
        {
            @Override
            public void onAnimationCompleted(Animator animation, boolean wasCancelled)
            {
                GameChooseTypeFragmentDelegate delegate = m_delegate.get();

                if (delegate != null)
                {
                    delegate.gameChooseFragmentWantsToPlayGameType(GameChooseTypeFragment.this, GameType._5x5);
                }
            }
        });
        fadeoutAnimation.start();
    }

    /**
     * Mirrors p_5x5Pressed: it shares the same once-only flag, fades the 5x5 button instead, and
     * reports GameType._7x7.
     */
    private void p_7x7Pressed()
    {
        if (m_didHandleComplete)
        {
            // Already tapped a button.
            return;
        }
        m_didHandleComplete = true;

        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);

        // Fade out the '5x5' option.
        ObjectAnimator fadeoutAnimation = ObjectAnimator.ofFloat(m_rootView.button5x5(), "alpha", 1.0f, 0.f);
        fadeoutAnimation.setDuration(300);
        fadeoutAnimation.addListener(new AnimatorCompletionListener()
        {
            @Override
            public void onAnimationCompleted(Animator animation, boolean wasCancelled)
            {
                GameChooseTypeFragmentDelegate delegate = m_delegate.get();

                if (delegate != null)
                {
                    delegate.gameChooseFragmentWantsToPlayGameType(GameChooseTypeFragment.this, GameType._7x7);
                }
            }
        });
        fadeoutAnimation.start();
    }
}
