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

  public MyScrollView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    // Action 1 is ACTION_UP, which marks the touch sequence as ended.
    if (paramMotionEvent.getAction() == 1)
      this.touchEnded = true;
    boolean bool1 = super.onInterceptTouchEvent(paramMotionEvent);
    // Interception is kept only when the gesture detector also consumes the event. Touches it does
    // not claim stay with the child views.
    if (bool1)
    {
      GestureDetector localGestureDetector = this.gestureDetector;
      boolean bool2 = localGestureDetector.onTouchEvent(paramMotionEvent);
      if (!bool2)
        bool1 = false;
    }
    return bool1;
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return super.onTouchEvent(paramMotionEvent);
  }
}
