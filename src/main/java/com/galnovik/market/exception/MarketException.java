/*
 * Carries either a numeric code from a network or watch failure or free text from the server, and
 * turns it into the string shown to the user. The message constructor leaves the code at 0, and
 * that value is what makes getErrorMessage return the raw message.
 */
package com.galnovik.market.exception;

import android.content.Context;

import com.galnovik.market.mobile.StringRes;

/**
 * Market error: a category (0 network/server, 2 watch) and a code, or the server's own message.
 */
public class MarketException extends Exception {

    private final int category;
    private final int errorCode;

    public MarketException(int category, int errorCode) {
        super("market error " + category + "/" + errorCode);
        this.category = category;
        this.errorCode = errorCode;
    }

    public MarketException(String message) {
        super(message);
        this.category = 0;
        this.errorCode = 0;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    /**
     * The text shown to the user: the server's message when there is one, else the code's string.
     */
    public final String getErrorMessage(Context context) {
        // Any code not listed, for example 1006, falls to the unknown string. HttpClient's 1005
        // for an IOException maps to error_code_io, and its 1002 for an unknown host maps to
        // error_code_dns.
        switch (errorCode) {
        case 0:
            return getMessage();
        case 1001:
            return context.getString(StringRes.error_code_no_net);
        case 1002:
            return context.getString(StringRes.error_code_dns);
        case 1003:
            return context.getString(StringRes.error_code_socekt);
        case 1004:
            return context.getString(StringRes.error_code_socekttimeout);
        case 1005:
            return context.getString(StringRes.error_code_io);
        case 1007:
            return context.getString(StringRes.error_code_json_error);
        case 2001:
            return context.getString(StringRes.error_code_watch_sync_error);
        default:
            return context.getString(StringRes.error_code_unkonw);
        }
    }
}
