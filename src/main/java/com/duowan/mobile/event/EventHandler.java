package com.duowan.mobile.event;

import com.duowan.mobile.service.ServiceListener;

/**
 * A listener of the SDK's event bus (see ServiceListener).
 */
public class EventHandler extends ServiceListener {
}
