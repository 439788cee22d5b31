/*
 * Reloads the user profile each time the observed data changes, creating it on first use, then
 * updates the progress views. Loading comes first so the views read the new profile values.
 */
package com.landevia.pedometer.activity;

import android.util.Log;

import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.observer.ConnectionListener;

final class UserObserver
        implements ConnectionListener{
    final MainActivity activity;

    UserObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChanged() {
        Log.d("Pedometer", "user observer call...");
        if(activity.userProfile == null){
            activity.userProfile = new UserProfile(activity);
        }
        activity.userProfile.load();
        activity.updateProgressViews();

    }
}
