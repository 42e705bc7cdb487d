/*
 * Runs a prize screen where six face-down cards sit in six containers, and tapping one reveals a
 * shuffled coin prize, adds it to the stored coin total and records the intent's QUIZ_ID as
 * completed. The tapped card flips first and the other five flip in a timed cascade, then a popup
 * shows the prize. A rewarded ad starts loading in onCreate; if it loads, a button lets the player
 * watch it to be credited the same prize a second time. The flip and ad-reward paths share
 * coins_total and the quiz_grid preferences. The SoundPool sp exists only between onResume and
 * onPause, so the delayed sound calls test it for null. The back button and the system back action
 * both show a quote screen and leave for PitchScreen after two seconds.
 */
package com.lannomex.goalscorer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;

public class PrizeScreen extends FragmentActivity {

    /**
     * Sound ids returned by sp.load in onResume; an id is tied to the pool that loaded it, so all
     * five are reassigned whenever a new pool is built.
     */
    int win_sound;
    int click_sound;
    int flip_sound;
    int chosen_sound;
    int flip_all_sound;

    /**
     * Read once in onCreate from game_settings with a default of true; every sound call checks it.
     */
    boolean is_sound_on;

    Bundle extras;
    SoundPool sp;

    /**
     * Coin balance read from quiz_grid in onCreate; flipCard and the ad reward callback each add
     * to it and write it back under coins_total.
     */
    int coins_total;
    TextView coinsLeftText;
    SharedPreferences sharedPreferences;
    SharedPreferences settings;

    /**
     * Chooses the background in onCreate.
     */
    int current_game_id;
    /**
     * Numeric form of the QUIZ_ID extra, compared with 1 to 5 in flipCard, while completed_qids
     * stores the original string form.
     */
    int current_map_cell_id;

    /**
     * Six flip animator resources in each list, filled in onCreate in order.
     */
    ArrayList<Integer> animIn = new ArrayList<>();
    ArrayList<Integer> animOut = new ArrayList<>();

    /**
     * Starts with the six card containers in layout order; flipCard removes the tapped one so that
     * indices 0 to 4 name the five others.
     */
    ArrayList<FrameLayout> containersList = new ArrayList<>();
    /**
     * Six prize values as strings, shuffled once in onCreate; index 0 always goes to the tapped
     * card and indices 1 to 5 to the other cards in container order.
     */
    ArrayList<String> coinsPrizeAmount = new ArrayList<>();

    /**
     * Holds the six transactions that add the card fronts on a fresh start; it stays empty when
     * the activity is re-created.
     */
    ArrayList<FragmentTransaction> fgTransaction = new ArrayList<>();
    /**
     * is_back_pressed makes the leave sequence run at most once; is_ad_viewed is set only in the
     * ad reward callback and decides whether dismissal shows the doubled prize.
     */
    boolean is_back_pressed = false, is_ad_viewed = false;

    /**
     * The loaded rewarded ad, or null before loading finishes, after a failed load, and once the
     * ad has been shown.
     */
    RewardedAd mRewardedAd;
    int award_coins;
    String TAG = "ERROR TESTER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide Action Bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set Content View
        setContentView(R.layout.layout_prize_screen);
        // Loading starts before any card is tapped, and the double button is made visible only
        // from the load callback.
        MobileAds.initialize(this);
        createAndLoadAd();
        // Declare views
        coinsLeftText = findViewById(R.id.coinsLeftText);

        //add coins prizes
        coinsPrizeAmount.add("5");
        coinsPrizeAmount.add("10");
        coinsPrizeAmount.add("15");
        coinsPrizeAmount.add("25");
        coinsPrizeAmount.add("50");
        coinsPrizeAmount.add("100");

        //shuffle prizes
        Collections.shuffle(coinsPrizeAmount);

        // Get Coins and other settings
        sharedPreferences = getSharedPreferences("quiz_grid", MODE_PRIVATE);
        // A total of 0 is used when nothing has been saved yet.
        coins_total = sharedPreferences.getInt("coins_total", 0);

        settings = getSharedPreferences("game_settings", MODE_PRIVATE);
        is_sound_on = settings.getBoolean("is_sound_on", true);


        // Display coins left
        coinsLeftText.setText(String.valueOf(coins_total));

        // getExtras returns null when the intent carries no extras, and the next line then fails,
        // so the starting intent must supply CURRENT_GAME and QUIZ_ID.
        extras = getIntent().getExtras();
        current_game_id = extras.getInt("CURRENT_GAME");
        // QUIZ_ID arrives as a string and must parse as an integer, or parseInt throws
        // NumberFormatException.
        current_map_cell_id = Integer.parseInt(extras.getString("QUIZ_ID"));

        // The order here matters, because flipCard removes by index and expects container at 0,
        // container2 at 1 and so on up to container6 at 5.
        containersList.add(findViewById(R.id.container));
        containersList.add(findViewById(R.id.container2));
        containersList.add(findViewById(R.id.container3));
        containersList.add(findViewById(R.id.container4));
        containersList.add(findViewById(R.id.container5));
        containersList.add(findViewById(R.id.container6));

        //Check if the activity is new; a re-created one gets its cards back from the fragment manager
        if(savedInstanceState == null){

            // Each container gets its own transaction and CardFrontFragment; on re-creation the
            // fragment manager restores the attached fragments itself, and adding them again would
            // stack a second front on each card.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, new CardFrontFragment()).commit();
            fgTransaction.add(ft);
            FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
            ft2.add(R.id.container2, new CardFrontFragment()).commit();
            fgTransaction.add(ft2);
            FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
            ft3.add(R.id.container3, new CardFrontFragment()).commit();
            fgTransaction.add(ft3);
            FragmentTransaction ft4 = getSupportFragmentManager().beginTransaction();
            ft4.add(R.id.container4, new CardFrontFragment()).commit();
            fgTransaction.add(ft4);
            FragmentTransaction ft5 = getSupportFragmentManager().beginTransaction();
            ft5.add(R.id.container5, new CardFrontFragment()).commit();
            fgTransaction.add(ft5);
            FragmentTransaction ft6 = getSupportFragmentManager().beginTransaction();
            ft6.add(R.id.container6, new CardFrontFragment()).commit();
            fgTransaction.add(ft6);
        }

        // Set current background
        if (current_game_id <= 10) {
            // Game ids up to 10 use bg6, 11 to 25 use bg5 and anything higher uses bg8; for
            // example, game 12 fails the first test and passes the second, so it gets bg5.
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg6);
        }else if (current_game_id <= 25) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg5);
        }else if (current_game_id > 25) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg8);
        }


        animIn.add(R.animator.card_flip_right_in);
        animIn.add(R.animator.card_flip_right_in_1);
        animIn.add(R.animator.card_flip_right_in_2);
        animIn.add(R.animator.card_flip_right_in_3);
        animIn.add(R.animator.card_flip_right_in_4);
        animIn.add(R.animator.card_flip_right_in_5);

        animOut.add(R.animator.card_flip_right_out);
        animOut.add(R.animator.card_flip_right_out_1);
        animOut.add(R.animator.card_flip_right_out_2);
        animOut.add(R.animator.card_flip_right_out_3);
        animOut.add(R.animator.card_flip_right_out_4);
        animOut.add(R.animator.card_flip_right_out_5);
    }

    /**
     * Reveals the tapped card, credits its prize, then schedules the rest on the main thread: the
     * tapped card flips at 300 ms, the message and first other card at 1000 ms, the remaining
     * cards at 200 ms steps to 1800 ms, and the popup at 3000 ms. It expects containersList to
     * still hold all six containers.
     */
    private void flipCard(View view){

        // Check if chosen and change current container to list
        for (int c =0; c <6; c++) {
            // All six are disabled while the list still has six entries, so no further tap can
            // start another flip during the delayed animations.
            containersList.get(c).setClickable(false);
        }

        // Removal is by index, not by object; for example, tapping container3 removes index 2 and
        // leaves container, container2, container4, container5 and container6 at indices 0 to 4.
        int idchosen =  view.getId();
        if (idchosen == R.id.container){
            containersList.remove(0);
        }else if (idchosen == R.id.container2){
            containersList.remove(1);
        }else if(idchosen == R.id.container3){
            containersList.remove(2);
        }else if(idchosen == R.id.container4){
            containersList.remove(3);
        }else if(idchosen == R.id.container5){
            containersList.remove(4);
        }else if (idchosen == R.id.container6){
            containersList.remove(5);
        }

        /* When we first show the chosen card we add the chosen prize for the chosen card */
        new Handler().postDelayed(() -> getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                .replace(view.getId(), new CardBackFragment(coinsPrizeAmount.get(0), true)).commitAllowingStateLoss(), 300);

        // The prize is credited and saved at once, not when the animation ends; for example, a
        // total of 40 with "25" at index 0 becomes 65.
        coins_total = coins_total+Integer.parseInt(coinsPrizeAmount.get(0));
        coinsLeftText.setText(String.valueOf(coins_total));

        // Save to preferences
        sharedPreferences.edit().putInt("coins_total", coins_total).apply();

        // Record this cell as completed
        // completed_qids is a comma-joined list of QUIZ_ID strings. The first id is stored alone,
        // and later ids are appended as ",id", for example "3" and then "3,7".
        String previous_qids = sharedPreferences.getString("completed_qids", null);
        StringBuilder completed_qids_text = new StringBuilder();

        // A non-null list means an earlier completion exists, and only in that case can next_level
        // be set.
        if(previous_qids!=null){
            completed_qids_text.append(previous_qids).append(",").append(extras.getString("QUIZ_ID"));

            // next_level is set only for cells 1 to 5, and only when an earlier completion is
            // already stored, so the very first completion never sets it.
            if(current_map_cell_id == 1 || current_map_cell_id == 2 || current_map_cell_id == 3 || current_map_cell_id == 4 || current_map_cell_id == 5){
                sharedPreferences.edit().putBoolean("next_level", true).apply();
            }

        }else{
            completed_qids_text.append(extras.getString("QUIZ_ID"));
        }

        // The id is appended even when it is already present, so finishing cell 7 twice after cell
        // 3 stores "3,7,7".
        sharedPreferences.edit().putString("completed_qids", completed_qids_text.toString()).apply();

        /* Set reward message and prize */
        new Handler().postDelayed(() -> {
            // The same TextView is hidden again by the popup runnable at 3000 ms.
            TextView rewardMsgE = findViewById(R.id.textView9);
            rewardMsgE.setText(R.string.prize_great);
        }, 1000);

        // The tapped container is no longer in containersList, so these five replacements reach
        // only the untapped cards, in container order, and pass false for the plain back layout.
        new Handler().postDelayed(() -> getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                .replace(containersList.get(0).getId(), new CardBackFragment(coinsPrizeAmount.get(1), false)).commitAllowingStateLoss(), 1000);

        new Handler().postDelayed(() -> getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                .replace(containersList.get(1).getId(), new CardBackFragment(coinsPrizeAmount.get(2), false)).commitAllowingStateLoss(), 1200);

        new Handler().postDelayed(() -> getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                .replace(containersList.get(2).getId(), new CardBackFragment(coinsPrizeAmount.get(3), false)).commitAllowingStateLoss(), 1400);

        new Handler().postDelayed(() -> getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                .replace(containersList.get(3).getId(), new CardBackFragment(coinsPrizeAmount.get(4), false)).commitAllowingStateLoss(), 1600);

        new Handler().postDelayed(() -> getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                .replace(containersList.get(4).getId(), new CardBackFragment(coinsPrizeAmount.get(5), false)).commitAllowingStateLoss(), 1800);

        /* Show prize screen popUp */
        new Handler().postDelayed(() -> {
            // Hide some views
            findViewById(R.id.constraintLayout34).setVisibility(View.INVISIBLE);
            TextView rewardMsg = findViewById(R.id.textView9);
            rewardMsg.setVisibility(View.GONE);
            View relativeLayout = findViewById(R.id.constraintLayout33);
            relativeLayout.setVisibility(View.GONE);

            // Show some views
            ConstraintLayout prizeScreen = findViewById(R.id.prizeScreen);
            // The popup is shown after the last cascade flip, scheduled at 1800 ms, has been
            // committed.
            prizeScreen.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward);
            prizeScreen.startAnimation(fadeIn);

            findViewById(R.id.linearLayout21).setVisibility(View.VISIBLE);
            findViewById(R.id.prizePic).setVisibility(View.VISIBLE);
            findViewById(R.id.btnsWrapper).setVisibility(View.VISIBLE);

            // show prize reward
            TextView coinsRewardCorrect = findViewById(R.id.coinsRewardCorrect);
            // This shows the single prize. The doubled value is only written later, when the
            // rewarded ad is dismissed after its reward was earned.
            coinsRewardCorrect.setText(" +"+coinsPrizeAmount.get(0));

            // Play sound, unless onPause has released the pool
            if(is_sound_on && sp != null){
                sp.play(chosen_sound, 0.3F, 0.3F, 1, 0, 1);
            }
        }, 3000);

    }


    /**
     * Tap handler for a card container that plays the flip sound at 300 ms, when the tapped card
     * turns, and the flip-all sound at 1500 ms, during the cascade, then hands the view to
     * flipCard. Each delayed play checks sp because onPause may release the pool in between.
     */
    public void onClickFlip(View view) {

        if(is_sound_on){
            new Handler().postDelayed(() -> { if (sp != null) sp.play(flip_sound, 0.3F, 0.3F, 1, 0, 1); }, 300);
        }

        if(is_sound_on){
            new Handler().postDelayed(() -> { if (sp != null) sp.play(flip_all_sound, 0.3F, 0.3F, 1, 0, 1); }, 1500);
        }

        // Disable to Click
        findViewById(view.getId()).setClickable(false);
        flipCard(view);

    }

    /**
     * Leaves for PitchScreen at once; the prize was already credited in flipCard, so claiming adds
     * no coins.
     */
    public void onClickClaimReward(View view) {
        if(is_sound_on){
            sp.play(click_sound, 0.3F, 0.3F, 1, 0, 1);
        }
        blockAllClicks();
        startActivity(new Intent(this, PitchScreen.class));
        finish();
    }

    /**
     * Leaves through the quote screen, which fades in a rotating ball and fills a progress bar
     * from 0 to 100 over 2000 ms, and starts PitchScreen once those 2000 ms have passed.
     */
    public void onClickBack(View view) {
        if(is_sound_on){
            sp.play(click_sound, 0.3F, 0.3F, 1, 0, 1);

        }

        // The tapped view is disabled and is_back_pressed blocks a second run, so repeated taps
        // cannot schedule two PitchScreen launches.
        view.setClickable(false);
        if(!is_back_pressed) {
            is_back_pressed = true;

            // Show Quote and ball
            ConstraintLayout quoteScreen = findViewById(R.id.quoteScreen);
            quoteScreen.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward);
            quoteScreen.startAnimation(fadeIn);
            LinearLayout ballToRotate = findViewById(R.id.ballToRotate);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_rotation);
            // setFillAfter keeps the ball at its final rotation when the animation ends.
            anim.setFillAfter(true);
            ballToRotate.setAnimation(anim);

            // show progress bar
            ProgressBar progressBar = findViewById(R.id.activeProgress);
            // The 2000 ms duration matches the delay before PitchScreen is started.
            ProgressBarLoadingAnimation progressBarAnimation = new ProgressBarLoadingAnimation(progressBar,0,100);
            progressBarAnimation.setDuration(2000);
            progressBar.startAnimation(progressBarAnimation);

            // Start new activity
            new Handler().postDelayed(() -> {
                startActivity(new Intent(getApplicationContext(), PitchScreen.class));
                finish();
            }, 2000);
        }
    }

    /**
     * Replaces the system back action without calling super, so back never closes the activity
     * directly. It blocks the cards and runs the same leave sequence as onClickBack, and because
     * both share is_back_pressed the sequence runs at most once between them.
     */
    @Override
    public void onBackPressed() {
        blockAllClicks();

        if(!is_back_pressed) {
            is_back_pressed = true;

            // Show Quote and ball
            ConstraintLayout quoteScreen = findViewById(R.id.quoteScreen);
            quoteScreen.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward);
            quoteScreen.startAnimation(fadeIn);
            LinearLayout ballToRotate = findViewById(R.id.ballToRotate);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_rotation);
            anim.setFillAfter(true);
            ballToRotate.setAnimation(anim);

            // show progress bar
            ProgressBar progressBar = findViewById(R.id.activeProgress);
            ProgressBarLoadingAnimation progressBarAnimation = new ProgressBarLoadingAnimation(progressBar,0,100);
            progressBarAnimation.setDuration(2000);
            progressBar.startAnimation(progressBarAnimation);

            // Start new activity
            new Handler().postDelayed(() -> {
                startActivity(new Intent(getApplicationContext(), PitchScreen.class));
                finish();
            }, 2000);
        }

    }

    /**
     * Face-down card that stays in a container until flipCard replaces it with a CardBackFragment.
     */
    public static class CardFrontFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_card_front, container, false);
        }
    }

    /**
     * Face-up card showing a coin amount, using the chosen layout for the tapped card and the
     * plain back layout for the others.
     */
    public static class CardBackFragment extends Fragment{
        String coinsAmount;
        boolean chosen;
        /** The system re-creates this fragment with this constructor; the values come from the arguments. */
        public CardBackFragment() {
        }

        /**
         * The values go into the arguments bundle so they survive the fragment being rebuilt
         * through the empty constructor.
         */
        CardBackFragment(String coinsAmount, boolean chosen) {
            Bundle args = new Bundle();
            args.putString("coinsAmount", coinsAmount);
            args.putBoolean("chosen", chosen);
            setArguments(args);
        }
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // The fields are refreshed from the arguments each time the view is created;
            // requireArguments throws if the fragment was built without them.
            coinsAmount = requireArguments().getString("coinsAmount");
            chosen = requireArguments().getBoolean("chosen");
            View view = inflater.inflate(R.layout.fragment_card_back, container, false);

            // Check if chosen
            if(chosen){
                // Both layouts must contain coinsText, since the lookup below runs on whichever
                // view was inflated last; when chosen, the first inflated view is discarded.
                view = inflater.inflate(R.layout.fragment_card_back_chosen, container, false);
            }
            // Get coins amount text
            TextView text = view.findViewById(R.id.coinsText);
            text.setText(coinsAmount);

            return view;
        }
    }

    // Blocks clicks on cards when a win happen
    public void blockAllClicks(){

        // Containers are looked up by id rather than through containersList, which flipCard
        // shortens, so all six are covered.
        findViewById(R.id.container).setClickable(false);
        findViewById(R.id.container2).setClickable(false);
        findViewById(R.id.container3).setClickable(false);
        findViewById(R.id.container4).setClickable(false);
        findViewById(R.id.container5).setClickable(false);
        findViewById(R.id.container6).setClickable(false);
    }

    // Activity general methods
    @Override
    protected void onPause() {
        // Releasing the pool and setting sp to null whenever the activity leaves the foreground is
        // what the delayed sound runnables test for.
        super.onPause();

        // Release sound resources
        if(sp!=null)
        {
            sp.release();
            sp = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Initialize sound resources
        sp = new SoundPool.Builder().setMaxStreams(16).build();
        // A fresh pool with up to 16 streams is built on every resume because onPause released the
        // old one; SoundPool loads asynchronously, so a sound played right after this may not be
        // ready yet.
        click_sound = sp.load(this, R.raw.click_low, 1);
        win_sound = sp.load(this, R.raw.win, 1);
        flip_sound = sp.load(this, R.raw.flip_card, 1);
        chosen_sound = sp.load(this, R.raw.chosen_card, 1);
        flip_all_sound = sp.load(this, R.raw.flip_all, 1);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Copies the current configuration and forces fontScale to 1.0, so text in this activity
        // keeps its layout size whatever font size the system is set to.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1.0f;
        applyOverrideConfiguration(override);
    }

    //Loads an ad
    public void createAndLoadAd(){

        // Use an activity context to get the rewarded video instance.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the double_reward_video_ad string resource. A successful load
        // stores the ad, shows the double button and attaches the show callbacks; a failed load
        // clears mRewardedAd and leaves the button untouched.
        RewardedAd.load(this, getString(R.string.double_reward_video_ad),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // Ad successfully loaded.
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                        findViewById(R.id.btnDoubleReward).setVisibility(View.VISIBLE);
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "Ad was shown.");

                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                mRewardedAd = null;
                            }

                            // A failed show leaves mRewardedAd set, but the button was already
                            // hidden by onClickDoubleReward.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d(TAG, "Ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(TAG, "Ad was dismissed.");

                                // Show the doubled prize after a short delay, if the reward was
                                // earned; closing the ad early leaves the single prize shown.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The reward callback sets is_ad_viewed before the ad is
                                        // dismissed, so the label changes only when the reward was
                                        // earned, 700 ms after dismissal.
                                        if(!is_ad_viewed){
                                            return;
                                        }
                                        // show prize reward
                                        TextView coinsRewardCorrect = findViewById(R.id.coinsRewardCorrect);
                                        // Only the display doubles here, because the extra coins
                                        // were already added in the reward callback; for example,
                                        // a prize of "25" shows " +50".
                                        coinsRewardCorrect.setText(" +"+ Integer.valueOf(coinsPrizeAmount.get(0)) * 2);

                                        // Play sound
                                        if(is_sound_on && sp != null){
                                            sp.play(chosen_sound, 0.3F, 0.3F, 1, 0, 1);
                                        }
                                    }
                                }, 700);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Ad failed to load.
                        Log.d(TAG, loadAdError.getMessage());
                        // With the reference cleared, a later tap on the double button would only
                        // log that no ad is ready.
                        mRewardedAd = null;
                    }
                });
    }

    /**
     * Hides the button first, so it can be used once even when no ad is ready; a tap before
     * loading finishes only logs.
     */
    public void onClickDoubleReward (View view){

        // Reward un click
        findViewById(R.id.btnDoubleReward).setVisibility(View.GONE);

        // Show the ad.
        if (mRewardedAd != null) {
            // The reward callback adds the prize a second time, so a prize of 25 after a post-flip
            // total of 65 brings the total to 90, matching the " +50" shown after dismissal.
            mRewardedAd.show(PrizeScreen.this, rewardItem -> {
                // Handle the reward.
                coins_total = coins_total+Integer.parseInt(coinsPrizeAmount.get(0));
                coinsLeftText.setText(String.valueOf(coins_total));

                // Save to preferences
                sharedPreferences.edit().putInt("coins_total", coins_total).apply();

                is_ad_viewed = true;
                mRewardedAd = null;
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    // Destroy sound resources
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the pool only if onPause has not already released it.
        if(sp!=null)
        {
            sp.release();
            sp = null;
        }
    }

}
