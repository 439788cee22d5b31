/*
 * Splash fragment that only inflates the fragment_launsher layout; LauncherActivity shows it
 * first.
 */
package com.galnovik.mobile.sync;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LauncherFragment extends Fragment {
    public static Fragment newInstance() {
        return new LauncherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the view unattached to container, because the fragment manager
        // attaches it.
        return inflater.inflate(R.layout.fragment_launsher, container, false);
    }
}
