/*
 * Runs the match-map screen of a quiz game: a five-column, six-row grid whose tile quiz types come
 * from the database for the current game, with progress kept in the "quiz_grid" preferences.
 * onCreate reads saved counters, fills the column arrays via queryMatchMapData, themes the screen
 * by league, shows every non-empty tile, then either offers a bottom-row starting tile or replays
 * completed tile ids through inputDataTile to open their neighbours. Tapping an open tile starts
 * the activity picked by whichQuiz and finishes this screen; tackle tiles may carry a timed lock
 * that a rewarded ad or an energy point clears. onClickNextGame resets per-game preferences and
 * advances the game.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Most actions end with startActivity plus finish(), and several restart PitchScreen itself. All
 * per-instance state, including the k flags and the timers, is therefore rebuilt from preferences
 * on each visit rather than kept across moves.
 */
public class PitchScreen extends Activity {

    /**
     * The "quiz_grid" file, holding game progress, counters, achievement flags and tackle lock
     * values.
     */
    SharedPreferences sharedPreferences;
    /**
     * The "game_settings" file, read here only for the sound switch.
     */
    SharedPreferences settings;
    TextView coinsLeft, energyLeft, timer10;
    ConstraintLayout mainContainer;
    /**
     * Indexed [column][row], with column 0 to 4 and row 0 to 5, so tile number = row * 5 + column
     * + 1; for example btnTile[2][3] is tile18. Row 5 holds tiles 26 to 30, the row where a game
     * starts.
     */
    ConstraintLayout[][] btnTile;
    /**
     * btnSimple holds the same 30 tile views indexed by tile number minus one and is used for
     * tackle locks and timers. tileShine holds the five highlight overlays drawn over tiles 26 to
     * 30 while no starting tile is chosen.
     */
    ConstraintLayout[] btnSimple, tileShine;
    ConstraintLayout btnNextGame;
    Intent intentQuiz;
    /**
     * animBtnTilePress is one shared Animation. Every launch path sets a new listener on it, so
     * only the listener set last runs when a press animation ends.
     */
    Animation animBtnTilePress, animation;
    /**
     * One bundle reused for every launch from this screen. Keys put by an earlier call stay in it
     * and travel with later intents too.
     */
    Bundle extras = new Bundle();
    /**
     * what_way is 0 until a starting tile is chosen, then holds the chosen tile id, 26 to 30. k1
     * to k30 are per-tile flags that inputDataTile sets to 1 once it has opened that tile, so a
     * tile bordered by several completed tiles is opened only once per screen instance.
     */
    int hints_amount, coins_total, what_way, k1, k2, k3, k4, k5, k6, k7,
            k8, k9, k10, k11, k12, k13, k14, k15, k16, k17, k18, k19, k20, k21, k22, k23, k24, k25, k26,
            k27, k28, k29, k30, res_btn_tile_id, res_btn_tile_id_shine, resIdDoneTile, click_sound, flip_sound, energy_skip;
    /**
     * Every sp.play call in this class is guarded by this flag.
     */
    boolean is_sound_on;
    /**
     * completed_qids is a comma-separated list of completed tile ids, or null when none is stored.
     * TAG labels the ad log lines.
     */
    String completed_qids, TAG = "ExchangeTag";
    /**
     * strQids is completed_qids split on commas. tackleIds are the ids, as strings, of the tiles
     * that hold tackles in this game.
     */
    String[] strQids, tackleIds;
    /**
     * One array per grid column, each entry being the quiz type for rows 0 to 5. A 0 leaves the
     * tile hidden, 1 to 4 pick a quiz or prize screen, and 5 to 7 are tackle faces. For example,
     * col3[2] is the type of tile13.
     */
    String[] col1, col2, col3, col4, col5;
    /**
     * Maps a tackle tile id to its level string, "1", "2" or "3", as filled by queryMatchMapData.
     */
    HashMap<String, String> tackleSet;
    /**
     * The same tackle ids as a list, used for membership checks when a tile is tapped or opened.
     */
    ArrayList<String> arrListTackle;
    /**
     * Running lock timers keyed by tile id string, kept so onDestroy can cancel them.
     */
    HashMap<String, CountDownTimer> cdSet = new HashMap<>();
    /**
     * Remaining lock time in milliseconds keyed by tile number. onCreate seeds each entry with 0,
     * and each timer tick updates it.
     */
    HashMap<Integer, Long> timeLeftSet = new HashMap<>();
    Dialog dialogTackle;
    SoundPool sp;
    int current_game_id = 1;
    /**
     * Read from "next_level"; when true, btnNextGame is enabled.
     */
    Boolean nextLevel = false;
    /**
     * The loaded rewarded ad, or null while none is ready or after one has been shown.
     */
    private RewardedAd mRewardedAd;

    RewardedAd rewardedAd;
    boolean is_ad_viewed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which Android enforces by
        // throwing once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_pitch_screen);

        // Ad loading starts first. Its success callback touches dialogTackle, which is built later
        // in this method; that works because the callback is delivered on the main thread after
        // onCreate has returned.
        MobileAds.initialize(this);
        createAndLoadAd();

        sharedPreferences = getSharedPreferences("quiz_grid", Context.MODE_PRIVATE);
        // current_game_id starts at 1 and is moved forward by onClickNextGame, up to 41. It picks
        // both the league band below and the grid read from the database.
        current_game_id = sharedPreferences.getInt("current_game_id", 1);
        int game_goals = sharedPreferences.getInt("game_goals", 0);

        int total_goals = sharedPreferences.getInt("total_goals", 0);
        int total_points = sharedPreferences.getInt("total_points", 0);

        what_way = sharedPreferences.getInt("what_way", 0);
        coins_total = sharedPreferences.getInt("coins_total", 0);
        // null when no tile has been completed in this game; onClickNextGame removes the key.
        completed_qids = sharedPreferences.getString("completed_qids", null);
        nextLevel = sharedPreferences.getBoolean("next_level", false);

        hints_amount = sharedPreferences.getInt("hints_amount", 0);
        // Energy points, spent one at a time to clear a tackle lock or through onClickBtnSkip.
        energy_skip = sharedPreferences.getInt("energy_skip", 0);

        settings = getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        // Sound defaults to on when the setting was never saved.
        is_sound_on = settings.getBoolean("is_sound_on", true);

        tileShine = new ConstraintLayout[5];
        tileShine[0] = findViewById(R.id.tile26_shine);
        tileShine[1] = findViewById(R.id.tile27_shine);
        tileShine[2] = findViewById(R.id.tile28_shine);
        tileShine[3] = findViewById(R.id.tile29_shine);
        tileShine[4] = findViewById(R.id.tile30_shine);

        TextView matchdayText = findViewById(R.id.matchdayText);
        TextView gameGoalsText = findViewById(R.id.gameGoalsText);
        gameGoalsText.setText(String.valueOf(game_goals));

        TextView currentGameText = findViewById(R.id.currentGameText);
        TextView matchDayCurrentText = findViewById(R.id.matchDayCurrentText);

        TextView totalPointsText = findViewById(R.id.totalPointsText);
        totalPointsText.setText(String.valueOf(total_points));

        TextView hintsLeft = findViewById(R.id.hintsLeft);
        hintsLeft.setText(String.valueOf(hints_amount));

        energyLeft = findViewById(R.id.energyLeft);
        energyLeft.setText(String.valueOf(energy_skip));

        mainContainer = findViewById(R.id.mainContainer);
        btnNextGame = findViewById(R.id.btnNextGame);
        // The next-game button starts disabled and is enabled only when nextLevel is true.
        btnNextGame.setClickable(false);
        btnNextGame.setEnabled(false);
        res_btn_tile_id = R.drawable.btn_tile_temp_;
        res_btn_tile_id_shine = R.drawable.btn_tile_last_white;
        // fillTiles must run before any btnTile access, and queryMatchMapData must run before the
        // column loop, since both arrays are null until then.
        fillTiles();
        // Looked up by name at runtime. getIdentifier returns 0 when no such drawable exists, and
        // passing 0 to setBackgroundResource removes the tile's background.
        resIdDoneTile = getResources().getIdentifier("btn_done4", "drawable", getPackageName());

        // Fills col1 to col5, tackleIds, tackleSet and arrListTackle for this game; every later
        // step in onCreate reads them.
        queryMatchMapData(current_game_id);

        timer10 = findViewById(R.id.timer10);

        TextView nextLvlText = findViewById(R.id.nextLvlText);
        TextView trophyNumText = findViewById(R.id.trophyNumText);
        ProgressBar progressBarTrophy = findViewById(R.id.progressBarTrophy);
        ProgressBar progressBarGoals = findViewById(R.id.progressBarGoals);
        ProgressBar activeProgress = findViewById(R.id.activeProgress);
        ConstraintLayout labelTextTrophy = findViewById(R.id.label_text_trophy);
        ConstraintLayout labelTextGoals = findViewById(R.id.label_text_goals);
        ConstraintLayout labelTextPoints = findViewById(R.id.label_text_points);

        LinearLayout arrowBack = findViewById(R.id.arrowBack);

        // Three league bands: games 1 to 10, 11 to 25, and 26 onward. Each band sets its own
        // colours, title, trophy icon and progress. A game id of 0 or less matches none and leaves
        // the layout defaults.
        if (current_game_id <= 10) {

            findViewById(R.id.textFirstChoice).setBackgroundResource(R.drawable.rounded_first_choice_1);
            labelTextPoints.setBackgroundResource(R.drawable.rounded_progress_label_1);
            labelTextGoals.setBackgroundResource(R.drawable.rounded_progress_label_1);
            labelTextTrophy.setBackgroundResource(R.drawable.rounded_progress_label_1);

            findViewById(R.id.mainTheme).setBackgroundResource(R.drawable.rounded_main_1);
            mainContainer.setBackgroundResource(R.drawable.bg_color_3);
            matchDayCurrentText.setTextColor(Color.parseColor("#ffffff"));
            findViewById(R.id.constraintLayout43).setBackgroundColor(getResources().getColor(R.color.bgColor1_dark));
            findViewById(R.id.constraintLayout18).setBackgroundColor(getResources().getColor(R.color.bgColor1_dark));
            findViewById(R.id.constraintLayout42).setBackground(null);

            matchdayText.setTextColor (getResources().getColor(R.color.bgColor1_dark));

            // The band's last game shows the won-trophy badge in place of the next-game number.
            if(current_game_id==10){
                findViewById(R.id.wonTrophy).setVisibility(View.VISIBLE);
                findViewById(R.id.wonTrophyIco).setBackgroundResource(R.drawable.indicator_bronze_1);
            } else {
                // The next game number within the band; game 4 shows "#5".
                nextLvlText.setText("#" + (current_game_id + 1));
            }

            matchdayText.setText(R.string.league_2);
            matchDayCurrentText.setText(current_game_id + "/10");
            View trophy_ico = findViewById(R.id.trophy_ico);
            trophy_ico.setBackgroundResource(R.drawable.indicator_bronze_1);
            // The share of the band's games already played, as a percent rounded down by integer
            // division. Game 7 gives 6 * 100 / 10 = 60%, and game 1 gives 0%.
            int percent = (current_game_id - 1) * 100 / 10;
            trophyNumText.setText(percent + "%");
            progressBarTrophy.setProgress(percent);

        } else if (current_game_id > 10 && current_game_id <= 25) {

            matchdayText.setTextColor (getResources().getColor(R.color.bgColor2_dark));
            labelTextPoints.setBackgroundResource(R.drawable.rounded_progress_label_2);
            labelTextGoals.setBackgroundResource(R.drawable.rounded_progress_label_2);
            labelTextTrophy.setBackgroundResource(R.drawable.rounded_progress_label_2);
            findViewById(R.id.mainTheme).setBackgroundResource(R.drawable.rounded_main_2);
            findViewById(R.id.textFirstChoice).setBackgroundResource(R.drawable.rounded_first_choice_2);
            findViewById(R.id.constraintLayout43).setBackgroundColor(getResources().getColor(R.color.bgColor2_dark));
            findViewById(R.id.constraintLayout42).setBackground (null);

            findViewById(R.id.trophyProgress).setBackgroundResource(R.drawable.circle_border_2);
            findViewById(R.id.pointsProgress).setBackgroundResource(R.drawable.circle_border_2);
            findViewById(R.id.goalsProgress).setBackgroundResource(R.drawable.circle_border_2);
            findViewById(R.id.constraintLayout18).setBackgroundColor(getResources().getColor(R.color.bgColor2_dark));
            mainContainer.setBackgroundResource(R.drawable.bg_color_3);


            if(current_game_id==25){
                findViewById(R.id.wonTrophy).setVisibility(View.VISIBLE);
                findViewById(R.id.wonTrophyIco).setBackgroundResource(R.drawable.indicator_silver_1);
            } else {
                // Position within the band plus one, so game 18 shows "#9".
                nextLvlText.setText("#" + (current_game_id - 10 + 1));
            }

            matchdayText.setText(R.string.league_1);
            // Game 18 shows "8/15".
            matchDayCurrentText.setText((current_game_id - 10) + "/15");

            View trophy_ico = findViewById(R.id.trophy_ico);
            trophy_ico.setBackgroundResource(R.drawable.big_pic_silver_1);
            // Game 18 gives (18 - 1 - 10) * 100 / 15 = 700 / 15 = 46%.
            int percent = (current_game_id - 1 - 10) * 100 / 15;
            trophyNumText.setText(percent + "%");
            progressBarTrophy.setProgress(percent);

        } else if (current_game_id > 25) {

            findViewById(R.id.mainTheme).setBackgroundResource(R.drawable.rounded_main_3);

            labelTextPoints.setBackgroundResource(R.drawable.rounded_progress_label_3);
            labelTextGoals.setBackgroundResource(R.drawable.rounded_progress_label_3);
            labelTextTrophy.setBackgroundResource(R.drawable.rounded_progress_label_3);

            findViewById(R.id.textFirstChoice).setBackgroundResource(R.drawable.rounded_first_choice_3);

            findViewById(R.id.constraintLayout43).setBackgroundColor(getResources().getColor(R.color.bgColor3_dark));
            findViewById(R.id.constraintLayout42).setBackground (null);

            mainContainer.setBackgroundResource(R.drawable.bg_color_3);
            findViewById(R.id.trophyProgress).setBackgroundResource(R.drawable.circle_border_3);
            findViewById(R.id.pointsProgress).setBackgroundResource(R.drawable.circle_border_3);
            findViewById(R.id.goalsProgress).setBackgroundResource(R.drawable.circle_border_3);

            findViewById(R.id.constraintLayout18).setBackgroundColor(getResources().getColor(R.color.bgColor3_dark2));


            // Game 40 ends the top band and shows the gold badge.
            if (current_game_id == 40) {
                findViewById(R.id.wonTrophy).setVisibility(View.VISIBLE);
                findViewById(R.id.wonTrophyIco).setBackgroundResource(R.drawable.indicator_gold_1);
            } else {
                nextLvlText.setText("#" + (current_game_id - 25 + 1));
            }

            matchdayText.setText(R.string.prime_league);
            matchdayText.setTextColor (getResources().getColor(R.color.bgColor3_dark));
            // Game 30 shows "5/15".
            matchDayCurrentText.setText((current_game_id - 25) + "/15");

            View trophy_ico = findViewById(R.id.trophy_ico);
            trophy_ico.setBackgroundResource(R.drawable.big_pic_gold_1);
            // Game 30 gives (30 - 1 - 25) * 100 / 15 = 400 / 15 = 26%.
            int percent = (current_game_id - 1 - 25) * 100 / 15;
            trophyNumText.setText(percent + "%");
            progressBarTrophy.setProgress(percent);

        }

        if (nextLevel) {
            btnNextGame.setClickable(true);
            btnNextGame.setAlpha(1);
            btnNextGame.setEnabled(true);
        }

        // One Animation object is set on every shown tile, so they pop in together.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_popup_tiles);
        animBtnTilePress = AnimationUtils.loadAnimation(this, R.anim.anim_btn_tile_press);

        // Walks rows 0 to 5 of all five columns, so each column array needs at least six entries.
        // Tiles of type 0 keep the visibility they have in the layout.
        for (int i = 0; i < 6; i++) {

            int i1 = Integer.parseInt(col1[i]);
            int i2 = Integer.parseInt(col2[i]);
            int i3 = Integer.parseInt(col3[i]);
            int i4 = Integer.parseInt(col4[i]);
            int i5 = Integer.parseInt(col5[i]);

            // A non-zero type shows the tile but leaves it unclickable; only the steps below open
            // tiles for play.
            if (i1 > 0) {
                btnTile[0][i].setVisibility(View.VISIBLE);
                btnTile[0][i].setClickable(false);
                btnTile[0][i].setAnimation(animation);
            }

            if (i2 > 0) {
                btnTile[1][i].setVisibility(View.VISIBLE);
                btnTile[1][i].setClickable(false);
                btnTile[1][i].setAnimation(animation);
            }
            if (i3 > 0) {
                btnTile[2][i].setVisibility(View.VISIBLE);
                btnTile[2][i].setClickable(false);
                btnTile[2][i].setAnimation(animation);

            }
            if (i4 > 0) {
                btnTile[3][i].setVisibility(View.VISIBLE);
                btnTile[3][i].setClickable(false);
                btnTile[3][i].setAnimation(animation);
            }
            if (i5 > 0) {
                btnTile[4][i].setVisibility(View.VISIBLE);
                btnTile[4][i].setClickable(false);
                btnTile[4][i].setAnimation(animation);
            }
        }

        // A starting tile was chosen earlier. This branch hides the first-choice prompt, resets
        // the bottom row and then restores progress.
        if (what_way != 0) {

            notFirstChoice();

            // Nothing completed yet: only the chosen starting tile is reopened, with its quiz
            // icon, so it can be played.
            if (completed_qids == null) {

                switch (what_way) {
                    case 26:
                        btnTile[0][5].setBackgroundResource(resForTile(Integer.parseInt(col1[5])));
                        btnTile[0][5].setClickable(true);
                        completed_qids = null;
                        break;
                    case 27:
                        btnTile[1][5].setBackgroundResource(resForTile(Integer.parseInt(col2[5])));
                        btnTile[1][5].setClickable(true);
                        completed_qids = null;
                        break;
                    case 28:
                        btnTile[2][5].setBackgroundResource(resForTile(Integer.parseInt(col3[5])));
                        btnTile[2][5].setClickable(true);
                        completed_qids = null;
                        break;
                    case 29:
                        btnTile[3][5].setBackgroundResource(resForTile(Integer.parseInt(col4[5])));
                        btnTile[3][5].setClickable(true);
                        completed_qids = null;
                        break;
                    case 30:
                        btnTile[4][5].setBackgroundResource(resForTile(Integer.parseInt(col5[5])));
                        btnTile[4][5].setClickable(true);
                        completed_qids = null;
                        break;
                }
            }

            // Replays every completed id in list order; each call marks that tile done and opens
            // its unopened neighbours. Example: "26,21" marks 26 done and opens 21 and 27. It then
            // marks 21 done and opens 16 and 22, and also reopens 26.
            if (completed_qids != null) {
                strQids = completed_qids.split(",");
                for (int i = 0; i < strQids.length; i++) {
                    int intQid = Integer.parseInt(strQids[i]);
                    inputDataTile(intQid);
                }

                // inputDataTile never sets a bottom-row tile's own k flag when it completes that
                // tile, so a later neighbour can reopen it, as tile 21 reopens 26 in the example
                // above. With two or more ids, if the first id is 26 to 30, that tile is marked
                // done and unclickable again.
                if (strQids.length > 1) {
                    switch (Integer.parseInt(strQids[0])) {
                        case 26:
                            btnTile[0][5].setBackgroundResource(resIdDoneTile);
                            btnTile[0][5].setClickable(false);
                            break;
                        case 27:
                            btnTile[1][5].setBackgroundResource(resIdDoneTile);
                            btnTile[1][5].setClickable(false);
                            break;
                        case 28:
                            btnTile[2][5].setBackgroundResource(resIdDoneTile);
                            btnTile[2][5].setClickable(false);
                            break;
                        case 29:
                            btnTile[3][5].setBackgroundResource(resIdDoneTile);
                            btnTile[3][5].setClickable(false);
                            break;
                        case 30:
                            btnTile[4][5].setBackgroundResource(resIdDoneTile);
                            btnTile[4][5].setClickable(false);
                            break;
                    }

                }
            }

        } else {

            // No starting tile yet: the five overlays share one fade-in animation and the bottom
            // row gets the highlight background. firstChoice then makes tiles 26 to 30 clickable.
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tile_fade_in);
            tileShine[0].setAnimation(animation);
            tileShine[1].setAnimation(animation);
            tileShine[2].setAnimation(animation);
            tileShine[3].setAnimation(animation);
            tileShine[4].startAnimation(animation);

            for (int z = 0; z < 5; z++) {
                btnTile[z][5].setBackgroundResource(res_btn_tile_id_shine);
            }

            firstChoice();

        }

        // Built after the grid loop but before the tackle loop, which is its first user.
        btnSimple = new ConstraintLayout[30];

            btnSimple[0] = findViewById(R.id.tile1);
            btnSimple[1] = findViewById(R.id.tile2);
            btnSimple[2] = findViewById(R.id.tile3);
            btnSimple[3] = findViewById(R.id.tile4);
            btnSimple[4] = findViewById(R.id.tile5);
            btnSimple[5] = findViewById(R.id.tile6);
            btnSimple[6] = findViewById(R.id.tile7);
            btnSimple[7] = findViewById(R.id.tile8);
            btnSimple[8] = findViewById(R.id.tile9);
            btnSimple[9] = findViewById(R.id.tile10);
            btnSimple[10] = findViewById(R.id.tile11);
            btnSimple[11] = findViewById(R.id.tile12);
            btnSimple[12] = findViewById(R.id.tile13);
            btnSimple[13] = findViewById(R.id.tile14);
            btnSimple[14] = findViewById(R.id.tile15);
            btnSimple[15] = findViewById(R.id.tile16);
            btnSimple[16] = findViewById(R.id.tile17);
            btnSimple[17] = findViewById(R.id.tile18);
            btnSimple[18] = findViewById(R.id.tile19);
            btnSimple[19] = findViewById(R.id.tile20);
            btnSimple[20] = findViewById(R.id.tile21);
            btnSimple[21] = findViewById(R.id.tile22);
            btnSimple[22] = findViewById(R.id.tile23);
            btnSimple[23] = findViewById(R.id.tile24);
            btnSimple[24] = findViewById(R.id.tile25);
            btnSimple[25] = findViewById(R.id.tile26);
            btnSimple[26] = findViewById(R.id.tile27);
            btnSimple[27] = findViewById(R.id.tile28);
            btnSimple[28] = findViewById(R.id.tile29);
            btnSimple[29] = findViewById(R.id.tile30);

        // The lock dialog is built once. checkTackleAndAction shows it and sets its button
        // listeners, and the ad load callback enables its watch button.
        dialogTackle = new Dialog(this);
        dialogTackle.setContentView(R.layout.custom_pop_up_locked);
        dialogTackle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With no energy left, the spend-energy button is disabled from the start.
        if (energy_skip <= 0) {
            dialogTackle.findViewById(R.id.spendEnergy).setEnabled(false);
        }

        // Restores each tackle tile from its stored lock value. A value above 0 is a lock deadline
        // in epoch milliseconds, and 0 shows the tackle face for the tile's level. The default -1,
        // like any other negative value, changes nothing here.
        for (String curId : tackleIds) {

            int id = Integer.parseInt(curId);

            long punishTime = sharedPreferences.getLong("tackle_punish_" + curId, -1);
            if (punishTime >= 0) {
                if (punishTime != 0) {
                    // Locked tile: it gets the lock face and stays clickable so a tap can offer
                    // the unlock dialog. Its countdown label, the first child view, is made
                    // visible.
                    btnSimple[id - 1].setBackgroundResource(R.drawable.btn_tackle_lock);
                    btnSimple[id - 1].setClickable(true);
                    btnSimple[id - 1].getChildAt(0).setVisibility(View.VISIBLE);

                    // Seeded so the timer's replace calls have a key to update.
                    timeLeftSet.put(id, 0L);
                    // Starts a countdown to the deadline. The timer gets the tile index (id minus
                    // one) and the tackle level parsed from tackleSet, which it uses to restore
                    // the face when the countdown ends.
                    cdSet.put(curId, startTimerCurrent(punishTime, timer10, id - 1, Integer.parseInt(tackleSet.get(curId))));

                } else {
                    // Level "1" and level "2" each get their own face; any other level gets the
                    // level-3 face.
                    if (tackleSet.get(String.valueOf(id)).equals("1")) {
                        btnSimple[id - 1].setBackgroundResource(R.drawable.btn_tackle_1_);
                        btnSimple[id - 1].setClickable(true);
                    } else if (tackleSet.get(String.valueOf(id)).equals("2")) {
                        btnSimple[id - 1].setBackgroundResource(R.drawable.btn_tackle_2_);
                        btnSimple[id - 1].setClickable(true);
                    } else {
                        btnSimple[id - 1].setBackgroundResource(R.drawable.btn_tackle_3_);
                        btnSimple[id - 1].setClickable(true);
                    }
                }
            }
        }

        coinsLeft = findViewById(R.id.coinsLeft);
        coinsLeft.setText(String.valueOf(coins_total));
        // Each of these may open AchievementScreen and call finish(), while the rest of onCreate
        // still runs.
        achievement_goals(total_goals, progressBarGoals);
        achievement_points(total_points, activeProgress);

        TextView bonusText = findViewById(R.id.bonus);
        // Bonus label for goals scored in this game: 3 gives "x2", 2 gives "x1.5" and 1 gives
        // "x1.2". Any other count leaves the label as laid out.
        if (game_goals > 0) {
            switch (game_goals) {
                case 3:
                    bonusText.setText("x2 " + getString(R.string.bonus));
                    bonusText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    bonusText.setText("x1.5 " + getString(R.string.bonus));
                    bonusText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    bonusText.setText("x1.2 " + getString(R.string.bonus));
                    bonusText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Shows total goals against the current tier target (20, 50, 80) and fires each goal
     * achievement (ids 7, 8 and 9) once. It stores the achievement's flag before opening
     * AchievementScreen, so the achievement does not repeat on the next visit.
     */
    private void achievement_goals(int total_goals, ProgressBar progressBarGoals) {


        boolean is_achievement_goal_1 = sharedPreferences.getBoolean("is_achievement_goal_1", false);
        boolean is_achievement_goal_2 = sharedPreferences.getBoolean("is_achievement_goal_2", false);
        boolean is_achievement_goal_3 = sharedPreferences.getBoolean("is_achievement_goal_3", false);


        if (total_goals <= 19) {
            findViewById(R.id.goals_ico).setBackgroundResource(R.drawable.indicator_bronze_3);
            // Bronze tier: 12 goals gives 12 * 100 / 20 = 60% and "12/20". A negative total also
            // lands in this branch.
            int percent = total_goals * 100 / 20;
            progressBarGoals.setProgress(percent);
            TextView totalGoalsText = findViewById(R.id.totalGoalsText);
            totalGoalsText.setText((total_goals) + "/20");
        } else if (total_goals >= 20 && total_goals <= 49) {

            // An achievement is fired once the threshold is reached, and only once, using its
            // stored flag. finish() does not stop the method, so the rest of the screen is still
            // filled in before it closes.
            if (total_goals >= 20 && !is_achievement_goal_1) {
                sharedPreferences.edit().putBoolean("is_achievement_goal_1", true).apply();
                Intent intent = new Intent(this, AchievementScreen.class);
                intent.putExtra("ACHIEVEMENT_ID", 7);
                startActivity(intent);
                finish();
            }

            findViewById(R.id.goals_ico).setBackgroundResource(R.drawable.indicator_silver_3);
            // Silver tier: 35 goals gives (35 - 20) * 100 / 30 = 50% and "35/50".
            int percent = (total_goals - 20) * 100 / 30;
            progressBarGoals.setProgress(percent);
            TextView totalGoalsText = findViewById(R.id.totalGoalsText);
            totalGoalsText.setText((total_goals) + "/50");

        } else if (total_goals >= 50) {

            // The else-if lets at most one of achievements 8 and 9 fire per call. A player first
            // seen at 85 goals gets 8 now and gets 9 on a later visit, once flag 2 is stored.
            if (total_goals >= 50 && !is_achievement_goal_2) {
                sharedPreferences.edit().putBoolean("is_achievement_goal_2", true).apply();
                Intent intent = new Intent(this, AchievementScreen.class);
                intent.putExtra("ACHIEVEMENT_ID", 8);
                startActivity(intent);
                finish();
            } else if (total_goals >= 80 && !is_achievement_goal_3) {
                sharedPreferences.edit().putBoolean("is_achievement_goal_3", true).apply();
                Intent intent = new Intent(this, AchievementScreen.class);
                intent.putExtra("ACHIEVEMENT_ID", 9);
                startActivity(intent);
                finish();
            }

            findViewById(R.id.goals_ico).setBackgroundResource(R.drawable.indicator_gold_3);
            // Gold tier below 80: 65 goals gives (65 - 50) * 100 / 30 = 50% and "65/80". From 80
            // on, the bar is full and only the count is shown.
            if (total_goals <= 79) {
                int percent = (total_goals - 50) * 100 / 30;
                progressBarGoals.setProgress(percent);
                TextView totalGoalsText = findViewById(R.id.totalGoalsText);
                totalGoalsText.setText(total_goals + "/80");
            } else {
                progressBarGoals.setProgress(100);
                TextView totalGoalsText = findViewById(R.id.totalGoalsText);
                totalGoalsText.setText(String.valueOf(total_goals));
            }
        }
    }

    /**
     * Follows the same pattern as achievement_goals, but for points, with tiers at 2,000, 5,000
     * and 9,000 and achievement ids 4, 5 and 6. Counts are shortened by prettyCount, and the
     * method overwrites totalPointsText, which onCreate first set to the plain number.
     */
    private void achievement_points(int total_points, ProgressBar progressBarPoints) {

        boolean is_achievement_points_1 = sharedPreferences.getBoolean("is_achievement_points_1", false);
        boolean is_achievement_points_2 = sharedPreferences.getBoolean("is_achievement_points_2", false);
        boolean is_achievement_points_3 = sharedPreferences.getBoolean("is_achievement_points_3", false);

        if (total_points <= 1999) {
            findViewById(R.id.points_ico).setBackgroundResource(R.drawable.indicator_bronze_2);

            // Bronze: 1,500 points gives 1500 * 100 / 2000 = 75% and "1.5K/2K".
            int percent = total_points * 100 / 2000;
            progressBarPoints.setProgress(percent);
            TextView totalPointsText = findViewById(R.id.totalPointsText);
            totalPointsText.setText(prettyCount(total_points) + "/2K");

        } else if (total_points >= 2000 && total_points <= 4999) {

            // Like the goals check, this fires anywhere in the band whenever the stored flag is
            // still false.
            if (total_points >= 2000 && !is_achievement_points_1) {
                sharedPreferences.edit().putBoolean("is_achievement_points_1", true).apply();
                Intent intent = new Intent(this, AchievementScreen.class);
                intent.putExtra("ACHIEVEMENT_ID", 4);
                startActivity(intent);
                finish();
            }

            findViewById(R.id.points_ico).setBackgroundResource(R.drawable.indicator_silver_2);
            // Silver: 3,500 points gives 1500 * 100 / 3000 = 50% and "3.5K/5K".
            int percent = (total_points - 2000) * 100 / 3000;
            progressBarPoints.setProgress(percent);
            TextView totalPointsText = findViewById(R.id.totalPointsText);
            totalPointsText.setText(prettyCount(total_points) + "/5K");

        } else if (total_points >= 5000 && total_points <= 8999) {

            if (total_points >= 5000 && !is_achievement_points_2) {
                sharedPreferences.edit().putBoolean("is_achievement_points_2", true).apply();
                Intent intent = new Intent(this, AchievementScreen.class);
                intent.putExtra("ACHIEVEMENT_ID", 5);
                startActivity(intent);
                finish();
            }

            findViewById(R.id.points_ico).setBackgroundResource(R.drawable.indicator_gold_2);
            // Gold: 7,000 points gives 2000 * 100 / 4000 = 50% and "7.0K/9K".
            int percent = (total_points - 5000) * 100 / 4000;
            progressBarPoints.setProgress(percent);
            TextView totalPointsText = findViewById(R.id.totalPointsText);
            totalPointsText.setText(prettyCount(total_points) + "/9K");

        } else if (total_points >= 9000) {

            if (total_points >= 9000 && !is_achievement_points_3) {
                findViewById(R.id.points_ico).setBackgroundResource(R.drawable.indicator_gold_2);
                sharedPreferences.edit().putBoolean("is_achievement_points_3", true).apply();
                Intent intent = new Intent(this, AchievementScreen.class);
                intent.putExtra("ACHIEVEMENT_ID", 6);
                startActivity(intent);
                finish();
            }

            findViewById(R.id.points_ico).setBackgroundResource(R.drawable.indicator_gold_2);

            // At 9,000 and above the bar is full and only the shortened total is shown, such as
            // "9.5K".
            progressBarPoints.setProgress(100);
            TextView totalPointsText = findViewById(R.id.totalPointsText);
            totalPointsText.setText(prettyCount(total_points));
        }
    }

    //onClick handler for the pitch tiles
    public void onClickTile(View v) {

        // Tiles 1 to 25 pass their tile number and the type from their column array. Tile n reads
        // column (n - 1) % 5 + 1 at row (n - 1) / 5, so tile 13 reads col3[2]. Tiles 26 to 30 are
        // handled inline because their first tap picks the starting tile.
        switch (v.getId()) {

            case R.id.tile1:

                btnAction("1", col1[0], v);

                break;

            case R.id.tile2:

                btnAction("2", col2[0], v);

                break;

            case R.id.tile3:

                btnAction("3", col3[0], v);

                break;

            case R.id.tile4:

                btnAction("4", col4[0], v);

                break;

            case R.id.tile5:

                btnAction("5", col5[0], v);

                break;

            case R.id.tile6:

                btnAction("6", col1[1], v);

                break;
            case R.id.tile7:

                btnAction("7", col2[1], v);

                break;

            case R.id.tile8:

                btnAction("8", col3[1], v);

                break;

            case R.id.tile9:

                btnAction("9", col4[1], v);

                break;
            case R.id.tile10:

                btnAction("10", col5[1], v);

                break;
            case R.id.tile11:

                btnAction("11", col1[2], v);

                break;

            case R.id.tile12:

                btnAction("12", col2[2], v);

                break;

            case R.id.tile13:

                btnAction("13", col3[2], v);

                break;

            case R.id.tile14:

                btnAction("14", col4[2], v);

                break;

            case R.id.tile15:

                btnAction("15", col5[2], v);

                break;
            case R.id.tile16:

                btnAction("16", col1[3], v);

                break;

            case R.id.tile17:

                btnAction("17", col2[3], v);

                break;

            case R.id.tile18:

                btnAction("18", col3[3], v);

                break;

            case R.id.tile19:

                btnAction("19", col4[3], v);

                break;

            case R.id.tile20:

                btnAction("20", col5[3], v);

                break;

            case R.id.tile21:

                btnAction("21", col1[4], v);

                break;

            case R.id.tile22:

                btnAction("22", col2[4], v);

                break;

            case R.id.tile23:

                btnAction("23", col3[4], v);

                break;

            case R.id.tile24:

                btnAction("24", col4[4], v);

                break;

            case R.id.tile25:

                btnAction("25", col5[4], v);

                break;

            case R.id.tile26:

                // First tap on a bottom-row tile while no start is chosen: the tile becomes the
                // starting tile instead of opening a quiz.
                if (what_way == 0) {

                    if (is_sound_on) {
                        sp.play(flip_sound, 1, 1, 1, 0, 1);
                    }

                    notFirstChoice();

                    what_way = 26;
                    // Persisted right away so that a relaunch restores the same start through
                    // what_way.
                    sharedPreferences.edit().putInt("what_way", what_way).apply();

                    // Clears the overlays and neutralises the whole bottom row, then reveals only
                    // the chosen tile's quiz icon. A second tap on that tile takes the else
                    // branch.
                    for (int v1 = 0; v1 < 5; v1++) {
                        tileShine[v1].clearAnimation();
                        tileShine[v1].setVisibility(View.GONE);
                        btnTile[v1][5].setBackgroundResource(res_btn_tile_id);
                    }

                    btnTile[0][5].setBackgroundResource(resForTile(Integer.parseInt(col1[5])));
                    btnTile[0][5].setClickable(true);

                    if (is_sound_on) {
                        sp.play(flip_sound, 1, 1, 1, 0, 1);
                    }

                } else {

                    if (is_sound_on) {
                        sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                    }

                    // Start already chosen: this tap launches the tile's quiz, telling it QUIZ_ID
                    // "26" and the current game.
                    extras.putString("QUIZ_ID", "26");
                    extras.putInt("CURRENT_GAME", current_game_id);
                    // whichQuiz returns null for types outside 1 to 6, and putExtras is called on
                    // its result right away, so the tile's type must be in that range.
                    intentQuiz = whichQuiz(Integer.parseInt(col1[5]));
                    intentQuiz.putExtras(extras);
                    btnTile[0][5].startAnimation(animBtnTilePress);
                    // The tile is disabled during the press animation. The quiz starts, and this
                    // screen finishes, only when the animation ends.
                    btnTile[0][5].setEnabled(false);

                    btnTile[0][5].startAnimation(animBtnTilePress);

                    // The listener is set after startAnimation but on the same shared animation
                    // object. The end callback fires on a later frame, so this listener is the one
                    // that runs.
                    animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            startActivity(intentQuiz);
                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                }

                break;

            case R.id.tile27:

                if (what_way == 0) {

                    if (is_sound_on) {
                        sp.play(flip_sound, 0.5f, 0.5f, 1, 0, 1);
                    }

                    notFirstChoice();

                    what_way = 27;
                    sharedPreferences.edit().putInt("what_way", what_way).apply();

                    for (int v1 = 0; v1 < 5; v1++) {
                        tileShine[v1].clearAnimation();
                        tileShine[v1].setVisibility(View.GONE);
                        btnTile[v1][5].setBackgroundResource(res_btn_tile_id);
                    }

                    // Same start-tile selection as tile 26, revealing column 2's bottom tile.
                    btnTile[1][5].setBackgroundResource(resForTile(Integer.parseInt(col2[5])));
                    btnTile[1][5].setClickable(true);

                } else {
                    if (is_sound_on) {
                        sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                    }

                    extras.putString("QUIZ_ID", "27");
                    extras.putInt("CURRENT_GAME", current_game_id);
                    // Same launch as tile 26, with QUIZ_ID "27" and the type from col2[5].
                    intentQuiz = whichQuiz(Integer.parseInt(col2[5]));
                    intentQuiz.putExtras(extras);
                    btnTile[1][5].startAnimation(animBtnTilePress);

                    animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            startActivity(intentQuiz);
                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }

                break;
            case R.id.tile28:

                if (what_way == 0) {

                    if (is_sound_on) {
                        sp.play(flip_sound, 0.5f, 0.5f, 1, 0, 1);
                    }

                    notFirstChoice();

                    what_way = 28;
                    sharedPreferences.edit().putInt("what_way", what_way).apply();

                    for (int v1 = 0; v1 < 5; v1++) {
                        tileShine[v1].clearAnimation();
                        tileShine[v1].setVisibility(View.GONE);
                        btnTile[v1][5].setBackgroundResource(res_btn_tile_id);
                    }

                    btnTile[2][5].setBackgroundResource(resForTile(Integer.parseInt(col3[5])));
                    btnTile[2][5].setClickable(true);

                } else {

                    if (is_sound_on) {
                        sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                    }

                    extras.putString("QUIZ_ID", "28");
                    extras.putInt("CURRENT_GAME", current_game_id);
                    intentQuiz = whichQuiz(Integer.parseInt(col3[5]));
                    intentQuiz.putExtras(extras);
                    btnTile[2][5].startAnimation(animBtnTilePress);

                    animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            startActivity(intentQuiz);
                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }

                break;

            case R.id.tile29:

                if (what_way == 0) {

                    if (is_sound_on) {
                        sp.play(flip_sound, 0.5f, 0.5f, 1, 0, 1);
                    }

                    notFirstChoice();

                    what_way = 29;
                    sharedPreferences.edit().putInt("what_way", what_way).apply();

                    for (int v1 = 0; v1 < 5; v1++) {
                        tileShine[v1].clearAnimation();
                        tileShine[v1].setVisibility(View.GONE);
                        btnTile[v1][5].setBackgroundResource(res_btn_tile_id);
                    }

                    btnTile[3][5].setBackgroundResource(resForTile(Integer.parseInt(col4[5])));
                    btnTile[3][5].setClickable(true);

                } else {

                    // Same launch as tile 26, with QUIZ_ID "29" and the type from col4[5].
                    extras.putString("QUIZ_ID", "29");
                    extras.putInt("CURRENT_GAME", current_game_id);
                    intentQuiz = whichQuiz(Integer.parseInt(col4[5]));
                    intentQuiz.putExtras(extras);
                    btnTile[3][5].startAnimation(animBtnTilePress);

                    animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            startActivity(intentQuiz);
                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }

                break;

            case R.id.tile30:

                if (what_way == 0) {

                    if (is_sound_on) {
                        sp.play(flip_sound, 0.5f, 0.5f, 1, 0, 1);
                    }

                    notFirstChoice();

                    what_way = 30;
                    sharedPreferences.edit().putInt("what_way", what_way).apply();

                    for (int v1 = 0; v1 < 5; v1++) {
                        tileShine[v1].clearAnimation();
                        tileShine[v1].setVisibility(View.GONE);
                        btnTile[v1][5].setBackgroundResource(res_btn_tile_id);
                    }

                    btnTile[4][5].setBackgroundResource(resForTile(Integer.parseInt(col5[5])));
                    btnTile[4][5].setClickable(true);

                } else {

                    if (is_sound_on) {
                        sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                    }

                    extras.putString("QUIZ_ID", "30");
                    extras.putInt("CURRENT_GAME", current_game_id);
                    intentQuiz = whichQuiz(Integer.parseInt(col5[5]));
                    intentQuiz.putExtras(extras);
                    btnTile[4][5].startAnimation(animBtnTilePress);

                    animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            startActivity(intentQuiz);
                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }

                break;
        }
    }

    /**
     * Maps the 30 tile views into btnTile[column][row], placing tile n at column (n - 1) % 5 and
     * row (n - 1) / 5. It must run before anything reads btnTile.
     */
    public void fillTiles() {

        // Sized 30 per column, but only rows 0 to 5 are filled; the remaining slots stay null.
        btnTile = new ConstraintLayout[5][30];

        btnTile[0][0] = findViewById(R.id.tile1);
        btnTile[0][1] = findViewById(R.id.tile6);
        btnTile[0][2] = findViewById(R.id.tile11);
        btnTile[0][3] = findViewById(R.id.tile16);
        btnTile[0][4] = findViewById(R.id.tile21);
        btnTile[0][5] = findViewById(R.id.tile26);

        btnTile[1][0] = findViewById(R.id.tile2);
        btnTile[1][1] = findViewById(R.id.tile7);
        btnTile[1][2] = findViewById(R.id.tile12);
        btnTile[1][3] = findViewById(R.id.tile17);
        btnTile[1][4] = findViewById(R.id.tile22);
        btnTile[1][5] = findViewById(R.id.tile27);

        btnTile[2][0] = findViewById(R.id.tile3);
        btnTile[2][1] = findViewById(R.id.tile8);
        btnTile[2][2] = findViewById(R.id.tile13);
        btnTile[2][3] = findViewById(R.id.tile18);
        btnTile[2][4] = findViewById(R.id.tile23);
        btnTile[2][5] = findViewById(R.id.tile28);

        btnTile[3][0] = findViewById(R.id.tile4);
        btnTile[3][1] = findViewById(R.id.tile9);
        btnTile[3][2] = findViewById(R.id.tile14);
        btnTile[3][3] = findViewById(R.id.tile19);
        btnTile[3][4] = findViewById(R.id.tile24);
        btnTile[3][5] = findViewById(R.id.tile29);

        btnTile[4][0] = findViewById(R.id.tile5);
        btnTile[4][1] = findViewById(R.id.tile10);
        btnTile[4][2] = findViewById(R.id.tile15);
        btnTile[4][3] = findViewById(R.id.tile20);
        btnTile[4][4] = findViewById(R.id.tile25);
        btnTile[4][5] = findViewById(R.id.tile30);
    }

    /**
     * Opens one tile for play. Tackle tiles get the tackle face for their level and other tiles
     * get the icon for quiz_id; in every case the tile ends clickable.
     */
    public void tackleChecker(String curQuizId, int quiz_id, ConstraintLayout btnTile) {

        if (arrListTackle.contains(curQuizId)) {

            // -1 is the value returned when no lock value is stored.
            long punishTime = sharedPreferences.getLong("tackle_punish_" + curQuizId, -1);

            // 0 and -1 both show the tackle face: level "1" maps to type 5, "2" to type 6 and
            // anything else to type 7 in resForTile.
            if (punishTime == 0) {

                if (tackleSet.get(curQuizId).equals("1")) {
                    btnTile.setBackgroundResource(resForTile(5));
                } else if (tackleSet.get(curQuizId).equals("2")) {
                    btnTile.setBackgroundResource(resForTile(6));
                } else {
                    btnTile.setBackgroundResource(resForTile(7));
                }
            } else if (punishTime == -1) {
                if (tackleSet.get(curQuizId).equals("1")) {
                    btnTile.setBackgroundResource(resForTile(5));
                } else if (tackleSet.get(curQuizId).equals("2")) {
                    btnTile.setBackgroundResource(resForTile(6));
                } else {
                    btnTile.setBackgroundResource(resForTile(7));
                }
            } else if (punishTime == -2) {
                btnTile.setBackgroundResource(resForTile(quiz_id));
            }
        } else {
            btnTile.setBackgroundResource(resForTile(quiz_id));
        }
        btnTile.setClickable(true);
    }

    /**
     * Marks completed tile intQid done and unclickable, then opens each orthogonal neighbour (the
     * tiles one row or one column away) that has a non-zero type and whose k flag is still 0.
     * Neighbours in rows 0 to 4 go through tackleChecker; bottom-row tiles 26 to 30 get their quiz
     * icon directly, with no tackle check. Ids outside 1 to 30 do nothing.
     */
    public void inputDataTile(int intQid) {

        switch (intQid) {

            // Tile 1 is a corner, so its only neighbours are tile 2 (column 1, row 0) and tile 6
            // (column 0, row 1).
            case 1:

                btnTile[0][0].setBackgroundResource(resIdDoneTile);
                btnTile[0][0].setClickable(false);

                int quiz_id_12 = Integer.parseInt(col2[0]);
                // Setting the flag before opening stops a second completed neighbour, such as tile
                // 3, from opening tile 2 again.
                if (quiz_id_12 != 0 && k2 != 1) {
                    k2 = 1;

                    tackleChecker("2", quiz_id_12, btnTile[1][0]);
                }

                int quiz_id_21 = Integer.parseInt(col1[1]);
                if (quiz_id_21 != 0 && k6 != 1) {
                    k6 = 1;

                    tackleChecker("6", quiz_id_21, btnTile[0][1]);
                }

                break;

            case 2:

                btnTile[1][0].setBackgroundResource(resIdDoneTile);
                btnTile[1][0].setClickable(false);

                int quiz_id_13 = Integer.parseInt(col3[0]);
                if (quiz_id_13 != 0 && k3 != 1) {
                    k3 = 1;

                    tackleChecker("3", quiz_id_13, btnTile[2][0]);
                }

                int quiz_id_22 = Integer.parseInt(col2[1]);
                if (quiz_id_22 != 0 && k7 != 1) {
                    k7 = 1;

                    tackleChecker("7", quiz_id_22, btnTile[1][1]);
                }

                int quiz_id_11 = Integer.parseInt(col1[0]);
                if (quiz_id_11 != 0 && k1 != 1) {
                    k1 = 1;

                    tackleChecker("1", quiz_id_11, btnTile[0][0]);
                }

                break;

            case 3:

                btnTile[2][0].setBackgroundResource(resIdDoneTile);
                btnTile[2][0].setClickable(false);

                int quiz_id_14 = Integer.parseInt(col4[0]);
                if (quiz_id_14 != 0 && k4 != 1) {
                    k4 = 1;

                    tackleChecker("4", quiz_id_14, btnTile[3][0]);
                }

                int quiz_id_23 = Integer.parseInt(col3[1]);
                if (quiz_id_23 != 0 && k8 != 1) {
                    k8 = 1;

                    tackleChecker("8", quiz_id_23, btnTile[2][1]);
                }

                int quiz_id_12_ = Integer.parseInt(col2[0]);
                if (quiz_id_12_ != 0 && k2 != 1) {
                    k2 = 1;

                    tackleChecker("2", quiz_id_12_, btnTile[1][0]);
                }

                break;

            case 4:

                btnTile[3][0].setBackgroundResource(resIdDoneTile);
                btnTile[3][0].setClickable(false);

                int quiz_id_15 = Integer.parseInt(col5[0]);
                if (quiz_id_15 != 0 && k5 != 1) {
                    k5 = 1;

                    tackleChecker("5", quiz_id_15, btnTile[4][0]);
                }

                int quiz_id_24 = Integer.parseInt(col4[1]);
                if (quiz_id_24 != 0 && k9 != 1) {
                    k9 = 1;

                    tackleChecker("9", quiz_id_24, btnTile[3][1]);
                }

                int quiz_id_13_ = Integer.parseInt(col3[0]);
                if (quiz_id_13_ != 0 && k3 != 1) {
                    k3 = 1;

                    tackleChecker("3", quiz_id_13_, btnTile[2][0]);
                }

                break;

            case 5:

                btnTile[4][0].setBackgroundResource(resIdDoneTile);
                btnTile[4][0].setClickable(false);

                int quiz_id_25 = Integer.parseInt(col5[1]);
                if (quiz_id_25 != 0 && k10 != 1) {
                    k10 = 1;

                    tackleChecker("10", quiz_id_25, btnTile[4][1]);
                }

                int quiz_id_14_ = Integer.parseInt(col4[0]);
                if (quiz_id_14_ != 0 && k4 != 1) {
                    k4 = 1;

                    tackleChecker("4", quiz_id_14_, btnTile[3][0]);
                }

                break;

            case 6:

                btnTile[0][1].setBackgroundResource(resIdDoneTile);
                btnTile[0][1].setClickable(false);

                int quiz_id_11_ = Integer.parseInt(col1[0]);
                if (quiz_id_11_ != 0 && k1 != 1) {
                    k1 = 1;

                    tackleChecker("1", quiz_id_11_, btnTile[0][0]);
                }

                int quiz_id_22_ = Integer.parseInt(col2[1]);
                if (quiz_id_22_ != 0 && k7 != 1) {
                    k7 = 1;

                    tackleChecker("7", quiz_id_22_, btnTile[1][1]);
                }

                int quiz_id_16 = Integer.parseInt(col1[2]);
                if (quiz_id_16 != 0 && k11 != 1) {
                    k11 = 1;

                    tackleChecker("11", quiz_id_16, btnTile[0][2]);
                }

                break;

            // Tile 7 sits inside the grid and has four neighbours: 2, 8, 12 and 6.
            case 7:

                btnTile[1][1].setBackgroundResource(resIdDoneTile);
                btnTile[1][1].setClickable(false);

                int quiz_id_12__ = Integer.parseInt(col2[0]);
                if (quiz_id_12__ != 0 && k2 != 1) {
                    k2 = 1;

                    tackleChecker("2", quiz_id_12__, btnTile[1][0]);
                }

                int quiz_id_23_ = Integer.parseInt(col3[1]);
                if (quiz_id_23_ != 0 && k8 != 1) {
                    k8 = 1;

                    tackleChecker("8", quiz_id_23_, btnTile[2][1]);
                }

                int quiz_id_26 = Integer.parseInt(col2[2]);
                if (quiz_id_26 != 0 && k12 != 1) {
                    k12 = 1;

                    tackleChecker("12", quiz_id_26, btnTile[1][2]);
                }

                int quiz_id_21_ = Integer.parseInt(col1[1]);
                if (quiz_id_21_ != 0 && k6 != 1) {
                    k6 = 1;

                    tackleChecker("6", quiz_id_21_, btnTile[0][1]);
                }

                break;

            case 8:

                btnTile[2][1].setBackgroundResource(resIdDoneTile);
                btnTile[2][1].setClickable(false);

                int quiz_id_13__ = Integer.parseInt(col3[0]);
                if (quiz_id_13__ != 0 && k3 != 1) {
                    k3 = 1;

                    tackleChecker("3", quiz_id_13__, btnTile[2][0]);
                }

                int quiz_id_24_ = Integer.parseInt(col4[1]);
                if (quiz_id_24_ != 0 && k9 != 1) {
                    k9 = 1;

                    tackleChecker("9", quiz_id_24_, btnTile[3][1]);
                }

                int quiz_id_36 = Integer.parseInt(col3[2]);
                if (quiz_id_36 != 0 && k13 != 1) {
                    k13 = 1;

                    tackleChecker("13", quiz_id_36, btnTile[2][2]);
                }

                int quiz_id_22__ = Integer.parseInt(col2[1]);
                if (quiz_id_22__ != 0 && k7 != 1) {
                    k7 = 1;

                    tackleChecker("7", quiz_id_22__, btnTile[1][1]);
                }

                break;

            case 9:

                btnTile[3][1].setBackgroundResource(resIdDoneTile);
                btnTile[3][1].setClickable(false);

                int quiz_id_14__ = Integer.parseInt(col4[0]);
                if (quiz_id_14__ != 0 && k4 != 1) {
                    k4 = 1;

                    tackleChecker("4", quiz_id_14__, btnTile[3][0]);
                }

                int quiz_id_25_ = Integer.parseInt(col5[1]);
                if (quiz_id_25_ != 0 && k10 != 1) {
                    k10 = 1;

                    tackleChecker("10", quiz_id_25_, btnTile[4][1]);
                }

                int quiz_id_46 = Integer.parseInt(col4[2]);
                if (quiz_id_46 != 0 && k14 != 1) {
                    k14 = 1;

                    tackleChecker("14", quiz_id_46, btnTile[3][2]);
                }

                int quiz_id_23__ = Integer.parseInt(col3[1]);
                if (quiz_id_23__ != 0 && k8 != 1) {
                    k8 = 1;

                    tackleChecker("8", quiz_id_23__, btnTile[2][1]);
                }

                break;

            case 10:

                btnTile[4][1].setBackgroundResource(resIdDoneTile);
                btnTile[4][1].setClickable(false);

                int quiz_id_15_ = Integer.parseInt(col5[0]);
                if (quiz_id_15_ != 0 && k5 != 1) {
                    k5 = 1;

                    tackleChecker("5", quiz_id_15_, btnTile[4][0]);
                }

                int quiz_id_56 = Integer.parseInt(col5[2]);
                if (quiz_id_56 != 0 && k15 != 1) {
                    k15 = 1;

                    tackleChecker("15", quiz_id_56, btnTile[4][2]);
                }

                int quiz_id_24__ = Integer.parseInt(col4[1]);
                if (quiz_id_24__ != 0 && k9 != 1) {
                    k9 = 1;

                    tackleChecker("9", quiz_id_24__, btnTile[3][1]);
                }

                break;

            case 11:

                btnTile[0][2].setBackgroundResource(resIdDoneTile);
                btnTile[0][2].setClickable(false);

                int quiz_id_21__ = Integer.parseInt(col1[1]);
                if (quiz_id_21__ != 0 && k6 != 1) {
                    k6 = 1;

                    tackleChecker("6", quiz_id_21__, btnTile[0][1]);
                }

                int quiz_id_32 = Integer.parseInt(col2[2]);
                if (quiz_id_32 != 0 && k12 != 1) {
                    k12 = 1;

                    tackleChecker("12", quiz_id_32, btnTile[1][2]);
                }

                int quiz_id_16_ = Integer.parseInt(col1[3]);
                if (quiz_id_16_ != 0 && k16 != 1) {
                    k16 = 1;

                    tackleChecker("16", quiz_id_16_, btnTile[0][3]);
                }

                break;

            case 12:

                btnTile[1][2].setBackgroundResource(resIdDoneTile);
                btnTile[1][2].setClickable(false);

                int quiz_id_22___ = Integer.parseInt(col2[1]);
                if (quiz_id_22___ != 0 && k7 != 1) {
                    k7 = 1;

                    tackleChecker("7", quiz_id_22___, btnTile[1][1]);
                }

                int quiz_id_33 = Integer.parseInt(col3[2]);
                if (quiz_id_33 != 0 && k13 != 1) {
                    k13 = 1;

                    tackleChecker("13", quiz_id_33, btnTile[2][2]);
                }

                int quiz_id_17 = Integer.parseInt(col2[3]);
                if (quiz_id_17 != 0 && k17 != 1) {
                    k17 = 1;

                    tackleChecker("17", quiz_id_17, btnTile[1][3]);
                }

                int quiz_id_31 = Integer.parseInt(col1[2]);
                if (quiz_id_31 != 0 && k11 != 1) {
                    k11 = 1;

                    tackleChecker("11", quiz_id_31, btnTile[0][2]);
                }

                break;

            case 13:

                btnTile[2][2].setBackgroundResource(resIdDoneTile);
                btnTile[2][2].setClickable(false);

                int quiz_id_23___ = Integer.parseInt(col3[1]);
                if (quiz_id_23___ != 0 && k8 != 1) {
                    k8 = 1;

                    tackleChecker("8", quiz_id_23___, btnTile[2][1]);
                }

                int quiz_id_43 = Integer.parseInt(col4[2]);
                if (quiz_id_43 != 0 && k14 != 1) {
                    k14 = 1;

                    tackleChecker("14", quiz_id_43, btnTile[3][2]);
                }

                int quiz_id_34 = Integer.parseInt(col3[3]);
                if (quiz_id_34 != 0 && k18 != 1) {
                    k18 = 1;

                    tackleChecker("18", quiz_id_34, btnTile[2][3]);
                }

                int quiz_id_32_ = Integer.parseInt(col2[2]);
                if (quiz_id_32_ != 0 && k12 != 1) {
                    k12 = 1;

                    tackleChecker("12", quiz_id_32_, btnTile[1][2]);
                }

                break;

            case 14:

                btnTile[3][2].setBackgroundResource(resIdDoneTile);
                btnTile[3][2].setClickable(false);

                int quiz_id_24___ = Integer.parseInt(col4[1]);
                if (quiz_id_24___ != 0 && k9 != 1) {
                    k9 = 1;

                    tackleChecker("9", quiz_id_24___, btnTile[3][1]);
                }

                int quiz_id_53 = Integer.parseInt(col5[2]);
                if (quiz_id_53 != 0 && k15 != 1) {
                    k15 = 1;

                    tackleChecker("15", quiz_id_53, btnTile[4][2]);
                }

                int quiz_id_44 = Integer.parseInt(col4[3]);
                if (quiz_id_44 != 0 && k19 != 1) {
                    k19 = 1;

                    tackleChecker("19", quiz_id_44, btnTile[3][3]);
                }

                int quiz_id_33_ = Integer.parseInt(col3[2]);
                if (quiz_id_33_ != 0 && k13 != 1) {
                    k13 = 1;

                    tackleChecker("13", quiz_id_33_, btnTile[2][2]);
                }

                break;

            case 15:

                btnTile[4][2].setBackgroundResource(resIdDoneTile);
                btnTile[4][2].setClickable(false);

                int quiz_id_25___ = Integer.parseInt(col5[1]);
                if (quiz_id_25___ != 0 && k10 != 1) {
                    k10 = 1;

                    tackleChecker("10", quiz_id_25___, btnTile[4][1]);
                }

                int quiz_id_54 = Integer.parseInt(col5[3]);
                if (quiz_id_54 != 0 && k20 != 1) {
                    k20 = 1;

                    tackleChecker("20", quiz_id_54, btnTile[4][3]);
                }

                int quiz_id_34_ = Integer.parseInt(col4[2]);
                if (quiz_id_34_ != 0 && k14 != 1) {
                    k14 = 1;

                    tackleChecker("14", quiz_id_34_, btnTile[3][2]);
                }

                break;

            case 16:

                btnTile[0][3].setBackgroundResource(resIdDoneTile);
                btnTile[0][3].setClickable(false);

                int quiz_id_31_ = Integer.parseInt(col1[2]);
                if (quiz_id_31_ != 0 && k11 != 1) {
                    k11 = 1;

                    tackleChecker("11", quiz_id_31_, btnTile[0][2]);
                }

                int quiz_id_42 = Integer.parseInt(col2[3]);
                if (quiz_id_42 != 0 && k17 != 1) {
                    k17 = 1;

                    tackleChecker("17", quiz_id_42, btnTile[1][3]);
                }

                int quiz_id_51 = Integer.parseInt(col1[4]);
                if (quiz_id_51 != 0 && k21 != 1) {
                    k21 = 1;

                    tackleChecker("21", quiz_id_51, btnTile[0][4]);
                }

                break;

            case 17:

                btnTile[1][3].setBackgroundResource(resIdDoneTile);
                btnTile[1][3].setClickable(false);

                int quiz_id_32_2 = Integer.parseInt(col2[2]);
                if (quiz_id_32_2 != 0 && k12 != 1) {
                    k12 = 1;

                    tackleChecker("12", quiz_id_32_2, btnTile[1][2]);
                }

                int quiz_id_43_ = Integer.parseInt(col3[3]);
                if (quiz_id_43_ != 0 && k18 != 1) {
                    k18 = 1;

                    tackleChecker("18", quiz_id_43_, btnTile[2][3]);
                }

                int quiz_id_52 = Integer.parseInt(col2[4]);
                if (quiz_id_52 != 0 && k22 != 1) {
                    k22 = 1;

                    tackleChecker("22", quiz_id_52, btnTile[1][4]);
                }

                int quiz_id_41 = Integer.parseInt(col1[3]);
                if (quiz_id_41 != 0 && k16 != 1) {
                    k16 = 1;

                    tackleChecker("16", quiz_id_41, btnTile[0][3]);
                }

                break;

            case 18:

                btnTile[2][3].setBackgroundResource(resIdDoneTile);
                btnTile[2][3].setClickable(false);

                int quiz_id_33_2 = Integer.parseInt(col3[2]);
                if (quiz_id_33_2 != 0 && k13 != 1) {
                    k13 = 1;

                    tackleChecker("13", quiz_id_33_2, btnTile[2][2]);
                }

                int quiz_id_44_ = Integer.parseInt(col4[3]);
                if (quiz_id_44_ != 0 && k19 != 1) {
                    k19 = 1;

                    tackleChecker("19", quiz_id_44_, btnTile[3][3]);
                }

                int quiz_id_53_ = Integer.parseInt(col3[4]);
                if (quiz_id_53_ != 0 && k23 != 1) {
                    k23 = 1;

                    tackleChecker("23", quiz_id_53_, btnTile[2][4]);
                }

                int quiz_id_42_1 = Integer.parseInt(col2[3]);
                if (quiz_id_42_1 != 0 && k17 != 1) {
                    k17 = 1;

                    tackleChecker("17", quiz_id_42_1, btnTile[1][3]);
                }

                break;

            case 19:

                btnTile[3][3].setBackgroundResource(resIdDoneTile);
                btnTile[3][3].setClickable(false);

                int quiz_id_34_2 = Integer.parseInt(col4[2]);
                if (quiz_id_34_2 != 0 && k14 != 1) {
                    k14 = 1;

                    tackleChecker("14", quiz_id_34_2, btnTile[3][2]);
                }

                int quiz_id_55 = Integer.parseInt(col5[3]);
                if (quiz_id_55 != 0 && k20 != 1) {
                    k20 = 1;

                    tackleChecker("20", quiz_id_55, btnTile[4][3]);
                }

                int quiz_id_45 = Integer.parseInt(col4[4]);
                if (quiz_id_45 != 0 && k24 != 1) {
                    k24 = 1;

                    tackleChecker("24", quiz_id_45, btnTile[3][4]);
                }

                int quiz_id_43_2 = Integer.parseInt(col3[3]);
                if (quiz_id_43_2 != 0 && k18 != 1) {
                    k18 = 1;

                    tackleChecker("18", quiz_id_43_2, btnTile[2][3]);
                }

                break;

            case 20:

                btnTile[4][3].setBackgroundResource(resIdDoneTile);
                btnTile[4][3].setClickable(false);

                int quiz_id_35 = Integer.parseInt(col5[2]);
                if (quiz_id_35 != 0 && k15 != 1) {
                    k15 = 1;

                    tackleChecker("15", quiz_id_35, btnTile[4][2]);
                }

                int quiz_id_45_ = Integer.parseInt(col5[4]);
                if (quiz_id_45_ != 0 && k25 != 1) {
                    k25 = 1;

                    tackleChecker("25", quiz_id_45_, btnTile[4][4]);
                }

                int quiz_id_44_4 = Integer.parseInt(col4[3]);
                if (quiz_id_44_4 != 0 && k19 != 1) {
                    k19 = 1;

                    tackleChecker("19", quiz_id_44_4, btnTile[3][3]);
                }

                break;

            case 21:

                btnTile[0][4].setBackgroundResource(resIdDoneTile);
                btnTile[0][4].setClickable(false);

                int quiz_id_41_5 = Integer.parseInt(col1[3]);
                if (quiz_id_41_5 != 0 && k16 != 1) {
                    k16 = 1;

                    tackleChecker("16", quiz_id_41_5, btnTile[0][3]);
                }

                int quiz_id_52_5 = Integer.parseInt(col2[4]);
                if (quiz_id_52_5 != 0 && k22 != 1) {
                    k22 = 1;

                    tackleChecker("22", quiz_id_52_5, btnTile[1][4]);
                }

                // The bottom row is opened without tackleChecker, so it shows its own type's icon.
                int quiz_id_61 = Integer.parseInt(col1[5]);
                if (quiz_id_61 != 0 && k26 != 1) {
                    k26 = 1;

                    btnTile[0][5].setBackgroundResource(resForTile(quiz_id_61));
                    btnTile[0][5].setClickable(true);
                }

                break;

            case 22:

                btnTile[1][4].setBackgroundResource(resIdDoneTile);
                btnTile[1][4].setClickable(false);

                int quiz_id_42_2 = Integer.parseInt(col2[3]);
                if (quiz_id_42_2 != 0 && k17 != 1) {
                    k17 = 1;

                    tackleChecker("17", quiz_id_42_2, btnTile[1][3]);
                }

                int quiz_id_53_2 = Integer.parseInt(col3[4]);
                if (quiz_id_53_2 != 0 && k23 != 1) {
                    k23 = 1;

                    tackleChecker("23", quiz_id_53_2, btnTile[2][4]);
                }

                int quiz_id_62 = Integer.parseInt(col2[5]);
                if (quiz_id_62 != 0 && k27 != 1) {
                    k27 = 1;

                    btnTile[1][5].setBackgroundResource(resForTile(quiz_id_62));
                    btnTile[1][5].setClickable(true);
                }

                int quiz_id_51_2 = Integer.parseInt(col1[4]);
                if (quiz_id_51_2 != 0 && k21 != 1) {
                    k21 = 1;

                    tackleChecker("21", quiz_id_51_2, btnTile[0][4]);
                }

                break;

            case 23:

                btnTile[2][4].setBackgroundResource(resIdDoneTile);
                btnTile[2][4].setClickable(false);

                int quiz_id_43_3 = Integer.parseInt(col3[3]);
                if (quiz_id_43_3 != 0 && k18 != 1) {
                    k18 = 1;

                    tackleChecker("18", quiz_id_43_3, btnTile[2][3]);
                }

                int quiz_id_54_3 = Integer.parseInt(col4[4]);
                if (quiz_id_54_3 != 0 && k24 != 1) {
                    k24 = 1;

                    tackleChecker("24", quiz_id_54_3, btnTile[3][4]);
                }

                int quiz_id_63 = Integer.parseInt(col3[5]);
                if (quiz_id_63 != 0 && k28 != 1) {
                    k28 = 1;

                    btnTile[2][5].setBackgroundResource(resForTile(quiz_id_63));
                    btnTile[2][5].setClickable(true);
                }

                int quiz_id_52_3 = Integer.parseInt(col2[4]);
                if (quiz_id_52_3 != 0 && k22 != 1) {
                    k22 = 1;

                    tackleChecker("22", quiz_id_52_3, btnTile[1][4]);
                }

                break;

            case 24:

                btnTile[3][4].setBackgroundResource(resIdDoneTile);
                btnTile[3][4].setClickable(false);

                int quiz_id_44_5 = Integer.parseInt(col4[3]);
                if (quiz_id_44_5 != 0 && k19 != 1) {
                    k19 = 1;

                    tackleChecker("19", quiz_id_44_5, btnTile[3][3]);
                }

                int quiz_id_55_5 = Integer.parseInt(col5[4]);
                if (quiz_id_55_5 != 0 && k25 != 1) {
                    k25 = 1;

                    tackleChecker("25", quiz_id_55_5, btnTile[4][4]);
                }

                int quiz_id_64 = Integer.parseInt(col4[5]);
                if (quiz_id_64 != 0 && k29 != 1) {
                    k29 = 1;

                    btnTile[3][5].setBackgroundResource(resForTile(quiz_id_64));
                    btnTile[3][5].setClickable(true);
                }

                int quiz_id_53_4 = Integer.parseInt(col3[4]);
                if (quiz_id_53_4 != 0 && k23 != 1) {
                    k23 = 1;

                    tackleChecker("23", quiz_id_53_4, btnTile[2][4]);
                }

                break;

            case 25:

                btnTile[4][4].setBackgroundResource(resIdDoneTile);
                btnTile[4][4].setClickable(false);

                int quiz_id_54_5 = Integer.parseInt(col5[3]);
                if (quiz_id_54_5 != 0 && k20 != 1) {
                    k20 = 1;

                    tackleChecker("20", quiz_id_54_5, btnTile[4][3]);
                }

                int quiz_id_65 = Integer.parseInt(col5[5]);
                if (quiz_id_65 != 0 && k30 != 1) {
                    k30 = 1;

                    btnTile[4][5].setBackgroundResource(resForTile(quiz_id_65));
                    btnTile[4][5].setClickable(true);
                }

                int quiz_id_45_4 = Integer.parseInt(col4[4]);
                if (quiz_id_45_4 != 0 && k24 != 1) {
                    k24 = 1;

                    tackleChecker("24", quiz_id_45_4, btnTile[3][4]);
                }

                break;

            // Completing a bottom-row tile opens the row-4 tile in the same column and the
            // bottom-row tiles beside it; tile 26's own flag k26 is not set here.
            case 26:

                btnTile[0][5].setBackgroundResource(resIdDoneTile);
                btnTile[0][5].setClickable(false);

                int quiz_id_51_6 = Integer.parseInt(col1[4]);
                if (quiz_id_51_6 != 0 && k21 != 1) {
                    k21 = 1;

                    tackleChecker("21", quiz_id_51_6, btnTile[0][4]);
                }

                int quiz_id_62_6 = Integer.parseInt(col2[5]);
                if (quiz_id_62_6 != 0 && k27 != 1) {
                    k27 = 1;

                    btnTile[1][5].setBackgroundResource(resForTile(quiz_id_62_6));
                    btnTile[1][5].setClickable(true);
                }

                break;

            case 27:

                btnTile[1][5].setBackgroundResource(resIdDoneTile);
                btnTile[1][5].setClickable(false);

                int quiz_id_52_6 = Integer.parseInt(col2[4]);
                if (quiz_id_52_6 != 0 && k22 != 1) {
                    k22 = 1;

                    tackleChecker("22", quiz_id_52_6, btnTile[1][4]);
                }

                int quiz_id_63_6 = Integer.parseInt(col3[5]);
                if (quiz_id_63_6 != 0 && k28 != 1) {
                    k28 = 1;

                    btnTile[2][5].setBackgroundResource(resForTile(quiz_id_63_6));
                    btnTile[2][5].setClickable(true);
                }

                int quiz_id_61_6 = Integer.parseInt(col1[5]);
                if (quiz_id_61_6 != 0 && k26 != 1) {
                    k26 = 1;

                    btnTile[0][5].setBackgroundResource(resForTile(quiz_id_61_6));
                    btnTile[0][5].setClickable(true);
                }

                break;

            case 28:

                btnTile[2][5].setBackgroundResource(resIdDoneTile);
                btnTile[2][5].setClickable(false);

                int quiz_id_53_6 = Integer.parseInt(col3[4]);
                if (quiz_id_53_6 != 0 && k23 != 1) {
                    k23 = 1;

                    tackleChecker("23", quiz_id_53_6, btnTile[2][4]);
                }

                int quiz_id_64_6 = Integer.parseInt(col4[5]);
                if (quiz_id_64_6 != 0 && k29 != 1) {
                    k29 = 1;

                    btnTile[3][5].setBackgroundResource(resForTile(quiz_id_64_6));
                    btnTile[3][5].setClickable(true);
                }

                int quiz_id_62_6_1 = Integer.parseInt(col2[5]);
                if (quiz_id_62_6_1 != 0 && k27 != 1) {
                    k27 = 1;

                    btnTile[1][5].setBackgroundResource(resForTile(quiz_id_62_6_1));
                    btnTile[1][5].setClickable(true);
                }

                break;

            case 29:

                btnTile[3][5].setBackgroundResource(resIdDoneTile);
                btnTile[3][5].setClickable(false);

                int quiz_id_54_6 = Integer.parseInt(col4[4]);
                if (quiz_id_54_6 != 0 && k24 != 1) {
                    k24 = 1;

                    tackleChecker("24", quiz_id_54_6, btnTile[3][4]);
                }

                int quiz_id_65_6 = Integer.parseInt(col5[5]);
                if (quiz_id_65_6 != 0 && k30 != 1) {
                    k30 = 1;

                    btnTile[4][5].setBackgroundResource(resForTile(quiz_id_65_6));
                    btnTile[4][5].setClickable(true);
                }

                int quiz_id_63_6_1 = Integer.parseInt(col3[5]);
                if (quiz_id_63_6_1 != 0 && k28 != 1) {
                    k28 = 1;

                    btnTile[2][5].setBackgroundResource(resForTile(quiz_id_63_6_1));
                    btnTile[2][5].setClickable(true);
                }

                break;

            case 30:

                btnTile[4][5].setBackgroundResource(resIdDoneTile);
                btnTile[4][5].setClickable(false);

                int quiz_id_55_6 = Integer.parseInt(col5[4]);
                if (quiz_id_55_6 != 0 && k25 != 1) {
                    k25 = 1;

                    tackleChecker("25", quiz_id_55_6, btnTile[4][4]);
                }

                int quiz_id_64_6_1 = Integer.parseInt(col4[5]);
                if (quiz_id_64_6_1 != 0 && k29 != 1) {
                    k29 = 1;

                    btnTile[3][5].setBackgroundResource(resForTile(quiz_id_64_6_1));
                    btnTile[3][5].setClickable(true);
                }

                break;
        }
    }

    /**
     * Makes all five bottom-row tiles clickable so any of them can be chosen as the start.
     * onCreate calls it only while what_way is 0.
     */
    public void firstChoice() {
        btnTile[0][5].setClickable(true);
        btnTile[1][5].setClickable(true);
        btnTile[2][5].setClickable(true);
        btnTile[3][5].setClickable(true);
        btnTile[4][5].setClickable(true);
    }

    /**
     * Hides the first-choice prompt and resets the bottom row and overlays to the neutral tile,
     * unclickable. Callers then reopen whichever tile should be playable.
     */
    public void notFirstChoice() {

        View tv = findViewById(R.id.textFirstChoice);
        tv.setVisibility(View.GONE);

        for (int m = 0; m < 5; m++) {
            btnTile[m][5].setClickable(false);
            btnTile[m][5].setBackgroundResource(res_btn_tile_id);
        }

        for (ConstraintLayout tileGrey : tileShine) {
            tileGrey.setVisibility(View.GONE);
            tileGrey.setBackgroundResource(res_btn_tile_id);
        }

    }

    /**
     * Builds the launch intent for a tile type and also stores it in intentQuiz. Types 1 to 3 are
     * quiz screens, 4 is PrizeScreen, and 5 and 6 are QuizTackle; any other type returns null.
     */
    public Intent whichQuiz(int quiz_id) {

        switch (quiz_id) {

            case 1:
                intentQuiz = new Intent(this, QuizFourOne.class);
                break;
            case 2:
                intentQuiz = new Intent(this, QuizCareerClubs.class);
                break;
            case 3:
                intentQuiz = new Intent(this, QuizGoalChance.class);
                break;
            case 4:
                intentQuiz = new Intent(this, PrizeScreen.class);
                break;
            case 6:
                intentQuiz = new Intent(this, QuizTackle.class);
                break;
            // Only type 5 puts CURRENT_GAME on the intent itself; checkTackleAndAction uses this
            // type for tackle launches.
            case 5:
                intentQuiz = new Intent(this, QuizTackle.class);
                intentQuiz.putExtra("CURRENT_GAME", current_game_id);
                break;
            default:
                return null;
        }
        return intentQuiz;
    }

    /**
     * Counts down to the absolute deadline punishTime, updating the tile's label each second. When
     * it ends, it sets the stored lock back to -1 and restores the level face. current_id is the
     * tile index, tile number minus one.
     */
    public CountDownTimer startTimerCurrent(long punishTime, TextView timer10, int current_id, int quizLevel) {

        // The duration is the time left until the deadline, so a deadline that has already passed
        // gives zero or less.
        return new CountDownTimer((punishTime - System.currentTimeMillis()), 1000) {

            // The first child of the tile view is its countdown label, made visible by onCreate
            // when the lock was restored.
            TextView timerText = (TextView) btnSimple[current_id].getChildAt(0);
            @Override
            public void onTick(long millis) {
                // Example: 125,000 ms left gives 125 s, so minutes is 2, seconds is 5, and the
                // label shows "2:05".
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                timerText.setText(String.format("%d:%02d", minutes, seconds));

                // Keyed by tile number. replace only updates an existing key, which onCreate
                // seeded with 0.
                timeLeftSet.replace(current_id + 1, millis);
            }

            @Override
            public void onFinish() {

                // Writing -1 makes the tile a playable tackle again: on the next visit
                // tackleChecker shows its face, and a tap starts QuizTackle.
                sharedPreferences.edit().putLong("tackle_punish_" + (current_id + 1), -1).apply();

                timerText.setVisibility(View.GONE);

                // Level 1 to 3 picks the face; any other level keeps the lock face, while the tile
                // still becomes clickable.
                switch (quizLevel) {

                    case 1:

                        btnSimple[current_id].setBackgroundResource(R.drawable.btn_tackle_1_);

                        break;
                    case 2:

                        btnSimple[current_id].setBackgroundResource(R.drawable.btn_tackle_2_);

                        break;
                    case 3:

                        btnSimple[current_id].setBackgroundResource(R.drawable.btn_tackle_3_);

                        break;

                }

                // Clickable again, so the next tap goes through checkTackleAndAction and reads the
                // -1 value.
                btnSimple[current_id].setClickable(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A replaced pitch must not clear a lock that a newer pitch set for the same tile.
        for (CountDownTimer cd : cdSet.values()) {
            cd.cancel();
        }
        // onPause may already have released the pool; the null check keeps it from being released
        // twice.
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }

    /**
     * Shared entry point for tiles 1 to 25: it plays the click sound, then routes by tackle state.
     * Here col1 is the tapped tile's type string, not the first column.
     */
    public void btnAction(String btnTileId, String col1, View v) {

        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }

        checkTackleAndAction(btnTileId, col1, v);
    }

    /**
     * Three routes. A tackle tile with a positive lock opens the unlock dialog. A tackle tile with
     * any other value except -2 starts QuizTackle with its id and level. Otherwise, including -2,
     * the tile's own quiz starts. Every launch waits for the press animation to end, then finishes
     * this screen.
     */
    private void checkTackleAndAction(final String btnTileId, String col1, View v) {
        if (arrListTackle.contains(btnTileId)) {

            long punishTime = sharedPreferences.getLong("tackle_punish_" + btnTileId, -1);
            if (punishTime != -2) {

                // A positive value is a lock deadline. The dialog's listeners are set anew on each
                // show so that they capture this tile's id.
                if (punishTime > 0) {
                    dialogTackle.show();

                    dialogTackle.findViewById(R.id.watchBtn).setOnClickListener(v1 -> {

                        // Without a loaded ad, the tap only logs.
                        if (mRewardedAd != null) {
                            // The reward listener runs once the user has earned the reward, while
                            // the ad is on screen.
                            mRewardedAd.show(PitchScreen.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                                    // Handle the reward.
                                    dialogTackle.dismiss();
                                    // Clears the lock and relaunches this screen, so the tile is
                                    // rebuilt from preferences as an open tackle.
                                    sharedPreferences.edit().putLong("tackle_punish_" + btnTileId, -1).apply();
                                    startActivity(new Intent(getApplicationContext(), PitchScreen.class));
                                    finish();

                                }
                            });
                        } else {
                            Log.d(TAG, "The rewarded ad wasn't ready yet.");
                        }
                    });

                    // Spends one energy point to clear the lock and relaunches the screen; with no
                    // energy left, the tap does nothing.
                    dialogTackle.findViewById(R.id.spendEnergy).setOnClickListener(view -> {
                        if (energy_skip > 0) {
                            energy_skip -= 1;
                            energyLeft.setText(String.valueOf(energy_skip));

                            sharedPreferences.edit().putInt("energy_skip", energy_skip).apply();
                            sharedPreferences.edit().putLong("tackle_punish_" + btnTileId, -1).apply();

                            startActivity(new Intent(getApplicationContext(), PitchScreen.class));
                            finish();
                        }
                    });

                } else {
                    // Tackle quiz launch: type 5 maps to QuizTackle with CURRENT_GAME, and the
                    // extras add the tile id and its level string.
                    extras.putString("TACKLE_ID", btnTileId);
                    intentQuiz = whichQuiz(5);
                    extras.putString("TACKLE_LEVEL", tackleSet.get(btnTileId));
                    intentQuiz.putExtras(extras);
                    v.startAnimation(animBtnTilePress);
                    v.setEnabled(false);
                    animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            startActivity(intentQuiz);
                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            } else {

                // At -2, the tackle tile plays as an ordinary quiz of its column type.
                extras.putString("QUIZ_ID", btnTileId);
                extras.putInt("CURRENT_GAME", current_game_id);

                // As in onClickTile, the type must be 1 to 6 for whichQuiz to return an intent.
                intentQuiz = whichQuiz(Integer.parseInt(col1));
                intentQuiz.putExtras(extras);
                v.startAnimation(animBtnTilePress);
                v.setEnabled(false);
                animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startActivity(intentQuiz);
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        } else {

            // Not a tackle tile: launches the quiz of its column type, with the tile id as
            // QUIZ_ID.
            extras.putString("QUIZ_ID", btnTileId);
            extras.putInt("CURRENT_GAME", current_game_id);

            intentQuiz = whichQuiz(Integer.parseInt(col1));
            intentQuiz.putExtras(extras);
            v.startAnimation(animBtnTilePress);
            v.setEnabled(false);
            animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startActivity(intentQuiz);
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Reads this game's grid from the database as at least six comma-separated strings: the five
     * column type lists, then the tackle tile ids. It builds the column arrays, tackleSet and
     * arrListTackle, then closes the database.
     */
    public void queryMatchMapData(int match_id) {

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        try {
            databaseAccess.open();
        } catch (Exception e) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }

        String[] strFromDb = databaseAccess.queryMatchMapData(match_id);
        // Each column string lists the types of rows 0 to 5, so "1,0,3,2,0,4" becomes col1 =
        // ["1","0","3","2","0","4"].
        col1 = strFromDb[0].split(",");
        col2 = strFromDb[1].split(",");
        col3 = strFromDb[2].split(",");
        col4 = strFromDb[3].split(",");
        col5 = strFromDb[4].split(",");

        // Tile ids as strings, such as "7,14,19"; the onCreate tackle loop parses each one as an
        // int.
        tackleIds = strFromDb[5].split(",");

        // tackle levels, matched to the tackle ids by position
        String str_tackle_lvls = "2,1,3";
        String[] tackleId_and_lvls = str_tackle_lvls.split(",");
        tackleSet = new HashMap<>();
        // Levels are paired with tackle ids by position, and the level list has three entries, so
        // up to three ids are paired. Ids "7,14,19" give 7 → "2", 14 → "1" and 19 → "3".
        for (int i = 0; i < tackleIds.length; i++) {
            tackleSet.put(tackleIds[i], tackleId_and_lvls[i]);
        }

        // A mutable list copy of the ids, used only for contains checks.
        arrListTackle = new ArrayList<>(Arrays.asList(tackleIds));

        databaseAccess.close();
    }

    /**
     * Ends the current game: clears completed tiles, the start choice, game goals and the
     * next-level flag, resets the hint and lock keys of all 30 tiles, and advances the game id.
     * After a band's last game it opens the matching trophy achievement; otherwise it opens a
     * fresh PitchScreen.
     */
    public void onClickNextGame(View view) {

        // Blocks a second tap while the preferences are written.
        btnNextGame.setClickable(false);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // putString with null removes the key, so the next onCreate reads completed_qids as null.
        editor.putString("completed_qids", null);
        editor.putInt("what_way", 0);
        editor.putInt("game_goals", 0);

        // Advances by one up to 40; from game 40 on, the stored id becomes 41.
        if (current_game_id < 40) {
            editor.putInt("current_game_id", current_game_id + 1);
        } else {
            editor.putInt("current_game_id", 41);
        }

        editor.putBoolean("next_level", false);

        for (int im = 0; im < 30; im++) {

            editor.putInt("used_quiz_id_hints_" + (im + 1), 0);
            editor.putInt("used_quiz_id_hints_tile_" + (im + 1), 0);
            // -1 is the no-lock default that the tackle code reads.
            editor.putLong("tackle_punish_" + (im + 1), -1);

        }

        // commit writes synchronously and returns whether it succeeded, so the next screen reads
        // the new values. If it fails, nothing is launched and the button stays unclickable.
        if (editor.commit()) {

            // Uses the id from before the increment: finishing game 10, 25 or 40 opens achievement
            // 1, 2 or 3, while finishing game 7 relaunches PitchScreen on game 8.
            switch (current_game_id) {

                case 10:
                    Intent intent1 = new Intent(this, AchievementScreen.class);
                    extras.putInt("ACHIEVEMENT_ID", 1);
                    intent1.putExtras(extras);
                    startActivity(intent1);
                    finish();
                    break;
                case 25:
                    Intent intent2 = new Intent(this, AchievementScreen.class);
                    extras.putInt("ACHIEVEMENT_ID", 2);
                    intent2.putExtras(extras);
                    startActivity(intent2);
                    finish();
                    break;
                case 40:
                    Intent intent3 = new Intent(this, AchievementScreen.class);
                    extras.putInt("ACHIEVEMENT_ID", 3);
                    intent3.putExtras(extras);
                    startActivity(intent3);
                    finish();
                    break;
                default:
                    startActivity(new Intent(this, PitchScreen.class));
                    finish();

            }
        }
    }

    /**
     * Back returns to StartActivity and closes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    /**
     * Opens the coin exchange screen with SCREEN_ID 1 and closes this one. Making the view
     * unclickable first stops a second tap from starting it twice.
     */
    public void onClickMoreHints(View v) {

        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }

        v.setClickable(false);
        Intent intent = new Intent(this, ExchangeCoinsTwo.class);
        intent.putExtra("SCREEN_ID", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Dismisses the dialog and, if any energy is left, spends one point, disables the tapped view
     * and saves the new count.
     */
    public void onClickBtnSkip(View v) {

        dialogTackle.dismiss();
        if (energy_skip > 0) {

            v.setEnabled(false);
            v.setClickable(false);

            energy_skip -= 1;
            energyLeft.setText(String.valueOf(energy_skip));

            sharedPreferences.edit().putInt("energy_skip", energy_skip).apply();
        }
    }

    /**
     * Closes the lock dialog without changing any stored value.
     */
    public void onClickClosePopUp(View view) {
        dialogTackle.dismiss();
    }

    /**
     * Returns the drawable for a tile type: 1 to 4 are quiz and gift icons, and 5 to 7 are the
     * three tackle faces. Any other type returns 0, which removes the background when passed to
     * setBackgroundResource.
     */
    public int resForTile(int quiz_id) {

        switch (quiz_id) {

            case 1:

                return R.drawable.btn_4_1_;

            case 2:

                return R.drawable.btn_club_;

            case 3:

                return R.drawable.btn_chance_;

            case 4:

                return R.drawable.btn_gift_;

            case 5:

                return R.drawable.btn_tackle_1_;

            case 6:

                return R.drawable.btn_tackle_2_;

            case 7:

                return R.drawable.btn_tackle_3_;

        }
        return 0;
    }

    /**
     * Shortens a count with one suffix per power of 1,000. value is the number of digits minus
     * one, and base = value / 3. For example, 3,500 gives value 3, base 1 and "3.5K", while
     * 1,234,567 gives value 6, base 2 and "1.2M".
     */
    public String prettyCount(Number number) {
        char[] suffix = {' ', 'K', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // For 0, log10 is negative infinity and the int cast yields Integer.MIN_VALUE. For a
        // negative input, log10 is NaN and the cast gives 0. Both go to the plain branch, so 0
        // prints as "0".
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            // Below 1,000 the number is printed whole with grouping, such as "999".
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Returns to StartActivity, the same as the back button.
     */
    public void onClickToMainScreen(View view) {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    /**
     * Releases the sound pool whenever the screen leaves the foreground; onResume builds a new
     * one.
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
        // Rebuilds the pool on every resume and reloads both sounds, storing their new ids in
        // click_sound and flip_sound. Loading is asynchronous, so a play call made right after may
        // be silent.
        sp = new SoundPool.Builder()
                .setMaxStreams(16)
                .build();
        click_sound = sp.load(this, R.raw.click_low, 1);
        flip_sound = sp.load(this, R.raw.click_start, 1);
    }

    /**
     * Copies the system configuration with fontScale fixed at 1.0, so the user's font-size setting
     * does not resize this screen's text. applyOverrideConfiguration has to be called before
     * resources are first used, which is why it runs here, before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);

        Configuration newConf = new Configuration(base.getResources().getConfiguration());
        newConf.fontScale = 1.0f;
        applyOverrideConfiguration(newConf);
    }

    /**
     * Loads one rewarded ad for the tackle unlock dialog, using the tackle_video_ad string
     * resource as the ad unit; onCreate calls it once per screen instance.
     */
    public void createAndLoadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.tackle_video_ad),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        // After a failure, a tap on the watch button only logs.
                        mRewardedAd = null;

                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {

                        mRewardedAd = rewardedAd;

                        // Enables the watch button once an ad is ready.
                        dialogTackle.findViewById(R.id.watchBtn).setEnabled(true);

                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "Ad was shown.");
                                // Cleared as soon as the ad shows, so each loaded ad plays once.
                                // Because a reward restarts this screen, the next onCreate loads
                                // another ad.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d(TAG, "Ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(TAG, "Ad was dismissed.");
                                // Closing the ad also closes the lock dialog, whether or not the
                                // reward was earned.
                                dialogTackle.dismiss();
                            }
                        });
                    }
                });
    }
}
