/*
 * Runs one timed four-choice question for a map cell and then returns to PitchScreen. onCreate
 * reads counters from the "quiz_grid" preferences, shuffles the answer order, fills the buttons
 * from a database row and starts a 15 s countdown. An answer tap, the timer running out (graded as
 * answer 0), the first back press or leaving the screen ends the quiz, and each appends the cell's
 * QUIZ_ID to the comma-separated completed_qids string. is_back_pressed records that the quiz has
 * ended, so later back presses do nothing and onStop does not write QUIZ_ID again. The SoundPool
 * exists only between onResume and onPause.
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.Collections;

/**
 * One instance handles one question; nothing here survives a restart, because onStop finishes the
 * activity.
 */
public class QuizGoalChance extends Activity {

    SharedPreferences sharedPref;
    SharedPreferences settings;

    TextView questionText;
    TextView textGoal;
    TextView totalGoalsText;
    TextView timerN;
    TextView hintsRemainText;

    int quiz_id;
    Dialog dialog;
    ProgressBar timerProgress;

    /**
     * Step count for timerProgress, advanced once per timer tick and reset to 0 when the quiz is
     * graded.
     */
    int progress = 0;
    /**
     * Length of the first countdown in milliseconds; startTimer reads it only once, from onCreate.
     */
    int maxTime = 15000;

    /**
     * 1-based button position (1..4) showing quiz_row[1], the right answer.
     */
    int correctAnswerId;
    Button[] variantsPile;

    long currentTime;

    /**
     * Shuffled permutation of 1..4; the value at index a is the quiz_row column shown on button
     * a+1.
     */
    ArrayList<Integer> orderAnswers = new ArrayList<>();

    CountDownTimer countDownTimer;
    /**
     * Set by the first answer, by timeout grading or by the first back press.
     */
    boolean is_back_pressed = false;
    boolean is_timer_running = false;
    boolean is_timer_running2 = false;

    ProgressBar pbHorizontal;


    /**
     * Null outside the onResume..onPause window, so delayed playback checks it before use.
     */
    SoundPool sp;
    boolean is_sound_on;
    int click_sound;
    int win_sound;
    int goal_sound;
    int miss_sound;

    /**
     * wrongAnswer1 and wrongAnswer2 are the button positions of quiz_row columns 2 and 3, the two
     * answers 50/50 removes; game_goals counts goals in the current game, goals_total counts goals
     * across all games.
     */
    int hints_amount, goals_total, wrongAnswer1, wrongAnswer2,game_goals;
    Bundle extras;
    int current_game_id;
    int current_map_cell_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_quiz_goal_chance);


        //FILL LAYOUT WITH DATA
        sharedPref = getSharedPreferences("quiz_grid", Context.MODE_PRIVATE);
        // Defaults apply when the preferences have never been written: quiz 1, zero goals, zero
        // hints.
        quiz_id = sharedPref.getInt("quiz_id", 1);
        goals_total = sharedPref.getInt("total_goals",0);
        hints_amount = sharedPref.getInt("hints_amount",0);
        game_goals = sharedPref.getInt("game_goals",0);

        settings = getSharedPreferences("game_settings", MODE_PRIVATE);
        is_sound_on = settings.getBoolean("is_sound_on", true);

        Log.d("GAME GOALS0: ", game_goals + " || "  + sharedPref.getInt("game_goals",3));

        hintsRemainText = findViewById(R.id.remainHintsText);
        timerN = findViewById(R.id.timerN);
        timerProgress = findViewById(R.id.progressBar2);

        questionText = findViewById(R.id.questionText);
        textGoal = findViewById(R.id.textGoal);
        totalGoalsText = findViewById(R.id.textView3);

        // The launching intent must carry an int CURRENT_GAME and a QUIZ_ID string holding a whole
        // number; parseInt throws NumberFormatException on anything else.
        extras =  getIntent().getExtras();
        current_game_id = extras.getInt("CURRENT_GAME");
        current_map_cell_id = Integer.parseInt(extras.getString("QUIZ_ID"));

        // ASSIGN VARIANTS TO BUTTONS
        variantsPile = new Button[4];
        variantsPile[0] = findViewById(R.id.btnVar1);
        variantsPile[1] = findViewById(R.id.btnVar2);
        variantsPile[2] = findViewById(R.id.btnVar3);
        variantsPile[3] = findViewById(R.id.btnVar4);

        // SHUFFLE ANSWER ORDER
        orderAnswers.add(1);
        orderAnswers.add(2);
        orderAnswers.add(3);
        orderAnswers.add(4);

        // Must happen before queryQuizData, which indexes quiz_row by this order.
        Collections.shuffle(orderAnswers);

        // Example: for the order [3,1,4,2], value 1 sits at index 1, so correctAnswerId is 2; the
        // two loops below give wrongAnswer1 = 4 (value 2 at index 3) and wrongAnswer2 = 1 (value 3
        // at index 0).
        for (int a = 0; a < 4; a++) {
            if (orderAnswers.get(a) == 1) correctAnswerId = a + 1;
        }

        for (int a = 0; a < 4; a++) {
            if (orderAnswers.get(a) == 2) wrongAnswer1 = a + 1;
        }

        for (int a = 0; a < 4; a++) {
            if (orderAnswers.get(a) == 3) wrongAnswer2 = a + 1;
        }

        hintsRemainText.setText(String.valueOf(hints_amount));

        // Loads the question and answers for this game and map cell.
        queryQuizData(current_game_id, current_map_cell_id);

        // Starts the timer when the screen is created, so time runs while the view is still being
        // set up.
        startTimer();

        // The dialog is built once and reused by both hints whenever the player has too few hints.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_pop_up_window);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text = dialog.findViewById(R.id.textDialog);
        text.setText(R.string.not_enough_hints);

        pbHorizontal = findViewById(R.id.activeProgress);

        // Chooses the background by game id: up to 10 uses the first image, 11 to 25 the second,
        // above 25 the third.
        if(current_game_id <= 10){
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_1);
        }
        else if(current_game_id <= 25){
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_2);
        }
        else if(current_game_id > 25){
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_3);
        }

        // Shows the stored total; after a goal, checkIfCorrect shows goals_total + 1 but leaves
        // the field unchanged.
        totalGoalsText.setText(String.valueOf(goals_total));
    }

    /**
     * Fills the question and answer texts from the row returned by DatabaseAccess. Index 0 holds
     * the row id, and indices 1 to 4 hold the answers, with 1 the right one.
     */
    private void queryQuizData(int current_id, int current_map_cell_id) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        try {
            databaseAccess.open();
        } catch (Exception e) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }

        String[] quiz_row = databaseAccess.queryQuizGoal(current_id, current_map_cell_id);

        // With the order [3,1,4,2], button 1 shows quiz_row[3] and button 2 shows quiz_row[1], the
        // right answer.
        variantsPile[0].setText(quiz_row[orderAnswers.get(0)]); //variant 1
        variantsPile[1].setText(quiz_row[orderAnswers.get(1)]); //variant 2
        variantsPile[2].setText(quiz_row[orderAnswers.get(2)]); //variant 3
        variantsPile[3].setText(quiz_row[orderAnswers.get(3)]); //variant 4

        // getIdentifier returns 0 when no string resource named "q" plus the id exists.
        int questionFromRes = getResources().getIdentifier("q" + quiz_row[0], "string", getPackageName()); // question string resource named after the quiz row id
        questionText.setText(questionFromRes);

        databaseAccess.close();
    }

    /**
     * Maps the tapped button's view id to its 1-based position and grades it. The tapped button is
     * disabled and turned white before grading.
     */
    public void onClickVariant(View currentView) {

        if (is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);

        switch (currentView.getId()) {
            case R.id.btnVar1:
                variantsPile[0].setEnabled(false);
                variantsPile[0].setTextColor(Color.parseColor("#ffffff"));
                checkIfCorrect(1);
                break;
            case R.id.btnVar2:
                variantsPile[1].setEnabled(false);
                variantsPile[1].setTextColor(Color.parseColor("#ffffff"));
                checkIfCorrect(2);
                break;
            case R.id.btnVar3:
                variantsPile[2].setEnabled(false);
                variantsPile[2].setTextColor(Color.parseColor("#ffffff"));
                checkIfCorrect(3);
                break;
            case R.id.btnVar4:
                variantsPile[3].setEnabled(false);
                variantsPile[3].setTextColor(Color.parseColor("#ffffff"));
                checkIfCorrect(4);
                break;
        }

        blockAllBtnVariants();
    }

    /**
     * setClickable(false) stops further taps but, unlike setEnabled, leaves the buttons' look
     * unchanged.
     */
    public void blockAllBtnVariants(){
        for (int a = 0; a < 4; a++) {
            variantsPile[a].setClickable(false);
        }
    }

    /**
     * Grades an answer given as a 1-based button position. 0 means time ran out: it never equals
     * correctAnswerId (1..4), so it counts as a miss. It stops the timer and both hints, schedules
     * the reveal at 700 ms and the sound at 1000 ms, and returns to PitchScreen at 3000 ms. From
     * here on, onBackPressed does nothing, so back cannot record the quiz or open PitchScreen again.
     */
    public void checkIfCorrect(final int answerId) {
        // Set first, so that a back press during the reveal delay is ignored and onStop does not
        // write QUIZ_ID again.
        is_back_pressed = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Both hints are locked so the timer cannot be restarted or answers removed after grading.
        findViewById(R.id.hint_plus10).setClickable(false);
        findViewById(R.id.hint_50_50).setClickable(false);

        progress = 0;

        blockAllBtnVariants();

        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        if (answerId == correctAnswerId) {
            textGoal.setText(R.string.goal_text);
            textGoal.setTextColor(Color.parseColor("#75D67A"));

            Log.d("GOALS", "b: " + game_goals);
            // The per-game counter is kept in the field and saved, so the next quiz in the same
            // game reads the new count.
            game_goals++;
            Log.d("GOALS", "c: " + game_goals);
            SharedPreferences.Editor edit=sharedPref.edit();
            Log.d("GAME GOALS1: ", "" + game_goals);
            edit.putInt("game_goals", game_goals);
            Log.d("GAME GOALS2: ", game_goals +" || " + sharedPref.getInt("game_goals",0));
            // total_goals is read again from preferences rather than taken from goals_total, then
            // written as that value plus one in the same apply as game_goals.
            edit.putInt("total_goals", sharedPref.getInt("total_goals",0)+1);
            edit.apply();
            totalGoalsText.setText(String.valueOf(goals_total + 1));

            // onPause releases the pool and nulls sp, so a screen left within the second plays
            // nothing.
            new Handler().postDelayed(() -> {
                if(is_sound_on && sp != null) sp.play(goal_sound, 0.3f, 0.3f, 1, 0, 1f);
            }, 1000);

        }else{
            textGoal.setText(R.string.failure_text);
            textGoal.setTextColor(Color.parseColor("#EF5350"));


            // The miss sound also plays on timeout, since answer 0 takes this branch.
            new Handler().postDelayed(() -> {
                if(is_sound_on && sp != null) sp.play(miss_sound, 0.3f, 0.3f, 1, 0, 1f);
            }, 1000);
        }


        // The reveal runs 700 ms after grading. It hides the question, fades in the result text,
        // and when the fade ends it shows the quote overlay with a rotating ball and a 3000 ms
        // progress fill from 0 to 100.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                questionText.setVisibility(View.INVISIBLE);
                textGoal.setVisibility(View.VISIBLE);

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        countDownTimer.cancel();
                        ConstraintLayout quoteScreen = findViewById(R.id.quoteScreen);
                        quoteScreen.setVisibility(View.VISIBLE);

                        quoteScreen.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward));

                        //ROTATE A BALL - LONG ANIMATION
                        LinearLayout ball_img = findViewById(R.id.ballToRotate);
                        Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_rotation);
                        anim1.setFillAfter(true);
                        ball_img.setAnimation(anim1);

                        ProgressBar activebarprogress = findViewById(R.id.activeProgress);
                        ProgressBarLoadingAnimation anim2 = new ProgressBarLoadingAnimation(activebarprogress, 0, 100);
                        anim2.setDuration(3000);
                        activebarprogress.startAnimation(anim2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });

                textGoal.setAnimation(anim);

                // On timeout (answerId 0) no button was pressed, so only the correct button is
                // highlighted below; a wrong pick gets the failure background.
                if(answerId!=correctAnswerId) {
                    if (answerId!=0){
                        variantsPile[answerId-1].setBackgroundResource(R.drawable.rounded_variants_failure);
                        variantsPile[answerId-1].setTextColor(Color.parseColor("#ffffff"));
                    }
                }else{
                    variantsPile[answerId-1].setBackgroundResource(R.drawable.rounded_variants_pressed_correct);
                    variantsPile[answerId-1].setTextColor(Color.parseColor("#ffffff"));
                }

                //highlight correct
                if(correctAnswerId == 1){
                    variantsPile[0].setBackgroundResource(R.drawable.rounded_variants_pressed_correct);
                    variantsPile[0].setTextColor(Color.parseColor("#ffffff"));
                }else if(correctAnswerId == 2){
                    variantsPile[1].setBackgroundResource(R.drawable.rounded_variants_pressed_correct);
                    variantsPile[1].setTextColor(Color.parseColor("#ffffff"));
                }else if(correctAnswerId == 3){
                    variantsPile[2].setBackgroundResource(R.drawable.rounded_variants_pressed_correct);
                    variantsPile[2].setTextColor(Color.parseColor("#ffffff"));
                }else{
                    variantsPile[3].setBackgroundResource(R.drawable.rounded_variants_pressed_correct);
                    variantsPile[3].setTextColor(Color.parseColor("#ffffff"));
                }

            }

        }, 700);




        //RETURN TO THE PITCH SCREEN
        new Handler().postDelayed(() -> {
                Log.d("GAME GOALS3: ", game_goals + " || " + sharedPref.getInt("game_goals",0));
                Intent  pitch_view = new Intent(getApplicationContext(),PitchScreen.class);
                startActivity(pitch_view);
                finish();
            },3000);


            // Writing completed_qids happens at once, not after the delay. Example: the stored
            // "3,7" with QUIZ_ID "12" becomes "3,7,12", and a missing value becomes "12".
            String qids = sharedPref.getString("completed_qids",null);

            StringBuilder qids_sb = new StringBuilder();

            if(qids!=null){
                Log.d("WHERE_TILE:", "1");
                qids_sb.append(qids).append(",").append(extras.getString("QUIZ_ID"));

                // Cells 1 to 5 set next_level whether the answer was right or wrong, in both
                // branches.
                if(current_map_cell_id==1||current_map_cell_id==2||current_map_cell_id==3||current_map_cell_id==4||current_map_cell_id==5){
                    sharedPref.edit().putBoolean("next_level",true).apply();
                }
            }else{
                Log.d("WHERE_TILE:", "2");
                qids_sb.append(extras.getString("QUIZ_ID"));

                if(current_map_cell_id==1||current_map_cell_id==2||current_map_cell_id==3||current_map_cell_id==4||current_map_cell_id==5){
                    sharedPref.edit().putBoolean("next_level",true).apply();
                }
            }

            sharedPref.edit().putString("completed_qids",qids_sb.toString()).apply();

    }


    /**
     * Counts down maxTime in 1000 ms ticks. Each tick stores the remaining time for the +10 hint,
     * shows whole seconds (integer division, so 14500 ms shows 14) and moves the bar one step.
     * When it finishes, the quiz is graded as answer 0.
     */
    public void startTimer() {

        countDownTimer = new CountDownTimer(maxTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                is_timer_running = true;
                currentTime = millisUntilFinished;
                timerN.setText("" + millisUntilFinished / 1000);
                timerProgress.setProgress(progress++);
            }

            @Override
            public void onFinish() {
                is_timer_running = false;
                timerN.setText("0");
                checkIfCorrect(0);
            }
        }.start();
    }

    /**
     * Replacement countdown started by the +10 hint. It keeps the progress count, so the bar
     * continues from where it was against the new maximum of 25, which leaves room for the 15
     * original steps plus 10 extra.
     */
    public void startChangedTimer(long mlsUntilFinish) {

        countDownTimer = new CountDownTimer(mlsUntilFinish, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                is_timer_running2 = true;
                currentTime = millisUntilFinished;
                timerN.setText("" + millisUntilFinished / 1000);
                timerProgress.setProgress(progress++);
            }

            @Override
            public void onFinish() {
                is_timer_running2 = false;
                timerN.setText("0");
                checkIfCorrect(0);
            }
        }.start();
    }

    /**
     * Leaving the screen also records QUIZ_ID in completed_qids (unless an answer or back has
     * recorded it already), stops the countdown, and closes the dialog and the activity, so the
     * quiz cannot be resumed.
     */
    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences sp = getSharedPreferences("quiz_grid", Context.MODE_PRIVATE);
        String qids = sp.getString("completed_qids",null);

        StringBuilder qids_sb = new StringBuilder();

        if(qids!=null){
            Log.d("WHERE_TILE:", "1");
            qids_sb.append(qids).append(",").append(extras.getString("QUIZ_ID"));
        }else{
            Log.d("WHERE_TILE:", "2");
            qids_sb.append(extras.getString("QUIZ_ID"));
        }

        if (!is_back_pressed) sp.edit().putString("completed_qids",qids_sb.toString()).apply();
        // The countdown is stopped so that onFinish cannot grade the quiz after the activity has
        // gone.
        countDownTimer.cancel();
        dialog.dismiss();
        finish();
    }

    /**
     * Pays for a hint from hints_amount and saves the new balance at once: 50/50 costs 5 and +10
     * costs 2. With too few hints it only shows the dialog.
     */
    public void onClickHint(View currentView) {

        if (is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);

        switch (currentView.getId()) {
            case R.id.hint_50_50:
                if (hints_amount >= 5) {
                    hints_amount -= 5;
                    hintsRemainText.setText(String.valueOf(hints_amount));
                    sharedPref.edit().putInt("hints_amount", hints_amount).apply();
                    // Always removes quiz_row columns 2 and 3, so the right answer and column 4
                    // remain.
                    variantsPile[wrongAnswer1 - 1].setClickable(false);
                    variantsPile[wrongAnswer2 - 1].setClickable(false);
                    variantsPile[wrongAnswer1 - 1].setAlpha(0.1f);
                    variantsPile[wrongAnswer2 - 1].setAlpha(0.1f);
                    // Disabled rather than only made unclickable, so the hint cannot be bought
                    // twice and shows as used.
                    findViewById(R.id.hint_50_50).setEnabled(false);
                    findViewById(R.id.hint_50_50).setAlpha(0.3f);
                } else {
                    dialog.show();
                }
                break;

            case R.id.hint_plus10:
                if (hints_amount >= 2) {
                    hints_amount -= 2;
                    hintsRemainText.setText(String.valueOf(hints_amount));
                    sharedPref.edit().putInt("hints_amount", hints_amount).apply();
                    findViewById(R.id.hint_plus10).setEnabled(false);
                    findViewById(R.id.hint_plus10).setAlpha(0.3f);
                    // 25 bar steps match 15 seconds plus the 10 added.
                    timerProgress.setMax(25);
                    maxTime += 10000;
                    countDownTimer.cancel();
                    // currentTime comes from the last tick, so up to about one second already
                    // elapsed is given back. Example: a last tick at 8000 ms restarts the
                    // countdown at 18000 ms.
                    startChangedTimer(currentTime + 10000);
                } else {
                    dialog.show();
                }
                break;
            }
        }


    /**
     * The first back press forfeits the quiz: it records the cell as completed, plays the reward
     * animation and returns to PitchScreen after 2000 ms. Later presses, and presses after an
     * answer, are ignored.
     */
    @Override
    public void onBackPressed() {
        if(!is_back_pressed){
        blockAllBtnVariants();
        findViewById(R.id.hint_50_50).setClickable(false);
        findViewById(R.id.hint_plus10).setClickable(false);
            // Writes completed_qids and next_level the same way checkIfCorrect does, except that
            // goals are left unchanged.
            String qids = sharedPref.getString("completed_qids",null);

            StringBuilder qids_sb = new StringBuilder();

            if(qids!=null){
                Log.d("WHERE_TILE:", "1");
                qids_sb.append(qids).append(",").append(extras.getString("QUIZ_ID"));

                if(current_map_cell_id==1||current_map_cell_id==2||current_map_cell_id==3||current_map_cell_id==4||current_map_cell_id==5){
                    sharedPref.edit().putBoolean("next_level",true).apply();
                }
            }else{
                Log.d("WHERE_TILE:", "2");
                qids_sb.append(extras.getString("QUIZ_ID"));

                if(current_map_cell_id==1||current_map_cell_id==2||current_map_cell_id==3||current_map_cell_id==4||current_map_cell_id==5){
                    sharedPref.edit().putBoolean("next_level",true).apply();
                }
            }

            sharedPref.edit().putString("completed_qids",qids_sb.toString()).apply();
            // Set after the writes; from here on, back presses and onStop do nothing more.
            is_back_pressed = true;
            countDownTimer.cancel();
            ConstraintLayout quoteScreen = findViewById(R.id.quoteScreen);
            quoteScreen.setVisibility(View.VISIBLE);
            quoteScreen.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in_reward));

            //ROTATE A BALL - LONG ANIMATION
            LinearLayout ball_img = findViewById(R.id.ballToRotate);
            Animation anim = AnimationUtils.loadAnimation(this,R.anim.anim_rotation);
            anim.setFillAfter(true);
            ball_img.setAnimation(anim);

            ProgressBar activebarprogress = findViewById(R.id.activeProgress);
            ProgressBarLoadingAnimation anim2 = new ProgressBarLoadingAnimation(activebarprogress,0,100);
            // The 2000 ms fill matches the delay before PitchScreen opens below.
            anim2.setDuration(2000);
            activebarprogress.startAnimation(anim2);

            new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent pitch_view = new Intent(getApplicationContext(),PitchScreen.class);
                startActivity(pitch_view);
                finish();
            }
                },2000);
            }
    }


    /**
     * Closes the not-enough-hints dialog.
     */
    public void onClickOk(View currentView) {

        if (is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);

        dialog.dismiss();
    }

    /**
     * Releasing here frees the audio while the screen is hidden; delayed sounds check for null and
     * are skipped.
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
        // A new pool is built on every resume. load returns sound ids at once, but play only
        // produces sound after loading has finished.
        sp = new SoundPool.Builder().setMaxStreams(16).build();
        click_sound = sp.load(this, R.raw.click_low, 1);
        win_sound = sp.load(this, R.raw.win, 1);
        goal_sound = sp.load(this, R.raw.goal, 1);
        miss_sound = sp.load(this, R.raw.miss, 1);
    }

    /**
     * Fixes the font scale at 1.0, so the system font-size setting does not resize this screen's
     * text.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        Configuration overrideConfiguration = new Configuration(base.getResources().getConfiguration());

        overrideConfiguration.fontScale = 1.0f;
        applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pool if it is still held when the activity is destroyed.
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }
}
