/*
 * Shows the detail page for one app passed in the intent extra "AppInfo", and closes the page at
 * once if that extra is missing. onCreate builds a list with two footers, a screenshot strip and a
 * publish-time/description block, over dataList. Each onResume refills dataList with the apps of
 * the same category (or only this app), fills the screenshot strip the first time only, and then
 * registers for app changes. onPause unregisters. Change callbacks are posted as message 5, and
 * onMessage refreshes that row through the adapter.
 */
package com.galnovik.market.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.market.image.UrlImageLoader;
import com.galnovik.market.image.Logger;
import com.galnovik.market.mobile.AppChangeListener;
import com.galnovik.market.mobile.AppInfo;
import com.galnovik.market.mobile.DimenRes;
import com.galnovik.market.mobile.DrawableRes;
import com.galnovik.market.mobile.IdRes;
import com.galnovik.market.mobile.LayoutRes;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.StringRes;
import com.galnovik.market.view.OnBackPressedListener;
import com.galnovik.market.view.TitleBarView;
import com.landevia.pedometer.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @desc:应用详情
 */
public class ActivityAppDetail extends ActivityBase implements
		AppChangeListener, OnBackPressedListener {
	private TitleBarView titleBar;
	private ListView listView;
	private View screenshotFooter;
	private View descFooter;
	private AppListAdapter adapter;
	/**
	 * Backing list of the adapter; it is only swapped under its own lock, and from relatedApps
	 * rather than directly from MarketManager.
	 */
	private List dataList = new ArrayList();
	private List relatedApps = new ArrayList();
	/**
	 * Read from the intent in onCreate; onResume dereferences it, so the page is finished in
	 * onCreate when it is null.
	 */
	private AppInfo appInfo;

	@Override
	public final void onMessage(Message msg) {
		// Only code 5 is handled here; codes -1 and 0 are consumed as toasts by
		// ActivityMessageHandler before reaching this method.
		if (msg.what == 5) {
			AppInfo app = (AppInfo) msg.obj;
			adapter.refreshItem(app);
		}
	}

	@Override
	public final void onAppChanged(AppInfo app) {
		Logger.debug("onChange: " + app.name);
		// Posting instead of refreshing directly runs the adapter update through the page handler,
		// which drops it once the page is destroyed.
		getHandler().obtainMessage(5, app)
				.sendToTarget();

	}

	@Override
	public void onBackPressed(View v) {
		finish();

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		appInfo = (AppInfo) intent.getSerializableExtra("AppInfo");
		if (appInfo == null) {
			finish();
			return;
		}
		setContentView(LayoutRes.activity_app_detail);

		titleBar = (TitleBarView) findViewById(IdRes.titleBar);
		titleBar.setTitleText(StringRes.app_detail);
		titleBar.setBackPressListener(this);
		listView = (ListView) findViewById(android.R.id.list);
		screenshotFooter = getLayoutInflater().inflate(
				LayoutRes.app_detail_footer_screenshorts, null);
		descFooter = getLayoutInflater().inflate(
				LayoutRes.app_detail_footer_desc, null);
		// Both footers are added before setAdapter, which older ListView versions require; the
		// screenshot footer comes first, so it sits above the description.
		listView.addFooterView(screenshotFooter);
		listView.addFooterView(descFooter);
		adapter = new AppListAdapter(this, dataList, listView, false);
		listView.setAdapter(adapter);

		TextView publishTimeText = (TextView) descFooter.findViewById(IdRes.text1);
		TextView descriptionText = (TextView) descFooter.findViewById(IdRes.text2);
		// The publish time is shown as stored, after a fixed label, with no formatting.
		publishTimeText.setText("发布时间:" + appInfo.publishTime);
		descriptionText.setText(appInfo.description);

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		// Pairs with addAppChangeListener at the end of onResume, so change callbacks only arrive
		// while the page is in the foreground.
		MarketManager.getInstance().removeAppChangeListener(this);
	}

	protected void onResume() {
		super.onResume();

		// An empty category, or the literal text "null", skips the category lookup and the list
		// shows only this app.
		if (StringUtils.isEmpty(appInfo.category)
				|| appInfo.category.equals("null")) {
			relatedApps.clear();
			relatedApps.add(appInfo);
		} else {
			relatedApps.clear();
			// The category list normally includes this app itself, so the list shows related apps
			// and not only the opened one.
			relatedApps.addAll(MarketManager.getInstance().getAppsByCategory(
					appInfo.category));
		}

		synchronized (dataList) {
			dataList.clear();
			dataList.addAll(relatedApps);
		}
		adapter.notifyDataSetChanged();
		LinearLayout screenshotsLayout = (LinearLayout) screenshotFooter
				.findViewById(IdRes.frame1);
		// The strip is filled only while it has no children, so repeated resumes do not append
		// duplicate screenshots. It is therefore built from the first dataList and is not rebuilt
		// if the category list changes.
		if (screenshotsLayout.getChildCount() <= 0) {
			for (Iterator itr = dataList.iterator(); itr.hasNext();) {
				AppInfo app = (AppInfo) itr.next();
				boolean watch = app.isWatch();
				if (app.screenshots != null && app.screenshots.size() > 0) {
					for (Iterator sitr = app.screenshots.iterator(); sitr
							.hasNext();) {
						String url = (String) sitr.next();
						ImageView screenshotview = (ImageView) getLayoutInflater()
								.inflate(LayoutRes.image_screenshorts,
										screenshotsLayout, false);
						// Watch apps get square views (screenshots_hight on both sides). Other
						// apps get screenshots_width by screenshots_hight.
						if (watch) {
							screenshotview
									.setBackgroundResource(DrawableRes.outline_watch);

							int dimen = getResources().getDimensionPixelOffset(
									DimenRes.screenshots_hight);

							// The view was inflated with the strip as parent but not attached, so
							// getLayoutParams is non-null and can be resized before addView.
							screenshotview.getLayoutParams().width = dimen;
							screenshotview.getLayoutParams().height = dimen;
						} else {
							int height = getResources()
									.getDimensionPixelOffset(
											DimenRes.screenshots_hight);
							int width = getResources().getDimensionPixelOffset(
									DimenRes.screenshots_width);
							screenshotview.getLayoutParams().width = width;
							screenshotview.getLayoutParams().height = height;
						}
						screenshotsLayout.addView(screenshotview);
						// The image is loaded into the view after it is already in the strip, so
						// the slot appears at its fixed size before the bitmap arrives.
						UrlImageLoader.getInstance().display(url, screenshotview,
								null, null);
					}
				}
			}
		}

		adapter.notifyDataSetChanged();
		// Registered last, after the list is filled, so a change callback always finds the adapter
		// populated.
		MarketManager.getInstance().addAppChangeListener(this);
	}

}
