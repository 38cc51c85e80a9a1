package com.teltavex.libalchemy;

import android.graphics.Point;
import android.view.View;

public class ViewHelpers
{
	/**
	 * Converts a point in descendant's coordinates into ancestor's, adding each view's position
	 * (layout plus translation) on the way up and taking away its parent's scroll.
	 */
	public static Point convertPointFromChildOf(View ancestor, View descendant, Point point)
	{
		float x = point.x;
		float y = point.y;
		View view = descendant;
		while (view != null && view != ancestor)
		{
			x += view.getX();
			y += view.getY();
			if (!(view.getParent() instanceof View))
			{
				break;
			}
			view = (View)view.getParent();
			x -= view.getScrollX();
			y -= view.getScrollY();
		}
		return new Point(Math.round(x), Math.round(y));
	}
}
