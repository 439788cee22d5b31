/*
 * Shows a sync status area: either a sync row with a title and progress bar, or an info layout
 * that opens PersonInfoActivity when the loaded user profile has no recordId. onCreateView must
 * run before refresh or showState, because both use the widgets it looks up. showState first shows
 * the sync row and hides the info layout, then styles them for the given state. On SYNC_OK it can
 * store the current time in preferences, and it shows the last stored sync time.
 */
package com.landevia.pedometer.views2;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.util.DateUtils;
import com.landevia.pedometer.util.PreferenceHelper;

public final class SyncView extends BaseView {
    private TextView titleView;
    private ProgressBar progressBar;
    private RelativeLayout infoLayout;
    private LinearLayout syncLayout;
    private PreferenceHelper settingsStore;
    private SyncState syncState;
    private UserProfile userProfile;

    public SyncView(Activity activity) {
        super(activity);
        // Stores SYNC_TIME as the decimal text of a millisecond timestamp.
        this.settingsStore = new PreferenceHelper(activity);
        this.userProfile = new UserProfile(activity);
        // Loaded once here and loaded again on each refresh, so profile changes show up there.
        this.userProfile.load();
    }

    public final void refresh() {
        userProfile.load();
        // A profile without a recordId overrides any state set earlier and forces the info layout.
        if (this.userProfile.recordId == null) {
            syncState = SyncState.USER_STATE;
        }
        // When recordId is present, a state must have been set first, because switching on a null
        // enum throws NullPointerException.
        showState(syncState, false);
    }

    /**
     * Only stores the state; nothing is redrawn until refresh or showState runs.
     */
    public final void setSyncState(SyncState syncState) {
        this.syncState = syncState;
    }

    public final void showState(SyncState state, boolean syncTime) {
        syncState = state;
        // Every state starts from sync row visible and info layout hidden; only USER_STATE
        // reverses that.
        infoLayout.setVisibility(View.GONE);
        syncLayout.setVisibility(View.VISIBLE);
        this.syncState = state;
        switch (this.syncState) {
            case SYNC_NOW:
                progressBar.setVisibility(View.VISIBLE);
                titleView.setTextColor(activity.getResources().getColor(ColorRes.black));
                titleView.setText(activity.getString(StringIds.main_sync_now_title));
                return;
            case SYNC_OK:
                titleView.setTextColor(activity.getResources().getColor(ColorRes.black));
                progressBar.setVisibility(View.GONE);
                // With syncTime true, now is saved as the last sync time before being shown, so
                // the title shows the current moment.
                if (syncTime) {
                    settingsStore.putString(PreferenceHelper.SYNC_TIME, "" + System.currentTimeMillis());
                }
                String syncTimeStr = "";
                String str = settingsStore.getString(PreferenceHelper.SYNC_TIME, "");
                if (!"".equals(str)) {
                    // Long.valueOf throws NumberFormatException if the stored text is not a
                    // decimal long.
                    long ts = Long.valueOf(str).longValue();
                    // Synced today: show only the time, otherwise the full date and time
                    if (DateUtils.formatTime(System.currentTimeMillis(), DateUtils.dateFormat).equals(DateUtils.formatTime(ts, DateUtils.dateFormat))) {
                        syncTimeStr = DateUtils.formatTime(ts, DateUtils.hourMinuteFormat);
                    } else {
                        syncTimeStr = DateUtils.formatTime(ts, DateUtils.dateTimeFormat);
                    }
                }
                // With no stored time, the title keeps its previous text and only the color and
                // progress bar change.
                if (!"".equals(syncTimeStr)) {
                    titleView.setText(String.format(activity.getString(StringIds.main_sync_last_time), syncTimeStr));
                    return;
                }
                return;
            case SYNC_FAIL:
                titleView.setTextColor(activity.getResources().getColor(ColorRes.red));
                titleView.setText(activity.getString(StringIds.main_sync_fail_title));
                progressBar.setVisibility(View.GONE);
                return;
            case USER_STATE:
                infoLayout.setVisibility(View.VISIBLE);
                syncLayout.setVisibility(View.GONE);
                return;
            // SYNC_NOTHING lands here, with the sync row shown and the title and progress bar left
            // as they were.
            default:
                return;
        }
    }

    @Override
    public final void onCreateView(View rootView) {
        titleView = (TextView) rootView.findViewById(IdRes.tvSyncTitle);
        progressBar = (ProgressBar) rootView.findViewById(IdRes.pbShow);
        infoLayout = (RelativeLayout) rootView.findViewById(IdRes.rlInfo);
        infoLayout.setOnClickListener(new SyncClickListener(this));
        syncLayout = (LinearLayout) rootView.findViewById(IdRes.llSync);
    }
}
