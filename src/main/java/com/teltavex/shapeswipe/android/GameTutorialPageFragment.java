/*
 * Base for the tutorial pages, holding a weak link to their host activity, which the pages use to
 * move to the next page or finish the tutorial; gameTutorialActivity() returns null until that
 * link is set or after the activity is collected.
 */
package com.teltavex.shapeswipe.android;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public abstract class GameTutorialPageFragment extends Fragment {												// PACKAGE
	GameTutorialActivity gameTutorialActivity()																							{return m_gameTutorialActivity.get();}
	void setGameTutorialActivity(GameTutorialActivity value)																			{ m_gameTutorialActivity = new WeakReference<GameTutorialActivity>(value); }
	private WeakReference<GameTutorialActivity> m_gameTutorialActivity = new WeakReference<GameTutorialActivity>(null);
}
