/*
 * Rebuilds received files from FileTranPack chunks. A pack with id 0 starts a new FilePackBuilder
 * at the tail of the queue, and each pack is written by the builder at the head. When that builder
 * has its last pack, its FilePack goes to the handler as the message object and the builder leaves
 * the queue.
 */
package com.galnovik.sync.framework.ext;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galnovik.sync.framework.Dump;

import java.io.IOException;
import java.util.LinkedList;

public class FileDecodingWorkbench {
    
    private Context mContext;
    private Handler mObtainHandler;
    // FilePackBuilder pool
    private LinkedList mRetQueue;
    
    public FileDecodingWorkbench(Context context, Handler handler) {
        mRetQueue = new LinkedList();
        mContext = context;
        mObtainHandler = handler;
    }
    
    public void clear() {
        mRetQueue.clear();
        Dump.d("PkgDecodingWorkbench cleared.");
    }
    
    public void push(FileTranPack pack) throws IOException {
        if(pack.getPackID() == 0){
            mRetQueue.add(new FilePackBuilder(mContext, pack));
        }

        // element() throws if no builder exists, as when the first pack seen is not id 0, so each
        // file's packs must arrive in order.
        FilePackBuilder builder = (FilePackBuilder) mRetQueue.element();
        
        try {
            builder.push(pack);
        } catch (IOException e) {
            // A rejected file leaves the queue, so the files after it are still rebuilt.
            mRetQueue.remove();
            throw e;
        }
        
        if (builder.isFinish()) {
            Dump.d("FilePackBuilder finished");
            Message msg = mObtainHandler.obtainMessage();
            msg.obj = builder.build();
            msg.sendToTarget();
            mRetQueue.remove();
        }
    }
}
