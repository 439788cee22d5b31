/*
 * Builds a settings row from an inflated layout with a left label, right label, tip text and
 * arrow, inserted as the first child of this vertical layout. Layout attributes set the labels and
 * the visibility of the arrow and both labels: 0 hides an item, and any other value or a missing
 * attribute shows it. Clicking the row or the arrow toggles an expanded flag, swaps the arrow
 * image and notifies the picker listener. setEnable greys out both labels and blocks those clicks.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.DrawableRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StyleableRes;

public class PullUpView extends LinearLayout
  implements View.OnClickListener
{
  private FrameLayout container;
  private boolean expanded = false;
  private ImageView arrow;
  private PickerOpenListener listener;
  private TextView rightText;
  private TextView leftText;
  private RelativeLayout pullUpLayout;
  private TextView tipText;

  public PullUpView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableRes.pullup);
    // Inflating with no parent drops the root's layout params, so they are set explicitly before
    // addView.
    this.container = (FrameLayout)
    	LayoutInflater.from(context).inflate(LayoutRes.menu_item_top_view, null);
    
    this.arrow = (ImageView)this.container.findViewById(IdRes.ivPullUp);
    this.tipText = (TextView)this.container.findViewById(IdRes.tvTip);
    this.leftText = (TextView)this.container.findViewById(IdRes.tvLeft);
    this.rightText = (TextView)this.container.findViewById(IdRes.tvRight);
    this.pullUpLayout = (RelativeLayout)this.container.findViewById(IdRes.rlPullUp);
    CharSequence leftLabel = attributes.getText(StyleableRes.pullup_leftText);
    CharSequence rightLabel = attributes.getText(StyleableRes.pullup_rightText);
    int leftVisible = attributes.getInteger(StyleableRes.pullup_leftTextVisible, 1);
    int rightVisible = attributes.getInteger(StyleableRes.pullup_rightTextVisible, 1);
    int moreVisible = attributes.getInteger(StyleableRes.pullup_moreVisible, 1);
    // The arrow starts with the down image while expanded is false. The first click sets expanded
    // and keeps the down image, and the second switches to the up image.
    this.arrow.setBackgroundResource(DrawableRes.btn_arrow_down_default);
    // INVISIBLE keeps the view's space in the row.
    if (moreVisible == 0)
      this.arrow.setVisibility(View.INVISIBLE);
    else
      this.arrow.setVisibility(View.VISIBLE);
    this.leftText.setText(leftLabel);
    if (leftVisible == 0)
      this.leftText.setVisibility(View.INVISIBLE);
    else
      this.leftText.setVisibility(View.VISIBLE);
    this.arrow.setOnClickListener(this);
    this.container.setOnClickListener(this);
    this.rightText.setText(rightLabel);
    if (rightVisible == 0)
      this.rightText.setVisibility(View.INVISIBLE);
    else
      this.rightText.setVisibility(View.VISIBLE);
    setOrientation(VERTICAL);
    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    containerParams.gravity = Gravity.CENTER_VERTICAL;
    this.container.setLayoutParams(containerParams);
    addView(this.container, 0);
    attributes.recycle();
  }

  /**
   * Sets the flag and the down image without notifying the listener, so the next click collapses
   * the row and shows the up arrow.
   */
  public final void expand()
  {
    this.expanded = true;
    this.arrow.setBackgroundResource(DrawableRes.btn_arrow_down_default);
  }

  public void onClick(View view)
  {
    this.expanded = !this.expanded;
    if (this.expanded)
      this.arrow.setBackgroundResource(DrawableRes.btn_arrow_down_default);
    else
      this.arrow.setBackgroundResource(DrawableRes.btn_arrow_up_default);
    // The listener is called on every toggle, in both directions.
    if (this.listener != null)
      this.listener.onPickerOpen();
  }

  /**
   * Disabled views do not fire click listeners, so disabling the container and arrow stops
   * toggling. The tip text keeps its colour.
   */
  public void setEnable(boolean enabled)
  {
    if (enabled)
    {
    	setEnabled(true);
    	container.setEnabled(true);
    	arrow.setEnabled(true);
    	leftText.setTextColor(getResources().getColor(ColorRes.black));
    	rightText.setTextColor(getResources().getColor(ColorRes.black));
    	return;
    }
    setEnabled(false);
    container.setEnabled(false);
    arrow.setEnabled(false);
    leftText.setTextColor(getResources().getColor(ColorRes.person_setting_disable_color));
    rightText.setTextColor(getResources().getColor(ColorRes.person_setting_disable_color));
  }

  public void setLeftText(String text)
  {
    this.leftText.setText(text);
  }

  public void setListener(PickerOpenListener listener)
  {
    this.listener = listener;
  }

  /**
   * Forces the right label visible, even if the layout attribute hid it.
   */
  public void setRightText(String text)
  {
    this.rightText.setVisibility(View.VISIBLE);
    this.rightText.setText(text);
  }

  public void setTextSize()
  {
    // The float overload of setTextSize uses scaled pixels, so both labels become 15sp.
    this.leftText.setTextSize(15.0F);
    this.rightText.setTextSize(15.0F);
  }

  public void setTipText(String text)
  {
    // Shows the tip view whatever its previous visibility.
    this.tipText.setVisibility(View.VISIBLE);
    this.tipText.setText(text);
  }
}
