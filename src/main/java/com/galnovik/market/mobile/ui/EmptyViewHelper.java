/*
 * Wraps the emptyView, emptyText and emptyIcon views found in an activity or a view, so a caller
 * can hand getEmptyView to a list and switch its message. Setting text from a resource id hides
 * the icon, while setting a plain string shows it.
 */
package com.galnovik.market.mobile.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.market.mobile.IdRes;

public final class EmptyViewHelper {

	private View emptyView;
	private ImageView emptyIcon;
	private TextView emptyText;

	public EmptyViewHelper(Activity activity) {
		emptyView = activity.findViewById(IdRes.emptyView);
		emptyText = (TextView) activity.findViewById(IdRes.emptyText);
		emptyIcon = (ImageView) activity.findViewById(IdRes.emptyIcon);
	}

	public EmptyViewHelper(View view) {
		emptyView = view.findViewById(IdRes.emptyView);
		emptyText = (TextView) view.findViewById(IdRes.emptyText);
		emptyIcon = (ImageView) view.findViewById(IdRes.emptyIcon);
	}

	public final View getEmptyView() {
		return emptyView;
	}

	public final void setMessageRes(int resId) {
		emptyIcon.setVisibility(View.GONE);
		emptyText.setText(resId);
	}

	public final void setMessage(String text) {
		emptyIcon.setVisibility(View.VISIBLE);
		emptyText.setText(text);
	}
}
