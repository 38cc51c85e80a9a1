package com.teltavex.libalchemy;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoUtilities
{
	/**
	 * The app's own PackageInfo, or null when it can't be read.
	 */
	public static PackageInfo applicationPackageInfoForActivity(Activity activity)
	{
		try
		{
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}
}
