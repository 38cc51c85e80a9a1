/*
 * A board cell drawn as four stacked children: a background bitmap that reflects selection, a hint
 * overlay, the shape image and a floating points label. Bitmaps come from the shared
 * BoardTileViewImageManager, so setTile and setSelected only swap images. Three animation paths
 * run on top: a looping hint pulse driven by setShowsHint, a score label that rises and fades, and
 * a removal effect that reports through CompletionListener. The hint loop keeps its current
 * animator in m_hintAnimator so it can be cancelled from either phase.
 */
package com.teltavex.shapeswipe.android;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.libalchemy.Color;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardTile;

import java.lang.ref.WeakReference;

public class BoardTileView extends RelativeLayout
{
	// Nested Types
	public interface CompletionListener
	{
		/**
		 * Receives true when the removal animation ran to its end and false when it was cancelled.
		 */
		public void complete(boolean isComplete);
	}
	
	// Vars
	static boolean s_didWarn;
	private ImageView m_tileImageView = null;
	private ImageView m_backgroundImageView = null;
	private TextView m_pointsLabel = null;
	private View m_hintView = null;
	private BoardTile m_tile = null;
	private boolean m_selected = false;
	private boolean m_showsHint = false;
	private Color m_hintColor = null;
	/**
	 * Points at whichever hint phase, fade-in or fade-out, is currently running, so a single
	 * cancel stops the loop.
	 */
	private ValueAnimator m_hintAnimator = null;
	/**
	 * Held weakly; get() can return null once an animator is no longer referenced elsewhere, which
	 * stopScoreAnimation allows for.
	 */
	private WeakReference<ObjectAnimator> m_curScoreAlphaAnimator = new WeakReference<ObjectAnimator>(null);
	private WeakReference<ObjectAnimator> m_curScoreTranslateAnimator = new WeakReference<ObjectAnimator>(null);
	
	// Properties
	public BoardTile tile() { return m_tile; }
	public boolean selected() { return m_selected; }
	public boolean showsHint() { return m_showsHint; }
	
	public void setTile(BoardTile tile)
	{
		m_tile = tile;
		
		BoardTileViewImageManager manager = BoardTileViewImageManager.manager();
		// The background is refreshed too so it matches the current selection; a null tile gets a
		// null shape bitmap from the manager.
		m_backgroundImageView.setImageBitmap(manager.backgroundImageWithSelected(getContext(), selected()));
		m_tileImageView.setImageBitmap(manager.tileImageForTile(getContext(), tile));
	}
	
	@Override
	public void setSelected(boolean selected)
	{
		m_selected=selected;
		BoardTileViewImageManager manager = BoardTileViewImageManager.manager();
		// Only the background bitmap changes; after the manager's first call both bitmaps are
		// cached, so toggling builds nothing new.
		m_backgroundImageView.setImageBitmap(manager.backgroundImageWithSelected(getContext(), selected));
	}
	
	public void setShowsHint(boolean showsHint)
	{
		m_showsHint = showsHint;
		m_hintView.setVisibility((m_showsHint ? View.VISIBLE : View.INVISIBLE));
		
		// Ends the running hint loop, so a hidden hint stops and a new one does not overlap it.
		if (m_hintAnimator != null)
		{
			m_hintAnimator.cancel();
		}
		
		// Calling with true while a hint is already showing restarts the pulse from clear.
		if (m_showsHint)
		{
			p_animateHint();
		}
	}
	
	// Public
	public BoardTileView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// Clipping is off so the score label, which rises by half the tile height, and the shape
		// image, scaled to 2x on removal, can draw past the tile's bounds.
		setClipChildren(false);
		setClipToPadding(false);
		
		// Translucent green at 68% alpha; the hint overlay pulses between clear and this color.
		m_hintColor = Color.colorWithRGBAPercent(0.118f, 0.51f, 0.118f, 0.68f);
		
		// Background
		m_backgroundImageView = new ImageView(context);
		
		// Shape
		m_tileImageView = new ImageView(context);
		
		// Points label
		m_pointsLabel = new TextView(context);
		m_pointsLabel.setTextColor(Color.whiteColor().intColor());
		m_pointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.BoardTileView_Points_FontSize));
		m_pointsLabel.setAlpha(0.0f);
		m_pointsLabel.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		
		// Hint
		m_hintView = new View(context);
		m_hintView.setBackgroundColor(Color.clearColor().intColor());
		m_hintView.setVisibility(View.INVISIBLE);
		
		// Layout parameters
		RelativeLayout.LayoutParams backgroundImageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams hintLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams tileImageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// getWidth() and getHeight() are still 0 before layout, so these params start at zero
		// size; animateScore reapplies them once the view has a size.
		RelativeLayout.LayoutParams pointsLabelLayoutParams = p_pointsLabelOriginalLayoutParams();
		
		// Add children
		addView(m_backgroundImageView, backgroundImageLayoutParams);
		// The order of addView sets drawing order: the hint tints above the background but below
		// the shape, and the label draws on top.
		addView(m_hintView, hintLayoutParams);
		addView(m_tileImageView, tileImageLayoutParams);
		addView(m_pointsLabel, pointsLabelLayoutParams);
	}
	
	/**
	 * The label is reset to full opacity, zero offset and freshly sized params, then fades to 0
	 * and rises by half the measured height over 300 ms. Example: a 120 px tall tile gives
	 * topMargin 30 and a rise to translationY -60. Raising this tile above its siblings lets the
	 * label pass over neighbouring tiles.
	 */
	public void animateScore(String score)
	{
		// Move ourselves to the front
		getParent().bringChildToFront(this);
		
		// Reset
		m_pointsLabel.setAlpha(1.0f);
		m_pointsLabel.setText(score);
		m_pointsLabel.setTranslationY(0);
		m_pointsLabel.setLayoutParams(p_pointsLabelOriginalLayoutParams());
		
		// Animate
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(m_pointsLabel, "alpha", 1.0f, 0.0f);
		alphaAnim.setDuration(300);
		alphaAnim.setInterpolator(new AccelerateInterpolator());
		
		float translateAmount = -0.5f * (float)getMeasuredHeight();
		ObjectAnimator translateAnim = ObjectAnimator.ofFloat(m_pointsLabel, "translationY", 0, translateAmount);
		translateAnim.setDuration(300);
		translateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		
		// Kept so stopScoreAnimation can cancel this pair.
		m_curScoreAlphaAnimator = new WeakReference<ObjectAnimator>(alphaAnim);
		m_curScoreTranslateAnimator = new WeakReference<ObjectAnimator>(translateAnim);
		
		alphaAnim.start();
		translateAnim.start();
	}
	
	public void stopScoreAnimation()
	{
		ObjectAnimator alphaAnim = m_curScoreAlphaAnimator.get();
		ObjectAnimator translateAnim = m_curScoreTranslateAnimator.get();
		
		if (alphaAnim != null)
		{
			alphaAnim.cancel();
		}
		
		if (translateAnim != null)
		{
			translateAnim.cancel();
		}
		
		// Hides the label even when neither animator is still reachable.
		m_pointsLabel.setAlpha(0.0f);
	}
	
	public void animateRemovalWithDurationDelayCompletion(double duration, double delay, final CompletionListener completion)
	{
		// This animation is a combination of fading the actual view as well as the shape image out,
		// but then at the same time scaling the contents up rapidly
		ObjectAnimator viewAlpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
		ObjectAnimator tileAlpha = ObjectAnimator.ofFloat(m_tileImageView, "alpha", 1.0f, 0.0f);
		// Fades the label from its current alpha, so a score still fading out does not jump back
		// to full opacity.
		ObjectAnimator pointsAlpha = ObjectAnimator.ofFloat(m_pointsLabel, "alpha", m_pointsLabel.getAlpha(), 0.0f);
		ObjectAnimator tileScaleX = ObjectAnimator.ofFloat(m_tileImageView, "scaleX", 1.0f, 2.0f);
		ObjectAnimator tileScaleY = ObjectAnimator.ofFloat(m_tileImageView, "scaleY", 1.0f, 2.0f);
		
		AnimatorSet animation = new AnimatorSet();
		// All five animators share the set's duration and delay. The view ends at alpha 0 and the
		// shape image at scale 2 and alpha 0; nothing here restores them.
		animation.playTogether(viewAlpha, tileAlpha, pointsAlpha, tileScaleX, tileScaleY);
		
		// duration and delay are in seconds and converted to ms (0.25 gives 250 ms).
		animation.setDuration((long)(duration * 1000.0));
		animation.setStartDelay((long)(delay * 1000.0));
		
		animation.addListener(new AnimatorCompletionListener()
		{
			@Override
			public void onAnimationCompleted(Animator animation, boolean wasCancelled)
			{
				if (completion != null)
				{
					completion.complete(!wasCancelled);
				}
			}
		});
		
		animation.start();
	}
	
	/**
	 * One pulse is a 1000 ms fade from clear to m_hintColor followed by a 1000 ms fade back, after
	 * which the method calls itself, giving a 2-second cycle until cancelled. ArgbEvaluator blends
	 * each channel, so the overlay alpha moves between 0 and 0.68.
	 */
	private void p_animateHint()
	{
		int initialColor = Color.clearColor().intColor();
		int finalColor = m_hintColor.intColor();
		
		ValueAnimator fadeInAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), initialColor, finalColor);
		fadeInAnimation.setDuration(1000);
		
		fadeInAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
	        @Override
			public void onAnimationUpdate(ValueAnimator animation) { 
	            m_hintView.setBackgroundColor((Integer) animation.getAnimatedValue());
	        }
	    });
		
		fadeInAnimation.addListener(new AnimatorCompletionListener()
		{
			@Override
			public void onAnimationCompleted(Animator animation, boolean wasCancelled)
			{
				// Bail if cancelled
				if (wasCancelled)
				{
					// On cancellation the overlay is cleared, so a hidden hint leaves no tint
					// behind.
					m_hintView.setBackgroundColor(Color.clearColor().intColor());
					return;
				}
				
				int initialColor = m_hintColor.intColor();
				int finalColor = Color.clearColor().intColor();
				
				ValueAnimator fadeOutAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), initialColor, finalColor);
				fadeOutAnimation.setDuration(1000);
				
				fadeOutAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
				{
			        @Override
					public void onAnimationUpdate(ValueAnimator animation) { 
			            m_hintView.setBackgroundColor((Integer) animation.getAnimatedValue());
			        }
			    });
				
				fadeOutAnimation.addListener(new AnimatorCompletionListener()
				{
					@Override
					public void onAnimationCompleted(Animator animation, boolean wasCancelled)
					{
						// Bail if cancelled
						if (wasCancelled)
						{
							m_hintView.setBackgroundColor(Color.clearColor().intColor());
							return;
						}
						
						// Loop the hint animation
						p_animateHint();
					}
				});
				
				fadeOutAnimation.start();
				// Reassigned so a later setShowsHint cancels the fade-out rather than the already
				// finished fade-in.
				m_hintAnimator = fadeOutAnimation;
			}
		});
		
		fadeInAnimation.start();
		m_hintAnimator = fadeInAnimation;
	}
	
	private RelativeLayout.LayoutParams p_pointsLabelOriginalLayoutParams()
	{
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth(), getHeight());
		layoutParams.leftMargin = 0;
		// The label spans the whole tile but starts a quarter of the tile height down.
		layoutParams.topMargin = getHeight()/4;
		return layoutParams;
	}
}
