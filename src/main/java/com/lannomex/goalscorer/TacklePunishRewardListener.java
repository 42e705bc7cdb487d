/*
 * Grants a rewarded-ad reward for one button by saving -1 under "tackle_punish_" plus that
 * button's id, then restarts PitchScreen so the screen reloads with the new value.
 */
package com.lannomex.goalscorer;

import android.content.Intent;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class TacklePunishRewardListener implements OnUserEarnedRewardListener {
    final String btnId;
    final PitchScreen pitchScreen;

    TacklePunishRewardListener(final PitchScreen pitchScreen, final String btnId) {
        this.pitchScreen = pitchScreen;
        this.btnId = btnId;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // commit writes synchronously, so the restart happens only after the value is stored; a
        // failed write leaves the screen as it is.
        if (pitchScreen.sharedPreferences.edit().putLong("tackle_punish_" + btnId, -1L).commit()) {
            Intent intent = new Intent(pitchScreen.getApplicationContext(), PitchScreen.class);
            pitchScreen.startActivity(intent);
            pitchScreen.finish();
        }
    }
}
