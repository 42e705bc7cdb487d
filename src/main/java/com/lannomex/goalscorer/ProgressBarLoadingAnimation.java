/*
 * Animates a ProgressBar by writing, on each animation frame, a progress value moved linearly from
 * the start value to the end value given to the constructor.
 */
package com.lannomex.goalscorer;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a progress bar's progress from one value to another over the animation's duration.
 */
public class ProgressBarLoadingAnimation extends Animation {
    private final ProgressBar progressBar;
    private final float from;
    private final float to;

    public ProgressBarLoadingAnimation(ProgressBar progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The cast truncates toward zero, so from 0 to 100 at interpolatedTime 0.505 gives 50.5
        // and sets progress 50.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
