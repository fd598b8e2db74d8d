/*
 * Process-wide counter: getSeqId atomically hands out 1, 2, 3 and so on across threads, and reset
 * starts it again at 1.
 */
package com.privonix.smartdns.dnschannel;

import java.util.concurrent.atomic.AtomicLong;

public class SeqIdMgr {
    public static AtomicLong mSeqId = new AtomicLong(1);

    public static long getSeqId() {
        return mSeqId.getAndAdd(1);
    }

    public static void reset() {
        mSeqId.set(1);
    }
}
