/*
 * Each test starts a BackendServer on port 0 over a temporary data folder and points the WUP
 * address for the current network type at it. It also captures System.out while still echoing it
 * to the console. The first test writes a JSON reply under the folder, posts two requests in one
 * call, and checks both parsed results and the printed request lines. The second stops the server
 * first and checks the asynchronous error path. tearDown stops the server and restores System.out.
 */
package com.duowan.imbox.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.BackendServer;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.WupCallback.WupCode;
import com.duowan.imbox.wup.proto.ProGetUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * WUP requests through WupMaster to the back-end stand-in, set as the WUP address the way a
 * server-issued address list sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WupMasterTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private BackendServer server;
	/**
	 * Collects everything printed during a test, so that request lines can be counted and matched.
	 */
	private final ByteArrayOutputStream requests = new ByteArrayOutputStream();
	/**
	 * The real System.out, used to echo captured lines and put back in tearDown.
	 */
	private PrintStream console;

	@Before
	public void setUp() throws Exception {
		ImClient.init(RuntimeEnvironment.getApplication());
		console = System.out;
		// Only println(String) is overridden to echo, so other print calls reach the buffer alone.
		// Autoflush is on so lines land at once.
		System.setOut(new PrintStream(requests, true) {
			@Override
			public void println(String line) {
				super.println(line);
				console.println(line);
			}
		});
		// Port 0 lets the server take a free port, and getPort then gives the one chosen for the
		// address.
		server = BackendServer.start(0, data.getRoot());
		server.proxyHttp();
		int netType = HttpCore.getInstance().getNetworkType();
		AddressManager.getInstance().setAddress(AddressType.WUP, netType,
				Collections.singletonList("127.0.0.1:" + server.getPort()));
	}

	@After
	public void tearDown() {
		server.stop();
		System.setOut(console);
	}

	/** Two getUserInfo requests in one post, each sending its yyuid: each gets the profile answered. */
	@Test
	public void requestsPostedAndAnswersParsed() throws Exception {
		// The path follows the servant and function, hezi and getUserInfo, the same pair named in
		// the printed request lines.
		File file = new File(data.getRoot(), "wup/hezi/getUserInfo.json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "{\"tProfile\": {\"class\": \"MDW.UserProfile\", \"tUserBase\": {\"sNickName\": \"用户\"}}}"
				.getBytes(StandardCharsets.UTF_8));
		ProGetUserInfo first = new ProGetUserInfo(1001L);
		ProGetUserInfo second = new ProGetUserInfo(1002L);

		WupCode code = WupMaster.postPacket(first, second);

		assertEquals(WupCode.SUCCESS, code);
		assertEquals("用户", first.getHandleResult().tUserBase.sNickName);
		assertEquals("用户", second.getHandleResult().tUserBase.sNickName);
		String printed = requests.toString("UTF-8");
		// With limit -1, trailing empty pieces are kept, so the piece count minus one is the
		// number of matches: two requests give three pieces.
		assertEquals(2, printed.split("WUP hezi\\.getUserInfo", -1).length - 1);
		// (?s) lets .* cross line breaks, while [^\n]* keeps the yyuid on the request's own line.
		// \S* allows any suffix on the key before "=".
		assertTrue(printed.matches("(?s).*WUP hezi\\.getUserInfo[^\\n]* yyuid\\S*=1001 .*"));
		assertTrue(printed.matches("(?s).*WUP hezi\\.getUserInfo[^\\n]* yyuid\\S*=1002 .*"));
	}

	/** With nothing listening the post fails cleanly: the callback gets ERR_REQUEST on the UI thread. */
	@Test
	public void noServerGivesRequestErrorInCallback() throws Exception {
		server.stop();
		// A one-element array, so the anonymous callback can hand its code back to the test.
		final WupCode[] result = new WupCode[1];
		ProGetUserInfo pro = new ProGetUserInfo(1001L);

		Future<WupCode> future = WupMaster.postPacket(new WupCallback() {
			@Override
			public void onResponse(WupCode code) {
				result[0] = code;
			}
		}, pro);
		// Waits up to 30 seconds for the post's result, then runs the main looper's pending tasks
		// so the callback is delivered before result[0] is read.
		assertEquals(WupCode.ERR_REQUEST, future.get(30, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(WupCode.ERR_REQUEST, result[0]);
		// With no answer, the request's handle result stays null.
		assertNull(pro.getHandleResult());
	}
}
