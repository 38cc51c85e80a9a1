package com.teltavex.shapeswipe.android.libShapeSwipe;

import com.teltavex.libalchemy.Assert;
import com.teltavex.libalchemy.GameTimer;
import com.teltavex.libalchemy.UITimer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

/**
 * Owns the board, the score and the timers for one round, and reports to a weakly held delegate.
 */
public class Game {
	// Constants
	// This is how long the game is in timed mode. After the time runs out, the game ends.
	final public static double TimedAmount = 60;

	// Private vars
	// Read-only
	private Board m_board = null;
	public Board board() { return m_board; }
	
	private WeakReference<GameDelegate> m_delegate;
	/**
	 * Returns null once the delegate has been collected, so callers must check.
	 */
	public GameDelegate delegate() { return m_delegate.get(); }
	public void setDelegate(GameDelegate delegate) {
		// Held weakly so the game does not keep its delegate alive.
		m_delegate = new WeakReference<GameDelegate>(delegate);
	}

    /** How many points this round has scored, not counting time/shapes remaining bonuses. */
    private int m_boardScore;
	public int boardScore() { return m_boardScore; }

    /** How many points were earned for time. */
    private int m_timeBonusScore;
	public int timeBonusScore() { return m_timeBonusScore; }

    /** How many points were earned for shapes remaining on the board on game over (0 until game is over). */
    private int m_shapesRemainingBonusScore;
	public int shapesRemainingBonusScore() { return m_shapesRemainingBonusScore; }
	
	/**
	 * Both bonuses stay 0 until game over, so this equals boardScore() during play.
	 */
	public int overallScore() {return m_boardScore + m_timeBonusScore + m_shapesRemainingBonusScore; }

    /** Shapes remaining when game ends (0 until game is over). */
    private int m_shapesRemainingOnGameEnd;
	public int shapesRemainingOnGameEnd() { return m_shapesRemainingOnGameEnd; }

    /** Time bucket (in seconds) the game ended in, for the time bonus (0 until game is over). */
    private int m_timeBonusSecondsRemainingOnGameEnd;
	public int timeBonusSecondsRemainingOnGameEnd() { return m_timeBonusSecondsRemainingOnGameEnd; }

    /** How many tiles remain available. */
    private int m_tilesRemaining;
	public int tilesRemaining() { return m_tilesRemaining; }
    
    /** For timed games, how much time is left */
	public double timeRemaining() {
		// -1 for untimed games, and also after game over because p_gameOver clears the timer.
		if (m_timedTimer == null) return -1.0;
		else return m_timedTimer.timeRemaining();
	}

    private ArrayList<Integer> m_shapeProbabilities;
	
    private GameTimer m_overallGameTimer;

    private boolean m_timed;
    private UITimer m_timedTimer;
    
    private Random m_randomGenerator;
    
	// Constructors and initialization
	public Game(int boardWidth, int boardHeight, int numberOfShapes, int numberOfColors, int numberOfTiles, boolean timed, ArrayList<Integer> shapeProbabilities) {
		m_board = null;
		m_delegate = new WeakReference<GameDelegate>(null);
		m_boardScore = 0;
		m_timeBonusScore = 0;
		m_shapesRemainingBonusScore = 0;
		m_shapeProbabilities = null;
		m_overallGameTimer = null;
		m_timed = false;
		m_timedTimer = null;
		m_tilesRemaining = 0;
		m_shapesRemainingOnGameEnd = 0;
		m_timeBonusSecondsRemainingOnGameEnd = 0;
		m_randomGenerator = new Random();

        // The constructor fills every cell, so the supply must cover the board: a 5x5 board needs
        // at least 25 tiles.
        Assert.assertTrue((numberOfTiles > 0) && (numberOfTiles >= (boardWidth * boardHeight)), "Invalid number of tiles");
		
		// Prepare game-related structures
		m_board = new Board(boardWidth, boardHeight, numberOfShapes, numberOfColors);
		
		// Set before the first placement, because p_placeTiles stops once this reaches 0.
		m_tilesRemaining = numberOfTiles;
		
		// Prepare tile-placing related stuff
		m_shapeProbabilities = shapeProbabilities;
		
		// Populate our board
		p_placeTiles(boardWidth * boardHeight);
		
		// Prepare timer
		m_timed = timed;
		if (m_timed) {
			// When the countdown ends the game is over, whatever moves remain.
			m_timedTimer = UITimer.scheduledTimerWithTimeInterval(TimedAmount, new Runnable() {
				@Override
				public void run() { p_gameOver(); }
			});
		}
		
		// Always null here, since the field was just reset above.
		if (m_overallGameTimer == null) {
			m_overallGameTimer = new GameTimer();
            m_overallGameTimer.registerAndAutoPauseOnBackgrounding();
			m_overallGameTimer.start();
		}
	}

	
	
	/**
	 * Only cancels the countdown and leaves the overall game timer as it is.
	 */
	public void stop() {
		if (m_timedTimer != null) m_timedTimer.invalidate();
	}
	
	// Public methods
	/**
	 * Will try to perform a swipe move on the board. Performs error checking to make sure move is okay before
	 * committing to it. Places new tiles where possible automatically.
	*/
	public ArrayList<BoardMoveInstruction> performMove(BoardMove move) {
		// Error check
		if (!m_board.isMoveValidReturnMatches(move).isValid) return new ArrayList<BoardMoveInstruction>();

		// Valid move. Update our (and board's) state, and update the delegate.
		ArrayList<BoardMoveInstruction> boardMoveInstructions = new ArrayList<>(m_board.performMove(move));
		// Add score
		for (int i=0; i<move.numberOfPositions(); ++i) m_boardScore += ScoreTable.pointsForShapeInSwipe(i);
		// Let delegate know about score
		GameDelegate strongDelegate = m_delegate.get();
		// The board score is already updated here; gameDidPerformMove follows once refill is done.
		if (strongDelegate != null) strongDelegate.gameUpdatedBoardScore(this);
		
		// Try to place new tiles now, to preempt the "gameOver" event
		boardMoveInstructions.addAll(p_placeTiles(move.numberOfPositions()));
		// Notify delegate of the move (after it is done with the board)
		if (strongDelegate != null) strongDelegate.gameDidPerformMove(this);

        // Check for gameOver
        if (!m_board.hasValidMove()) p_gameOver();
        // Board move instructions come first, then tile creations; an invalid move returns an
        // empty list.
        return boardMoveInstructions;
	} // -performMove
	
	/**
     * All numbers for now, and we might as well just assume they're contiguous.
     * 
     * Create them in order for shapes, then give this array
	 */
	public void setShapeProbabilities(ArrayList<Integer> shapeProbabilities) {
		// Affects only tiles created after this call; the list must not be null.
		m_shapeProbabilities = shapeProbabilities;
	}
	
	/** Returns TilePositions that make up a hint. */
	public ArrayList<TilePosition> tilePositionsForHint() {
		return m_board.tilePositionsForHint();
    }

	// Lifecycle
	public void onPause() {
		// Pauses only the countdown; the overall timer is handled by its own background
		// registration.
		if (m_timedTimer != null) m_timedTimer.pause();
	}
	public void onResume() {
		if (m_timedTimer != null) m_timedTimer.resume();
	}
	
	// Private methods
	/**
	 *  Tries to place up to the desired number of tiles on the board.
	 *  Creates a set of BoardMoveInstructions with instruction of "create tile here".
	 *  numberOfTilesDesired is maximum number of tiles that can be created.
	 */
	private ArrayList<BoardMoveInstruction> p_placeTiles(int numberOfTilesDesired) {
	    // May place fewer than requested if columns fill up or the tile supply runs out.
	    ArrayList<BoardMoveInstruction> boardMoveInstructions = new ArrayList<>();
	    
	    // Indexed by column and counts tiles dropped per column in this call only; it holds
	    // columns 0 to 9.
	    int[] tilesAddedPerColumn = new int[Board.MaxWidth];
	    
	    int i = 0;
	    while (i < numberOfTilesDesired && m_tilesRemaining != 0) {
	        int width = m_board.width();
	        // Recomputed each pass, because each insert can close the top of a column.
	        ArrayList<Integer> validPositions = new ArrayList<>(width);
	        
	        // Put all valid placing positions in the valid positions array
	        for (int x=0; x<width; ++x) {
	            // Only valid if the top of the column is open
	            if (m_board.tileAtXY(x, 0) == null) validPositions.add(Integer.valueOf(x));
	        } // for each board column
	        
	        // If no valid positions exist, we have no moves and can break
	        if (validPositions.size() == 0) break;
	        
	        // Choose a random valid position
	        int placingPosition = validPositions.get( (validPositions.size() > 1)?m_randomGenerator.nextInt(validPositions.size()):0 );
	        
	        // Make a random tile
	        BoardTile newBoardTile = p_nextTile();
	        
	        // Add this new tile the board at random placement position. This moves up board tiles to make space (if possible)
	        tilesAddedPerColumn[placingPosition]++;
	        
	        // The start row set below replaces whatever start the board gave this instruction.
	        BoardMoveInstruction boardMoveInstruction = m_board.insertTileInColumn(newBoardTile, placingPosition);
	        // Tiles start above the board, one row higher for each earlier drop into the same
	        // column: -1, then -2.
	        boardMoveInstruction.setStartY(tilesAddedPerColumn[placingPosition] * -1);
	        // Add instruction to go create a new tile (which board.insertTileInColumn prepared for us)
	        boardMoveInstructions.add(boardMoveInstruction);
	        
	        // Done with loop stuff
	        ++i;
	        // Reaching 0 stops all further refills for the rest of the game.
	        --m_tilesRemaining;
	    } // while we need to add more tiles
	    
	    return boardMoveInstructions;
	} // -placeTiles
	
	BoardTile p_nextTile() {
	    int numberOfShapes = m_board.numberOfShapes();
	    int numberOfColors = m_board.numberOfColors();
	    // Returns null when the board has no shapes or no colors.
	    if ((numberOfShapes > 0) && (numberOfColors > 0)) {
	        int color = m_randomGenerator.nextInt(numberOfColors);
	        // Figure out shape. Need to add up all the probabilities first
	        float[] shapeProbabilities = new float[numberOfShapes];
	        // The total must be positive, because nextInt throws on a bound of 0 or less.
	        int shapeProbabilitiesCombined = 0;
	        for (int i=0; i<numberOfShapes; ++i) {
	            shapeProbabilities[i] = p_shapeProbabilityForIndex(i);
	            shapeProbabilitiesCombined += shapeProbabilities[i];
	        }
	        // Generate random value for picking one of the shapes
	        int random = m_randomGenerator.nextInt(shapeProbabilitiesCombined);
	        // Find out which shape that value corresponds to
	        int desiredShape = 0;
	        // Weighted pick. With weights [3,1], draws 0 to 2 give shape 0 and draw 3 gives shape
	        // 1.
	        for (int i=0; i<numberOfShapes; ++i) {
	            if (shapeProbabilities[i] > random) {
	                desiredShape = i;
	                break;
	            } else random -= shapeProbabilities[i];
	        }
	        return new BoardTile(desiredShape, color);
	    } else return null;
	}
	/**
	 * Shapes past the end of the list get weight 1, so [5] with three shapes gives weights 5, 1,
	 * 1.
	 */
	int p_shapeProbabilityForIndex(int index) {
		// By default every shape not listed has a 1/1 probability
		if (index >= m_shapeProbabilities.size()) return 1;
		else return m_shapeProbabilities.get(index);
	}

	
	void p_gameOver() {
		// The countdown is cancelled, so it can't end the game again. After this, timeRemaining()
		// reports -1 and stop(), onPause() and onResume() no longer touch the countdown.
		stop();
		m_timedTimer = null;

        // Done playing game
        m_overallGameTimer.pause();

        // Give out rest of points (time/shapes remaining bonus)
        ScoreTable.PointsWithBucket pointsWithBucket = ScoreTable.pointsForTimeWithBoardWidthHeight(m_overallGameTimer.elapsedTime(), m_board.width(), m_board.height());
        // pointsWithBucket is null unless the board is 5x5 or 7x7; other boards get no time bonus.
        if (pointsWithBucket != null) {
            m_timeBonusSecondsRemainingOnGameEnd = pointsWithBucket.bucket;
            m_timeBonusScore = pointsWithBucket.points;
        }
        
        // Counts the tiles still on the board; 0 left earns the largest bonus.
        int shapesRemaining = m_board.numberOfTilesOnBoard();
        m_shapesRemainingBonusScore = ScoreTable.pointsForShapesRemaining(shapesRemaining);
        m_shapesRemainingOnGameEnd = shapesRemaining;
        
        // Tell our delegate we have finished our business here :-(
		GameDelegate strongDelegate = m_delegate.get();
        // All final scores are set before the delegate hears of game over.
        if (strongDelegate != null) strongDelegate.gameRanOutOfMoves(this);
	}
}
