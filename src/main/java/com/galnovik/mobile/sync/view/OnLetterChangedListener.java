package com.galnovik.mobile.sync.view;

/**
 * 字母表选中字母变化监听
 * 
 */
public interface OnLetterChangedListener {
    /**
     * @param letter
     *            当前选中的字母
     */
    void onLetterChanged(String letter);
}
