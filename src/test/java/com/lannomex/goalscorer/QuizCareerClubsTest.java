/*
 * Robolectric tests drive the career-clubs quiz screen with the helpers imported from
 * QuizFourOneTest. Each test seeds the "quiz_grid" preferences, opens the screen for a match and
 * tile, and clicks views. It then checks what was written back to the preferences, which drawables
 * and visibilities the views show, and which activity starts next. The tests cover the win with
 * its goal bonus, paid reveals of a club or a nation, a reveal not carrying over to the next
 * match, skipping with energy, the back transition and the shop round trip.
 */
package com.lannomex.goalscorer;

import static com.lannomex.goalscorer.QuizFourOneTest.assertStarted;
import static com.lannomex.goalscorer.QuizFourOneTest.cells;
import static com.lannomex.goalscorer.QuizFourOneTest.idle;
import static com.lannomex.goalscorer.QuizFourOneTest.okCloses;
import static com.lannomex.goalscorer.QuizFourOneTest.open;
import static com.lannomex.goalscorer.QuizFourOneTest.type;
import static com.lannomex.goalscorer.QuizFourOneTest.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * QuizCareerClubs as PitchScreen opens it. Match 1 tile 27: KOVALENKO, clubs 6,7,8,9 in order
 * (quiz_type 1, last club behind 8 hints). Tile 30: NILSOBERG, one shuffled club, nation behind
 * 4 hints.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizCareerClubsTest {
    /**
     * Shared preferences file that the screens write completions, balances and hint counters to;
     * tests seed values here before opening a screen and read the results back afterwards.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so every test starts from the database as TestSupport restores it.
        TestSupport.resetDatabase();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("quiz_grid", 0);
    }

    /**
     * Returns the resource id the view's background drawable was created from, or 0 when the view
     * has no background, so tests can compare it directly with R.drawable constants.
     */
    private static int drawn(View v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Casts the view to TextView, so the id must belong to a text view or the cast throws.
     */
    private static String text(QuizCareerClubs a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void careerPathRightAnswerRecordsTileRewardsWithBonusAndContinueReturnsToPitch() {
        // Three goals already scored in the match give the x1.8 multiplier checked below;
        // QuizFourOneTest sees x1.5 with two goals.
        prefs.edit().putInt("game_goals", 3).apply();
        QuizCareerClubs a = open(QuizCareerClubs.class, 1, 27);
        // The first three clubs are shown from the start, and the arrow after club 3 points on to
        // a fourth slot whose picture stays hidden.
        assertEquals(R.drawable.f6, drawn(a.findViewById(R.id.imageT1)));
        assertEquals(R.drawable.f8, drawn(a.findViewById(R.id.imageT3)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageT3).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.arr3).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imageT4).getVisibility());
        // The fourth slot shows the paid-hint tile with its price of 8 instead of the club.
        assertEquals(R.drawable.tile_hint_current_last, drawn(a.findViewById(R.id.Tile4)));
        assertEquals("-8", text(a, R.id.hints_amount_to_open_club_4));
        assertEquals(View.VISIBLE, a.findViewById(R.id.hintAmountClub4).getVisibility());
        // On this tile the nation is already drawn as ctr_5_c, so only the last club costs hints.
        assertEquals(R.drawable.ctr_5_c, drawn(a.findViewById(R.id.hintTile7)));
        // KOVALENKO has nine letters, so there are nine answer cells.
        assertEquals(9, cells(a).size());

        type(a, "KOVALENKO");
        // The rewards are saved as soon as the last letter is typed, before any idling, so
        // completed_qids already holds the tile id.
        assertEquals("27", prefs.getString("completed_qids", null));
        assertEquals(27, prefs.getInt("coins_total", 0));    // 15 x 1.8
        assertEquals(36, prefs.getInt("total_points", 0));   // 20 x 1.8
        // The result panel appears only after one second of main-looper time.
        idle(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.correctScreen).getVisibility());
        assertEquals(" +36", text(a, R.id.pointsRewardCorrect));
        assertEquals("x1.8 bonus", text(a, R.id.bonus2));

        // Continue is the last child of the result panel; clicking it must finish this screen and
        // start PitchScreen.
        ViewGroup panel = a.findViewById(R.id.correctScreen);
        panel.getChildAt(panel.getChildCount() - 1).performClick();
        assertStarted(a, PitchScreen.class);
    }

    @Test
    public void revealLastClubSpendsItsHintsOnce() {
        // Ten hints less the reveal price of 8 should leave 2.
        prefs.edit().putInt("hints_amount", 10).apply();
        QuizCareerClubs a = open(QuizCareerClubs.class, 1, 27);
        View last = a.findViewById(R.id.Tile4);
        assertTrue(last.isClickable());
        last.performClick();
        assertEquals(2, prefs.getInt("hints_amount", 0));
        assertEquals("2", text(a, R.id.remainHintsTextClub));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageT4).getVisibility());
        // After paying, the tile swaps to a plain background and stops taking clicks, so a second
        // tap cannot charge again.
        assertEquals(R.drawable.tile_current_5, drawn(last));
        assertFalse(last.isClickable());

        // Reopening the same tile replays the paid reveal from storage: the club is visible, the
        // price label is gone, and a tap spends nothing.
        a = open(QuizCareerClubs.class, 1, 27);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageT4).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.hintAmountClub4).getVisibility());
        a.findViewById(R.id.Tile4).performClick();
        assertEquals(2, prefs.getInt("hints_amount", 0));
    }

    @Test
    public void revealNationSpendsItsHintsOnceAndShortOfHintsShowsDialog() {
        // Three hints are one short of the nation's price of 4, so the tap must show a dialog and
        // leave the balance at 3.
        prefs.edit().putInt("hints_amount", 3).apply();
        QuizCareerClubs a = open(QuizCareerClubs.class, 1, 30);
        // The one club is shuffled into any of the six slots, so the loop counts visible slots
        // instead of checking a fixed one.
        int shown = 0;
        for (int id : new int[]{R.id.imageT1, R.id.imageT2, R.id.imageT3, R.id.imageT4, R.id.imageT5, R.id.imageT6}) {
            if (a.findViewById(id).getVisibility() == View.VISIBLE) {
                shown++;
                assertEquals(R.drawable.f9, drawn(a.findViewById(id)));
            }
        }
        assertEquals(1, shown);
        assertEquals("-4", text(a, R.id.hints_amount_to_open_country));
        assertEquals(R.drawable.tile_hint_nation, drawn(a.findViewById(R.id.Tile7)));
        a.findViewById(R.id.Tile7).performClick();
        okCloses(ShadowDialog.getLatestDialog());
        assertEquals(3, prefs.getInt("hints_amount", 0));

        // With 5 hints the nation reveal costs 4 and leaves 1.
        prefs.edit().putInt("hints_amount", 5).apply();
        a = open(QuizCareerClubs.class, 1, 30);
        a.findViewById(R.id.Tile7).performClick();
        assertEquals(1, prefs.getInt("hints_amount", 0));
        assertEquals(R.drawable.ctr_2_c, drawn(a.findViewById(R.id.hintTile7)));
        assertEquals(View.GONE, a.findViewById(R.id.hintAmountNation).getVisibility());
        assertFalse(a.findViewById(R.id.Tile7).isClickable());

        // On reopen the nation stays revealed, and Tile7 has no click listener at all, not just a
        // disabled one.
        a = open(QuizCareerClubs.class, 1, 30);
        assertEquals(R.drawable.ctr_2_c, drawn(a.findViewById(R.id.hintTile7)));
        assertFalse(a.findViewById(R.id.Tile7).hasOnClickListeners());
    }

    /** A nation revealed on match 33 tile 30 and left unsolved is not paid for on match 34 tile 30. */
    @Test
    public void nextMatchDoesNotCarryARevealToTheSameTile() {
        prefs.edit().putInt("hints_amount", 5).apply();
        // Spends 4 of the 5 hints revealing the nation on match 33 tile 30, then leaves the quiz
        // unsolved.
        open(QuizCareerClubs.class, 33, 30).findViewById(R.id.Tile7).performClick();
        assertEquals(1, prefs.getInt("hints_amount", 0));

        // Marks match 33 as finished with next_level set so PitchScreen's next-game button moves
        // play on to match 34.
        prefs.edit().putInt("current_game_id", 33).putBoolean("next_level", true).apply();
        Robolectric.buildActivity(PitchScreen.class).setup().get().findViewById(R.id.btnNextGame).performClick();
        idle(1000);
        assertEquals(34, prefs.getInt("current_game_id", 0));
        // Tile 30 of match 34 is a different quiz, so its hidden last club must still be hidden,
        // priced and clickable.
        QuizCareerClubs a = open(QuizCareerClubs.class, 34, 30); // TIAGOSALVADOR, last club behind hints
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imageT6).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hintAmountClub6).getVisibility());
        assertTrue(a.findViewById(R.id.Tile6).isClickable());
    }

    @Test
    public void tappingACellEmptiedByARevealDoesNothing() {
        // With one hint, K is typed into the first cell and then the reveal is used.
        prefs.edit().putInt("hints_amount", 1).apply();
        QuizCareerClubs a = open(QuizCareerClubs.class, 1, 27);
        type(a, "K");
        a.findViewById(R.id.hint_50_50).performClick();   // gives K back, reveals V in cell 2
        assertEquals("__V______", word(a));
        // The first cell was emptied by the reveal; a tap on it, if it can be tapped, must change
        // nothing.
        View emptied = cells(a).get(0);
        if (emptied.isClickable()) emptied.performClick();
        // The eight remaining letters fill the empty cells in order around the revealed V and
        // finish the word.
        type(a, "KOALENKO");
        assertEquals("KOVALENKO", word(a));
        assertEquals("27", prefs.getString("completed_qids", null));
    }

    @Test
    public void skipWithEnergyRecordsTileAndClearsItsHintsWithoutEnergyShowsDialog() {
        // A used-hint count is seeded for tile 27 so the successful skip can be seen resetting it
        // to 0.
        prefs.edit().putInt("used_quiz_id_hints_tile_27", 1).apply();
        QuizCareerClubs a = open(QuizCareerClubs.class, 1, 27);
        ((ViewGroup) a.findViewById(R.id.btnLayout)).getChildAt(1).performClick();
        // Without any energy_skip the skip shows a dialog instead of skipping.
        okCloses(ShadowDialog.getLatestDialog());

        // One unit of energy lets the skip record the tile, spend the energy to 0 and clear the
        // tile's hint counter; PitchScreen starts only after 2 s.
        prefs.edit().putInt("energy_skip", 1).apply();
        a = open(QuizCareerClubs.class, 1, 27);
        ((ViewGroup) a.findViewById(R.id.btnLayout)).getChildAt(1).performClick();
        assertEquals("27", prefs.getString("completed_qids", null));
        assertEquals(0, prefs.getInt("energy_skip", -1));
        assertEquals(0, prefs.getInt("used_quiz_id_hints_tile_27", -1));
        idle(2000);
        assertStarted(a, PitchScreen.class);
    }

    @Test
    public void backShowsTransitionThenReturnsToPitch() {
        QuizCareerClubs a = open(QuizCareerClubs.class, 1, 27);
        // The back control has no id used here, so it is reached by position inside
        // mainActivityContainer.
        ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(R.id.mainActivityContainer)).getChildAt(0);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        // Back first shows the quote screen; no activity starts until the 2 s transition ends, and
        // the tile is not recorded as done.
        assertEquals(View.VISIBLE, a.findViewById(R.id.quoteScreen).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(2000);
        assertStarted(a, PitchScreen.class);
        assertNull(prefs.getString("completed_qids", null));
    }

    @Test
    public void moreHintsOpensShopWithScreenThreeAndShopBackReopensTheQuiz() {
        QuizCareerClubs a = open(QuizCareerClubs.class, 1, 27);
        // More hints opens the shop with SCREEN_ID 3, where the speller quiz uses 2.
        a.findViewById(R.id.btnMoreHints).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(3, shop.getIntExtra("SCREEN_ID", 0));
        ExchangeCoinsTwo s = Robolectric.buildActivity(ExchangeCoinsTwo.class, shop).setup().get();
        // Backing out of the shop must restart this quiz with the same QUIZ_ID and CURRENT_GAME,
        // so the player returns to the same tile.
        s.onBackPressed();
        Intent back = shadowOf(s).getNextStartedActivity();
        assertEquals(QuizCareerClubs.class.getName(), back.getComponent().getClassName());
        assertEquals("27", back.getStringExtra("QUIZ_ID"));
        assertEquals(1, back.getIntExtra("CURRENT_GAME", 0));
    }
}
