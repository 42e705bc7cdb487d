/*
 * Robolectric tests that open QuizTackle as a chosen tile of match 12, answer or leave it, and
 * check what it writes to the "quiz_grid" preferences and which screen it opens next. `open`
 * builds and shows the activity and keeps it in `quiz`. `button` and `startedClass` read that
 * latest activity, and `idle` moves the paused main looper forward. Right answers store -2 under
 * "tackle_punish_7". A wrong answer, back or leaving stores a deadline about 90 s, 180 s or 360 s
 * ahead for levels 1 to 3.
 */
package com.lannomex.goalscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizTackleTest {
    /**
     * The four answer buttons, in the order `button` searches them.
     */
    private static final int[] VARS = {R.id.varBtn1, R.id.varBtn2, R.id.varBtn3, R.id.varBtn4};
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The activity writes the tile's result and the hint count here, so the tests read their
     * outcome from it.
     */
    private SharedPreferences grid;
    private QuizTackle quiz;

    @Before
    public void setUp() throws Exception {
        // Drops the database singleton so this test's application context is the one it opens
        // against.
        TestSupport.resetDatabase();
        ShadowChoreographer.setPaused(true); // frames follow the clock instead of pushing it on
        grid = ctx.getSharedPreferences("quiz_grid", 0);
    }

    /** Opens the tackle as PitchScreen does for tile 7 of match 12. */
    private ActivityController<QuizTackle> open(int level) {
        // The game id goes in as an int, while the tile id and level go in as strings.
        Intent i = new Intent(ctx, QuizTackle.class).putExtra("CURRENT_GAME", 12)
                .putExtra("TACKLE_ID", "7").putExtra("TACKLE_LEVEL", String.valueOf(level));
        // `setup()` runs create, start, resume and visible, so round 1 is on screen when this
        // returns.
        ActivityController<QuizTackle> c = Robolectric.buildActivity(QuizTackle.class, i).setup();
        quiz = c.get();
        return c;
    }

    /** The answer button of the shown photo: right one, or the first wrong one. */
    private Button button(boolean right) {
        DatabaseAccess db = DatabaseAccess.getInstance(ctx);
        db.open();
        // `roundId` counts from 1 and `randomIds` from 0, so round 1 reads `randomIds[0]`. Field 0
        // of the query is the name matched against button text.
        String name = db.queryQuizWhoIs(quiz.randomIds.get(quiz.roundId - 1))[0];
        db.close();
        for (int id : VARS) {
            Button b = quiz.findViewById(id);
            // With right=true this returns the button showing that name; with false, the first
            // button in VARS order that shows another name.
            if (b.getText().toString().equals(name) == right) return b;
        }
        throw new AssertionError("no such answer");
    }

    /** Runs time on in 10 ms steps, so paused frames (and the layout barrier) follow the clock. */
    private void idle(long ms) {
        // For example, 1700 ms runs as 170 steps of 10 ms and 25 ms as 10, 10 and 5, so no single
        // jump skips a frame.
        for (long t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
    }

    private String startedClass() {
        // Each call pops the recorded start, so a repeated check sees only starts made since the
        // last one.
        Intent next = shadowOf(quiz).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private long deadlineAhead() {
        // Returns 0 when nothing is stored; the -2 sentinel gives a large negative value.
        return grid.getLong("tackle_punish_7", 0) - System.currentTimeMillis();
    }

    @Test
    public void levelsGiveRoundsAndAllRightStoresMinusTwo() {
        // Every level reuses tile 7, so each pass overwrites the same key.
        for (int level = 1; level <= 3; level++) {
            ActivityController<QuizTackle> c = open(level);
            assertEquals(String.valueOf(level), ((TextView) quiz.findViewById(R.id.quizLevel)).getText().toString());
            Set<Integer> photos = new HashSet<>();
            for (int round = 1; round <= level; round++) {
                assertNotNull(quiz.findViewById(R.id.mainPhoto).getBackground());
                photos.add(quiz.randomIds.get(round - 1));
                assertNull(startedClass());
                button(true).performClick();
                // 1700 ms is long enough for the next round or the finish to follow a click.
                idle(1700);
            }
            // The set proves each round showed a different photo id.
            assertEquals(level, photos.size());
            assertEquals(-2, grid.getLong("tackle_punish_7", 0));
            assertEquals(PitchScreen.class.getName(), startedClass());
            // Leaving after a finished quiz keeps -2 instead of writing a deadline.
            c.pause().stop();
            assertEquals(-2, grid.getLong("tackle_punish_7", 0));
            int shown = 0;
            for (int id : new int[]{R.id.round1, R.id.round2, R.id.round3}) {
                if (quiz.findViewById(id).getVisibility() == View.VISIBLE) shown++;
            }
            // One round marker is visible per round of the level.
            assertEquals(level, shown);
        }
    }

    @Test
    public void wrongBackOrLeavingStoresDeadline() {
        open(1);
        button(false).performClick();
        // Nothing opens by 1300 ms after a wrong answer, but it does by 1700 ms.
        idle(1300);
        assertNull(startedClass());
        idle(400);
        // Level 1 gives a deadline 90 s ahead, within 1 s for the time spent running.
        assertEquals(90_000, deadlineAhead(), 1000);
        assertEquals(PitchScreen.class.getName(), startedClass());

        open(2);
        // Back shows the quote screen and writes the deadline at once (level 2: 180 s); the pitch
        // opens within the next 2 s.
        quiz.onBackPressed();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quoteScreen).getVisibility());
        assertEquals(180_000, deadlineAhead(), 1000);
        idle(2000);
        assertEquals(PitchScreen.class.getName(), startedClass());

        // Pausing and stopping alone, with no answer, writes the level 3 deadline of 360 s.
        open(3).pause().stop();
        assertEquals(360_000, deadlineAhead(), 1000);
    }

    /** Home pressed within half a second of an answer; its delayed sound skips the released pool. */
    @Test
    public void pausingJustAfterAnAnswerStillEndsTheQuiz() {
        for (boolean right : new boolean[]{true, false}) {
            ActivityController<QuizTackle> c = open(1);
            button(right).performClick();
            // The pause comes before the 1700 ms result step has run; the quiz must still finish
            // and store its result.
            c.pause();
            idle(1700);
            assertEquals(PitchScreen.class.getName(), startedClass());
            // Only the right answer leaves -2.
            assertEquals(right, grid.getLong("tackle_punish_7", 0) == -2);
        }
    }

    /** Hint costs 3, hides two wrong names and is then off; with fewer than 3 it does nothing. */
    @Test
    public void hintHidesTwoWrongNamesForThreeHints() {
        // Four hints: one use leaves 1, fewer than the 3 a hint needs, so the later level 1 open
        // cannot use one.
        grid.edit().putInt("hints_amount", 4).commit();
        open(2);
        TextView count = quiz.findViewById(R.id.remainHintsTextTackle);
        assertEquals("4", count.getText().toString());
        // Taken before the hint so the right button can be checked after two wrong ones are
        // hidden.
        Button right = button(true);
        quiz.findViewById(R.id.hintBtnTackle).performClick();
        int shown = 0;
        for (int id : VARS) {
            if (quiz.findViewById(id).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(2, shown);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("1", count.getText().toString());
        assertEquals(1, grid.getInt("hints_amount", 0));
        assertFalse(quiz.findViewById(R.id.hintBtnTackle).isEnabled());
        right.performClick();
        idle(1700);
        // The next round shows all four buttons again.
        for (int id : VARS) assertEquals(View.VISIBLE, quiz.findViewById(id).getVisibility());

        // With 1 hint left, the click hides nothing and spends nothing.
        open(1);
        quiz.findViewById(R.id.hintBtnTackle).performClick();
        for (int id : VARS) assertEquals(View.VISIBLE, quiz.findViewById(id).getVisibility());
        assertEquals(1, grid.getInt("hints_amount", 0));
    }

    @Test
    public void bannerSitsInBannerWrapper() {
        open(1);
        ViewGroup wrapper = quiz.findViewById(R.id.bannerWrapper);
        AdView ad = (AdView) wrapper.getChildAt(0);
        assertEquals(ctx.getString(R.string.tackle_banner), ad.getAdUnitId());
        // The ad's load answer is posted to the main looper, and the view measures 0 until it has
        // run.
        idle(100);
        ad.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(ad.getMeasuredHeight() > 0);
    }
}
