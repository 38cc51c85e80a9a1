/*
 * Shows a game's board as a square grid of BoardTileView children, turns a finger drag into a
 * BoardMove, and animates the instructions the game returns when that move is performed. A touch
 * goes to p_beginTrackingWithEvent and each move to p_continueTrackingWithEvent. A lift, an exit
 * from the view or an invalid step goes to p_endTrackingWithEventLastShown, which performs drags
 * of two or more positions. m_tileViews is indexed [x][y] like the board and is rewritten as each
 * instruction is applied, so it names the view for each cell even while that view is still
 * sliding. setGame must come before touches or reloadView, and swipes are ignored until
 * allowSwipes.
 */
package com.teltavex.shapeswipe.android;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.AnimatorCompletionListener;
import com.teltavex.shapeswipe.android.libShapeSwipe.Board;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardMove;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardMoveInstruction;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardMoveInstructionType;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardTile;
import com.teltavex.shapeswipe.android.libShapeSwipe.Game;
import com.teltavex.shapeswipe.android.libShapeSwipe.ScoreTable;
import com.teltavex.shapeswipe.android.libShapeSwipe.TilePosition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Main view for drawing tiles on the game board.
 */
public class BoardView extends RelativeLayout implements View.OnTouchListener
{

	/* private (read only) properties */
	private WeakReference<BoardViewDelegate>  m_delegate;
	public BoardViewDelegate delegate()
	{
		// Returns null when no delegate was set or the delegate has since been collected, as it is
		// held only weakly.
		return m_delegate.get();
	}
	public void setDelegate(BoardViewDelegate delegate)
	{
		// Held weakly, so the owner must keep its own reference to the delegate for callbacks to
		// keep arriving.
		m_delegate = new WeakReference<>(delegate);
	}


	/**
	 * Stays null until setGame; onTouch checks for this, but reloadView, stopShowingHints and the
	 * layout helpers dereference it.
	 */
	private Game m_game = null;
	public Game game()
	{
		return m_game;
	}
	public void setGame(Game game)
	{
		m_game = game;
		// Tile sizes come from the current width and height, so calling this before the view is
		// laid out gives zero-sized tiles.
		p_animateInTiles();
	}

	/**
	 * Sum of points shown for the positions of the drag in progress; the delegate is told on each
	 * change, and it is reset to 0 when the drag ends.
	 */
	private int m_temporaryScore;
	public int temporaryScore()
	{
		return m_temporaryScore;
	}


	/* private (read-write) properties */
	private BoardTileView[][] m_tileViews;
	/**
	 * The drag being built; null whenever no drag is in progress.
	 */
	private BoardMove m_currentlyBuildingMove;

	private boolean  m_allowingSwipes;

	/**
	 * True from an ACTION_DOWN until the drag ends, so ACTION_MOVE events without a preceding down
	 * are ignored.
	 */
	private boolean m_currentlyTrackingEvent;


	public BoardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Sized for the largest board so any board fits; only the first width by height entries
		// are used.
		m_tileViews = new BoardTileView[Board.MaxWidth][Board.MaxHeight];
		m_currentlyBuildingMove = null;
		m_temporaryScore = 0;
		m_delegate = new WeakReference<>(null);
		m_allowingSwipes = false;
		m_currentlyTrackingEvent = false;

		// Clipping is off so tiles can be drawn outside the view, such as inserted tiles that
		// start above the top row.
		setClipChildren(false);
		setClipToPadding(false);
		setOnTouchListener(this);
	}

	/* public methods */
	public void reloadView()
	{
		// Clear all current views
		for (int x = 0; x < Board.MaxWidth; ++x)
		{
			for (int y = 0; y < Board.MaxHeight; ++y)
			{
				if (m_tileViews[x][y] != null)
				{
					removeView(m_tileViews[x][y]);
				}
			}
		}

		// One fresh view per board cell is built in place, with no animation, after the old views
		// are removed above.
		for (int x = 0; x < m_game.board().width(); ++x)
		{
			for (int y = 0; y < m_game.board().height(); ++y)
			{
				BoardTile tile = m_game.board().tileAtXY(x, y);
				BoardTileView tileView = new BoardTileView(getContext(), null);
				tileView.setTile(tile);

				addView(tileView, p_relativeLayoutParamsForXY(x, y));

				m_tileViews[x][y] = tileView;
			}
		}
	}

	public void showHintsAtPositions(ArrayList<TilePosition> positions)
	{
		for (TilePosition pos : positions)
		{
			// Positions are not range-checked here, so each must fall inside the MaxWidth by
			// MaxHeight array; empty slots are skipped.
			BoardTileView tileView = m_tileViews[pos.x()][pos.y()];
			if (tileView != null)
			{
				tileView.setShowsHint(true);
			}
		}
	}

	public void stopShowingHints()
	{
		for (int x = 0; x < m_game.board().width(); ++x)
		{
			for (int y = 0; y < m_game.board().height(); ++y)
			{
				BoardTileView tileView = m_tileViews[x][y];
				if (tileView != null)
				{
					tileView.setShowsHint(false);
				}
			}
		}
	}

	public void stopAllowingSwipes()
	{
		m_allowingSwipes = false;

		if (m_currentlyTrackingEvent)
		{
			// The end path never reads the event, so null is passed; a drag of two or more
			// positions is still performed as a move.
			p_endTrackingWithEvent(null);
			m_currentlyTrackingEvent = false;
		}
	}

	public void allowSwipes()
	{
		m_allowingSwipes = true;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Only the sizes are used; the smaller one becomes the side of a square view.
		int chosenWidth = MeasureSpec.getSize(widthMeasureSpec);
		int chosenHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (chosenWidth > chosenHeight)
		{
			chosenWidth = chosenHeight;
		}

		// Rounds the side down to a multiple of 35, so boards of 5 or 7 columns divide it into
		// whole-pixel tiles. The remainder is at most 34, so 35 steps are enough. Example: 500 by
		// 800 becomes 500, then 490 after ten steps.
		for (int i = 0; i < 35; ++i)
		{
			if (chosenWidth % 35 == 0)
			{
				break;
			}
			chosenWidth = chosenWidth - 1;
		}

		setMeasuredDimension(chosenWidth, chosenWidth);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false while swipes are off or no game is set leaves the event to other
		// handlers.
		if (!m_allowingSwipes)
		{
			return false;
		}

		if (m_game == null)
		{
			return false;
		}

		int myWidth = getMeasuredWidth();
		int myHeight = getMeasuredHeight();

		// Out of our bounds, remove any highlighted tiles
		if (event.getX() < 0 || event.getY() < 0 || event.getX() > myWidth || event.getY() > myHeight)
		{
			// Leaving the view ends the drag as a lift would, so a drag of two or more positions
			// still scores.
			if (m_currentlyTrackingEvent)
			{
				p_endTrackingWithEvent(event);
				m_currentlyTrackingEvent = false;
			}
			return false;
		}
		
		// If its not a finger gesture, ignore it
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != InputDevice.SOURCE_CLASS_POINTER)
		{
			// Only pointer-class sources, such as touchscreens and mice, are tracked.
			return false;
		}

        // getAction is compared whole, so extra-finger pointer actions and ACTION_CANCEL fall
        // through to false.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
			m_currentlyTrackingEvent = true;
			// Returns false when the touched cell has no view or no tile.
			return p_beginTrackingWithEvent(event);
		}
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
			if (m_currentlyTrackingEvent)
			{
				return p_continueTrackingWithEvent(event);
			}
		}
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
			m_currentlyTrackingEvent = false;

			// A lift ends the drag and performs it when it has two or more positions.
			p_endTrackingWithEvent(event);
			return true;
		}

		return false;
	}

	/* private methods */
	private boolean p_beginTrackingWithEvent(MotionEvent event)
	{
		// onTouch has already rejected points outside the view, so the indices are not negative
		// here.
		TilePosition startPosition = p_getTilePositionForEvent(event);
		if (m_tileViews[startPosition.x()][startPosition.y()] == null ||
				m_game.board().tileAtXY(startPosition.x(), startPosition.y()) == null)
		{
			return false;
		}

		m_tileViews[startPosition.x()][startPosition.y()].setSelected(true);
		SoundManager.playSoundWithID(getContext(), SoundID.Click);
		// The first position only selects its tile; scoring starts when the second is added.
		m_currentlyBuildingMove = new BoardMove();
		p_addToCurrentlyBuildingMovePos(startPosition);

		return true;
	}

	private boolean p_continueTrackingWithEvent(MotionEvent event)
	{
		TilePosition pos = p_getTilePositionForEvent(event);
		// Sentinel used when no move exists, so the same-cell check below fails and the position
		// is handled normally.
		TilePosition previousPos = new TilePosition(-1, -1);
		if (m_currentlyBuildingMove != null)
		{
			previousPos = m_currentlyBuildingMove.getPositionAtIndex(m_currentlyBuildingMove.numberOfPositions() - 1);
		}

		// Events inside the cell last added change nothing; returning true keeps the events
		// coming.
		if (pos.x() == previousPos.x() && pos.y() == previousPos.y())
		{
			// Their finger didn't even move!
			return true;
		}

		// Check if we went out of bounds or in an area already covered
		boolean shouldRemoveAll = false;
		// Leaving the board or entering a cell without a view ends the drag.
		if (pos.x() < 0 || pos.y() < 0 || pos.x() >= m_game.board().width() || pos.y() >= m_game.board().height())
		{
			shouldRemoveAll = true;
		}
		else if (m_tileViews[pos.x()][pos.y()] == null)
		{
			shouldRemoveAll = true;
		}

		if (!shouldRemoveAll)
		{
			m_tileViews[pos.x()][pos.y()].setSelected(true);
			// The cell is added before validation, and adding it scores the cell before it.
			p_addToCurrentlyBuildingMovePos(pos);
		}

		if (!shouldRemoveAll && m_game.board().isMoveValid(m_currentlyBuildingMove))
		{
			SoundManager.playSoundWithID(getContext(), SoundID.Click);
			return true;
		}

		// The move became invalid
		if (!shouldRemoveAll && m_currentlyBuildingMove != null)
		{
			// Drop only the position that made it invalid and keep the rest of the move
			m_currentlyBuildingMove.removeLastPosition();
		}

		// End tracking without scoring the last position
		p_endTrackingWithEventLastShown(event, true);
		// Further moves are ignored until a new ACTION_DOWN.
		m_currentlyTrackingEvent = false;
		return false;
	}

	private void p_endTrackingWithEvent(MotionEvent event)
	{
		p_endTrackingWithEventLastShown(event, false);
	}

	/**
	 * Scoring lags one position behind the drag, so on a normal end the last position is scored
	 * here. When the flag is true, the rejected position has been removed, and the last kept
	 * position was already scored when the rejected one was appended. Example: drag A, B, C and
	 * lift: adding B scores index 0, adding C index 1, and the end scores index 2.
	 */
	private void p_endTrackingWithEventLastShown(MotionEvent event, boolean lastWasNotShown)
	{
		boolean isSuccess = m_currentlyBuildingMove != null && m_currentlyBuildingMove.numberOfPositions() > 1;

		if (!lastWasNotShown && isSuccess)
		{
			p_animateAndAddTempScoreForPosition(m_currentlyBuildingMove.numberOfPositions() - 1);
		}

		// Deselect all
		p_deselectAllTiles();
		// The temporary score is reset and reported on every end, successful or not.
		m_temporaryScore = 0;
		BoardViewDelegate delegate = m_delegate.get();
		if (delegate != null)
		{
			delegate.boardViewDidUpdateTemporaryScore(this);
		}

		// If we got less than 2, make it look super pretty as if they never touched it
		if (!isSuccess)
		{
			// A one-position drag is dropped without changing the board, and its tile's score
			// animation is stopped.
			if (m_currentlyBuildingMove != null && m_currentlyBuildingMove.numberOfPositions() == 1)
			{
				TilePosition singlePosition = m_currentlyBuildingMove.getPositionAtIndex(0);
				m_tileViews[singlePosition.x()][singlePosition.y()].stopScoreAnimation();
			}
			m_currentlyBuildingMove = null;
			return;
		}

		// Otherwise, they got a score successfully
		GameType gameType = GameType.Unknown;
		if (delegate != null)
		{
			// Without a delegate the game type stays GameType.Unknown.
			gameType = delegate.gameType();
		}
		// Trophies are notified once before performMove and once after, with the same game and
		// game type.
		TrophyManager.manager().gameWillPerformMoveOnGameWithGameType(m_currentlyBuildingMove, m_game, gameType);
		// performMove changes the game and returns the instructions that drive the animation
		// below.
		ArrayList<BoardMoveInstruction> instructions = m_game.performMove(m_currentlyBuildingMove);
		p_animateInstructions(instructions);

		if (m_currentlyBuildingMove != null)
		{
			StatisticsManager.manager().gameSwipedNumberOfShapes(getContext(), m_currentlyBuildingMove.numberOfPositions());
		}

		TrophyManager.manager().gameDidPerformMoveOnGame(m_game, gameType);
		SoundManager.playSoundWithID(getContext(), SoundID.MadeMatch);
		// Cleared so the next touch starts a new move.
		m_currentlyBuildingMove = null;
	}

	private int p_tileSizeWidth()
	{
		// Integer division: leftover pixels stay unused at the right and bottom, and the result is
		// 0 before layout.
		return getWidth() / m_game.board().width();
	}

	private int p_tileSizeHeight()
	{
		return getHeight() / m_game.board().height();
	}

	private RelativeLayout.LayoutParams p_relativeLayoutParamsForXY(int x, int y)
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(p_tileSizeWidth(), p_tileSizeHeight());
		// Example: a 490-pixel view with 7 columns gives 70-pixel tiles, so column 3 sits at
		// leftMargin 210.
		lp.leftMargin = lp.width * x;
		lp.topMargin = lp.height * y;
		return lp;
	}

	private TilePosition p_getTilePositionForEvent(MotionEvent event)
	{
		int tileSizeWidth = p_tileSizeWidth();
		int tileSizeHeight = p_tileSizeHeight();
		float x = event.getX();
		float y = event.getY();
		// Casting truncates toward zero, so -10 / 70 gives 0; the checks below force negative
		// coordinates to -1 so they fall off the board.
		int startX = (int)(event.getX() / tileSizeWidth);
		int startY = (int)(event.getY() / tileSizeHeight);

		if (x < 0)
		{
			startX = -1;
		}
		if (y < 0)
		{
			startY = -1;
		}

		return new TilePosition(startX, startY);
	}

	private void p_deselectAllTiles()
	{
		for (int x = 0; x < m_game.board().width(); ++x)
		{
			for (int y = 0; y < m_game.board().height(); ++y)
			{
				if (m_tileViews[x][y] != null)
				{
					m_tileViews[x][y].setSelected(false);
				}
			}
		}
	}

	/**
	 * Instructions are applied in order and m_tileViews is updated as each one is applied, so
	 * later instructions find views where earlier ones put them; each one not skipped starts
	 * offsetDuration after the one before.
	 */
	private void p_animateInstructions(ArrayList<BoardMoveInstruction> instructions)
	{
		// If we have any current animations, delete them. A running slide is cancelled, and its
		// completion puts the tile at its final place, so the new slide starts from there.
		for (int y = 0; y < m_game.board().height(); ++y)
		{
			for (int x = 0; x < m_game.board().width(); ++x)
			{
				BoardTileView tileView = m_tileViews[x][y];
				if (tileView != null)
				{
					tileView.clearAnimation();
					if (tileView.getTag() instanceof Animator)
					{
						((Animator)tileView.getTag()).cancel();
					}
				}
			}
		}

		double startTime = 0;
		double activeDuration = .33f;
		// Times are in seconds and converted to milliseconds for the animators. Example: with 1/30
		// s offsets the tenth instruction starts about 300 ms in.
		double offsetDuration = 1.0f / 30.0f;

		// Seven-column boards use shorter slides and offsets.
		if (m_game.board().width() == 7)
		{
			// Slightly faster
			activeDuration = .3f;
			offsetDuration = 1.0f / 50.0f;
		}

		// Views being removed, collected so they can be raised above the sliding tiles afterward.
		final ArrayList<BoardTileView> animatedTileViews = new ArrayList<>();
		for (BoardMoveInstruction instruction : instructions)
		{
			if (instruction.type() == BoardMoveInstructionType.Remove)
			{
				int xRemove = instruction.startX();
				int yRemove = instruction.startY();
				final BoardTileView removeTileView = m_tileViews[xRemove][yRemove];
				if (removeTileView == null)
				{
					continue;
				}
				// The slot is cleared at once so a later Move can fill it, while the view stays in
				// the layout until its removal animation ends.
				m_tileViews[xRemove][yRemove] = null;
				animatedTileViews.add(removeTileView);

				removeTileView.animateRemovalWithDurationDelayCompletion(
						activeDuration,
						startTime,
						new BoardTileView.CompletionListener() {
								public void complete(boolean finished)
								{
									// Removed whether the animation finished or was cut short.
									removeView(removeTileView);
								}
						});
			}
			else if (instruction.type() == BoardMoveInstructionType.Move)
			{
				int xOld = instruction.startX();
				int yOld = instruction.startY();
				int xNew = instruction.endX();
				int yNew = instruction.endY();
				final BoardTileView movedTileView = m_tileViews[xOld][yOld];
				if (movedTileView == null)
				{
					continue;
				}

				// The array is updated before the slide finishes, so touches and later
				// instructions find the view at its new cell.
				m_tileViews[xNew][yNew] = movedTileView;
				m_tileViews[xOld][yOld] = null;

				RelativeLayout.LayoutParams preLayoutParam = (RelativeLayout.LayoutParams) movedTileView.getLayoutParams();
				final RelativeLayout.LayoutParams postLayoutParam = p_relativeLayoutParamsForXY(xNew, yNew);


				// Only translationY changes during the slide; the layout stays at the old cell.
				// Example: from row 2 to row 4 with 70-pixel tiles, the view slides 140 pixels.
				ObjectAnimator anim = ObjectAnimator.ofFloat(movedTileView, "translationY", 0, postLayoutParam.topMargin - preLayoutParam.topMargin);
				anim.setDuration((int)(activeDuration * 1000));
				anim.setStartDelay((int)(startTime * 1000));
				anim.addListener(new AnimatorCompletionListener()
				{
					@Override
					public void onAnimationCompleted(Animator animator, boolean wasCancelled)
					{
						// Whether finished or cancelled, the layout moves to the new cell and the
						// translation is cleared, leaving the view at its final place.
						movedTileView.setLayoutParams(postLayoutParam);
						movedTileView.setTranslationY(0);
					}
				});
				anim.start();
				// The tag holds the animator so the next call can cancel it.
				movedTileView.setTag(anim);
			}
			else if (instruction.type() == BoardMoveInstructionType.Insert)
			{
				// Create the tile at its start row, then slide it into place
				int yStart = instruction.startY();
				// The column comes from endX; startY may be negative, which places the new tile
				// above the board.
				int xEnd = instruction.endX();
				int yEnd = instruction.endY();

				RelativeLayout.LayoutParams preLayoutParam = p_relativeLayoutParamsForXY(xEnd, yStart);
				final BoardTileView newTileView = new BoardTileView(this.getContext(), null);
				m_tileViews[xEnd][yEnd] = newTileView;
				newTileView.setLayoutParams(preLayoutParam);

				addView(newTileView);
				// The tile is read from the end cell, so the game board must already hold it
				// there.
				newTileView.setTile(m_game.board().tileAtXY(xEnd, yEnd));

				final RelativeLayout.LayoutParams postLayoutParam = p_relativeLayoutParamsForXY(xEnd, yEnd);
				ObjectAnimator anim = ObjectAnimator.ofFloat(newTileView, "translationY", 0, postLayoutParam.topMargin - preLayoutParam.topMargin);
				anim.setDuration((int)(activeDuration * 1000));
				anim.setStartDelay((int)(startTime * 1000));
				anim.addListener(new AnimatorCompletionListener()
				{
					@Override
					public void onAnimationCompleted(Animator animator, boolean wasCancelled)
					{
						newTileView.setLayoutParams(postLayoutParam);
						newTileView.setTranslationY(0);
					}
				});
				anim.start();
				newTileView.setTag(anim);
			}

			// Instructions skipped by continue above add no delay.
			startTime += offsetDuration;
		}

		// Bring any removed views to the front so it looks nice
		for (View movedView : animatedTileViews)
		{
			bringChildToFront(movedView);
		}
	}


	private void p_addToCurrentlyBuildingMovePos(TilePosition pos)
	{
		// Outside a drag there is no move to add to.
		if (m_currentlyBuildingMove == null)
		{
			return;
		}

		m_currentlyBuildingMove.addPositionWithPos(pos);
		int count = m_currentlyBuildingMove.numberOfPositions();
		if (count > 1)
		{
			p_animateAndAddTempScoreForPosition(count - 2); // Get the second to last
		}
	}

	private void p_animateAndAddTempScoreForPosition(int shapeIndex)
	{
		TilePosition scorePos = m_currentlyBuildingMove.getPositionAtIndex(shapeIndex);
		// Points depend only on the position's index within the swipe, not on the tile.
		int pointsForIndex = ScoreTable.pointsForShapeInSwipe(shapeIndex);
		m_tileViews[scorePos.x()][scorePos.y()].animateScore(String.format("%d", pointsForIndex));
		m_temporaryScore += pointsForIndex;
		BoardViewDelegate delegate = m_delegate.get();
		if (delegate != null)
		{
			delegate.boardViewDidUpdateTemporaryScore(this);
		}
	}

	/**
	 * Views are removed from the layout, but their array slots are left for the Insert
	 * instructions below to overwrite.
	 */
	private void p_animateInTiles()
	{
		// Remove any existing tile views
		for (int y = 0; y < Board.MaxHeight; ++y)
		{
			for (int x = 0; x < Board.MaxWidth; ++x)
			{
				if (m_tileViews[x][y] != null)
				{
					removeView(m_tileViews[x][y]);
				}
			}
		}

		// Take a virtual board x higher than it actually is
		// Bring all the tiles down
		ArrayList<BoardMoveInstruction> instructions = new ArrayList<>();
		for (int x = 0; x < m_game.board().width(); ++x)
		{
			// Rows go bottom to top within each column, so the bottom tile of column 0 starts
			// first and each column follows the previous one.
			for (int y = m_game.board().height() - 1; y >= 0; --y)
			{
				BoardMoveInstruction instruction = new BoardMoveInstruction();
				instruction.setType(BoardMoveInstructionType.Insert);
				instruction.setStartX(x);
				// Every tile starts one board height above its cell. Example: with 5 rows, row 4
				// starts at -1 and row 0 at -5.
				instruction.setStartY(y - m_game.board().height());
				instruction.setEndX(x);
				instruction.setEndY(y);
				instructions.add(instruction);
			}
		}

		p_animateInstructions(instructions);
	}


}
