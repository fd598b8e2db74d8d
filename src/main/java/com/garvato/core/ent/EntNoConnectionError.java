package com.garvato.core.ent;

/**
 * Indicates that there was not connection from the device to the server.
 */
public class EntNoConnectionError extends EntError {

    /**
     * Thrown as an EntError when the device has no connection to the server.
     */
    public EntNoConnectionError() {
        super();
    }

    public EntNoConnectionError(String msg) {
        super(msg);
    }

    public EntNoConnectionError(String msg, Throwable reason) {
        super(msg, reason);
    }

    public EntNoConnectionError(Throwable cause) {
        super(cause);
    }
}
