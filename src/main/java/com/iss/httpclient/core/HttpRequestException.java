package com.iss.httpclient.core;

/**
 * A request that got no usable reply: no connection, a timeout or an unreadable body.
 */
public class HttpRequestException extends Exception {

    public HttpRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
