package com.duowan.bbs.common;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answers a bound client of OfferTokenService with the service's id and its current token (null
 * while the user is not signed in).
 */
class OfferBinder extends Binder {

	static final int TRANSACTION_GET_TOKEN = FIRST_CALL_TRANSACTION;

	private final OfferTokenService service;

	OfferBinder(OfferTokenService service) {
		this.service = service;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != TRANSACTION_GET_TOKEN) {
			return super.onTransact(code, data, reply, flags);
		}
		reply.writeInt(service.getServiceId());
		reply.writeByteArray(service.getTokenBytes());
		return true;
	}
}
