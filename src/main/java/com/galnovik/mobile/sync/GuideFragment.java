/*
 * First-run guide that shows three full-screen images in a ViewPager, with a row of dots and a
 * start button. onCreateView builds the pages into the pages list and hands this fragment to both
 * the pager adapter and the page-change listener. Tapping the start button asks the hosting
 * LauncherActivity to move on to the next screen.
 */
package com.galnovik.mobile.sync;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class GuideFragment extends Fragment implements View.OnClickListener {
    /**
     * Package-visible and set in onCreateView; they are null before that runs.
     */
    ImageView firstDot;
    ImageView secondDot;
    ImageView thirdDot;
    View dotPanel;
    View startButton;
    /**
     * Filled in onCreateView in page order.
     */
    ArrayList<View> pages = new ArrayList<>();
    /**
     * Each page fills the pager in both directions.
     */
    private LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    private OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

    public static Fragment newInstance() {
        return new GuideFragment();
    }

    /**
     * FIT_XY stretches the drawable to fill the page without keeping its aspect ratio.
     */
    private ImageView createPageImage(int resDrawable) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(pageParams);
        imageView.setImageResource(resDrawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }

    @Override
    public void onClick(View v) {
        // The instanceof check makes the tap do nothing when the fragment is hosted by any other
        // activity.
        if (R.id.img_start == v.getId() && getActivity() instanceof LauncherActivity) {
            ((LauncherActivity) getActivity()).startNextActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        ImageView page1 = createPageImage(R.drawable.start1);
        pages.add(page1);
        ImageView page2 = createPageImage(R.drawable.start2);
        pages.add(page2);
        ImageView page3 = createPageImage(R.drawable.start3);
        pages.add(page3);

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(new GuidePagerAdapter(this));
        // setOnPageChangeListener replaces any listener set before it.
        viewPager.setOnPageChangeListener(pageChangeListener);

        firstDot = (ImageView) rootView.findViewById(R.id.dot_1);
        secondDot = (ImageView) rootView.findViewById(R.id.dot_2);
        thirdDot = (ImageView) rootView.findViewById(R.id.dot_3);
        dotPanel = rootView.findViewById(R.id.panel_dot);
        startButton = rootView.findViewById(R.id.img_start);
        // Only the start button listens for clicks; the page images do not.
        startButton.setOnClickListener(this);

        return rootView;
    }
}
