package com.landevia.pedometer.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that can count from current to target by step. Each move is driven by a
 * NumberTextHandler message, with delay milliseconds between moves.
 */
public class NumberTextView extends TextView
{
  private boolean animated = false;
  int current = 0;
  int delay = 200;
  Handler handler = new NumberTextHandler(this);
  boolean increasing = true;
  int step = 1;
  int target;

  public NumberTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.delay = 200;
    this.animated = false;
  }

  public void setAnimation(boolean paramBoolean)
  {
    this.animated = paramBoolean;
  }

  public void setNumber(String paramString)
  {
    if (this.animated)
    {
      // In animated mode the string must parse as an integer, or NumberFormatException is thrown.
      // Non-animated mode shows any text.
      int i = Integer.valueOf(paramString).intValue();
      this.target = i;
      this.increasing = true;
      this.step = 1;
      int j = this.target;
      int k = this.current - j;
      int m = Math.abs(k);
      // Step and delay grow with the distance. For example, going from 0 to 250 moves by 10 every
      // 100 ms, which takes 25 messages.
      if (m < 30)
      {
        this.step = 1;
        this.delay = 200;
      }
      else if (m < 60)
      {
        this.step = 1;
        this.delay = 160;
      }
      else if (m < 100)
      {
        this.step = 1;
        this.delay = 100;
      }
      else if (m < 1000)
      {
        this.step = 10;
        this.delay = 100;
      }
      else if (m < 10000)
      {
        this.step = 100;
        this.delay = 100;
      }
      else if (m < 100000)
      {
        this.step = 1000;
        this.delay = 100;
      }
      else if (m >= 100000)
      {
        this.step = 10000;
        this.delay = 100;
      }
      int n = this.target;
      int i1 = this.current;
      // For a lower target, the step is negated and increasing is cleared, so the handler counts
      // down.
      if (n < i1)
      {
        int i2 = -this.step;
        this.step = i2;
        this.increasing = false;
      }
      Message localMessage = new Message();
      Handler localHandler = this.handler;
      localHandler.sendMessage(localMessage);
      return;
    }
    // This path leaves current and target unchanged.
    setText(""+paramString);
  }
}
