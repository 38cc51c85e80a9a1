package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltavex.libalchemy.Color;

/**
 * Adapter for showing the high score list
 */
public class GameWinActivityHighScoresAdapter extends ArrayAdapter<GameScore> {
    /**
     * Must be set before the list draws, because getView dereferences it for every row.
     */
    private GameScore m_lastScore = null;

    /**
     * Set to the last score object you want the adapter to show in 'bold yellow'
     */
    public void setLastScore(GameScore lastScore) {
        m_lastScore = lastScore;
    }
    public GameScore lastScore() {
        return m_lastScore;
    }

    public GameWinActivityHighScoresAdapter(Context context) {
        // Resource id 0, because getView inflates its own row layout.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflate a new row if there is none to reuse
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gamewin_highscore, parent, false);
        }

        GameScore gameScore = getItem(position);
        TextView numberLabel = (TextView) convertView.findViewById(R.id.item_gamewin_highscore_number);
        TextView nameLabel = (TextView) convertView.findViewById(R.id.item_gamewin_highscore_name);
        TextView scoreLabel = (TextView) convertView.findViewById(R.id.item_gamewin_highscore_value);

        // Positions are 0-based but shown 1-based: row 0 reads "1".
        numberLabel.setText(Integer.toString(position+1));
        nameLabel.setText(gameScore.name());
        scoreLabel.setText(Integer.toString(gameScore.score()));

        // handle yellow logic. to notice, this has to be done every time, because the convertView has old colors
        if (position == m_lastScore.positionOfHighScore()) {
            // yellow thick
            numberLabel.setTextColor(ColorTheme.yellowColor().intColor());
            nameLabel.setTextColor(ColorTheme.yellowColor().intColor());
            scoreLabel.setTextColor(ColorTheme.yellowColor().intColor());

            numberLabel.setTypeface(null, Typeface.BOLD);
            nameLabel.setTypeface(null, Typeface.BOLD);
            scoreLabel.setTypeface(null, Typeface.BOLD);
        }
        else {
            // white thin
            numberLabel.setTextColor(Color.whiteColor().intColor());
            nameLabel.setTextColor(Color.whiteColor().intColor());
            scoreLabel.setTextColor(Color.whiteColor().intColor());

            // Recycled rows may still be bold from an earlier highlight, so plain style is set
            // again each time.
            numberLabel.setTypeface(null, Typeface.NORMAL);
            nameLabel.setTypeface(null, Typeface.NORMAL);
            scoreLabel.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }
}
