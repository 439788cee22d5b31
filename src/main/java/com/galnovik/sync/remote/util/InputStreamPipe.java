/*
 * getReadDescriptor must be called once before any copying happens: it creates the pipe, sets out
 * and starts run on its own thread.
 */
package com.galnovik.sync.remote.util;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Offers an InputStream as the read end of a pipe; a thread copies the stream into the write end
 * and closes both.
 */
public final class InputStreamPipe implements Runnable {

    private final InputStream in;
    /**
     * Not final: it is assigned in getReadDescriptor, which run depends on.
     */
    private OutputStream out;

    public InputStreamPipe(InputStream in) {
        this.in = in;
    }

    /**
     * Null when the pipe cannot be made.
     */
    public ParcelFileDescriptor getReadDescriptor() {
        try {
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
            // The thread starts only after out is assigned, so run never sees it null; the caller
            // gets the read end at once while copying goes on in the background.
            new Thread(this, "InputStreamPipe").start();
            return pipe[0];
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void run() {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Both streams are closed even after a failed read or write, and close failures
                // are ignored; closing the write end is what lets the reader see end of stream.
                in.close();
            } catch (IOException e) {
            }
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }
}
