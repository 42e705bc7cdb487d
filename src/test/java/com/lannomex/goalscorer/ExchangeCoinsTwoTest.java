/*
 * Robolectric tests for ExchangeCoinsTwo, which trades coins from quiz_grid for hints and energy,
 * grants coins for an ad or a rating, and returns to the screen that opened it. Helpers seed
 * coins_total, hints_amount and energy_skip, build the activity with a SCREEN_ID extra, and run
 * the main looper so that work posted during setup has settled. Tests click views, then read
 * TextViews from the activity or its latest dialog. Both the stored preferences and the shown
 * numbers are checked, and they must agree. Timed dialogs and the back transition are checked by
 * moving the looper clock with idle.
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
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExchangeCoinsTwoTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Idling with zero delay after setup runs whatever creation posted to the main looper, so
     * callers see the screen in its settled state.
     */
    private static ExchangeCoinsTwo open(Intent intent) {
        ExchangeCoinsTwo a = Robolectric.buildActivity(ExchangeCoinsTwo.class, intent).setup().get();
        idle(0);
        return a;
    }

    private static ExchangeCoinsTwo open(int coins, int hints, int energy) {
        // apply updates the in-memory preferences at once, so the activity built right after reads
        // these values even though the disk write is asynchronous.
        prefs("quiz_grid").edit().putInt("coins_total", coins).putInt("hints_amount", hints).putInt("energy_skip", energy).apply();
        // SCREEN_ID 1 is the case in which Back leads to the pitch transition tested last in this
        // class.
        return open(new Intent(RuntimeEnvironment.getApplication(), ExchangeCoinsTwo.class).putExtra("SCREEN_ID", 1));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Object owner, int id) {
        // Dialog and Activity both have findViewById but share no type that declares it, so the
        // code branches on the owner's type. Any owner that is not a Dialog is cast to Activity.
        View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((android.app.Activity) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void showsCoinsHintsAndEnergy() {
        ExchangeCoinsTwo a = open(120, 4, 2);
        assertEquals("120", text(a, R.id.coinsLeftText));
        assertEquals("4", text(a, R.id.hintsLeft));
        assertEquals("2", text(a, R.id.energyLeft));
    }

    @Test
    public void eachItemBuysItsAmountForItsPrice() {
        int[][] items = { // id, price, amount, hint(1)/energy(2)
                {R.id.item1, 15, 1, 1}, {R.id.item2, 50, 5, 1}, {R.id.item3, 70, 10, 1},
                {R.id.item4, 65, 1, 2}, {R.id.item5, 145, 3, 2}, {R.id.item6, 255, 6, 2}};
        for (int[] it : items) {
            // Seeding price + 3 coins means every purchase must leave exactly 3. For item5, 148
            // coins drop to 3.
            ExchangeCoinsTwo a = open(it[1] + 3, 4, 2);
            a.findViewById(it[0]).performClick();
            SharedPreferences grid = prefs("quiz_grid");
            assertEquals(3, grid.getInt("coins_total", 0));
            assertEquals("3", text(a, R.id.coinsLeftText));
            // Only the bought kind grows. For item2, hints become 4 + 5 = 9 and energy stays 2.
            int hints = it[3] == 1 ? 4 + it[2] : 4, energy = it[3] == 2 ? 2 + it[2] : 2;
            assertEquals(hints, grid.getInt("hints_amount", 0));
            assertEquals(energy, grid.getInt("energy_skip", 0));
            assertEquals(String.valueOf(hints), text(a, R.id.hintsLeft));
            assertEquals(String.valueOf(energy), text(a, R.id.energyLeft));
            // getLatestDialog returns the most recently shown dialog, which here is the purchase
            // confirmation.
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals("+" + it[2] + " available", text(d, it[3] == 1 ? R.id.dialogHintsText : R.id.dialogEnergyText));
            // The confirmation must close by itself within 1.5 s of looper time.
            idle(1500);
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void tooFewCoinsShowsTheDialogChangesNothingAndOkClosesIt() {
        // 14 coins is one short of item1's price of 15.
        ExchangeCoinsTwo a = open(14, 4, 2);
        a.findViewById(R.id.item1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Not enough coins", text(d, R.id.textDialog));
        assertEquals(14, prefs("quiz_grid").getInt("coins_total", 0));
        assertEquals(4, prefs("quiz_grid").getInt("hints_amount", 0));
        assertEquals("14", text(a, R.id.coinsLeftText));
        assertEquals("4", text(a, R.id.hintsLeft));

        TestSupport.byText(d.getWindow().getDecorView(), "OK").performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void moreCoinsAfterTheAdLoadsAdds15ShowsTheDialogAndLoadsAnotherAd() {
        ExchangeCoinsTwo a = open(10, 0, 0);
        View more = a.findViewById(R.id.btnMoreCoins);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar).getVisibility());

        // The reward is applied at once: 10 coins become 25.
        more.performClick();
        assertEquals(25, prefs("quiz_grid").getInt("coins_total", 0));
        assertEquals("25", text(a, R.id.coinsLeftText));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("+15", text(d, R.id.dialogEnergyText));
        // The button hides after use and shows again only once the looper runs posted work. The
        // second click then adds another 15, taking 25 to 40.
        assertEquals(View.INVISIBLE, more.getVisibility());
        idle(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(40, prefs("quiz_grid").getInt("coins_total", 0));
    }

    @Test
    public void rateAdds30OnceStoresIsRatedAndOpensTheStore() {
        ExchangeCoinsTwo a = open(10, 0, 0);
        View rate = a.findViewById(R.id.btnRateApp);
        assertEquals(View.VISIBLE, rate.getVisibility());

        // The 30 coins and the is_rated flag in game_settings are written at once. The +30 dialog
        // only appears after the 5 s of looper time below and closes within another 0.5 s.
        rate.performClick();
        assertEquals(40, prefs("quiz_grid").getInt("coins_total", 0));
        assertTrue(prefs("game_settings").getBoolean("is_rated", false));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lannomex.goalscorer", store.getDataString());
        idle(5000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("+30", text(d, R.id.dialogEnergyText));
        assertEquals("40", text(a, R.id.coinsLeftText));
        idle(500);
        assertFalse(d.isShowing());

        // A new screen that reads the stored is_rated flag hides the rate button with GONE, not
        // INVISIBLE.
        assertEquals(View.GONE, open(40, 0, 0).findViewById(R.id.btnRateApp).getVisibility());
    }

    @Test
    public void rateIsHiddenWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open(10, 0, 0).findViewById(R.id.btnRateApp).getVisibility());
    }

    @Test
    public void backReturnsToTheCallerWithTheSameExtras() {
        // Each pair is a SCREEN_ID and the activity Back must start. QUIZ_ID and CURRENT_GAME are
        // only checked for 2 and 3; the StartActivity case is not checked for them.
        Object[][] cases = {{2, QuizFourOne.class}, {3, QuizCareerClubs.class}, {7, StartActivity.class}};
        for (Object[] c : cases) {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), ExchangeCoinsTwo.class)
                    .putExtra("SCREEN_ID", (int) c[0]).putExtra("QUIZ_ID", "12").putExtra("CURRENT_GAME", 4);
            ExchangeCoinsTwo a = open(in);
            TestSupport.byText(a.getWindow().getDecorView(), "Back").performClick();
            Intent out = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), out.getComponent().getClassName());
            if ((int) c[0] != 7) {
                assertEquals("12", out.getStringExtra("QUIZ_ID"));
                assertEquals(4, out.getIntExtra("CURRENT_GAME", 0));
            }
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void backFromThePitchReturnsAfterTheTransitionOnce() {
        ShadowChoreographer.setPaused(true); // frames then advance only with the looper clock
        ExchangeCoinsTwo a = open(10, 0, 0);
        TestSupport.byText(a.getWindow().getDecorView(), "Back").performClick();
        // A second back request, through the back path, right after the button click. The pitch
        // must still open only once.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.quoteScreen).getVisibility());
        TestSupport.assertPitchOpensOnceAfterTheTransition(a);
    }
}
