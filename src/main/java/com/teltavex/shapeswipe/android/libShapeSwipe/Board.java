package com.teltavex.shapeswipe.android.libShapeSwipe;

import com.teltavex.libalchemy.Assert;

import java.util.ArrayList;
import java.util.Random;

/**
 * Tile grid indexed [x][y], with y 0 at the top and null for an empty cell. Tiles fall toward
 * higher y.
 */
public class Board {
public int width() { return m_width; }
public int height() { return m_height; }
public int numberOfColors() { return m_numberOfColors; }
public int numberOfShapes() { return m_numberOfShapes; }
public int numberOfTilesOnBoard() {
	int result = 0;
	for( int x = 0; x < m_width; x++ ) {
		for( int y = 0; y < m_height; y++ ) {
			BoardTile tile = m_tiles[ x ][ y ];
			if( tile != null ) {
				result += 1;
			}
		}
	}

	return result;
}

public Board( int width, int height, int numberOfShapes, int numberOfColors ) {
	// Upper bounds are exclusive, so width and height run from 1 to 9.
	Assert.assertTrue( width > 0 && width < MaxWidth, "Invalid width" );
	Assert.assertTrue( height > 0 && height < MaxHeight, "Invalid height" );
	// Shape and color counts run from 1 to their Max minus 1. Valid tile values are 0 up to count
	// minus 1.
	Assert.assertTrue( numberOfShapes > 0 && numberOfShapes < BoardTileShapeConstant.Max, "Invalid numberOfShapes" );
	Assert.assertTrue( numberOfColors > 0 && numberOfColors < BoardTileColorConstant.Max, "Invalid numberOfColors" );

	m_width = width;
	m_height = height;
	m_numberOfShapes = numberOfShapes;
	m_numberOfColors = numberOfColors;
}

/**
 * Drops a tile into a column. It lands just above the topmost occupied cell, or on the bottom row
 * if the column is empty. The top cell must be empty.
 */
public BoardMoveInstruction insertTileInColumn( BoardTile tile, int column ) {
	Assert.assertTrue( m_tiles[ column ][ 0 ] == null, "Tried to insert into a full column" );
	Assert.assertTrue( tile.color() >= 0 && tile.color() < this.numberOfColors(), "Invalid color" );
	Assert.assertTrue( tile.shape() >= 0 && tile.shape() < this.numberOfShapes(), "Invalid shape" );

	int newTileYPosition = -1;
	// The search starts at y 1 because y 0 was asserted empty. Height 5 with tiles at 3 and 4
	// lands the new tile at 2.
	for( int y = 1; y < m_height; y++ ) {
		if( m_tiles[ column ][ y ] != null ) {
			newTileYPosition = y - 1;
			break;
		}
	}

	if( newTileYPosition == -1 ) {
		newTileYPosition = m_height - 1;
	}

	m_tiles[ column ][ newTileYPosition ] = tile;

	BoardMoveInstruction instruction = new BoardMoveInstruction();
	instruction.setType( BoardMoveInstructionType.Insert );

	// start and end x are the same in this case
	instruction.setStartX( column );
	instruction.setStartY( -1 );
	instruction.setEndX( column );
	instruction.setEndY( newTileYPosition);

	return instruction;
}

public BoardTile tileAtXY( int x, int y ) {
	Assert.assertTrue( x >= 0 && x < m_width, "Invalid x position" );
	Assert.assertTrue( y >= 0 && y < m_height, "Invalid y position" );
	return m_tiles[ x ][ y ];
}

/**
 * True when some orthogonally adjacent pair shares shape or color. Checking only right and below
 * still sees every adjacent pair once.
 */
public boolean hasValidMove() {
	for( int x = 0; x < m_width; x++ ) {
		for( int y = 0; y < m_height; y++ ) {
			BoardTile tile = m_tiles[ x ][ y ];
			if( tile == null ) { continue; }

			// check the tile to the right for a match
			if( x < m_width - 1 ) {
				BoardTile tileRight = m_tiles[ x + 1 ][ y ];
				if( tileRight != null ) {
					if( tile.shape() == tileRight.shape() || tile.color() == tileRight.color() ) {
						return true;
					}
				}
			}

			// check the tile below the position for a match
			if( y < m_height - 1 ) {
				BoardTile tileBelow = m_tiles[ x ][ y + 1 ];
				if( tileBelow != null ) {
					if( tile.shape() == tileBelow.shape() || tile.color() == tileBelow.color() ) {
						return true;
					}
				}
			}

		}
	}

	return false;
}

/**
 * Collects every adjacent matching pair and returns one at random, or null if none exists.
 */
public ArrayList<TilePosition> tilePositionsForHint() {
	ArrayList<ArrayList<TilePosition>> listOfMatches = new ArrayList<ArrayList<TilePosition>>();
	for( int y = 0; y < m_height; y++ ) {
		for( int x = 0; x < m_width; x++ ) {
			BoardTile tile = m_tiles[ x ][ y ];
			if( tile == null ) { continue; }

			// check the tile to the right for a match
			if( x < m_width - 1 ) {
				final BoardTile tileRight = m_tiles[ x + 1 ][ y ];
				if( tileRight != null ) {
					if( tile.shape() == tileRight.shape() || tile.color() == tileRight.color() ) {
						final int fx = x;
						final int fy = y;
						ArrayList<TilePosition> match = new ArrayList<TilePosition>() {{
							add(new TilePosition(fx, fy));
							add(new TilePosition(fx + 1, fy));
						}};
						listOfMatches.add( match );
					}
				}
			}

			// check the tile below the position for a match
			if( y < m_height - 1 ) {
				final BoardTile tileBelow = m_tiles[ x ][ y + 1 ];
				if( tileBelow != null ) {
					if( tile.shape() == tileBelow.shape() || tile.color() == tileBelow.color() ) {
						final int fx = x;
						final int fy = y;
						ArrayList<TilePosition> match = new ArrayList<TilePosition>() {{
							add(new TilePosition(fx, fy));
							add(new TilePosition(fx, fy + 1));
						}};
						listOfMatches.add( match );
					}
				}
			}
		}
	}

	if( listOfMatches.size() == 0 ) { return null; }
	// Unseeded Random, so repeated calls may give different hints for the same board.
	return listOfMatches.get( m_randomGenerator.nextInt( listOfMatches.size() ) );
}

public boolean isMoveValid( BoardMove move ) {
	return isMoveValidReturnMatches( move ).isValid;
}

/**
 * colorMatched and shapeMatched stay Undefined unless every step of a valid move matched that way.
 */
public static class MoveValidReturnMatchesReturn {
	public boolean isValid;
	public int colorMatched;
	public int shapeMatched;

	MoveValidReturnMatchesReturn( boolean _isValid ) {
		this( _isValid, BoardTileColorConstant.Undefined, BoardTileShapeConstant.Undefined );
	}

	MoveValidReturnMatchesReturn( boolean _isValid, int _colorMatched, int _shapeMatched ) {
		isValid = _isValid;
		colorMatched = _colorMatched;
		shapeMatched = _shapeMatched;
	}
}

/**
 * A valid path has at least one position. Every position is on the board and occupied, and each
 * step goes to an orthogonal neighbour. No cell repeats, and all steps share one matching
 * attribute. A single position passes and reports both its color and shape.
 */
public MoveValidReturnMatchesReturn isMoveValidReturnMatches( BoardMove move ) {
	// quick check - move must be non null
	if( move == null ) {
		return new MoveValidReturnMatchesReturn( false );
	}

	// quick check - move must have at least one tile position
	int numberOfPositions = move.numberOfPositions();
	if( numberOfPositions == 0 ) {
		return new MoveValidReturnMatchesReturn( false );
	}

	// A step that matches both shape and color clears neither flag, so it fits either mode. A
	// color-only step followed by a shape-only step fails.
	boolean colorMatchesAllElements = true;
	boolean shapeMatchesAllElements = true;
	BoardTile lastTile = null;
	int lastX = -1;
	int lastY = -1;

	// go through all the tiles and determine eligibility
	for( int idx = 0; idx < numberOfPositions; idx++ ) {
		TilePosition tilePosition = move.getPositionAtIndex( idx );
		int currentX = tilePosition.x();
		int currentY = tilePosition.y();

		// must be on board
		if( currentX < 0 || currentY < 0 || currentX >= m_width || currentY >= m_height ) {
			return new MoveValidReturnMatchesReturn( false );
		}

		BoardTile currentTile = m_tiles[ currentX ][ currentY ];

		// must be a non-null tile
		if( currentTile == null ) {
			return new MoveValidReturnMatchesReturn( false );
		}

		// must be adjacent to last tile
		if( lastTile != null ) {
			int changeX = currentX - lastX;
			if( changeX < 0 ) { changeX *= -1; }
			int changeY = currentY - lastY;
			if( changeY < 0 ) { changeY *= -1; }

			// The distance must be exactly 1. A diagonal gives 2 and the same cell gives 0, and
			// both fail.
			if( changeX + changeY != 1 ) {
				// we must either move in the x or y direction, not both
				return new MoveValidReturnMatchesReturn( false );
			}
		}

		// must not be out of bounds
		if( currentX < 0 || currentX >= m_width || currentY < 0 || currentY >= m_height ) {
			return new MoveValidReturnMatchesReturn( false );
		}

		// must match the previous tile in the same way as all earlier tiles in the move
		if( lastTile != null ) {
			boolean colorMatchesPrevious = currentTile.color() == lastTile.color();
			boolean shapeMatchesPrevious = currentTile.shape() == lastTile.shape();

			// must match in shape or color - no matches for no reason
			if( colorMatchesPrevious == false && shapeMatchesPrevious == false ) {
				// tiles do not match in shape or color
				return new MoveValidReturnMatchesReturn( false );
			}


			if( colorMatchesPrevious == true || shapeMatchesPrevious == true ) {
				// match by color
				if( colorMatchesPrevious == true && shapeMatchesPrevious == false ) {
					if( colorMatchesAllElements == false ) {
						// previous tiles in this move did not match by color, and it is required
						return new MoveValidReturnMatchesReturn( false );
					} else {
						// From here color is required, so a later shape-only step fails.
						shapeMatchesAllElements = false;
					}
				}
				// match by shape
				else if( shapeMatchesPrevious == true && colorMatchesPrevious == false ) {
					if( shapeMatchesAllElements == false ) {
						// previous tiles in this move did not match by shape, and it is required
						return new MoveValidReturnMatchesReturn( false );
					} else {
						// From here shape is required, so a later color-only step fails.
						colorMatchesAllElements = false;
					}
				}
			}
		}

		// store current info as last info
		lastTile = currentTile;
		lastX = currentX;
		lastY = currentY;
	}

	// loop through all the TilePositions in the move to check for duplicates
	for( int idx = 0; idx < numberOfPositions; idx++ ) {
		TilePosition outerPosition = move.getPositionAtIndex( idx );
		for( int idx2 = idx + 1; idx2 < numberOfPositions; idx2++ ) {
			if(	outerPosition.x() == move.getPositionAtIndex( idx2 ).x() &&
				outerPosition.y() == move.getPositionAtIndex( idx2 ).y() ) {
				// found a duplicate!
				return new MoveValidReturnMatchesReturn( false );
			}
		}
	}

	// and if it reaches here, the move is valid
	MoveValidReturnMatchesReturn validReturn = new MoveValidReturnMatchesReturn( true );
	// The first tile stands for the whole move, since every step shared the reported attribute.
	TilePosition tilePosition = move.getPositionAtIndex( 0 );
	if( colorMatchesAllElements == true ) {
		validReturn.colorMatched = m_tiles[ tilePosition.x() ][ tilePosition.y() ].color();
	}
	if( shapeMatchesAllElements == true ) {
		validReturn.shapeMatched = m_tiles[ tilePosition.x() ][ tilePosition.y() ].shape();
	}
	return validReturn;
}

/**
 * Returns Remove instructions in move order, with end -1,-1. Then come Move instructions column by
 * column, bottom up. Emptied cells are not refilled here.
 */
public ArrayList<BoardMoveInstruction> performMove( BoardMove move ) {
	// validate the move
	Assert.assertTrue( isMoveValid( move ), "Tried to perform an invalid move" );

	ArrayList<BoardMoveInstruction> instructions = new ArrayList<BoardMoveInstruction>();

	int numberOfPositions = move.numberOfPositions();
	for( int idx = 0; idx < numberOfPositions; idx++ ) {
		TilePosition tilePosition = move.getPositionAtIndex( idx );
		int x = tilePosition.x();
		int y = tilePosition.y();
		// Cells are cleared before gravity so gravity sees them as holes.
		m_tiles[ x ][ y ] = null;

		// create a new move instruction for removing this tile
		BoardMoveInstruction instruction = new BoardMoveInstruction();
		instruction.setType( BoardMoveInstructionType.Remove );
		instruction.setStartX( x );
		instruction.setStartY( y );
		instruction.setEndX( -1 );
		instruction.setEndY( -1 );
		instructions.add( instruction );
	}


	// process gravity, going through all columns
	instructions.addAll( this.p_applyGravityToAllColumns() );

	return instructions;
}

@Override
public String toString() {
	StringBuilder desc = new StringBuilder();
	// hasValidMove scans the whole board on every call.
	desc.append( String.format(	"<SSBoard: width=%d height=%d shapes=%d colors=%d hasValidMove=%s",
								m_width, m_height, m_numberOfShapes, m_numberOfColors,
								this.hasValidMove() ? "YES" : "NO" ) );
	desc.append( "\n" );
	{
		for( int y = 0; y < m_height; y++ ) {
			for( int x = 0; x < m_width; x++ ) {
				BoardTile currentTile = m_tiles[ x ][ y ];
				if( currentTile != null ) {
					desc.append( String.format( "%s ", currentTile.shortDescription() ) );
				} else {
					desc.append( ".. " );
				}
			}
			desc.append( "\n" );
		}
	}
	desc.append( ">" );

	return desc.toString();
}

// HELPERS

ArrayList<BoardMoveInstruction> p_applyGravityToAllColumns() {
	ArrayList<BoardMoveInstruction> instructions = new ArrayList<BoardMoveInstruction>();
	for( int x = 0; x < m_width; ++x ) {
		p_applyGravityToColumn( x, instructions );
	}
	return instructions;
}

/**
 * Compacts the column downward, keeping tile order, and moves each tile at most once.
 * Top-to-bottom [A, ., B, .] moves B 2→3, then A 0→2, giving [., ., A, B].
 */
void p_applyGravityToColumn( int x, ArrayList<BoardMoveInstruction> instructions ) {
	// process from the bottom up
	for( int y = m_height - 1; y >= 0; y-- ) {
		BoardTile currentTile = m_tiles[ x ][ y ];

		// two cases - the tile exists or it no longer exists
		// case - tile does not exist - see if we can drop a tile from above onto it
		if( currentTile == null ) {

			// from the current tile, search up
			for( int y2 = y - 1; y2 >= 0; y2-- ) {

				BoardTile tileAbove = m_tiles[ x ][ y2 ];
				if( tileAbove != null ) {
					// we found a tile, and it is now part of the move instructions

					// update the m_tiles so that it is in proper order, no longer needing to be processed
					m_tiles[ x ][ y ] = m_tiles[ x ][ y2 ];
					// The vacated cell becomes a hole that a later pass up this column may fill.
					m_tiles[ x ][ y2 ] = null;

					// add it to move instruction collection
					BoardMoveInstruction moveInstruction = new BoardMoveInstruction();
					moveInstruction.setType( BoardMoveInstructionType.Move );
					moveInstruction.setStartX( x );
					moveInstruction.setStartY( y2 );
					moveInstruction.setEndX( x );
					moveInstruction.setEndY( y );
					instructions.add( moveInstruction );

					// exit the loop
					break;
				}

			}

		}

	}// end for( int y = m_height - 1; y >= 0; y-- ) {
}

private int m_width = 0;
private int m_height = 0;
/**
 * Sized for the maximum. Only the first width by height cells are used.
 */
private BoardTile m_tiles[][] = new BoardTile[MaxWidth][MaxHeight];
private int m_numberOfShapes = 0;
private int m_numberOfColors = 0;
private Random m_randomGenerator = new Random();

public final static int MaxWidth = 10;
public final static int MaxHeight = 10;
}
