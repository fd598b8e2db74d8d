/*
 * Contract for types that convert to and from bytes, either through a ByteBuffer or through a byte
 * array.
 */
package com.yy.pushsvc;

import java.nio.ByteBuffer;

public interface IMarshallable 
{
	public void marshall(ByteBuffer buffer);
	
	public byte[] marshall();
	
	public void unmarshall(ByteBuffer buffer);
	
	public void unmarshall(byte[] data);
	
}
