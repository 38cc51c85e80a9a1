/*
 * Shows one home-screen card for a classic or timed game and tells its delegate when the play
 * button is tapped. create() stores the delegate and game type before any view exists, so at that
 * point setGameType only records the value. onCreateView then attaches the outlets and calls
 * setGameType again to fill in the label, description, icon and stroke color. The type survives
 * configuration changes as its enum name, saved in onSaveInstanceState and read back in
 * onActivityCreated.
 */
package com.teltavex.shapeswipe.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

import java.lang.ref.WeakReference;

/**
 * Class representing a fragment card.
 */
public class HomeGameCardFragment extends ParallaxFragment {
    private static final String GameTypeKey = "GameType";

    /**
     * Nested type that shadows the package-level GameType inside this class. Its name() strings
     * are the values saved to and restored from the Bundle.
     */
    enum GameType {
        Unknown, Normal, Timed
    }

    private GameType m_gameType = GameType.Unknown;
    /**
     * Held weakly, so the fragment never keeps its delegate alive. It starts empty, so get()
     * returns null instead of failing when no delegate has been set.
     */
    private WeakReference<HomeGameCardFragmentDelegate> m_delegate = new WeakReference<>(null);
    @LayoutOutlet(R.id.view_homegamecardfragment) private HomeGameCardFragmentView m_rootView = null;

    public HomeGameCardFragmentDelegate delegate() {
        return m_delegate.get();
    }

    public void setDelegate(HomeGameCardFragmentDelegate delegate) {
        m_delegate = new WeakReference<>(delegate);
    }

    public void setGameType(GameType gameType)
    {
        m_gameType = gameType;
        // Before onCreateView attaches outlets, m_rootView is null, so only the value is kept; the
        // views are filled on the later call from onCreateView.
        if (m_rootView == null) { // not our final value yet
            return;
        }

        switch(gameType)
        {
            case Normal:
                m_rootView.gameTypeLabel().setText("Classic Game");
                m_rootView.gameDescriptionLabel().setText("Swipe shapes until there\nare none left to swipe");
                m_rootView.gameTypeImageView().setImageResource(R.drawable.icon_classic);
                m_rootView.backgroundView().setStrokeColor(ColorTheme.greenColor());
                break;
            case Timed:
                m_rootView.gameTypeLabel().setText("Timed Game");
                m_rootView.gameDescriptionLabel().setText("Swipe as many shapes\nas you can in 60 seconds");
                m_rootView.gameTypeImageView().setImageResource(R.drawable.icon_timed);
                m_rootView.backgroundView().setStrokeColor(ColorTheme.blueColor());
                break;
            // Unknown lands here and the views keep whatever text, icon and color they already
            // had.
            default:
                Log.e("HomeGameCardFragment", "Unknown game type");
                break;
        }
    }

    public GameType gameType() {
        return m_gameType;
    }

    /**
     * Creator to make sure we always have what we need when calling onActivityCreated/onCreateView
     */
    public static HomeGameCardFragment create(HomeGameCardFragmentDelegate delegate, GameType gameType)
    {
        // special newInstance() method for creating this object
        HomeGameCardFragment fragment = new HomeGameCardFragment();
        fragment.setDelegate(delegate);
        fragment.setGameType(gameType);
        return fragment;
    }

    //
    // Override from ParallaxFragment
    //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_game_card, container, false);

        // attach outlets
        LayoutHelpers.attachOutletsToViewForObject(view, this);

        // call anything that hydrates the view based on saved data
        // can now assume we can set things based on outlet'd objects

        m_rootView.playButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPressed();
            }
        });

        // Reapplies the type stored by create() now that the outlets exist. The next line does the
        // same for the stored parallax amount, pushing it into the new view.
        setGameType(m_gameType);
        setParallaxAmount(parallaxAmount());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // restore our game type on config change
        if (savedInstanceState != null) {
            // onActivityCreated runs after onCreateView, so the restored type updates the views
            // immediately. valueOf throws IllegalArgumentException for a string that is not a
            // constant name.
            String gameType = savedInstanceState.getString(HomeGameCardFragment.GameTypeKey);
            if (gameType != null) {
                setGameType(GameType.valueOf(gameType));
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(HomeGameCardFragment.GameTypeKey, m_gameType.name());
        super.onSaveInstanceState(outState);
    }

    public void playPressed()
    {
        SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);
        // Any type other than Normal, including Unknown, is logged as a timed press.
        if (m_gameType == GameType.Normal) {
            FlurryProxy.logEvent("Home.ClassicPlayPressed");
        }
        else {
            FlurryProxy.logEvent("Home.TimedPlayPressed");
        }

        HomeGameCardFragmentDelegate delegate = m_delegate.get();
        // If the delegate has been collected or was never set, the tap only plays the sound and
        // logs the event.
        if (delegate != null) {
            delegate.homeGameCardFragmentWantsToPlay(this);
        }
    }

    @Override
    public void setParallaxAmount(float newValue) {
        super.setParallaxAmount(newValue);
        // Forwards the amount to the card view. This needs m_rootView, so it relies on
        // onCreateView having run first.
        m_rootView.setParallaxAmount(newValue);
    }
}
