/*
 * Contract for messages that encode themselves to bytes and decode from either a byte array or a
 * ByteBuffer.
 */
package com.yy.pushsvc.jni;

import java.nio.ByteBuffer;

public interface IMarshallable {
	void unmarshall(byte[] buff);

	byte[] marshall();

	void unmarshall(ByteBuffer bb);

	void marshall(ByteBuffer bb);

}
