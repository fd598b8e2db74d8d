package com.duowan.mobile.service;

/**
 * The SDK's event bus (see EventBus).
 */
public class ServiceEventBus extends EventBus {
}
