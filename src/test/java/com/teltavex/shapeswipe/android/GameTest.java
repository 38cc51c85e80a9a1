/*
 * Checks the rule engine through a delegate that records each callback as a string, so a test can
 * compare the exact order and number of what it heard. Moves are built as lists of tile positions:
 * BoardTest.move for short ones, and snake paths that turn at each row's end for long ones. Every
 * callback string reads the game's scores at the moment it is heard, so bonuses must already be
 * set when the delegate is told.
 */
package com.teltavex.shapeswipe.android;

import com.teltavex.shapeswipe.android.libShapeSwipe.BoardMove;
import com.teltavex.shapeswipe.android.libShapeSwipe.Game;
import com.teltavex.shapeswipe.android.libShapeSwipe.GameDelegate;
import com.teltavex.shapeswipe.android.libShapeSwipe.ScoreTable;
import com.teltavex.shapeswipe.android.libShapeSwipe.TilePosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's rules: scoring a move, game over when no move is left, bonuses set before the
 * delegate hears of it, once, on any board size.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	private final ArrayList<String> m_heard = new ArrayList<>();

	private final GameDelegate m_delegate = new GameDelegate()
	{
		@Override
		public void gameUpdatedBoardScore(Game game)
		{
			m_heard.add("score " + game.boardScore());
		}

		@Override
		public void gameDidPerformMove(Game game)
		{
			m_heard.add("move");
		}

		@Override
		public void gameRanOutOfMoves(Game game)
		{
			// The fields are shapes left, their bonus, the time bonus and the overall score, so
			// one string pins all four at game end.
			m_heard.add("over " + game.shapesRemainingOnGameEnd() + " " + game.shapesRemainingBonusScore() + " " + game.timeBonusScore() + " " + game.overallScore());
		}
	};

	@Test
	public void theGameIsOverWhenNoMoveIsLeftWithItsBonusesSetFirst()
	{
		// 25 tiles alike, none to refill: a swipe through 24 of them leaves one, which can't move
		Game game = new Game(5, 5, 1, 1, 25, false, new ArrayList<>(Arrays.asList(1)));
		game.setDelegate(m_delegate);

		// A diagonal pair is refused with an empty result and no callback, as the later check of
		// m_heard shows.
		assertTrue("diagonal", game.performMove(BoardTest.move(0, 0, 1, 1)).isEmpty());
		game.performMove(BoardTest.move(0, 0, 1, 0));
		// Two shapes earn 40 + 60 = 100, and the score update is heard before the move.
		assertEquals(Arrays.asList("score 100", "move"), m_heard);

		// Row 0 has lost its first two tiles, so the path resumes at x = 2. Odd rows then run
		// right to left and even rows left to right, keeping each step to a neighbour.
		BoardMove snake = BoardTest.move(2, 0, 3, 0, 4, 0);
		for (int y = 1; y < 5; y++)
		{
			for (int i = 0; i < 5; i++)
			{
				snake.addPositionWithPos(new TilePosition((y % 2 == 1) ? 4 - i : i, y));
			}
		}
		// 3 + 20 = 23 positions. Dropping the last leaves 22 swiped and the tile at (4, 4) alone,
		// with nothing to pair with.
		snake.removeLastPosition();
		game.performMove(snake);

		int snakePoints = 0;
		for (int i = 0; i < 22; i++)
		{
			snakePoints += ScoreTable.pointsForShapeInSwipe(i);
		}
		int boardScore = 100 + snakePoints;
		assertEquals(boardScore, game.boardScore());
		// One shape left is worth 1000 and the time bonus is 1600, so the overall adds 2600 to the
		// board score.
		assertEquals("over 1 1000 1600 " + (boardScore + 2600), m_heard.get(m_heard.size() - 1));
		// 70 is the upper edge of the 5x5 bucket that pays 1600 in ScoreTableTest.
		assertEquals(70, game.timeBonusSecondsRemainingOnGameEnd());
	}

	@Test
	public void aTimedGameWithNoMoveLeftIsOverOnceAndItsCountdownEnds()
	{
		Game game = new Game(5, 5, 1, 1, 25, true, new ArrayList<>(Arrays.asList(1)));
		game.setDelegate(m_delegate);
		game.performMove(snake(5, 5));
		// Right after the clearing move, timeRemaining reads -1 and no game-over has been heard
		// yet.
		assertEquals(-1.0, game.timeRemaining(), 0.0);

		// Game over arrives only once the main looper runs. The exact list shows it is heard once,
		// after the score and the move, with 0 shapes left earning 1600.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(Arrays.asList("score " + game.boardScore(), "move", "over 0 1600 1600 " + game.overallScore()), m_heard);
	}

	@Test
	public void aBoardOtherThan5x5Or7x7EndsWithNoTimeBonus()
	{
		Game game = new Game(3, 3, 1, 1, 9, false, new ArrayList<>(Arrays.asList(1)));
		game.setDelegate(m_delegate);
		game.performMove(snake(3, 3));
		// On 3x3 the time bonus is 0, so the overall is just the board score plus 1600 for the
		// cleared board.
		assertEquals("over 0 1600 0 " + (game.boardScore() + 1600), m_heard.get(m_heard.size() - 1));
	}

	/**
	 * A swipe through every tile, row by row, turning at each row's end.
	 */
	private static BoardMove snake(int width, int height)
	{
		BoardMove move = new BoardMove();
		for (int y = 0; y < height; y++)
		{
			for (int i = 0; i < width; i++)
			{
				// For width 3 the path runs (0,0) (1,0) (2,0), then (2,1) (1,1) (0,1), then (0,2)
				// onward.
				move.addPositionWithPos(new TilePosition((y % 2 == 1) ? width - 1 - i : i, y));
			}
		}
		return move;
	}
}
