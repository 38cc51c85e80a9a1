/*
 * Keeps lifetime play counters in the app's private shared-preferences file named by CommonPrefs:
 * finished games per game type, cleared boards and total shapes swiped. Each update method reads
 * the current counter through its matching accessor, adds to it and writes it back with apply, so
 * a missing key starts from 0. Callers share one eagerly created instance from manager(), which
 * holds no counters itself, since every value lives in the preferences.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.content.SharedPreferences;

public class StatisticsManager {
// MAINS

public void gameFinishedOfType( Context context, GameType gameType ) {
	// Read-modify-write: the first finished 7x7 game reads the default 0 and stores 1, while a
	// type matching none of the three cases stores nothing.
	int numberOfGames = this.numberOfGamesFinishedOfType( context, gameType );
	numberOfGames += 1;
	switch( gameType ) {
		case _5x5:
			p_sharedPrefs( context ).edit().putInt( GamesFinished5x5Key, numberOfGames ).apply();
			break;
		case _7x7:
			p_sharedPrefs( context ).edit().putInt( GamesFinished7x7Key, numberOfGames ).apply();
			break;
		case Timed:
			p_sharedPrefs( context ).edit().putInt( GamesFinishedTimedKey, numberOfGames ).apply();
			break;
	}
}

public void gameFinishedWithBoardCleared( Context context ) {
	int numberCleared = this.numberOfBoardsCleared( context );
	numberCleared += 1;
	p_sharedPrefs( context ).edit().putInt( BoardsClearedKey, numberCleared ).apply();
}

public void gameSwipedNumberOfShapes( Context context, int numberOfShapes ) {
	int shapesSwiped = this.numberOfShapesSwiped( context );
	// Adds the whole count rather than 1, so swiping 4 shapes onto a stored 10 writes 14.
	shapesSwiped += numberOfShapes;
	p_sharedPrefs( context ).edit().putInt( SwipedNumberOfShapesKey, shapesSwiped ).apply();
}

// ACCESSORS

public int numberOfGamesFinishedOfType( Context context, GameType gameType ) {
	int result = 0;
	SharedPreferences prefs = p_sharedPrefs( context );
	switch( gameType ) {
		case _5x5:
			result = prefs.getInt( GamesFinished5x5Key, 0 );
			break;
		case _7x7:
			result = prefs.getInt( GamesFinished7x7Key, 0 );
			break;
		case Timed:
			result = prefs.getInt( GamesFinishedTimedKey, 0 );
			break;
	}

	return result;
}

public int numberOfShapesSwiped( Context context ) {
	return p_sharedPrefs( context ).getInt( SwipedNumberOfShapesKey, 0 );
}

public int numberOfBoardsCleared( Context context ) {
	return p_sharedPrefs( context ).getInt( BoardsClearedKey, 0 );
}

private SharedPreferences p_sharedPrefs( Context context ) {
	// Every read and write goes through this one file, opened from the Context on each call.
	return context.getSharedPreferences( CommonPrefs, Context.MODE_PRIVATE );
}

private StatisticsManager() {}

private static StatisticsManager m_manager = new StatisticsManager();

private final static String CommonPrefs					= "StatisticsManager";
private final static String GamesFinished5x5Key			= "GamesFinished5x5";
private final static String GamesFinished7x7Key			= "GamesFinished7x7";
private final static String GamesFinishedTimedKey		= "GamesFinishedTimed";
private final static String SwipedNumberOfShapesKey		= "SwipedNumberOfShapes";
private final static String BoardsClearedKey			= "BoardsCleared";

public static StatisticsManager manager() { return m_manager; }
}
