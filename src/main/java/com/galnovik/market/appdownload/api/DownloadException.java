/*
 * Checked exception that carries an integer error code along with its message, optionally wrapping
 * another throwable as its cause.
 */
package com.galnovik.market.appdownload.api;

public final class DownloadException extends Exception {
    private final int errorCode;

    public DownloadException(int code, String msg) {
        super(msg);
        errorCode = code;
    }

    /**
     * The cause must be non-null because its message is read before the cause is attached;
     * initCause can be called here because the message-only constructor sets no cause.
     */
    public DownloadException(int code, Throwable error) {
        this(code, error.getMessage());
        initCause(error);
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
