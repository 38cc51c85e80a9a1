/*
 * Each test starts a fresh untimed game activity with the tutorial marked as seen, picks the 5x5
 * board and waits for it to settle. It then drives the game only through simulated swipes and
 * waits. Tiles are located on screen from their grid position, taking the board as five equal
 * square columns. Assertions read the game model, the on-screen texts and the statistics the
 * activity records.
 */
package com.teltavex.shapeswipe.android;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.teltavex.shapeswipe.android.libShapeSwipe.Board;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardTile;
import com.teltavex.shapeswipe.android.libShapeSwipe.Game;
import com.teltavex.shapeswipe.android.libShapeSwipe.ScoreTable;
import com.teltavex.shapeswipe.android.libShapeSwipe.TilePosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.teltavex.shapeswipe.android.TestSupport.*;
import static org.junit.Assert.*;

/**
 * Job 3: a classic 5x5 game: swipes, score, refills, the hint and its pulse, game over and the
 * result card with its bonuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicGameTest
{
	private GameActivity m_activity;
	private BoardView m_boardView;

	@Before
	public void startA5x5Game()
	{
		// Set before the activity starts, so the run begins with the tutorial already counted as
		// seen.
		SettingsManager.manager().setHasTutorialBeenShown(RuntimeEnvironment.getApplication(), true);
		m_activity = start(GameActivity.class, new Intent().putExtra(GameActivity.IsTimedKey, false));
		m_activity.findViewById(R.id.gamechoosetypefragment_5x5).performClick();
		// Time for the board to appear before its view and model are read.
		idle(1.5);
		m_boardView = m_activity.findViewById(R.id.gamemainview_board);
	}

	@Test
	public void aValidSwipeScoresAndRefillsAndAnInvalidOneChangesNothing()
	{
		Board board = m_boardView.game().board();
		// A non-matching pair first: the swipe must be refused, leaving the first tile in place
		// and the score at 0.
		int[] pair = adjacentPair(board, false);
		BoardTile first = board.tileAtXY(pair[0], pair[1]);
		swipeTiles(pair);
		idle(1.0);
		assertSame(first, board.tileAtXY(pair[0], pair[1]));
		assertEquals("Score: 0", scoreText());

		pair = adjacentPair(board, true);
		swipeTiles(pair);
		idle(1.0);
		// A two-tile swipe is worth 100.
		assertEquals("Score: 100", scoreText());
		assertEquals(25, board.numberOfTilesOnBoard());
		// The 25 tiles first dealt plus the 2 refills make 27 drawn.
		assertEquals(GameType._5x5.amountOfTiles() - 27, m_boardView.game().tilesRemaining());
		// Each swiped tile counts in the statistics.
		assertEquals(2, StatisticsManager.manager().numberOfShapesSwiped(m_activity));
	}

	@Test
	public void theHintPulsesOnTwoTilesAfterTheHintDelayUntilAMove()
	{
		// The hint delay falls between these two waits, counted from the end of setup.
		idle(29.0);
		assertTrue(hintedTiles().isEmpty());
		idle(1.5);
		ArrayList<BoardTileView> hinted = hintedTiles();
		assertEquals(2, hinted.size());

		// Two pulses: the overlay fades in and out each second, and starts again
		int pulses = 0;
		int lastAlpha = 0;
		boolean rising = true;
		for (int step = 0; step < 20; step++)
		{
			idle(0.2);
			// Child 1 of a tile view is the overlay whose ColorDrawable alpha carries the pulse.
			int alpha = ((ColorDrawable)hinted.get(0).getChildAt(1).getBackground()).getAlpha();
			// A peak is a fall after a rise: alphas 0, 120, 255, 130 count one pulse when 130
			// arrives.
			if (rising && alpha < lastAlpha)
			{
				pulses++;
			}
			// An unchanged alpha keeps the previous direction, so a flat stretch neither starts
			// nor ends a pulse.
			rising = alpha > lastAlpha || (alpha == lastAlpha && rising);
			lastAlpha = alpha;
		}
		// 20 samples of 0.2 s span 4 s, room for at least two pulses.
		assertTrue("pulses: " + pulses, pulses >= 2);

		// Hidden, as after any move, the pulse ends clear
		m_boardView.stopShowingHints();
		// Every sample over 2 s must read 0, not only the last.
		for (int step = 0; step < 10; step++)
		{
			idle(0.2);
			assertEquals(0, ((ColorDrawable)hinted.get(0).getChildAt(1).getBackground()).getAlpha());
		}
		// Hints are shown again so that the real swipe below can prove a move clears them.
		m_boardView.showHintsAtPositions(m_boardView.game().tilePositionsForHint());

		// The hint gives a valid move; its first two positions are swiped.
		ArrayList<TilePosition> move = m_boardView.game().tilePositionsForHint();
		swipeTiles(new int[] { move.get(0).x(), move.get(0).y(), move.get(1).x(), move.get(1).y() });
		idle(0.5);
		assertTrue(hintedTiles().isEmpty());
	}

	@Test
	public void whenNoMoveIsLeftTheResultCardShowsTheBonusesAndContinues()
	{
		Game game = m_boardView.game();
		// Plays the hinted move until none is left, relying on the hint being null once the game
		// is over.
		for (ArrayList<TilePosition> move = game.tilePositionsForHint(); move != null; move = game.tilePositionsForHint())
		{
			swipeTiles(new int[] { move.get(0).x(), move.get(0).y(), move.get(1).x(), move.get(1).y() });
			// Time for each move to settle before the next hint is read.
			idle(0.4);
		}
		// Time for the result card to appear.
		idle(1.5);

		TextView title = m_activity.findViewById(R.id.gameresultfragmentview_title);
		// The title depends on whether the board was emptied.
		assertEquals(game.shapesRemainingOnGameEnd() == 0 ? "Board Cleared!" : "No More Moves", title.getText().toString());
		assertEquals(Integer.toString(ScoreTable.pointsForShapesRemaining(game.shapesRemainingOnGameEnd())), text(R.id.gameresultfragmentview_clearboardbonus_value));
		// Even the untimed game shows a fixed time bonus of 1600.
		assertEquals("1600", text(R.id.gameresultfragmentview_timebonus_value));
		assertEquals(Integer.toString(game.overallScore()), text(R.id.gameresultfragmentview_totalscore_value));
		assertEquals(1, StatisticsManager.manager().numberOfGamesFinishedOfType(m_activity, GameType._5x5));

		m_activity.findViewById(R.id.gameresultfragmentview_continue).performClick();
		idle(1.0);
		Intent next = nextStarted(m_activity);
		// Continue opens name entry, and the final score travels as a serializable extra.
		assertEquals(EnterNameActivity.class.getName(), next.getComponent().getClassName());
		GameScore score = (GameScore)next.getSerializableExtra(EnterNameActivity.GameScoreKey);
		assertEquals(game.overallScore(), score.score());
		assertEquals(0, score.positionOfHighScore());
	}

	/**
	 * x, y of two tiles side by side that match (or don't).
	 */
	private static int[] adjacentPair(Board board, boolean matching)
	{
		// Scans row by row, with x stopping at 3 so x + 1 stays on the board; the first pair found
		// is used.
		for (int y = 0; y < 5; y++)
		{
			for (int x = 0; x < 4; x++)
			{
				BoardTile a = board.tileAtXY(x, y);
				BoardTile b = board.tileAtXY(x + 1, y);
				// A match is a shared shape or a shared colour, the rule the board applies to a
				// chain.
				if ((a.shape() == b.shape() || a.color() == b.color()) == matching)
				{
					return new int[] { x, y, x + 1, y };
				}
			}
		}
		// With no such pair the test fails here instead of swiping a wrong pair.
		throw new AssertionError("no such pair on " + board);
	}

	private void swipeTiles(int[] tiles)
	{
		// The centre of tile (2, 1) on a 500-pixel board is at 250, 150; the width sets the y step
		// too.
		float tileSize = m_boardView.getWidth() / 5.0f;
		float[][] points = new float[tiles.length / 2][];
		for (int i = 0; i < points.length; i++)
		{
			points[i] = new float[] { (tiles[2 * i] + 0.5f) * tileSize, (tiles[2 * i + 1] + 0.5f) * tileSize };
		}
		swipe(m_boardView, points);
	}

	private ArrayList<BoardTileView> hintedTiles()
	{
		ArrayList<BoardTileView> result = new ArrayList<>();
		for (int i = 0; i < m_boardView.getChildCount(); i++)
		{
			BoardTileView tileView = (BoardTileView)m_boardView.getChildAt(i);
			if (tileView.showsHint())
			{
				result.add(tileView);
			}
		}
		return result;
	}

	private String scoreText()
	{
		return text(R.id.gamemainview_score);
	}

	private String text(int id)
	{
		return ((TextView)m_activity.findViewById(id)).getText().toString();
	}
}
