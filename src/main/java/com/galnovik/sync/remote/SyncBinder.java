/*
 * Binder handed to clients of RemoteCoreService. Messages are packed and sent at once. Files go to
 * a new SendFileTask thread, which stores them under their MD5 name in the files directory.
 * openFile and requestFileSync find that stored file from the bean's auth value and either stream
 * it through a pipe or delete it. Readiness and connection checks defer to SyncManager.
 */
package com.galnovik.sync.remote;

import android.os.Binder;
import android.os.ParcelFileDescriptor;

import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.remote.api.ExpSyncBinder;
import com.galnovik.sync.remote.api.MessageBean;
import com.galnovik.sync.remote.api.SendFileBean;
import com.galnovik.sync.remote.transport.TransportDispatcher;
import com.galnovik.sync.remote.util.InputStreamPipe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class SyncBinder extends ExpSyncBinder.Stub {

    RemoteCoreService service;
    
    public SyncBinder(RemoteCoreService service) {
        this.service = service;
    }
    @Override
    public final void sendMessage(MessageBean bean) {
        // The caller's identity is cleared while sending, so the dispatcher runs as this process.
        // It is restored in finally even if send throws.
        long token = Binder.clearCallingIdentity();
        try {
            CmdPack pack = BeanPacker.toPack(bean);
            TransportDispatcher.getInstance().send(pack);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

  @Override
  public final void sendFile(SendFileBean fileBean) {
      ParcelFileDescriptor descriptor = fileBean.getDescriptor(); 
      // The same bean is passed as both bean and beanCopy, so the auth set before sending and the
      // state set on failure land on one object.
      new Thread(new SendFileTask(this, descriptor, fileBean, fileBean)).start();

  }

    @Override
    public final boolean isServiceReady() {
        return SyncManager.isConnect();
    }

    @Override
    public final ParcelFileDescriptor openFile(SendFileBean fileBean) {
        String auth = fileBean.getAuth();
        File path = TransportDispatcher.getInstance().getContext().getFilesDir();
        File file = new File(path, auth);
        // isWithin stops an auth value such as ../x from reaching outside the files directory.
        // null is returned when the file is outside, missing or cannot be opened.
        if (isWithin(path, file) && file.exists()) {
            InputStream in;
            try {
                in = new FileInputStream(file);
                InputStreamPipe pipe = new InputStreamPipe(in);
                return pipe.getReadDescriptor();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public final boolean isConnected() {
        return SyncManager.getDefault().hasLockedAddress();
    }
    
    @Override
    public final boolean requestFileSync(SendFileBean fileBean) {
        String auth = fileBean.getAuth();
        File path = TransportDispatcher.getInstance().getContext().getFilesDir();
        File file = new File(path, auth);
        if (isWithin(path, file) && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Compares canonical paths after adding a trailing separator, so a base of /data/files accepts
     * /data/files/abc but rejects /data/files2/abc. An IOException counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
