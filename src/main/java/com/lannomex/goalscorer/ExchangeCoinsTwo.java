/*
 * Runs a shop screen where the player trades a stored coin balance for hints or energy skips,
 * earns 15 coins by watching a rewarded video, and can earn 30 coins once by opening the store
 * listing to rate the app. onCreate reads the balances from the "quiz_grid" preferences into
 * fields, and every change is written back under the same keys. A rewarded ad is requested at
 * start and again after each one is closed, and the More Coins button shows only while an ad is
 * ready. Leaving is routed by the SCREEN_ID extra, and is_back_pressed keeps a second exit from
 * starting.
 */
package com.lannomex.goalscorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class ExchangeCoinsTwo extends Activity {

    TextView coinsLeftText, hintsLeft, energyLeft;
    Dialog myDialog, hintDialog, energyDialog, coinsDialog;
    /**
     * In-memory copies of the three balances; each change is also saved under its preference key,
     * since onCreate reloads them from there.
     */
    int coins_total, hints_amount, energy_amount;
    SharedPreferences sharedPreferences, settings;
    /**
     * is_rated is loaded from "game_settings"; once it is saved as true, the rate button stays
     * hidden on later visits.
     */
    boolean is_sound_on, is_rated;
    /**
     * Replaced in onCreate by the launching intent's extras, which are passed on unchanged to the
     * quiz screen the player returns to.
     */
    Bundle extras = new Bundle();
    /**
     * Built in onResume and released and nulled in onPause, so it is non-null only while the
     * activity is resumed, which is when the click handlers run.
     */
    SoundPool sp;
    int click_sound;
    /**
     * is_ad_viewed is set by the reward callback and read by the dismissal callback, so the coins
     * popup shows only when the reward was earned.
     */
    boolean is_back_pressed = false, is_ad_viewed = false;
    /**
     * Holds a loaded ad only from onAdLoaded until it is shown or its reward is granted; null
     * means no ad is ready.
     */
    private RewardedAd mRewardedAd;
    String TAG = "ExchangeTag";
    /**
     * Picks the back destination: 1 is the pitch screen behind a loading animation, 2 and 3 are
     * quiz screens given the same extras, and any other value is the start screen.
     */
    int screenId;
    View customView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.layout_exchange_);
        // The SDK is initialized before the first ad request below.
        MobileAds.initialize(this);

        //load ad
        createAndLoadAd();

        //grab data from sharedPrefs
        sharedPreferences = getSharedPreferences("quiz_grid", Context.MODE_PRIVATE);
        // Each key defaults to 0 when it has never been written; the energy balance lives under
        // "energy_skip".
        coins_total = sharedPreferences.getInt("coins_total", 0);
        hints_amount = sharedPreferences.getInt("hints_amount", 0);
        energy_amount = sharedPreferences.getInt("energy_skip", 0);

        settings = getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        is_sound_on = settings.getBoolean("is_sound_on", true);
        is_rated = settings.getBoolean("is_rated", false);

        coinsLeftText = findViewById(R.id.coinsLeftText);
        coinsLeftText.setText(String.valueOf(coins_total));

        hintsLeft = findViewById(R.id.hintsLeft);
        energyLeft = findViewById(R.id.energyLeft);

        // The spinner stands in for the More Coins button until onAdLoaded swaps them.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        hintsLeft.setText(String.valueOf(hints_amount));
        energyLeft.setText(String.valueOf(energy_amount));

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        customView = inflater.inflate(R.layout.custom_pop_up_window, null);

        myDialog = new Dialog(this);
        hintDialog = new Dialog(this);
        energyDialog = new Dialog(this);
        coinsDialog = new Dialog(this);

        hintDialog.setContentView(R.layout.custom_pop_up_hint);
        hintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        energyDialog.setContentView(R.layout.custom_pop_up_energy);
        energyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        coinsDialog.setContentView(R.layout.custom_pop_up_coins);
        coinsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.setContentView(R.layout.custom_pop_up_window);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //grab extras for back button navigation
        extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle; a missing SCREEN_ID reads as 0 and routes back to the start screen.
        screenId = extras.getInt("SCREEN_ID");

        // The rate button is made visible at the end of onCreate only when the app is not yet
        // rated and a network is connected.
        ConstraintLayout layout = findViewById(R.id.btnRateApp);
        ProgressBar bar = findViewById(R.id.progressBarRate);

        layout.setOnClickListener(view -> {

            //play sound
            if(is_sound_on) {
                sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
            }

            //hide btn, show loading
            layout.setVisibility(View.GONE);
            bar.setVisibility(View.VISIBLE);

            //save needed info to prefs

            settings.edit().putBoolean("is_rated", true).apply();
            // The flag and the 30 coins are saved before the store opens, so the reward is kept
            // even if this activity is left in the background or closed.
            is_rated = true;
            coins_total += 30;
            sharedPreferences.edit().putInt("coins_total", coins_total).apply();

            //wait 5 secs for loading, then show popup & renew coins.
            new Handler().postDelayed(() -> {
                // Runs on the main thread 5000 ms after the tap; the shared coins dialog is given
                // "+30" for this reward.
                bar.setVisibility(View.GONE);
                coinsDialog.show();
                TextView energyText = coinsDialog.findViewById(R.id.dialogEnergyText);
                energyText.setText("+30");
                coinsLeftText.setText(String.valueOf(coins_total));
            }, 5000);

            //wait before dismissing, give time to see coins popup
            new Handler().postDelayed(() -> {
                // Half a second later the dialog closes and its text goes back to "+15", the
                // amount the ad-dismissal path shows it with, since that path never sets the text
                // itself.
                coinsDialog.dismiss();
                TextView energyText = coinsDialog.findViewById(R.id.dialogEnergyText);
                energyText.setText("+15");
            }, 5500);

            //redirect to the play store
            Uri uri = Uri.parse("market://details?id="+ getPackageName());
            // The market scheme opens the store app; when no activity handles it, the catch falls
            // back to the web address of the same listing.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store in its own task and keep it out of the history, so
            // returning lands back on this screen.
            goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
                });

        //look whether to display or not
        if(!is_rated && isNetworkAvailable())
            layout.setVisibility(View.VISIBLE);

    }

    /**
     * Requests a rewarded ad using the unit id from resources; results arrive asynchronously, and
     * each dismissal calls this method again, so a new ad is requested after every ad that is
     * closed.
     */
    public void createAndLoadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.more_coins_video_ad),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        // No retry is made here, so the spinner stays visible and the More Coins
                        // button is not shown until a later load succeeds.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                        findViewById(R.id.btnMoreCoins).setVisibility(View.VISIBLE);
                        findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);


                        // The callback is attached on load so it is in place before show can be
                        // called.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "Ad was shown.");
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG, "Ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(TAG, "Ad was dismissed.");
                                // Only a granted reward sets the flag, so closing the video early
                                // shows no popup; the flag is cleared so the next ad starts fresh.
                                if(is_ad_viewed){
                                    coinsDialog.show();
                                    new Handler().postDelayed(() ->  coinsDialog.dismiss(),1500);
                                    is_ad_viewed = false;
                                }
                                //load up again, for featured ad button
                                createAndLoadAd();

                                // The button is hidden and the spinner shown until the new load
                                // completes.
                                findViewById(R.id.btnMoreCoins).setVisibility(View.INVISIBLE);
                                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
    }

    /**
     * Plays the click, then shows the ready ad; if none is loaded the tap only logs.
     */
    public void onClickMoreCoins(View view) {
        //play sound
        if(is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }

        if (mRewardedAd != null) {
            //code for video
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Credits 15 coins, updates the label and saves at once, then flags
                    // is_ad_viewed so the dismissal callback shows the coins popup.
                    coins_total += 15;
                    coinsLeftText.setText(String.valueOf(coins_total));
                    sharedPreferences.edit().putInt("coins_total", coins_total).apply();
                    is_ad_viewed = true;
                    mRewardedAd = null;
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }

    }

    /**
     * Items 1 to 3 buy 1, 5 or 10 hints for 15, 50 or 70 coins; items 4 to 6 buy 1, 3 or 6 energy
     * skips for 65, 145 or 255 coins.
     */
    public void onClickGetHint(View view) {
        //play sound
        if(is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }

        //check id and go! :)
        switch(view.getId()){
            case R.id.item1:
                coinsSpend(15, 1, R.id.item1, 1);
                break;
            case R.id.item2:
                coinsSpend(50, 5, R.id.item2, 1);
                break;
            case R.id.item3:
                coinsSpend(70, 10, R.id.item2, 1);
                break;
            case R.id.item4:
                coinsSpend(65, 1, R.id.item3, 2);
                break;
            case R.id.item5:
                coinsSpend(145, 3, R.id.item4, 2);
                break;
            case R.id.item6:
                coinsSpend(255, 6, R.id.item5, 2);
                break;
        }
    }

    ///pass the item amount
    private void coinsSpend(int coins_req, int item_amount, int btnId, int item_type){
        //if has enough coins
        if(coins_total >= coins_req){
            //remove coins from total
            coins_total = coins_total - coins_req;
            // Example: with 100 coins, item2 costs 50 and leaves 50, and hints rise by 5; with 40
            // coins the same tap changes nothing and opens the shortage dialog instead.
            coinsLeftText.setText(String.valueOf(coins_total));

            //save info in prefs
            sharedPreferences.edit().putInt("coins_total", coins_total).apply();

            //type 1 - hint, and 2 - energy refill
            if(item_type == 1){
                //calculate hints
                hints_amount = hints_amount + item_amount;
                // Saved right away so the quiz screens see the new count without waiting for this
                // screen to close.
                sharedPreferences.edit().putInt("hints_amount", hints_amount).apply();
                hintsLeft.setText(String.valueOf(hints_amount));

                //show hint item bought
                hintDialog.show();
                // The text is set after show, so the dialog's content view is already in place
                // when its TextView is looked up.
                TextView hintText = hintDialog.findViewById(R.id.dialogHintsText);
                hintText.setText("+" + item_amount + " " + getResources().getString(R.string.available));
                //delay so that it won't be so fast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the purchase popup 1500 ms after it appears.
                        hintDialog.dismiss();
                    }
                },1500);

            } else if(item_type == 2){

                //calculate energy refill
                energy_amount = energy_amount + item_amount;
                sharedPreferences.edit().putInt("energy_skip", energy_amount).apply();
                energyLeft.setText(String.valueOf(energy_amount));

                //show energy item bought
                energyDialog.show();
                TextView energyText = energyDialog.findViewById(R.id.dialogEnergyText);
                energyText.setText("+" + item_amount + " " + getResources().getString(R.string.available));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        energyDialog.dismiss();
                    }
                },1500);
            }

        }else{//not enough coins to buy the item
            // The shortage dialog stays open until onClickOk dismisses it.
            myDialog.show();
        }


    }

    public void onClickOk(View view) {
        //play sound
        if(is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }
        myDialog.dismiss();
    }

    /**
     * Disables the tapped view first, then leaves once by screenId; case 1 hands off to
     * goToPitchScreen, which sets the guard and leaves after its animation, while the other cases
     * set the guard and leave at once.
     */
    public void onClickBack(View view) {
        view.setClickable(false);

        //play sound
        if(is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }

        // A second tap after an exit has begun only plays the sound.
        if(is_back_pressed){
            return;
        }
        //block all else clicks
        blockAllClicks();

        // Stays null for case 1, so the shared start-and-finish below is skipped there.
        Intent intent = null;
        switch(screenId){
            case 1:
                view.setClickable(false);
                goToPitchScreen();
                break;
            case 2:
                intent = new Intent(this, QuizFourOne.class);
                intent.putExtras(extras);
                break;
            case 3:
                intent = new Intent(this, QuizCareerClubs.class);
                intent.putExtras(extras);
                break;
            default:
                intent = new Intent(this, StartActivity.class);
                break;
        }

        if(intent != null){
            is_back_pressed = true;
            startActivity(intent);
            finish();
        }

    }

    /**
     * Same routing as onClickBack, with the same is_back_pressed guard. Case 1 is also guarded
     * inside goToPitchScreen.
     */
    @Override
    public void onBackPressed() {

        if(is_back_pressed){
            return;
        }
        //block all else clicks
        blockAllClicks();

        Intent intent = null;
        switch(screenId){
            case 1:
                goToPitchScreen();
                break;
            case 2:
                intent = new Intent(this, QuizFourOne.class);
                intent.putExtras(extras);
                break;
            case 3:
                intent = new Intent(this, QuizCareerClubs.class);
                intent.putExtras(extras);
                break;
            default:
                intent = new Intent(this, StartActivity.class);
                break;
        }

        if(intent != null){
            is_back_pressed = true;
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows the quote overlay with a fade, spins the ball, and fills the progress bar from 0 to
     * 100 over 2000 ms; after the same 2000 ms it starts PitchScreen and finishes, so the bar is
     * full when the screen changes.
     */
    public void goToPitchScreen(){
        //if not pressing the button multiple times
        if(!is_back_pressed){
            // Setting the guard here blocks both back paths from starting the animation a second
            // time.
            is_back_pressed = true;

            //show loading screen
            ConstraintLayout layout = findViewById(R.id.quoteScreen);
            layout.setEnabled(false);
            layout.setVisibility(View.VISIBLE);
            //fade the quote in
            layout.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.fade_in_reward));

            //assign custom animation to ball
            LinearLayout ball = findViewById(R.id.ballToRotate);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.anim_rotation);
            // fillAfter keeps the ball in its final rotated position when the animation ends.
            rotation.setFillAfter(true);
            ball.setAnimation(rotation);

            ProgressBar progress = findViewById(R.id.activeProgress);
            ProgressBarLoadingAnimation anim =
                    new ProgressBarLoadingAnimation(progress, 0, 100);
            anim.setDuration(2000);
            progress.startAnimation(anim);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //go to next screen
                    Intent intent = new Intent(getApplicationContext(), PitchScreen.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);

        }

    }

    /**
     * Disables the ad button and all six shop items so no purchase or ad can start while the
     * screen is exiting.
     */
    public void blockAllClicks(){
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
            // Releasing here frees the audio resources whenever the screen loses focus; onResume
            // builds a new pool.
            sp.release();
            sp = null;
        }
    }

    //used to load soundPool
    @Override
    protected void onResume() {
        super.onResume();
        // A new pool is built on each resume; SoundPool loads asynchronously, so a tap made just
        // after resuming may play nothing.
        sp = new SoundPool.Builder().setMaxStreams(16).build();
        click_sound = sp.load(this, R.raw.click_low, 1);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Configuration overrideConfiguration = new Configuration(newBase.getResources().getConfiguration());
        // Fixing fontScale at 1.0 keeps the system font-size setting from enlarging text in this
        // screen's layouts.
        overrideConfiguration.fontScale = 1.0f;
        applyOverrideConfiguration(overrideConfiguration);
    }

    //onDestroy release SoundPool
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Usually already null after onPause; the check prevents a second release.
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }

    /**
     * True only when an active network exists and reports itself connected; it is checked once, in
     * onCreate.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
