/*
 * Kinds of board change; Unknown is an instruction's type until one is set.
 */
package com.teltavex.shapeswipe.android.libShapeSwipe;

public enum BoardMoveInstructionType {
Unknown, Insert, Move, Remove
}
