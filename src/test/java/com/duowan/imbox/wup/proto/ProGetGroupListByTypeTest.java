package com.duowan.imbox.wup.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import MDW.EGroupType;
import MDW.GroupBrief;
import MDW.LocationInf;

import android.app.Application;

import backend.BackendServer;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.imbox.wup.WupCallback.WupCode;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.WupPreferences;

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
import java.util.List;

/**
 * The group list request answered by the back-end stand-in from a data folder of the test's own,
 * the WUP address set the way a server-issued address list sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProGetGroupListByTypeTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		ImClient.init(RuntimeEnvironment.getApplication());
		server = BackendServer.start(0, data.getRoot());
		server.proxyHttp();
		AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
				Collections.singletonList("127.0.0.1:" + server.getPort()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Each entry of the reply decoded into its struct; the list's md5 kept for the next request. */
	@Test
	public void groupsDecodedFromTheReply() throws Exception {
		File reply = new File(data.getRoot(), "wup/group/getGroupListByType.json");
		reply.getParentFile().mkdirs();
		Files.write(reply.toPath(), """
				{"vGroupBrief": [{"class": "MDW.GroupBrief", "groupId": 7, "sName": "Mid lane",
				                  "iMemberCount": 12, "tLocationInf": {"dLat": 23.1, "dLng": 113.3}}],
				 "sMD5": "md5-1"}
				""".getBytes(StandardCharsets.UTF_8));
		ProGetGroupListByType pro = new ProGetGroupListByType(EGroupType.E_GROUP, new LocationInf());

		assertEquals(WupCode.SUCCESS, WupMaster.postPacket(pro));

		List<GroupBrief> groups = pro.getHandleResult();
		assertEquals(1, groups.size());
		assertEquals(7L, groups.get(0).groupId);
		assertEquals("Mid lane", groups.get(0).sName);
		assertEquals(12, groups.get(0).iMemberCount);
		assertEquals(23.1, groups.get(0).tLocationInf.dLat, 0);
		assertEquals("md5-1", WupPreferences.getString(pro, "md5", ""));
	}

	/** Nothing in the folder: the success code with no list, and no md5 kept. */
	@Test
	public void noReplyGivesNoGroups() {
		ProGetGroupListByType pro = new ProGetGroupListByType(EGroupType.E_GROUP, new LocationInf());

		assertEquals(WupCode.SUCCESS, WupMaster.postPacket(pro));

		assertEquals(Integer.valueOf(0), pro.getResponsePacketCode());
		assertNull(pro.getHandleResult());
		assertEquals("", WupPreferences.getString(pro, "md5", ""));
	}
}
