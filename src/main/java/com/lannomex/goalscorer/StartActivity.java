/*
 * A full-screen start screen that shows three league pages in a ViewPager2 and reflects saved
 * progress. onCreate reads sound and rating flags from the "game_settings" preferences and
 * counters from "quiz_grid", opens the page whose id range holds the current game id, and tiers
 * the points and goals badges into bronze, silver or gold. The page transformer runs on each
 * scroll frame: it resets the three indicator dots, writes progress into every page view, and
 * applies a zoom-out scale and fade. Button clicks play through a SoundPool that only exists
 * between onResume and onPause. The pager sits in a static field, exposed through getViewPager and
 * cleared in onDestroy.
 */
package com.lannomex.goalscorer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

public class StartActivity extends FragmentActivity {

    /**
     * Value returned by the adapter's getItemCount; the game id ranges in onCreate map onto
     * exactly these indices 0, 1 and 2.
     */
    private static final int NUM_PAGES = 3;
    /**
     * Static, so it is shared by every instance; set in onCreate and nulled in onDestroy.
     */
    private static ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;
    /**
     * Pool for button clicks; non-null only between onResume and onPause, so the click handlers
     * rely on being called in that window.
     */
    SoundPool sp;
    SoundPool pool;
    /**
     * Sample id inside sp; it is reloaded on every resume because the pool is rebuilt, and it has
     * no meaning in any other pool.
     */
    int click_sound;
    SharedPreferences settings;
    /**
     * Mirrors the "is_sound_on" preference, defaulting to true when absent. Each fragment receives
     * it at creation, so pages built before a toggle keep the old value.
     */
    boolean is_sound_on = false;
    boolean is_achievements_open = false;
    Animation animationFadeOut;
    Animation animationFadeIn;
    boolean is_rated;
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate with a default of 1; both the page choice and the transformer's
     * progress maths use it.
     */
    int current_game_id;
    int start_counter;
    LinearLayout circleItem1;
    LinearLayout circleItem2;
    LinearLayout circleItem3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screen_slide);

        settings = getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        is_sound_on = settings.getBoolean("is_sound_on", true);
        is_rated = settings.getBoolean("is_rated", false);

        // Instantiate a ViewPager2 and a PagerAdapter.
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new ScreenSlidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(new ZoomOutPageTransformer());
        // ViewPager2's first child is its internal RecyclerView, so turning off overscroll there
        // removes the edge glow; the instanceof check skips this if the child is something else.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }


        sharedPreferences = getSharedPreferences("quiz_grid", Context.MODE_PRIVATE);
        current_game_id = sharedPreferences.getInt("current_game_id", 1);

        int total_goals = sharedPreferences.getInt("total_goals", 0);
        int total_points = sharedPreferences.getInt("total_points", 0);

        // Example: id 12 falls in 11 to 25 and opens page 1. An id of 0 or below matches no
        // branch, so the pager stays on its initial page 0.
        if (current_game_id > 0 && current_game_id <= 10){
            getViewPager().setCurrentItem(0);
        }
        else if (current_game_id > 10 && current_game_id <= 25){
            getViewPager().setCurrentItem(1);
        }
        else if (current_game_id > 25){
            getViewPager().setCurrentItem(2);
        }

        circleItem1 = findViewById(R.id.circleItem1);
        circleItem2 = findViewById(R.id.circleItem2);
        circleItem3 = findViewById(R.id.circleItem3);

        // Only the selected dot is set to full opacity here; the other two keep the alpha their
        // layout gives them until the transformer sets all three.
        switch (viewPager.getCurrentItem()){
            case 0:
                circleItem1.setAlpha(1f);
                break;
            case 1:
                circleItem2.setAlpha(1f);
                break;
            case 2:
                circleItem3.setAlpha(1f);
                break;
        }

        if (is_sound_on) {
            // This pool plays the opening click only, once it has loaded, and is released in
            // onDestroy. Clicks from the buttons use the field pool created in onResume.
            pool = new SoundPool.Builder().setMaxStreams(16).build();
            // Loading is asynchronous, so the click plays from the listener once the sample is
            // ready, at volume 0.3 on both channels, without looping, at normal rate.
            pool.setOnLoadCompleteListener((loaded, sampleId, status) -> loaded.play(sampleId, 0.3f, 0.3f, 1, 0, 1f));
            pool.load(this, R.raw.click_low, 1);
        }

        TextView ball_text = findViewById(R.id.ball_text);
        TextView boots_text = findViewById(R.id.boots_text);

        // Tiers: 2000 to 4999 bronze, 5000 to 14999 silver, 15000 and up gold. For example, 5000
        // takes the silver branch. Below 2000 no branch runs and the layout's default badge stays.
        if (total_points >= 2000 && total_points <= 4999)
        {
            // Clearing the tint lets the tier drawable show its own colours instead of the
            // layout's tint.
            findViewById(R.id.pointsIco).setBackgroundTintList(null);
            findViewById(R.id.pointsIco).setBackgroundResource(R.drawable.indicator_bronze_2);
            ball_text.setBackgroundResource(R.drawable.rounded_bronze);
            ball_text.setText(getString(R.string.bronze));
        }
        else if ((total_points > 4999) && (total_points <= 14999))
        {
            findViewById(R.id.pointsIco).setBackgroundTintList(null);
            findViewById(R.id.pointsIco).setBackgroundResource(R.drawable.indicator_silver_2);
            ball_text.setBackgroundResource(R.drawable.rounded_silver);
            ball_text.setText(getString(R.string.silver));
        }
        else if (total_points > 14999)
        {
            findViewById(R.id.pointsIco).setBackgroundTintList(null);
            findViewById(R.id.pointsIco).setBackgroundResource(R.drawable.indicator_gold_2);
            ball_text.setBackgroundResource(R.drawable.rounded_gold);
            ball_text.setText(getString(R.string.gold));
        }

        // Goals use separate bounds: 20 to 49 bronze, 50 to 79 silver, 80 and up gold; below 20
        // the layout is left as is.
        if (total_goals >= 20 && total_goals <= 49)
        {
            findViewById(R.id.goalsIco).setBackgroundTintList(null);
            findViewById(R.id.goalsIco).setBackgroundResource(R.drawable.indicator_bronze_3);
            boots_text.setBackgroundResource(R.drawable.rounded_bronze);
            boots_text.setText(getString(R.string.bronze));
        }
        else if ((total_goals > 49) && (total_goals <= 79))
        {
            findViewById(R.id.goalsIco).setBackgroundTintList(null);
            findViewById(R.id.goalsIco).setBackgroundResource(R.drawable.indicator_silver_3);
            boots_text.setBackgroundResource(R.drawable.rounded_silver);
            boots_text.setText(getString(R.string.silver));
        }
        else if (total_goals > 79)
        {
            findViewById(R.id.goalsIco).setBackgroundTintList(null);
            findViewById(R.id.goalsIco).setBackgroundResource(R.drawable.indicator_gold_3);
            boots_text.setBackgroundResource(R.drawable.rounded_gold);
            boots_text.setText(getString(R.string.gold));
        }

        if (is_sound_on)
        {
            findViewById(R.id.constraintLayout28).setBackgroundResource(R.drawable.sound_on_ico_);
        }
        else
        {
            findViewById(R.id.constraintLayout28).setBackgroundResource(R.drawable.sound_off_ico_);
        }

        // Loaded once and reused by every open and close in onClickAchievements.
        animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_achieve_fade_in);
        animationFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_achieve_fade_out);
    }

    /**
     * Static so the page fragments can reach the pager; it holds the view of the latest instance
     * only, until that instance is destroyed.
     */
    public static ViewPager2 getViewPager(){
        return viewPager;
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Finishing whenever the screen is hidden keeps this activity out of the back stack, so
        // returning needs a new instance whose onCreate rereads the preferences.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // sp is normally already released in onPause; the null check stops a second release.
        if (sp != null){
            sp.release();
            sp = null;
        }
        if (pool != null){
            pool.release();
            pool = null;
        }
        // Clearing the static field drops the reference to this destroyed instance's view.
        viewPager = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on each resume because onPause releases it. Loading is asynchronous, so a click
        // right after resume may play nothing until the sample is ready.
        sp = new SoundPool.Builder().setMaxStreams(16).build();
        click_sound = sp.load(this, R.raw.click_low, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sp != null){
            sp.release();
            sp = null;
        }
    }

    /**
     * Flips the sound flag, plays the click in both branches, and saves the new value with apply,
     * which writes in the background. Fragments already created keep the value they were given.
     */
    public void onClickSound(View v){
        if (is_sound_on){
            is_sound_on = false;
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
            settings.edit().putBoolean("is_sound_on", is_sound_on).apply();
            findViewById(R.id.constraintLayout28).setBackgroundResource(R.drawable.sound_off_ico_);
        }
        else {
            is_sound_on = true;
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
            settings.edit().putBoolean("is_sound_on", is_sound_on).apply();
            findViewById(R.id.constraintLayout28).setBackgroundResource(R.drawable.sound_on_ico_);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // A copy of the configuration with fontScale forced to 1, so the system font size setting
        // does not scale text on this screen.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }

    /**
     * The is_achievements_open flag picks the branch: opening shows the circles with a fade-in and
     * sets the close icon, closing hides them with a fade-out and restores the achievements icon.
     * The click plays only when sound is on.
     */
    public void onClickAchievements(View v){
        if (!is_achievements_open){
            if (is_sound_on) {
                sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
            }
            is_achievements_open = true;
            findViewById(R.id.wrapAchieveCircles).setVisibility(View.VISIBLE);
            findViewById(R.id.wrapAchieveCircles).startAnimation(animationFadeIn);
            findViewById(R.id.constraintLayout29).setBackgroundResource(R.drawable.close_ico_);
        }
        else {
            if (is_sound_on) {
                sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
            }
            is_achievements_open = false;
            findViewById(R.id.wrapAchieveCircles).setVisibility(View.INVISIBLE);
            findViewById(R.id.wrapAchieveCircles).startAnimation(animationFadeOut);
            findViewById(R.id.constraintLayout29).setBackgroundResource(R.drawable.achieve_ico);
        }
    }

    public void onClickShare(View v){
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
        }

        // Any exception from building or starting the chooser is swallowed, so the tap then does
        // nothing visible.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name));
            // The store page address is built from getPackageName, so it matches whatever package
            // this app is installed under.
            String shareMessage = "http://play.google.com/store/apps/details?id=" +
                    getPackageName() + " \n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_text)));
        } catch (Exception ignored) {
        }
    }

    /**
     * A simple pager adapter that represents 3 ScreenSlidePageFragment objects, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        public ScreenSlidePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            // FragmentStateAdapter calls this when a page is needed. Each fragment receives its
            // position, the game id read in onCreate, the loadText view and the sound flag as they
            // are at that moment.
            return new ScreenSlidePageFragment(position, current_game_id, findViewById(R.id.loadText), is_sound_on);
        }

        @Override
        public int getItemCount() {
            return NUM_PAGES;
        }
    }

    public class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            // Used only for the margins that offset the gap left by scaling.
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // Runs on every transform call for every attached page, so the dots follow the pager's
            // current item throughout a swipe.
            switch (viewPager.getCurrentItem()){
                case 0:
                    circleItem1.setAlpha(1f);
                    circleItem2.setAlpha(0.3f);
                    circleItem3.setAlpha(0.3f);
                    break;
                case 1:
                    circleItem1.setAlpha(0.3f);
                    circleItem2.setAlpha(1f);
                    circleItem3.setAlpha(0.3f);
                    break;
                case 2:
                    circleItem1.setAlpha(0.3f);
                    circleItem2.setAlpha(0.3f);
                    circleItem3.setAlpha(1f);
                    break;
            }

            // Looked up inside each page view, so every page layout must contain these ids; a
            // missing one gives null and the setText calls below throw.
            TextView progressText = view.findViewById(R.id.progressText);
            ProgressBar progressBarLeague = view.findViewById(R.id.progressBarLeague);
            TextView currentGameText = view.findViewById(R.id.currentGameText);
            int currentProgress;

            // Progress depends only on current_game_id, not on the page, so all three pages show
            // the same numbers. Integer division truncates: id 1 gives 0 percent and id 10 gives
            // 90.
            if (current_game_id <= 10){
                currentProgress = ((current_game_id - 1) * 100) / 10;

                progressText.setText(currentProgress + "%");
                progressBarLeague.setProgress(currentProgress);
                currentGameText.setText("#" + current_game_id);
            }
            else if (current_game_id > 10 && current_game_id <= 25 ){
                // Ids 11 to 25 form a league of 15 games: id 11 gives 0 percent and the shown game
                // number 1, id 25 gives 1400 / 15 = 93 percent.
                currentProgress = ((current_game_id - 1 - 10) * 100) / 15;

                progressText.setText(currentProgress + "%");
                progressBarLeague.setProgress(currentProgress);
                currentGameText.setText("#" + (current_game_id - 10));
            }
            else {
                // Also divided by 15: id 26 gives 0 percent, id 40 gives 93, and id 41 gives 100.
                // Higher ids go past 100.
                currentProgress = ((current_game_id - 1 - 25) * 100) / 15;

                progressText.setText(currentProgress + "%");
                progressBarLeague.setProgress(currentProgress);
                currentGameText.setText("#" + (current_game_id - 25));
            }

            // position is the page's offset from centre in page widths: 0 is centred, -1 one page
            // to the left, 1 one page to the right.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0f);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Example with scaleFactor 0.85 on a 1000 by 2000 page: horzMargin is 75 and
                // vertMargin 150, so a left page moves by 75 - 75 = 0.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                // scaleFactor drops as the page moves away: position 0.1 gives 0.9, and any
                // position from 0.15 out to 1 gives the 0.85 floor.
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0f);
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so both checks are
        // needed for a true result.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
