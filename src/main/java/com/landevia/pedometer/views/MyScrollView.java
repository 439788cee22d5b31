/*
 * A scroll view that takes over a touch only when ScrollView's own interception logic and a
 * gesture detector both accept the event.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView
{
  private GestureDetector gestureDetector = new GestureDetector(new GestureListener(this));
  boolean touchEnded = true;

  public MyScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // ACTION_UP marks the touch sequence as ended.
    if (event.getAction() == MotionEvent.ACTION_UP)
      this.touchEnded = true;
    // If ScrollView wants the event but the gesture detector does not consume it, interception is
    // cancelled, so the child keeps receiving the touch.
    boolean intercept = super.onInterceptTouchEvent(event);
    if (intercept)
    {
      if (!this.gestureDetector.onTouchEvent(event))
        intercept = false;
    }
    return intercept;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    return super.onTouchEvent(event);
  }
}
