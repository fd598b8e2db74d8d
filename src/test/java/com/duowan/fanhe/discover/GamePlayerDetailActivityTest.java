package com.duowan.fanhe.discover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A player card's link (lolboxAction=toPlayerDetailWithCard, sn: the zone, pn: the player) opens the
 * player's page, whose player search goes to the player service (service.example) with the zone
 * and its signature.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayerDetailActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private String search() {
        for (String request : server.requests()) {
            if (request.contains("/api/v3/player/search/")) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void cardLinksSearchCarriesItsZone() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/card?lolboxAction=toPlayerDetailWithCard&sn=Ionia&pn=Faker");
        Intent intent = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(GamePlayerDetailActivity_.class, intent).setup();

        for (int i = 0; i < 200 && search() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String search = search();
        assertTrue(search, search.contains("player_name_list=Faker"));
        assertTrue(search, search.contains("game_zone=Ionia"));
        assertTrue(search, search.matches(".*wsSecret=[0-9a-fA-F]{32}.*"));
    }
}
