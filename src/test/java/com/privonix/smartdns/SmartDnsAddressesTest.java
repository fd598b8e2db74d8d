package com.privonix.smartdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.BackendServer;

import com.privonix.smartdns.dnschannel.SmartDnsCdn;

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

/**
 * Smart DNS calls none of the fixed addresses it names: its own servers are the one the settings
 * give, and a CDN lookup at a fixed IP is answered by the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartDnsAddressesTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	@Test
	public void lookupsGoToThisMachine() throws Exception {
		// as the background process starts it
		SmartDnsImpl.Instance().setContext(RuntimeEnvironment.getApplication());
		SmartDns.setDefaultHttpDnsAddr(true);

		assertEquals(Collections.singletonList("127.0.0.1"), SmartDnsImpl.Instance().getHttpSrvMgr().getAllIsp(3));

		File answer = new File(data.getRoot(), "http/httpdns");
		answer.getParentFile().mkdirs();
		Files.write(answer.toPath(), "[{\"address\": \"127.0.0.2\"}]".getBytes(StandardCharsets.UTF_8));
		BackendServer server = BackendServer.start(0, data.getRoot());
		server.proxyHttp();
		try {
			SmartDnsCdn.CdnRes res = SmartDnsCdn.CdnKuaiWang.resolveDomain(1, "box.example");

			assertTrue(res.bSucess);
			assertEquals(1, res.cnt);
		} finally {
			server.stop();
		}
	}
}
