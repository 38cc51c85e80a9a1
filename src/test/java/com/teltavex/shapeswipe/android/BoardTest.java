/*
 * Tests board rules on small hand-built boards under Robolectric. Boards are written as strings of
 * shape-and-colour digits, and moves as x, y pairs turned into a BoardMove. The checks cover what
 * a swipe chain may join, how performMove drops tiles into the gap and reports it, and where a
 * game's refills start above the board.
 */
package com.teltavex.shapeswipe.android;

import com.teltavex.shapeswipe.android.libShapeSwipe.Board;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardMove;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardMoveInstruction;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardMoveInstructionType;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardTile;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardTileColorConstant;
import com.teltavex.shapeswipe.android.libShapeSwipe.Game;
import com.teltavex.shapeswipe.android.libShapeSwipe.TilePosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

/**
 * The board's rules: what makes a swipe valid, gravity, and where refills start.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest
{
	@Test
	public void aChainKeepsToOneSharedShapeOrOneSharedColour()
	{
		// Tiles as shape and colour digits, one row per string
		Board board = board(4, "00 01 11", "02 12 23");

		// (1,0) "01", (0,0) "00" and (0,1) "02" all have shape 0, so the chain holds through a
		// shared shape, and the result reports shape 0 with no colour.
		assertTrue(valid(board, 1, 0, 0, 0, 0, 1));
		Board.MoveValidReturnMatchesReturn shapes = board.isMoveValidReturnMatches(move(1, 0, 0, 0, 0, 1));
		assertEquals(0, shapes.shapeMatched);
		assertEquals(BoardTileColorConstant.Undefined, shapes.colorMatched);
		// "01" and "11" share colour 1.
		assertTrue(valid(board, 1, 0, 2, 0));
		// "00" to "01" shares a shape, but "01" to "11" shares only a colour, so the chain
		// switches what it matches on.
		assertFalse("shape, then colour", valid(board, 0, 0, 1, 0, 2, 0));
		// "12" and "23" differ in both shape and colour.
		assertFalse("nothing shared", valid(board, 1, 1, 2, 1));
		assertFalse("diagonal", valid(board, 1, 0, 0, 1));
		assertFalse("repeat", valid(board, 0, 0, 1, 0, 0, 0));
		// The board is three tiles wide, so x 3 lies outside it.
		assertFalse("off the board", valid(board, 2, 1, 3, 1));
	}

	@Test
	public void gravityDropsTilesInTheirOrder()
	{
		// Two columns, four rows; the swipe takes "20" and "21", which share shape 2, so the two
		// tiles above each gap fall one row.
		Board board = board(4, "00 31", "10 32", "20 21", "30 33");
		BoardTile top = board.tileAtXY(0, 0);
		BoardTile second = board.tileAtXY(0, 1);

		ArrayList<BoardMoveInstruction> instructions = board.performMove(move(0, 2, 1, 2));

		assertNull(board.tileAtXY(0, 0));
		assertSame(top, board.tileAtXY(0, 1));
		assertSame(second, board.tileAtXY(0, 2));
		// 8 tiles less the 2 removed; a bare board does not refill.
		assertEquals(6, board.numberOfTilesOnBoard());
		assertEquals(BoardMoveInstructionType.Remove, instructions.get(0).type());
		// Index 2 is the first drop, the tile at (0,1) falling to (0,2).
		BoardMoveInstruction drop = instructions.get(2);
		assertEquals(BoardMoveInstructionType.Move, drop.type());
		assertEquals(Arrays.asList(0, 1, 0, 2), Arrays.asList(drop.startX(), drop.startY(), drop.endX(), drop.endY()));
	}

	@Test
	public void refillsStartAboveTheBoardOneRowHigherEachInAColumn()
	{
		ArrayList<Integer> oneShape = new ArrayList<>(Arrays.asList(1));
		// A single shape in the list lets this fixed swipe on a random board be valid.
		Game game = new Game(5, 5, 1, 1, 30, false, oneShape);

		// Removing two stacked tiles in column 2 drops the three above by two rows and leaves rows
		// 0 and 1 to refill.
		ArrayList<BoardMoveInstruction> instructions = game.performMove(move(2, 3, 2, 4));

		ArrayList<Integer> inserts = new ArrayList<>();
		for (BoardMoveInstruction instruction : instructions)
		{
			if (instruction.type() == BoardMoveInstructionType.Insert)
			{
				inserts.addAll(Arrays.asList(instruction.endX(), instruction.startY(), instruction.endY()));
			}
		}
		// Triples of column, start row and end row: the tile for row 1 starts at -1, one row above
		// the board, and the tile for row 0 starts at -2.
		assertEquals(Arrays.asList(2, -1, 1, 2, -2, 0), inserts);
		assertEquals(25, game.board().numberOfTilesOnBoard());
	}

	/**
	 * Rows from the top; each tile is its shape digit and colour digit, placed by dropping the
	 * rows in from the bottom.
	 */
	static Board board(int kinds, String... rows)
	{
		String[][] tiles = new String[rows.length][];
		for (int y = 0; y < rows.length; y++)
		{
			tiles[y] = rows[y].split(" ");
		}
		Board board = new Board(tiles[0].length, rows.length, kinds, kinds);
		// Bottom row first, since each insert lands on top of what the column holds, so the first
		// string ends up as row 0.
		for (int y = rows.length - 1; y >= 0; y--)
		{
			for (int x = 0; x < tiles[y].length; x++)
			{
				// '2' - '0' is 2: each digit character becomes its number, shape first, then
				// colour.
				board.insertTileInColumn(new BoardTile(tiles[y][x].charAt(0) - '0', tiles[y][x].charAt(1) - '0'), x);
			}
		}
		return board;
	}

	static BoardMove move(int... xy)
	{
		BoardMove move = new BoardMove();
		// The array must hold whole x, y pairs; an odd length throws when the last y is read.
		for (int i = 0; i < xy.length; i += 2)
		{
			move.addPositionWithPos(new TilePosition(xy[i], xy[i + 1]));
		}
		return move;
	}

	private static boolean valid(Board board, int... xy)
	{
		return board.isMoveValid(move(xy));
	}
}
