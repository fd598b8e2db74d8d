package com.duowan.mobile.core;

import com.duowan.mobile.service.ServiceListener;

/**
 * A listener of the SDK's event bus (see ServiceListener).
 */
public class EventReceiver extends ServiceListener {
}
