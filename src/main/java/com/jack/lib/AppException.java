package com.jack.lib;

/**
 * A request that failed: no connection, a timeout, or an HTTP error status.
 */
public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
