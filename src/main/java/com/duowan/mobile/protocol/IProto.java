/*
 * Common interface for protocol messages, each identified by the object getUri returns.
 */
package com.duowan.mobile.protocol;

public interface IProto {
	public enum ProtoType {
		Unknown, Async,
	}
	
	public static final IProto UnknownProto = new IProto() {
		public Object getUri() {
			return ProtoType.Unknown;
		}
	};
	
	public abstract Object getUri();
	
}
