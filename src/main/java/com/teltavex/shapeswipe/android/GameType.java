package com.teltavex.shapeswipe.android;

import android.util.Log;

/**
 * Type of game. 5x5, 7x7 or Timed
 */
public enum GameType {
    Unknown,
    _5x5,
    _7x7,
    Timed;

    /**
     * Return the size of the single-dimension of the board, or 5 / 7
     */
    public int boardSize()
    {
        switch(this)
        {
            case _5x5:
                return 5;
            case _7x7:
                return 7;
            case Timed:
                return 5; // pick our normal size for now for timed
            default:
                Log.e("GameType", "boardSize() - Invalid type");
                break;
        }
        // Only Unknown reaches here, so -1 means no board size and must not be used as a
        // dimension.
        return -1;
    }

    /**
     * Return the total amount of tiles in the level, which can be more than board.length * board.length, but not less
     */
    public int amountOfTiles()
    {
        switch(this)
        {
            case _5x5:
                // 125 tiles for a 25-cell board, so the board refills about five times.
                return 5 * 5 * 5;
            case _7x7:
                // 200 tiles for a 49-cell board.
                return 10 * 5 * 4;
            case Timed:
                // Large enough that a timed game never runs out before its clock does.
                return 100000;
            default:
                Log.e("GameType", "amountOfTiles() - Invalid type");
                break;
        }
        return -1;
    }

    @Override
    public String toString()
    {
        switch(this)
        {
            case _5x5:
                return "5x5";
            case _7x7:
                return "7x7";
            case Timed:
                return "Timed";
            default:
                Log.e("GameType", "toString() - Invalid type");
                break;
        }
        // Unknown yields null, which callers pass on to setText and map values.
        return null;
    }
}
