/*
 * An IOException that carries an integer error code next to the message; the code is -1 when none
 * was given.
 */
package com.belnetia.pluginbase.model;

import java.io.IOException;

public class CodeException extends IOException {
    private int mErrorCode = -1;

    public CodeException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    /**
     * No message is passed to IOException here, so getMessage returns null and only the code
     * identifies the error.
     */
    public CodeException(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public CodeException(String message, int errorCode) {
        super(message);
        this.mErrorCode = errorCode;
    }

    /**
     * Does the same as the (String, int) constructor, so either argument order works.
     */
    public CodeException(int errorCode, String message) {
        super(message);
        this.mErrorCode = errorCode;
    }
}
