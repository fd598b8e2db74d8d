package com.garvato.core.ent;

/**
 * Failure of an ent protocol request (for example no connection or a timeout).
 */
public class EntError extends Exception {

    public EntError() {
        super();
    }

    public EntError(String msg) {
        super(msg);
    }

    public EntError(String msg, Throwable reason) {
        super(msg, reason);
    }

    public EntError(Throwable cause) {
        super(cause);
    }
}
