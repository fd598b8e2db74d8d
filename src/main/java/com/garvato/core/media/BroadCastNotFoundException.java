/*
 * Checked exception thrown by BroadCastGroupInfo.getBroadCastConfigFromBroadCastId when no config
 * matches the id.
 */
package com.garvato.core.media;

public class BroadCastNotFoundException extends Exception {
    public BroadCastNotFoundException() {
    }

    public BroadCastNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
