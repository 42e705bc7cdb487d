/*
 * Runs read-only lookups on the bundled quiz database through a single shared instance. Callers
 * get the instance, call open, run queries, then close. Each query builds SQL from its integer
 * arguments, moves to the first row, reads named columns and returns them in a fixed array order.
 * The queries read from database, which is set only by open, so open must be called before any
 * query.
 */
package com.lannomex.goalscorer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseAccess {

    /**
     * Created once in the constructor; it opens and, when needed, copies the database file.
     */
    private SQLiteOpenHelper openHelper;
    /**
     * Null until open is called, and still refers to the closed handle after close.
     */
    private SQLiteDatabase database;
    private static DatabaseAccess instance;


    /**
     * Private constructor to avoid object creation from outside classes.
     *
     * @param context the Context
     */
    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Return a singleton instance of DatabaseAccess.
     *
     * @param context the Context
     * @return the instance of DatabaseAccess
     */
    public static DatabaseAccess getInstance(Context context) {
        // Only the first call's context reaches the helper; later calls return the same object and
        // ignore their argument.
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    public void open() {
        // Asks the helper for a readable handle; every query below uses this handle.
        this.database = openHelper.getReadableDatabase();
    }

    /**
     * Close the database connection.
     */
    public void close() {
        // The null check lets close run harmlessly if open was never called. open must be called
        // again before more queries.
        if (database != null) {
            this.database.close();
        }
    }


    /**
     * Returns country_id, club_id, shirt_number, letter_space and position_id, in that order, from
     * the orange_quiz row for one league and map cell. For example, league 2 and cell 5 select
     * WHERE league_id = 2 AND map_cell_id = 5, and only the first matching row is read.
     */
    public int[] queryQuizFourOne(int leagueIndex, int map_cell) {
        Cursor mCursor =
                database.rawQuery("SELECT * FROM orange_quiz WHERE league_id = " + leagueIndex + " AND map_cell_id = " + map_cell, null);
        mCursor.moveToFirst();

        int cid = mCursor.getInt(mCursor.getColumnIndex("country_id"));
        int clid = mCursor.getInt(mCursor.getColumnIndex("club_id"));
        int sn = mCursor.getInt(mCursor.getColumnIndex("shirt_number"));
        int ls = mCursor.getInt(mCursor.getColumnIndex("letter_space"));
        int pid = mCursor.getInt(mCursor.getColumnIndex("position_id"));

        mCursor.close();
        return new int[]{cid, clid, sn, ls, pid};
    }

    /**
     * Reads the same orange_quiz row as queryQuizFourOne but returns its text columns: player,
     * letters, code_letters and letter_sequence.
     */
    public String[] queryQuizFourOneLetters(int leagueIndex, int map_cell) {
        Cursor mCursor =
                database.rawQuery("SELECT * FROM orange_quiz WHERE league_id = " + leagueIndex + " AND map_cell_id = " + map_cell, null);
        mCursor.moveToFirst();

        String pl = mCursor.getString(mCursor.getColumnIndex("player"));
        String ltrs = mCursor.getString(mCursor.getColumnIndex("letters"));
        String codes = mCursor.getString(mCursor.getColumnIndex("code_letters"));
        String letterSequence = mCursor.getString(mCursor.getColumnIndex("letter_sequence"));

        mCursor.close();
        return new String[]{pl, ltrs, codes, letterSequence};
    }


    /**
     * Returns six text columns of the purple_quiz row: player, letters, code_letters,
     * letter_sequence, career_map and years.
     */
    public String[] queryQuizCareerClubs(int leagueIndex, int map_cell) {
        Cursor mCursor =
                database.rawQuery("SELECT * FROM purple_quiz WHERE league_id = " + leagueIndex + " AND map_cell_id = " + map_cell, null);
        mCursor.moveToFirst();

        String pl = mCursor.getString(mCursor.getColumnIndex("player"));
        String ltrs = mCursor.getString(mCursor.getColumnIndex("letters"));
        String codes = mCursor.getString(mCursor.getColumnIndex("code_letters"));
        String letterSequence = mCursor.getString(mCursor.getColumnIndex("letter_sequence"));
        String career = mCursor.getString(mCursor.getColumnIndex("career_map"));
        String y = mCursor.getString(mCursor.getColumnIndex("years"));

        mCursor.close();
        return new String[]{pl, ltrs, codes, letterSequence, career, y};
    }

    /**
     * Reads the same purple_quiz row as queryQuizCareerClubs. The first element is always the
     * constant 8, not a column, followed by letter_space, country_id and quiz_type.
     */
    public int[] queryQuizCareerClubsOther(int leagueIndex, int map_cell) {
        Cursor mCursor =
                database.rawQuery("SELECT * FROM purple_quiz WHERE league_id = " + leagueIndex + " AND map_cell_id = " + map_cell, null);
        mCursor.moveToFirst();

        int ltrsSpace = mCursor.getInt(mCursor.getColumnIndex("letter_space"));
        int country_id = mCursor.getInt(mCursor.getColumnIndex("country_id"));
        int quiz_type = mCursor.getInt(mCursor.getColumnIndex("quiz_type"));

        mCursor.close();
        return new int[]{8, ltrsSpace, country_id, quiz_type};
    }

    /**
     * Selects a match_map_table row by _id and returns col1 to col5 and tackles_id as strings.
     */
    public String[] queryMatchMapData(int matchId) {
        Cursor mCursor =
                database.rawQuery("SELECT * FROM match_map_table WHERE _id = " + matchId, null);
        mCursor.moveToFirst();

        String col1 = mCursor.getString(mCursor.getColumnIndex("col1"));
        String col2 = mCursor.getString(mCursor.getColumnIndex("col2"));
        String col3 = mCursor.getString(mCursor.getColumnIndex("col3"));
        String col4 = mCursor.getString(mCursor.getColumnIndex("col4"));
        String col5 = mCursor.getString(mCursor.getColumnIndex("col5"));
        String tackles_id = mCursor.getString(mCursor.getColumnIndex("tackles_id"));

        mCursor.close();
        return new String[]{col1, col2, col3, col4, col5, tackles_id};
    }

    /**
     * Returns the goal_chance_quiz row's _id, read as a string, followed by var1 to var4.
     */
    public String[] queryQuizGoal(int leagueIndex, int map_cell) {
        Cursor mCursor =
                database.rawQuery("SELECT * FROM goal_chance_quiz WHERE league_id = " + leagueIndex + " AND map_cell_id = " + map_cell, null);
        mCursor.moveToFirst();

        String id = mCursor.getString(mCursor.getColumnIndex("_id"));
        String var1 = mCursor.getString(mCursor.getColumnIndex("var1"));
        String var2 = mCursor.getString(mCursor.getColumnIndex("var2"));
        String var3 = mCursor.getString(mCursor.getColumnIndex("var3"));
        String var4 = mCursor.getString(mCursor.getColumnIndex("var4"));

        mCursor.close();
        return new String[]{id, var1, var2, var3, var4};
    }

    /**
     * Selects a who_is_table row by _id and returns its four answer columns, var1 to var4, in
     * order.
     */
    public String[] queryQuizWhoIs(int query_id) {
        Cursor mCursor = database.rawQuery("SELECT * FROM who_is_table WHERE _id = " + query_id, null);
        mCursor.moveToFirst();

        String var1str = mCursor.getString(mCursor.getColumnIndex("var1"));
        String var2str = mCursor.getString(mCursor.getColumnIndex("var2"));
        String var3str = mCursor.getString(mCursor.getColumnIndex("var3"));
        String var4str = mCursor.getString(mCursor.getColumnIndex("var4"));

        mCursor.close();
        return new String[]{var1str, var2str, var3str, var4str};
    }
}
