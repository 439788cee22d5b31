/*
 * Cuts a FileRequest's file into FileTranPacks of at most MAX_DATA_LEN (16383) bytes, read in
 * order from the request's open stream. Each call to next returns the following pack with its id,
 * count and name and reports progress when it changes. After the last pack, next closes the stream
 * and returns null. notifySendCompleted passes the outcome to the request's callback.
 */
package com.galnovik.sync.framework.ext;

import com.galnovik.sync.framework.Dump;
import com.galnovik.sync.framework.data.FileRequest;
import com.galnovik.sync.framework.data.FileSendCallback;

import java.io.DataInputStream;
import java.io.IOException;

public class FilePackIterator {
    private final FileRequest mReq;
    private int packId = 0;

    private final int length;
    private final int packCount;

    private int mCurPos = 0;
    private int mProgress = 0;

    private FileSendCallback callback;

    public FilePackIterator(FileRequest req) {
        mReq = req;
        length = (int) mReq.file.length();
        // Ceiling division: a 40000-byte file gives (40000 + 16382) / 16383 = 3 packs of 16383,
        // 16383 and 7234 bytes, and an empty file gives 0 packs.
        packCount = ((int) mReq.file.length() + Const.MAX_DATA_LEN - 1)
                / Const.MAX_DATA_LEN;
        callback = mReq.callback;
        Dump.d("FileRequest:" + mReq + ", packCount:" + packCount);
    }

    FileTranPack next() throws IOException {
        FileTranPack pack = null;

        if (mCurPos >= length) {
            mReq.ins.close();
        } else {
            int max = Const.MAX_DATA_LEN;
            if (max > (length - mCurPos)) {
                max = length - mCurPos;
            }
            byte[] bytes = new byte[max];
            // A read may return fewer bytes than asked for, so it reads on until the pack is full.
            new DataInputStream(mReq.ins).readFully(bytes);
            pack = new FileTranPack(mReq.module);
            pack.setIdentifier(mReq.identifier);
            pack.setName(mReq.file.getName());
            pack.setDatas(bytes);
            pack.setPackCount(packCount);
            pack.setPackID(packId);
            Dump.d("Current pack id:" + packId + ", total:" + packCount);

            mCurPos += max;
            packId++;

            if (callback != null) {
                // Progress is the whole percent of bytes read; for 40000 bytes it goes 40, 81,
                // 100, and it is reported only when it changes.
                int nextProgress = (int) (100.0f * mCurPos / length);
                if (mProgress != nextProgress) {
                    mProgress = nextProgress;
                    callback.onProgress(mProgress);
                }
            }
        }
        return pack;
    }

    void notifySendCompleted(boolean isSuccess) {
        if (callback != null) {
            callback.onSendComplete(mReq.identifier, mReq.file, isSuccess);
        }
    }
}
