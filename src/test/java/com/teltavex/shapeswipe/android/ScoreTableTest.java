/*
 * Checks fixed values from ScoreTable at the edges of each range, so a changed table shows up as a
 * failing number.
 */
package com.teltavex.shapeswipe.android;

import com.teltavex.shapeswipe.android.libShapeSwipe.ScoreTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/**
 * Points per shape in a swipe, the time bonus buckets at their edges, the shapes-remaining bonus.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreTableTest
{
	@Test
	public void eachShapeInASwipeEarnsMoreUpToTheCap()
	{
		assertEquals(40, ScoreTable.pointsForShapeInSwipe(0));
		assertEquals(60, ScoreTable.pointsForShapeInSwipe(1));
		// Index 48 reaches the cap of 1000, and higher indexes stay there.
		assertEquals(1000, ScoreTable.pointsForShapeInSwipe(48));
		assertEquals(1000, ScoreTable.pointsForShapeInSwipe(80));
	}

	@Test
	public void timeBucketsIncludeTheirUpperEdge()
	{
		// A time equal to a bucket's edge counts in that bucket. 70.0 pays 1600, but 70.001 drops
		// to bucket 75 and 1500.
		assertBucket(1600, 70, 70.0, 5);
		assertBucket(1500, 75, 70.001, 5);
		assertBucket(300, 135, 135.0, 5);
		assertBucket(100, 145, 145.0, 5);
		// Past the last 5x5 edge of 145, both the bucket and the points are 0.
		assertBucket(0, 0, 145.001, 5);
		assertBucket(1600, 120, 120.0, 7);
		assertBucket(100, 195, 195.0, 7);
		assertBucket(0, 0, 195.5, 7);
		// A 5x7 board has no time table, so the result is null.
		assertNull(ScoreTable.pointsForTimeWithBoardWidthHeight(10, 5, 7));
	}

	@Test
	public void fewerShapesRemainingEarnMore()
	{
		assertEquals(1600, ScoreTable.pointsForShapesRemaining(0));
		assertEquals(1000, ScoreTable.pointsForShapesRemaining(1));
		assertEquals(40, ScoreTable.pointsForShapesRemaining(10));
		assertEquals(0, ScoreTable.pointsForShapesRemaining(11));
	}

	private static void assertBucket(int points, int bucket, double time, int size)
	{
		// Only called for 5x5 and 7x7 boards, since a null result would throw here.
		ScoreTable.PointsWithBucket result = ScoreTable.pointsForTimeWithBoardWidthHeight(time, size, size);
		assertEquals(points, result.points);
		assertEquals(bucket, result.bucket);
	}
}
