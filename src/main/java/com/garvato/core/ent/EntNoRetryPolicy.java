package com.garvato.core.ent;

/**
 * Sends once: one timeout of the default length is armed, and the first timeout ends the request
 * with an error instead of a resend.
 */
public class EntNoRetryPolicy extends DefaultEntRetryPolicy {

    public EntNoRetryPolicy() {
        super(DEFAULT_TIMEOUT_MS, 0, DEFAULT_BACKOFF_MULT);
    }
}
