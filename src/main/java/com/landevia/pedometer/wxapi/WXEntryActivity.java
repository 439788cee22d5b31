/*
 * Shows one day's steps, calories and distance on a card, then shares a picture of that card.
 * onCreate loads the day's StepRecord and fills the card. The share button opens a ShareDialog
 * over the card view. The dialog calls onShared with the chosen row and the saved picture's path,
 * which are handed to ShareManager with the step text. Results from the share targets come back
 * through onActivityResult and onNewIntent, and both are forwarded to the same ShareManager.
 */
package com.landevia.pedometer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landevia.pedometer.ArrayRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.share.ShareManager;
import com.landevia.pedometer.util.DateUtils;
import com.landevia.pedometer.views.ShareDialog;
import com.landevia.pedometer.views.ShareListener;

/**
 * Share screen for the day in the extra "time": its steps, calories and distance on a card. The
 * share sheet saves the card as a picture, which goes to Weibo (0), a WeChat chat (1) or the
 * WeChat timeline (2).
 */
public class WXEntryActivity extends Activity implements View.OnClickListener, ShareListener {
	/**
	 * Created last in onCreate and used by every callback after it.
	 */
	private ShareManager shareManager;
	private View shareView;
	/**
	 * Used both as the card's step line and as the text sent with the picture.
	 */
	private String shareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.share_activity);
		shareView = findViewById(IdRes.shareView);
		// Without the extra, today is shown.
		long day = getIntent().getLongExtra("time", DateUtils.startOfToday());
		StepRecord record = new StepRecord(this);
		// Records are looked up by the day's start time written as a decimal string.
		record.loadByDate(String.valueOf(day));
		// A day with no steps gets the no-step title instead of a count.
		shareText = record.step > 0 ? getString(StringIds.share_step_info, record.step)
				: getString(StringIds.share_no_step_title);
		((TextView) findViewById(IdRes.tvTime)).setText(DateUtils.formatTime(day, DateUtils.dateFormat));
		((TextView) findViewById(IdRes.tvStep)).setText(shareText);
		((TextView) findViewById(IdRes.tvCal)).setText(getString(StringIds.share_cal_title) + " "
				+ record.calories + " " + getString(StringIds.share_cal_unit));
		((TextView) findViewById(IdRes.tvDistance)).setText(getString(StringIds.share_move_title) + " "
				+ String.format(getString(StringIds.distance_format), String.format("%.2f", record.distance)));
		findViewById(IdRes.btnBack).setOnClickListener(this);
		findViewById(IdRes.btnShare).setOnClickListener(this);
		shareManager = new ShareManager(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.btnBack) {
			finish();
		} else if (v.getId() == IdRes.btnShare) {
			// The dialog is given the card view itself, so the picture shows what is on screen.
			ShareDialog dialog = new ShareDialog(this, shareView);
			dialog.setShareListener(this);
			dialog.showShareSheet(getResources().getStringArray(ArrayRes.share_list));
		}
	}

	@Override
	public void onShared(int index, String path) {
		shareManager.setImagePath(path);
		shareManager.setShareText(shareText);
		// Indexes follow the order of the share_list array. Any other index shares nothing.
		switch (index) {
		case 0:
			shareManager.shareToWeibo();
			break;
		case 1:
			shareManager.shareToWeChatSession();
			break;
		case 2:
			shareManager.shareToWeChatTimeline();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismissed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The Weibo client answers a share with a new intent to this screen.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one and not the one that
		// created the screen.
		setIntent(intent);
		shareManager.handleWeiboResponseIntent(intent);
	}
}
