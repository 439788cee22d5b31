/*
 * Checks and holds one outgoing file send: the module, identifier, file and an optional callback.
 * The constructor opens the file stream at once, so a missing file fails here with
 * FileNotFoundException. FilePackIterator later reads the stream pack by pack.
 */
package com.galnovik.sync.framework.data;

import com.galnovik.sync.framework.Dump;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

public class FileRequest {

    public static final int IDENTIFIER_MAX_LEN = 32;

    public final String module;
    public final File file;
    public final FileSendCallback callback;
    public final String identifier;
    public final FileInputStream ins;

    public FileRequest(String module, String identifier, File file,
            FileSendCallback callback) throws FileNotFoundException,
            UnsupportedEncodingException {
        this.module = module;
        this.file = file;
        this.callback = callback;

        // The limit is 32 - 17 = 15 UTF-8 bytes, so a 15-byte identifier passes and a 16-byte one
        // throws.
        if (identifier.getBytes("UTF-8").length > (IDENTIFIER_MAX_LEN - 17)) {
            Dump.w("identifier length must be less than "
                    + (IDENTIFIER_MAX_LEN - 17) + ".");
            throw new IllegalArgumentException("identifier length must be less than " + (IDENTIFIER_MAX_LEN - 17) + ".");
        }
        this.identifier = identifier;

        // 1 << 25 is 33554432 bytes, so files of 32 MiB or more are refused, which keeps the int
        // casts of the length in FilePackIterator in range.
        if (file.length() >= (1 << 25)) {
            throw new IllegalArgumentException("file length overflow " + (1 << 25));
        }
        ins = new FileInputStream(file);
    }
    
    @Override
    public String toString() {
        return new StringBuilder().append("module:").append(module)
                .append(", identifier:").append(identifier).append(", file:")
                .append(file).append(", callback:").append(null != callback)
                .toString();
    }
}
