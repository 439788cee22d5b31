package stubs.watch;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the kernel pipe behind ParcelFileDescriptor.createPipe (used by the remote API's
 * InputStreamPipe). Robolectric backs a pipe with a plain temp file, so a reader that starts before
 * the writer thread has written sees an early end of file. Here the read end hands out its
 * descriptor only once the write end is closed, as a reader of a real pipe gets every byte.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowPipe extends ShadowParcelFileDescriptor {

    private CountDownLatch writerClosed;
    private boolean writeEnd;

    @Implementation
    protected static ParcelFileDescriptor[] createPipe() throws IOException {
        ParcelFileDescriptor[] pipe = ShadowParcelFileDescriptor.createPipe();
        CountDownLatch latch = new CountDownLatch(1);
        ShadowPipe read = Shadow.extract(pipe[0]);
        ShadowPipe write = Shadow.extract(pipe[1]);
        read.writerClosed = latch;
        write.writerClosed = latch;
        write.writeEnd = true;
        return pipe;
    }

    @Override
    @Implementation
    protected FileDescriptor getFileDescriptor() {
        if (writerClosed != null && !writeEnd) {
            try {
                writerClosed.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return super.getFileDescriptor();
    }

    @Override
    @Implementation
    protected void close() throws IOException {
        try {
            super.close();
        } finally {
            if (writeEnd) {
                writerClosed.countDown();
            }
        }
    }
}
