/*
 * Robolectric tests for PitchScreen, a board of thirty tiles whose layout comes from the database
 * and whose state comes from quiz_grid, covering which tiles show, which can be tapped and what
 * each opens. Each test resets the database, then seeds keys such as current_game_id, what_way,
 * completed_qids, energy_skip and tackle_punish_<n>. It opens the screen with the main looper
 * idled, taps views, and reads the next started intent. Tiles are found by the resource name
 * tile<n>, and their faces by the drawable resource they were created from. A tackle lock is a
 * deadline in milliseconds, and unlocking leaves -1; lock tests move the looper clock so
 * countdowns can run out.
 */
package com.lannomex.goalscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PitchScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("quiz_grid", 0);

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    private PitchScreen open() {
        PitchScreen screen = Robolectric.buildActivity(PitchScreen.class).setup().get();
        // idle runs only the tasks already due without moving the clock, so countdowns and other
        // delayed work stay pending.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View tile(PitchScreen screen, int n) {
        // getIdentifier resolves tile<n> by name at run time, so any n from 1 to 30 needs no id
        // table; an unknown name yields 0.
        return screen.findViewById(screen.getResources().getIdentifier("tile" + n, "id", screen.getPackageName()));
    }

    private static int face(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Taps a tile as a player can (shown and clickable), lets its press animation run, returns what started. */
    private static Intent tap(PitchScreen screen, View view) {
        // Fails on a tile a player could not tap, such as a hidden, disabled or unclickable one,
        // instead of letting performClick start something anyway.
        assertTrue(view.isShown() && view.isClickable() && view.isEnabled());
        view.performClick();
        // One second of looper time lets the press animation finish and any start it delays run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String started(Intent intent) {
        // Drops everything up to the last dot, so both ".QuizFourOne" and a fully qualified name
        // become QuizFourOne.
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void firstTapPicksStartTileSecondTapOpensItsQuiz() {
        prefs.edit().putInt("current_game_id", 1).commit();
        PitchScreen screen = open();
        View start = tile(screen, 26);

        // The first tap starts nothing. It stores 26 in what_way and turns the tile's face up.
        assertNull(tap(screen, start));
        assertEquals(26, prefs.getInt("what_way", 0));
        assertEquals(R.drawable.btn_4_1_, face(start)); // match 1: tile 26 is a QuizFourOne
        assertEquals(View.GONE, screen.findViewById(R.id.textFirstChoice).getVisibility());
        // After a start is picked, tile 27 beside it is not clickable.
        assertFalse(tile(screen, 27).isClickable());

        Intent quiz = tap(screen, start);
        assertEquals("QuizFourOne", started(quiz));
        // The tile number travels as a String extra, and the match number as an int.
        assertEquals("26", quiz.getStringExtra("QUIZ_ID"));
        assertEquals(1, quiz.getIntExtra("CURRENT_GAME", 0));
        assertTrue(screen.isFinishing());
    }

    /** Match 1 (layout 1 of the SQL): started at 26 and finished 21, 16, 11, 12; tile 13 is its tackle. */
    private SharedPreferences.Editor matchOneAfterFiveTiles() {
        // commit is left to the caller so tests can chain more keys before writing.
        return prefs.edit().putInt("current_game_id", 1).putInt("what_way", 26)
                .putString("completed_qids", "26,21,16,11,12");
    }

    private PitchScreen openMatchOneAfterFiveTiles() {
        matchOneAfterFiveTiles().commit();
        return open();
    }

    @Test
    public void finishedTilesAreDoneTheirNeighboursOpenAndTackleOpensQuizTackle() {
        PitchScreen screen = openMatchOneAfterFiveTiles();
        for (int n : new int[]{26, 21, 16, 11, 12}) {
            assertEquals(R.drawable.btn_done4, face(tile(screen, n)));
            assertFalse(tile(screen, n).isClickable());
        }
        // Each pair is a tile and the face it must show while clickable. Tile 1 must stay closed.
        int[][] open = {{6, R.drawable.btn_4_1_}, {22, R.drawable.btn_4_1_}, {27, R.drawable.btn_club_},
                {13, R.drawable.btn_tackle_2_}}; // 13: first tackle id, level 2
        for (int[] t : open) {
            assertEquals(t[1], face(tile(screen, t[0])));
            assertTrue(tile(screen, t[0]).isClickable());
        }
        assertFalse(tile(screen, 1).isClickable());

        Intent tackle = tap(screen, tile(screen, 13));
        assertEquals("QuizTackle", started(tackle));
        assertEquals("13", tackle.getStringExtra("TACKLE_ID"));
        // The tackle level is also passed as a String.
        assertEquals("2", tackle.getStringExtra("TACKLE_LEVEL"));
        assertEquals(1, tackle.getIntExtra("CURRENT_GAME", 0));
    }

    @Test
    public void lockedTackleCountsDownAndItsDialogUnlocksByEnergyOrAdOrCloses() {
        // A deadline one hour ahead locks tile 13. Two energy points are seeded so that spending
        // one leaves a visible 1.
        prefs.edit().putLong("tackle_punish_13", System.currentTimeMillis() + 3_600_000).putInt("energy_skip", 2).commit();
        PitchScreen screen = openMatchOneAfterFiveTiles();
        ViewGroup locked = (ViewGroup) tile(screen, 13);
        assertEquals(R.drawable.btn_tackle_lock, face(locked));
        assertEquals(View.VISIBLE, locked.getChildAt(0).getVisibility());
        // The label is minutes and two-digit seconds, such as 59:59. Matching a pattern avoids
        // depending on the exact clock value.
        assertTrue(((TextView) locked.getChildAt(0)).getText().toString().matches("\\d+:\\d\\d"));

        // A locked tackle starts no quiz; tapping it shows the unlock dialog instead.
        assertNull(tap(screen, locked));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AchievementScreenTest.buttonWithText(dialog.getWindow().getDecorView(), "Close").performClick();
        assertFalse(dialog.isShowing());

        tap(screen, locked);
        assertTrue(dialog.isShowing());
        // Spending energy costs one point, sets the deadline to -1 and restarts PitchScreen.
        dialog.findViewById(R.id.spendEnergy).performClick();
        assertEquals(1, prefs.getInt("energy_skip", 0));
        assertEquals(-1, prefs.getLong("tackle_punish_13", 0));
        assertEquals("PitchScreen", started(shadowOf(screen).getNextStartedActivity()));

        // The ad way, with no energy left: spendEnergy is off, watchBtn is on once the ad has loaded.
        prefs.edit().putLong("tackle_punish_13", System.currentTimeMillis() + 3_600_000).putInt("energy_skip", 0).commit();
        screen = open();
        tap(screen, tile(screen, 13));
        dialog = ShadowDialog.getLatestDialog();
        // With energy_skip at 0, the energy button is disabled and only the ad button works.
        assertFalse(dialog.findViewById(R.id.spendEnergy).isEnabled());
        assertTrue(dialog.findViewById(R.id.watchBtn).isEnabled());
        dialog.findViewById(R.id.watchBtn).performClick();
        // Runs the work posted by the click before the unlock and the closed dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, prefs.getLong("tackle_punish_13", 0));
        assertFalse(dialog.isShowing());
        assertEquals("PitchScreen", started(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void lockRunsOutIntoAPlayableTackle() {
        // A lock of two seconds; the three seconds of looper time below outlast it.
        prefs.edit().putLong("tackle_punish_13", System.currentTimeMillis() + 2_000).commit();
        PitchScreen screen = openMatchOneAfterFiveTiles();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup tackle = (ViewGroup) tile(screen, 13);
        // When the lock runs out, the countdown label hides, the face returns to the level-2
        // tackle, and the stored deadline becomes -1.
        assertEquals(View.GONE, tackle.getChildAt(0).getVisibility());
        assertEquals(R.drawable.btn_tackle_2_, face(tackle));
        assertEquals(-1, prefs.getLong("tackle_punish_13", 0));
        assertEquals("QuizTackle", started(tap(screen, tackle)));
    }

    /** A pitch left behind must not clear, at its old deadline, the lock of a later failure. */
    @Test
    public void aLeftPitchDoesNotClearANewerTackleLock() {
        // The first pitch sees a 180 s lock and spends energy on it, then is destroyed while its
        // own countdown for the old deadline may still be pending.
        matchOneAfterFiveTiles().putLong("tackle_punish_13", System.currentTimeMillis() + 180_000).putInt("energy_skip", 1).commit();
        ActivityController<PitchScreen> first = Robolectric.buildActivity(PitchScreen.class).setup();
        tap(first.get(), tile(first.get(), 13));
        ShadowDialog.getLatestDialog().findViewById(R.id.spendEnergy).performClick();
        first.pause().stop().destroy();

        PitchScreen screen = open();
        // 18 s pass before the tackle is played, so the old deadline falls 162 s later, inside the
        // 170 s wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        ActivityController<QuizTackle> tackle = Robolectric.buildActivity(QuizTackle.class, tap(screen, tile(screen, 13))).setup();
        tackle.get().onBackPressed(); // leaving fails the tackle: a new 180 s lock
        tackle.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170));
        // Still in the future: the new lock set at about 18 s runs until about 198 s, past the
        // roughly 188 s reached here.
        assertTrue(prefs.getLong("tackle_punish_13", 0) > System.currentTimeMillis());
    }

    @Test
    public void nextMatchButtonAdvancesAndResetsAndLeagueEndsOpenTheirAchievement() {
        prefs.edit().putInt("current_game_id", 5).commit();
        // With next_level unset, the next match button stays disabled.
        assertFalse(open().findViewById(R.id.btnNextGame).isEnabled());
        // Games 10, 25 and 40 end a league and must open achievements 1, 2 and 3; game 5 just
        // moves to the next pitch.
        int[][] cases = {{5, 0}, {10, 1}, {25, 2}, {40, 3}}; // game, achievement id (0: next pitch)
        for (int[] c : cases) {
            // clear removes the previous round's keys so each case starts from the same state.
            prefs.edit().clear().putInt("current_game_id", c[0]).putBoolean("next_level", true).putInt("what_way", 26)
                    .putString("completed_qids", "26").putInt("game_goals", 2).putLong("tackle_punish_13", -2).commit();
            PitchScreen screen = open();
            Intent next = tap(screen, screen.findViewById(R.id.btnNextGame));
            // For every case here this equals c[0] + 1, since none goes past 40.
            assertEquals(Math.min(c[0] + 1, 41), prefs.getInt("current_game_id", 0));
            assertNull(prefs.getString("completed_qids", null));
            assertEquals(0, prefs.getInt("what_way", -1));
            assertEquals(0, prefs.getInt("game_goals", -1));
            assertFalse(prefs.getBoolean("next_level", true));
            // Moving on resets the tackle deadline to -1 even from the -2 seeded.
            assertEquals(-1, prefs.getLong("tackle_punish_13", 0));
            assertEquals(c[1] == 0 ? "PitchScreen" : "AchievementScreen", started(next));
            // For case 0 the intent has no ACHIEVEMENT_ID, so the default 0 is read.
            assertEquals(c[1], next.getIntExtra("ACHIEVEMENT_ID", 0));
        }
    }

    @Test
    public void goalAndPointMilestonesOpenTheirAchievementOnce() {
        // Goals that pass 20 or 50 without stopping on it still earn the medal; the flags carry on.
        int[][] cases = {{21, 0, 7}, {51, 0, 8}, {80, 0, 9}, {0, 2000, 4}, {0, 5000, 5}, {0, 9000, 6}};
        for (int[] c : cases) {
            // Keys are not cleared between cases, so each case also carries the flags that earlier
            // cases set.
            prefs.edit().putInt("total_goals", c[0]).putInt("total_points", c[1]).commit();
            Intent achievement = shadowOf(open()).getNextStartedActivity();
            assertEquals("AchievementScreen", started(achievement));
            assertEquals(c[2], achievement.getIntExtra("ACHIEVEMENT_ID", 0));
            // A second screen with the same totals starts nothing, so a medal already earned is
            // not opened again.
            assertNull(shadowOf(open()).getNextStartedActivity());
        }
    }

    @Test
    public void moreHintsOpensShopHomeAndBackOpenStart() {
        PitchScreen screen = open();
        AchievementScreenTest.buttonWithText(screen.getWindow().getDecorView(), "More hints").performClick();
        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals("ExchangeCoinsTwo", started(shop));
        // The shop is opened with SCREEN_ID 1, which ExchangeCoinsTwoTest uses for the pitch.
        assertEquals(1, shop.getIntExtra("SCREEN_ID", 0));

        screen = open();
        screen.findViewById(R.id.arrowBack).performClick();
        assertEquals("StartActivity", started(shadowOf(screen).getNextStartedActivity()));
        screen = open();
        // The system back action leads to StartActivity, just like the arrow.
        screen.onBackPressed();
        assertEquals("StartActivity", started(shadowOf(screen).getNextStartedActivity()));
    }

    /** A match of each league lays out its tiles from the database, and every tile opens its screen. */
    @Test
    public void eachLeagueLaysOutItsMatchAndEveryTileOpensItsScreen() {
        // Indexed by the tile type read from the map, where type 0 means no tile.
        String[] screens = {null, "QuizFourOne", "QuizCareerClubs", "QuizGoalChance", "PrizeScreen"};
        // Indexed by the tackle's position in the sixth map entry: the first tackle is level 2,
        // the second 1 and the third 3.
        String[] levels = {"2", "1", "3"};
        for (int match : new int[]{1, 11, 26, 40}) {
            DatabaseAccess db = DatabaseAccess.getInstance(context);
            db.open();
            // The first five strings are columns, each a comma list of tile types by row; the
            // sixth lists the tackle tile numbers.
            String[] map = db.queryMatchMapData(match);
            db.close();
            int[] type = new int[31];
            StringBuilder all = new StringBuilder();
            for (int n = 30; n >= 1; n--) {
                // For tile 13 this reads map[12 % 5] = map[2] and takes element 12 / 5 = 2, the
                // third value in that list.
                type[n] = Integer.parseInt(map[(n - 1) % 5].split(",")[(n - 1) / 5]);
                // Counting down builds a string like ",30,29,..." of shown tiles, each with a
                // leading comma.
                all.append(type[n] > 0 ? "," + n : "");
            }
            List<String> tackles = Arrays.asList(map[5].split(","));

            prefs.edit().clear().putInt("current_game_id", match).commit();
            PitchScreen screen = open();
            for (int n = 1; n <= 30; n++) {
                assertEquals("match " + match + " tile " + n, type[n] > 0, tile(screen, n).isShown());
            }
            for (int n = 1; n <= 30; n++) {
                if (type[n] == 0) {
                    continue;
                }
                // Open tile n: picked as the start, or every other tile of the match finished.
                String others = (all + ",").replace("," + n + ",", ",");
                int tackle = tackles.indexOf(String.valueOf(n));
                // Tackle tiles are tried twice: with deadline -1 they open QuizTackle, and with -2
                // they open the tile's ordinary screen.
                for (long punish : tackle >= 0 ? new long[]{-1, -2} : new long[]{-1}) {
                    // Tiles 26 to 30 open as a chosen start. Any other tile is made open by
                    // marking every other tile finished, with 30 as the stored start.
                    prefs.edit().clear().putInt("current_game_id", match).putInt("what_way", n > 25 ? n : 30)
                            .putString("completed_qids", n > 25 ? null : others.substring(1, others.length() - 1))
                            .putLong("tackle_punish_" + n, punish).commit();
                    screen = open();
                    Intent quiz = tap(screen, tile(screen, n));
                    String where = "match " + match + " tile " + n;
                    assertEquals(where, match, quiz.getIntExtra("CURRENT_GAME", 0));
                    if (punish == -1 && tackle >= 0) {
                        assertEquals(where, "QuizTackle", started(quiz));
                        assertEquals(where, String.valueOf(n), quiz.getStringExtra("TACKLE_ID"));
                        assertEquals(where, levels[tackle], quiz.getStringExtra("TACKLE_LEVEL"));
                    } else {
                        assertEquals(where, screens[type[n]], started(quiz));
                        assertEquals(where, String.valueOf(n), quiz.getStringExtra("QUIZ_ID"));
                    }
                }
            }
        }
    }
}
