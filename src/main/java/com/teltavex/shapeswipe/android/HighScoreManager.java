package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Saves high scores to memory it retrieves high scores from memory and it adds scores
 * May need a file lock if this ever becomes multi-thread
 */
public class HighScoreManager {
    private static final String CommonPrefs = "HighScoreManager";
    private static final int MaxNumberOfScoresPerGameType = 50;
    /**
     * Holds no state of its own; all scores live in SharedPreferences.
     */
    private static HighScoreManager s_manager = new HighScoreManager(); // 'current' singleton instance

    public static HighScoreManager manager() {
        return s_manager;
    }

    /**
     * Return an array in memory that represents all of the score objects for this highscore
     */
    public ArrayList<GameScore> gameScoresForGameType(Context context, GameType gameType)
    {
        SharedPreferences sharedPrefs = p_sharedPrefs(context);
        // Unknown throws AssertionError from p_keyForGameType.
        String base64 = sharedPrefs.getString(p_keyForGameType(gameType), null);
        // A missing key means no scores have been saved for this type.
        if (base64 == null)
            return new ArrayList<>();

        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            //noinspection unchecked
            return (ArrayList<GameScore>)ois.readObject();
        }
        catch (IOException e) {
            Log.e("HighScoreManager", Log.getStackTraceString(e));
        }
        catch (ClassNotFoundException e) {
            Log.e("HighScoreManager", Log.getStackTraceString(e));
        }
        // Unreadable data counts as no scores, and the next add overwrites it.
        return new ArrayList<>(); // invalid serialized data
    }

    /**
     * Identical to addScoreToGameType, except that we don't actually add it, the number is just hypothetical on where it COULD be added
     * @return Returns -1 to N depending on where you could put this if you wanted. If -1 then it won't be saved at all
     */
    public int positionOfScoreIfAddedForGameType(Context context, GameScore gameScore, GameType gameType)
    {
        // Passing null for the out list means nothing is written.
        return p_positionAndFetchArrayAndAddGameScoreForGameType(context, null, gameScore, gameType);
    }

    /**
     * Return where it should go, or -1 if it shouldn't be added. Also handles the writing to memory
     */
    public int addScoreToGameType(Context context, GameScore gameScore, GameType gameType)
    {
        // Filled by the helper with the sorted, pruned list.
        ArrayList<GameScore> scoresToEdit = new ArrayList<>();
        int pos = p_positionAndFetchArrayAndAddGameScoreForGameType(context, scoresToEdit, gameScore, gameType);
        try {
            // Convert the list back into a string
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(scoresToEdit);
            String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            baos.close();

            SharedPreferences.Editor editor = p_sharedPrefs(context).edit();
            editor.putString(p_keyForGameType(gameType), base64);
            // apply writes to disk in the background, but reads made right after already see the
            // new value.
            editor.apply();
            // The list is saved even when pos is -1.
            return pos;
        }
        catch (IOException e) {
            Log.e("HighScoreManager", Log.getStackTraceString(e));
        }
        // A write failure also returns -1, so callers can't tell it apart from an unranked score.
        return -1;
    }

    /**
     * Destroy all of the high scores for all game types
     */
    public void resetHighScores(Context context)
    {
        SharedPreferences.Editor editor = p_sharedPrefs(context).edit();
        // Unknown has no key, so only these three are removed.
        editor.remove(p_keyForGameType(GameType._5x5));
        editor.remove(p_keyForGameType(GameType._7x7));
        editor.remove(p_keyForGameType(GameType.Timed));
        editor.apply();
    }

    //
    // Private helpers
    //

    private SharedPreferences p_sharedPrefs(Context context)
    {
        return context.getSharedPreferences(CommonPrefs, Context.MODE_PRIVATE);
    }

    /**
     * Return key for SharedPreferences
     */
    private String p_keyForGameType(GameType gameType)
    {
        // These key names are stored; renaming one loses the saved scores.
        switch (gameType)
        {
            case _7x7:
                return "HighScores7x7";
            case _5x5:
                return "HighScores5x5";
            case Timed:
                return "HighScoresTimed";
            default:
                throw new AssertionError("Invalid gameType");
        }
    }

    /**
     * Adds a copy of the score to the stored list, sorts and prunes it.
     * + Fills outModifiedArrayToSave with the resulting list, if given
     * + Returns where it should go, or -1 if it shouldn't be added
     */
    private int p_positionAndFetchArrayAndAddGameScoreForGameType(Context context, @Nullable ArrayList<GameScore> outModifiedArrayToSave, GameScore gameScore, GameType gameType)
    {
        // Need to clean up the data before
        gameScore = new GameScore(gameScore);
        // Copied first so sanitize leaves the caller's object untouched, and the identity check
        // below matches only this copy.
        gameScore.sanitize();

        ArrayList<GameScore> gameScores = gameScoresForGameType(context, gameType);
        gameScores.add(gameScore);
        // Sorts in descending order. Collections.sort is stable and the new score is appended
        // last, so it ranks after existing equal scores, and a score tying the 50th is pruned.
        Collections.sort(gameScores, new Comparator<GameScore>() {
            @Override
            public int compare(GameScore lhs, GameScore rhs) {
                if (lhs.score() > rhs.score()) {
                    return -1;
                }
                if (lhs.score() < rhs.score()) {
                    return 1;
                }
                return 0;
            }
        });

        //
        // Prune if needed, and verify that the new score is even in the list
        //

        while (gameScores.size() > MaxNumberOfScoresPerGameType) {
            // Drops the lowest scores; with 50 stored, the 51st is removed.
            gameScores.remove(gameScores.size() - 1);
        }

        if (outModifiedArrayToSave != null) {
            outModifiedArrayToSave.clear();
            outModifiedArrayToSave.addAll(gameScores);
        }

        // return the position of our newly added item, or -1 if it was pruned
        for (int i = 0; i < gameScores.size(); i++) {
            // Compared by identity rather than equals, since other entries can hold equal values.
            if (gameScores.get(i) == gameScore) {
                return i;
            }
        }
        return -1;
    }

    public int maxScoresPerGameType()
    {
        return MaxNumberOfScoresPerGameType;
    }
}
