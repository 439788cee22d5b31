/*
 * Shows a number either at once or by counting toward it. With animation on, setNumber stores the
 * target, picks a signed step and a delay from the distance to the current value, and sends one
 * message to NumberTextHandler. That handler works from the shared current, target, step, delay
 * and increasing fields.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumberTextView extends TextView
{
  private boolean animated = false;
  int current = 0;
  int delay = 200;
  Handler handler = new NumberTextHandler(this);
  boolean increasing = true;
  int step = 1;
  int target;

  public NumberTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.delay = 200;
    this.animated = false;
  }

  public void setAnimation(boolean animated)
  {
    this.animated = animated;
  }

  public void setNumber(String number)
  {
    if (this.animated)
    {
      // Non-numeric text makes Integer.valueOf throw NumberFormatException, while the unanimated
      // path accepts any string.
      this.target = Integer.valueOf(number).intValue();
      this.increasing = true;
      this.step = 1;
      // Counting from 0 to 2500 gives a distance of 2500, which falls in the below-10000 band:
      // step 100 with delay 100.
      int distance = Math.abs(this.current - this.target);
      if (distance < 30)
      {
        this.step = 1;
        this.delay = 200;
      }
      else if (distance < 60)
      {
        this.step = 1;
        this.delay = 160;
      }
      else if (distance < 100)
      {
        this.step = 1;
        this.delay = 100;
      }
      else if (distance < 1000)
      {
        this.step = 10;
        this.delay = 100;
      }
      else if (distance < 10000)
      {
        this.step = 100;
        this.delay = 100;
      }
      else if (distance < 100000)
      {
        this.step = 1000;
        this.delay = 100;
      }
      else if (distance >= 100000)
      {
        this.step = 10000;
        this.delay = 100;
      }
      // Counting down negates the step and clears increasing, so a target of 0 from 250 uses step
      // -10.
      if (this.target < this.current)
      {
        this.step = -this.step;
        this.increasing = false;
      }
      this.handler.sendMessage(new Message());
      return;
    }
    setText(""+number);
  }
}
