/*
 * Checks two StringUtils helpers. changeVipUrl puts _vip before the last dot, returns text without
 * a dot unchanged and turns null into an empty string. hasGif finds gif even when a query follows
 * it.
 */
package com.duowan.lolbox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Test
    public void vipUrlInsertsSuffixBeforeTheLastDot() {
        // The dots in the host and in the folder a.b are passed over: only the last dot, the one
        // before png, gets the suffix.
        assertEquals("http://127.0.0.1/a.b/red_vip.png", StringUtils.changeVipUrl("http://127.0.0.1/a.b/red.png"));
        assertEquals("noext", StringUtils.changeVipUrl("noext"));
        assertEquals("", StringUtils.changeVipUrl(null));
    }

    @Test
    public void gifIsSeenAnywhereInTheUrl() {
        // The query after .gif does not hide it, and the empty string gives false.
        assertTrue(StringUtils.hasGif("http://127.0.0.1/x.gif?w=10"));
        assertFalse(StringUtils.hasGif(""));
    }
}
