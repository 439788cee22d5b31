package com.landevia.pedometer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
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

/**
 * Row with left and right labels, tip text and an arrow, inflated from a layout and added as the
 * first child. Clicks toggle expanded and notify the listener.
 */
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

  public PullUpView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    int[] arrayOfInt = StyleableRes.pullup;
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, arrayOfInt);
    FrameLayout localFrameLayout = (FrameLayout)
    	LayoutInflater.from(paramContext).inflate(LayoutRes.menu_item_top_view, null);
    
    this.container = localFrameLayout;
    ImageView localImageView1 = (ImageView)this.container.findViewById(IdRes.ivPullUp);
    this.arrow = localImageView1;
    TextView localTextView1 = (TextView)this.container.findViewById(IdRes.tvTip);
    this.tipText = localTextView1;
    TextView localTextView2 = (TextView)this.container.findViewById(IdRes.tvLeft);
    this.leftText = localTextView2;
    TextView localTextView3 = (TextView)this.container.findViewById(IdRes.tvRight);
    this.rightText = localTextView3;
    RelativeLayout localRelativeLayout = (RelativeLayout)this.container.findViewById(IdRes.rlPullUp);
    this.pullUpLayout = localRelativeLayout;
    CharSequence localCharSequence1 = localTypedArray.getText(StyleableRes.pullup_leftText);
    CharSequence localCharSequence2 = localTypedArray.getText(StyleableRes.pullup_rightText);
    // Visibility attributes are integers: 0 hides the view and any other value shows it. The
    // default is 1, which shows it.
    int i = localTypedArray.getInteger(StyleableRes.pullup_leftTextVisible, 1);
    int j = localTypedArray.getInteger(StyleableRes.pullup_rightTextVisible, 1);
    int k = localTypedArray.getInteger(StyleableRes.pullup_moreVisible, 1);
    ImageView localImageView2 = this.arrow;
    int m = DrawableRes.btn_arrow_down_default;
    localImageView2.setBackgroundResource(m);
    // 4 is View.INVISIBLE, which keeps the view's space in the row, and 0 is View.VISIBLE.
    if (k == 0)
      this.arrow.setVisibility(4);
    else
      this.arrow.setVisibility(0);
    this.leftText.setText(localCharSequence1);
    if (i == 0)
      this.leftText.setVisibility(4);
    else
      this.leftText.setVisibility(0);
    // Both the arrow and the whole container go to onClick, so a tap anywhere on the row toggles
    // it.
    this.arrow.setOnClickListener(this);
    this.container.setOnClickListener(this);
    this.rightText.setText(localCharSequence2);
    if (j == 0)
      this.rightText.setVisibility(4);
    else
      this.rightText.setVisibility(0);
    // 1 is VERTICAL. -1 is MATCH_PARENT, and gravity 16 is CENTER_VERTICAL.
    setOrientation(1);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    localLayoutParams.gravity = 16;
    FrameLayout localFrameLayout2 = this.container;
    localFrameLayout2.setLayoutParams(localLayoutParams);
    FrameLayout localFrameLayout3 = this.container;
    addView(localFrameLayout3, 0);
    // Recycled only after every attribute is read.
    localTypedArray.recycle();
  }

  /**
   * Sets the state and the arrow without calling the listener.
   */
  public final void expand()
  {
    this.expanded = true;
    this.arrow.setBackgroundResource(DrawableRes.btn_arrow_down_default);
  }

  public void onClick(View paramView)
  {
    // Expanded shows the down arrow and collapsed shows the up arrow. The listener fires on every
    // toggle in both directions and is not told which way.
    this.expanded = !this.expanded;
    if (this.expanded)
      this.arrow.setBackgroundResource(DrawableRes.btn_arrow_down_default);
    else
      this.arrow.setBackgroundResource(DrawableRes.btn_arrow_up_default);
    if (this.listener != null)
      this.listener.onPickerOpen();
  }

  /**
   * Enables or disables the row, container and arrow together and changes both label colours. The
   * tip text colour is not changed.
   */
  public void setEnable(boolean paramBoolean)
  {
    if (paramBoolean)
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

  public void setLeftText(String paramString)
  {
    TextView localTextView = this.leftText;
    localTextView.setText(paramString);
  }

  public void setListener(PickerOpenListener paramPickerOpenListener)
  {
    this.listener = paramPickerOpenListener;
  }

  /**
   * Makes the label visible even if XML hid it. setLeftText does not change visibility.
   */
  public void setRightText(String paramString)
  {
    TextView localTextView = this.rightText;
    localTextView.setVisibility(0);
    TextView localTextView2 = this.rightText;
    localTextView2.setText(paramString);
  }

  /**
   * setTextSize(float) takes scaled pixels, so both labels become 15 sp.
   */
  public void setTextSize()
  {
    TextView localTextView = this.leftText;
    localTextView.setTextSize(15.0F);
    TextView localTextView2 = this.rightText;
    localTextView2.setTextSize(15.0F);
  }

  public void setTipText(String paramString)
  {
    TextView localTextView = this.tipText;
    localTextView.setVisibility(0);
    TextView localTextView2 = this.tipText;
    localTextView2.setText(paramString);
  }
}
