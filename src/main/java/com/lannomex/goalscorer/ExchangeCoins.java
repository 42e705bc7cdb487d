/*
 * A coin shop screen where the player spends stored coins on hints or energy skips. Counts are
 * read from the "quiz_grid" preferences in onCreate and shown. Each item button passes a price, an
 * amount and a type to coinsSpend, which saves the new totals at once. It then shows a popup that
 * closes after 1.5 s, or a not-enough-coins popup that stays until onClickOk. Back navigation
 * picks the return screen from SCREEN_ID, first disabling the shop buttons, and is_back_pressed
 * guards against launching it twice. The click SoundPool lives only between onResume and onPause.
 */
package com.lannomex.goalscorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class ExchangeCoins extends Activity {

    View customView;
    TextView coinsLeftText, hintsLeft, energyLeft;
    /**
     * myDialog is the not-enough-coins popup; the other three confirm a purchase or show a coin
     * message.
     */
    Dialog myDialog,hintDialog, energyDialog, coinsDialog;
    Bundle extras = new Bundle();
    int screenId;
    SharedPreferences settings;
    SharedPreferences sharedPreferences;

    boolean is_sound_on;
    int click_sound;
    SoundPool sp;
    /**
     * In-memory copies of the preference values, written back on every successful purchase so both
     * stay equal.
     */
    int coins_total, hints_amount,energy_amount;

    /**
     * is_back_pressed turns true once a navigation starts, so later taps on the back button launch
     * nothing more.
     */
    boolean is_back_pressed = false, is_ad_viewed = false;
    RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_exchange_);

        MobileAds.initialize(this);

        sharedPreferences = getSharedPreferences("quiz_grid", Context.MODE_PRIVATE);
        coins_total = sharedPreferences.getInt("coins_total",0);
        hints_amount = sharedPreferences.getInt("hints_amount",0);
        // Energy skips are stored under "energy_skip"; coinsSpend writes the same key, so the two
        // must change together.
        energy_amount = sharedPreferences.getInt("energy_skip",0);

        settings = getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        // Sound defaults to on when no setting has been saved yet.
        is_sound_on = settings.getBoolean("is_sound_on",true);

        coinsLeftText = findViewById(R.id.coinsLeftText);
        coinsLeftText.setText(String.valueOf(coins_total));
        hintsLeft = findViewById(R.id.hintsLeft);
        energyLeft = findViewById(R.id.energyLeft);

       findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        hintsLeft.setText(String.valueOf(hints_amount));
        energyLeft.setText(String.valueOf(energy_amount));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        customView = inflater.inflate(R.layout.custom_pop_up_window, null);
        myDialog = new Dialog(this);
        hintDialog = new Dialog(this);
        energyDialog = new Dialog(this);
        coinsDialog = new Dialog(this);
        hintDialog.setContentView(R.layout.custom_pop_up_hint);
        assert hintDialog.getWindow()!= null;
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        hintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        energyDialog.setContentView(R.layout.custom_pop_up_energy);
        assert energyDialog.getWindow()!= null;
        energyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        coinsDialog.setContentView(R.layout.custom_pop_up_coins);
        assert coinsDialog.getWindow()!= null;
        coinsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.setContentView(R.layout.custom_pop_up_window);
        assert myDialog.getWindow()!= null;
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // SCREEN_ID tells which screen opened this one, so back can return there
        extras = getIntent().getExtras();
        assert extras != null;
        // getInt returns 0 when SCREEN_ID is absent, which sends back navigation to the default
        // case, StartActivity.
        screenId = extras.getInt("SCREEN_ID");
    }

    public void onClickMoreCoins(View v) {
        if(is_sound_on){
            // sp is built in onResume; this plays at 0.3 volume on both channels, priority 1, no
            // loop, normal rate.
            sp.play(click_sound,0.3F,0.3F,1,0,1.0f);
        }

    }

    public void onClickGetHint(View v) {
        if(is_sound_on){
            sp.play(click_sound,0.3F,0.3F,1,0,1.0f);
        }

        // Price table: item1 15 coins for 1 hint, item2 50 for 5, item3 70 for 10; item4 65 for 1
        // energy skip, item5 145 for 3, item6 255 for 6.
        int id = v.getId();
        if (id == R.id.item1) {
            coinsSpend(15, 1, R.id.item1, 1);
        } else if (id == R.id.item2) {
            coinsSpend(50, 5, R.id.item2, 1);
        } else if (id == R.id.item3) {
            coinsSpend(70, 10, R.id.item2, 1);
        } else if (id == R.id.item4) {
            coinsSpend(65, 1, R.id.item3, 2);
        } else if (id == R.id.item5) {
            coinsSpend(145, 3, R.id.item4, 2);
        } else if (id == R.id.item6) {
            coinsSpend(255, 6, R.id.item5, 2);
        }

    }

    // item_type 1 buys hints, 2 buys energy skips
    private void coinsSpend(int coins_req, int item_amount, int id, int item_type) {

        // Equal is enough: with 15 coins, item1 leaves 0. With 100 coins, item2 leaves 50 and adds
        // 5 hints.
        if (coins_total >= coins_req) {

            int temp = coins_total - coins_req;
            coins_total = temp;
            coinsLeftText.setText(String.valueOf(temp));
            // Coins and the bought item are saved in separate apply calls, each written in the
            // background.
            sharedPreferences.edit()
                    .putInt("coins_total",coins_total)
                    .apply();

            switch (item_type) {
                case 1:

                    hints_amount += item_amount;
                    sharedPreferences.edit().putInt("hints_amount",hints_amount).apply();
                    hintsLeft.setText(String.valueOf(hints_amount));
                    hintDialog.show();

                    TextView dialogHintText = hintDialog.findViewById(R.id.dialogHintsText);
                    // Shows e.g. "+5 " followed by the localized available string.
                    dialogHintText.setText("+" + item_amount + " " +  getResources().getString(R.string.available));

                    // The no-argument Handler posts to this thread's looper, here the main thread,
                    // and closes the popup after 1500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintDialog.dismiss();
                        }
                    }, 1500);
                    break;
                case 2:
                    energy_amount += item_amount;
                    sharedPreferences.edit().putInt("energy_skip",energy_amount).apply();
                    energyLeft.setText(String.valueOf(energy_amount));
                    energyDialog.show();

                    TextView dialogEnergyText = energyDialog.findViewById(R.id.dialogEnergyText);
                    dialogEnergyText.setText("+" + item_amount + " " + getResources().getString(R.string.available));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            energyDialog.dismiss();
                        }
                    }, 1500);
                    break;
            }
        } else {
            // Nothing is deducted; the popup stays open until its OK button calls onClickOk.
            myDialog.show();

        }
    }

    public void onClickOk(View v){
        if(is_sound_on){
            sp.play(click_sound,0.3F,0.3F,1,0,1.0f);
        }
        myDialog.dismiss();
    }

    public void onClickBack(View v) {
        // Disable the tapped view first so a second tap during the transition is ignored.
        v.setClickable(false);
        if(is_sound_on){
            sp.play(click_sound,0.3F,0.3F,1,0,1.0f);
        }
        if (!is_back_pressed) {
            // Shop buttons are locked so no purchase can run while the screen is leaving.
            blockAllClicks();
            Intent intent;
            switch (screenId) {
                case 1:
                    v.setClickable(false);
                    // goToPitchScreen sets is_back_pressed itself and finishes only after its 2 s
                    // animation.
                    goToPitchScreen();
                    break;
                case 2:
                    intent = new Intent(this, QuizFourOne.class);
                    // The extras this screen received, SCREEN_ID included, are forwarded unchanged
                    // to the quiz screen.
                    intent.putExtras(extras);
                    is_back_pressed = true;
                    startActivity(intent);
                    finish();
                    break;
                case 3:
                    intent = new Intent(this, QuizCareerClubs.class);
                    intent.putExtras(extras);
                    is_back_pressed = true;
                    startActivity(intent);
                    finish();
                    break;
                default:
                    intent = new Intent(this, StartActivity.class);
                    is_back_pressed = true;
                    startActivity(intent);
                    finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Unlike onClickBack, only case 1 is guarded by is_back_pressed, through goToPitchScreen.
        blockAllClicks();
        switch (screenId) {
            case 1:
                goToPitchScreen();
                break;
            case 2:
                intent = new Intent(this, QuizFourOne.class);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
                break;
            case 3:
                intent = new Intent(this, QuizCareerClubs.class);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
                break;
            default:
                intent = new Intent(this, StartActivity.class);
                startActivity(intent);
                finish();
        }
    }

    public void goToPitchScreen() {

        // Repeated calls within the 2 s delay do nothing because the flag is set before anything
        // starts.
        if (!is_back_pressed) {
            is_back_pressed = true;
            final ConstraintLayout quoteScreen = findViewById(R.id.quoteScreen);
            quoteScreen.setEnabled(false);
            quoteScreen.setVisibility(View.VISIBLE);
            // The overlay fades in over the shop; setEnabled(false) alone does not stop it from
            // taking touches.
            quoteScreen.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward));

            LinearLayout rotate = findViewById(R.id.ballToRotate);
            Animation rotateAnimation = AnimationUtils.loadAnimation(ExchangeCoins.this, R.anim.anim_rotation);
            // fillAfter keeps the ball at its final rotation once the animation ends.
            rotateAnimation.setFillAfter(true);
            rotate.setAnimation(rotateAnimation);

            ProgressBar progressBar = findViewById(R.id.activeProgress);
            ProgressBarLoadingAnimation anim = new ProgressBarLoadingAnimation(progressBar, 0, 100);
            // The 2000 ms duration matches the delay below, so the bar finishes as PitchScreen
            // starts.
            anim.setDuration(2000);
            progressBar.startAnimation(anim);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // PitchScreen is started with no extras.
                    Intent intent = new Intent(getApplicationContext(), PitchScreen.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }

    public void blockAllClicks() {
        // btnMoreCoins is included even though its handler only plays a sound.
        findViewById(R.id.btnMoreCoins).setClickable(false);
        findViewById(R.id.item1).setClickable(false);
        findViewById(R.id.item2).setClickable(false);
        findViewById(R.id.item3).setClickable(false);
        findViewById(R.id.item4).setClickable(false);
        findViewById(R.id.item5).setClickable(false);
        findViewById(R.id.item6).setClickable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sp != null) {
            // Releasing frees the pool's native resources; nulling it stops onDestroy from
            // releasing it again.
            sp.release();
            sp = null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh pool is built on each resume because onPause released the previous one.
        sp = new SoundPool.Builder()
                .setMaxStreams(16)
                .build();

        // Sound ids belong to one pool, so click_sound must be reloaded with every new pool.
        click_sound = sp.load(this, R.raw.click_low, 1);
    }

    // ignore the system font size so layouts keep their fixed text size
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // The configuration is copied so the base context's own resources stay unchanged.
        Configuration overrideConfiguration = new Configuration(newBase.getResources().getConfiguration());
        overrideConfiguration.fontScale = 1.0f;
        applyOverrideConfiguration(overrideConfiguration);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Normally already null after onPause; the check keeps this from releasing the pool twice.
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }
}
