/*
 * Loops a tutorial finger image along a list of points inside a RelativeLayout: it fades in over
 * the configured delay, slides between each consecutive pair of points for one second, fades out,
 * removes itself and starts over. Points and delay must be set before
 * startAnimatingWithParentView, after which they are locked. Each stage's completion listener
 * starts the next stage and records it as the current animator, which stopAnimating cancels.
 */
package com.teltavex.shapeswipe.android;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.AnimatorCompletionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TutorialFingerHandler {
// MAINS

public void addPoint( Point point ) {
	// The running chain reads m_points by index, so the list cannot change mid-animation.
	if( m_animating ) {
		Log.e( "TutorialFingerHandler", "Cannot add point : currently animating" );
		return;
	}

	m_points.add( point );
}

public void setDelay( double delaySeconds ) {
	if( m_animating ) {
		Log.e( "TutorialFingerHandler", "Cannot alter delay - currently animating" );
		return;
	}

	m_delay = delaySeconds;
}

public void startAnimatingWithParentView( RelativeLayout parentView ) {
	if( m_animating ) {
		return;
	}

	// Held weakly so the handler does not keep the layout alive; if the layout is gone when a
	// cycle starts, the cycle logs and stops.
	m_parentView = new WeakReference<RelativeLayout>( parentView );

	p_playFingerAnimation();

	m_animating = true;
}

public void stopAnimating() {
	m_animating = false;
	// m_currentAnimation points at the stage started last, so cancelling it halts the chain,
	// because the listeners only advance when their stopped flag is false.
	Animator currentAnimation = m_currentAnimation.get();
	if( currentAnimation != null ) {
		currentAnimation.cancel();
	}
}

// HELPERS

private void p_playFingerAnimation() {
	// at least two points are needed to move the finger between them
	if( m_points.size() <= 1 ) {
		Log.e( "TutorialFingerHandler", "Unable to handle finger - not enough points" );
		return;
	}

	// if an animation was started before this one, make sure to delete the old animation
	ImageView oldFinger = m_finger.get();
	if( oldFinger != null ) {
		ViewParent parent = oldFinger.getParent();
		if( parent != null ) {
			RelativeLayout parentAsRelativeLayout = (RelativeLayout) parent;
			parentAsRelativeLayout.removeView( oldFinger );
		}
	}

	RelativeLayout parentHolder = m_parentView.get();
	if( parentHolder == null ) {
		Log.e( "TutorialFingerHandler", "Invalid parent" );
		return;
	}

	Context context = parentHolder.getContext();
	ImageView finger = new ImageView( context, null );
	// Stored before the first positioning because p_fingerPixelSize reads the size from this
	// reference and yields 0 when it is empty.
	m_finger = new WeakReference<ImageView>( finger );
	finger.setImageResource( R.drawable.finger );

	this.p_setFingerPositionToIndex( finger, 0 );

	// attach the finger to the parent
	parentHolder.addView( finger );

	// make the finger fade in
	finger.setAlpha( 0.0f );
	// A delay of 0.75 seconds gives a 750 ms fade-in before the finger moves.
	ObjectAnimator fadeInFingerAnimation = ObjectAnimator.ofFloat( finger, "alpha", 0.0f, 1.0f );
	fadeInFingerAnimation.setDuration( 500 );

	// the fade in lasts for the delay time before the finger starts to move
	fadeInFingerAnimation.setDuration( (int) (m_delay * 1000) );

	// When the fade-in ends without being stopped, the first slide goes from point 0 to point 1.
	fadeInFingerAnimation.addListener( new AnimatorCompletionListener() {
		@Override
		public void onAnimationCompleted( Animator animator, boolean stopped ) {
			if( stopped == false ) {
				ImageView fingerRetrieved = m_finger.get();
				if( fingerRetrieved != null ) {
					p_animateFingerRecursiveFromIndexToIndex( fingerRetrieved, 0, 1 );
				}
			}
		}
	} );
	fadeInFingerAnimation.start();
	m_currentAnimation = new WeakReference<Animator>( fadeInFingerAnimation );
}

/**
 * Slides from index0 to index1 by translation, then re-anchors and recurses on the next pair; with
 * 3 points the slides are 0 to 1 and 1 to 2, after which newIndex1 is 3 and the fade-out runs.
 */
private void p_animateFingerRecursiveFromIndexToIndex( final ImageView finger, final int index0, final int index1 ) {
	// put it in the position
	this.p_setFingerPositionToIndex( finger, index0 );

	// find position 0 & 1
	Point point0 = this.p_pointForIndex( index0 );
	Point point1 = this.p_pointForIndex( index1 );

	// Both points are shifted by the same half-width, so this equals the raw offset between them.
	float dx = (float) point1.x - (float) point0.x;
	float dy = (float) point1.y - (float) point0.y;

	// animate it to position 1
	ObjectAnimator animationTranslateX = ObjectAnimator.ofFloat( finger, "translationX", 0.0f, dx );
	ObjectAnimator animationTranslateY = ObjectAnimator.ofFloat( finger, "translationY", 0.0f, dy );

	AnimatorSet animationSet = new AnimatorSet();
	animationSet.playTogether( animationTranslateX, animationTranslateY );
	final double kMoveAnimationDuration = 1000;
	animationSet.setDuration( (long) kMoveAnimationDuration );

	// watch for the animation to end
	animationSet.addListener( new AnimatorCompletionListener() {
		@Override
		public void onAnimationCompleted( Animator animator, boolean stopped ) {
			if( stopped == false ) {
				p_setFingerPositionToIndex( finger, index1 );
				// Translation is cleared after the margins move to index1, so the finger stays
				// where the slide ended instead of jumping by dx and dy.
				finger.setTranslationX( 0 );
				finger.setTranslationY( 0 );

				// recursively animate
				int newIndex0 = index0 + 1;
				int newIndex1 = index1 + 1;
				if( newIndex1 >= m_points.size() ) {
					p_animateEndFinger( finger );
				} else {
					p_animateFingerRecursiveFromIndexToIndex( finger, newIndex0, newIndex1 );
				}
			}
		}
	} );
	animationSet.start();
	m_currentAnimation = new WeakReference<Animator>( animationSet );
}

private void p_animateEndFinger( final ImageView finger ) {
	// make the finger fade out
	ObjectAnimator fadeOutFingerAnimation = ObjectAnimator.ofFloat( finger, "alpha", 1.0f, 0.0f );
	fadeOutFingerAnimation.setDuration( 500 );

	// when this animation finishes, the finger is removed and the whole animation starts over
	fadeOutFingerAnimation.addListener( new AnimatorCompletionListener() {
		@Override
		public void onAnimationCompleted( Animator animator, boolean stopped ) {
			if( stopped == false ) {

				// Re-reads the weak references; if the finger was collected, the loop ends here
				// instead of restarting.
				ImageView localFinger = m_finger.get();
				RelativeLayout localParent = m_parentView.get();

				if( localParent != null && localFinger != null ) {
					localParent.removeView( localFinger );
				}

				if( localFinger != null ) {
					p_playFingerAnimation();
				}
			}
		}
	} );
	fadeOutFingerAnimation.start();
	m_currentAnimation = new WeakReference<Animator>( fadeOutFingerAnimation );
}

private void p_setFingerPositionToIndex( ImageView finger, int index ) {
	Point point = this.p_pointForIndex( index );
	int length = this.p_fingerPixelSize();
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( length, length );

	params.leftMargin = point.x;
	params.topMargin = point.y;

	finger.setLayoutParams( params );
}

private Point p_pointForIndex( int index ) {
	// Copies the point so the stored list is untouched; the x shift centres the finger
	// horizontally, e.g. point (300, 200) with a 150 px finger gives margins (225, 200).
	Point result = new Point( m_points.get( index ) );
	result.x -= this.p_fingerPixelSize() / 2;
	return result;
}

private int p_fingerPixelSize() {
	int result = 0;
	ImageView finger = m_finger.get();
	if( finger != null ) {
		Resources resources = finger.getResources();
		// The finger side is 1.5 tile widths, truncated, so a 101 px tile gives 151 px.
		double baseSize = resources.getDimensionPixelSize( R.dimen.tutorial_1_tiles_tile_1_width );
		double fingerSize = baseSize * 1.5;
		result = (int) fingerSize;
	}
	return result;
}

// MEMBER VARIABLES

private boolean						m_animating = false;
private ArrayList<Point>			m_points = new ArrayList<Point>();
private double						m_delay = 0.0;
private WeakReference<RelativeLayout>	m_parentView = new WeakReference<RelativeLayout>( null );
private WeakReference<Animator>		m_currentAnimation = new WeakReference<Animator>( null );
private WeakReference<ImageView>	m_finger = new WeakReference<ImageView>( null );
}
