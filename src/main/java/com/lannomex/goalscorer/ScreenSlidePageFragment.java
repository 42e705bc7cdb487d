/*
 * Builds one page of a three-league carousel, picking the league by the page position.
 * current_game_id sets a state per league: 0 locked, 1 current, 2 finished. Only the current
 * league's tile gets a click listener; a tap plays the tile animation. The animation's listener
 * shows the activity's loading text, plays the start sound and opens PitchScreen when the
 * animation ends. A SoundPool is created in onCreateView and released in onDestroyView.
 */
package com.lannomex.goalscorer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ScreenSlidePageFragment extends Fragment {
    /**
     * Page index from the arguments: 0, 1 and 2 select the three league tiles; any other value
     * leaves the layout defaults.
     */
    private int pos;
    private int current_game_id;
    private TextView loadingText;
    Animation animation;
    Animation animation_load;
    /**
     * Per-league state, one field per page: 0 locked, 1 current, 2 finished.
     */
    int state_1_done;
    int state_2_done;
    int state_3_done;
    private boolean is_sound_on;
    private int start_game_sound;
    private SoundPool sp;

    /**
     * Fragments recreated by the system use the no-argument constructor; the page state comes
     * from the arguments and the loading text from the activity.
     */
    public ScreenSlidePageFragment() {
    }

    /**
     * Page values go into the arguments so a recreated fragment keeps them; the loading TextView
     * is held only in a field and is looked up again in onCreateView when it is missing.
     */
    ScreenSlidePageFragment(int position, int cg_id , TextView load_text, boolean is_sound) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("cg_id", cg_id);
        args.putBoolean("is_sound", is_sound);
        setArguments(args);
        this.loadingText = load_text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        pos = requireArguments().getInt("position");
        current_game_id = requireArguments().getInt("cg_id");
        is_sound_on = requireArguments().getBoolean("is_sound");
        // loadingText is null when the system recreated the page through the no-argument
        // constructor, so it is taken from the host activity's view instead.
        if (loadingText == null) {
            loadingText = requireActivity().findViewById(R.id.loadText);
        }
        // The pool is created on every view creation and released when the view is destroyed.
        sp = new SoundPool.Builder()
                .setMaxStreams(16)
                .build();
        // play() is only reached from onAnimationStart, after a tap, so the sound has had time to
        // load.
        start_game_sound = sp.load(getContext(), R.raw.start_game_sound, 1);

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_screen_slide_page, container, false);

        TextView textView = rootView.findViewById(R.id.textItem);
        textView.setText("Item " + pos);
        LinearLayout leagueBase = rootView.findViewById(R.id.leagueBase);
        LinearLayout btnPic = rootView.findViewById(R.id.btnPic);
        TextView leagueName = rootView.findViewById(R.id.leagueName);
        TextView currentGameText = rootView.findViewById(R.id.currentGameText);
        View scrolledContent = rootView.findViewById(R.id.content);
        scrolledContent.setOverScrollMode(View.OVER_SCROLL_NEVER);

        FrameLayout progressWrapper = rootView.findViewById(R.id.progressWrapper);

        FrameLayout lockerPic = rootView.findViewById(R.id.lockerPic);
        FrameLayout victoryPic = rootView.findViewById(R.id.victoryPic);
        lockerPic.setVisibility(View.VISIBLE);

        TextView lockerText = rootView.findViewById(R.id.lockerText);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_league_tile);
        animation_load = AnimationUtils.loadAnimation(getContext(), R.anim.anim_matchday);
        state_1_done = 0;
        state_2_done = 0;
        state_3_done = 0;

        // Example: a game id of 15 finishes league 1, makes league 2 current and leaves league 3
        // locked. A game id of 0 or less leaves all three at 0, so every page is locked.
        if (current_game_id > 0 && current_game_id <= 10) {
            state_1_done = 1;
        } else if (current_game_id > 10 && current_game_id <= 25) {
            state_1_done = 2;
            state_2_done = 1;
        } else if (current_game_id > 25 && current_game_id <= 40) {
            state_1_done = 2;
            state_2_done = 2;
            state_3_done = 1;
        } else if (current_game_id > 40) {
            state_1_done = 2;
            state_2_done = 2;
            state_3_done = 2;
        }

        // One listener per fragment, shared by whichever tile click starts this page's animation.
        animation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
                loadingText.setVisibility(View.VISIBLE);
                loadingText.startAnimation(animation_load);

                // is_sound_on was refreshed from "game_settings" in the click listener just before
                // the animation started, so the current setting applies rather than the one passed
                // in the arguments.
                if (is_sound_on && sp != null) {
                    sp.play(start_game_sound, 1f, 1f, 1, 0, 1f);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // PitchScreen is started without finishing the host activity.
                Intent intent = new Intent(getContext(), PitchScreen.class);
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Each page sets its own tile art and league name, then shows a start button, a victory
        // badge or a lock depending on its league state.
        switch (pos) {
            case 0:
                leagueBase.setBackgroundResource(R.drawable.league_play_1_new_release);
                leagueName.setText(R.string.league_2);
                switch(state_1_done) {
                    case 1:
                        lockerPic.setVisibility(View.GONE);

                        currentGameText.setBackgroundTintList(getResources().getColorStateList(R.color.blueColor));
                        btnPic.setBackgroundResource(R.drawable.btn_start_league_1);
                        currentGameText.setVisibility(View.VISIBLE);
                        btnPic.setVisibility(View.VISIBLE);
                        progressWrapper.setVisibility(View.VISIBLE);
                        leagueBase.setClickable(true);
                        // The tile makes itself unclickable before animating, so repeated taps
                        // cannot start PitchScreen twice.
                        leagueBase.setOnClickListener(view -> {
                            SharedPreferences settings = getContext().getSharedPreferences("game_settings", Context.MODE_PRIVATE);
                            is_sound_on = settings.getBoolean("is_sound_on", true);
                            view.setClickable(false);
                            leagueBase.startAnimation(animation);
                            btnPic.setVisibility(View.INVISIBLE);
                        });

                        break;
                    case 2:
                        lockerPic.setVisibility(View.GONE);
                        currentGameText.setVisibility(View.GONE);
                        btnPic.setVisibility(View.GONE);
                        progressWrapper.setVisibility(View.GONE);
                        victoryPic.setBackgroundResource(R.drawable.victory_logo1_last);
                        victoryPic.setVisibility(View.VISIBLE);
                        leagueBase.setClickable(false);
                        break;
                    default:
                        lockerPic.setVisibility(View.VISIBLE);
                        lockerText.setBackgroundTintList(getResources().getColorStateList(R.color.blueColor));
                        leagueBase.setClickable(false);
                        break;
                }
                break;
            case 1:
                leagueName.setText(R.string.league_1);
                leagueBase.setBackgroundResource(R.drawable.league_play_2_new_release);
                switch(state_2_done) {
                    case 1:
                        lockerPic.setVisibility(View.GONE);

                        currentGameText.setBackgroundTintList(getResources().getColorStateList(R.color.purpleColor));
                        btnPic.setBackgroundResource(R.drawable.btn_start_league_2);
                        currentGameText.setVisibility(View.VISIBLE);
                        btnPic.setVisibility(View.VISIBLE);
                        progressWrapper.setVisibility(View.VISIBLE);

                        leagueBase.setClickable(true);
                        leagueBase.setOnClickListener(view -> {
                            SharedPreferences settings = getContext().getSharedPreferences("game_settings", Context.MODE_PRIVATE);
                            is_sound_on = settings.getBoolean("is_sound_on", true);
                            view.setClickable(false);
                            leagueBase.startAnimation(animation);
                            btnPic.setVisibility(View.INVISIBLE);
                        });

                        break;
                    case 2:
                        lockerPic.setVisibility(View.GONE);
                        currentGameText.setVisibility(View.GONE);
                        btnPic.setVisibility(View.GONE);
                        progressWrapper.setVisibility(View.GONE);
                        victoryPic.setBackgroundResource(R.drawable.victory_logo2_last);
                        victoryPic.setVisibility(View.VISIBLE);
                        leagueBase.setClickable(false);
                        break;
                    default:
                        lockerPic.setVisibility(View.VISIBLE);
                        lockerText.setBackgroundTintList(getResources().getColorStateList(R.color.purpleColor));
                        leagueBase.setClickable(false);
                        break;
                }
                break;
            case 2:
                leagueBase.setBackgroundResource(R.drawable.league_play_3_new_release);
                leagueName.setText(R.string.prime_league);
                switch(state_3_done) {
                    case 1:
                        lockerPic.setVisibility(View.GONE);

                        currentGameText.setBackgroundTintList(getResources().getColorStateList(R.color.greenColor));
                        btnPic.setBackgroundResource(R.drawable.btn_start_league_3);
                        currentGameText.setVisibility(View.VISIBLE);
                        btnPic.setVisibility(View.VISIBLE);
                        progressWrapper.setVisibility(View.VISIBLE);
                        // Same start behaviour as the other two pages, written as an anonymous
                        // class; this branch makes no setClickable(true) call, so the tile relies
                        // on setOnClickListener making it clickable.
                        leagueBase.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences settings = getContext().getSharedPreferences("game_settings", Context.MODE_PRIVATE);
                                is_sound_on = settings.getBoolean("is_sound_on", true);
                                view.setClickable(false);
                                leagueBase.startAnimation(animation);
                                btnPic.setVisibility(View.INVISIBLE);
                            }

                        });
                        break;
                    case 2:
                        lockerPic.setVisibility(View.GONE);
                        currentGameText.setVisibility(View.GONE);
                        btnPic.setVisibility(View.GONE);
                        progressWrapper.setVisibility(View.GONE);
                        victoryPic.setBackgroundResource(R.drawable.victory_logo3_last);
                        victoryPic.setVisibility(View.VISIBLE);
                        leagueBase.setClickable(false);
                        break;
                    default:
                        lockerPic.setVisibility(View.VISIBLE);
                        lockerText.setBackgroundTintList(getResources().getColorStateList(R.color.greenColor));
                        leagueBase.setClickable(false);
                }
                break;
        }

        return rootView;
    }

    /**
     * Releases the pool created in onCreateView and nulls it, so a running animation plays no
     * sound through the null check in onAnimationStart.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sp.release();
        sp = null;
    }
}
