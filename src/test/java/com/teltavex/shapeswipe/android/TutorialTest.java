/*
 * Drives GameTutorialActivity with touch swipes on each page's board view and with lifecycle steps
 * through ActivityController. It checks which activity is started next and how the looping finger
 * demo behaves. Swipes are built from tile centres reported by the board, so they land on tiles
 * whatever the screen size. Pages move on only after a pause, hence the idle after each swipe. The
 * last page starts the game by itself after a wait, and that wait starts over when the activity is
 * left and resumed.
 */
package com.teltavex.shapeswipe.android;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import static com.teltavex.shapeswipe.android.TestSupport.*;
import static org.junit.Assert.*;

/**
 * Job 2: the first Play runs the four tutorial pages into the game; Skip and Back; the finger
 * demo's loop; leaving the tutorial and coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
	@Test
	public void firstPlayRunsTheFourPagesIntoTheGame()
	{
		MainActivity main = start(MainActivity.class, new Intent());
		// In a fresh test app the tutorial has not been shown, so Play starts the tutorial rather
		// than the game.
		shownView(main.getWindow().getDecorView(), R.id.play_button).performClick();
		Intent tutorialIntent = nextStarted(main);
		assertEquals(GameTutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());
		// Robolectric only records a started intent and launches nothing, so the intent is passed
		// back into start.
		GameTutorialActivity tutorial = start(GameTutorialActivity.class, tutorialIntent);

		GameTutorialBoardView page1 = tutorial.findViewById(R.id.gametutorialpage1_boardview);
		swipeTiles(page1, new int[][] { { 0, 0 } });
		idle(1.5);
		// A single tile is no swipe for page 1; it needs two adjacent tiles to move on.
		assertNotNull("a one-tile touch stays on page 1", tutorial.findViewById(R.id.gametutorialpage1_boardview));
		swipeTiles(page1, new int[][] { { 0, 0 }, { 1, 0 } });
		idle(1.5);
		swipeTiles((GameTutorialBoardView)tutorial.findViewById(R.id.gametutorialpage2_boardview), new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 } });
		idle(1.5);
		// Page 3 takes a bending six-tile path whose second coordinate goes 1, then 0, then back
		// to 1.
		swipeTiles((GameTutorialBoardView)tutorial.findViewById(R.id.gametutorialpage3_boardview), new int[][] { { 0, 1 }, { 1, 1 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 3, 1 } });
		idle(1.5);
		assertNull(tutorial.findViewById(R.id.gametutorialpage3_boardview));
		assertNull("page 4 waits", nextStarted(tutorial));
		// Page 4 shows first, and the further 2.5 s lets its wait run out before the game is
		// started.
		idle(2.5);

		Intent gameIntent = nextStarted(tutorial);
		assertEquals(GameActivity.class.getName(), gameIntent.getComponent().getClassName());
		// The default of true makes the check fail if the extra is missing, so the Play path must
		// set a non-timed game explicitly.
		assertFalse(gameIntent.getBooleanExtra(GameActivity.IsTimedKey, true));
		assertTrue(SettingsManager.manager().hasTutorialBeenShown(tutorial));
	}

	@Test
	public void skipGoesToTheTimedGameAndBackLeaves()
	{
		GameTutorialActivity tutorial = start(GameTutorialActivity.class, new Intent().putExtra(GameTutorialActivity.IsTimedKey, true));
		tutorial.findViewById(R.id.gametutorial_skiptutorial).performClick();
		Intent gameIntent = nextStarted(tutorial);
		assertEquals(GameActivity.class.getName(), gameIntent.getComponent().getClassName());
		// Here the default is false, so only an explicit timed extra passes; Skip carries over the
		// tutorial's own timed flag.
		assertTrue(gameIntent.getBooleanExtra(GameActivity.IsTimedKey, false));
		assertTrue(SettingsManager.manager().hasTutorialBeenShown(tutorial));

		tutorial.findViewById(R.id.gametutorial_back).performClick();
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void theFingerFadesInSlidesToItsLastPointFadesOutAndStartsAgain()
	{
		GameTutorialActivity tutorial = start(GameTutorialActivity.class, new Intent());
		ViewGroup page = (ViewGroup)tutorial.findViewById(R.id.gametutorialpage1_boardview).getParent();
		// The finger is taken as the page's last child, added on top of the board.
		ImageView finger = (ImageView)page.getChildAt(page.getChildCount() - 1);
		int firstPointMargin = marginLeft(finger);
		// An alpha strictly between 0 and 1 shows that the fade-in is under way after start's one
		// second.
		assertTrue(finger.getAlpha() > 0.0f && finger.getAlpha() < 1.0f);

		idle(1.6);
		assertTrue("at the last point", marginLeft(finger) > firstPointMargin);

		// The 1.6 s and 0.6 s together cover the fade-out; a new ImageView replaces the old one,
		// which has left the page, and it starts again at the first point.
		idle(0.6);
		ImageView nextFinger = (ImageView)page.getChildAt(page.getChildCount() - 1);
		assertNotSame(finger, nextFinger);
		assertNull(finger.getParent());
		assertEquals(firstPointMargin, marginLeft(nextFinger));
		assertTrue(nextFinger.getAlpha() > 0.0f);
	}

	@Test
	public void aStoppedPageStartsNoFingerAndEndsItsLoop()
	{
		ActivityController<GameTutorialActivity> controller = p_build();
		ViewGroup page = (ViewGroup)controller.get().findViewById(R.id.gametutorialpage1_boardview).getParent();
		int children = page.getChildCount();
		// Stopping right after setup, before any time has run, must keep the first finger from
		// being added.
		controller.pause().stop();
		idle(1.0);
		assertEquals("no finger while stopped", children, page.getChildCount());

		controller.restart().resume();
		idle(1.0);
		View finger = page.getChildAt(page.getChildCount() - 1);
		assertTrue(finger instanceof ImageView);
		controller.pause().stop();
		// Three stopped seconds are longer than the roughly 2.2 s cycle seen above, so a running
		// loop would have put a new finger on top.
		idle(3.0);
		assertSame("the loop ended", finger, page.getChildAt(page.getChildCount() - 1));
	}

	@Test
	public void aTutorialLeftOnItsLastPageEndsTwoSecondsAfterItsReturn()
	{
		ActivityController<GameTutorialActivity> controller = p_build();
		GameTutorialActivity tutorial = controller.get();
		// Jumps straight to page 4 instead of swiping through the earlier pages.
		tutorial.transitionToPage(new GameTutorialPage4Fragment());
		idle(1.0);
		controller.pause().stop();
		controller.restart().resume();
		idle(1.5);
		// At 2.5 s after page 4 appeared but only 1.5 s after the return, the game has not
		// started, so the first wait did not survive the stop.
		assertNull("the first wait was cancelled", nextStarted(tutorial));
		idle(1.0);
		assertEquals(GameActivity.class.getName(), nextStarted(tutorial).getComponent().getClassName());
	}

	/**
	 * Started with no time run, unlike TestSupport.start, and with its controller for leaving.
	 */
	private static ActivityController<GameTutorialActivity> p_build()
	{
		// Pausing frames before setup keeps the looping animations from running the clock while
		// the activity is built.
		ShadowChoreographer.setPaused(true);
		return Robolectric.buildActivity(GameTutorialActivity.class, new Intent()).setup();
	}

	private static void swipeTiles(GameTutorialBoardView board, int[][] tiles)
	{
		float[][] points = new float[tiles.length][];
		for (int i = 0; i < tiles.length; i++)
		{
			// Tile centres come from the board in its own coordinates, which is what swipe
			// expects.
			Point center = board.centerOfTile(tiles[i][0], tiles[i][1]);
			points[i] = new float[] { center.x, center.y };
		}
		swipe(board, points);
	}

	private static int marginLeft(View view)
	{
		// The finger's position is read from its RelativeLayout left margin.
		return ((RelativeLayout.LayoutParams)view.getLayoutParams()).leftMargin;
	}
}
