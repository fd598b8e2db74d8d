/*
 * Drives OpenUdbSdk.LoginWithPassword through its listener and checks both the refusal codes and
 * the account state after a good sign-in. The login helper turns the asynchronous callback into a
 * blocking value with a CompletableFuture, so the test can assert step by step. Order matters: the
 * refused calls come first and must leave isLogin false before the valid pair signs in.
 */
package com.yy.android.udbopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.entity.LoginAck2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Password sign-in through the sign-in stand-in: the SDK's own checks refuse an empty field, and
 * any typed pair signs in as a local user id with a token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenUdbSdkTest {

	@Test
	public void typedPairSignsInAndEmptyFieldIsRefused() throws Exception {
		OpenUdbSdk sdk = OpenUdbSdk.INSTANCE;
		// init with the Robolectric application has to run before any login call.
		sdk.init(RuntimeEnvironment.getApplication());

		// Refusals arrive through onFail as a message that starts with its code: -101 for an empty
		// account, -102 for an empty password.
		assertTrue(((String) login(sdk, "", "secret")).startsWith("-101"));
		assertTrue(((String) login(sdk, "player1", "")).startsWith("-102"));
		assertFalse(sdk.isLogin());

		// A successful sign-in arrives through onResult as a LoginAck2, so the cast holds only on
		// that path.
		LoginAck2 ack = (LoginAck2) login(sdk, "player1", "secret");

		assertEquals(LoginAck2.SUCCESS, ack.resCode);
		assertTrue(ack.yyuid > 0);
		assertTrue(sdk.isLogin());
		assertEquals("player1", sdk.getAccount().accountName);
		assertEquals(ack.yyuid, sdk.getAccount().yyUid);
	}

	/** The answer: the result, or the failure message. */
	private static Object login(OpenUdbSdk sdk, String account, String password) throws Exception {
		// Whichever of the three callbacks fires first completes the future; complete ignores any
		// later call.
		final CompletableFuture<Object> answer = new CompletableFuture<Object>();
		sdk.LoginWithPassword(account, password, null, new OnResultListener() {
			@Override
			public void onResult(IUdbResult result) {
				answer.complete(result);
			}

			@Override
			public void onResult(JumpCode jumpCode) {
				answer.complete(jumpCode);
			}

			@Override
			public void onFail(String msg) {
				answer.complete(msg);
			}
		});
		// Waits at most ten seconds; if no callback comes, get throws TimeoutException and the
		// test fails instead of hanging.
		return answer.get(10, TimeUnit.SECONDS);
	}
}
