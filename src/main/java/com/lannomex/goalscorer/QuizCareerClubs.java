/*
 * Runs one career-clubs word quiz: the player spells a hidden answer by tapping letter keys into a
 * row of cells, while club and nation tiles give clues that can be unlocked with hints. onCreate
 * reads counters from the "quiz_grid" preferences and loads the puzzle row through queryQuizData.
 * It then builds the answer cells with createMainWord and the 14-key keyboard with createKeyboard,
 * and replays any hint letters already paid for on this map cell. Key taps go through choiceKey
 * and cell taps erase letters, each followed by checkWordAnswer; when the full word is correct, it
 * saves the cell as completed, pays coins and points and shows the reward overlay.
 * letters_counter, the data map and letCodeCounter are shared by all these paths and must stay in
 * step, and the skip, back and continue paths all end on PitchScreen.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class QuizCareerClubs extends Activity {

    Bundle extras;
    TextView energyLeft, coinsLeft;
    /**
     * hintAmount holds six cost labels, one per possible club count; tilesArr, textT, imageT and
     * hintTilesArr hold seven tile views, where index 6 is the nation tile and 0 to 5 are club
     * slots.
     */
    LinearLayout[] imageT, hintAmount, hintTilesArr;
    ConstraintLayout[] arrArr, tilesArr;
    TextView[] textT;
    /**
     * Maps an answer-cell index to the keyboard key whose letter the player put there; erasing and
     * hints use it to make that key visible again, and cells filled by hints are never added.
     */
    HashMap<Integer, LinearLayout> data;
    Dialog dialog;
    TextView hintsRemain;
    TextView hintAmountToOpenCountry;
    TextView[] hintsAmountToOpenClub;
    SharedPreferences sharedPreferences, settings;
    Resources r;
    /**
     * Ratio of screen width to 1080, e.g. 1.333 on a 1440-px wide screen.
     */
    float multiplier;
    String[] lettersArr;
    boolean is_sound_on;
    /**
     * lettersWord and mainWordArr receive the same cell layouts in the same order, so an index
     * means the same cell in both; keysArr is indexed like lettersArr.
     */
    ArrayList<LinearLayout> lettersWord;
    ArrayList<LinearLayout> mainWordArr;
    ArrayList<LinearLayout> keysArr;
    /**
     * space comes from the quiz row and marks where the answer splits: the cell at index space-1
     * starts the second part, and 0 means no split.
     */
    int space, width, game_goals;
    /**
     * letCode[n] is the lettersArr and keysArr index of the n-th hint letter and
     * letCodeSequence[n] is the answer cell it goes into; both get word_length entries.
     */
    int[] letCode, letCodeSequence;
    String correctAnswer;
    SoundPool sp;
    int click_sound, win_sound, erase_sound, current_game_id, resourceIdCountry;
    int resourceIdForMainWord, resourceIdForSolvedWord;
    /**
     * Number of hint letters already placed; it indexes the next entry of letCode and
     * letCodeSequence.
     */
    int letCodeCounter = 0;
    /**
     * used_hints and is_hints_tile_used mirror per-map-cell preference keys, so paid hints survive
     * leaving and re-entering the quiz until it is completed or skipped.
     */
    int hints_amount = 0, used_hints = 0, is_hints_tile_used, current_map_cell_id, word_length, energy_skip = 0;
    int coins_total = 0;
    /**
     * Count of filled answer cells, from both key taps and hints; checkWordAnswer judges the word
     * once it equals word_length.
     */
    int letters_counter;
    int games_counter;
    int game_coins_reward, game_points_reward;
    /**
     * is_back_pressed is set once the player skips or backs out, so the leave overlay and delayed
     * navigation start only once.
     */
    boolean is_back_pressed = false, is_nation_revealed = false, is_current_club_revealed = false;
    boolean is_show_ad = false;
    private InterstitialAd mInterstitialAd;
    String TAG = "Error AD Quiz";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_quiz_clubs);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        // For example, a 1440-px screen gives 1440/1080 = 1.333.
        multiplier = width/1080f;

        sharedPreferences = getSharedPreferences("quiz_grid", Context.MODE_PRIVATE);
        hints_amount = sharedPreferences.getInt("hints_amount", 0);
        energy_skip = sharedPreferences.getInt("energy_skip", 0);
        coins_total = sharedPreferences.getInt("coins_total", 0);
        game_goals = sharedPreferences.getInt("game_goals", 0);

        settings = getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        is_sound_on = settings.getBoolean("is_sound_on", true);
        games_counter = sharedPreferences.getInt("games_counter", 0);

        //ad quizz
        AdRequest adRequest = new AdRequest.Builder().build();
        // Starts loading one interstitial ad in the background; it is shown later, after a correct
        // answer, and only if loading has finished by then.
        InterstitialAd.load(this,
                "ca-app-pub-3940256099942544/1033173712",
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Make sure to set your reference to null so you don't
                                        // try to show it a second time.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        // Leaving the reference null makes the win path log a message instead of
                        // showing an ad.
                        mInterstitialAd = null;
                    }
                });
        is_show_ad = true;


        hintsRemain = findViewById(R.id.remainHintsTextClub);
        hintsRemain.setText(String.valueOf(hints_amount));

        energyLeft = findViewById(R.id.remainEnergyText);
        energyLeft.setText(String.valueOf(energy_skip));

        coinsLeft = findViewById(R.id.coinsLeftTetx);
        coinsLeft.setText(String.valueOf(coins_total));

        hintAmount = new LinearLayout[6];
        hintAmount[0] = findViewById(R.id.hintAmountClub1);
        hintAmount[1] = findViewById(R.id.hintAmountClub2);
        hintAmount[2] = findViewById(R.id.hintAmountClub3);
        hintAmount[3] = findViewById(R.id.hintAmountClub4);
        hintAmount[4] = findViewById(R.id.hintAmountClub5);
        hintAmount[5] = findViewById(R.id.hintAmountClub6);

        // All cost labels start hidden; queryQuizData shows the one matching the number of club
        // tiles.
        for (int i = 0; i < 6 ; i++) {
            hintAmount[i].setVisibility(View.GONE);
        }

        tilesArr = new ConstraintLayout[7];
        tilesArr[0] = findViewById(R.id.Tile1);
        tilesArr[1] = findViewById(R.id.Tile2);
        tilesArr[2] = findViewById(R.id.Tile3);
        tilesArr[3] = findViewById(R.id.Tile4);
        tilesArr[4] = findViewById(R.id.Tile5);
        tilesArr[5] = findViewById(R.id.Tile6);
        tilesArr[6] = findViewById(R.id.Tile7);

        textT = new TextView[7];
        textT[0] = findViewById(R.id.textT1);
        textT[1] = findViewById(R.id.textT2);
        textT[2] = findViewById(R.id.textT3);
        textT[3] = findViewById(R.id.textT4);
        textT[4] = findViewById(R.id.textT5);
        textT[5] = findViewById(R.id.textT6);
        textT[6] = findViewById(R.id.textT7);

        imageT = new LinearLayout[7];
        imageT[0] = findViewById(R.id.imageT1);
        imageT[1] = findViewById(R.id.imageT2);
        imageT[2] = findViewById(R.id.imageT3);
        imageT[3] = findViewById(R.id.imageT4);
        imageT[4] = findViewById(R.id.imageT5);
        imageT[5] = findViewById(R.id.imageT6);
        imageT[6] = findViewById(R.id.imageT7);

        hintTilesArr = new LinearLayout[7];
        hintTilesArr[0] = findViewById(R.id.hintTile1);
        hintTilesArr[1] = findViewById(R.id.hintTile2);
        hintTilesArr[2] = findViewById(R.id.hintTile3);
        hintTilesArr[3] = findViewById(R.id.hintTile4);
        hintTilesArr[4] = findViewById(R.id.hintTile5);
        hintTilesArr[5] = findViewById(R.id.hintTile6);
        hintTilesArr[6] = findViewById(R.id.hintTile7);

        arrArr = new ConstraintLayout[5];
        arrArr[0] = findViewById(R.id.arr1);
        arrArr[1] = findViewById(R.id.arr2);
        arrArr[2] = findViewById(R.id.arr3);
        arrArr[3] = findViewById(R.id.arr4);
        arrArr[4] = findViewById(R.id.arr5);


        // Both extras are required: QUIZ_ID arrives as a string, is parsed to the map cell id here
        // and is also written unparsed into the completed list.
        extras = getIntent().getExtras();
        current_game_id = extras.getInt("CURRENT_GAME");
        current_map_cell_id = Integer.parseInt(extras.getString("QUIZ_ID"));

        // Per-map-cell hint state saved by earlier visits; both are reset to 0 when this quiz is
        // won or skipped.
        used_hints = sharedPreferences.getInt("used_quiz_id_hints_" + current_map_cell_id, 0);
        is_hints_tile_used = sharedPreferences.getInt("used_quiz_id_hints_tile_" + current_map_cell_id, 0);


        // Must run after the tile arrays are bound, since it styles them. It must also run before
        // createMainWord and createKeyboard, since it sets word_length, space, lettersArr and the
        // hint codes they read.
        queryQuizData(current_game_id, current_map_cell_id, null, null, null, null, null);

        data = new HashMap<>();
        lettersWord = new ArrayList<>();
        mainWordArr = new ArrayList<>();
        keysArr = new ArrayList<>();
        for (LinearLayout ll : lettersWord) {
            ((TextView) ll.getChildAt(0)).setText(null);
        }

        r = getResources();
        resourceIdForSolvedWord = r.getIdentifier("rect_word2", "drawable", getPackageName());
        resourceIdForMainWord = r.getIdentifier("rect_word", "drawable", getPackageName());
        // r must be assigned before this call, because createMainWord converts the cell padding
        // through it.
        createMainWord(resourceIdForMainWord, space, multiplier);
        LinearLayout keyboard_wrapper = findViewById(R.id.wrap_keyboard_rows);
        createKeyboard(keyboard_wrapper, width);

        // setOnClickListener makes a view clickable again, so every cell is disabled after its
        // listener is attached; choiceKey enables a cell only once it holds a player letter.
        for (int i = 0; i < mainWordArr.size(); i++) {
            mainWordArr.get(i).setClickable(false);
            Log.d("SHOW_ARRAY:", i + " :: " + mainWordArr.get(i).isClickable());
        }

        hintAmountToOpenCountry = findViewById(R.id.hints_amount_to_open_country);
        // Nation tile cost is half the word length, rounded down: a 9-letter answer shows -4.
        hintAmountToOpenCountry.setText("-" + String.valueOf(word_length / 2));

        hintsAmountToOpenClub = new TextView[6];
        hintsAmountToOpenClub[0] = findViewById(R.id.hints_amount_to_open_club_1);
        hintsAmountToOpenClub[1] = findViewById(R.id.hints_amount_to_open_club_2);
        hintsAmountToOpenClub[2] = findViewById(R.id.hints_amount_to_open_club_3);
        hintsAmountToOpenClub[3] = findViewById(R.id.hints_amount_to_open_club_4);
        hintsAmountToOpenClub[4] = findViewById(R.id.hints_amount_to_open_club_5);
        hintsAmountToOpenClub[5] = findViewById(R.id.hints_amount_to_open_club_6);

        for (int i = 0; i < 6; i++) {
            // Club tile cost is one less than the word length, e.g. -8 for 9 letters.
            hintsAmountToOpenClub[i].setText("-" + String.valueOf(word_length - 1));
        }

        // Replays hint letters bought on an earlier visit, in the same order as
        // onClickRevealOneLetter, so the board matches; with 0 hints, or as many as the word has
        // letters, nothing is replayed.
        if (used_hints > 0 && used_hints < word_length) {
            for (int i = 0; i < used_hints; i++) {
                ((TextView) lettersWord.get(letCodeSequence[letCodeCounter]).getChildAt(0)).setText(lettersArr[letCode[letCodeCounter]]);
                lettersWord.get(letCodeSequence[letCodeCounter]).setClickable(false);
                keysArr.get(letCode[letCodeCounter]).setVisibility(View.INVISIBLE);
                lettersWord.get(letCodeSequence[letCodeCounter]).setBackgroundResource(resourceIdForSolvedWord);
                letCodeCounter++;
                letters_counter++;
                Log.d("WHERE_HINTS1:", "" + letCodeCounter);
            }
        }

        // Games 1 to 10 use the first background, 11 to 25 the second and higher ids the third.
        if (current_game_id <= 10) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_1);
        } else if (current_game_id <= 25) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_2);
        } else if (current_game_id > 25) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.bg_tackle_3);
        }


        // pop-up window to show that user doesn't have enough hints yet
        dialog = new Dialog(this);
        // One dialog is reused by every hint, tile and skip path that lacks resources; onClickOk
        // dismisses it.
        dialog.setContentView(R.layout.custom_pop_up_window);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = dialog.findViewById(R.id.textDialog);
        textView.setText(R.string.not_enough_hints);


        // Base rewards before the game_goals multiplier applied in checkWordAnswer.
        game_coins_reward = 15;
        game_points_reward = 20;
    }

    /**
     * Returns the share of the standard cell width for a row of the given length: 0.8 for 3 to 9
     * letters, then 0.7 for 10 down in steps of 0.05 to 0.5 for 14, and 0 for any other length.
     */
    private float coefWidth(int word_length) {
        switch (word_length) {
            case 14:
                return 0.5f;

            case 13:
                return 0.55f;

            case 12:
                return 0.6f;

            case 11:
                return 0.65f;

            case 10:
                return 0.7f;

            case 9:
                return 0.8f;

            case 8:
                return 0.8f;

            case 7:
                return 0.8f;

            case 6:
                return 0.8f;

            case 5:
                return 0.8f;

            case 4:
                return 0.8f;

            case 3:
                return 0.8f;
            default:
                return 0;
        }
    }

    /**
     * Builds word_length empty answer cells, all in mainWordR1 or, for split answers longer than
     * 10 letters, across mainWordR1 and mainWordR2, and adds each to lettersWord and mainWordArr;
     * id is the drawable for an unsolved cell.
     */
    public void createMainWord(int id, int space, float multiplier) {
        int row_number;
        int text_size;
        // margin is derived from the cell width
        int padding_every_cell = (int) (width / 9.5f * 0.85f * 0.028f);
        int padding_logic = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_every_cell, r.getDisplayMetrics());

        // Two rows are used only when a split answer exceeds 10 letters; shorter split answers
        // stay in one row with a gap.
        if (word_length > 10 && space != 0) {
            row_number = 2;
            text_size = 17;
        } else {
            row_number = 1;
            text_size = 17;
        }
        float width_need = width / 9.5f;
        // At 1080 px, width_need ≈ 113.7 and width_cell ≈ 96.6 px, which becomes the cell height;
        // the cell width is further scaled by coefWidth.
        float width_cell = width_need * 0.85f;

        for (int k = 0; k < word_length; k++) {
            // Dynamically create a layout for each cell
            LinearLayout cell = new LinearLayout(this);
            LinearLayout.LayoutParams llp;

            if (row_number == 2) {
                (findViewById(R.id.mainWordR2)).setVisibility(View.VISIBLE);
                //differs two rows for finish string from start string (allows to evenly distribute cells around the center)
                if ((word_length - space) > space) { //finish string is longer than start string
                    // Sizes both rows by the longer part: for 12 letters with space 5, row one
                    // gets 4 cells and row two 8, so coefWidth(8) = 0.8 applies.
                    llp = new LinearLayout.LayoutParams((int) (width_cell * coefWidth(word_length - space + 1)), (int) width_cell);
                } else { //otherwise the start string sets the cell size
                    llp = new LinearLayout.LayoutParams((int) (width_cell * coefWidth(space - 1)), (int) width_cell);
                }
            } else {
                llp = new LinearLayout.LayoutParams((int) (width_cell * coefWidth(word_length)), (int) width_cell);
            }
            //puts a gap between start and finish strings
            if (space != 0 && (space - 1) == k && row_number == 1) {
                // The first cell of the second part gets a left margin of 0.45 cell widths instead
                // of the normal padding, forming the visible gap.
                llp.setMargins((int) (width_cell * coefWidth(word_length)*0.45f), padding_logic, padding_logic, padding_logic);
            } else {
                llp.setMargins(padding_logic, padding_logic, padding_logic, padding_logic);
            }
            cell.setOrientation(LinearLayout.HORIZONTAL);
            cell.setLayoutParams(llp);
            cell.setBackgroundResource(id);
            cell.setGravity(Gravity.CENTER);
            if (row_number == 1) {
                LinearLayout linearLayout = findViewById(R.id.mainWordR1);
                linearLayout.addView(cell);
            } else if (k < space - 1) {
                LinearLayout linearLayout = findViewById(R.id.mainWordR1);
                linearLayout.addView(cell);
            } else {
                LinearLayout linearLayout = findViewById(R.id.mainWordR2);
                linearLayout.addView(cell);
            }
            cell.setClickable(false);
            lettersWord.add(cell);

            // Copy of k captured by the listener, which uses it as the key into data and
            // mainWordArr.
            int pos = k;
            // Create a new TextView for every linear layout
            TextView letters_word = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            letters_word.setLayoutParams(params);
            letters_word.setGravity(Gravity.CENTER);
            letters_word.setTextColor(Color.parseColor("#FFFFFF"));
            letters_word.setTypeface(ResourcesCompat.getFont(this, R.font.panton_bold));
            letters_word.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
            letters_word.setText(null);
            cell.addView(letters_word);
            cell.setId(View.generateViewId());
            mainWordArr.add(cell);

            // A tap erases the player's letter in this cell, returns its key to the keyboard and
            // re-locks the cell; letters_counter drops first so checkWordAnswer reaches its branch
            // that unlocks the keys.
            cell.setOnClickListener(v -> {
                if (is_sound_on) {
                    sp.play(erase_sound, 0.3f, 0.3f, 1, 0, 1);
                }
                letters_counter--;
                if (letters_word.getText() != null) {
                    mainWordArr.get(pos).setClickable(false);
                    letters_word.setText(null);
                    // data holds an entry for this cell because the cell only becomes clickable in
                    // choiceKey, which stores it.
                    Objects.requireNonNull(data.get(pos)).setVisibility(View.VISIBLE);
                    data.remove(pos);

                }
                checkWordAnswer();
            });
        }
    }

    /**
     * Builds two rows of seven keys, 14 in all, labelled lettersArr[0] to lettersArr[13], so
     * lettersArr needs at least 14 entries; key index i*7+j matches its index in keysArr and
     * lettersArr.
     */
    public void createKeyboard(LinearLayout keyboard_wrapper, int width) {

        // depends from display width and amount of cells in one row
        int cell_container_width = width / 9;
        Log.d("WIDTH_", width + "");

        for (int i = 0; i < 2; i++) {
            // create row container
            LinearLayout row = new LinearLayout(this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(p);
            keyboard_wrapper.addView(row);

            for (int j = 0; j < 7; j++) {
                // create blocks under each separate row
                LinearLayout linlayout = new LinearLayout(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cell_container_width, cell_container_width);
                linlayout.setGravity(Gravity.CENTER);
                linlayout.setBackgroundResource(getResources().getIdentifier("button_custom", "drawable", getPackageName()));
                int padding_sides = (int) (cell_container_width * 0.0416);
                lp.setMargins(padding_sides, padding_sides, padding_sides, padding_sides);
                linlayout.setClickable(true);

                linlayout.setLayoutParams(lp);
                row.addView(linlayout);
                int letterIndex = (i * 7) + j;

                TextView textView = new TextView(this);
                textView.setTypeface(ResourcesCompat.getFont(this, R.font.panton_extra_bold));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setText(String.valueOf(lettersArr[letterIndex]).toUpperCase());
                textView.setTextColor(Color.parseColor("#001c41"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                linlayout.addView(textView);

                keysArr.add(linlayout);
                linlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (is_sound_on) {
                            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                        }
                        // Counting before choiceKey lets checkWordAnswer see the new total right
                        // away.
                        letters_counter++;
                        choiceKey(lettersArr[letterIndex], keysArr.get(letterIndex));
                        checkWordAnswer();
                    }
                });
            }
        }


    }

    /**
     * Writes the letter into the leftmost empty answer cell, hides the key, records the
     * cell-to-key pair in data and unlocks the cell for erasing. Text cleared with setText(null)
     * reads back as empty, which the equality test matches; if no cell is empty nothing changes.
     */
    public void choiceKey(String letter, LinearLayout keyId) {
        for (int i = 0; i < word_length; i++) {
            if (((TextView) lettersWord.get(i).getChildAt(0)).getText().equals("")) {
                ((TextView) lettersWord.get(i).getChildAt(0)).setText(letter);
                keyId.setVisibility(View.INVISIBLE);
                data.put(i, keyId);
                mainWordArr.get(i).setClickable(true);
                break;
            }
        }
    }

    /**
     * Acts only when every cell is filled: it locks all keys, joins the cells' letters and
     * compares them with the upper-cased correctAnswer. A wrong full word leaves the keys locked
     * until a cell is erased, whose lower count reaches the else branch and unlocks them.
     */
    public void checkWordAnswer() {
        if (letters_counter == word_length) {
            for (LinearLayout ll : keysArr) {
                ll.setClickable(false);
            }

            StringBuilder userAnswer = new StringBuilder();
            for (int i = 0; i < word_length; i++) {
                userAnswer.append(((TextView) lettersWord.get(i).getChildAt(0)).getText().toString());
            }


            if (userAnswer.toString().equals(correctAnswer)) {
                if (is_sound_on) {
                    sp.play(win_sound, 0.3f, 0.3f, 1, 0, 1);
                }

                // completed_qids is a comma-joined list of finished quiz ids; the next_level flag
                // is set only for map cells 1 to 5, and only when the list already had an entry.
                String previousQIDS = sharedPreferences.getString("completed_qids", null);
                SharedPreferences.Editor qidGridSpEditor = sharedPreferences.edit();
                StringBuilder completedQIDS = new StringBuilder();
                if (previousQIDS != null) {
                    completedQIDS.append(previousQIDS).append(",").append(extras.getString("QUIZ_ID"));
                    if (current_map_cell_id == 1 || current_map_cell_id == 2 || current_map_cell_id == 3 || current_map_cell_id == 4 || current_map_cell_id == 5) {
                        qidGridSpEditor.putBoolean("next_level", true);
                    }
                } else {
                    completedQIDS.append(extras.getString("QUIZ_ID"));
                }

                TextView bonus1 = findViewById(R.id.bonus1);
                TextView bonus2 = findViewById(R.id.bonus2);

                // Example for game_goals 2: coins 15*1.5 = 22.5, shown and saved as 22, and points
                // 20*1.5 = 30. A multiplier of 1.2 gives 18 and 24, 1.8 gives 27 and 36, and any
                // other goals value pays 15 and 20.
                float multi = 0;
                switch (game_goals) {
                    case 1:
                        // update coins and points for won game
                        multi = 1.2f;
                        bonus1.setVisibility(View.VISIBLE);
                        bonus2.setVisibility(View.VISIBLE);
                        bonus1.setText("x1.2 " + getString(R.string.bonus));
                        bonus2.setText("x1.2 " + getString(R.string.bonus));
                        break;
                    case 2:
                        multi = 1.5f;
                        bonus1.setVisibility(View.VISIBLE);
                        bonus2.setVisibility(View.VISIBLE);
                        bonus1.setText("x1.5 " + getString(R.string.bonus));
                        bonus2.setText("x1.5 " + getString(R.string.bonus));
                        break;
                    case 3:
                        multi = 1.8f;
                        bonus1.setVisibility(View.VISIBLE);
                        bonus2.setVisibility(View.VISIBLE);
                        bonus1.setText("x1.8 " + getString(R.string.bonus));
                        bonus2.setText("x1.8 " + getString(R.string.bonus));
                        break;
                    default:
                        multi = 1;
                }


                float coins_gain = game_coins_reward * multi;
                float points_gain = game_points_reward * multi;


                qidGridSpEditor.putString("completed_qids", completedQIDS.toString());
                // Totals are re-read from preferences, so the stored value rather than the copy
                // loaded in onCreate is the base; the local coins_total shadows the field.
                int total_points = sharedPreferences.getInt("total_points", 0);
                qidGridSpEditor.putInt("total_points", total_points + ((int) points_gain));
                int coins_total = sharedPreferences.getInt("coins_total", 0);
                qidGridSpEditor.putInt("coins_total", coins_total + ((int) coins_gain));
                // resets used hints for this map cell for next round
                qidGridSpEditor.putInt("used_quiz_id_hints_" + current_map_cell_id, 0);
                // resets hints tile for next round
                qidGridSpEditor.putInt("used_quiz_id_hints_tile_" + current_map_cell_id, 0);
                qidGridSpEditor.putInt("used_quiz_id_hints_tile_" + current_map_cell_id, 0).apply();
                qidGridSpEditor.apply();

                // Disables the tiles and hint buttons; the keys were already locked above.
                blockAllClicks();

//                ******************************************game result********************************************
                // Solved cells are locked, so no tap can erase a letter and win again.
                for (int i = 0; i < lettersWord.size(); i++) {
                    lettersWord.get(i).setBackgroundResource(resourceIdForSolvedWord);
                    lettersWord.get(i).setClickable(false);
                }
                // The overlay, ad and games_counter update come one second after the win sound.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    findViewById(R.id.correctScreen).setVisibility(View.VISIBLE);
                    Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward);
                    findViewById(R.id.correctScreen).startAnimation(fadeIn);
                    ((TextView) findViewById(R.id.coinsRewardCorrect)).setText(" +" + (int) coins_gain);
                    ((TextView) findViewById(R.id.pointsRewardCorrect)).setText(" +" + (int) points_gain);


                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }

                    // games_counter is saved in its own edit inside the delayed task, separate
                    // from the rewards saved above.
                    games_counter++;

                    sharedPreferences.edit().putInt("games_counter", games_counter).apply();

                }, 1000);
            }
        } else {
            for (LinearLayout ll : keysArr) {
                ll.setClickable(true);
            }
        }
    }

    /**
     * Spends one hint to place the next letter of the fixed hint order. It does nothing once all
     * word_length letters have been given, and shows the dialog when no hints are left.
     */
    public void onClickRevealOneLetter(View view) {
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }
        if (hints_amount > 0) {
            Log.d("LETTERS_WORD_", lettersWord.size() + "");

            if (letCodeCounter < word_length) {

                // Clears every player-placed letter first, since the hint's target cell may be
                // occupied or its key may sit in another cell; each cleared key returns to the
                // keyboard and the counter drops.
                for (int i = 0; i < word_length; i++) {
                    if (data.containsKey(i)) {
                        ((TextView) lettersWord.get(i).getChildAt(0)).setText(null);
                        Objects.requireNonNull(data.get(i)).setVisibility(View.VISIBLE);
                        letters_counter--;
                        mainWordArr.get(i).setClickable(false);
                    }
                    data.remove(i);
                }

                ((TextView) lettersWord.get(letCodeSequence[letCodeCounter]).getChildAt(0)).setText(lettersArr[letCode[letCodeCounter]]);
                lettersWord.get(letCodeSequence[letCodeCounter]).setClickable(false);
                keysArr.get(letCode[letCodeCounter]).setVisibility(View.INVISIBLE);
                lettersWord.get(letCodeSequence[letCodeCounter]).setBackgroundResource(resourceIdForSolvedWord);
                letCodeCounter++;
                letters_counter++;
                // Checking here catches the case where this hint completes the word.
                checkWordAnswer();

                // The hint is charged only after its letter was placed; used_hints is saved per
                // map cell so onCreate can replay it.
                hints_amount--;
                sharedPreferences.edit().putInt("hints_amount", hints_amount).apply();
                hintsRemain.setText(String.valueOf(hints_amount));

                used_hints++;

                sharedPreferences.edit().putInt("used_quiz_id_hints_" + current_map_cell_id, used_hints).apply();
            }
        } else {
            dialog.show();
        }
    }

    /**
     * Reads the quiz row for this league and map cell, fills lettersArr, correctAnswer,
     * word_length, letCode, letCodeSequence and space, and sets up the club and nation clue tiles.
     */
    public void queryQuizData(int league_id, int map_cell_id, ConstraintLayout country_image, ConstraintLayout club_image, TextView shirt_number, TextView position_status, TextView position_description) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        //open query for database
        try {
            databaseAccess.open();
        } catch (Exception e) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
        // Int row: index 1 is the split position, 2 the country code used in the ctr_<code>_c
        // drawable name, 3 selects the tile layout. String row: 0 answer, 1 comma-separated
        // keyboard letters, 2 hint letter codes, 3 hint cell order, 4 club codes used as f<code>
        // drawables.
        int[] quizCareerClubsOtherArr = databaseAccess.queryQuizCareerClubsOther(league_id, map_cell_id);
        String[] quizCareerClubsArrays = databaseAccess.queryQuizCareerClubs(league_id, map_cell_id);
        resourceIdCountry = getResources().getIdentifier("ctr_" + quizCareerClubsOtherArr[2] + "_c", "drawable", getPackageName());
        @SuppressLint("DiscouragedApi") int resourceIdTile5 = getResources().getIdentifier("tile5", "drawable", getPackageName());
        lettersArr = quizCareerClubsArrays[1].toUpperCase().split(",");
        correctAnswer = quizCareerClubsArrays[0].toUpperCase();
        String[] wordCodingFromDb = quizCareerClubsArrays[2].split(",");
        String[] wordOrderFromDb = quizCareerClubsArrays[3].split(",");
        // The answer length comes from the number of hint codes, not from the answer text, so
        // field 2 must list one code per cell.
        word_length = wordCodingFromDb.length;
        textT[6].setVisibility(View.GONE);

        // filling inputs for flags
        String[] blocksArr = quizCareerClubsArrays[4].toUpperCase().split(",");
        int blocksAmount = blocksArr.length;
        is_hints_tile_used = sharedPreferences.getInt("used_quiz_id_hints_tile_" + current_map_cell_id, 0);

        // Layout 1 shows the clubs in order in the first tiles, with the nation already visible;
        // every other value places the clubs at shuffled slots and sells the nation flag for
        // hints.
        if (quizCareerClubsOtherArr[3] == 1) {

            // Shows the cost label for the last club tile; blocksAmount must be 1 to 6 here.
            hintAmount[blocksAmount-1].setVisibility(View.VISIBLE);

            for (int i = 0; i < blocksArr.length; i++) {

                @SuppressLint("DiscouragedApi") int id = getResources().getIdentifier("f" + blocksArr[i], "drawable", getPackageName());
                imageT[i].setBackgroundResource(id);
                imageT[i].setVisibility(View.VISIBLE);
                textT[i].setVisibility(View.INVISIBLE);
                tilesArr[i].setAlpha(1);
                tilesArr[i].setBackgroundResource(resourceIdTile5);

                // arrArr has five views, so only tiles 0 to 4 can show one.
                if (i<5){
                    arrArr[i].setVisibility(View.VISIBLE);
                }
                int finalI = i;
                // The final club tile stays covered by a hint tile and costs word_length-1 hints
                // to open.
                if (i == blocksArr.length - 1) {
                    @SuppressLint("DiscouragedApi") int resourceIdHintCurrent = getResources().getIdentifier("tile_hint_current_last", "drawable", getPackageName());
                    @SuppressLint("DiscouragedApi") int resourceIdTile = getResources().getIdentifier("tile_current_5", "drawable", getPackageName());
                    tilesArr[i].setBackgroundResource(resourceIdHintCurrent);
                    textT[i].setVisibility(View.GONE);
                    imageT[i].setVisibility(View.INVISIBLE);
                    tilesArr[i].setClickable(true);
                    if (i<5){
                        arrArr[i].setVisibility(View.INVISIBLE);
                    }

                    //checks used hints
                    if (is_hints_tile_used != 0) {
                        tilesArr[finalI].setBackgroundResource(resourceIdTile);
                        imageT[blocksArr.length - 1].setVisibility(View.VISIBLE);
                        hintAmount[blocksArr.length-1].setVisibility(View.GONE);
                    }

                    // reveals the last club at cost of hints
                    else {
                        // Setting the listener also makes the tile clickable; blockAllClicks turns
                        // it off later.
                        tilesArr[i].setOnClickListener(v -> {
                            if (is_sound_on) {
                                sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                            }
                            // Example: a 9-letter answer costs 8 hints; with 10 hints the balance
                            // becomes 2 and the tile flag is saved as 1 for this map cell.
                            if (hints_amount >= word_length - 1) {
                                v.setClickable(false);
                                tilesArr[finalI].setBackgroundResource(resourceIdTile);
                                imageT[blocksArr.length - 1].setVisibility(View.VISIBLE);
                                hintAmount[blocksArr.length-1].setVisibility(View.GONE);
                                Log.d("HINTS_COUNT_1a: ", "hints amount: " + hints_amount + "; hints need: " + (word_length - 1));
                                hints_amount -= word_length - 1;
                                hintsRemain.setText(String.valueOf(hints_amount));
                                Log.d("HINTS_COUNT_2a: ", "hints amount: " + hints_amount);
                                sharedPreferences.edit().putInt("hints_amount", hints_amount).apply();
                                sharedPreferences.edit().putInt("used_quiz_id_hints_tile_" + current_map_cell_id, 1).apply();
                            } else if (!is_current_club_revealed) {
                                dialog.show();
                            }
                        });
                    }

                }
                // Runs on every pass of the loop, putting the country flag on the nation tile at
                // no hint cost.
                @SuppressLint("DiscouragedApi") int resourceIdTileNationEmpty = getResources().getIdentifier("tile_nation_empty", "drawable", getPackageName());
                hintTilesArr[6].setBackgroundResource(resourceIdCountry);
                imageT[6].setBackgroundResource(resourceIdTileNationEmpty);
                imageT[6].setVisibility(View.VISIBLE);
                findViewById(R.id.hintAmountNation).setVisibility(View.GONE);
            }
        } else {
            @SuppressLint("DiscouragedApi") int resourceIdTileHintNation = getResources().getIdentifier("tile_hint_nation", "drawable", getPackageName());
            imageT[6].setVisibility(View.VISIBLE);
            tilesArr[6].setBackgroundResource(resourceIdTileHintNation);
            // Slots 0 to 5 are shuffled so the clubs land in random tiles each time the quiz
            // opens; blocksArr may hold at most six codes.
            List<Integer> sequence = new ArrayList<Integer>();
            for (int i = 0; i < 6; i++) {
                sequence.add(i);
            }

            // nation tile already revealed
            if (is_hints_tile_used != 0) {
                @SuppressLint("DiscouragedApi") int resourceIdTileNationEmpty = getResources().getIdentifier("tile_nation_empty", "drawable", getPackageName());
                tilesArr[6].setBackground(null);
                hintTilesArr[6].setBackgroundResource(resourceIdCountry);
                imageT[6].setBackgroundResource(resourceIdTileNationEmpty);
                findViewById(R.id.hintAmountNation).setVisibility(View.GONE);
            }
            // reveals the nation flag at cost of hints
            else {
                tilesArr[6].setOnClickListener(v -> {
                    if (is_sound_on) {
                        sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                    }
                    // Example: a 9-letter answer costs 9/2 = 4 hints for the flag.
                    if (hints_amount >= word_length / 2) {
                        v.setClickable(false);
                        @SuppressLint("DiscouragedApi") int resourceIdTileNationEmpty = getResources().getIdentifier("tile_nation_empty", "drawable", getPackageName());
                        tilesArr[6].setBackground(null);
                        hintTilesArr[6].setBackgroundResource(resourceIdCountry);
                        imageT[6].setBackgroundResource(resourceIdTileNationEmpty);
                        findViewById(R.id.hintAmountNation).setVisibility(View.GONE);
                        Log.d("HINTS_COUNT_1b: ", "hints amount: " + hints_amount + "; hints need: " + (word_length - 1));
                        hints_amount -= word_length / 2;
                        hintsRemain.setText(String.valueOf(hints_amount));
                        Log.d("HINTS_COUNT_2b: ", "hints amount: " + hints_amount);
                        sharedPreferences.edit().putInt("hints_amount", hints_amount).apply();
                        sharedPreferences.edit().putInt("used_quiz_id_hints_tile_" + current_map_cell_id, 1).apply();
                    } else if (!is_nation_revealed) {
                        dialog.show();
                    }
                });
            }

            Collections.shuffle(sequence);

            for (int i = 0; i < blocksArr.length; i++) {
                @SuppressLint("DiscouragedApi") int id = getResources().getIdentifier("f" + blocksArr[i], "drawable", getPackageName());
                imageT[sequence.get(i)].setBackgroundResource(id);
                imageT[sequence.get(i)].setVisibility(View.VISIBLE);
                textT[sequence.get(i)].setText("?");
                textT[sequence.get(i)].setVisibility(View.INVISIBLE);
                tilesArr[sequence.get(i)].setAlpha(1);
                tilesArr[sequence.get(i)].setBackgroundResource(resourceIdTile5);
            }
        }

        // Both arrays are filled from fields 2 and 3, so field 3 needs at least word_length
        // entries.
        letCode = new int[word_length];
        letCodeSequence = new int[word_length];

        for (int i = 0; i < word_length; i++) {
            letCode[i] = Integer.parseInt(wordCodingFromDb[i]);
            letCodeSequence[i] = Integer.parseInt(wordOrderFromDb[i]);
        }

        // space is set last and is read by createMainWord, which therefore must run after this
        // call.
        space = quizCareerClubsOtherArr[1];
        databaseAccess.close();
    }

    /**
     * Leaves the reward overlay for PitchScreen; the rewards were already saved in
     * checkWordAnswer.
     */
    public void onClickContinue(View v) {
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }
        v.setClickable(false);
        blockAllClicks();
        findViewById(R.id.btnLayout).setClickable(false);
        startActivity(new Intent(this, PitchScreen.class));
        finish();
    }

    /**
     * Spends one energy to mark this map cell completed without coins or points, clears its
     * per-cell hint keys, shows the loading overlay and opens PitchScreen after 2 s. With no
     * energy only the dialog opens.
     */
    public void onClickBtnSkip(View view) {
        if (!is_back_pressed) {
            if (is_sound_on) {
                sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
            }
            if (energy_skip > 0) {
                blockAllClicks();
                is_back_pressed = true;
                view.setClickable(false);

                String previousQIDS = sharedPreferences.getString("completed_qids", null);
                SharedPreferences.Editor qidGridSpEditor = sharedPreferences.edit();
                StringBuilder completedQIDS = new StringBuilder();
                if (previousQIDS != null) {
                    completedQIDS.append(previousQIDS).append(",").append(extras.getString("QUIZ_ID"));
                    if (current_map_cell_id == 1 || current_map_cell_id == 2 || current_map_cell_id == 3 || current_map_cell_id == 4 || current_map_cell_id == 5) {
                        // This flag is applied at once, before the other edits, which are applied
                        // together below.
                        qidGridSpEditor.putBoolean("next_level", true).apply();
                    }
                } else {
                    completedQIDS.append(extras.getString("QUIZ_ID"));
                }


                qidGridSpEditor.putString("completed_qids", completedQIDS.toString());
                // resets used hints for this map cell for next round
                qidGridSpEditor.putInt("used_quiz_id_hints_" + current_map_cell_id, 0);
                // resets hints tile for next round
                qidGridSpEditor.putInt("used_quiz_id_hints_tile_" + current_map_cell_id, 0);

                // The field and label update right away, and the new count joins the same editor.
                energy_skip--;
                energyLeft.setText(String.valueOf(energy_skip));
                qidGridSpEditor.putInt("energy_skip", energy_skip);
                qidGridSpEditor.apply();


                findViewById(R.id.btnLayout).setClickable(false);

//************************************game result************************************
                ConstraintLayout overlay = findViewById(R.id.quoteScreen);
                overlay.setVisibility(View.VISIBLE);
                Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward);
                overlay.startAnimation(fadeIn);

                //rotation of ball picture
                final LinearLayout circle = findViewById(R.id.ballToRotate);
                Animation anim = AnimationUtils.loadAnimation(this, (R.anim.anim_rotation));
                anim.setFillAfter(true);
                circle.setAnimation(anim);
                ProgressBar progressBarTime = findViewById(R.id.activeProgress);

                // Progress runs from 0 to 100 over 2000 ms, matching the navigation delay below.
                ProgressBarLoadingAnimation animRot = new ProgressBarLoadingAnimation(progressBarTime, 0, 100);
                animRot.setDuration(2000);
                progressBarTime.startAnimation(animRot);
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    Intent intent = new Intent(getApplicationContext(), PitchScreen.class);
                    startActivity(intent);
                    finish();
                }, 2000);
            } else {
                dialog.show();
            }


        }
    }

    /**
     * Leaves without saving completion; per-cell hint counters stay, so bought letters and tiles
     * return on the next visit. super is not called, so the activity stays until the delayed
     * finish, and is_back_pressed ignores repeat presses meanwhile.
     */
    @Override
    public void onBackPressed() {
        if (!is_back_pressed) {
            blockAllClicks();
            is_back_pressed = true;

            //************************************game result************************************
            ConstraintLayout overlay = findViewById(R.id.quoteScreen);
            overlay.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward);
            overlay.startAnimation(fadeIn);

            //rotation of ball picture
            final LinearLayout circle = findViewById(R.id.ballToRotate);
            Animation anim = AnimationUtils.loadAnimation(this, (R.anim.anim_rotation));
            anim.setFillAfter(true);
            circle.setAnimation(anim);
            ProgressBar progressBarTime = findViewById(R.id.activeProgress);

            ProgressBarLoadingAnimation animRot = new ProgressBarLoadingAnimation(progressBarTime, 0, 100);
            animRot.setDuration(2000);
            progressBarTime.startAnimation(animRot);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent myIntent = new Intent(getApplicationContext(), PitchScreen.class);
                    startActivity(myIntent);
                    finish();
                }
            }, 2000);
        }
    }

    /**
     * Same exit as onBackPressed, started from an on-screen button that disables itself first.
     */
    public void onClickBack(View view) {
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }
        view.setClickable(false);
        if (!is_back_pressed) {
            blockAllClicks();
            is_back_pressed = true;

            //************************************game result************************************
            ConstraintLayout overlay = findViewById(R.id.quoteScreen);
            overlay.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward);
            overlay.startAnimation(fadeIn);

            //rotation of ball picture
            final LinearLayout circle = findViewById(R.id.ballToRotate);
            Animation anim = AnimationUtils.loadAnimation(this, (R.anim.anim_rotation));
            anim.setFillAfter(true);
            circle.setAnimation(anim);
            ProgressBar progressBarTime = findViewById(R.id.activeProgress);

            ProgressBarLoadingAnimation animRot = new ProgressBarLoadingAnimation(progressBarTime, 0, 100);
            animRot.setDuration(2000);
            progressBarTime.startAnimation(animRot);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent myIntent = new Intent(getApplicationContext(), PitchScreen.class);
                    startActivity(myIntent);
                    finish();
                }
            }, 2000);
        }
    }

    /**
     * Opens ExchangeCoinsTwo with SCREEN_ID 3 plus the QUIZ_ID and CURRENT_GAME keys that onCreate
     * reads, and finishes this quiz; unsaved player letters are dropped, while paid hints persist.
     */
    public void onClickMoreHints(View view) {
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }
        view.setClickable(false);
        blockAllClicks();
        Intent intent = new Intent(this, ExchangeCoinsTwo.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_ID", 3);
        bundle.putString("QUIZ_ID", String.valueOf(current_map_cell_id));
        bundle.putInt("CURRENT_GAME", current_game_id);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    public void onClickOk(View v) {
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }
        dialog.dismiss();
    }

    /**
     * Disables the two hint buttons and all seven clue tiles; keyboard keys and answer cells are
     * left as they are.
     */
    public void blockAllClicks() {
        findViewById(R.id.btnMoreHints).setClickable(false);
        findViewById(R.id.hint_50_50).setClickable(false);
        for (int i = 0; i < 7; i++) {
            tilesArr[i].setClickable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh SoundPool is built on every resume because onPause releases the previous one, so
        // the sound ids change each time; loading runs in the background, so a tap right after
        // resume may play nothing.
        sp = new SoundPool.Builder()
                .setMaxStreams(16)
                .build();

        click_sound = sp.load(this, R.raw.click_low, 1);
        win_sound = sp.load(this, R.raw.win, 1);
        erase_sound = sp.load(this, R.raw.erase, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling sp after release lets onDestroy's check skip a second release.
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // Override the Configuration to disable font scaling
        final Configuration configurationWithoutFontScale = new Configuration(newBase.getResources().getConfiguration());
        // Fixing fontScale at 1 keeps the sp text sizes of letters and keys from outgrowing the
        // pixel-sized cells.
        configurationWithoutFontScale.fontScale = 1.0f;
        applyOverrideConfiguration(configurationWithoutFontScale);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only if onPause did not already do so.
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }
}
