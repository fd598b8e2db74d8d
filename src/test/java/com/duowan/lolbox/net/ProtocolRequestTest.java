package com.duowan.lolbox.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MDW.SplashRsp;

import android.app.Application;

import backend.BackendServer;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.protocolwrapper.ProGetRecommendInfo;
import com.duowan.lolbox.protocolwrapper.ProGetSplash;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's protocol requests (NetworkTaskRunner on RequestManager) answered by the back-end
 * stand-in from a data folder of the test's own, the WUP address set the way a server-issued
 * address list sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolRequestTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ImClient.init(app);
		RequestManager.getInstance().init(app);
		DBManager.getInstance().init(app);
		server = BackendServer.start(0, data.getRoot());
		server.proxyHttp();
		AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
				Collections.singletonList("127.0.0.1:" + server.getPort()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The splash reply decoded into the request; a request keeping its replies under a cache key
	 * (the splash keeps none) is then answered by the cache alone.
	 */
	@Test
	public void replyDecodedAndCached() throws Exception {
		reply("hezi2/getSplash", """
				{"tRsp": {"class": "MDW.SplashRsp", "sPicUrl": "http://img.lolbox.duowan.com/splash.png",
				          "iBeginTime": 100, "iEndTime": 200, "sMd5": "md5-1"}}
				""");
		ProGetSplash request = new ProGetSplash("");

		assertEquals(ResponseCode.SUCCESS, send(request, CachePolicy.ONLY_NET));

		SplashRsp rsp = request.getHandleResult(DataFrom.NET);
		assertEquals("http://img.lolbox.duowan.com/splash.png", rsp.sPicUrl);
		assertEquals(200, rsp.iEndTime);
		reply("hezi/getRecommendInfo", """
				{"tRsp": {"class": "MDW.GetRecommendInfoRsp", "vRecommendInfo": [{"sTitle": "title-1"}]}}
				""");
		send(new ProGetRecommendInfo(), CachePolicy.ONLY_NET);
		ProGetRecommendInfo again = new ProGetRecommendInfo();
		send(again, CachePolicy.ONLY_CACHE);
		assertEquals("title-1", again.getHandleResult(DataFrom.DB).vRecommendInfo.get(0).sTitle);
	}

	/**
	 * No reply in the data folder gives a success with no result; a refused reply keeps its code
	 * and gives no result; no server at all fails the request.
	 */
	@Test
	public void errorsReachTheCallback() throws Exception {
		ProGetSplash empty = new ProGetSplash("");
		assertEquals(ResponseCode.SUCCESS, send(empty, CachePolicy.ONLY_NET));
		assertNull(empty.getHandleResult(DataFrom.NET));

		reply("hezi2/getSplash", "{\"\": -3}");
		ProGetSplash refused = new ProGetSplash("");

		assertEquals(ResponseCode.SUCCESS, send(refused, CachePolicy.ONLY_NET));
		assertEquals(Integer.valueOf(-3), refused.getResponsePacketCode(DataFrom.NET));
		assertNull(refused.getHandleResult(DataFrom.NET));

		server.stop();
		ProGetSplash unanswered = new ProGetSplash("");
		ResponseCode code = send(unanswered, CachePolicy.ONLY_NET);
		assertNotEquals(ResponseCode.SUCCESS, code);
		assertNull(unanswered.getHandleResult(DataFrom.NET));
	}

	private void reply(String servantFunc, String json) throws Exception {
		File file = new File(data.getRoot(), "wup/" + servantFunc + ".json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Sends the request and waits for its callback; returns the code the callback got. */
	private static ResponseCode send(ProtocolWrapper<?> request, CachePolicy policy) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		final ResponseCode[] got = new ResponseCode[1];
		NetworkTaskRunner.execute(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> requests) {
				got[0] = responseCode;
				done.countDown();
			}
		}, false, policy, request);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return got[0];
	}
}
