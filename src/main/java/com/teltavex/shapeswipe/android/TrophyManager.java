/*
 * Gives callers one shared instance, created when the class loads and returned by manager(), with
 * entry points for move, game completion, highscore and best-time bonus events that carry the
 * game, move, type or score involved.
 */
package com.teltavex.shapeswipe.android;

import com.teltavex.shapeswipe.android.libShapeSwipe.BoardMove;
import com.teltavex.shapeswipe.android.libShapeSwipe.Game;

public class TrophyManager {
// MAINS

public void gameDidPerformMoveOnGame( Game game, GameType gameType ) {
}

public void gameWillPerformMoveOnGameWithGameType( BoardMove move, Game game, GameType gameType ) {
}

public void gameCompletedOfTypeWithScoreWithClearBoard( GameType gameType, GameScore gameScore, boolean clearBoard ) {
}

public void highscoreRecorded() {
}

public void gameGotBestTimeBonusForGameType( GameType gameType ) {
}

private static TrophyManager s_manager = new TrophyManager();

public static TrophyManager manager() { return s_manager; }
}
