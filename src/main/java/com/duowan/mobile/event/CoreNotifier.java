package com.duowan.mobile.event;

/**
 * The sender under which the SDK's core posts its events on the event bus.
 */
public class CoreNotifier {
}
