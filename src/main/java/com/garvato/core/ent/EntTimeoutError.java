package com.garvato.core.ent;

/**
 * Indicates that no response to an ent request arrived within the policy's timeout.
 */
public class EntTimeoutError extends EntError {

    public EntTimeoutError() {
        super();
    }
}
