/*
 * A base for protocol handlers. handleProto logs each incoming proto and runs the subclass's
 * processProto only when filterProto returns Continue; any other result skips it. It then asks
 * shouldBreak whether to cut the data channel. The connection to cut is stored by setListener in
 * an atomic reference, so it can be set on one thread and read during handling on another. If no
 * connection has been set, a Break result has no effect.
 */
package com.duowan.mobile.connection;

import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.utils.Logger;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ProtoProcessor {
	private final AtomicReference listener = new AtomicReference();
	
	public final void setListener(Connection connection) {
		listener.set(connection);
	}

	public final void handleProto(long id, IProto proto) {
		Logger.debug(this, "ProtoProcessor.handleProto, %d, proto.uri = %s", new Object[]{Long.valueOf(id), proto.getUri()});
		if (filterProto(proto) == ProtoProcessor$ProcessControl.Continue)
			processProto(proto);

		// shouldBreak is consulted even when filtering skipped the proto, so a processor can
		// request a break without having handled this message.
		if (shouldBreak() == ProtoProcessor$ProcessControl.Break) {
			Logger.debug("login", "Processor.onProtoHandled ask to break data channel");
			Connection connection = (Connection) listener.get();
			if (connection != null)
				connection.breakDataChannel();
		}
	}

	protected abstract void processProto(IProto proto);
	
	protected abstract ProtoProcessor$ProcessControl filterProto(IProto proto);
	
	protected abstract ProtoProcessor$ProcessControl shouldBreak();
}
