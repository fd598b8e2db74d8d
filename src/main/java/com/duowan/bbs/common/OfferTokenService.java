/*
 * Bound service base that hands every client one binder built over itself; subclasses supply an id
 * and token bytes.
 */
package com.duowan.bbs.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class OfferTokenService extends Service {

	private IBinder binder = new OfferBinder(this);

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	public abstract int getServiceId();

	public abstract byte[] getTokenBytes();

}
