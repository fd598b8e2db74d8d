package com.duowan.mobile.service;

/**
 * A listener of the SDK's event bus (see ServiceListener).
 */
public class EventSubscriber extends ServiceListener {
}
