/*
 * Serializable value holding a player name, a score, a game type and a high-score position. It has
 * a copy constructor that copies all four fields, and its equality compares only the name and the
 * score.
 */
package com.teltavex.shapeswipe.android;

import java.io.Serializable;

public class GameScore implements Serializable {
    private static final long serialVersionUID = 1;

    private String m_name = null;
    public String name() { return m_name; }
    public void setName(String name) { m_name = name; }

    private int m_score = 0;
    public int score() { return m_score; }
    public void setScore(int score) { m_score = score; }

    private GameType m_gameType = GameType.Unknown;
    public GameType gameType() { return m_gameType; }
    public void setGameType(GameType gameType) { m_gameType = gameType; }

    private int m_positionOfHighScore = 0;
    public int positionOfHighScore() { return m_positionOfHighScore; }
    public void setPositionOfHighScore(int position) { m_positionOfHighScore = position; }

    /**
     * Resets the type and the position to their defaults but keeps the name and score, the two
     * fields that equals and hashCode use.
     */
    public void sanitize() {
        m_gameType = GameType.Unknown;
        m_positionOfHighScore = 0;
    }

    public GameScore() {}

    public GameScore(GameScore copyFrom) {
        m_name = copyFrom.m_name;
        m_score = copyFrom.m_score;
        m_gameType = copyFrom.m_gameType;
        m_positionOfHighScore =copyFrom.m_positionOfHighScore;
    }


    /**
     * Two scores with the same name and score are equal even when their game type or position
     * differ; a null name matches only another null name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GameScore gameScore = (GameScore) o;

        if (m_score != gameScore.m_score) return false;
        return m_name != null ? m_name.equals(gameScore.m_name) : gameScore.m_name == null;
    }

    /**
     * Built from the same two fields as equals, so equal scores hash alike, e.g. a null name
     * starts from 0 and then adds the score.
     */
    @Override
    public int hashCode() {
        int result = m_name != null ? m_name.hashCode() : 0;
        result = 31 * result + m_score;
        return result;
    }

    @Override
    public String toString() {
        return "[GameScore name='" + m_name + "' score=" + m_score + "]";
    }
}
