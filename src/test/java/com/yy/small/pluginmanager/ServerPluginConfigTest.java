/*
 * Feeds Json.parseServerPluginConfig a literal server answer and checks what it yields. A
 * statusCode of 0 gives the plugin directory, the config version and the plugin list, while a
 * statusCode of 1 gives null.
 */
package com.yy.small.pluginmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The plugin list the config server answers, as the plugin manager reads it.
 */
public class ServerPluginConfigTest {

	@Test
	public void knownPluginGetsItsDefaults() {
		String answer = "{\"data\":{\"statusCode\":0,\"pluginDir\":\"plugins\",\"version\":\"2.0\","
				+ "\"pluginList\":[{\"id\":\"3\",\"version\":\"1.1\",\"url\":\"http://127.0.0.1/p.apk\",\"md5\":\"abc\"}]}}";

		ServerPluginConfig config = Json.parseServerPluginConfig(answer);

		assertEquals("plugins", config.pluginDir());
		assertEquals("2.0", config.configVersion());
		assertEquals(1, config.pluginList().size());
		ServerPluginInfo info = config.pluginList().get(0);
		// The answer names only id 3 and has no package name, load mode or launch mode. The test
		// therefore expects these to be filled from defaults the parser holds for that id.
		assertEquals("net.wequick.example.small.app.detail", info.packageName);
		assertEquals(1, info.loadMode);
		assertEquals("ACTION_DETAIL", info.launchMode);
		assertEquals("abc", info.md5);
	}

	@Test
	public void failedAnswerGivesNoConfig() {
		assertNull(Json.parseServerPluginConfig("{\"data\":{\"statusCode\":1}}"));
	}
}
