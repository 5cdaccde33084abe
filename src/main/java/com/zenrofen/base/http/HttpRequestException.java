package com.zenrofen.base.http;

/**
 * A failed request as the callbacks see it: an error code (429003312 unreadable reply, 429003313
 * request failed, 429003314 no network or app in the background) and an optional message.
 */
public class HttpRequestException extends Exception {
    /**
     * Stays 0 until setErrorCode is called.
     */
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public HttpRequestException setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Returns the field set by setMessage, not the Exception's own message, which stays null here.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public HttpRequestException setMessage(String message) {
        this.message = message;
        return this;
    }
}
