/*
 * Single-method callback through which a watcher receives each protocol event.
 */
package com.im.protobase;

public interface IWatcher {
    void onEvent(ProtoEvent event);
}
