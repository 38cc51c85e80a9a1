package com.teltavex.shapeswipe.android.libShapeSwipe;

import android.util.Log;

import com.teltavex.libalchemy.Assert;

// Class that is used to tell the score on performing swipes, and for getting the score for bonuses
// All of these methods are meant to be static method calls.
public class ScoreTable {

	// Structures
	private static class TimeForPoints {
	    /**
	     * Inclusive upper bound: a time equal to this still earns these points.
	     */
	    public double timeIntervalUnder;
	    public int points;
        public TimeForPoints(double timeIntervalUnder, int points) {
            this.timeIntervalUnder = timeIntervalUnder;
            this.points = points;
        }
	}
    public static class PointsWithBucket {
        // The bucket is the time threshold (in seconds) the game time fell under
        public int points;
        public int bucket;
        public PointsWithBucket(int points, int bucket) {
            this.points = points;
            this.bucket = bucket;
        }
    }


    // Data
    //  if there are more shapes of a certain combo than the implemented points array, use the last element
    //  This caps the points a single shape in a swipe can earn.
    private static final int[] s_pointsForShapes = new int[] {
        40, 60, 80, 100, 120, 140, 160, 180, 200, 220,
        240, 260, 280, 300, 320, 340, 360, 380, 400, 420,
        440, 460, 480, 500, 520, 540, 560, 580, 600, 620,
        640, 660, 680, 700, 720, 740, 760, 780, 800, 820,
        840, 860, 880, 900, 920, 940, 960, 980, 1000
    };
    /**
     * 49 entries: the 49th shape in a swipe and any after it earn 1000 each.
     */
    private static final int s_pointsForShapesSize = s_pointsForShapes.length;

    //  true for both s_timeForPoints5x5 and s_timeForPoints7x7
    private static final int s_timeForPoints5x5Size = 16;
    private static final int s_timeForPoints7x7Size = 16;
    /**
     * Must stay in ascending time order, because the search returns the first bucket that fits. On
     * a 5x5 board, 72 s falls in the 75 bucket and earns 1500.
     */
    private static final TimeForPoints[] s_timeForPoints5x5 = {
            new TimeForPoints(70, 1600), new TimeForPoints(75, 1500), new TimeForPoints(80, 1400), new TimeForPoints(85, 1300), new TimeForPoints(90, 1200), new TimeForPoints(95, 1100), new TimeForPoints(100, 1000), new TimeForPoints(105, 900), new TimeForPoints(110, 800), new TimeForPoints(115, 700), new TimeForPoints(120, 600), new TimeForPoints(125, 500), new TimeForPoints(130, 400), new TimeForPoints(135, 300), new TimeForPoints(140, 200), new TimeForPoints(145, 100)
    };
    /**
     * Covers 120 s to 195 s; anything slower earns nothing.
     */
    private static final TimeForPoints[] s_timeForPoints7x7 = {
            // Larger board, so more time is allowed per bucket
            new TimeForPoints(120, 1600), new TimeForPoints(125, 1500), new TimeForPoints(130, 1400), new TimeForPoints(135, 1300), new TimeForPoints(140, 1200), new TimeForPoints(145, 1100), new TimeForPoints(150, 1000), new TimeForPoints(155, 900), new TimeForPoints(160, 800), new TimeForPoints(165, 700), new TimeForPoints(170, 600), new TimeForPoints(175, 500), new TimeForPoints(180, 400), new TimeForPoints(185, 300), new TimeForPoints(190, 200), new TimeForPoints(195, 100)
    };

    //  if there are this many shapes remaining or more, no bonus is given
    private static final int[] s_pointsForShapesRemaining = new int[] {
        1600, 1000, 800, 600, 500, 400, 300, 200, 100, 80, 40
    };
    /**
     * 11 entries: 0 shapes left gives 1600, 10 gives 40, and 11 or more gives 0.
     */
    private static final int s_pointsForShapesRemainingSize = s_pointsForShapesRemaining.length;


    // Implementation
	
	/** Returns the points a shape should be awarded, indexed by the nth shape in a set */
	public static int pointsForShapeInSwipe(int n) {
        // n is the 0-based position in the swipe, so a 3-shape swipe scores 40+60+80 = 180.
        Assert.assertTrue(n >= 0, "Invalid shape count");
	    if (n >= s_pointsForShapesSize) n = s_pointsForShapesSize-1;
        return s_pointsForShapes[n];
    }

    /**
     * Given an amount of game time passed and a board width/size, give a score
     * Board width and height must both be either 5 or 7. All other values are invalid
     */
	public static PointsWithBucket pointsForTimeWithBoardWidthHeight(double time, int width, int height) {
	    // Which time-for-points mapping to use (5x5/7x7 boards have different values)
	    TimeForPoints[] times;
	    // Only square 5x5 and 7x7 boards have a table; other sizes return null.
	    if ((width == 5) && (height == 5)) times = s_timeForPoints5x5;
	    else if ((width == 7) && (height == 7)) times = s_timeForPoints7x7;
	    else {
            Log.e("ScoreTable", "Invalid game type (width and height dont make sense)");
	        return null;
        }

        // Find the bucket that this time first fits in
        for (int i=0; times.length > i; ++i) {
            TimeForPoints points = times[i];
            // The bucket reported is the threshold cut to an int, such as 75.
            if (time <= points.timeIntervalUnder) return new PointsWithBucket(points.points, (int)points.timeIntervalUnder);
        } // search through time buckets

        // Slower than the last bucket, for example over 145 s on 5x5, gives 0 points and bucket 0.
        return new PointsWithBucket(0, 0); // no points, they took too long
    }

	public static int pointsForShapesRemaining(int shapesRemaining) {
        Assert.assertTrue(shapesRemaining >= 0, "Invalid shapesRemaining");
	    if (shapesRemaining >= s_pointsForShapesRemainingSize) return 0;
	    return s_pointsForShapesRemaining[shapesRemaining];
	}
}
