package com.privonix.smartdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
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

	@Test
	public void unansweredUdpQueriesAreSentAgain() throws Exception {
		SmartDnsImpl.Instance().setContext(RuntimeEnvironment.getApplication());
		SmartDns.setDefaultHttpDnsAddr(true);
		// the server's UDP port on this machine, which never answers
		DatagramSocket udp = new DatagramSocket(15189, InetAddress.getByName("127.0.0.1"));
		try {
			new Thread(() -> SmartDns.getByName("udp.example", 3000, 0)).start();
			udp.setSoTimeout(10000);
			// the query and its resends after 80, 160, 1000 and 3000 ms without a reply
			for (int sent = 0; sent < 5; sent++) {
				try {
					udp.receive(new DatagramPacket(new byte[2048], 2048));
				} catch (SocketTimeoutException e) {
					fail("the query went out " + sent + " times");
				}
			}
		} finally {
			udp.close();
		}
	}
}
