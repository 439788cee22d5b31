/*
 * Receives the percent progress of a file send and whether it succeeded.
 */
package com.galnovik.sync.framework.data;

import java.io.File;

public interface FileSendCallback {
    
    public void onProgress(int progress);

    public void onSendComplete(String identifier, File file,boolean isSuccess);
}
