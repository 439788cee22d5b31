/*
 * Shows an array of strings as a drop-down popup list under an anchor view and reports the tapped
 * position to a PositionListener. show must run before any item click, since MenuItemClickListener
 * reads popupWindow and listener from this object. Each call builds a new PopupWindow and replaces
 * the stored listener.
 */
package com.landevia.pedometer.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StyleIds;

final public class ValuePickerDialog {
    PositionListener listener;
    Activity activity;
    LayoutInflater inflater;
    PopupWindow popupWindow;

    public ValuePickerDialog(Activity callingActivity) {
        activity = callingActivity;
        inflater = LayoutInflater.from(callingActivity);
    }

    /**
     * Changes the alpha of the whole activity window and turns on dimming behind it; show passes
     * 0.7 while the popup is open.
     */
    public final void setWindowAlpha(float transparency) {
        WindowManager.LayoutParams mParam = activity.getWindow().getAttributes();
        mParam.alpha = transparency;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(mParam);
    }

    /**
     * display popup window
     */
    public final void show(String[] items, PositionListener listener, View anchor) {
        View menuView = inflater.inflate(LayoutRes.main_setting_menu_view, null);
        ListView menuList = (ListView) menuView;
        this.listener = listener;
        menuList.setAdapter(new MenuAdapter(this, items));
        menuList.setOnItemClickListener(new MenuItemClickListener(this));
        // The popup is as wide as its parent and only as tall as the list needs.
        popupWindow = new PopupWindow(menuView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(StyleIds.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // Setting a background together with outside-touchable and focusable lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        setWindowAlpha((float) 0.7);
        popupWindow.setOnDismissListener(new WindowDismissListener(this));
        // The popup sits 20 pixels below the anchor's bottom edge, aligned with its left edge.
        popupWindow.showAsDropDown(anchor, 0, 20);
    }
}
