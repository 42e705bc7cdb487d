/*
 * Robolectric tests that open AchievementScreen with an ACHIEVEMENT_ID extra and check what it
 * shows, what it adds to coins_total in the quiz_grid preferences, and which screen its OK button
 * starts. Each test builds the activity with Robolectric. Where delayed work must run, it moves
 * the main looper clock forward. Results are read through shadows of the activity, the looper and
 * the drawables. The coin checks depend on coins_total, so tests seed it before building a screen.
 * The static buttonWithText helper is also used by PitchScreenTest to reach buttons inside
 * dialogs.
 */
package com.lannomex.goalscorer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AchievementScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Depth-first search over the view tree, checking children in index order, that returns the
     * first Button whose text equals the given text, or null when nothing matches. contentEquals
     * compares the characters of the CharSequence label, so a styled label still matches its plain
     * text.
     */
    static Button buttonWithText(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Each id shows its title, picture and prize, adds the prize to coins_total, and OK moves on. */
    @Test
    public void showsPrizeAddsCoinsAndOkMovesOn() {
        String[] titles = {"LEAGUE WINNER", "BEST PLAYER", "BEST GOALSCORER"};
        // Indexed by id - 1: three ids per title, each group in bronze, silver, gold order.
        int[] pictures = {R.drawable.big_pic_bronze_1, R.drawable.big_pic_silver_1, R.drawable.big_pic_gold_1,
                R.drawable.big_pic_bronze_2, R.drawable.big_pic_silver_2, R.drawable.big_pic_gold_2,
                R.drawable.big_pic_bronze_3, R.drawable.big_pic_silver_3, R.drawable.big_pic_gold_3};
        // Running total expected in coins_total. It starts at the seeded 50 and grows by every
        // screen's prize, because the preferences are not reset between loop rounds.
        int coins = 50;
        context.getSharedPreferences("quiz_grid", 0).edit().putInt("coins_total", coins).commit();
        for (int id = 1; id <= 9; id++) {
            Activity screen = Robolectric.buildActivity(AchievementScreen.class,
                    new Intent(context, AchievementScreen.class).putExtra("ACHIEVEMENT_ID", id)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // victory sound
            coins += id * 100; // integers.xml: achievement_prize_<id>
            // (id - 1) / 3 maps ids 1 to 3 to the first title, 4 to 6 to the second and 7 to 9 to
            // the third; for id 5, 4 / 3 is 1, so BEST PLAYER.
            assertEquals(titles[(id - 1) / 3], ((TextView) screen.findViewById(R.id.textAchieve2)).getText().toString());
            assertEquals(" +" + id * 100, ((TextView) screen.findViewById(R.id.coinsAchieve)).getText().toString());
            assertEquals(pictures[id - 1],
                    shadowOf(screen.findViewById(R.id.picAchieve).getBackground()).getCreatedFromResId());
            // The check is cumulative. After id 2 the total is 50 + 100 + 200 = 350, so a prize
            // that was skipped or added twice fails this round and every later one.
            assertEquals(coins, context.getSharedPreferences("quiz_grid", 0).getInt("coins_total", 0));

            buttonWithText(screen.getWindow().getDecorView(), "OK").performClick();
            // Only id 3 leads to StartActivity; every other id, including 6 and 9, returns to
            // PitchScreen.
            assertEquals(id == 3 ? StartActivity.class.getName() : PitchScreen.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals(true, screen.isFinishing());
        }
    }

    /** OK within 0.7 s, sound on: the delayed victory sound must not play on the released pool. */
    @Test
    public void quickOkWithSoundOnDoesNotCrash() {
        ActivityController<AchievementScreen> c = Robolectric.buildActivity(AchievementScreen.class,
                new Intent(context, AchievementScreen.class).putExtra("ACHIEVEMENT_ID", 1)).setup();
        buttonWithText(c.get().getWindow().getDecorView(), "OK").performClick();
        // The click and destroy come before the 800 ms idle, so the delayed victory sound is still
        // pending when the activity is destroyed. Idling afterwards runs that sound's task after
        // the screen is gone.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(PitchScreen.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Re-creating the screen does not add the prize a second time. */
    @Test
    public void recreationDoesNotAddThePrizeAgain() {
        context.getSharedPreferences("quiz_grid", 0).edit().putInt("coins_total", 50).commit();
        // recreate runs creation a second time with the same intent. The total must still be 50 +
        // 200 = 250, which is one prize for id 2.
        Robolectric.buildActivity(AchievementScreen.class,
                new Intent(context, AchievementScreen.class).putExtra("ACHIEVEMENT_ID", 2)).setup().recreate();
        assertEquals(250, context.getSharedPreferences("quiz_grid", 0).getInt("coins_total", 0));
    }
}
