/*
 * Robolectric tests for PrizeScreen, where the player flips one of six cards, gains its coins and
 * then sees the other prizes. Helpers build the screen with QUIZ_ID and CURRENT_GAME extras, run
 * posted work, and read each prize from the single card view inside a container. The tests check
 * coins_total, completed_qids and next_level in quiz_grid, the shown totals, the double reward
 * through the ad, and the return to PitchScreen. The recreation and stop-restart tests check that
 * a choice and its reveal survive a rebuilt or stopped activity.
 */
package com.lannomex.goalscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PrizeScreenTest {
    /**
     * The six card containers, in the order the tests index them by chosen card.
     */
    private static final int[] CONTAINERS = {R.id.container, R.id.container2, R.id.container3,
            R.id.container4, R.id.container5, R.id.container6};

    private SharedPreferences grid() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("quiz_grid", Context.MODE_PRIVATE);
    }

    /** Opens the screen the way PitchScreen does for a type-4 tile. */
    private PrizeScreen open(String quizId) {
        return build(quizId).get();
    }

    private ActivityController<PrizeScreen> build(String quizId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeScreen.class)
                .putExtra("QUIZ_ID", quizId).putExtra("CURRENT_GAME", 3);
        ActivityController<PrizeScreen> controller = Robolectric.buildActivity(PrizeScreen.class, intent).setup();
        idle(0);
        return controller;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String cardText(PrizeScreen a, int containerId) {
        ViewGroup container = a.findViewById(containerId);
        // Each container must hold exactly one card view, so a missing or doubled card fails here.
        assertEquals(1, container.getChildCount());
        return ((TextView) container.getChildAt(0).findViewById(R.id.coinsText)).getText().toString();
    }

    private static void backKey(PrizeScreen a) {
        // A down and an up event together make one complete back key press dispatched through the
        // activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Flips container3 and returns its prize, after the whole reveal has run. */
    private int flipThird(PrizeScreen a) {
        a.findViewById(R.id.container3).performClick();
        // 3.5 s of looper time covers the flip and the reveal of the other cards.
        idle(3500);
        return Integer.parseInt(cardText(a, R.id.container3));
    }

    @Test
    public void flippingACardAddsItsCoinsRecordsTheTileAndRevealsTheRest() {
        grid().edit().putInt("coins_total", 40).apply();
        PrizeScreen a = open("27");
        assertEquals("40", ((TextView) a.findViewById(R.id.coinsLeftText)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.prizeScreen).getVisibility());

        int prize = flipThird(a);
        assertEquals(40 + prize, grid().getInt("coins_total", 0));
        assertEquals(String.valueOf(40 + prize), ((TextView) a.findViewById(R.id.coinsLeftText)).getText().toString());
        assertEquals("27", grid().getString("completed_qids", null));
        assertFalse(a.findViewById(R.id.container).isClickable());
        assertEquals(View.VISIBLE, a.findViewById(R.id.prizeScreen).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnsWrapper).getVisibility());
        assertEquals(" +" + prize, ((TextView) a.findViewById(R.id.coinsRewardCorrect)).getText().toString());
    }

    @Test
    public void whicheverCardIsChosenAllSixPrizesAreShownOnce() {
        for (int chosen = 0; chosen < 6; chosen++) {
            PrizeScreen a = open("12");
            a.findViewById(CONTAINERS[chosen]).performClick();
            idle(3500);
            Set<String> shown = new HashSet<>();
            for (int id : CONTAINERS) shown.add(cardText(a, id));
            // The prizes are a fixed set of six. Whichever card is picked, all six values appear
            // with none repeated.
            assertEquals("chosen " + chosen, new HashSet<>(Arrays.asList("5", "10", "15", "25", "50", "100")), shown);
        }
    }

    @Test
    public void nextLevelIsSetOnlyForATopRowTileAfterEarlierOnes() {
        String[][] cases = { // previous completed_qids, QUIZ_ID, expected completed_qids, next_level
                {null, "3", "3", "false"}, {"26,21", "7", "26,21,7", "false"}, {"26,21", "3", "26,21,3", "true"}};
        for (String[] c : cases) {
            grid().edit().clear().putString("completed_qids", c[0]).apply();
            flipThird(open(c[1]));
            assertEquals(c[2], grid().getString("completed_qids", null));
            assertEquals(c[1], Boolean.parseBoolean(c[3]), grid().getBoolean("next_level", false));
        }
    }

    @Test
    public void doubleRewardAddsThePrizeAgainThroughTheAd() {
        grid().edit().putInt("coins_total", 40).apply();
        PrizeScreen a = open("27");
        int prize = flipThird(a);
        View btn = a.findViewById(R.id.btnDoubleReward);
        assertTrue(btn.isShown());

        btn.performClick();
        // 0.7 s lets the ad reward run. The prize is then added again; a 25 prize on 40 coins
        // gives 40 + 2 * 25 = 90.
        idle(700);
        assertEquals(40 + 2 * prize, grid().getInt("coins_total", 0));
        assertEquals(String.valueOf(40 + 2 * prize), ((TextView) a.findViewById(R.id.coinsLeftText)).getText().toString());
        assertEquals(" +" + 2 * prize, ((TextView) a.findViewById(R.id.coinsRewardCorrect)).getText().toString());
        assertEquals(View.GONE, btn.getVisibility());
    }

    @Test
    public void claimReturnsToThePitchAtOnce() {
        PrizeScreen a = open("27");
        flipThird(a);
        TestSupport.byText(a.getWindow().getDecorView(), "Claim reward").performClick();
        assertEquals(PitchScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backButtonAndKeyReturnToThePitchAfterTheTransitionOnce() {
        ShadowChoreographer.setPaused(true); // frames then advance only with the looper clock
        PrizeScreen a = open("27");
        idle(100); // lets the first frame attach the window, which tracks the key
        backKey(a);
        // Key, then button, then key again: three back requests, and the pitch must still open
        // only once.
        TestSupport.byText(a.getWindow().getDecorView(), "Back").performClick();
        backKey(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.quoteScreen).getVisibility());
        TestSupport.assertPitchOpensOnceAfterTheTransition(a);
        assertTrue(a.isFinishing());
    }

    /** A re-created screen still flips its cards, and a flipped card survives re-creation. */
    @Test
    public void recreatedScreenStillFlipsAndKeepsItsCards() {
        // Recreating before any flip checks that the rebuilt screen still responds to clicks. The
        // later recreate checks that the revealed card is restored.
        ActivityController<PrizeScreen> c = build("27").recreate();
        int prize = flipThird(c.get());
        c.recreate();
        idle(0);
        assertEquals(String.valueOf(prize), cardText(c.get(), R.id.container3));
    }

    /** Leaving the app within 3 s of choosing a card, sound on; the reveal is there on return. */
    @Test
    public void leavingRightAfterChoosingACardKeepsTheReveal() {
        grid().edit().putInt("coins_total", 40).apply();
        ActivityController<PrizeScreen> c = build("27");
        c.get().findViewById(R.id.container3).performClick();
        // State is saved and the screen stopped before the reveal ends, so the delayed steps run
        // while the activity is stopped.
        c.pause().saveInstanceState(new Bundle()).stop();
        idle(3500);
        c.restart().start().resume();
        idle(0);
        int prize = Integer.parseInt(cardText(c.get(), R.id.container3));
        // The coins were added even though the screen was stopped during the reveal.
        assertEquals(40 + prize, grid().getInt("coins_total", 0));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.prizeScreen).getVisibility());
    }
}
