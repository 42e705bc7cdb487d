/*
 * Robolectric tests for the multiple-choice goal-chance quiz. setUp resets the database, pauses
 * the choreographer and picks a real type-3 tile from goal_chance_quiz, whose var1 column holds
 * the right answer. The fields that pick fills (game, cell, rowId, answer, answers) are shared by
 * every helper and test. open seeds the hint and goal counts and builds the screen. Tests then
 * answer, let time run out, pause, stop, use hints or press back. assertResult checks the goal or
 * miss text, the goal counters, the recorded tile, next_level, and the return to PitchScreen about
 * three seconds later.
 */
package com.lannomex.goalscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizGoalChanceTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SharedPreferences grid;
    /**
     * The match, tile number and database row id of the tile chosen by pick.
     */
    private int game, cell, rowId;
    private String answer;
    private Set<String> answers;
    private QuizGoalChance quiz;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        ShadowChoreographer.setPaused(true); // frames follow the clock instead of pushing it on
        grid = ctx.getSharedPreferences("quiz_grid", 0);
        // Tiles above 5 are below the top row, so next_level should stay false; the back test
        // switches to a top-row tile.
        pick("> 5");
    }

    /** Picks the first shipped type-3 tile whose id matches the condition. */
    private void pick(String cellCondition) {
        SQLiteDatabase db = new DatabaseOpenHelper(ctx).getReadableDatabase();
        // Sorting by league and tile with LIMIT 1 makes the pick the same on every run.
        try (Cursor c = db.rawQuery("SELECT league_id, map_cell_id, _id, var1, var2, var3, var4 FROM goal_chance_quiz"
                + " WHERE map_cell_id " + cellCondition + " ORDER BY league_id, map_cell_id LIMIT 1", null)) {
            assertTrue(c.moveToFirst());
            game = c.getInt(0);
            cell = c.getInt(1);
            rowId = c.getInt(2);
            answer = c.getString(3);
            // All four options as a set, so the buttons can be compared with them in any order.
            answers = new HashSet<>(Arrays.asList(c.getString(3), c.getString(4), c.getString(5), c.getString(6)));
        }
        db.close();
    }

    /** Opens the quiz with the extras PitchScreen puts on a type-3 tile. */
    private ActivityController<QuizGoalChance> open(int hints) {
        // With 1 game goal and 4 total, a goal should leave 2 and 5 and a miss 1 and 4.
        grid.edit().putInt("hints_amount", hints).putInt("game_goals", 1).putInt("total_goals", 4).apply();
        Intent i = new Intent(ctx, QuizGoalChance.class)
                .putExtra("QUIZ_ID", String.valueOf(cell)).putExtra("CURRENT_GAME", game);
        // setup() brings the activity to resumed, where the countdown is already running.
        ActivityController<QuizGoalChance> c = Robolectric.buildActivity(QuizGoalChance.class, i).setup();
        quiz = c.get();
        return c;
    }

    /**
     * With right true, returns the first button showing text; with right false, the first button
     * showing anything else. It throws when no button matches.
     */
    private Button button(String text, boolean right) {
        for (int id : new int[]{R.id.btnVar1, R.id.btnVar2, R.id.btnVar3, R.id.btnVar4}) {
            Button b = quiz.findViewById(id);
            if (b.getText().toString().equals(text) == right) return b;
        }
        throw new AssertionError("no such answer");
    }

    /** Runs time on in 10 ms steps, so paused frames (and the layout barrier) follow the clock. */
    private void idle(long ms) {
        // Steps are 10 ms, with a shorter final step: 25 ms runs as 10, 10 and 5.
        for (long t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /** Checks the miss/goal panel, the recorded tile and the return to PitchScreen at 3 s. */
    private void assertResult(String word, int gameGoals, int totalGoals) {
        // The result text must be showing 700 ms after the answer.
        idle(700);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.textGoal).getVisibility());
        assertEquals(word, text(R.id.textGoal));
        assertEquals(gameGoals, grid.getInt("game_goals", 0));
        assertEquals(totalGoals, grid.getInt("total_goals", 0));
        assertEquals(String.valueOf(cell), grid.getString("completed_qids", null));
        // next_level is set only when the tile lies in the top row, tiles 1 to 5.
        assertEquals(cell <= 5, grid.getBoolean("next_level", false));
        // At 2.8 s nothing has started yet; by 3.2 s PitchScreen must have started.
        idle(3000 - 700 - 200);
        assertNull(shadowOf(quiz).getNextStartedActivity());
        idle(400);
        assertEquals(PitchScreen.class.getName(),
                shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void rightAnswerScoresGoal() {
        open(0);
        assertEquals(ctx.getString(ctx.getResources().getIdentifier("q" + rowId, "string", ctx.getPackageName())),
                text(R.id.questionText));
        Set<String> shown = new HashSet<>();
        for (int id : new int[]{R.id.btnVar1, R.id.btnVar2, R.id.btnVar3, R.id.btnVar4}) shown.add(text(id));
        assertEquals(answers, shown);
        button(answer, true).performClick();
        assertResult(ctx.getString(R.string.goal_text), 2, 5);
        // textView3 shows the new total of 5 goals.
        assertEquals("5", text(R.id.textView3));
        idle(15000); // the cancelled countdown must not grade again
        assertNull(shadowOf(quiz).getNextStartedActivity());
        assertEquals(2, grid.getInt("game_goals", 0));
    }

    @Test
    public void wrongAnswerIsMiss() {
        open(0);
        button(answer, false).performClick();
        assertResult(ctx.getString(R.string.failure_text), 1, 4);
    }

    @Test
    public void timeOutIsMiss() {
        open(0);
        // Letting the whole countdown run with no tap is graded as a miss.
        idle(15000);
        assertResult(ctx.getString(R.string.failure_text), 1, 4);
    }

    /** Paused within a second of an answer; the delayed sound skips the released pool. */
    @Test
    public void pausingJustAfterAnAnswerStillReturnsToPitch() {
        // Runs once with the right answer and once with a wrong one; pausing right after the tap
        // must not cancel the scheduled return.
        for (boolean right : new boolean[]{true, false}) {
            ActivityController<QuizGoalChance> c = open(0);
            button(answer, right).performClick();
            c.pause();
            idle(3100);
            assertEquals(PitchScreen.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Home pressed mid-countdown; the left quiz is recorded once and never graded. */
    @Test
    public void leavingDuringTheCountdownStopsIt() {
        open(0).pause().stop();
        idle(20000);
        // After pause and stop, 20 s pass without any grading or navigation.
        assertNull(shadowOf(quiz).getNextStartedActivity());
        assertEquals(String.valueOf(cell), grid.getString("completed_qids", null));
    }

    @Test
    public void fiftyFiftyFadesTwoWrongAnswers() {
        // Five hints is exactly the 50/50 price, since the balance drops to 0.
        open(5);
        quiz.findViewById(R.id.hint_50_50).performClick();
        int faded = 0;
        for (int id : new int[]{R.id.btnVar1, R.id.btnVar2, R.id.btnVar3, R.id.btnVar4}) {
            Button b = quiz.findViewById(id);
            // Faded means alpha below 0.5; a faded button must be a wrong answer and unclickable.
            if (b.getAlpha() < 0.5f) {
                faded++;
                assertFalse(b.getText().toString().equals(answer) || b.isClickable());
            }
        }
        assertEquals(2, faded);
        assertEquals("0", text(R.id.remainHintsText));
        assertEquals(0, grid.getInt("hints_amount", -1));
        // The 50/50 button is disabled after use so it cannot be paid for twice.
        assertFalse(quiz.findViewById(R.id.hint_50_50).isEnabled());
    }

    @Test
    public void plusTenExtendsCountdown() {
        // Two hints pay for +10 after 5 s, so the countdown that timeOutIsMiss sees end by 15 s is
        // still running at 20 s and ends by 25 s.
        open(2);
        idle(5000);
        quiz.findViewById(R.id.hint_plus10).performClick();
        assertEquals("0", text(R.id.remainHintsText));
        assertEquals(0, grid.getInt("hints_amount", -1));
        idle(15000);
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.textGoal).getVisibility());
        assertTrue(button(answer, true).isClickable());
        idle(5000);
        assertResult(ctx.getString(R.string.failure_text), 1, 4);
    }

    @Test
    public void tooFewHintsShowsDialog() {
        // Four hints is one short of the 50/50 price, so a dialog opens and nothing is spent.
        open(4);
        quiz.findViewById(R.id.hint_50_50).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        assertEquals("4", text(R.id.remainHintsText));
        assertEquals(4, grid.getInt("hints_amount", -1));
        findButton(d.getWindow().getDecorView()).performClick();
        assertFalse(d.isShowing());
        // One hint is one short of the +10 price of 2.
        open(1).get().findViewById(R.id.hint_plus10).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", text(R.id.remainHintsText));
    }

    /**
     * Depth-first search that returns the first Button in the view tree, or null if there is none.
     */
    private static View findButton(View v) {
        if (v instanceof Button) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findButton(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void backForfeitsAndTopRowTileOpensNextMatch() {
        // A top-row tile, so forfeiting it must still set next_level.
        pick("<= 5");
        open(0);
        // The first back shows the quote screen, records the tile and sets next_level without
        // adding a goal.
        quiz.onBackPressed();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quoteScreen).getVisibility());
        assertEquals(String.valueOf(cell), grid.getString("completed_qids", null));
        assertEquals(4, grid.getInt("total_goals", 0));
        assertTrue(grid.getBoolean("next_level", false));
        // A second back during the transition, and 15 more seconds, must not start a second
        // PitchScreen.
        quiz.onBackPressed();
        idle(2000);
        Intent next = shadowOf(quiz).getNextStartedActivity();
        assertEquals(PitchScreen.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(quiz).getNextStartedActivity());
        idle(15000);
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }
}
