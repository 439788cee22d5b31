/*
 * Builds an alert's content inside a dialog window from state set beforehand: setTitle,
 * setMessage, setView or setCustomView and setButton fill the fields, then setupContent inflates
 * custom_dialog, binds the fields to its panels and hides any panel left empty. Clicks on both
 * buttons go to one shared AlertButtonListener, which reads the button views and messages kept
 * here at click time. Messages built from listeners target the ButtonHandler made in the
 * constructor. Title and message views are also updated when their setters run after setupContent,
 * while button texts and the custom view are read only by setupContent.
 */
package com.galnovik.mobile.sync.view;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;

public final class AlertController {
	/**
	 * Receives the messages setButton builds from listeners and the dismiss message posted on each
	 * button click.
	 */
	Handler handler;
	private final Window window;
	private CharSequence title;
	private CharSequence message;
	private View customView;
	private int customPaddingLeft;
	private int customPaddingTop;
	private int customPaddingRight;
	private int customPaddingBottom;
	private boolean hasCustomPadding = false;
	private TextView titleView;
	private TextView messageView;
	private ScrollView scrollView;
	Button buttonPositive;
	private CharSequence buttonPositiveText;
	/**
	 * Sent as a copy when the positive button is clicked; null means the click only dismisses.
	 */
	Message buttonPositiveMessage;
	Button buttonNegative;
	private CharSequence buttonNegativeText;
	Message buttonNegativeMessage;
	final DialogInterface dialog;

	public AlertController(DialogInterface dialog, Window window) {
		this.dialog = dialog;
		this.window = window;
		handler = new ButtonHandler(dialog);
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists before handler
	 * is set; it reads handler only when a click arrives.
	 */
	View.OnClickListener buttonListener = new AlertButtonListener(this);

	/**
	 * Depth-first search that returns true as soon as the view or any descendant reports being a
	 * text editor; child order does not change the result.
	 */
	private static boolean containsTextEditor(View v) {
		if (v.onCheckIsTextEditor()) {
			return true;
		}

		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			final int count = vg.getChildCount();
			for (int i = count - 1; i >= 0; i--) {
				if (containsTextEditor(vg.getChildAt(i))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Installs the content view for the alert
	 */
	public final void setupContent() {
		int whichButtons = 0;

		// A window feature must be requested before setContentView adds content, so this step
		// comes first.
		window.requestFeature(Window.FEATURE_NO_TITLE);

		// With no text editor in the custom view, FLAG_ALT_FOCUSABLE_IM marks the window as not
		// needing the input method.
		if (customView == null || !containsTextEditor(customView)) {
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}

		window.setContentView(R.layout.custom_dialog);

		final LinearLayout topPanel = (LinearLayout) window
				.findViewById(R.id.topPanel);
		final boolean hasTitle = !TextUtils.isEmpty(title);
		if (hasTitle) {
			titleView = (TextView) topPanel.findViewById(R.id.title);
			titleView.setText(title);
		} else {
			topPanel.setVisibility(View.GONE);
		}

		final LinearLayout contentPanel = (LinearLayout) window
				.findViewById(R.id.contentPanel);
		// Zero height with weight 1 makes the content panel take whatever height the title and
		// button panels leave.
		contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

		scrollView = (ScrollView) contentPanel.findViewById(R.id.scrollView);
		scrollView.setFocusable(false);

		messageView = (TextView) contentPanel.findViewById(R.id.message);
		if (messageView != null) {
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
				// With no message, the message view is removed from the scroll view rather than
				// only hidden.
				scrollView.removeView(messageView);
			}
		}

		final LinearLayout buttonPanel = (LinearLayout) window
				.findViewById(R.id.buttonPanel);
		buttonPositive = (Button) buttonPanel.findViewById(R.id.button1);
		buttonPositive.setOnClickListener(buttonListener);
		if (TextUtils.isEmpty(buttonPositiveText)) {
			buttonPositive.setVisibility(View.GONE);
		} else {
			buttonPositive.setText(buttonPositiveText);
			buttonPositive.setVisibility(View.VISIBLE);
			// whichButtons collects one bit per shown button: positive gives 1, negative 2, both
			// 3.
			whichButtons = whichButtons | BUTTON1;
		}

		buttonNegative = (Button) window.findViewById(R.id.button2);
		buttonNegative.setOnClickListener(buttonListener);
		if (TextUtils.isEmpty(buttonNegativeText)) {
			buttonNegative.setVisibility(View.GONE);
		} else {
			buttonNegative.setText(buttonNegativeText);
			buttonNegative.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BUTTON2;
		}

		if (whichButtons == BUTTON_NONE) {
			buttonPanel.setVisibility(View.GONE);
		} else {
			// Example: only negative text set gives 2, which falls to default and gives the
			// negative button the single-button background.
			switch (whichButtons) {
			case BUTTON1:
				if (buttonPositive.getVisibility() == View.VISIBLE) {
					buttonPositive
							.setBackgroundResource(R.drawable.selector_popup_btn_single);
				}
				break;

			// With both shown, the positive button gets selector_popup_btn_last and the negative
			// one selector_popup_btn_frist.
			case BUTTON1 | BUTTON2:
				if (buttonPositive.getVisibility() == View.VISIBLE) {
					buttonPositive
							.setBackgroundResource(R.drawable.selector_popup_btn_last);
				}
				if (buttonNegative.getVisibility() == View.VISIBLE) {
					buttonNegative
							.setBackgroundResource(R.drawable.selector_popup_btn_frist);
				}
				break;
			default:
				if (buttonNegative.getVisibility() == View.VISIBLE) {
					buttonNegative
							.setBackgroundResource(R.drawable.selector_popup_btn_single);
				}
				break;
			}
		}

		if (customView != null) {
			FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
			custom.addView(customView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (hasCustomPadding) {
				custom.setPadding(customPaddingLeft, customPaddingTop,
						customPaddingRight, customPaddingBottom);
			}
		} else {
			View customPanel = window.findViewById(R.id.customPanel);
			customPanel.setVisibility(View.GONE);
		}
	}

	public final void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener, Message msg) {

		// A listener replaces msg with a handler message whose what is the button constant and
		// whose obj is the listener.
		if (listener != null) {
			msg = handler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {

		case DialogInterface.BUTTON_POSITIVE:
			buttonPositiveText = text;
			buttonPositiveMessage = msg;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			buttonNegativeText = text;
			buttonNegativeMessage = msg;
			break;

		default:
			// Only BUTTON_POSITIVE and BUTTON_NEGATIVE are kept; BUTTON_NEUTRAL, for example,
			// throws.
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	public final void setTitle(CharSequence title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public final void setCustomView(View view, int viewSpacingLeft,
			int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		customView = view;
		hasCustomPadding = true;
		customPaddingLeft = viewSpacingLeft;
		customPaddingTop = viewSpacingTop;
		customPaddingRight = viewSpacingRight;
		customPaddingBottom = viewSpacingBottom;
	}

	public final void setView(View view) {
		customView = view;
		hasCustomPadding = false;
	}

	public final void setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public final boolean handleKeyUp(KeyEvent keyEvent) {
		// Key events go to the scroll view so keys can scroll long content; before setupContent
		// scrollView is null and this returns false.
		return scrollView != null && scrollView.executeKeyEvent(keyEvent);
	}

	public final boolean handleKeyDown(KeyEvent keyEvent) {
		return scrollView != null && scrollView.executeKeyEvent(keyEvent);
	}

	static final int BUTTON_NONE = 0;
	static final int BUTTON1 = 0x1;
	static final int BUTTON2 = 0x2;
}
