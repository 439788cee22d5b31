/*
 * Draws the letters A to Z in equal vertical slots and turns touches into letter selections.
 * dispatchTouchEvent maps the touch's y to a slot, reports the letter to the listener when the
 * slot changes, and sets pressed; onDraw uses pressed to darken the background and lays out the
 * same slots. selectedIndex and pressed are the state the two methods share.
 */
package com.galnovik.mobile.sync.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.mobile.sync.StyleableIds;
import com.galnovik.mobile.sync.citydata.Logger;

/**
 * 显示字母表的view <br>
 * 1 根据触屏坐标定位选中的字母，并触发选中变化监听<br>
 * 2 按下时背景变深，抬起时恢复<br>
 * 
 * @see OnLetterChangedListener
 * @see #setOnLetterChangedListener(OnLetterChangedListener)
 */
public class AlphaView extends View {
    /**
     * text 字体高度等，均为像素值
     */
    private TextPaint paint;
    /**
     * Its length sets the slot count for both touch mapping and drawing.
     */
    private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z" };
    private float textSize;

    private OnLetterChangedListener listener;
    /**
     * -1 means nothing selected; it is reset on release so a new press reports its letter even
     * when it is the previous one.
     */
    private int selectedIndex = -1;
    private boolean pressed = false;
    /**
     * 背景色
     */
    private int highlightColor;

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 24 px is used when alphaSize is absent.
        textSize = 24;

        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableIds.AlphaView);
        if (ta == null) {
            throw new RuntimeException("LetterView get TypedArray is null.");
        }

        int n = ta.getIndexCount();
        // getIndex yields positions within StyleableIds.AlphaView, named by its index constants.
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
            // 字母字体大小
            case StyleableIds.AlphaView_alphaSize:
                textSize = ta.getDimensionPixelSize(attr, 24);
                Logger.debug("mTextSize:" + textSize);
                break;
            default:
                break;
            }
        }
        ta.recycle();

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = getResources().getDisplayMetrics().density;

        paint.setTextSize(textSize);
        paint.setColor(Color.parseColor("#565656"));
        highlightColor = Color.parseColor("#40000000");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        int originalIndex = selectedIndex;
        // Example: height 520, y 130 gives 130 / 520 * 26 = 6.5, truncated to 6, the letter G; y
        // at or past the height gives 26 or more and is rejected below.
        int index = (int) (y / getHeight() * letters.length);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            pressed = true;
        // ACTION_DOWN has no break, so a press also runs this selection code.
        case MotionEvent.ACTION_MOVE:
            // Without a listener, selectedIndex is not updated either.
            if (originalIndex != index && listener != null && index >= 0
                    && index < letters.length) {
                listener.onLetterChanged(letters[index]);
                selectedIndex = index;
                invalidate();
            }
            break;

        case MotionEvent.ACTION_UP:
            pressed = false;
            selectedIndex = -1;
            invalidate();
            break;
        }

        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int height = getHeight();
        final int width = getWidth();
        final int len = letters.length;
        if (pressed) {
            // 按下时背景变深
            canvas.drawColor(highlightColor);
        }
        // Integer slot height, e.g. 530 / 26 = 20, with each letter's baseline on its slot's
        // bottom edge.
        int itemH = height / len;
        float x;
        for (int i = 0; i < len; i++) {
            // x居中显示
            x = width / 2 - paint.measureText(letters[i]) / 2;
            canvas.drawText(letters[i], x, itemH * i + itemH, paint);
        }
    }

    /**
     * 设置字母变化监听
     * 
     * @param listener
     *            选中变化监听
     */
    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

}
