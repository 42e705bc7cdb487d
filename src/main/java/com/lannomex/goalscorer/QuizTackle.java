/*
 * Runs a timed "who is this player" quiz for one tackle. onCreate picks three distinct photo
 * numbers from 1 to 326 and loads four names for each from DatabaseAccess into variants. It then
 * shows round 1 through fillVariants, which shuffles the names onto four buttons and records which
 * button holds the name at index 0. checkIfCorrect either advances roundId after delays or, on a
 * wrong answer, stores a punishment time in "quiz_grid" and returns to PitchScreen. Finishing
 * every round stores -2 and sets is_completed, so onStop does not also store a punishment; a back
 * press stores one and returns after a 2 s animation.
 */
package com.lannomex.goalscorer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuizTackle extends Activity {
    TextView remainEnergyText;
    ConstraintLayout mainPhoto;
    /**
     * The four answer buttons; button number n (as passed to checkIfCorrect) is index n - 1.
     */
    Button varBtn [];
    /**
     * One row of four names per round, filled by queryQuizWhoIs; fillVariants treats index 0 of
     * each row as the correct name.
     */
    String variants [][];
    /**
     * Scratch list for onClickHint: the 1-based numbers of the three wrong buttons, shuffled so
     * two can be hidden at random.
     */
    ArrayList<Integer> listHint = new ArrayList<>();
    Bundle extras;
    int roundId;
    int remainHints;
    int remainEnergy;
    TextView remainHintsText;
    TextView roundIco[];
    SharedPreferences sharedPreferences, settings;
    int correctAnswer[];
    /**
     * 0-based index into varBtn of the button showing the correct name for the current round,
     * rewritten by each fillVariants call.
     */
    int correctAnswerId;
    int amountQuestions;
    int resIdPhoto;
    boolean is_sound_on;
    int click_sound;
    int win_sound;
    int wrong_sound;
    SoundPool sp;
    /**
     * The three photo numbers; round r (1-based) shows randomIds.get(r - 1).
     */
    ArrayList<Integer> randomIds = new ArrayList<>();
    private AdView adView;
    ConstraintLayout adContainerView;
    /**
     * Set by the first back press; the delayed answer callbacks check it so they do not advance or
     * navigate once the back-press exit is under way.
     */
    boolean is_back_pressed = false;
    /**
     * Each branch of the level check in onCreate overwrites this value.
     */
    long punishDuration = 70000;
    /**
     * Set only by fillVariants when every round is answered; onStop stores a punishment whenever
     * it is still false.
     */
    boolean is_completed = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_quiz_tackle);

        extras = getIntent().getExtras();

        sharedPreferences = getSharedPreferences("quiz_grid", Context.MODE_PRIVATE);
        settings = getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        is_sound_on = settings.getBoolean("is_sound_on", true);

        // The completion listener is empty, so the banner below starts loading without waiting for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        //AdMob
        adContainerView = findViewById(R.id.bannerWrapper);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.tackle_banner));
        adContainerView.addView(adView);
        loadBanner();

        Random rand = new Random();
        // nextInt(326) gives 0 to 325, so photo numbers run from 1 to 326; the helper calls use
        // end 327 exclusive for the same range.
        int randomPhoto1 = rand.nextInt(326) + 1;
        int randomPhoto2 = nextIntInRangeButExclude(1, 327, randomPhoto1);
        int randomPhoto3 = nextIntInRangeButExclude(1, 327, randomPhoto1, randomPhoto2);
        randomIds.add(randomPhoto1);
        randomIds.add(randomPhoto2);
        randomIds.add(randomPhoto3);

        variants = new String[3][];

        Log.d("RANDOM IDS: ", String.valueOf(randomIds.get(0)) + " || " + String.valueOf(randomIds.get(roundId)));

        
        roundIco = new TextView[3];
        roundIco[0] = findViewById(R.id.round1);
        roundIco[1] = findViewById(R.id.round2);
        roundIco[2] = findViewById(R.id.round3);
        TextView quizLevel = findViewById(R.id.quizLevel);

        // The level checks use contains, so they test "1" before "2"; a missing extra defaults to
        // "0" and falls through to level 3. Example: "2" gives two questions, hides the third
        // round icon and a punishment of 180 000 ms.
        if (extras.getString("TACKLE_LEVEL", "0").contains("1")) {
            amountQuestions = 1;
            // punishDuration is the punishment length in milliseconds that gets added to the current
            // time when the quiz is failed or left.
            punishDuration = 90_000;
            roundIco[1].setVisibility(View.GONE);
            roundIco[2].setVisibility(View.GONE);
            quizLevel.setText("1");
        } else if (extras.getString("TACKLE_LEVEL", "0").contains("2")) {
            amountQuestions = 2;
            punishDuration = 180_000;
            roundIco[2].setVisibility(View.GONE);
            quizLevel.setText("2");
        } else {
            amountQuestions = 3;
            punishDuration = 360_000;
            quizLevel.setText("3");
        }

        // All three rounds are loaded whatever the level, and before fillVariants, which reads
        // variants[round_id - 1].
        queryQuizWhoIs(1, randomPhoto1);
        queryQuizWhoIs(2, randomPhoto2);
        queryQuizWhoIs(3, randomPhoto3);

        varBtn = new Button[4];
        varBtn[0] = findViewById(R.id.varBtn1);
        varBtn[1] = findViewById(R.id.varBtn2);
        varBtn[2] = findViewById(R.id.varBtn3);
        varBtn[3] = findViewById(R.id.varBtn4);

        remainHints = sharedPreferences.getInt("hints_amount", 0);
        remainHintsText = findViewById(R.id.remainHintsTextTackle);
        remainHintsText.setText(String.valueOf(remainHints));

        // roundId is 1-based; fillVariants and the round icons index with roundId - 1.
        roundId = 1;

        mainPhoto = findViewById(R.id.mainPhoto);

        fillVariants(roundId);

        int current_game = extras.getInt("CURRENT_GAME");

        // A missing CURRENT_GAME extra reads as 0 and gets the first background; 11 to 25 gives
        // the second, above 25 the third.
        if (current_game <= 10) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_1);
        } else if (current_game <= 25) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_2);
        } else if (current_game > 25) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_3);
        }

    }

    /**
     * Builds an anchored adaptive banner sized by getAdSize and starts loading it into the view
     * added in onCreate.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad into the ad view.
        adView.loadAd(adRequest);
    }

    /**
     * The ad width is in dp, got by dividing pixels by density. Example: 1080 px at density 3.0
     * gives 360 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Bound to the four buttons from the layout. The tapped button is disabled, and then every
     * button is made unclickable, so only one answer counts per round until fillVariants calls
     * unblockAllVariants.
     */
    public void onClickVariant(View view) {
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
        }

        switch (view.getId()) {
            case R.id.varBtn1:
                varBtn[0].setEnabled(false);
                varBtn[0].setTextColor(Color.parseColor("#ffffff"));
                checkIfCorrect(1);
                break;
            case R.id.varBtn2:
                varBtn[1].setEnabled(false);
                varBtn[1].setTextColor(Color.parseColor("#ffffff"));
                checkIfCorrect(2);
                break;
            case R.id.varBtn3:
                varBtn[2].setEnabled(false);
                varBtn[2].setTextColor(Color.parseColor("#ffffff"));
                checkIfCorrect(3);
                break;
            case R.id.varBtn4:
                varBtn[3].setEnabled(false);
                varBtn[3].setTextColor(Color.parseColor("#ffffff"));
                checkIfCorrect(4);
                break;
        }

        blockAllBtnVariants();
    }

    public void blockAllBtnVariants() {
        for (int i = 0; i < 4; i++) {
            varBtn[i].setClickable(false);
        }
    }

    /**
     * Undoes both the per-round blocking and any hint hiding, and restores the default background
     * and text colour before the next round's names are set.
     */
    public void unblockAllVariants() {
        for (int i = 0; i < 4; i++) {
            varBtn[i].setVisibility(View.VISIBLE);
            varBtn[i].setBackgroundResource(R.drawable.defender_rounded_);
            varBtn[i].setEnabled(true);
            varBtn[i].setTextColor(Color.parseColor("#001c41"));
            varBtn[i].setClickable(true);
        }
    }

    /**
     * answerId is 1-based and correctAnswerId is 0-based, hence the minus one. Example:
     * correctAnswerId 2 matches a tap on varBtn3 (answerId 3). Feedback shows after 500 ms, and
     * the next step follows 1000 ms later.
     */
    public void checkIfCorrect(final  int answerId) {
        Log.d("RANDOM FINAL:", " " + correctAnswerId+" ±± "+answerId);
        if (answerId - 1 == correctAnswerId) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    varBtn[answerId - 1].setTextColor(Color.parseColor("#ffffff"));
                    varBtn[answerId - 1].setBackgroundResource(R.drawable.defender_rounded_pressed_correct);
                    // onPause releases the pool and nulls sp, so a screen left within the
                    // 500 ms plays nothing.
                    if (is_sound_on && sp != null) {
                        sp.play(win_sound, 0.3f, 0.3f, 1, 0, 1f);
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // fillVariants ends the quiz once roundId passes amountQuestions, so
                            // the bound of 6 never limits play. After a back press its own exit
                            // alone stores the punishment and opens PitchScreen.
                            if (roundId < 6 && !is_back_pressed) {
                                roundId++;
                                fillVariants(roundId);
                            } else {
                                Log.d("IS_SS3: ", "Y!");
                            }
                        }
                    }, 1000);

                    // This runs before the inner delayed runnable increments roundId, so it
                    // colours the icon of the round just answered.
                    roundIco[roundId - 1].setBackgroundResource(R.drawable.circle_tackle_green);
                }
            }, 500);

        } else {
            // Wrong answer: after 500 ms the tapped button turns red and the correct one is
            // revealed; 1000 ms later the punishment is stored and PitchScreen opens.
            new Handler().postDelayed(() -> {
                //Show correct answer if user wrong
                    varBtn[answerId - 1].setTextColor(Color.parseColor("#ffffff"));
                    varBtn[answerId - 1].setBackgroundResource(R.drawable.defender_rounded_failure);

                    varBtn[correctAnswerId].setTextColor(Color.parseColor("#ffffff"));
                    varBtn[correctAnswerId].setBackgroundResource(R.drawable.defender_rounded_pressed_correct);
                    if (is_sound_on && sp != null) {
                        sp.play(wrong_sound, 0.3f, 0.3f, 1, 0, 1f);
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // A back press during the delay has stored the punishment and opens
                            // PitchScreen itself.
                            if (is_back_pressed) return;
                            Log.d("IS_SS2: ", "Y!");
                            // A wrong answer blocks this tackle until the current time plus
                            // punishDuration. Example: at level 1 that is 90 000 ms, so the block lasts
                            // 90 seconds.
                            sharedPreferences.edit().putLong("tackle_punish_" + extras.getString("TACKLE_ID"), (System.currentTimeMillis() + punishDuration)).apply();
                            Log.d("IS_NO_NO: ", "" + sharedPreferences.getLong("tackle_punish_" + extras.getString("TACKLE_ID"), 0));

                            Intent intent = new Intent(QuizTackle.this, PitchScreen.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 1000);
                }, 500);
        }
    }

    /**
     * round_id is 1-based. Past amountQuestions it stores -2 as the tackle's punish value, marks
     * the quiz complete and leaves. Otherwise it resets the buttons, shows the photo for that
     * round and deals the four names in random order.
     */
    public void fillVariants(int round_id) {
        if (round_id > amountQuestions) {
            //Save punishment time for quiz to sharePreferences
            Log.d("IS_SS1: ", "Y!");
            sharedPreferences.edit().putLong("tackle_punish_" + extras.getString("TACKLE_ID"), -2).apply();
            is_completed = true;

            Intent intent = new Intent(QuizTackle.this, PitchScreen.class);
            startActivity(intent);
            finish();


        } else {
            unblockAllVariants();

            // The photo drawable is looked up by name as "p" followed by the photo number, for
            // example "p57"; getIdentifier returns 0 when no such drawable exists.
            resIdPhoto = this.getResources().getIdentifier("p" + randomIds.get(round_id - 1), "drawable", this.getPackageName());
            mainPhoto.setBackgroundResource(resIdPhoto);

            Log.d("RANDOM IDS2.25: ", correctAnswerId + "");
            List<Integer> randomQuestions = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                randomQuestions.add(i);
            }
            Collections.shuffle(randomQuestions);

            // Example: a shuffle of [2, 0, 3, 1] puts name 2 on button 1 and name 0 on button 2,
            // so correctAnswerId becomes 1.
            for (int i = 0; i < 4; i++) {
                varBtn[i].setText(variants[round_id - 1][randomQuestions.get(i)]);
                if (randomQuestions.get(i) == 0) {
                    correctAnswerId = i;
                    Log.d("RANDOM IDS3: ", i + "");
                }
            }
        }
    }

    /**
     * Costs 3 hints, saved at once under "hints_amount", and hides two of the three wrong buttons.
     * The hint button is then disabled, so it works once per screen. With fewer than 3 hints,
     * nothing happens.
     */
    public void onClickHint(View view) {

        if (remainHints >= 3) {

            remainHints -= 3;
            remainHintsText.setText(remainHints + "");
            sharedPreferences.edit().putInt("hints_amount", remainHints).apply();
            listHint.clear();

            for (int i = 0; i < 4; i++) {
                // listHint holds 1-based button numbers; correctAnswerId is the 0-based index
                // set by fillVariants.
                if (i != correctAnswerId) {
                    listHint.add(i + 1);
                }
            }


            Collections.shuffle(listHint);
            varBtn[listHint.get(0) - 1].setVisibility(View.INVISIBLE);
            varBtn[listHint.get(1) - 1].setVisibility(View.INVISIBLE);
            view.setEnabled(false);
        }
    }

    /**
     * c_round is 1-based and selects the variants row; only the first four names returned for the
     * photo are kept.
     */
    public void queryQuizWhoIs(int c_round, int photo_round) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        try {
            databaseAccess.open();

        } catch (Exception e) {
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(intent);
            this.finish();
        }
        String player_names [] = databaseAccess.queryQuizWhoIs(photo_round);
        variants[c_round - 1] = new String[]{player_names[0], player_names[1], player_names[2], player_names[3]};
        databaseAccess.close();
    }

    // Helper function which returns a random number in the range [startInclusive, endExclusive)
    // and guarantees not to return any of the exclusions
    // The range is traversed linearly looking for a non-excluded number. So your exclusions should not be too long.
    public static int nextIntInRangeButExclude(int startInclusive, int endExclusive, int... exclusions) {
        // The draw covers only as many values as remain after the exclusions; walking the sorted
        // exclusions shifts it past each one at or below it. Example: range 1 to 327 exclusive,
        // exclusions {5, 2}: a draw of 4 becomes 5, then 6; a draw of 1 stays 1. The exclusions
        // are assumed distinct and inside the range.
        int startingValue = new Random().nextInt(endExclusive - startInclusive - exclusions.length) + startInclusive;
        int currentValue = startingValue;

        // The skipping only works when exclusions are visited in ascending order
        int[] sortedExclusions = exclusions.clone();
        Arrays.sort(sortedExclusions);
        for (int i : sortedExclusions) {
            if (i > currentValue) {
                return currentValue;
            }
            else {
                currentValue++;
            }
        }
        return currentValue;
    }

    /**
     * Only the first press acts, and the default back handling is never called. The punishment is
     * stored at once, then a 2000 ms progress animation plays before PitchScreen opens.
     */
    @Override
    public void onBackPressed() {
        if (!is_back_pressed) {
            is_back_pressed = true;

            ConstraintLayout quoteScreen = findViewById(R.id.quoteScreen);
            quoteScreen.setVisibility(View.VISIBLE);
            quoteScreen.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.fade_in_reward));

            LinearLayout ballToRotate = findViewById(R.id.ballToRotate);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotation);
            animation.setFillAfter(true);
            ballToRotate.setAnimation(animation);

            ProgressBar progressBar = findViewById(R.id.activeProgress);
            sharedPreferences.edit().putLong("tackle_punish_" + extras.getString("TACKLE_ID"), (System.currentTimeMillis() + punishDuration)).apply();
            ProgressBarLoadingAnimation progress_finished = new ProgressBarLoadingAnimation(progressBar,0,100);
            progress_finished.setDuration(2000);
            progressBar.startAnimation(progress_finished);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(QuizTackle.this.getApplicationContext(), PitchScreen.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only logs; no quiz state is saved, so a recreated screen starts a new quiz with new
        // photos.
        Log.d("IS_COMPLETED: ", "3: " + is_completed);
    }

    /**
     * Any stop before completion, including leaving the app, stores now plus punishDuration.
     * commit writes synchronously, unlike the apply calls elsewhere. This also runs after the
     * wrong-answer and back-press exits, rewriting the value with a later time.
     */
    @Override
    protected void onStop() {

        super.onStop();
        Log.d("IS_COMPLETED: ", "1: " + is_completed);
        if (!is_completed) {
            Log.d("IS_COMPLETED: ", "2: " + is_completed);
            sharedPreferences.edit().putLong("tackle_punish_" + extras.getString("TACKLE_ID"), (System.currentTimeMillis() + punishDuration)).commit();
        }
    }

    /**
     * The pool is released here and rebuilt in onResume; the delayed callbacks test sp for null
     * because of this.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (sp != null) {
            sp.release();
            sp = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New sound IDs are loaded on every resume, since the previous pool and its IDs were
        // released in onPause.
        sp = new SoundPool.Builder()
                .setMaxStreams(16)
                .build();
        click_sound = sp.load(this, R.raw.click_low, 1);
        win_sound = sp.load(this, R.raw.win, 1);
        wrong_sound = sp.load(this, R.raw.wrong, 1);
    }

    /**
     * Forces a font scale of 1.0 so the system text-size setting does not resize this screen's
     * text.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1.0f;
        applyOverrideConfiguration(override);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }
}
