/*
 * Runs on its own thread for each sendFile call and copies the caller's descriptor into a temp
 * file in the service's files directory. It then hashes the copy and renames it to its MD5.
 * beanCopy, with auth set to that hash, is packed and sent through TransportDispatcher. If the
 * hash comes back empty, the client is told through its callback instead. RemoteException and
 * runtime errors are printed and the task ends.
 */
package com.galnovik.sync.remote;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.galnovik.market.image.FileCopier;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.remote.api.ExpSyncCallback;
import com.galnovik.sync.remote.api.SendFileBean;
import com.galnovik.sync.remote.transport.TransportDispatcher;
import com.galnovik.sync.remote.util.DateUtil;
import com.galnovik.sync.remote.util.Md5Utils;
import com.landevia.pedometer.util.StringUtils;

import java.io.File;

final class SendFileTask implements Runnable {

    final ParcelFileDescriptor descriptor;
    final SendFileBean bean;
    final SendFileBean beanCopy;
    final SyncBinder binder;

    SendFileTask(SyncBinder binder, ParcelFileDescriptor descriptor,
            SendFileBean bean, SendFileBean beanCopy) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.bean = bean;
        this.beanCopy = beanCopy;
    }

    @Override
    public final void run() {
        RemoteSyncConnection connection;
        ExpSyncCallback callback;
        // service is set when the binder is built, so the whole task is skipped only if it is
        // null.
        if (binder.service != null) {
            try {
                String fileName = DateUtil
                        .formatNow(DateUtil.compactDateTime);
                // each task runs on its own thread, whose id keeps two tasks of one millisecond apart
                fileName += "-" + Thread.currentThread().getId() + ".tmp";
                File tempFile = new File(binder.service.getFilesDir(),
                        fileName);
                // Removes any leftover file of the same name so the copy starts from empty.
                if (tempFile.exists())
                    tempFile.delete();
                FileCopier.copyToFile(descriptor, tempFile.getPath());
                String md5 = Md5Utils.md5File(tempFile);
                if (StringUtils.isEmpty(md5)) {
                    connection = RemoteCoreService.getConnection(bean
                            .getAppKey());
                    if (connection != null) {
                        callback = connection.connectAndGetCallback();
                        if (callback != null) {
                            bean.setState(3);
                            callback.onSendFileDone(this.bean);
                        }
                    }
                } else {
                    // Naming the file by its hash lets openFile and requestFileSync find it later
                    // from the bean's auth value. An existing file with that hash is replaced.
                    File auth = new File(binder.service.getFilesDir(),
                            md5);
                    if (auth.exists())
                        auth.delete();
                    tempFile.renameTo(auth);
                    beanCopy.setAuth(md5);
                    CmdPack pack = BeanPacker.toPack(beanCopy);
                    TransportDispatcher.getInstance().send(pack);
                }
            } catch (RemoteException e1) {
                e1.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
