/*
 * Fragment for the options card in the home pager. It inflates a layout rooted in a
 * HomeOptionsCardFragmentView, hooks the settings, statistics and remove-ads buttons to the three
 * handlers and forwards parallax offsets to that view. Each handler plays a click sound, logs an
 * analytics event and then reports the press to the delegate. The fragment holds that delegate
 * only weakly.
 */
package com.teltavex.shapeswipe.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

import java.lang.ref.WeakReference;

public class HomeOptionsCardFragment extends ParallaxFragment
{
	void setDelegate(HomeOptionsCardFragmentDelegate delegate) { m_delegate = new WeakReference<HomeOptionsCardFragmentDelegate>(delegate); }
	HomeOptionsCardFragmentDelegate delegate() { return m_delegate.get(); }

	/**
	 * Starts as an empty reference, so delegate() returns null instead of throwing before
	 * setDelegate; being weak, it does not keep the delegate alive.
	 */
	private WeakReference<HomeOptionsCardFragmentDelegate> m_delegate = new WeakReference<HomeOptionsCardFragmentDelegate>(null);

	@LayoutOutlet(R.id.view_homeoptionscardfragment)
	private HomeOptionsCardFragmentView m_rootView = null;

	public static HomeOptionsCardFragment create(HomeOptionsCardFragmentDelegate delegate)
	{
		HomeOptionsCardFragment fragment = new HomeOptionsCardFragment();

		fragment.setDelegate(delegate);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_home_options_card, container, false);

		LayoutHelpers.attachOutletsToViewForObject(view, this);

		// setup actions
		m_rootView.settingsButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				settingsPressed();
			}
		});

		m_rootView.statisticsButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				statisticsPressed();
			}
		});

		m_rootView.removeAdsButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeAdsPressed();
			}
		});

		// Runs after the outlets are bound, so the new root view is moved by the amount
		// parallaxAmount() reports instead of staying at its layout margins.
		setParallaxAmount(this.parallaxAmount());

		return  view;
	}

	public void settingsPressed()
	{
		SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);

		FlurryProxy.logEvent("Home.SettingsPressed");

		HomeOptionsCardFragmentDelegate delegate = this.delegate();

		// Skipped when no delegate was set or it has been collected; the sound and event still
		// happen.
		if( delegate != null )
		{
			delegate.homeOptionsCardFragmentPressedSettings(this);
		}
	}

	public void statisticsPressed()
	{
		SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);

		FlurryProxy.logEvent("Home.StatisticsPressed");

		HomeOptionsCardFragmentDelegate delegate = this.delegate();

		if( delegate != null )
		{
			delegate.homeOptionsCardFragmentPressedStatistics(this);
		}
	}

	public void removeAdsPressed()
	{
		SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);

		FlurryProxy.logEvent("Home.RemoveAdsPressed");

		HomeOptionsCardFragmentDelegate delegate = this.delegate();

		if( delegate != null )
		{
			delegate.homeOptionsCardFragmentPressedRemoveAds(this);
		}
	}

	/**
	 * m_rootView is null until onCreateView has run, so this must not be called earlier.
	 */
	@Override
	public void setParallaxAmount(float parallaxAmount)
	{
		super.setParallaxAmount(parallaxAmount);

		m_rootView.setParallaxAmount(parallaxAmount);
	}
}
