package com.duowan.social;

/** A share the user cancelled in its client. */
public class CancelEvent {
}
