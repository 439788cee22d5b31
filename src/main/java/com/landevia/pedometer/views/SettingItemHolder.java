/*
 * Caches a setting row's icon and title views, stored in the row's tag by SettingItemAdapter.
 */
package com.landevia.pedometer.views;

import android.widget.ImageView;
import android.widget.TextView;

final class SettingItemHolder {
   SettingItemHolder(SettingItemAdapter settingItemAdapter){
       this.adapter = settingItemAdapter;
   }

   final SettingItemAdapter adapter;
   ImageView icon;
   TextView title;
}
