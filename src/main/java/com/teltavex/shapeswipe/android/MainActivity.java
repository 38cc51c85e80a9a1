/*
 * Runs the home screen: it hosts the card fragments, answers their delegate calls, starts a game
 * or its tutorial, runs the remove-ads purchase and flips an options card over to a settings or
 * statistics back card. onCreate must run before any callback, because setContentView followed by
 * the two attach steps fills every annotated field the callbacks use. A flip goes front card,
 * halfway pose, back card in two chained 300 ms animator sets, with the fade button dimming
 * behind. The back fragment remembers its front fragment, so its dismiss callback can flip the
 * same pair in reverse. Purchase results from the dialog and from the system both end in
 * onActivityResult.
 */
package com.teltavex.shapeswipe.android;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.DimensionHelpers;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.UITimer;
import com.teltavex.libalchemy.ViewHelpers;
import com.teltavex.libalchemy_googleplayservices.FragmentHelpers;
import com.teltavex.libalchemy_googleplayservices.FragmentOutlet;
import com.teltavex.libalchemy_googleplayservices.InAppPurchaseUIHelper;
import com.teltavex.ram.RAMManager;

import java.util.ArrayList;

public class MainActivity
	extends ActivityBase
	implements HomeGameCardFragmentDelegate,
		HomeOptionsCardFragmentDelegate,
		HomeOptionsSettingsBackFragmentDelegate,
		HomeOptionsStatisticsBackFragmentDelegate
{
	
	/**
	 * Request code given to the purchase dialog; onActivityResult sends only results carrying this
	 * code to the purchase helper.
	 */
	public static final int RemoveAdsRequestID = 1001;

	/**
	 * Filled by LayoutHelpers.attachOutletsForActivity in onCreate, like the other outlet fields,
	 * and null before then; it receives the ad banner view if one is created.
	 */
	@LayoutOutlet(R.id.adViewContainer)
	private FrameLayout m_adViewContainer = null;

	@LayoutOutlet(R.id.main_rootview)
	private View m_rootView = null;

	/**
	 * Overlay whose alpha goes 0 to 1 while a card flips to its back and 1 to 0 on the way back;
	 * it is made visible when the first flip starts and hidden when the second one ends.
	 */
	@LayoutOutlet(R.id.main_fadeview)
	private Button m_fadeView = null;

	/**
	 * Found by FragmentHelpers.attachFragmentsForActivity; onCreate makes this activity the
	 * delegate of both back fragments and hides their views.
	 */
	@FragmentOutlet(R.id.homeoptionssettingsbackfragment)
	private HomeOptionsSettingsBackFragment m_optionsSettingsBackFragment = null;

	@FragmentOutlet(R.id.homeoptionsstatisticsbackfragment)
	private HomeOptionsStatisticsBackFragment m_optionsStatisticsBackFragment = null;

	/**
	 * Optional callback run once both phases of a flip have finished; every caller in this class
	 * passes null.
	 */
	interface CompletionListener
	{
		public void didComplete();
	}

	public MainActivity()
	{
		super(0);
	}

	/**
	 * Picks the tutorial activity until the tutorial-shown setting is true, then the game
	 * activity; either one gets a boolean extra that is true only for a Timed card.
	 */
	@Override
	public void homeGameCardFragmentWantsToPlay(HomeGameCardFragment fragment)
	{
		int fullWidth = m_rootView.getWidth();
		int fullHeight = m_rootView.getHeight();

		DimensionHelpers.convertPixelsToDP(this, fullWidth);
		DimensionHelpers.convertPixelsToDP(this, fullHeight);
		
		boolean hasShownTutorial = SettingsManager.manager().hasTutorialBeenShown(this);
		Intent intent = null;
		if (hasShownTutorial) {
			intent = new Intent(this, GameActivity.class);
			intent.putExtra(GameActivity.IsTimedKey, fragment.gameType() == HomeGameCardFragment.GameType.Timed);
		}
		else {
			intent = new Intent(this, GameTutorialActivity.class);
			intent.putExtra(GameTutorialActivity.IsTimedKey, fragment.gameType() == HomeGameCardFragment.GameType.Timed);
		}
		startActivity(intent);
	}

	@Override
	public void homeOptionsCardFragmentPressedSettings(HomeOptionsCardFragment fragment)
	{
		// The back fragment stores the pressed card, so homeOptionsSettingsBackFragmentDidDismiss
		// can flip back to the same view.
		m_optionsSettingsBackFragment.setFrontFragment(fragment);
		p_flipViewToBackWithCompletion(fragment.getView(), m_optionsSettingsBackFragment.getView(), null);
	}

	@Override
	public void homeOptionsCardFragmentPressedStatistics(HomeOptionsCardFragment fragment)
	{
		m_optionsStatisticsBackFragment.setFrontFragment(fragment);
		// The counts may have changed since the card was built.
		((HomeOptionsStatisticsBackFragmentView)m_optionsStatisticsBackFragment.getView().findViewById(R.id.view_homeoptionsstatisticsbackfragment)).update();
		p_flipViewToBackWithCompletion(fragment.getView(), m_optionsStatisticsBackFragment.getView(), null);
	}

	/**
	 * Plays the click sound and logs the press before opening the purchase dialog with
	 * RemoveAdsRequestID.
	 */
	@Override
	public void homeOptionsCardFragmentPressedRemoveAds(HomeOptionsCardFragment fragment)
	{
		SoundManager.playSoundWithID(this, SoundID.ButtonClick);
		FlurryProxy.logEvent("Home.RemoveAdsPressed");

		InAppPurchaseUIHelper.purchaseDialogWithRestore(
			this,
			"Remove Ads",
			"com.teltavex.shapeswipe.android.removeads",
			RemoveAdsRequestID,
			false,
			new InAppPurchaseUIHelper.PurchaseInlineResponse() {
				@Override
				public void didFinishWithResult(int requestCode, int resultCode, Intent data)
				{
					// Passes the inline result to onActivityResult, so results from the dialog and
					// from the system share one handling path.
					onActivityResult(requestCode, resultCode, data);
				}
			}
		);
	}

	@Override
	public void homeOptionsSettingsBackFragmentDidDismiss(HomeOptionsSettingsBackFragment fragment)
	{
		// Flips the back card away and brings back the view of the card stored earlier by
		// setFrontFragment.
		p_flipViewToFrontWithCompletion(fragment.getView(), fragment.frontFragment().getView(), null);
	}

	@Override
	public void homeOptionsStatisticsBackFragmentDidDismiss(HomeOptionsStatisticsBackFragment fragment)
	{
		p_flipViewToFrontWithCompletion(fragment.getView(), fragment.frontFragment().getView(), null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		
		// setContentView must come before both attach calls, because they look up the annotated
		// views and fragments in this layout.
		LayoutHelpers.attachOutletsForActivity(this);
		FragmentHelpers.attachFragmentsForActivity(this);
		
		m_fadeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				p_fadeViewPressed();
			}
		});
		
		// Setup back fragments
		m_optionsSettingsBackFragment.setDelegate(this);
		m_optionsStatisticsBackFragment.setDelegate(this);
		{
			// The back cards start hidden, and a flip shows one halfway through; getView is null
			// while a fragment has no view yet, hence the check.
			View view = m_optionsSettingsBackFragment.getView();
			if (view != null)
			{
				view.setVisibility(View.INVISIBLE);
			}
		}
		{
			View view = m_optionsStatisticsBackFragment.getView();
			if (view != null)
			{
				view.setVisibility(View.INVISIBLE);
			}
		}

		// Create the ad banner
		View adBannerView = RAMManager.manager().createBannerViewForActivity(this);
		// RAMManager may return no banner, and then the container stays empty.
		if (adBannerView != null)
		{
			adBannerView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			m_adViewContainer.addView(adBannerView);
		}
		
		// Bind activity for in-app purchase
		InAppPurchaseUIHelper.bindToActivity(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only results with RemoveAdsRequestID and non-null data go to the purchase helper, which
		// calls back with a product ID when a purchase was made so its content is provided;
		// anything else, including this code with null data, goes to the base class.
		if (requestCode == RemoveAdsRequestID && data != null)
		{
			InAppPurchaseUIHelper.handleActivityResult(this, resultCode, data, false, new InAppPurchaseUIHelper.HandleActivityResultCallback() {
				@Override
				public void madePurchaseWithID(String productID)
				{
					InAppPurchases.provideContentForID(MainActivity.this, productID);
				}
			});
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Undoes the bindToActivity call made at the end of onCreate, before the base class tears
		// the activity down.
		InAppPurchaseUIHelper.unbindFromActivity(this);
		super.onDestroy();
	}

	private void p_fadeViewPressed()
	{
	}

	/**
	 * Flips frontView out and backView in around their shared midpoint. Phase one accelerates for
	 * 300 ms: it fades the overlay from 0 to 0.5 and turns frontView to its halfway pose, rotated
	 * 90 degrees on Y so it is edge-on. When phase one ends, frontView is reset and hidden, and
	 * backView is shown edge-on in its own halfway pose. Phase two then decelerates for 300 ms,
	 * fading the overlay to 1.0 and bringing backView to identity, and finally calls completion.
	 */
	private void p_flipViewToBackWithCompletion(final View frontView, final View backView, final CompletionListener completion)
	{
		// Play sound
		UITimer.scheduledTimerWithTimeInterval(0.2f, new Runnable() {
			public void run()
			{
				SoundManager.playSoundWithID(MainActivity.this, SoundID.Swoosh);
			}
		});


		// Show the fade view
		m_fadeView.setVisibility(View.VISIBLE);

		// Setup state information
		final TransformInformation finalTransform = TransformInformation.identity();
		TransformInformation halfTransformFront = new TransformInformation();
		final TransformInformation halfTransformBack = new TransformInformation();
		{
			// Make the bounds of the back 20% bigger than the front
			int backWidth = frontView.getWidth();
			int backHeight = frontView.getHeight();
			RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams)backView.getLayoutParams();
			// Example: a 500 by 300 front card gives a 600 by 360 back card; with a 1920-pixel
			// root and a 100-pixel ad height, the top margin is (1920 - 360 - 100) * 0.66 = 963.6,
			// truncated to 963.
			backLayoutParams.width = (int)(backWidth * 1.2);
			backLayoutParams.height = (int)(backHeight * 1.2);

			// Place the back about two thirds of the way down the space above the ad banner
			backLayoutParams.topMargin = (int)((m_rootView.getHeight() - backLayoutParams.height - getResources().getDimensionPixelSize(R.dimen.home_ad_height)) * 0.66f);

			// The new size and margin only take effect after a layout pass, so one is requested
			// here.
			backView.requestLayout();
		}
		// Camera distance is given in pixels, so it is scaled by density to keep the same
		// perspective on any screen; both views get the same value so the two halves of the turn
		// match.
		float zDepth = 12800 * getResources().getDisplayMetrics().density;
		frontView.setCameraDistance(zDepth);
		backView.setCameraDistance(zDepth);
		// Fills in the two halfway transforms; finalTransform stays identity and serves both to
		// reset the outgoing view and as the target for the incoming one.
		p_calculateTransforms(m_rootView, frontView, backView, halfTransformFront, halfTransformBack);

		// Start the animation
		
		// Show the fade
		final ObjectAnimator alphaAnimation1 = ObjectAnimator.ofFloat(m_fadeView, "alpha", 0.0f, 0.5f);
		alphaAnimation1.setDuration(300);
		ArrayList<Animator> animations1 = new ArrayList<Animator>();
		animations1.add(alphaAnimation1);

		// Front to half transform
		halfTransformFront.addAnimationsForView(animations1, frontView, 300);

		// Start the animators
		AnimatorSet animationSet1 = new AnimatorSet();
		// AnimatorSet hands its interpolator to every child animator, so the fade and the card
		// motion speed up together.
		animationSet1.setInterpolator(new AccelerateInterpolator());
		animationSet1.playTogether(animations1);
		// Phase two starts whenever phase one ends, after a cancel too, since wasCancelled is not
		// checked here.
		animationSet1.addListener(new AnimatorCompletionListener() {
			@Override
			public void onAnimationCompleted(Animator animator, boolean wasCancelled)
			{
				// Reset the front and give the back its half transform
				finalTransform.setTransformForView(frontView);
				// The outgoing view goes back to identity before it is hidden, so it holds no
				// leftover rotation, scale or offset.
				frontView.setVisibility(View.INVISIBLE);
				halfTransformBack.setTransformForView(backView);

				// Perform the second part
				backView.setVisibility(View.VISIBLE);
				
				// Animate
				ObjectAnimator alphaAnimation2 = ObjectAnimator.ofFloat(m_fadeView, "alpha", 0.5f, 1.0f);
				alphaAnimation2.setDuration(300);
				ArrayList<Animator> animations2 = new ArrayList<Animator>();
				animations2.add(alphaAnimation2);
				finalTransform.addAnimationsForView(animations2, backView, 300);

				AnimatorSet animationSet2 = new AnimatorSet();
				animationSet2.setInterpolator(new DecelerateInterpolator());
				animationSet2.playTogether(animations2);
				animationSet2.addListener(new AnimatorCompletionListener() {
					@Override
					public void onAnimationCompleted(Animator animator, boolean wasCancelled)
					{
						// Completion is called whether or not the flip was cancelled.
						if (completion != null)
						{
							completion.didComplete();
						}
					}
				});
				animationSet2.start();
			}
		});
		animationSet1.start();
	}

	/**
	 * The reverse of the flip to the back, for the same pair of views. Phase one fades the overlay
	 * from 1.0 to 0.5 while backView turns to its halfway pose. Then backView is reset and hidden,
	 * and frontView appears in its halfway pose and settles to identity as the overlay fades to 0.
	 * Unlike the forward flip, it leaves the back card's size and margin as they are.
	 */
	private void p_flipViewToFrontWithCompletion(final View backView, final View frontView, final CompletionListener completion)
	{
		UITimer.scheduledTimerWithTimeInterval(0.2f, new Runnable() {
			@Override
			public void run()
			{
				SoundManager.playSoundWithID(MainActivity.this, SoundID.Swoosh);
			}
		});

		// Setup state information
		final TransformInformation finalTransform = TransformInformation.identity();
		final TransformInformation halfTransformFront = new TransformInformation();
		TransformInformation halfTransformBack = new TransformInformation();
		float zDepth = 12800 * getResources().getDisplayMetrics().density;
		frontView.setCameraDistance(zDepth);
		backView.setCameraDistance(zDepth);
		// frontView and backView are passed in this order so each halfway transform lands on the
		// right view, even though this method takes the back view first.
		p_calculateTransforms(m_rootView, frontView, backView, halfTransformFront, halfTransformBack);

		// Start the animation
		
		// Fade
		final ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(m_fadeView, "alpha", 1.0f, 0.5f);
		alphaAnimation.setDuration(300);
		ArrayList<Animator> animations1 = new ArrayList<Animator>();
		animations1.add(alphaAnimation);

		// Back to half transform
		halfTransformBack.addAnimationsForView(animations1, backView, 300);

		// Start the animators
		AnimatorSet animationSet1 = new AnimatorSet();
		animationSet1.setInterpolator(new AccelerateInterpolator());
		animationSet1.playTogether(animations1);
		animationSet1.addListener(new AnimatorCompletionListener() {
			@Override
			public void onAnimationCompleted(Animator animator, boolean wasCancelled)
			{
				// Reset the back and give the front its half transform
				finalTransform.setTransformForView(backView);
				backView.setVisibility(View.INVISIBLE);
				halfTransformFront.setTransformForView(frontView);

				// Perform the second part
				frontView.setVisibility(View.VISIBLE);

				// Animate
				ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(m_fadeView, "alpha", 0.5f, 0.0f);
				alphaAnimation.setDuration(300);
				ArrayList<Animator> animations2 = new ArrayList<Animator>();
				animations2.add(alphaAnimation);
				finalTransform.addAnimationsForView(animations2, frontView, 300);

				AnimatorSet animationSet2 = new AnimatorSet();
				animationSet2.setInterpolator(new DecelerateInterpolator());
				animationSet2.playTogether(animations2);
				animationSet2.addListener(new AnimatorCompletionListener() {
					@Override
					public void onAnimationCompleted(Animator animator, boolean wasCancelled)
					{
						// Hides the overlay that the flip to the back made visible, now that it
						// has faded to 0.
						m_fadeView.setVisibility(View.INVISIBLE);
						if (completion != null) {
							completion.didComplete();
						}
					}
				});
				animationSet2.start();
			}
		});
		animationSet1.start();
	}

	/**
	 * Computes each view's halfway pose. Both centers are converted into rootView coordinates and
	 * averaged, and each view is moved from its own center to that midpoint. The front is turned
	 * +90 degrees on Y and enlarged, the back is turned -90 degrees and shrunk, so both are
	 * edge-on at one spot. Example: a front center of (200, 400) and a back center of (400, 800)
	 * give a midpoint of (300, 600), a front translation of (100, 200) and a back translation of
	 * (-100, -200). rotateX stays 0.
	 */
	private static void p_calculateTransforms(View rootView, View frontView, View backView, TransformInformation frontTransform, TransformInformation backTransform)
	{
		// Calculate information about where each view's center is located in root view's frame
		Point backCenter = ViewHelpers.convertPointFromChildOf(rootView, backView, new Point(backView.getWidth() / 2, backView.getHeight() / 2));
		Point frontCenter = ViewHelpers.convertPointFromChildOf(rootView, frontView, new Point(frontView.getWidth() / 2, frontView.getHeight() / 2));
		Point halfCenter = new Point((frontCenter.x + backCenter.x) / 2, (frontCenter.y + backCenter.y) / 2);

		// Calculate information about the transform
		float rotateFront = 90.0f;
		float rotateBack = -90.0f;
		float scaleFront = 1.1388888f;
		float scaleBack = 0.8913044f;
		float transformX1 = halfCenter.x - frontCenter.x;
		float transformY1 = halfCenter.y - frontCenter.y;

		float transformX2 = halfCenter.x - backCenter.x;
		float transformY2 = halfCenter.y - backCenter.y;

		// Set the values
		frontTransform.rotateY = rotateFront;
		backTransform.rotateY = rotateBack;

		frontTransform.scaleX = scaleFront;
		frontTransform.scaleY = scaleFront;
		backTransform.scaleX = scaleBack;
		backTransform.scaleY = scaleBack;

		frontTransform.translateX = transformX1;
		frontTransform.translateY = transformY1;
		backTransform.translateX = transformX2;
		backTransform.translateY = transformY2;
	}

	/**
	 * Plain holder of six view properties that can be applied at once or turned into animators; a
	 * new instance already holds the identity pose.
	 */
	private static class TransformInformation
	{
		public float translateX = 0.0f;
		public float translateY = 0.0f;
		public float scaleX = 1.0f;
		public float scaleY = 1.0f;
		public float rotateX = 0.0f;
		public float rotateY = 0.0f;


		public TransformInformation()
		{
		}

		public static TransformInformation identity()
		{
			TransformInformation result = new TransformInformation();
			result.translateX = 0.0f;
			result.translateY = 0.0f;
			result.scaleX = 1.0f;
			result.scaleY = 1.0f;
			result.rotateX = 0.0f;
			result.rotateY = 0.0f;
			return result;
		}

		/**
		 * Applies all six values at once, with no animation.
		 */
		public void setTransformForView(View view)
		{
			view.setTranslationX(translateX);
			view.setTranslationY(translateY);
			view.setScaleX(scaleX);
			view.setScaleY(scaleY);
			view.setRotationX(rotateX);
			view.setRotationY(rotateY);
		}

		/**
		 * Appends one animator, from the view's current value to this target, for each property
		 * that differs by more than 0.01; properties already in place add nothing, so the list may
		 * hold only the caller's fade. Example: a view at rotationY 0 with a target of 90 gets one
		 * rotationY animator, while a translation of 0 against a target of 0.005 gets none.
		 */
		public void addAnimationsForView(ArrayList<Animator> animations, View view, int animationDurationMS)
		{
			if (Math.abs(translateX - view.getTranslationX()) > 0.01) {
				animations.add(ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), translateX).setDuration(animationDurationMS));
			}
			if (Math.abs(translateY - view.getTranslationY()) > 0.01) {
				animations.add(ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), translateY).setDuration(animationDurationMS));
			}
			if (Math.abs(rotateX - view.getRotationX()) > 0.01) {
				animations.add(ObjectAnimator.ofFloat(view, "rotationX", view.getRotationX(), rotateX).setDuration(animationDurationMS));
			}
			if (Math.abs(rotateY - view.getRotationY()) > 0.01) {
				animations.add(ObjectAnimator.ofFloat(view, "rotationY", view.getRotationY(), rotateY).setDuration(animationDurationMS));
			}
			if (Math.abs(scaleX - view.getScaleX()) > 0.01) {
				animations.add(ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), scaleX).setDuration(animationDurationMS));
			}
			if (Math.abs(scaleY - view.getScaleY()) > 0.01) {
				animations.add(ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), scaleY).setDuration(animationDurationMS));
			}
		}
	}

}
