/*
 * Shows the award earned after a match, chosen by the integer extra "ACHIEVEMENT_ID", which sets
 * the prize, title and picture. The prize goes into the stored coin total once per fresh creation,
 * and ids 4 to 9 also set a flag in the "quiz_grid" preferences. The sound pool exists only
 * between onResume and onPause and is shared by the delayed victory sound and the OK click.
 * Pressing OK leaves for StartActivity when the id is 3 and for PitchScreen otherwise, finishing
 * this screen either way.
 */
package com.lannomex.goalscorer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AchievementScreen extends Activity {

    /**
     * Holds the game progress ("quiz_grid"), where the coin total and achievement flags are kept.
     */
    SharedPreferences sharedPreferences;
    /**
     * Holds user settings ("game_settings"), read here only for the sound switch.
     */
    SharedPreferences settings;

    ImageView achieveShine;

    boolean is_sound_on;
    /**
     * Non-null only while the screen is resumed: onResume builds it and onPause releases and
     * clears it.
     */
    SoundPool sp;
    /**
     * Sound ids returned by SoundPool.load; each onResume builds a new pool and assigns fresh ids.
     */
    int victory_sound;
    int click_sound;

    Bundle extras;

    /**
     * Ids 1 to 9 pick the award; the OK handler also reads it to choose the next screen.
     */
    int whatAchieve;

    /**
     * These English defaults are replaced in onCreate by the localized string resources.
     */
    String LEAGUE_WINNER = "LEAGUE WINNER";
    String BEST_PLAYER = "BEST PLAYER";
    String BEST_GOALSCORER = "BEST GOALSCORER";

    /**
     * Stays 0 for an id outside 1 to 9, so the coin update then adds nothing.
     */
    int achieve_coins_amount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_achievement);

        extras = getIntent().getExtras();

        TextView coinsView = findViewById(R.id.coinsAchieve);
        TextView titleView = findViewById(R.id.textAchieve2);
        LinearLayout picLayout = findViewById(R.id.picAchieve);
        achieveShine = findViewById(R.id.achieve_shine);

        // SHARED PREFERENCES
        sharedPreferences = getSharedPreferences("quiz_grid", MODE_PRIVATE);
        settings = getSharedPreferences("game_settings", MODE_PRIVATE);

        // Sound counts as on when the setting has never been saved.
        is_sound_on = settings.getBoolean("is_sound_on", true);

        // getInt returns 0 when the key is absent, and 0 matches no case below.
        whatAchieve = extras.getInt("ACHIEVEMENT_ID");

        //TRANSLATE
        LEAGUE_WINNER = getString(R.string.league_winner);
        BEST_PLAYER = getString(R.string.best_player);
        BEST_GOALSCORER = getString(R.string.best_goalscorer);

        // Ids 1 to 3 are league winner, 4 to 6 best player and 7 to 9 best goalscorer, each as
        // bronze, silver and gold. For example, id 5 takes achievement_prize_5, the BEST_PLAYER
        // title, big_pic_silver_2 and sets is_achievement_points_2. Only ids 4 to 9 set a flag.
        switch (whatAchieve) {

            case 1:
                achieve_coins_amount = getResources().getInteger(R.integer.achievement_prize_1);
                // Shows the prize with a leading space and plus sign, so a prize of 50 reads "
                // +50".
                coinsView.setText(" +" + achieve_coins_amount);
                titleView.setText(LEAGUE_WINNER);
                picLayout.setBackgroundResource(R.drawable.big_pic_bronze_1);
                break;
            case 2:
                achieve_coins_amount = getResources().getInteger(R.integer.achievement_prize_2);
                coinsView.setText(" +" + achieve_coins_amount);
                titleView.setText(LEAGUE_WINNER);
                picLayout.setBackgroundResource(R.drawable.big_pic_silver_1);
                break;
            case 3:
                achieve_coins_amount = getResources().getInteger(R.integer.achievement_prize_3);
                coinsView.setText(" +" + achieve_coins_amount);
                titleView.setText(LEAGUE_WINNER);
                picLayout.setBackgroundResource(R.drawable.big_pic_gold_1);
                break;

            case 4:
                achieve_coins_amount = getResources().getInteger(R.integer.achievement_prize_4);
                coinsView.setText(" +" + achieve_coins_amount);
                titleView.setText(BEST_PLAYER);
                picLayout.setBackgroundResource(R.drawable.big_pic_bronze_2);
                // apply() writes the flag to disk in the background, so this does not block the UI
                // thread.
                sharedPreferences.edit().putBoolean("is_achievement_points_1", true).apply();
                break;
            case 5:
                achieve_coins_amount = getResources().getInteger(R.integer.achievement_prize_5);
                coinsView.setText(" +" + achieve_coins_amount);
                titleView.setText(BEST_PLAYER);
                picLayout.setBackgroundResource(R.drawable.big_pic_silver_2);
                sharedPreferences.edit().putBoolean("is_achievement_points_2", true).apply();
                break;
            case 6:
                achieve_coins_amount = getResources().getInteger(R.integer.achievement_prize_6);
                coinsView.setText(" +" + achieve_coins_amount);
                titleView.setText(BEST_PLAYER);
                picLayout.setBackgroundResource(R.drawable.big_pic_gold_2);
                sharedPreferences.edit().putBoolean("is_achievement_points_3", true).apply();
                break;

            case 7:
                achieve_coins_amount = getResources().getInteger(R.integer.achievement_prize_7);
                coinsView.setText(" +" + achieve_coins_amount);
                titleView.setText(BEST_GOALSCORER);
                picLayout.setBackgroundResource(R.drawable.big_pic_bronze_3);
                sharedPreferences.edit().putBoolean("is_achievement_goal_1", true).apply();
                break;
            case 8:
                achieve_coins_amount = getResources().getInteger(R.integer.achievement_prize_8);
                coinsView.setText(" +" + achieve_coins_amount);
                titleView.setText(BEST_GOALSCORER);
                picLayout.setBackgroundResource(R.drawable.big_pic_silver_3);
                sharedPreferences.edit().putBoolean("is_achievement_goal_2", true).apply();
                break;
            case 9:
                achieve_coins_amount = getResources().getInteger(R.integer.achievement_prize_9);
                coinsView.setText(" +" + achieve_coins_amount);
                titleView.setText(BEST_GOALSCORER);
                picLayout.setBackgroundResource(R.drawable.big_pic_gold_3);
                sharedPreferences.edit().putBoolean("is_achievement_goal_3", true).apply();
                break;
        }

        // This reads the stored total, adds the prize and writes it back. For example, a stored
        // 120 plus a prize of 50 stores 170. A re-created screen has added it already.
        if (savedInstanceState == null) {
            int coins_final_count = sharedPreferences.getInt("coins_total", 0) + achieve_coins_amount;
            sharedPreferences.edit().putInt("coins_total", coins_final_count).apply();
        }

        //SOUND ON START WITH DELAY
        Handler victoryHandler = new Handler();
        // The victory sound plays 700 ms after creation. The pool and sound ids are assigned in
        // onResume, which runs after onCreate; onPause releases the pool and nulls sp, so a
        // screen left within 700 ms plays nothing.
        victoryHandler.postDelayed(() -> {
            if (is_sound_on && sp != null) {
                sp.play(victory_sound, 0.3f, 0.3f, 1, 0, 1f);
            }
        }, 700);
    }

    /**
     * Plays the click sound when sound is on, then opens the next screen and finishes this one so
     * Back does not return here. Only the gold league winner (id 3) goes to StartActivity; every
     * other id goes to PitchScreen.
     */
    public void onClickAchieveOk(View v) {

        if (is_sound_on) {
            // Relies on sp being built in onResume, since a click can only arrive while the screen
            // is resumed.
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
        }
        if (whatAchieve == 3) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, PitchScreen.class));
            finish();
        }
    }



    @Override
    public void onBackPressed() {
        // Uses the default behaviour, which finishes this screen without opening either follow-up
        // screen.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing frees the pool's native audio resources; clearing sp lets the delayed victory
        // callback detect this and skip playback.
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows up to five sounds to play at once. Loading is asynchronous, so a sound may not be
        // ready the moment load returns.
        sp = new SoundPool.Builder()
                .setMaxStreams(5)
                .build();
        click_sound = sp.load(this, R.raw.click_low, 1);
        victory_sound = sp.load(this, R.raw.victory, 1);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so this override applies to every resource this
        // screen loads.
        super.attachBaseContext(newBase);
        Configuration overrideConfiguration = new Configuration(newBase.getResources().getConfiguration());
        // Fixes text scale at 1.0, so the system font-size setting does not enlarge this screen's
        // text.
        overrideConfiguration.fontScale = 1.0f;
        applyOverrideConfiguration(overrideConfiguration);
    }
}
