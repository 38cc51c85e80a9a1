package com.teltavex.ram;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the studio's ad mediation library (RAM), which can't be had here. While ads are
 * on, the banner is a plain strip that says it is an ad; no interstitial is ever loaded. Whether
 * ads are on is kept in SharedPreferences, so a purchase that turns them off lasts.
 */
public class RAMManager
{
	private static final String CommonPrefs = "RAMManager";
	private static final String AdsEnabledKey = "AdsEnabled";

	private static RAMManager s_manager = new RAMManager();

	public static RAMManager manager()
	{
		return s_manager;
	}

	public void setupWithContext(Context context)
	{
	}

	public void onActivityCreate(Activity activity, int flags) {}
	public void onActivityStart(Activity activity, int flags) {}
	public void onActivityPause(Activity activity, int flags) {}
	public void onActivityResume(Activity activity, int flags) {}
	public void onActivityStop(Activity activity, int flags) {}
	public void onActivityDestroy(Activity activity, int flags) {}

	/**
	 * No ad is ever on screen to close, so the activity handles back itself.
	 */
	public boolean onActivityBackPressed(Activity activity, int flags)
	{
		return false;
	}

	/**
	 * The placeholder banner while ads are on, null once they are off.
	 */
	public View createBannerViewForActivity(Activity activity)
	{
		if (!p_sharedPrefs(activity).getBoolean(AdsEnabledKey, true))
		{
			return null;
		}

		float density = activity.getResources().getDisplayMetrics().density;
		TextView banner = new TextView(activity);
		banner.setText("Advertisement");
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setGravity(Gravity.CENTER);
		banner.setMinWidth((int)(320 * density));
		banner.setMinHeight((int)(50 * density));
		return banner;
	}

	/**
	 * No interstitial is loaded, so the caller goes on at once.
	 */
	public boolean displayInterstitialForActivity(Activity activity)
	{
		return false;
	}

	public void setAdsEnabled(Context context, boolean enabled)
	{
		p_sharedPrefs(context).edit().putBoolean(AdsEnabledKey, enabled).apply();
	}

	private SharedPreferences p_sharedPrefs(Context context)
	{
		return context.getSharedPreferences(CommonPrefs, Context.MODE_PRIVATE);
	}
}
