/*
 * Receives the messages and files the watch pushes over the remote sync channel. An appChange or
 * dialChange message carries JSON in its name, which WatchSyncClient parses and MarketManager
 * receives. A sendDialIcon file is written into the image cache under the key of its name, and
 * then SyncImageLoader.cancelTasks releases each IconLoadTask whose url equals that name. Sync
 * start and stop do nothing.
 */
package com.galnovik.market.sync;

import android.os.ParcelFileDescriptor;

import com.galnovik.market.image.CacheDirectory;
import com.galnovik.market.image.CacheKeys;
import com.galnovik.market.image.FileCopier;
import com.galnovik.market.image.Logger;
import com.galnovik.market.mobile.DialInfoWatch;
import com.galnovik.market.mobile.MarketManager;
import com.galnovik.market.mobile.PendingRequest;
import com.galnovik.sync.remote.api.MessageBean;
import com.galnovik.sync.remote.api.RemoteApi;
import com.galnovik.sync.remote.api.RemoteSyncService;
import com.galnovik.sync.remote.api.SendFileBean;
import com.landevia.pedometer.util.StringUtils;

public class MarketSyncService extends RemoteSyncService {

    @Override
    public final MessageBean handleMessage(MessageBean in) {
        MessageBean out = in;
        String path = in.getPath();
        // Empty data and data that fails to parse are dropped; parseAppInfo also returns null when
        // packageName is absent.
        if ("geak://com.galnovik.market/appChange".equals(path)) {// 应用改变时的消息
            Logger.debug("packageChange  data:" + in.getName());
            String data = in.getName();
            if (!StringUtils.isEmpty(data)) {
                PendingRequest info = WatchSyncClient.parseAppInfo(data);
                if (null != info) {
                    MarketManager.getInstance().handlePendingRequest(info);
                }
            }
        } else if ("geak://com.galnovik.market/dialChange".equals(path)) {// 表盘改变时的消息
            Logger.debug("dialChange  data:" + in.getName());
            String data = in.getName();
            if (!StringUtils.isEmpty(data)) {
                DialInfoWatch info = WatchSyncClient.parseDialInfo(data);
                if (null != info) {
                    MarketManager.getInstance().onDialInfoChanged(info);
                }
            }
        }
        // The incoming bean is returned unchanged as the reply on every path.
        return out;
    }

    @Override
    public final SendFileBean handleSendFile(SendFileBean in) {
        if (in.getPath().equals("geak://com.galnovik.market/sendDialIcon")) {
            String name = in.getName();
            if (!StringUtils.isEmpty(name)) {
                // store the received dial icon in the image cache, then release waiting loaders
                ParcelFileDescriptor descriptor = RemoteApi.openFile(in);
                // The copy has to finish before cancelTasks, because onIconReceived reads the
                // bitmap back from this same cache path.
                FileCopier.copyToFile(descriptor, CacheDirectory.getInstance().resolvePath(CacheKeys.keyOf(name)));
                RemoteApi.requestFileSync(in);
                SyncImageLoader.getInstance().cancelTasks(name);
            }
        }
        return in;
    }

    @Override
    public final void onSyncStart() {}

    @Override
    public final void onSyncStop() {}

}
