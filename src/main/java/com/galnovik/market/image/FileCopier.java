/*
 * Copies everything readable from a ParcelFileDescriptor into a file at the given path, returning
 * that File, or null if opening or copying fails.
 */
package com.galnovik.market.image;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileCopier {

    public static File copyToFile(ParcelFileDescriptor source, String filename) {
        File file = new File(filename);
        ParcelFileDescriptor.AutoCloseInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new ParcelFileDescriptor.AutoCloseInputStream(source);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // read blocks until at least one byte arrives and returns -1 at end of stream, so with
            // a 1024-byte buffer the loop ends only at the end.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failure partway leaves whatever was already written on disk.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                }
            }
        }
        return file;
    }

}
