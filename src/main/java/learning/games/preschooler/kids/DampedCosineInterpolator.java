package learning.games.preschooler.kids;

import android.view.animation.Interpolator;

/**
 * Custom Damped Cosine Interpolator class that is used in AnimationHelper animation flows.
 */

class DampedCosineInterpolator  implements Interpolator {
    private final double decay;
    private final double frequency;

    DampedCosineInterpolator(final double decay, final double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(final float input ) {
        // Computes 1 − e^(−t/decay)·cos(frequency·t), which is 0 at t=0. Decay 0.2 with frequency
        // 10 gives about 1.006 at t=1.
        return (float)((Math.pow(Math.E, -input / decay) * -1d) * Math.cos(frequency * input) + 1d);
    }
}
