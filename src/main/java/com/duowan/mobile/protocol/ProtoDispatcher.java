package com.duowan.mobile.protocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands each proto to the handler registered for its type (its uri); a proto of no registered
 * type is dropped.
 */
public class ProtoDispatcher {

	public interface ProtoHandler {
		void handle(IProto proto);
	}

	private final Map<Object, ProtoHandler> handlers = new ConcurrentHashMap<Object, ProtoHandler>();

	public void register(Object type, ProtoHandler handler) {
		handlers.put(type, handler);
	}

	public void dispatch(IProto proto) {
		ProtoHandler handler = proto == null ? null : handlers.get(proto.getUri());
		if (handler != null) {
			handler.handle(proto);
		}
	}
}
