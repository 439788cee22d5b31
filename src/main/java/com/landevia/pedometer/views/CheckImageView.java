/*
 * A clickable image that toggles between checked and unchecked, showing the press drawable when
 * checked and the normal drawable otherwise, both read from layout attributes. A click flips the
 * state and tells the registered listener, while setChecked changes the state and background
 * without telling it.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.landevia.pedometer.StyleableRes;

public class CheckImageView extends ImageView
  implements View.OnClickListener
{
  private boolean checked;
  private OptionsChangeListener checkListener;
  private Drawable focusDrawable;
  private Drawable normalDrawable;
  private Drawable pressDrawable;

  public CheckImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableRes.checkImage);
    this.normalDrawable = attributes.getDrawable(StyleableRes.checkImage_normal_img);
    this.pressDrawable = attributes.getDrawable(StyleableRes.checkImage_press_img);
    this.focusDrawable = attributes.getDrawable(StyleableRes.checkImage_focus_img);
    // Without a normal drawable, the view keeps whatever background the layout gave it.
    if (this.normalDrawable != null)
    {
      setBackgroundDrawable(this.normalDrawable);
    }
    this.checked = false;
    setClickable(true);
    setOnClickListener(this);
    attributes.recycle();
  }

  /**
   * Unlike a click, this never calls the check listener. A null press drawable clears the
   * background.
   */
  public final void setChecked(boolean checked)
  {
    if (checked)
    {
      this.checked = true;
      setBackgroundDrawable(this.pressDrawable);
      return;
    }
    setBackgroundDrawable(this.normalDrawable);
    this.checked = false;
  }

  public void onClick(View view)
  {
    // The flag flips first. If the drawable for the new state is null, the background stays as it
    // was and the listener is not called.
    this.checked = !this.checked;
    if (this.checked)
    {
      if (this.pressDrawable != null)
      {
        setBackgroundDrawable(this.pressDrawable);
        if (this.checkListener != null)
        {
          this.checkListener.onCheckedChanged(true);
        }
      }
    }
    else if (this.normalDrawable != null)
    {
      setBackgroundDrawable(this.normalDrawable);
      if (this.checkListener != null)
      {
        this.checkListener.onCheckedChanged(false);
      }
    }
  }

  public void setCheckListener(OptionsChangeListener listener)
  {
    this.checkListener = listener;
  }
}
