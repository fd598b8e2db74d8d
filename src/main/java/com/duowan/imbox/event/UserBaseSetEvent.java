package com.duowan.imbox.event;

/**
 * Marker event with no data.
 */
public class UserBaseSetEvent {

    /**
     * No need other parameter.
     */
    public UserBaseSetEvent() {
    }
}
