/*
 * Root view of the timed start screen. The constructor inflates its layout into this
 * RelativeLayout and binds the start button outlet, which the owning fragment reads through
 * startButton to attach its click handler.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

public class GameTimedChooseTypeFragmentView extends RelativeLayout {

    @LayoutOutlet(R.id.gametimedchoosetypefragmentview_start)
    private Button m_startButton;
    public Button startButton() { return m_startButton; }


    //#region LifeCycle

    public GameTimedChooseTypeFragmentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_gametimedchoosetypefragment, this);
        LayoutHelpers.attachOutletsToViewForObject(contentView, this);
    }

    //#endregion
}
