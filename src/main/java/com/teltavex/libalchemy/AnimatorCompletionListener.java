/*
 * Folds the four animator callbacks into one completion call: cancel only sets a flag, and end
 * reports it.
 */
package com.teltavex.libalchemy;

import android.animation.Animator;

/**
 * Calls onAnimationCompleted once when the animation ends, telling whether it was cancelled.
 */
public abstract class AnimatorCompletionListener implements Animator.AnimatorListener
{
	private boolean m_cancelled = false;

	public abstract void onAnimationCompleted(Animator animator, boolean cancelled);

	@Override
	public void onAnimationStart(Animator animator)
	{
		// Reset on each start so a listener reused for a later run doesn't report an earlier
		// cancellation.
		m_cancelled = false;
	}

	@Override
	public void onAnimationCancel(Animator animator)
	{
		m_cancelled = true;
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		// The platform calls end after cancel too, so completion fires here exactly once per run.
		onAnimationCompleted(animator, m_cancelled);
	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
	}
}
