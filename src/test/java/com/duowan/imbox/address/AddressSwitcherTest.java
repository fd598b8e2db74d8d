package com.duowan.imbox.address;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.wup.HttpCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * WUP addresses issued by the server are kept in the settings, so the next start uses the last one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressSwitcherTest {

	@Test
	public void issuedAddressKeptForNextStart() {
		ImClient.init(RuntimeEnvironment.getApplication());
		int netType = HttpCore.getInstance().getNetworkType();
		WupAddressSwitcher switcher = new WupAddressSwitcher();
		switcher.setAddress(netType, Arrays.asList("127.0.0.1:18083", "127.0.0.1"));

		Address restarted = new WupAddressSwitcher().getAddress();

		assertEquals("127.0.0.1:18083", restarted.getHostPort());
		// A refused connection switches at once to the next issued address, with the default port.
		assertEquals("127.0.0.1:80", switcher.report(switcher.getAddress(), new java.net.ConnectException()).getHostPort());
	}
}
