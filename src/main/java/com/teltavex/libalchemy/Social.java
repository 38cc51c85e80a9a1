/*
 * Opens the studio's website in whichever app handles web links, chosen through an enum that has
 * one value.
 */
package com.teltavex.libalchemy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The studio's pages on the web.
 */
public class Social
{
	public enum Network
	{
		Website
	}

	public static void openValcourSocialNetwork(Network network, Activity activity)
	{
		switch (network)
		{
			case Website:
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example")));
				break;
		}
	}
}
