/*
 * Robolectric tests for the speller quiz screen, plus static helpers that QuizCareerClubsTest
 * imports. open builds a screen with the QUIZ_ID and CURRENT_GAME extras, and idle advances the
 * main looper. type taps a free key for each letter, cells and word read the answer rows, okCloses
 * dismisses a dialog through its last button, and assertStarted checks the next activity. The
 * tests cover the bonus-scaled win, no double win, the interstitial cadence, a wrong word blocking
 * the keys, a paid letter reveal that survives reopening, skipping, the shop round trip and a
 * two-row answer.
 */
package com.lannomex.goalscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** QuizFourOne as PitchScreen opens it; match 1 tile 26 spells LENNOX (shirt 4, centre back). */
@RunWith(RobolectricTestRunner.class)
public class QuizFourOneTest {
    /**
     * Preferences file where the screen stores completions, balances and counters.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("quiz_grid", 0);
    }

    /**
     * The tile number travels as a String extra and the match as an int; setup() drives the
     * activity to resumed, and idle(0) runs tasks already posted without moving the clock.
     */
    static <T extends Activity> T open(Class<T> screen, int game, int tile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("QUIZ_ID", String.valueOf(tile));
        intent.putExtra("CURRENT_GAME", game);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Moves the main looper's clock on by ms and runs every task that falls due, which is how
     * delayed panels and transitions appear.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The 14 keys, in keyboard order (two rows of seven). */
    static List<View> keys(Activity a) {
        // Flattens the keyboard rows in order, giving the first row's keys and then the second's.
        List<View> keys = new ArrayList<>();
        ViewGroup wrap = a.findViewById(R.id.wrap_keyboard_rows);
        for (int r = 0; r < wrap.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) wrap.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) keys.add(row.getChildAt(k));
        }
        return keys;
    }

    /**
     * A key's label is its first child TextView; answer cells share this shape, so word reuses it.
     */
    static String keyText(View key) {
        return ((TextView) ((ViewGroup) key).getChildAt(0)).getText().toString();
    }

    /** Taps, for each letter, a shown and clickable key that carries it. */
    static void type(Activity a, String word) {
        // Takes the first key that is visible, clickable and labelled with the letter, so a letter
        // typed twice, as in LENNOX, needs two such keys; the test fails if none is found.
        for (char c : word.toCharArray()) {
            View hit = null;
            for (View key : keys(a)) {
                if (hit == null && key.getVisibility() == View.VISIBLE && key.isClickable()
                        && keyText(key).equals(String.valueOf(c))) hit = key;
            }
            assertTrue("no free key for " + c, hit != null);
            hit.performClick();
        }
    }

    /** The answer cells: row 1 then row 2. */
    static List<View> cells(Activity a) {
        List<View> cells = new ArrayList<>();
        for (int id : new int[]{R.id.mainWordR1, R.id.mainWordR2}) {
            ViewGroup row = a.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) cells.add(row.getChildAt(i));
        }
        return cells;
    }

    static String word(Activity a) {
        StringBuilder s = new StringBuilder();
        // Empty cells print as "_", so an untouched six-letter answer reads "______".
        for (View c : cells(a)) s.append(keyText(c).isEmpty() ? "_" : keyText(c));
        return s.toString();
    }

    static void okCloses(Dialog dialog) {
        assertTrue(dialog.isShowing());
        // The dialog's confirm button is taken as the last child of the layout that holds
        // textDialog.
        ViewGroup root = (ViewGroup) dialog.findViewById(R.id.textDialog).getParent();
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertFalse(dialog.isShowing());
    }

    static void assertStarted(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked only once; the screen must also be finishing.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rightAnswerRecordsTileRewardsWithBonusAndContinueReturnsToPitch() {
        // Tile 27 is already done, there are 2 goals and 10 coins; with the x1.5 bonus, 10 coins
        // plus 7 gives 17, and 15 points times 1.5 is 22.5, stored as 22.
        prefs.edit().putString("completed_qids", "27").putInt("game_goals", 2)
                .putInt("coins_total", 10).apply();
        QuizFourOne a = open(QuizFourOne.class, 1, 26);
        assertEquals("4", ((TextView) a.findViewById(R.id.shirt_number)).getText().toString());
        assertEquals("CB", ((TextView) a.findViewById(R.id.position_status)).getText().toString());
        assertEquals(R.drawable.f2, shadowOf(a.findViewById(R.id.club_image).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ctr_2_b, shadowOf(a.findViewById(R.id.country_image).getBackground()).getCreatedFromResId());
        assertEquals(14, keys(a).size());
        assertEquals("______", word(a));

        type(a, "LENNOX");
        assertEquals("LENNOX", word(a));
        // The new tile id is appended after a comma.
        assertEquals("27,26", prefs.getString("completed_qids", null));
        assertEquals(17, prefs.getInt("coins_total", 0));      // 5 x 1.5
        assertEquals(22, prefs.getInt("total_points", 0));     // 15 x 1.5
        // The rewards are saved at once, but the result panel stays hidden until one second has
        // passed.
        assertEquals(View.GONE, a.findViewById(R.id.correctScreen).getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.correctScreen).getVisibility());
        assertEquals(" +7", ((TextView) a.findViewById(R.id.coinsRewardCorrect)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bonus1).getVisibility());

        ViewGroup panel = a.findViewById(R.id.correctScreen);
        panel.getChildAt(panel.getChildCount() - 1).performClick();
        assertStarted(a, PitchScreen.class);
    }

    /** A solved word's cells do not erase, so retyping cannot pay the win twice. */
    @Test
    public void solvedWordCannotBeWonTwice() {
        QuizFourOne a = open(QuizFourOne.class, 1, 26);
        type(a, "LENNOX");
        // If the solved last cell could still be erased and retyped, only one win may be recorded:
        // 5 coins, with no goals and so no bonus.
        View last = cells(a).get(5);
        if (last.isClickable()) {
            last.performClick();
            type(a, "X");
        }
        assertEquals("26", prefs.getString("completed_qids", null));
        assertEquals(5, prefs.getInt("coins_total", 0));
    }

    /** The interstitial shows after a solved quiz only when games_counter is a multiple of three. */
    @Test
    public void interstitialShowsOnlyEveryThirdGame() {
        // Runs once with counter 1 and once with counter 3; the log is cleared each time so only
        // that run's messages are checked.
        for (int counter : new int[]{1, 3}) {
            prefs.edit().putInt("games_counter", counter).apply();
            ShadowLog.clear();
            type(open(QuizFourOne.class, 1, 26), "LENNOX");
            idle(1000);
            assertEquals(counter == 3, ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("The ad was shown.")));
        }
    }

    @Test
    public void wrongFullWordBlocksKeysUntilACellIsErased() {
        QuizFourOne a = open(QuizFourOne.class, 1, 26);
        type(a, "LENNOT");
        // A full wrong word makes every key unclickable and records nothing.
        for (View key : keys(a)) assertFalse(key.isClickable());
        assertNull(prefs.getString("completed_qids", null));

        // Erasing the last cell reopens input, and typing X then completes LENNOX.
        View last = cells(a).get(5);
        assertTrue(last.isClickable());
        last.performClick();
        assertEquals("LENNO_", word(a));
        type(a, "X");
        assertEquals("26", prefs.getString("completed_qids", null));
    }

    @Test
    public void revealOneLetterSpendsAHintIsReplayedOnReopenAndWithoutHintsShowsDialog() {
        prefs.edit().putInt("hints_amount", 1).apply();
        QuizFourOne a = open(QuizFourOne.class, 1, 26);
        type(a, "L");
        a.findViewById(R.id.hint_50_50).performClick();
        assertEquals("_E____", word(a));                 // typed L given back, E revealed
        // One hint was spent, leaving 0 both in storage and on the label.
        assertEquals(0, prefs.getInt("hints_amount", -1));
        assertEquals("0", ((TextView) a.findViewById(R.id.remainHintsText_four_one)).getText().toString());

        a.findViewById(R.id.hint_50_50).performClick();  // none left
        okCloses(ShadowDialog.getLatestDialog());
        assertEquals("_E____", word(a));

        // Reopening replays the revealed E, and that cell cannot be erased.
        QuizFourOne again = open(QuizFourOne.class, 1, 26);
        assertEquals("_E____", word(again));
        assertFalse(cells(again).get(1).isClickable());
        // The five letters other than E finish the word.
        type(again, "LNNOX");
        assertEquals("26", prefs.getString("completed_qids", null));
        // Solving the tile resets its used-hint counter to 0.
        assertEquals(0, prefs.getInt("used_quiz_id_hints_26", -1));
    }

    @Test
    public void skipSpendsEnergyAndRecordsTileWithoutEnergyShowsDialog() {
        // With no energy stored, skip shows a dialog and records nothing.
        QuizFourOne a = open(QuizFourOne.class, 1, 26);
        View skip = ((ViewGroup) a.findViewById(R.id.btnLayout)).getChildAt(1);
        skip.performClick();
        okCloses(ShadowDialog.getLatestDialog());
        assertNull(prefs.getString("completed_qids", null));

        // With 2 energy and 3 coins, skip spends one energy, pays no coins, records the tile and
        // shows the quote screen; PitchScreen starts only after 2 s.
        prefs.edit().putInt("energy_skip", 2).putInt("coins_total", 3).apply();
        a = open(QuizFourOne.class, 1, 26);
        skip = ((ViewGroup) a.findViewById(R.id.btnLayout)).getChildAt(1);
        skip.performClick();
        assertEquals("26", prefs.getString("completed_qids", null));
        assertEquals(1, prefs.getInt("energy_skip", 0));
        assertEquals(3, prefs.getInt("coins_total", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.quoteScreen).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(2000);
        assertStarted(a, PitchScreen.class);
    }

    @Test
    public void moreHintsOpensShopWithScreenTwoAndShopBackReopensTheQuiz() {
        // The shop intent carries SCREEN_ID 2 and passes on the quiz extras, which
        // ExchangeCoinsTwo hands back on back press to reopen this tile.
        QuizFourOne a = open(QuizFourOne.class, 1, 26);
        a.findViewById(R.id.btnMoreHints).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ExchangeCoinsTwo.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, shop.getIntExtra("SCREEN_ID", 0));
        assertEquals("26", shop.getStringExtra("QUIZ_ID"));
        assertEquals(1, shop.getIntExtra("CURRENT_GAME", 0));

        ExchangeCoinsTwo s = Robolectric.buildActivity(ExchangeCoinsTwo.class, shop).setup().get();
        s.onBackPressed();
        Intent back = shadowOf(s).getNextStartedActivity();
        assertEquals(QuizFourOne.class.getName(), back.getComponent().getClassName());
        assertEquals("26", back.getStringExtra("QUIZ_ID"));
        assertEquals(1, back.getIntExtra("CURRENT_GAME", 0));
    }

    @Test
    public void longTwoWordAnswerSplitsOverTwoRowsAtLetterSpace() {
        QuizFourOne a = open(QuizFourOne.class, 1, 6);   // MAXIMILIANBERG, second word at 11
        // MAXIMILIAN fills the 10 cells of row 1 and BERG goes on row 2, so cell index 13 is the
        // last of the 14 and must have a real width.
        assertEquals(10, ((LinearLayout) a.findViewById(R.id.mainWordR1)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainWordR2).getVisibility());
        assertTrue(cells(a).get(13).getLayoutParams().width > 0);
        type(a, "MAXIMILIANBERG");
        assertEquals("6", prefs.getString("completed_qids", null));
    }
}
