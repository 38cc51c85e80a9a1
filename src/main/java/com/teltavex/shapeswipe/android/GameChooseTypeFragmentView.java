/*
 * Compound view that inflates the game-type chooser layout into itself and exposes its 5x5 and 7x7
 * buttons for GameChooseTypeFragment to wire up.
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

public class GameChooseTypeFragmentView extends RelativeLayout
{
    @LayoutOutlet(R.id.gamechoosetypefragment_5x5) private Button m_5x5Button = null;
    @LayoutOutlet(R.id.gamechoosetypefragment_7x7) private Button m_7x7Button = null;

    public Button button5x5() {return m_5x5Button;}
    public Button button7x7() { return m_7x7Button; }

    public GameChooseTypeFragmentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflating into this places the layout's buttons under this RelativeLayout; the outlets
        // are then bound from the returned view.
        View sourceView = LayoutInflater.from(context).inflate(R.layout.view_gamechoosetypefragment, this);

        LayoutHelpers.attachOutletsToViewForObject(sourceView, this);
    }
}
