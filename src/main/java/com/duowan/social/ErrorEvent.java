package com.duowan.social;

/** A share its client failed. */
public class ErrorEvent {
    public String message;
}
