/*
 * Adds one ImageView per star to the parent at the centre, runs a one-second decelerating
 * move-and-fade on each, and removes each view when its animation ends. A counter shared by all
 * the listeners fires the completion after the last star is gone.
 */
package com.teltavex.libalchemy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.util.Random;

/**
 * A burst of stars from a centre point: each flies out to a random distance between the two
 * given, fades out and is removed.
 */
public class Firework
{
	private static final int AnimationDurationMS = 1000;

	/**
	 * color tints the star bitmap when not null; completion, when not null, runs once every star
	 * is gone.
	 */
	public static void animateFirework(final ViewGroup parentView, Color color, Point center, int starWidth, int starHeight, int numberOfStars, float minDistance, float maxDistance, Bitmap starBitmap, final Runnable completion)
	{
		// The tinted bitmap is made once and shared by every star.
		Bitmap bitmap = (color != null) ? BitmapUtilities.bitmapFromMaskWithColor(starBitmap, color) : starBitmap;
		Random random = new Random();
		// A one-element array because an anonymous class can only capture final locals, yet the
		// count must change. With zero stars no listener ever runs, so completion is never called.
		final int[] starsLeft = { numberOfStars };

		for (int i = 0; i < numberOfStars; i++)
		{
			final ImageView star = new ImageView(parentView.getContext());
			star.setImageBitmap(bitmap);
			// Translation puts the star's top-left corner so its centre sits on the point; a
			// 20-wide star centred at x 100 starts at 90.
			star.setTranslationX(center.x - starWidth / 2.0f);
			star.setTranslationY(center.y - starHeight / 2.0f);
			parentView.addView(star, new ViewGroup.LayoutParams(starWidth, starHeight));

			// Angles are evenly spaced, not random: with 8 stars, star 2 heads off at pi/2. Only
			// the distance is random.
			double angle = (2.0 * Math.PI * i) / numberOfStars;
			float distance = minDistance + random.nextFloat() * (maxDistance - minDistance);

			AnimatorSet animation = new AnimatorSet();
			animation.playTogether(
				ObjectAnimator.ofFloat(star, "translationX", star.getTranslationX(), star.getTranslationX() + (float)(Math.cos(angle) * distance)),
				ObjectAnimator.ofFloat(star, "translationY", star.getTranslationY(), star.getTranslationY() + (float)(Math.sin(angle) * distance)),
				ObjectAnimator.ofFloat(star, "alpha", 1.0f, 0.0f));
			animation.setDuration(AnimationDurationMS);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.addListener(new AnimatorCompletionListener()
			{
				@Override
				public void onAnimationCompleted(Animator animator, boolean cancelled)
				{
					// Runs on cancel too, so a cancelled star is still removed and counted.
					parentView.removeView(star);
					if (--starsLeft[0] == 0 && completion != null)
					{
						completion.run();
					}
				}
			});
			animation.start();
		}
	}
}
