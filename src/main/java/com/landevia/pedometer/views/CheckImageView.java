package com.landevia.pedometer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.landevia.pedometer.StyleableRes;

/**
 * Image that toggles a checked flag on each click. It shows the press drawable when checked and
 * the normal drawable otherwise.
 */
public class CheckImageView extends ImageView
  implements View.OnClickListener
{
  private boolean checked;
  private OptionsChangeListener checkListener;
  private Drawable focusDrawable;
  private Drawable normalDrawable;
  private Drawable pressDrawable;

  public CheckImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    int[] arrayOfInt = StyleableRes.checkImage;
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, arrayOfInt);
    Drawable localDrawable1 = localTypedArray.getDrawable(StyleableRes.checkImage_normal_img);
    this.normalDrawable = localDrawable1;
    Drawable localDrawable2 = localTypedArray.getDrawable(StyleableRes.checkImage_press_img);
    this.pressDrawable = localDrawable2;
    Drawable localDrawable3 = localTypedArray.getDrawable(StyleableRes.checkImage_focus_img);
    this.focusDrawable = localDrawable3;
    Drawable localDrawable4 = this.normalDrawable;
    // Without a normal image, the background from XML is left in place.
    if (localDrawable4 != null)
    {
      Drawable localDrawable5 = this.normalDrawable;
      setBackgroundDrawable(localDrawable5);
    }
    this.checked = false;
    setClickable(true);
    setOnClickListener(this);
    // Recycled only after all three drawables are read. The TypedArray must not be used after
    // this.
    localTypedArray.recycle();
  }

  /**
   * Does not notify the listener. Unlike onClick, it sets the drawable even when that drawable is
   * null, which clears the background.
   */
  public final void setChecked(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.checked = true;
      Drawable localDrawable1 = this.pressDrawable;
      setBackgroundDrawable(localDrawable1);
      return;
    }
    Drawable localDrawable2 = this.normalDrawable;
    setBackgroundDrawable(localDrawable2);
    this.checked = false;
  }

  public void onClick(View paramView)
  {
    // The flag flips before the null checks. If the matching drawable is missing, the state still
    // changes but neither the background nor the listener is updated.
    this.checked = !this.checked;
    if (this.checked)
    {
      if (this.pressDrawable != null)
      {
        Drawable localDrawable3 = this.pressDrawable;
        setBackgroundDrawable(localDrawable3);
        if (this.checkListener != null)
        {
          OptionsChangeListener localOptionsChangeListener2 = this.checkListener;
          localOptionsChangeListener2.onCheckedChanged(true);
        }
      }
    }
    else if (this.normalDrawable != null)
    {
      Drawable localDrawable1 = this.normalDrawable;
      setBackgroundDrawable(localDrawable1);
      if (this.checkListener != null)
      {
        OptionsChangeListener localOptionsChangeListener1 = this.checkListener;
        localOptionsChangeListener1.onCheckedChanged(false);
      }
    }
  }

  public void setCheckListener(OptionsChangeListener paramOptionsChangeListener)
  {
    this.checkListener = paramOptionsChangeListener;
  }
}
