/*
 * Gives an HttpSrvInfo one RTT for one network, stores it, restores the stored form into a new
 * instance with the same ISP and address, and checks the scores per network. It shows that the
 * stored form keeps each network's score, and that an unmeasured network falls back to the
 * starting score.
 */
package com.privonix.smartdns.httpsrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.privonix.smartdns.SDnsCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpSrvInfoTest {

    @Test
    public void scoresPerNetworkSurviveStoreAndRestore() {
        HttpSrvInfo srv = new HttpSrvInfo("ISP_DianXin", "127.0.0.1");
        // Nothing has been measured yet, so there is nothing to store and storeInfo returns null.
        assertNull(srv.storeInfo());

        // A single RTT of 200 is recorded under the network home, 1, ISP_DianXin.
        srv.addRtt(new SDnsCommon.NetworkHPInfo("home", 1, "ISP_DianXin"), new SDnsCommon.Rtt(200));

        HttpSrvInfo restored = new HttpSrvInfo("ISP_DianXin", "127.0.0.1");
        // The new instance starts empty and takes all its scores from the other instance's stored
        // form.
        restored.restore(srv.storeInfo());

        // 1000 * 0.7 + 200 * 0.3, found again under an equal network key
        assertEquals(760L, restored.getScore(new SDnsCommon.NetworkHPInfo("home", 1, "ISP_DianXin")));
        // an unmeasured network keeps the starting score
        assertEquals(1000L, restored.getScore(new SDnsCommon.NetworkHPInfo("home", 2, "ISP_DianXin")));
    }
}
