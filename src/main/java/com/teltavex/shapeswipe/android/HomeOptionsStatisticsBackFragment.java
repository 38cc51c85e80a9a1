/*
 * Runs the statistics side of the home options card: it inflates the statistics view, binds its
 * outlet and wires the close button. A close press plays a click and reports dismissal to the
 * delegate if one is still set. The delegate and the front fragment are held weakly, so either may
 * read back as null.
 */
package com.teltavex.shapeswipe.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

import java.lang.ref.WeakReference;

public class HomeOptionsStatisticsBackFragment extends Fragment {
    @LayoutOutlet(R.id.view_homeoptionsstatisticsbackfragment) private HomeOptionsStatisticsBackFragmentView m_rootView = null;

    // Data
    private WeakReference<HomeOptionsStatisticsBackFragmentDelegate> m_delegate = new WeakReference<HomeOptionsStatisticsBackFragmentDelegate>(null);
    public HomeOptionsStatisticsBackFragmentDelegate delegate() { return m_delegate.get(); }
    public void setDelegate(HomeOptionsStatisticsBackFragmentDelegate delegate) { m_delegate = new WeakReference<HomeOptionsStatisticsBackFragmentDelegate>(delegate); }
    
    private WeakReference<Fragment> m_frontFragment = new WeakReference<Fragment>(null);    
    public Fragment frontFragment() { return m_frontFragment.get(); }
    /**
     * Kept only for frontFragment(); nothing else in this class uses it.
     */
    public void setFrontFragment(Fragment front_fragment) { m_frontFragment = new WeakReference<Fragment>(front_fragment); }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View fragment_view = inflater.inflate(R.layout.fragment_home_options_statistics_back, container, false);
		// Binds m_rootView, which the close listener setup needs.
		LayoutHelpers.attachOutletsToViewForObject(fragment_view, this);
		
		// Listeners
		m_rootView.closeButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					p_closePressed();
				}
			}
		);
		
        // Return view
		return fragment_view;
	}
	
    // Private helpers 

    private void p_closePressed() {
    	SoundManager.playSoundWithID(this.getActivity(), SoundID.ButtonClick);
    	
        HomeOptionsStatisticsBackFragmentDelegate delegate = m_delegate.get();
        // With no delegate set, or the delegate already collected, a close press only plays the
        // click.
        if(delegate != null) {
        	delegate.homeOptionsStatisticsBackFragmentDidDismiss(this);
        }
    }
    
}
