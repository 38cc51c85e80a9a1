/*
 * Shows a small tutorial grid of tile views and turns a finger drag across them into a move of
 * tile positions. Callers size the grid with setWidthHeight and fill cells with setTileAtXYTile,
 * and each of these rebuilds all tile views; onMeasure then sizes them into equal cells. onTouch
 * sends down, move and up events to begin, continue and end tracking, which share
 * m_currentlyBuildingMove and m_currentlyTrackingEvent. When a drag of two or more distinct tiles
 * ends, its size goes to the weakly held delegate, and animateRemovalOfAllTilesWithCompletion can
 * then clear the board.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.UITimer;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardMove;
import com.teltavex.shapeswipe.android.libShapeSwipe.BoardTile;
import com.teltavex.shapeswipe.android.libShapeSwipe.TilePosition;

import java.lang.ref.WeakReference;

public class GameTutorialBoardView extends RelativeLayout implements View.OnTouchListener {													// PUBLIC
	/**
	 * Returns null when no delegate was set or the one set has been garbage collected, because
	 * only a weak reference is kept.
	 */
	public GameTutorialBoardViewDelegate delegate()																						{return m_delegate.get();}
	public void setDelegate(GameTutorialBoardViewDelegate value)																				{m_delegate = new WeakReference<GameTutorialBoardViewDelegate>(value);}
	private WeakReference<GameTutorialBoardViewDelegate> m_delegate = new WeakReference<GameTutorialBoardViewDelegate>(null);
	
	/**
	 * Both grids are fixed at 10 by 10, so width and height must not exceed 10 or indexing throws
	 * ArrayIndexOutOfBoundsException. Clipping is turned off so children may draw outside their
	 * own bounds and into the padding.
	 */
	public GameTutorialBoardView(Context context, AttributeSet attrs)																	{super(context, attrs); m_tileViews = new BoardTileView[MAX_WIDTH][MAX_HEIGHT]; m_boardTiles = new BoardTile[MAX_WIDTH][MAX_HEIGHT]; m_currentlyBuildingMove = null; m_width = 0; m_height = 0; m_currentlyTrackingEvent = false; setClipChildren(false); setClipToPadding(false); setOnTouchListener(this);}
	
	public void setWidthHeight(int width, int height)																					{m_width = width; m_height = height; p_reloadView();}
	/**
	 * Rebuilds every tile view on each call, so filling n cells rebuilds the board n times.
	 */
	public void setTileAtXYTile(int x, int y, BoardTile tile)																			{m_boardTiles[x][y] = tile; p_reloadView();}
	
	public Point centerOfTile(int x, int y)
	{
		// Uses the same cell rectangle as layout; e.g. a 300 by 100 view with a 2 by 1 grid gives
		// 150 by 100 cells, and tile (1, 0) is centered at (225, 50). Before measuring, every size
		// is 0 and every center is (0, 0).
		LayoutParams p = p_relativeLayoutParamsForXY(x, y);
		return new Point(p.leftMargin + (p.width/2), p.topMargin + (p.height/2));
	}
	
	public void animateRemovalOfAllTilesWithCompletion(final Completion completion)
	{
		// Tiles start one after another in reading order, 1/30 apart, each removal lasting .33.
		// The completion timer is set to the total stagger: with 2 tiles, they start at 0 and 1/30
		// and completion is scheduled at 2/30.
		double delayBetweenTileRemoval = 1.0f / 30.0f;
		double tileRemovalAnimationDuration = .33f;
		double delay = 0.0;
		for (int y = 0; y < m_height; y++)
		{
			for (int x = 0; x < m_width; x++)
			{
				BoardTileView tileView = m_tileViews[x][y];
				if (tileView != null)
				{
					tileView.animateRemovalWithDurationDelayCompletion(tileRemovalAnimationDuration, delay, null);
					delay += delayBetweenTileRemoval;
				}
			}
		}
		
		UITimer.scheduledTimerWithTimeInterval(delay, new Runnable() {
			public void run()
			{
				if (completion != null)
					completion.didComplete();
			}
		});
	}
	
	public interface Completion {public void didComplete();}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The measured size is set first because the tile layout rules read getMeasuredWidth and
		// getMeasuredHeight; super.onMeasure then measures the children with the new rules.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		for (int y = 0; y < m_height; y++)
			for (int x = 0; x < m_width; x++)
				if (m_tileViews[x][y] != null)
					m_tileViews[x][y].setLayoutParams(p_relativeLayoutParamsForXY(x, y));
				
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public boolean onTouch(View view, MotionEvent event)
	{
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		
		// A touch that leaves the view ends any drag in progress, so a swipe dragged off the board
		// still reports what it collected.
		if ((event.getX() < 0) || (event.getY() < 0) || (event.getX() > width) || (event.getY() > height))
		{
			if (m_currentlyTrackingEvent)
			{
				p_endTrackingWithEvent(event);
				m_currentlyTrackingEvent = false;
			}
			
			return false;
		}
		
		// Only pointer-class sources such as touch, mouse or stylus are handled.
		if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != InputDevice.SOURCE_CLASS_POINTER)
			return false;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			m_currentlyTrackingEvent = true;
			return p_beginTrackingWithEvent(event);
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// A move with no drag in progress starts a new one, e.g. after an earlier drag ended
			// by leaving the view or by hitting an empty or repeated tile.
			if (m_currentlyTrackingEvent)
				return p_continueTrackingWithEvent(event);
			else
			{
				m_currentlyTrackingEvent = true;
				return p_beginTrackingWithEvent(event);
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			m_currentlyTrackingEvent = false;
			p_endTrackingWithEvent(event);
			return true;
		}
		
		// Other actions, such as ACTION_CANCEL, are not consumed and leave the tracking state as
		// it is.
		return false;
	}
	
	
	
	// PRIVATE
	private static final int MAX_WIDTH = 10;
	private static final int MAX_HEIGHT = 10;
	
	private int m_width;
	private int m_height;
	private BoardTileView[][] m_tileViews;
	private BoardTile[][] m_boardTiles;
	/**
	 * Positions of the drag in progress, in touch order. It is null when no drag is active or when
	 * the first touch landed on an empty cell.
	 */
	private BoardMove m_currentlyBuildingMove;
	private boolean m_currentlyTrackingEvent;
	
	private boolean p_beginTrackingWithEvent(MotionEvent event)
	{
		TilePosition tilePosition = p_getTilePositionForEvent(event);
		// A down on an empty cell starts no move, although onTouch has already marked tracking;
		// later moves then find no move and add nothing.
		if ((m_tileViews[tilePosition.x()][tilePosition.y()] == null) || (m_boardTiles[tilePosition.x()][tilePosition.y()] == null))
			return false;
		
		// highlight the touched tile
		m_tileViews[tilePosition.x()][tilePosition.y()].setSelected(true);
		
		SoundManager.playSoundWithID(getContext(), SoundID.Click);
		
		m_currentlyBuildingMove = new BoardMove();
		p_addToCurrentlyBuildingMovePos(tilePosition);
		
		return true;
	}
	
	private boolean p_continueTrackingWithEvent(MotionEvent event)
	{
		TilePosition tilePosition = p_getTilePositionForEvent(event);
		
		// With no move, the (-1, -1) sentinel never matches a cell inside the view, so the
		// same-cell check below does not apply.
		TilePosition lastPosition = (m_currentlyBuildingMove == null) ? new TilePosition(-1, -1) : m_currentlyBuildingMove.getPositionAtIndex(m_currentlyBuildingMove.numberOfPositions() - 1);
		
		// Moving within the same cell is not a new step and keeps the drag alive.
		if ((tilePosition.x() == lastPosition.x()) && (tilePosition.y() == lastPosition.y()))
			return true;
		
		boolean invalidTile = ((tilePosition.x() < 0) || (tilePosition.y() < 0) || (tilePosition.x() >= m_width) || (tilePosition.y() >= m_height));
		if (m_tileViews[tilePosition.x()][tilePosition.y()] == null)
			invalidTile = true;
		
		// verify we don't violate the rules (empty tile or already touched tile)
		boolean duplicatedPosition = false;
		if (!invalidTile)
		{
			// The position is added before the check so the pair scan can see it; e.g. a move
			// (0,0),(1,0) dragged back onto (0,0) becomes three positions whose first and last
			// match.
			p_addToCurrentlyBuildingMovePos(tilePosition);
			
			// verify duplicated position
			if (m_currentlyBuildingMove != null)
			{
				for (int i = 0; i < m_currentlyBuildingMove.numberOfPositions(); i++)
				{
					TilePosition position = m_currentlyBuildingMove.getPositionAtIndex(i);
					for (int j = i + 1; j < m_currentlyBuildingMove.numberOfPositions(); j++)
					{
						TilePosition testPosition = m_currentlyBuildingMove.getPositionAtIndex(j);
						if ((testPosition.x() == position.x()) && (testPosition.y() == position.y()))
							duplicatedPosition = true;
					}
				}
			}
		}
		
		
		// Either case ends the drag at once and reports what was collected; in the example above
		// the move is back to two positions, so size 2 is reported.
		if (invalidTile || duplicatedPosition)
		{
			// the duplicated position was already added above; remove it here
			if (duplicatedPosition && (m_currentlyBuildingMove != null))
				m_currentlyBuildingMove.removeLastPosition();
			
			p_endTrackingWithEvent(event);
			m_currentlyTrackingEvent = false;
			return false;
		}
		else
		{
			SoundManager.playSoundWithID(getContext(), SoundID.Click);
			m_tileViews[tilePosition.x()][tilePosition.y()].setSelected(true);
		}
		
		return true;
	}
	
	private void p_endTrackingWithEvent(MotionEvent ev)
	{
		p_deselectAllTiles();
		
		// A single tapped tile is dropped without notifying the delegate.
		if ((m_currentlyBuildingMove != null) && (m_currentlyBuildingMove.numberOfPositions() <= 1))
		{
			m_currentlyBuildingMove = null;
			return;
		}
		
		GameTutorialBoardViewDelegate delegate = m_delegate.get();
		if (delegate != null)
			delegate.gameTutorialBoardViewDidPerformSwipeOfSize(this, (m_currentlyBuildingMove != null) ? m_currentlyBuildingMove.numberOfPositions(): 0);
		m_currentlyBuildingMove = null;
	}
	
	private void p_reloadView()
	{
		// All 10 by 10 slots are cleared, not just the current grid, so views left from a larger
		// earlier size are removed too.
		for (int x = 0; x < MAX_WIDTH; x++)
			for (int y = 0; y < MAX_HEIGHT; y++)
				if (m_tileViews[x][y] != null)
					removeView(m_tileViews[x][y]);
		
		// Only non-null tiles inside the current size get a view; sizes computed here before
		// measuring are corrected in onMeasure.
		for (int x = 0; x < m_width; x++)
			for (int y = 0; y < m_height; y++)
			{
				BoardTile tile = m_boardTiles[x][y];
				if (tile == null)
					continue;
				
				BoardTileView btv = new BoardTileView(getContext(), null);
				btv.setTile(tile);
				
				addView(btv, p_relativeLayoutParamsForXY(x, y));
				m_tileViews[x][y] = btv;
			}
	}
	
	// TILE SET HELPERS
	private int p_tileSizeWidth()                       { return getMeasuredWidth() / m_width; }
	private int p_tileSizeHeight()
	{
		return getMeasuredHeight() / m_height;
	}
	
	private LayoutParams p_relativeLayoutParamsForXY(int x, int y)
	{
		// Integer division leaves leftover pixels unused at the right and bottom; e.g. 301 pixels
		// over 2 columns gives 150-pixel cells.
		LayoutParams params = new LayoutParams(p_tileSizeWidth(), p_tileSizeHeight());
		params.leftMargin = params.width * x;
		params.topMargin = params.height * y;
		
		return params;
	}
	
	private TilePosition p_getTilePositionForEvent(MotionEvent ev)
	{
		int w = p_tileSizeWidth();
		int h = p_tileSizeHeight();
		
		float rawX = ev.getX();
		float rawY = ev.getY();
		
		// With 150-pixel cells, x = 200 gives column 1. The cast truncates toward zero, so -40
		// would also give 0, which is why negative coordinates are forced to -1 below.
		int tileX = (int)(ev.getX()/w);
		int tileY = (int)(ev.getY()/h);
		
		if (rawX < 0) tileX = -1;
		if (rawY < 0) tileY = -1;
		
		return new TilePosition(tileX, tileY);
	}
	
	private void p_deselectAllTiles()
	{
		for (int x = 0; x < m_width; x++)
			for (int y = 0; y < m_height; y++)
				if (m_tileViews[x][y] != null)
					m_tileViews[x][y].setSelected(false);
	}
	
	private void p_addToCurrentlyBuildingMovePos(TilePosition pos)
	{
		// Does nothing when no move exists, such as after a down on an empty cell.
		if (m_currentlyBuildingMove == null) return;
		m_currentlyBuildingMove.addPositionWithPos(pos);
	}
}
