/*
 * Drives the proxy with marshalled AuthRequest bytes. The answers are collected as the callback
 * receives them, each one decoded with AuthSDK.toAuthEvent.
 */
package com.yy.udbauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A password login request handed to the sign-in service through the SDK's proxy: an empty password
 * is refused, a typed pair signs in and the SDK then gives a ticket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UdbAuthSDKProxyTest {

	@Test
	public void typedPairSignsInAndEmptyPasswordIsRefused() {
		final List<AuthEvent.LoginEvent> events = new ArrayList<AuthEvent.LoginEvent>();
		UdbAuthSDKProxy proxy = new UdbAuthSDKProxy();
		assertTrue(proxy.init(RuntimeEnvironment.getApplication(), "app", "key"));
		// Outgoing data in sendRequest is ignored; only onAuthEvent is recorded, and the cast
		// takes every event to be a LoginEvent.
		proxy.setIUdbAuthCallback(new IUdbAuthCallback() {
			@Override
			public void sendRequest(byte[] data) {
			}

			@Override
			public void onAuthEvent(byte[] data) {
				events.add((AuthEvent.LoginEvent) AuthSDK.toAuthEvent(data));
			}
		});
		// Logging out first ensures that the null OTP asserted after the refused login is not left
		// over from an earlier sign-in.
		proxy.logout();

		// The empty password is hashed with getPasswdSha1 like any other. Its refusal is expected
		// as uiAction 1 in the first event.
		proxy.sendRequestToAuth(new AuthRequest.LoginReq("player1", AuthSDK.getPasswdSha1(""), 0, null, "c1").marshall());

		assertEquals(1, events.get(0).uiAction);
		assertNull(AuthSDK.getOTP("app"));

		proxy.sendRequestToAuth(new AuthRequest.LoginReq("player1", AuthSDK.getPasswdSha1("secret"), 0, null, "c2").marshall());

		AuthEvent.LoginEvent login = events.get(1);
		assertEquals(0, login.uiAction);
		// Each request carries its own context string, c1 and then c2. The event echoes it back,
		// which tells the two answers apart.
		assertEquals("c2", login.getContext());
		assertTrue(Long.parseLong(login.uid) > 0);
		assertTrue(AuthSDK.getOTP("app").length() > 0);
	}
}
