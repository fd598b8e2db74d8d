package com.duowan.imbox.event;

/**
 * Marker event with no data. Only its type matters to receivers.
 */
public class InvalidTicketEvent {

    /**
     * No need other parameter.
     */
    public InvalidTicketEvent() {
    }
}
