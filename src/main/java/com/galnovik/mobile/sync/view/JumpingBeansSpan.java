/*
 * Superscript span that makes its characters bounce: the first time the text is measured or drawn
 * it starts an endless ValueAnimator, and each frame stores a new baselineShift and invalidates
 * the TextView, whose next draw applies it through updateDrawState. The TextView is held weakly;
 * once it is gone the animator is cancelled.
 */
package com.galnovik.mobile.sync.view;

import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 文字上下跳动动画的span
 */
final class JumpingBeansSpan extends SuperscriptSpan implements
        ValueAnimator.AnimatorUpdateListener {
    private WeakReference<TextView> viewRef;
    private ValueAnimator animator;
    private int startDelay;
    private int duration;
    private int baselineShift;
    private float interpolatorFactor;

    public JumpingBeansSpan(TextView textView, int duration, int charPosition,
            int startDelayOffset, float interpolatorFactor) {
        this.viewRef = new WeakReference<>(textView);
        // The delay is position times offset, e.g. position 3 with offset 100 ms starts 300 ms
        // late, so spans at later positions start later.
        this.startDelay = charPosition * startDelayOffset;
        this.duration = duration;
        this.interpolatorFactor = interpolatorFactor;
    }

    private void startAnimation(TextPaint paint) {
        if (animator == null) {
            // ascent is negative, so half of it lifts the text; e.g. ascent -27.5 casts to -27 and
            // halves to -13.
            baselineShift = (int) paint.ascent() / 2;
            // Each cycle rises from 0 to the shift and back to 0; the null check makes this setup
            // run only once.
            animator = ValueAnimator.ofInt(0, baselineShift, 0);
            animator.setDuration(duration).setStartDelay(startDelay);
            animator
                    .setInterpolator(new JumpingBeansInterpolator(this,
                            interpolatorFactor));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        TextView textView = viewRef.get();

        // 确保TextView仍然存在
        if (textView != null) {
            // A view with no parent is not redrawn; instead the animation is rewound to 0 and
            // started again.
            if (textView.getParent() != null) {
                // 计算当前的上下流动像素
                baselineShift = (Integer) animation.getAnimatedValue();
                // 重绘信息
                textView.invalidate();
            } else {
                // TextView没有父布局，重置动画
                animation.setCurrentPlayTime(0);
                animation.start();
            }
        } else {
            // 清除
            if (this.animator != null) {
                this.animator.cancel();
                this.animator.removeAllListeners();
            }

            if (viewRef.get() != null) {
                viewRef.clear();
            }
        }

    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        this.startAnimation(ds);
        ds.baselineShift = baselineShift;
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        this.startAnimation(paint);
        paint.baselineShift = baselineShift;
    }

}
