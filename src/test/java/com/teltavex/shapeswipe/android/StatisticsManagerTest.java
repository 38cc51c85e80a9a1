/*
 * Records finished games, swiped shapes and a cleared board through StatisticsManager, then reads
 * each counter back. Robolectric gives each test fresh preferences, so every count starts at 0.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/**
 * Statistics: games per type, shapes swiped and boards cleared add up; an unknown type counts
 * nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest
{
	@Test
	public void countersAddUpPerType()
	{
		Context context = RuntimeEnvironment.getApplication();
		StatisticsManager stats = StatisticsManager.manager();

		stats.gameFinishedOfType(context, GameType._7x7);
		stats.gameFinishedOfType(context, GameType._7x7);
		// Finishing an Unknown game must leave every counter at 0, Unknown's included.
		stats.gameFinishedOfType(context, GameType.Unknown);
		stats.gameSwipedNumberOfShapes(context, 3);
		stats.gameSwipedNumberOfShapes(context, 4);
		stats.gameFinishedWithBoardCleared(context);

		assertEquals(2, stats.numberOfGamesFinishedOfType(context, GameType._7x7));
		assertEquals(0, stats.numberOfGamesFinishedOfType(context, GameType._5x5));
		assertEquals(0, stats.numberOfGamesFinishedOfType(context, GameType.Timed));
		assertEquals(0, stats.numberOfGamesFinishedOfType(context, GameType.Unknown));
		// The shapes from both swipes add up: 3 + 4 = 7.
		assertEquals(7, stats.numberOfShapesSwiped(context));
		assertEquals(1, stats.numberOfBoardsCleared(context));
	}
}
