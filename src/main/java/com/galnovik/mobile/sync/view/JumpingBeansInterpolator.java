/*
 * Eases from 0 to 1 over the first amplitude fraction of the animation, then holds at 1.
 */
package com.galnovik.mobile.sync.view;

import android.animation.TimeInterpolator;

final class JumpingBeansInterpolator implements TimeInterpolator {
    private float amplitude;
    final JumpingBeansSpan span;

    public JumpingBeansInterpolator(JumpingBeansSpan span, float amplitude) {
        this.span = span;
        this.amplitude = Math.abs(amplitude);
    }

    @Override
    public final float getInterpolation(float f) {
        if (f <= this.amplitude) {
            // As f goes from 0 to a, (1 + f/a)π runs from π to 2π, so the cosine goes from -1 to 1
            // and the result from 0 to 1. With a = 0.5 and f = 0.25: cos(1.5π)/2 + 0.5 = 0.5.
            return ((float) (Math.cos((1.0f + f / this.amplitude) * Math.PI) / 2.0d)) + 0.5f;
        }
        return 1.0f;
    }
}
