/*
 * Card view for the name-entry screen. It inflates its own layout into itself, binds its child
 * views through LayoutOutlet fields, and exposes them through getters for EnterNameActivity. At
 * construction it prefills the name field with the last name used for a high score, puts the
 * cursor at the end, and disables done when that name is empty. On small screens it turns off text
 * suggestions. During measuring it drops its top margin on short screens and sets the name field's
 * top margin so the space left in the card is split evenly.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.libalchemy.DimensionHelpers;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;
import com.teltavex.libalchemy.RelativeLayoutHelpers;

public class EnterNameActivityView extends RelativeLayout
{
    /**
     * Package-private outlets, bound from the inflated layout by
     * LayoutHelpers.attachOutletsToViewForObject in the constructor.
     */
    @LayoutOutlet(R.id.enternameactivityview_root)
    RelativeLayout m_rootView = null;

    @LayoutOutlet(R.id.card_background_view)
    CardBackgroundView m_backgroundView = null;

    @LayoutOutlet(R.id.enternameactivityview_gametype)
    TextView m_gameTypeLabel = null;

    @LayoutOutlet(R.id.enternameactivityview_totalscore_layout)
    LinearLayout m_totalScoreLayout = null;

    @LayoutOutlet(R.id.enternameactivityview_totalscore_title)
    TextView m_totalScoreTitle = null;

    @LayoutOutlet(R.id.enternameactivityview_totalscore_value)
    TextView m_totalScoreValue = null;

    @LayoutOutlet(R.id.enternameactivityview_highscore)
    TextView m_highScoreLabel = null;

    @LayoutOutlet(R.id.enternameactivityview_name)
    EditText m_enterNameField = null;

    @LayoutOutlet(R.id.enternameactivityview_done)
    Button m_doneButton = null;

    public TextView highScorePositionLabel() { return m_highScoreLabel; }
    public TextView totalScoreValueLabel() { return m_totalScoreValue; }
    public TextView gameTypeLabel() { return m_gameTypeLabel; }
    public CardBackgroundView backgroundView() { return  m_backgroundView; }
    public TextView totalScoreTitleLabel() { return m_totalScoreTitle; }
    public EditText enterNameField() {return m_enterNameField;}
    public Button doneButton() {return m_doneButton;}

    public EnterNameActivityView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflating with this as the parent attaches the layout's views beneath this
        // RelativeLayout; the returned view is what the outlets are looked up from.
        View sourceView = LayoutInflater.from(context).inflate(R.layout.view_enternameactivity, this);

        LayoutHelpers.attachOutletsToViewForObject(sourceView, this);


        // Skipped in the layout editor, where SettingsManager data isn't available. Setting the
        // text does not go through the activity's TextWatcher, because that watcher is added only
        // later in onCreate, so the done button's starting state is set here.
        if (!isInEditMode())
        {
            m_enterNameField.setText(SettingsManager.manager().lastHighScoreName(context));

            // Set cursor to end.
            Editable e = m_enterNameField.getText();
            Selection.setSelection(e, e.length());

            if (m_enterNameField.getText().length() <= 0)
            {
                m_doneButton.setEnabled(false);
            }
        }


        // The screen size class comes from Configuration.screenLayout masked with
        // SCREENLAYOUT_SIZE_MASK. Only the SMALL class ORs in TYPE_TEXT_FLAG_NO_SUGGESTIONS,
        // keeping the other input type flags.
        boolean isScreenSmall = ( getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) == Configuration.SCREENLAYOUT_SIZE_SMALL;

        if (isScreenSmall)
        {
            m_enterNameField.setInputType(m_enterNameField.getInputType()|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        m_totalScoreTitle.setTextColor(ColorTheme.yellowColor().intColor());
        m_totalScoreValue.setTextColor(ColorTheme.yellowColor().intColor());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Takes the full size offered by the parent specs as its own before the children are
        // measured, so the child heights read below are those from the previous measure pass.
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(myWidth, myHeight);

        // On screens shorter than 480dp the view's top margin is forced to 0, and layout is
        // requested again only when the margin actually changes. The cast assumes the parent
        // supplies RelativeLayout.LayoutParams.
        if (myHeight < DimensionHelpers.convertDPTOPixels(getContext(), 480))
        {
            LayoutParams lp = (LayoutParams) this.getLayoutParams();

            if ( lp.topMargin != 0)
            {
                lp.topMargin = 0;

                this.setLayoutParams(lp);
                requestLayout();
            }

        }

        int topBottomMargins = getResources().getDimensionPixelOffset(R.dimen.enter_name_content_margin_height);
        int topBottomMargins1_5 = getResources().getDimensionPixelOffset(R.dimen.enter_name_content_margin1_5_height);
        // Half of the root's height left over after the two content margins and the five stacked
        // children becomes the name field's top margin. For example, a root of 800 with margins of
        // 40 and 60 and children of 50, 60, 40, 60 and 70 gives (800 - 100 - 280) / 2 = 210.
        int marginHeight = (m_rootView.getMeasuredHeight() - topBottomMargins - topBottomMargins1_5 -
                                m_gameTypeLabel.getMeasuredHeight() -
                                m_totalScoreLayout.getMeasuredHeight() -
                                m_highScoreLabel.getMeasuredHeight() -
                                m_enterNameField.getMeasuredHeight() -
                                m_doneButton.getMeasuredHeight())/2;
        RelativeLayoutHelpers.setRelativeLayoutMarginTop(m_enterNameField, marginHeight);

        // The superclass measures again with the margin changes, so the children are laid out with
        // the new values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
