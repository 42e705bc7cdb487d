/*
 * Opens the SQLite database bundled in the app's assets through SQLiteAssetHelper at version 2,
 * replacing an older installed copy with the bundled one.
 */
package com.lannomex.goalscorer;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "main_db_football_career_quiz.db";
    private static final int DATABASE_VERSION = 2;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setForcedUpgrade();
    }
}
