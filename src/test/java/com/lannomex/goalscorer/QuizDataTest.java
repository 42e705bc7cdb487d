/*
 * Checks the shipped quiz database against the way the screens read it. The first test reads the
 * speller rows of orange_quiz and purple_quiz with raw SQL and proves that every answer can be
 * spelled from its 14-key keyboard by following its hint data. The second test walks matches 1 to
 * 40 through DatabaseAccess and checks each tile's row and the drawables and strings it names. It
 * also checks that every start tile can reach the top row, that each league uses every tile type
 * and has a tackle, and that all 326 player photos exist with four distinct names each.
 */
package com.lannomex.goalscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

/** The shipped quiz database (assets/databases, built from src/main/sql) against the code that reads it. */
@RunWith(RobolectricTestRunner.class)
public class QuizDataTest {

    /**
     * Application context, used to open the database and to look up resources by name.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    /** Hint k puts key code_letters[k] into cell letter_sequence[k]: every answer must be spellable. */
    @Test
    public void everySpellerAnswerCanBeSpelledFromItsKeyboard() {
        // Opens DatabaseOpenHelper directly rather than DatabaseAccess so one raw UNION ALL query
        // can read both speller tables.
        SQLiteDatabase db = new DatabaseOpenHelper(context).getReadableDatabase();
        String cols = "league_id, map_cell_id, player, letters, code_letters, letter_sequence, letter_space";
        Cursor c = db.rawQuery("SELECT " + cols + " FROM orange_quiz UNION ALL SELECT " + cols + " FROM purple_quiz", null);
        assertTrue(c.getCount() > 0);
        while (c.moveToNext()) {
            String where = "match " + c.getInt(0) + " tile " + c.getInt(1) + ": ";
            String answer = c.getString(2);
            // letters holds the 14 key labels; code_letters gives, for each hint, an index into
            // those keys; letter_sequence gives the answer cell that the hint fills.
            String[] keys = c.getString(3).split(",");
            String[] codes = c.getString(4).split(",");
            String[] cells = c.getString(5).split(",");
            // Capital letters only, 3 to 14 of them, so the answer never needs more cells than
            // there are keys.
            assertTrue(where + answer, answer.matches("[A-Z]{3,14}"));
            assertEquals(where + "keys", 14, keys.length);
            assertEquals(where + "codes", answer.length(), codes.length);
            assertEquals(where + "cells", answer.length(), cells.length);
            // Each hint must use a fresh key and a fresh cell; since there are as many hints as
            // letters, the hints cover every cell exactly once.
            Set<Integer> usedKeys = new HashSet<>();
            Set<Integer> usedCells = new HashSet<>();
            for (int k = 0; k < codes.length; k++) {
                int key = Integer.parseInt(codes[k]);
                int cell = Integer.parseInt(cells[k]);
                assertTrue(where + "key/cell used twice", usedKeys.add(key) && usedCells.add(cell));
                // For LENNOX, a hint with cell 2 must name a key whose label is "N".
                assertEquals(where + "hint " + k, String.valueOf(answer.charAt(cell)), keys[key]);
            }
            int space = c.getInt(6);
            // letter_space is either 0 or a value from 2 up to the answer length.
            assertTrue(where + "letter_space " + space, space == 0 || (space > 1 && space <= answer.length()));
        }
        c.close();
        db.close();
    }

    /**
     * Through DatabaseAccess as the screens call it: every tile of type 1-3 of every match has its
     * row, the resources the rows name exist, every start tile reaches the top row the way
     * PitchScreen.inputDataTile opens tiles (a done tile opens its up/down/left/right tiles), each
     * league has all quiz types and a tackle, and QuizTackle's 326 photos and name rows exist.
     */
    @Test
    public void everyMatchTileHasItsQuizRowAndResources() {
        DatabaseAccess db = DatabaseAccess.getInstance(context);
        db.open();
        Set<String> leagueSeen = new HashSet<>();
        for (int match = 1; match <= 40; match++) {
            // Index 0 to 4 holds one column each, as six comma-separated tile types from the top
            // row down; index 5 lists the tackle tiles.
            String[] map = db.queryMatchMapData(match);
            // Match numbers map to leagues: 1 to 10 are league 1, 11 to 25 league 2, and 26 to 40
            // league 3.
            int league = match <= 10 ? 1 : match <= 25 ? 2 : 3;
            int[][] type = new int[6][5];
            for (int col = 0; col < 5; col++) {
                String[] rows = map[col].split(",");
                assertEquals("match " + match, 6, rows.length);
                for (int row = 0; row < 6; row++) {
                    type[row][col] = Integer.parseInt(rows[row]);
                    int t = type[row][col];
                    // Tiles are numbered row by row: row 2, column 3 gives 2*5+3+1 = 14, and the
                    // bottom row holds tiles 26 to 30.
                    int tile = row * 5 + col + 1;
                    String where = "match " + match + " tile " + tile + " type " + t;
                    assertTrue(where, t >= 0 && t <= 4);
                    leagueSeen.add(league + ":" + t);
                    if (t == 1) {
                        // The letters query is called only to prove that the row loads; the checks
                        // use the fields of the first query.
                        int[] o = db.queryQuizFourOne(match, tile);
                        db.queryQuizFourOneLetters(match, tile);
                        assertDrawable(where, "f" + o[1]);
                        assertDrawable(where, "ctr_" + o[0] + "_b");
                        assertTrue(where, o[4] >= 1 && o[4] <= 13);
                    } else if (t == 2) {
                        // Field 4 is the comma-separated club list, which must fit the six club
                        // slots on the career screen.
                        String[] career = db.queryQuizCareerClubs(match, tile)[4].split(",");
                        assertTrue(where, career.length >= 1 && career.length <= 6);
                        for (String club : career) {
                            assertDrawable(where, "f" + club);
                        }
                        int[] other = db.queryQuizCareerClubsOther(match, tile);
                        assertDrawable(where, "ctr_" + other[2] + "_c");
                        // Collects both values of other[3] across all career rows; the check after
                        // the loop needs both to occur.
                        leagueSeen.add("career:" + (other[3] == 1));
                    } else if (t == 3) {
                        // A goal-chance question's text is the string resource "q" followed by the
                        // row id.
                        String id = db.queryQuizGoal(match, tile)[0];
                        assertNotEquals(where, 0, context.getResources().getIdentifier("q" + id, "string", context.getPackageName()));
                    }
                }
            }
            for (String tackle : map[5].split(",")) {
                int tile = Integer.parseInt(tackle);
                // A tackle must sit on tiles 1 to 25, above the start row, and on a non-empty
                // tile: tile 14 maps to type[2][3].
                assertTrue("match " + match + " tackle " + tile, tile >= 1 && tile <= 25 && type[(tile - 1) / 5][(tile - 1) % 5] > 0);
                leagueSeen.add(league + ":tackle");
            }
            for (int col = 0; col < 5; col++) {
                if (type[5][col] > 0) {
                    // Only non-empty bottom-row tiles are start tiles, numbered 26 plus the
                    // column.
                    assertTrue("match " + match + " start tile " + (26 + col) + " has no way up", reachesTop(type, col));
                }
            }
        }
        for (int league = 1; league <= 3; league++) {
            for (String need : new String[]{"1", "2", "3", "4", "tackle"}) {
                assertTrue("league " + league + " lacks " + need, leagueSeen.contains(league + ":" + need));
            }
        }
        assertTrue(leagueSeen.contains("career:true") && leagueSeen.contains("career:false"));
        for (int photo = 1; photo <= 326; photo++) {
            assertDrawable("photo", "p" + photo);
            // Each photo must yield exactly four distinct names.
            assertEquals(4, new HashSet<>(java.util.Arrays.asList(db.queryQuizWhoIs(photo))).size());
        }
        db.close();
    }

    /**
     * Breadth-first search from the bottom-row cell across non-zero tiles, moving up, down, left
     * or right. It returns true as soon as any row-0 tile is taken from the queue. Neighbours
     * outside the grid are queued anyway and skipped when polled, and seen stops cells from being
     * expanded twice.
     */
    private static boolean reachesTop(int[][] type, int startCol) {
        boolean[][] seen = new boolean[6][5];
        ArrayDeque<int[]> todo = new ArrayDeque<>();
        todo.add(new int[]{5, startCol});
        while (!todo.isEmpty()) {
            int[] p = todo.poll();
            int r = p[0], c = p[1];
            if (r < 0 || r > 5 || c < 0 || c > 4 || seen[r][c] || type[r][c] == 0) {
                continue;
            }
            if (r == 0) {
                return true;
            }
            seen[r][c] = true;
            todo.add(new int[]{r - 1, c});
            todo.add(new int[]{r + 1, c});
            todo.add(new int[]{r, c - 1});
            todo.add(new int[]{r, c + 1});
        }
        return false;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, which fails the check.
     */
    private void assertDrawable(String where, String name) {
        assertNotEquals(where + " " + name, 0, context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }
}
