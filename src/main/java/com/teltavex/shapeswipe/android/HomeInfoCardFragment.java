/*
 * Fragment for the info card in the home pager. It inflates a layout whose root is a
 * HomeInfoCardFragmentView, wires that view's two buttons to list dialogs and passes parallax
 * offsets down to it. The Feedback dialog offers rating the app in the store or writing a support
 * email. The Website dialog opens the website entry of the social helper or the privacy policy.
 */
package com.teltavex.shapeswipe.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.libalchemy.AlertDialogHelpers;
import com.teltavex.libalchemy.Feedback;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.RateMe;
import com.teltavex.libalchemy.Social;

public class HomeInfoCardFragment extends ParallaxFragment
{

	public static HomeInfoCardFragment create()
	{
		return new HomeInfoCardFragment();
	}

	@LayoutOutlet(R.id.view_homeinfocardfragment)
	private HomeInfoCardFragmentView m_rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false, so the pager's container adds the returned view itself.
		View view = inflater.inflate(R.layout.fragment_home_info_card, container, false);

		// Binds m_rootView, which the listener setup below dereferences.
		LayoutHelpers.attachOutletsToViewForObject(view, this);

		// setup actions
		m_rootView.feedbackButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				p_feedbackPressed();
			}
		});

		m_rootView.visitOurSiteButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				p_visitOurSitePressed();
			}
		});

		return  view;
	}

	/**
	 * Needs onCreateView to have run, since m_rootView is null before that; the home pager only
	 * calls this for fragments whose getView() is non-null.
	 */
	@Override
	public void setParallaxAmount(float parallaxAmount)
	{
		super.setParallaxAmount(parallaxAmount);

		m_rootView.setParallaxAmount(parallaxAmount);
	}

	private void p_feedbackPressed()
	{
		SoundManager.playSoundWithID(getActivity(), SoundID.ButtonClick);

		AlertDialogHelpers.showWithTitleList(
				getActivity(),
				"Feedback",
				"Cancel",
				new String[]{"Rate This Game", "Email Support"},
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// which is the index into the item array, so 0 is rating and 1 is email;
						// any other value does nothing.
						if( which == 0 )
						{
							FlurryProxy.logEvent("Home.RateThisGamePressed");

							RateMe rateMe = RateMe.rateMe();

							rateMe.presentAppStoreToRate(getActivity(), Config.PackageName);
						}
						else if( which == 1 )
						{
							FlurryProxy.logEvent("Home.EmailSupportPressed");

							Feedback.displayNewFeedbackEmail(getActivity(), "support@northwindstudio.example", Config.AppName, null);
						}
					}
				});
	}

	private void p_visitOurSitePressed()
	{
		AlertDialogHelpers.showWithTitleList(
				getActivity(),
				"Website",
				"Cancel",
				new String[]{"Northwind Studio Site", "Privacy Policy"},
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if( which == 0 )
						{
							Social.openValcourSocialNetwork(Social.Network.Website, getActivity());
						}
						else if( which == 1 )
						{
							// ACTION_VIEW on the policy address lets the system choose an app,
							// normally a browser, to show it.
							Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, Config.PrivacyPolicyURL);
							getActivity().startActivity(openBrowserIntent);
						}
					}
				});
	}
}
