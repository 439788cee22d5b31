/*
 * Pager listener that keeps the guide's step indicator matched to the visible page. On pages 0 and
 * 1 it shows the dot panel, selects the matching dot and hides the start button. On page 2 it
 * hides the dots and shows the start button. Scroll callbacks are ignored.
 */
package com.galnovik.mobile.sync;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Listener for pager and guide steps
 */
final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideFragment fragment;

    GuidePageChangeListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        switch (position) {
            case 0:
                fragment.dotPanel.setVisibility(View.VISIBLE);
                fragment.startButton.setVisibility(View.GONE);
                fragment.firstDot.setImageResource(R.drawable.dot_selected);
                fragment.secondDot.setImageResource(R.drawable.dot_normal);
                fragment.thirdDot.setImageResource(R.drawable.dot_normal);
                break;
            case 1:
                fragment.dotPanel.setVisibility(View.VISIBLE);
                fragment.startButton.setVisibility(View.GONE);
                fragment.firstDot.setImageResource(R.drawable.dot_normal);
                fragment.secondDot.setImageResource(R.drawable.dot_selected);
                fragment.thirdDot.setImageResource(R.drawable.dot_normal);
                break;
            // The dot images are left as they are here because the panel is hidden; swiping back
            // to page 1 sets them again.
            case 2:
                fragment.dotPanel.setVisibility(View.GONE);
                fragment.startButton.setVisibility(View.VISIBLE);
                break;
            // Positions past 2 change nothing, so an added page would keep whatever indicator
            // state the previous page set.
            default:
                break;
        }
    }

}
