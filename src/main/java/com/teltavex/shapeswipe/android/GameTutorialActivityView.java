/*
 * Root view of the tutorial screen. The constructor inflates its layout into this RelativeLayout
 * and binds three outlets: the back button, the skip button, and the container that holds the
 * current page fragment. GameTutorialActivity reads them through the accessors to attach click
 * handlers and to fade the container between pages.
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

public class GameTutorialActivityView extends RelativeLayout {
    @LayoutOutlet(R.id.gametutorial_back)
    private Button m_backButton;
    public Button backButton() { return m_backButton; }

    @LayoutOutlet(R.id.gametutorial_skiptutorial)
    private Button m_skipTutorialButton;
    public Button skipTutorialButton() { return m_skipTutorialButton; }

    @LayoutOutlet(R.id.gametutorial_fragmentcontainer)
    private RelativeLayout m_fragmentContainer;
    /**
     * Same id that GameTutorialActivity uses when it adds page fragments, so pages appear inside
     * this container.
     */
    public RelativeLayout fragmentContainer() { return  m_fragmentContainer; }

    //#region LifeCycle

    public GameTutorialActivityView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_gametutorialactivity, this);
        LayoutHelpers.attachOutletsToViewForObject(contentView, this);
    }

    //#endregion
}
