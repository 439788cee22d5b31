/*
 * Routes messages posted for a fragment: what -1 shows a short toast of the string resource id in
 * arg1, what 0 shows a short toast of the String in obj, and any other what goes to the fragment's
 * onMessage. Nothing runs when isDestroyed reports true.
 */
package com.galnovik.market.mobile.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FragmentMessageHandler extends Handler {

    final FragmentBase fragment;

    FragmentMessageHandler(FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!fragment.isDestroyed()) {
            switch (msg.what) {
            case -1:
                Toast.makeText(fragment.getActivity(), msg.arg1, Toast.LENGTH_SHORT).show();
                break;
            
            case 0:
                Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;

            default:
                fragment.onMessage(msg);
                break;
            }
        }
    }

}
