/*
 * Screen that shows the sport sort layout under the shared title bar with its title set, and does
 * nothing more.
 */
package com.landevia.pedometer.activity;

import android.os.Bundle;

import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StringIds;

public class SportSortActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(LayoutRes.sport_sort_view);
		initTitleBar();
		setTitleText(getString(StringIds.sport_sort_title));
	}
}
