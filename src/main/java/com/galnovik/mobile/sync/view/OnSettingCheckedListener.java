/*
 * Single-method callback interface receiving a SettingView together with a boolean checked flag.
 */
package com.galnovik.mobile.sync.view;

public interface OnSettingCheckedListener {
    void onSettingChecked(SettingView settingView, boolean checked);
}
