/*
 * Builds a play-failure StatisContent from an empty SmartDnsInfo and an HTTP map that holds only a
 * host. It then checks which fields the report fills and what it puts where no value was given.
 */
package com.zalsaza.playersdk;

import static org.junit.Assert.assertEquals;

import com.yy.hiidostatis.api.StatisContent;
import com.zalsaza.playersdk.model.SmartDnsInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerStatisticsTest {

    @Test
    public void playFailReportCarriesDnsAndDefaultErrorCode() {
        PlayerStatistics stats = new PlayerStatistics(RuntimeEnvironment.getApplication());
        Map<String, Object> http = new HashMap<String, Object>();
        http.put("host", "localhost");
        // SmartDnsInfo has no values set and the map has no error entry. The expected output is
        // therefore empty DNS fields and http_err "30000", while host is copied from the map.
        StatisContent content = stats.getPlayFailContent("http://127.0.0.1/v.m3u8", 12L, http, new SmartDnsInfo());

        assertEquals("", content.get("dns_server"));
        assertEquals("", content.get("dns_client_ip"));
        assertEquals("30000", content.get("http_err"));
        assertEquals("localhost", content.get("host"));
    }
}
