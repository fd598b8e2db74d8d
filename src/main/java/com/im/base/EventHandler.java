/*
 * Base for event handlers that pushes protocol events through the ImImplBase given at construction
 * out to that module's registered watchers.
 */
package com.im.base;

import com.im.protobase.ProtoEvent;

public abstract class EventHandler implements IEventHandler{
	private ImImplBase mImImpl;
	public EventHandler(ImImplBase ImImpl){
		mImImpl=ImImpl;
	}
	public void sendEvnt(ProtoEvent evt){
		mImImpl.sendEvnt(evt);
	}
}
