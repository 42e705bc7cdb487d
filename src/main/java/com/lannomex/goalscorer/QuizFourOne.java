/*
 * Runs one spelling puzzle: a player's club, country, shirt number and field position are shown,
 * and the user spells the answer by tapping letters on a 14-key keyboard into a row of letter
 * cells. onCreate reads stored counters from preferences, loads the puzzle through queryQuizData,
 * then builds the cells with createMainWord and the keys with createKeyboard. That order matters
 * because both builders read word_length, space and lettersArr. Key taps, cell taps and hints all
 * end in checkWordAnswer, which pays the reward and records the puzzle once the cells spell the
 * answer. Skipping, going back and continuing all leave for PitchScreen, and the SoundPool exists
 * only between onResume and onPause.
 */
package com.lannomex.goalscorer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class QuizFourOne extends Activity {
    /**
     * Screen width divided by 1080, used to scale text sizes, for example 720 px wide gives about
     * 0.667.
     */
    float multiplier;
    /**
     * Letter cells in word order; the same views are added to mainWordArr, so index i means the
     * same cell in both lists.
     */
    ArrayList<LinearLayout> lettersWord;
    ArrayList<LinearLayout> mainWordArr;
    /**
     * Keyboard keys in creation order, so index z is row * 7 + column and matches the index into
     * lettersArr and the values stored in letCode.
     */
    ArrayList<LinearLayout> keysArr;
    /**
     * For hint step k, letCode[k] is the key index whose letter is revealed and letCodeSequence[k]
     * is the cell that receives it.
     */
    int[] letCode;
    int[] letCodeSequence;
    /**
     * Number of hints already revealed, which is also the next step to use in letCode and
     * letCodeSequence.
     */
    int letCodeCounter = 0;
    int hints_amount = 0;
    int used_hints = 0;
    /**
     * Skip tokens read from and written back to the quiz_grid preferences; each skip spends one.
     */
    int energy_skip = 0;
    int word_length;
    /**
     * One-based position where the second word starts, or 0 when the answer is a single word; cell
     * space - 1 begins the second word.
     */
    int space;
    String correctAnswer;
    String[] lettersArr;
    Resources r;
    int resourceIdForMainWord, resourceIdForSolvedWord;
    TextView hintsRemain, energyRemain, coinsLeftText;
    int coins_total = 0;
    /**
     * Maps a cell index to the key whose letter the user placed there, so erasing the cell can
     * make that key visible again; hinted cells are never added.
     */
    HashMap<Integer, LinearLayout> data;
    /**
     * Count of filled cells, raised by key taps and hints and lowered by erases, compared with
     * word_length in checkWordAnswer.
     */
    int letters_counter;
    Bundle extras;
    int current_map_cell_id, current_game_id;
    SoundPool sp;
    /**
     * Set by the first skip or back action so that a second one cannot start another delayed move
     * to PitchScreen.
     */
    boolean is_back_pressed = false;
    private int progress = 0;
    int click_sound, win_sound, erase_sound;
    Dialog dialog;
    int width;
    boolean is_sound_on;
    SharedPreferences settings, sharedPreferences;

    private InterstitialAd mInterstitialAd;
    String TAG = "Error AD Quiz";
    /**
     * True on every third counted game (games_counter 0, 3, 6, ...), which decides whether the
     * loaded interstitial is shown after a win.
     */
    boolean is_show_ad = false;

    ProgressBar pbHorizontal;
    int game_coins_reward, game_points_reward;
    int game_goals, games_counter;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint({"ClickableViewAccessibility", "SourceLockedOrientationActivity"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_quiz_four_one);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        // Reference width of 1080 px: a 1080-wide screen gives 1.0 and a 1440-wide screen gives
        // 1.333.
        multiplier = width / 1080f;

        sharedPreferences = getSharedPreferences("quiz_grid", Context.MODE_PRIVATE);
        hints_amount = sharedPreferences.getInt("hints_amount", 0);
        energy_skip = sharedPreferences.getInt("energy_skip", 0);
        coins_total = sharedPreferences.getInt("coins_total", 0);

        // ---------- captain tips, goals, games_id -----------
        game_goals = sharedPreferences.getInt("game_goals", 0);
        games_counter = sharedPreferences.getInt("games_counter", 0);


        settings = getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        is_sound_on = settings.getBoolean("is_sound_on", true);



        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads the ad in the background. mInterstitialAd stays null until onAdLoaded runs, and
        // the win handler checks for that before showing the ad.
        InterstitialAd.load(this,getString(R.string.interstitial_end_game), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until an ad is loaded
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

        // games_counter only rises after a correct answer, so skipped or abandoned puzzles do not
        // move the ad schedule.
        if(games_counter % 3 == 0) {
            is_show_ad = true;
        }


        ConstraintLayout clubImage = findViewById(R.id.club_image);
        ConstraintLayout countryImage = findViewById(R.id.country_image);
        TextView shirtNumber = findViewById(R.id.shirt_number);
        TextView position_status = findViewById(R.id.position_status);
        TextView position_description = findViewById(R.id.position_description);

        hintsRemain = findViewById(R.id.remainHintsText_four_one);
        energyRemain = findViewById(R.id.remainEnergyText);
        coinsLeftText = findViewById(R.id.coinsLeftTetx);
        hintsRemain.setText(String.valueOf(this.hints_amount));
        energyRemain.setText(String.valueOf(this.energy_skip));
        coinsLeftText.setText(String.valueOf(this.coins_total));


        extras = getIntent().getExtras();
        // Both extras must be present: QUIZ_ID is parsed as an int, and the same text form is
        // later appended to completed_qids.
        this.current_game_id = extras.getInt("CURRENT_GAME");
        current_map_cell_id = Integer.parseInt(extras.getString("QUIZ_ID"));

        // Hint progress is stored per map cell, so reopening an unsolved puzzle can replay the
        // letters already paid for.
        used_hints = sharedPreferences.getInt("used_quiz_id_hints_" + current_map_cell_id, 0);

        // Must run before createMainWord and createKeyboard, because it sets word_length, space,
        // lettersArr, letCode and letCodeSequence.
        queryQuizData(current_game_id, current_map_cell_id, countryImage, clubImage, shirtNumber, position_status, position_description);

        data = new HashMap<>();
        lettersWord = new ArrayList<>();
        mainWordArr = new ArrayList<>();
        keysArr = new ArrayList<>();
        for (LinearLayout ll : lettersWord) {
            ((TextView) ll.getChildAt(0)).setText(null);
        }
        this.r = getResources();
        resourceIdForMainWord = r.getIdentifier("rect_word", "drawable", getPackageName());
        resourceIdForSolvedWord = r.getIdentifier("rect_word2", "drawable", getPackageName());
        createMainWord(resourceIdForMainWord, space, multiplier);

        LinearLayout keyboard_wrapper = findViewById(R.id.wrap_keyboard_rows);
        createKeyboard(keyboard_wrapper, width);

        for (int j = 0; j < mainWordArr.size(); j++) {
            mainWordArr.get(j).setClickable(false);
            Log.d("SHOW_ARRAY:", j + " :: " + mainWordArr.get(j).isClickable());
        }
        // Replays the first used_hints hint steps exactly as onClickRevealOneLetter does, but
        // without spending hints. A count equal to word_length replays nothing.
        if (used_hints > 0 && used_hints < word_length) {
            for (int h = 0; h < used_hints; h++) {
                ((TextView) lettersWord.get(letCodeSequence[letCodeCounter]).getChildAt(0)).setText(lettersArr[letCode[letCodeCounter]]);
                lettersWord.get(letCodeSequence[letCodeCounter]).setClickable(false);
                keysArr.get(letCode[letCodeCounter]).setVisibility(View.INVISIBLE);
                lettersWord.get(letCodeSequence[letCodeCounter]).setBackgroundResource(resourceIdForSolvedWord);
                letCodeCounter++;
                letters_counter++;
                Log.d("WHERE_HINTS1:", "" + letCodeCounter);
            }
        }
        // Game ids up to 10 use the first background, ids 11 to 25 the second, and every higher id
        // the third.
        if (current_game_id <= 10) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_1);
        } else if (current_game_id <= 25) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_2);
        } else {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_3);
        }

        /////Dialog/////////
        dialog = new Dialog(this);
        // Built once and reused. It is shown whenever a hint or skip is requested with none left.
        dialog.setContentView(R.layout.custom_pop_up_window);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textDialog = dialog.findViewById(R.id.textDialog);
        textDialog.setText(R.string.not_enough_hints);

        pbHorizontal = findViewById(R.id.activeProgress);

        // Base reward before the game_goals bonus in checkWordAnswer scales it.
        game_coins_reward = 5;
        game_points_reward = 15;


    }



    /**
     * Adds one cell per letter to mainWordR1, or splits the cells across mainWordR1 and
     * mainWordR2. Each cell is added to both lettersWord and mainWordArr and holds a single
     * TextView at child index 0, which the rest of the class reads through getChildAt(0).
     */
    public void createMainWord(final int resourceIdMW, int space, float multiplier) {
        //Задаём размеры ячейкам под слово
        float gridLayoutCellSize = width / 9.5f * 0.85f;
        float coefSpace = 0.028f;
        int cellSpace = (int) (gridLayoutCellSize * coefSpace);
        // The px product is reused as a dp count: (int)(96.6 * 0.028) = 2, which becomes 6 px at
        // density 3.
        cellSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cellSpace, r.getDisplayMetrics());

        int row_number = 1;

        // Two rows are used only for answers longer than 10 letters that also contain a word
        // break.
        if (word_length > 10 && space != 0) {
            row_number = 2;
        }
        for (int i = 0; i < word_length; i++) {

            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams paramsForLetterWrap;
            if (row_number == 2) {

                findViewById(R.id.mainWordR2).setVisibility(View.VISIBLE);
                // Sizes every cell from the longer row: word_length - space + 1 cells in row two,
                // or space - 1 cells in row one. For example, 12 letters with space 4 gives 3 and
                // 9 cells; 8 > 4, so coefWidth(9) = 0.8 is used.
                if ((word_length - space) > space) {
                    int width = (int) (gridLayoutCellSize * coefWidth(word_length - space + 1));
                    paramsForLetterWrap = new LinearLayout.LayoutParams(width, (int) gridLayoutCellSize);
                } else {
                    int w = (int) (gridLayoutCellSize * coefWidth(space - 1));
                    paramsForLetterWrap = new LinearLayout.LayoutParams(w, (int) gridLayoutCellSize);
                }

            } else {
                // Single row: a 7-letter word on a 1080 px screen gets cells about 96.6 * 0.8 = 77
                // px wide and 96 px tall.
                int w = (int) (gridLayoutCellSize * coefWidth(word_length));
                paramsForLetterWrap = new LinearLayout.LayoutParams(w, (int) gridLayoutCellSize);
            }
            // In one row the first cell of the second word gets a wide left margin, 0.45 of a cell
            // width, to show the word break.
            if ((space != 0) && ((space - 1) == i) && row_number == 1) {
                paramsForLetterWrap.setMargins((int) ((gridLayoutCellSize * coefWidth(word_length)) * 0.45f), cellSpace, cellSpace, cellSpace);
            } else {
                paramsForLetterWrap.setMargins(cellSpace, cellSpace, cellSpace, cellSpace);
            }

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(paramsForLetterWrap);
            linearLayout.setBackgroundResource(resourceIdMW);
            linearLayout.setGravity(Gravity.CENTER);

            if (row_number == 1) {
                ((LinearLayout) findViewById(R.id.mainWordR1)).addView(linearLayout);
            } else {
                // Cells before index space - 1 form the first word in row one, and the rest go to
                // row two.
                if (i < space - 1) {
                    ((LinearLayout) findViewById(R.id.mainWordR1)).addView(linearLayout);
                } else {
                    ((LinearLayout) findViewById(R.id.mainWordR2)).addView(linearLayout);
                }

            }

            // Empty cells stay unclickable; choiceKey enables a cell only when it receives a
            // letter.
            linearLayout.setClickable(false);
            lettersWord.add(linearLayout);

            TextView letter = new TextView(this);
            LinearLayout.LayoutParams paramsForTextLetter = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            letter.setLayoutParams(paramsForTextLetter);
            letter.setGravity(Gravity.CENTER);
            letter.setTextColor(Color.parseColor("#FFFFFF"));
            letter.setTypeface(ResourcesCompat.getFont(QuizFourOne.this, R.font.panton_bold));
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            letter.setText(null);

            linearLayout.addView(letter);
            linearLayout.setId(View.generateViewId());

            mainWordArr.add(linearLayout);

            // Tapping a filled cell returns its letter to the keyboard
            int finalI = i;
            // Uses the field sp, which onResume creates. The null check on the letter text makes a
            // tap on an empty cell only re-run checkWordAnswer.
            linearLayout.setOnClickListener(view -> {
                if (is_sound_on)
                    sp.play(erase_sound, 0.3f, 0.3f, 1, 0, 1.00f);

                if (letter.getText().length() > 0) {
                    letters_counter--;
                    mainWordArr.get(finalI).setClickable(false);
                    letter.setText(null);
                    Objects.requireNonNull(data.get(finalI)).setVisibility(View.VISIBLE);
                    data.remove(finalI);
                }
                // After an erase letters_counter is below word_length, so this call re-enables the
                // keys.
                checkWordAnswer();
            });

        }
    }

    /**
     * Width factor for a cell given how many cells share a row; longer rows get narrower cells.
     * Counts outside 3 to 14 fall through and return 0, which gives zero-width cells.
     */
    private float coefWidth(int word) {
        float coef = 0;
        switch (word) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                coef = 0.8f;
                break;
            case 10:
                coef = 0.7f;
                break;
            case 11:
                coef = 0.65f;
                break;
            case 12:
                coef = 0.6f;
                break;
            case 13:
                coef = 0.55f;
                break;
            case 14:
                coef = 0.50f;
                break;
        }
        return coef;
    }


    /**
     * Builds two rows of 7 square keys, so lettersArr needs at least 14 entries. Key widths use
     * the screen width passed in.
     */
    public void createKeyboard(LinearLayout keyboard_wrapper, int width_display) {
        double keyCoef = 0.0416;
        // A 1080 px screen gives 120 px keys with margins of (int)(120 * 0.0416) = 4 px on each
        // side.
        int widthKey = (width_display / 9);
        Log.d("WIDTH_", "" + width_display);
        for (int i = 0; i < 2; i++) {
            LinearLayout linearLayoutKeyboard = new LinearLayout(this);
            LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutKeyboard.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutKeyboard.setGravity(Gravity.CENTER);
            linearLayoutKeyboard.setLayoutParams(paramsL);
            keyboard_wrapper.addView(linearLayoutKeyboard);

            int j_size = 0;
            while (j_size < 7) {

                LinearLayout keyboard_key = new LinearLayout(this);
                LinearLayout.LayoutParams paramsLayoutKey = new LinearLayout.LayoutParams(widthKey, widthKey);
                keyboard_key.setGravity(Gravity.CENTER);
                keyboard_key.setBackgroundResource(r.getIdentifier("button_custom", "drawable", getPackageName()));
                paramsLayoutKey.setMargins((int) (widthKey * keyCoef), (int) (widthKey * keyCoef), (int) (widthKey * keyCoef), (int) (widthKey * keyCoef));
                keyboard_key.setClickable(true);
                keyboard_key.setLayoutParams(paramsLayoutKey);
                linearLayoutKeyboard.addView(keyboard_key);

                TextView textViewsKey = new TextView(this);
                textViewsKey.setTypeface(ResourcesCompat.getFont(QuizFourOne.this, R.font.panton_extra_bold));
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewsKey.setLayoutParams(params1);
                textViewsKey.setGravity(Gravity.CENTER);


                // z stays fixed for this key, so the click lambda always puts the same letter and
                // the same keysArr entry into choiceKey.
                final int z = i * 7 + j_size;
                textViewsKey.setText(String.valueOf(this.lettersArr[z]).toUpperCase());

                textViewsKey.setTextColor(Color.parseColor("#001c41"));
                textViewsKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                keyboard_key.addView(textViewsKey);
                keysArr.add(keyboard_key);

                keyboard_key.setOnClickListener(view -> {
                    if (is_sound_on)
                        sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1.00f);
                    // The counter rises before choiceKey runs, so checkWordAnswer sees the new
                    // total. Keys are disabled once every cell is filled, so a tap never finds all
                    // cells full.
                    letters_counter++;
                    choiceKey(this.lettersArr[z], keysArr.get(z));
                    checkWordAnswer();
                });

                j_size++;
            }
        }
    }

    /**
     * Places the letter in the leftmost empty cell, hides the key, records the key in data under
     * that cell index, and makes the cell tappable so it can be erased. Cells filled by hints are
     * skipped because they already hold text.
     */
    public void choiceKey(String letter, LinearLayout keyId) {
        for (int j = 0; j < word_length; j++) {
            if (((TextView) lettersWord.get(j).getChildAt(0)).getText().equals("")) {
                ((TextView) lettersWord.get(j).getChildAt(0)).setText(letter);
                keyId.setVisibility(View.INVISIBLE);
                data.put(j, keyId);
                mainWordArr.get(j).setClickable(true);
                Log.d("LETTER:", "" + j);
                break;
            }
        }
    }

    /**
     * Does nothing beyond enabling keys until every cell is filled. With a full but wrong word,
     * all keys stay disabled, so the user must tap a cell to erase a letter before typing again.
     */
    public void checkWordAnswer() {

        if (letters_counter == word_length) {
            for (LinearLayout ll : keysArr) {
                ll.setClickable(false);
            }
        } else {
            for (LinearLayout ll : keysArr) {
                ll.setClickable(true);
            }
            return;
        }

        StringBuilder answerUser = new StringBuilder();
        for (int i = 0; i < word_length; i++) {
            // Joins the cell texts in cell order. correctAnswer was upper-cased in queryQuizData,
            // and the cells only ever get upper-case letters from lettersArr.
            answerUser.append(((TextView) lettersWord.get(i).getChildAt(0)).getText().toString());
        }
        if (answerUser.toString().equals(correctAnswer)) {
            if (is_sound_on)
                sp.play(win_sound, 0.3f, 0.3f, 1, 0, 1.00f);
            // completed_qids is a comma-separated list of quiz ids. The first entry is written
            // without a leading comma.
            String completed_qids = sharedPreferences.getString("completed_qids", null);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            StringBuilder completed_qids_text = new StringBuilder();
            if (completed_qids != null) {
                completed_qids_text.append(completed_qids);
                completed_qids_text.append(",");
                completed_qids_text.append(extras.getString("QUIZ_ID"));
                // next_level is set only when a list already existed and this map cell is 1 to 5.
                if (current_map_cell_id == 1 || current_map_cell_id == 2 || current_map_cell_id == 3 || current_map_cell_id == 4 || current_map_cell_id == 5) {
                    editor.putBoolean("next_level", true).apply();
                }

            } else {
                completed_qids_text.append(extras.getString("QUIZ_ID"));
            }

            ///////////////////////////////////////// multiplier
            float coins;
            float points;
            TextView bonus1 = findViewById(R.id.bonus1);
            TextView bonus2 = findViewById(R.id.bonus2);

            // game_goals 1, 2 and 3 give bonuses of x1.2, x1.5 and x2. With the base of 5 coins
            // and 15 points, x1.5 yields 7.5 and 22.5, which the int casts below truncate to 7 and
            // 22. Any other value pays the plain base and leaves the bonus labels hidden.
            switch (game_goals) {
                case 1:// x1.2
                   coins = game_coins_reward * 1.2f;
                   points = game_points_reward * 1.2f;
                   bonus1.setVisibility(View.VISIBLE);
                   bonus2.setVisibility(View.VISIBLE);
                   bonus1.setText("x1.2 " + getString(R.string.bonus));
                   bonus2.setText("x1.2 " + getString(R.string.bonus));
                   break;
                case 2:// x1.5
                   coins = game_coins_reward * 1.5f;
                   points = game_points_reward * 1.5f;
                   bonus1.setVisibility(View.VISIBLE);
                   bonus2.setVisibility(View.VISIBLE);
                   bonus1.setText("x1.5 " + getString(R.string.bonus));
                   bonus2.setText("x1.5 " + getString(R.string.bonus));
                   break;
                case 3:// x2
                   coins = game_coins_reward * 2;
                   points = game_points_reward * 2;
                   bonus1.setVisibility(View.VISIBLE);
                   bonus2.setVisibility(View.VISIBLE);
                   bonus1.setText("x2 " + getString(R.string.bonus));
                   bonus2.setText("x2 " + getString(R.string.bonus));
                   break;
                default:
                   coins = game_coins_reward;
                   points = game_points_reward;
                   break;
           }
            ///////////////////////////////////////// multiplier

            editor.putString("completed_qids", completed_qids_text.toString());
            // Totals are re-read from preferences instead of taken from coins_total, so coins
            // spent elsewhere since onCreate are not overwritten.
            editor.putInt("total_points", sharedPreferences.getInt("total_points", 0) + (int) points);
            editor.putInt("coins_total", sharedPreferences.getInt("coins_total", 0) + (int) coins);
            // Resetting the stored hint count keeps a replay of this puzzle from restoring hints.
            editor.putInt("used_quiz_id_hints_" + current_map_cell_id, 0);
            editor.apply();

            // Solved cells are locked, so no tap can erase a letter and win again.
            for (int k = 0; k < lettersWord.size(); k++) {
                lettersWord.get(k).setBackgroundResource(resourceIdForSolvedWord);
                lettersWord.get(k).setClickable(false);
            }
            blockAllClicks();

                    // The one-second delay shows the solved cells before the reward screen fades
                    // in. games_counter is saved here, so it only rises on a correct answer.
                    new Handler().postDelayed(() -> {
                        findViewById(R.id.correctScreen).setVisibility(View.VISIBLE);
                        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward);
                        findViewById(R.id.correctScreen).startAnimation(fadeIn);
                        ((TextView) findViewById(R.id.coinsRewardCorrect)).setText(" +" + (int) coins);
                        ((TextView) findViewById(R.id.pointsRewardCorrect)).setText(" +" + (int) points);
                        // Show the ad if it's ready and this is an every-third game.
                        if (is_show_ad && mInterstitialAd != null) {
                            mInterstitialAd.show(this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

                        games_counter = games_counter + 1;
                        sharedPreferences.edit().putInt("games_counter", games_counter).apply();

                    }, 1000);


        }
    }

    /**
     * Clears every letter the user typed, returning those keys, so the hinted cell and its key are
     * free. It then reveals the next hint step and locks that cell. For example, with 2 typed
     * letters, letters_counter drops to 0 and the hint raises it to 1.
     */
    public void onClickRevealOneLetter(View v) {
        if (is_sound_on)
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1.00f);

        if (hints_amount > 0) {
            Log.d("LETTERS_WORD_", "" + lettersWord.size());
            Log.d("WHERE_HINTS:", "" + letCodeCounter);
            // Guards against reading past the end of letCode and letCodeSequence once every letter
            // has been revealed.
            if (letCodeCounter < word_length)
            {
                for (int i = 0; i < word_length; i++) {
                    if (data.containsKey(i)) {
                        ((TextView) lettersWord.get(i).getChildAt(0)).setText(null);
                        Objects.requireNonNull(data.get(i)).setVisibility(View.VISIBLE);
                        letters_counter--;
                    }
                    // Removing the key for every index, present or not, leaves data empty after
                    // the loop.
                    data.remove(i);
                }
                ((TextView) lettersWord.get(letCodeSequence[letCodeCounter]).getChildAt(0)).setText(lettersArr[letCode[letCodeCounter]]);
                lettersWord.get(letCodeSequence[letCodeCounter]).setClickable(false);

                keysArr.get(letCode[letCodeCounter]).setVisibility(View.INVISIBLE);
                lettersWord.get(letCodeSequence[letCodeCounter]).setBackgroundResource(resourceIdForSolvedWord);
                letCodeCounter++;
                letters_counter++;
                // Checked before the hint is charged, so revealing the last missing letter
                // finishes the puzzle through the normal win path.
                checkWordAnswer();

                hints_amount = hints_amount - 1;
                sharedPreferences.edit().putInt("hints_amount", hints_amount).apply();
                hintsRemain.setText(String.valueOf(hints_amount));
                used_hints++;
                // Stored per map cell, so onCreate can replay these hints when the puzzle is
                // reopened.
                sharedPreferences.edit().putInt("used_quiz_id_hints_" + current_map_cell_id, used_hints).apply();

            }
        }
        else {
            dialog.show();
        }
    }


    /**
     * Reads two rows for the puzzle. arr holds the country id, club id, shirt number, word-break
     * position and position code in indexes 0 to 4. str holds the answer, the comma-separated key
     * letters, the key index list and the cell index list in indexes 0 to 3.
     */
    public void queryQuizData(int id, int quiz_id, ConstraintLayout country_image, ConstraintLayout club_image, TextView shirt_number,
                              TextView position_status, TextView position_description) {

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        try {
            databaseAccess.open();
        } catch (Exception e) {
            startActivity(new Intent(QuizFourOne.this, StartActivity.class));
            finish();
        }

        int[] arr = databaseAccess.queryQuizFourOne(id, quiz_id);
        String[] str = databaseAccess.queryQuizFourOneLetters(id, quiz_id);

        // Drawables are looked up by name: club id n gives drawable fn, and country id n gives
        // ctr_n_b.
        int clubImageId = this.getResources().getIdentifier("f" + arr[1], "drawable", this.getPackageName());
        int countryImageId = this.getResources().getIdentifier("ctr_" + arr[0] + "_b", "drawable", this.getPackageName());

        shirt_number.setText(String.valueOf(arr[2]));
        position_status.setText(position_status(arr[4]));
        position_description.setText(position_description(arr[4]));

        // Sizes scale with screen width: on a 720 px screen the status text is 55 * 0.667, about
        // 36.7 sp.
        position_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 55 * multiplier);
        position_description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17 * multiplier);
        findViewById(R.id.positionMap).setBackgroundResource(this.getResources().getIdentifier("position_" + position_map(arr[4]), "drawable", this.getPackageName()));

        club_image.setBackgroundResource(clubImageId);
        country_image.setBackgroundResource(countryImageId);
        lettersArr = str[1].toUpperCase().split(",");
        this.correctAnswer = str[0].toUpperCase();
        String[] l_code_str = str[2].split(",");
        String[] l_let_seq_str = str[3].split(",");
        // The answer length comes from the number of hint key indexes, so letCode, letCodeSequence
        // and the cell count always match. str[3] needs at least as many entries.
        this.word_length = l_code_str.length;
        letCode = new int[this.word_length];
        letCodeSequence = new int[this.word_length];
        for (int i = 0; i < word_length; i++) {
            letCode[i] = Integer.parseInt(l_code_str[i]);
            letCodeSequence[i] = Integer.parseInt(l_let_seq_str[i]);
        }
        this.space = arr[3];
        databaseAccess.close();
    }

    /**
     * Returns the short label for position codes 1 to 13, and null for any other code.
     */
    private String position_status(int position)
    {
        String stringPosition  = null;
        switch (position) {
            case 1:
                stringPosition = getResources().getString(R.string.position1_abbreviation);
                break;
            case 2:
                stringPosition = getResources().getString(R.string.position2_abbreviation);
                break;
            case 3:
                stringPosition = getResources().getString(R.string.position3_abbreviation);
                break;
            case 4:
                stringPosition = getResources().getString(R.string.position4_abbreviation);
                break;
            case 5:
                stringPosition = getResources().getString(R.string.position5_abbreviation);
                break;
            case 6:
                stringPosition = getResources().getString(R.string.position6_abbreviation);
                break;
            case 7:
                stringPosition = getResources().getString(R.string.position7_abbreviation);
                break;
            case 8:
                stringPosition = getResources().getString(R.string.position8_abbreviation);
                break;
            case 9:
                stringPosition = getResources().getString(R.string.position9_abbreviation);
                break;
            case 10:
                stringPosition = getResources().getString(R.string.position10_abbreviation);
                break;
            case 11:
                stringPosition = getResources().getString(R.string.position11_abbreviation);
                break;
            case 12:
                stringPosition = getResources().getString(R.string.position12_abbreviation);
                break;
            case 13:
                stringPosition = getResources().getString(R.string.position13_abbreviation);
                break;

        }
        return stringPosition;
    }
    /**
     * Returns the full description for position codes 1 to 13, and null otherwise.
     */
    private String position_description(int position)
    {
        String stringPosition  = null;
        switch (position) {
            case 1:
                stringPosition = getString(R.string.position1);
                break;
            case 2:
                stringPosition = getString(R.string.position2);
                break;
            case 3:
                stringPosition = getString(R.string.position3);
                break;
            case 4:
                stringPosition = getString(R.string.position4);
                break;
            case 5:
                stringPosition = getString(R.string.position5);
                break;
            case 6:
                stringPosition = getString(R.string.position6);
                break;
            case 7:
                stringPosition = getString(R.string.position7);
                break;
            case 8:
                stringPosition = getString(R.string.position8);
                break;
            case 9:
                stringPosition = getString(R.string.position9);
                break;
            case 10:
                stringPosition = getString(R.string.position10);
                break;
            case 11:
                stringPosition = getString(R.string.position11);
                break;
            case 12:
                stringPosition = getString(R.string.position12);
                break;
            case 13:
                stringPosition = getString(R.string.position13);
                break;

        }
        return stringPosition;
    }

    /**
     * Groups position codes into four pitch diagrams: 1, 2 and 4 give 1; 3 and 5 to 8 give 2; 9 to
     * 11 give 3; 12 gives 4. Any other code, including 13, keeps the default 1.
     */
    private Integer position_map(int position) {
        int idMap = 1;
        switch (position) {
            case 1:
            case 2:
            case 4:
                idMap = 1;
                break;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                idMap = 2;
                break;
            case 9:
            case 10:
            case 11:
                idMap = 3;
                break;
            case 12:
                idMap = 4;
                break;


        }
        return idMap;
    }


    public void onClickContinue(View v) {
        if (is_sound_on)
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1.00f);
        // Disabling the tapped view and the buttons blocks a second tap from starting another
        // PitchScreen before finish takes effect.
        v.setClickable(false);
        blockAllClicks();
        findViewById(R.id.btnLayout).setClickable(false);
        Intent intent = new Intent(this, PitchScreen.class);
        startActivity(intent);
        finish();
    }


    /**
     * Marks the puzzle completed without a reward and spends one skip token. It then plays the
     * same two-second leaving sequence as back navigation. The is_back_pressed check makes the
     * skip run at most once and blocks it after a back action.
     */
    public void onClickBtnSkip(View v) {
        if (is_sound_on)
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1.00f);

        if (!is_back_pressed && energy_skip > 0) {
            is_back_pressed = true;
            v.setClickable(false);
            blockAllClicks();

            if (energy_skip > 0) {
                String completed_qids = sharedPreferences.getString("completed_qids", null);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                StringBuilder completed_qids_text = new StringBuilder();
                if (completed_qids != null) {
                    completed_qids_text.append(completed_qids);
                    completed_qids_text.append(",");
                    completed_qids_text.append(extras.getString("QUIZ_ID"));
                    if (current_map_cell_id == 1 || current_map_cell_id == 2 || current_map_cell_id == 3 || current_map_cell_id == 4 || current_map_cell_id == 5) {
                        editor.putBoolean("next_level", true).apply();
                    }

                } else {
                    completed_qids_text.append(extras.getString("QUIZ_ID"));
                }
                editor.putString("completed_qids", completed_qids_text.toString());
                // Clears the stored hint count so a replay of this map cell starts fresh.
                editor.putInt("used_quiz_id_hints_" + current_map_cell_id, 0);

                energy_skip -= 1;
                energyRemain.setText(String.valueOf(energy_skip));

                editor.putInt("energy_skip", energy_skip);
                editor.apply();

                findViewById(R.id.btnLayout).setClickable(false);

                ConstraintLayout quote_screen = findViewById(R.id.quoteScreen);
                quote_screen.setVisibility(View.VISIBLE);
                Animation fadeIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in_reward);
                quote_screen.startAnimation(fadeIn);
//--------------------------------------------------------------------------------------------
                LinearLayout llrotate = findViewById(R.id.ballToRotate);
                Animation rotation = AnimationUtils.loadAnimation(this, R.anim.anim_rotation);
                rotation.setFillAfter(true);
                llrotate.setAnimation(rotation);

                ProgressBar pbHorizontal = findViewById(R.id.activeProgress);
                // The progress animation runs for 2000 ms, the same as the delay before switching
                // screens, so the bar fills just as the screen changes.
                ProgressBarLoadingAnimation anim = new ProgressBarLoadingAnimation(pbHorizontal, 0, 100);
                anim.setDuration(2000);
                pbHorizontal.startAnimation(anim);
//--------------------------------------------------------------------------------------------

                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(getApplicationContext(), PitchScreen.class);

                    startActivity(intent);
                    finish();
                }, 2000);

            } else {
                dialog.show();
            }


        } else {
            dialog.show();
        }
    }


    /**
     * Replaces the default back behavior: the activity only finishes after the two-second quote
     * screen, and only on the first press.
     */
    @Override
    public void onBackPressed() {
        if (!is_back_pressed) {
            is_back_pressed = true;
            blockAllClicks();

            ConstraintLayout quote_screen = findViewById(R.id.quoteScreen);
            quote_screen.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in_reward);
            quote_screen.startAnimation(fadeIn);

//--------------------------------------------------------------------------------------------
            LinearLayout llrotate = findViewById(R.id.ballToRotate);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.anim_rotation);
            rotation.setFillAfter(true);
            llrotate.setAnimation(rotation);

            ProgressBar pbHorizontal = findViewById(R.id.activeProgress);
            ProgressBarLoadingAnimation anim = new ProgressBarLoadingAnimation(pbHorizontal, 0, 100);
            anim.setDuration(2000);
            pbHorizontal.startAnimation(anim);
//--------------------------------------------------------------------------------------------
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(getApplicationContext(), PitchScreen.class);
                startActivity(intent);
                finish();
            }, 2000);

        }

    }

    /**
     * Same leaving sequence as onBackPressed; the tapped view is also disabled so it cannot be
     * tapped again.
     */
    public void onClickBack(View v) {
        v.setClickable(false);

        if (is_sound_on)
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1.00f);

        if (!is_back_pressed) {
            blockAllClicks();
            is_back_pressed = true;

            ConstraintLayout quote_screen = findViewById(R.id.quoteScreen);
            quote_screen.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in_reward);
            quote_screen.startAnimation(fadeIn);

//--------------------------------------------------------------------------------------------
            LinearLayout llrotate = findViewById(R.id.ballToRotate);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.anim_rotation);
            rotation.setFillAfter(true);
            llrotate.setAnimation(rotation);

            ProgressBar pbHorizontal = findViewById(R.id.activeProgress);
            ProgressBarLoadingAnimation anim = new ProgressBarLoadingAnimation(pbHorizontal, 0, 100);
            anim.setDuration(2000);
            pbHorizontal.startAnimation(anim);
//--------------------------------------------------------------------------------------------

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), PitchScreen.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }

    /**
     * Leaves for ExchangeCoinsTwo, passing SCREEN_ID 2 together with the same QUIZ_ID and
     * CURRENT_GAME keys this activity reads in onCreate.
     */
    public void onClickMoreHints(View v) {
        v.setClickable(false);
        if (is_sound_on)
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1.00f);

        Intent intent = new Intent(this, ExchangeCoinsTwo.class);
        Bundle b2 = new Bundle();
        b2.putInt("SCREEN_ID", 2);
        b2.putString("QUIZ_ID", String.valueOf(current_map_cell_id));
        b2.putInt("CURRENT_GAME", current_game_id);
        intent.putExtras(b2);
        startActivity(intent);
        finish();
    }


    public void onClickOk(View v) {
        if (is_sound_on)
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1.00f);
        dialog.dismiss();
    }

    /**
     * Only disables the hint-purchase and hint buttons; keys and cells are locked separately.
     */
    public void blockAllClicks() {
        findViewById(R.id.btnMoreHints).setClickable(false);
        findViewById(R.id.hint_50_50).setClickable(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();
        // Sound ids must be reloaded here because each new pool gives out new ids; the click
        // handlers read the fields set below.
        sp = new SoundPool.Builder().setMaxStreams(16).build();
        click_sound = sp.load(this, R.raw.click_low, 1);
        win_sound = sp.load(this, R.raw.win, 1);
        erase_sound = sp.load(this, R.raw.erase, 1);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Fixing fontScale keeps every sp text size above at its designed size, whatever the
        // system font setting.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.fontScale = 1f; //0.85 small size, 1 normal size, 1,15 big etc
        applyOverrideConfiguration(configuration);
    }

}
