/*
 * Queues outgoing FileRequests and gives out their chunks one per poll. push wraps a request in a
 * FilePackIterator and posts MSG_FILE_PACK_POLL. Each poll posts one more such message, whose
 * object is the next FileTranPack of the head request, or null once that request is done. All
 * queue access is synchronized on the queue, so push, poll and clear may run on different threads.
 * clear drops every pending request and reports failure for each.
 */
package com.galnovik.sync.framework.ext;

import android.os.Handler;
import android.os.Message;

import com.galnovik.sync.framework.ChannelAdapter;
import com.galnovik.sync.framework.Dump;
import com.galnovik.sync.framework.data.FileRequest;

import java.util.LinkedList;

public class FileEncodingWorkbench {

    private LinkedList mReqQueue;
    private final Handler mSendHandler;

    public FileEncodingWorkbench(Handler handler) {
        mSendHandler = handler;
        mReqQueue = new LinkedList();
    }

    public void clear() {
        synchronized (mReqQueue) {
            while (!mReqQueue.isEmpty()) {
                FilePackIterator item = (FilePackIterator) mReqQueue.poll();
                item.notifySendCompleted(false);
            }
            Dump.d("FileEncodingWorkbench is cleared.");
        }
    }

    // 线程安全移动
    public void poll() {
        synchronized (mReqQueue) {
            if (mReqQueue.isEmpty()) {
                Dump.d("Waiting for new FileRequest or Clear.");
                return;
            }

            FilePackIterator peek = null;
            try {
                // Only the head request is read, so files go out one at a time, in the order they
                // were pushed.
                FileTranPack pkg = ((FilePackIterator) mReqQueue.peek()).next();
                // Example: a 40000-byte file yields packs 0 to 2, and the fourth call gets null.
                if (null == pkg) {
                    // request finished; the message still goes out to trigger the next poll
                    peek = (FilePackIterator) mReqQueue.poll();
                    peek.notifySendCompleted(true);
                }
                Message msg = mSendHandler.obtainMessage(ChannelAdapter.MSG_FILE_PACK_POLL);
                msg.obj = pkg;
                msg.sendToTarget();
            } catch (Exception e) {
                if (null == peek) {
                    // The file could not be read: the request leaves the queue and the next one
                    // starts.
                    peek = (FilePackIterator) mReqQueue.poll();
                    mSendHandler.obtainMessage(ChannelAdapter.MSG_FILE_PACK_POLL).sendToTarget();
                }
                peek.notifySendCompleted(false);
            }
        }
    }

    public void push(FileRequest req) {
        synchronized (mReqQueue) {
            FilePackIterator fpi = new FilePackIterator(req);
            mReqQueue.add(fpi);
            mSendHandler.obtainMessage(ChannelAdapter.MSG_FILE_PACK_POLL).sendToTarget();
        }
    }
}
