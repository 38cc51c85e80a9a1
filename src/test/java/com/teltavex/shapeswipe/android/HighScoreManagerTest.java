/*
 * Exercises the high-score store through a small add helper that returns the index a score took.
 * Lists are kept per game type in the app's preferences, which Robolectric starts empty for each
 * test, so every test begins with no scores.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.*;

/**
 * High scores: kept best first, a tie placed after the scores already there, cut at 50, reset.
 */
@RunWith(RobolectricTestRunner.class)
public class HighScoreManagerTest
{
	private final Context m_context = RuntimeEnvironment.getApplication();
	private final HighScoreManager m_manager = HighScoreManager.manager();

	@Test
	public void scoresAreKeptBestFirstWithATieAfterTheEarlierOne()
	{
		// The first score goes to 0. Bob's 700 beats Ann's 500 and also takes 0. Cy ties Ann at
		// 500 and is placed after her, at 2.
		assertEquals(0, add("Ann", 500, GameType._5x5));
		assertEquals(0, add("Bob", 700, GameType._5x5));
		assertEquals(2, add("Cy", 500, GameType._5x5));

		ArrayList<GameScore> scores = m_manager.gameScoresForGameType(m_context, GameType._5x5);
		assertEquals("Bob", scores.get(0).name());
		assertEquals("Ann", scores.get(1).name());
		assertEquals("Cy", scores.get(2).name());
		// Each game type keeps its own list.
		assertTrue(m_manager.gameScoresForGameType(m_context, GameType._7x7).isEmpty());
	}

	@Test
	public void onlyTheFiftyBestAreKept()
	{
		// Fills the Timed list with 50 scores, 100 through 149.
		for (int i = 0; i < 50; i++)
		{
			add("P" + i, 100 + i, GameType.Timed);
		}
		// 100 ties the lowest and would go after it, at 50, past the cap, so it is refused with -1
		// and not stored.
		assertEquals(-1, add("Low", 100, GameType.Timed));
		GameScore best = new GameScore();
		best.setScore(150);
		// Asking where 150 would go returns 0 without storing it, as the size check shows.
		assertEquals(0, m_manager.positionOfScoreIfAddedForGameType(m_context, best, GameType.Timed));
		assertEquals(50, m_manager.gameScoresForGameType(m_context, GameType.Timed).size());

		assertEquals(0, add("Top", 150, GameType.Timed));
		ArrayList<GameScore> scores = m_manager.gameScoresForGameType(m_context, GameType.Timed);
		assertEquals(50, scores.size());
		// Adding Top drops the old last score of 100, so the lowest one left is 101.
		assertEquals(101, scores.get(49).score());
	}

	@Test
	public void resetRemovesTheScoresOfEveryType()
	{
		add("Ann", 500, GameType._5x5);
		add("Bob", 500, GameType._7x7);
		add("Cy", 500, GameType.Timed);
		m_manager.resetHighScores(m_context);
		for (GameType type : new GameType[] { GameType._5x5, GameType._7x7, GameType.Timed })
		{
			assertTrue(m_manager.gameScoresForGameType(m_context, type).isEmpty());
		}
	}

	private int add(String name, int points, GameType type)
	{
		GameScore score = new GameScore();
		score.setName(name);
		score.setScore(points);
		return m_manager.addScoreToGameType(m_context, score, type);
	}
}
