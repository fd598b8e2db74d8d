package com.garvato.core.ent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The policy plain ent requests are sent with: one timeout of the default length, and the first
 * timeout ends the request (the ent core then tells its clients onError) instead of a resend.
 */
public class EntNoRetryPolicyTest {

    @Test
    public void firstTimeoutEndsTheRequest() {
        EntRetryPolicy policy = new EntNoRetryPolicy();
        assertEquals(DefaultEntRetryPolicy.DEFAULT_TIMEOUT_MS, policy.getCurrentTimeout());

        EntError timeout = new EntTimeoutError();
        try {
            policy.retry(timeout);
            fail("a no-retry policy must not allow a resend");
        } catch (EntError e) {
            assertSame(timeout, e);
        }
    }
}
