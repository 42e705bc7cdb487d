/*
 * Robolectric tests for StartActivity that seed the current game, points and goals in "quiz_grid"
 * and then check the three-page league pager. The current game decides which page is shown, its
 * progress text, and whether the other pages show a victory or a locker and stay unclickable.
 * Points and goals pick the medal labels. Other tests cover the sound toggle kept in
 * "game_settings", the achievements panel, the share chooser, back steps through the pager, and a
 * tap on the league in progress that opens PitchScreen after a delay, also after re-creation.
 */
package com.lannomex.goalscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * `commit()` writes before the activity is built, so onCreate reads these values.
     */
    private StartActivity start(int currentGameId, int points, int goals) {
        context.getSharedPreferences("quiz_grid", 0).edit()
                .putInt("current_game_id", currentGameId)
                .putInt("total_points", points)
                .putInt("total_goals", goals).commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs posted work so the pager and its first page are attached.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page of the given league, laid out by the pager. */
    private View page(StartActivity activity, int position) {
        ViewPager2 pager = activity.findViewById(R.id.pager);
        // Jumps without smooth scrolling; the page's fragment exists only after the pager lays out
        // that position.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentStateAdapter tags each fragment "f" plus its item id, which by default is the
        // position.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    @Test
    public void startsWithEmptyPreferencesAndShowsThreeLeaguePages() {
        // No values are seeded here, so the screen starts from empty preferences on page 0.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        for (int id : new int[]{R.id.circleItem1, R.id.circleItem2, R.id.circleItem3, R.id.ball_text,
                R.id.boots_text, R.id.pointsIco, R.id.goalsIco, R.id.constraintLayout28,
                R.id.constraintLayout29, R.id.wrapAchieveCircles, R.id.loadText}) {
            assertNotNull(activity.findViewById(id));
        }
        String[] names = {"Second League", "First League", "Prime League"};
        for (int p = 0; p < 3; p++) {
            TextView name = page(activity, p).findViewById(R.id.leagueName);
            assertEquals(names[p], name.getText().toString());
        }
    }

    @Test
    public void leaguePagesFollowTheCurrentGame() {
        // Columns are game id, expected page, progress percent and the "#" number; for example,
        // game 12 is page 1 with 6% and #2.
        int[][] cases = {{1, 0, 0, 1}, {12, 1, 6, 2}, {30, 2, 26, 5}}; // game, page, percent, #n
        for (int[] c : cases) {
            StartActivity activity = start(c[0], 0, 0);
            ViewPager2 pager = activity.findViewById(R.id.pager);
            assertEquals(c[1], pager.getCurrentItem());
            View current = page(activity, c[1]);
            assertEquals(View.VISIBLE, current.findViewById(R.id.btnPic).getVisibility());
            assertEquals(View.GONE, current.findViewById(R.id.lockerPic).getVisibility());
            assertEquals(c[2] + "%", ((TextView) current.findViewById(R.id.progressText)).getText().toString());
            assertEquals("#" + c[3], ((TextView) current.findViewById(R.id.currentGameText)).getText().toString());
            for (int p = 0; p < 3; p++) {
                if (p == c[1]) continue;
                View other = page(activity, p);
                // Pages before the current one show a victory picture and pages after it a locker;
                // neither kind can be tapped.
                int shown = p < c[1] ? R.id.victoryPic : R.id.lockerPic;
                assertEquals(View.VISIBLE, other.findViewById(shown).getVisibility());
                assertFalse(other.findViewById(R.id.leagueBase).isClickable());
            }
            // Finishes each case's activity before the next one is built with new values.
            activity.finish();
        }
    }

    @Test
    public void medalsFollowPointsAndGoals() {
        // Pairs of {points, goals}, each matched by index to the label both medals show.
        int[][] cases = {{0, 0}, {2000, 20}, {5000, 50}, {15000, 80}};
        String[] labels = {"No medal", "Bronze", "Silver", "Gold"};
        for (int i = 0; i < cases.length; i++) {
            StartActivity activity = start(1, cases[i][0], cases[i][1]);
            assertEquals(labels[i], ((TextView) activity.findViewById(R.id.ball_text)).getText().toString());
            assertEquals(labels[i], ((TextView) activity.findViewById(R.id.boots_text)).getText().toString());
            activity.finish();
        }
    }

    @Test
    public void soundAchievementsShareAndBack() {
        StartActivity activity = start(30, 0, 0);
        // Sound is on by default, so the first tap stores false and the second stores true again.
        activity.findViewById(R.id.constraintLayout28).performClick();
        assertFalse(context.getSharedPreferences("game_settings", 0).getBoolean("is_sound_on", true));
        activity.findViewById(R.id.constraintLayout28).performClick();
        assertTrue(context.getSharedPreferences("game_settings", 0).getBoolean("is_sound_on", false));

        View panel = activity.findViewById(R.id.wrapAchieveCircles);
        // Each tap toggles the panel between VISIBLE and INVISIBLE.
        activity.findViewById(R.id.constraintLayout29).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.constraintLayout29).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // The share handler is called directly, with no view passed.
        activity.onClickShare(null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the plain-text SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());

        ViewPager2 pager = activity.findViewById(R.id.pager);
        // Game 30 starts on page 2; one back press moves to page 1, and two more leave the
        // activity finishing.
        activity.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheLeagueInProgressOpensThePitch() {
        StartActivity activity = start(12, 0, 0);
        View league = page(activity, 1).findViewById(R.id.leagueBase);
        // The tap is handled, and the league is then unclickable so it cannot be tapped twice.
        assertTrue(league.performClick());
        assertFalse(league.isClickable());
        // After 2 s the load text is shown and PitchScreen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadText).getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PitchScreen.class.getName(), next.getComponent().getClassName());
    }

    /** A re-created start screen restores its league pages, and the league in progress still opens the pitch. */
    @Test
    public void recreatedStartScreenKeepsItsLeaguePages() {
        context.getSharedPreferences("quiz_grid", 0).edit().putInt("current_game_id", 12).commit();
        // `recreate()` destroys and rebuilds the activity, so the pages come back from saved
        // state.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity, 1).findViewById(R.id.leagueBase).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadText).getVisibility());
        assertEquals(PitchScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
