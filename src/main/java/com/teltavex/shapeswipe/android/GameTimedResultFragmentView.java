/*
 * Root view of the timed result screen. Its constructor inflates the layout into this
 * RelativeLayout and runs the outlet binding, though the class declares no outlet fields of its
 * own.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.LayoutHelpers;

public class GameTimedResultFragmentView extends RelativeLayout {

    //#region LifeCycle

    public GameTimedResultFragmentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_gametimedresultfragment, this);
        LayoutHelpers.attachOutletsToViewForObject(contentView, this);
    }

    //#endregion
}
