package com.duowan.mobile.service;

import com.duowan.mobile.protocol.IProto;

/**
 * A service of the SDK that speaks a protocol with the servers: the registry starts and inits it
 * when it makes it; packets of its protocol are parsed by it and the protos handed to it.
 */
public abstract class BaseService {

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onInit();

	public abstract void onRelease();

	/** Takes a proto of the service's protocol. */
	public abstract void send(IProto proto);

	public abstract IProto parse(byte[] data);
}
