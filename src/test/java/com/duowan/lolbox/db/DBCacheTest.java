package com.duowan.lolbox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import MDW.SplashRsp;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The key-value cache: the splash stored under its md5 as the main screen stores it and read back
 * as the start screen reads it, and the rules of expiry, overwriting and categories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBCacheTest {

	private DBCache cache;

	@Before
	public void setUp() {
		DBManager.getInstance().init(RuntimeEnvironment.getApplication());
		cache = DBCache.getInstance(DBCacheCategory.WUP_CUSTOM_CACHE);
	}

	@Test
	public void structStoredAndReadBack() {
		SplashRsp splash = new SplashRsp();
		splash.sPicUrl = "http://img.lolbox.duowan.com/splash.png";
		splash.iBeginTime = 100;
		splash.iEndTime = 200;

		cache.set("md5-1", splash);

		SplashRsp read = new SplashRsp();
		read.readFrom(cache.getJceInputStream("md5-1"));
		assertEquals(splash.sPicUrl, read.sPicUrl);
		assertEquals(100, read.iBeginTime);
		assertEquals(200, read.iEndTime);
		assertNull(cache.getJceInputStream("md5-2"));
	}

	/** A newer value replaces the old; an entry past its time reads as absent; categories are apart. */
	@Test
	public void overwriteExpiryAndCategories() throws Exception {
		cache.set("key", "first");
		cache.set("key", "second");
		assertEquals("second", cache.getString("key"));
		assertNull(DBCache.getInstance(DBCacheCategory.AD).getString("key"));

		cache.set("short", "gone soon", 1);
		Thread.sleep(20);
		assertNull(cache.getString("short"));
	}
}
