/*
 * Pager adapter over the fragment's prebuilt list of page views. Each view is its own key object:
 * instantiateItem adds the view and returns it, and isViewFromObject compares by identity.
 */
package com.galnovik.mobile.sync;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter for guide page
 */
final class GuidePagerAdapter extends PagerAdapter {

    final GuideFragment fragment;

    GuidePagerAdapter(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The view is taken from the list by position rather than from the object argument; both
        // refer to the same view.
        container.removeView(fragment.pages.get(position));
    }

    @Override
    public final int getCount() {
        return fragment.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        container.addView(fragment.pages.get(position), 0);

        return fragment.pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works only because instantiateItem returns the view itself.
        return view == object;
    }

}
