/*
 * Runs the settings side of the home options card: it inflates the settings view, binds its outlet
 * and wires each of five buttons to a private handler. Most handlers play a click sound, then read
 * or write SettingsManager or HighScoreManager and refresh the matching label on the view. The
 * close handler instead tells the delegate that the card was dismissed. The delegate and the front
 * fragment are held weakly, so either may read back as null.
 */
package com.teltavex.shapeswipe.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.libalchemy.AlertDialogHelpers;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

import java.lang.ref.WeakReference;

public class HomeOptionsSettingsBackFragment extends Fragment {
    @LayoutOutlet(R.id.view_homeoptionssettingsbackfragment) private HomeOptionsSettingsBackFragmentView m_rootView = null;

    // Data
    private WeakReference<HomeOptionsSettingsBackFragmentDelegate> m_delegate = new WeakReference<HomeOptionsSettingsBackFragmentDelegate>(null);
    public HomeOptionsSettingsBackFragmentDelegate delegate() { return m_delegate.get(); }
    /**
     * Held through a WeakReference, so this fragment does not keep its delegate alive; delegate()
     * gives null before setDelegate is called or once the delegate has been collected.
     */
    public void setDelegate(HomeOptionsSettingsBackFragmentDelegate delegate) { m_delegate = new WeakReference<HomeOptionsSettingsBackFragmentDelegate>(delegate); }
    
    private WeakReference<Fragment> m_frontFragment = new WeakReference<Fragment>(null);    
    public Fragment frontFragment() { return m_frontFragment.get(); }
    /**
     * Only stored here; frontFragment() is the one reader in this class.
     */
    public void setFrontFragment(Fragment front_fragment) { m_frontFragment = new WeakReference<Fragment>(front_fragment); }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without attaching to the container, since the fragment manager adds the
		// returned view itself.
		View fragment_view = inflater.inflate(R.layout.fragment_home_options_settings_back, container, false);
		// Binds m_rootView; the listener setup below would fail on a null field without it.
		LayoutHelpers.attachOutletsToViewForObject(fragment_view, this);
		
		// Listeners
		m_rootView.closeButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					p_closePressed();
				}
			}
		);
		
		m_rootView.soundButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					p_soundPressed();
				}
			}
		);
		
		m_rootView.hintsButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					p_hintsPressed();
				}
			}
		);
		
		m_rootView.resetScoresButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					p_resetScoresPressed();
				}
			}
		);
		
		m_rootView.resetTutorialButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					p_resetTutorialPressed();
				}
			}
		);
		
        // Return view
		return fragment_view;
	}
	
    private void p_closePressed() {
    	SoundManager.playSoundWithID(this.getActivity(), SoundID.ButtonClick);
    	
        HomeOptionsSettingsBackFragmentDelegate delegate = m_delegate.get();
        // Without a delegate, a close press only plays the click.
        if(delegate != null) {
        	delegate.homeOptionsSettingsBackFragmentDidDismiss(this);
        }
    }
    
    private void p_soundPressed() {
    	// Flips the stored sound flag, then redraws the label from the stored value; unlike the
    	// other handlers, the click is played only after the new value is written.
    	SettingsManager.manager().setSoundDisabled(this.getActivity(), !SettingsManager.manager().soundDisabled(this.getActivity()));
    	m_rootView.updateSoundButton();
    	
    	SoundManager.playSoundWithID(this.getActivity(), SoundID.ButtonClick);	
    }

    private void p_hintsPressed() {
    	SoundManager.playSoundWithID(this.getActivity(), SoundID.ButtonClick);
    	
    	// next() gives the hint time after the current one, and the label is rebuilt from the
    	// newly stored value.
    	SettingsHintTime new_hint_time = SettingsManager.manager().hintTime(this.getActivity()).next();
    	SettingsManager.manager().setHintTime(this.getActivity(), new_hint_time);
    	m_rootView.updateHintButton();
    }

    private void p_resetScoresPressed() {
    	SoundManager.playSoundWithID(this.getActivity(), SoundID.ButtonClick);
    	
    	// Nothing is reset at this point; the listener holds the reset and the logging, and it
    	// names the outer instance explicitly because this inside the listener refers to the
    	// listener itself.
    	AlertDialogHelpers.showWithTitleMessageOKCancelButtons(this.getActivity(), "Reset Scores", "All scores will be lost", "Reset", "Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					FlurryProxy.logEvent("Home.ResetScoresPressed");
					HighScoreManager.manager().resetHighScores(HomeOptionsSettingsBackFragment.this.getActivity());
				}
			}
		);
    }
    
    private void p_resetTutorialPressed() {
    	SoundManager.playSoundWithID(this.getActivity(), SoundID.ButtonClick);
    	
    	// Clears the stored flag saying the tutorial has been shown, then confirms with a
    	// single-button dialog that has no message.
    	SettingsManager.manager().setHasTutorialBeenShown(this.getActivity(), false);
    	
    	FlurryProxy.logEvent("Home.ResetTutorialPressed");
    	AlertDialogHelpers.showWithTitleMessageCancelButton(this.getActivity(), "Tutorial was reset", null, "OK");
    }
    
}
