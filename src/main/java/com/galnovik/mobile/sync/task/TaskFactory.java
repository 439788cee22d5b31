/*
 * Maps a task type constant to a new Task: TYPE_CHECK gives UpdateCheckTask and TYPE_APK_DOWNLOAD
 * gives DownloadTask. Any other ID is logged and yields null, so a call chained on the result
 * would throw a NullPointerException.
 */
package com.galnovik.mobile.sync.task;

import com.galnovik.mobile.sync.citydata.Logger;

public final class TaskFactory {

    public static final int TYPE_CHECK = 1;
    public static final int TYPE_APK_DOWNLOAD = 2;

    public static Task createTask(final int taskId) {
        Task task = null;
        switch (taskId) {
        case TYPE_CHECK:
            task = new UpdateCheckTask();
            break;
        case TYPE_APK_DOWNLOAD:
            task = new DownloadTask();
            break;
        default:
            Logger.error("Unknow taskId " + taskId);
            return null;
        }
        return task;
    }
}
