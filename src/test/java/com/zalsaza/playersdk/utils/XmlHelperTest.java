/*
 * Parses a CDN config with two entries through XmlHelper.getCDNVideoUrl. It checks each resulting
 * VideoUrl's fields in document order.
 */
package com.zalsaza.playersdk.utils;

import static org.junit.Assert.assertEquals;

import com.zalsaza.playersdk.model.VideoUrl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlHelperTest {

    @Test
    public void cdnConfigGivesOneEntryPerClosedCdntest() {
        // The second cdntest has no appid or switch, so only its name and percentage are checked.
        // The result list follows the order of the elements.
        String xml = "<config>"
                + "<cdntest name=\"ws\"><host>127.0.0.1</host><appid>15</appid><percentage>30</percentage>"
                + "<switch>on</switch></cdntest>"
                + "<cdntest name=\"dl\"><host>localhost</host><percentage>70</percentage></cdntest>"
                + "</config>";
        List<VideoUrl> urls = XmlHelper.getCDNVideoUrl(xml);

        assertEquals(2, urls.size());
        assertEquals("ws", urls.get(0).name);
        assertEquals("127.0.0.1", urls.get(0).host);
        assertEquals("15", urls.get(0).appid);
        // percentage is compared as an int, so the text "30" has to be parsed into a number.
        assertEquals(30, urls.get(0).percentage);
        assertEquals("on", urls.get(0)._switch);
        assertEquals("dl", urls.get(1).name);
        assertEquals(70, urls.get(1).percentage);
    }
}
