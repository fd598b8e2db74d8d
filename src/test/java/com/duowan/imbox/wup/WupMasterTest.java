package com.duowan.imbox.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import MDW.UserBase;
import MDW.UserProfile;

import android.app.Application;
import android.os.Looper;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.WupCallback.WupCode;
import com.duowan.imbox.wup.proto.ProGetUserInfo;
import com.duowan.jce.wup.UniPacket;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * WUP requests through WupMaster to a server on 127.0.0.1 started here, set as the WUP address the
 * way a server-issued address list sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WupMasterTest {

	private HttpServer server;
	private final List<UniPacket> received = Collections.synchronizedList(new ArrayList<UniPacket>());

	@Before
	public void setUp() throws Exception {
		ImClient.init(RuntimeEnvironment.getApplication());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers each request packet of the body with the profile of the yyuid asked for, in
		// reverse order, so that answers are matched by request id only.
		server.createContext("/", exchange -> {
			byte[] body = readAll(exchange.getRequestBody());
			List<byte[]> answers = new ArrayList<byte[]>();
			DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
			int pos = 0;
			while (pos < body.length) {
				in.mark(4);
				int len = in.readInt();
				in.reset();
				byte[] one = new byte[len];
				in.readFully(one);
				pos += len;
				UniPacket request = new UniPacket();
				request.setEncodeName("UTF-8");
				request.decode(one);
				received.add(request);
				long yyuid = request.getByClass("yyuid", 0L);
				UserProfile profile = new UserProfile();
				profile.tUserBase = new UserBase();
				profile.tUserBase.yyuid = yyuid;
				profile.tUserBase.sNickName = "用户" + yyuid;
				UniPacket response = new UniPacket();
				response.useVersion3();
				response.setEncodeName("UTF-8");
				response.setRequestId(request.getRequestId());
				response.setServantName(request.getServantName());
				response.setFuncName(request.getFuncName());
				response.put("", 0);
				response.put("tProfile", profile);
				answers.add(0, response.encode());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (byte[] a : answers) {
				out.write(a);
			}
			exchange.sendResponseHeaders(200, out.size());
			OutputStream os = exchange.getResponseBody();
			os.write(out.toByteArray());
			os.close();
		});
		server.start();
		int netType = HttpCore.getInstance().getNetworkType();
		AddressManager.getInstance().setAddress(AddressType.WUP, netType,
				Collections.singletonList("127.0.0.1:" + server.getAddress().getPort()));
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Two getUserInfo requests in one post: each gets the profile it asked for. */
	@Test
	public void requestsPostedAndAnswersParsed() {
		ProGetUserInfo first = new ProGetUserInfo(1001L);
		ProGetUserInfo second = new ProGetUserInfo(1002L);

		WupCode code = WupMaster.postPacket(first, second);

		assertEquals(WupCode.SUCCESS, code);
		assertEquals("用户1001", first.getHandleResult().tUserBase.sNickName);
		assertEquals("用户1002", second.getHandleResult().tUserBase.sNickName);
		assertEquals(2, received.size());
		assertEquals("hezi", received.get(0).getServantName());
		assertEquals("getUserInfo", received.get(0).getFuncName());
	}

	/** With nothing listening the post fails cleanly: the callback gets ERR_REQUEST on the UI thread. */
	@Test
	public void noServerGivesRequestErrorInCallback() throws Exception {
		server.stop(0);
		server = null;
		final WupCode[] result = new WupCode[1];
		ProGetUserInfo pro = new ProGetUserInfo(1001L);

		Future<WupCode> future = WupMaster.postPacket(new WupCallback() {
			@Override
			public void onResponse(WupCode code) {
				result[0] = code;
			}
		}, pro);
		assertEquals(WupCode.ERR_REQUEST, future.get(30, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(WupCode.ERR_REQUEST, result[0]);
		assertNull(pro.getHandleResult());
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
