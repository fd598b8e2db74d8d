/*
 * Contract for a module that takes raw events by module and event type, keeps a set of watchers
 * and sends protocol requests.
 */
package com.im.base;

import com.im.protobase.IBiz;
import com.im.protobase.IWatcher;
import com.im.protobase.ProtoReq;

public interface IImImplBase extends IBiz {
	void onEvent(int mType,int eType,byte[] data);
	
	void watch(IWatcher w);

	void revoke(IWatcher w);

	int sendRequest(ProtoReq req);

}
