package com.duowan.social;

/** A share reported done by its client. */
public class ComplateEvent {
    public String event;
}
