/*
 * Adapts the bridge's message-helper calls to the shared DnpMsgHelper singleton, forwarding
 * message clicks and installing an allow-listener.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.content.Context;

import com.yy.mobile.ui.shenqu.videocommunity.DnpMsgHelper;
import com.yy.mobile.ylink.bridge.coreapi.DnpMsgHeplerApi;

public class DnpMsgHeplerApiImpl extends DnpMsgHeplerApi {
	@Override
	public void notifyWhenMsgClick() {
		DnpMsgHelper.getInstance().notifyWhenMsgClick();
	}

	@Override
	public void setMsgAllowListener(final boolean mAllowToastMsgShow, final Context context) {
		// The listener captures both arguments at call time. allowShow keeps returning that fixed
		// flag, and getContext that context, until this method is called again.
		DnpMsgHelper.getInstance().setMsgAllowListener(new DnpMsgHelper.DnpMsgAllowListener() {
			@Override
			public boolean allowShow() {
				return mAllowToastMsgShow;
			}

			@Override
			public Context getContext() {
				return context;
			}
		});
	}
}
