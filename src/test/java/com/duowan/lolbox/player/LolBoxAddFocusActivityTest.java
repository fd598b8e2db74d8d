package com.duowan.lolbox.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.lolbox.LolBoxAddFocusActivity;
import com.duowan.lolbox.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-player screen as the home screen's add button opens it: with the server and player of
 * the last session filled in from the API's server list, its save button checks the player with
 * the API and, when the API knows the player, adds it to the followed players and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxAddFocusActivityTest {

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

    private void reply(String path, String body) throws Exception {
        File reply = new File(data.getRoot(), path);
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void saveAddsThePlayerTheApiKnows() throws Exception {
        reply("http/api/phone/apiServers.php", "[{\"fn\":\"艾欧尼亚[电信一]\",\"sn\":\"艾欧尼亚\"}]");
        reply("http/api/phone/apiCheckUser.php", "{\"Faker\":{\"icon\":\"1\",\"zdl\":\"9000\",\"tier\":\"0\",\"rank\":\"1\","
                + "\"league_points\":\"100\",\"sn\":\"艾欧尼亚\",\"pn\":\"Faker\",\"level\":\"30\"}}");
        // the server and player the user chose last time
        RuntimeEnvironment.getApplication().getSharedPreferences("bind", Context.MODE_PRIVATE).edit()
                .putString("serverName", "艾欧尼亚").putString("playerName", "Faker").commit();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LolBoxAddFocusActivity screen = Robolectric.buildActivity(LolBoxAddFocusActivity.class,
                new Intent(host, LolBoxAddFocusActivity.class)).setup().get();
        TextView serverName = (TextView) screen.findViewById(R.id.server_name_tv);
        for (int i = 0; i < 200 && !serverName.getText().toString().contains(" "); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("艾欧尼亚[电信一] 艾欧尼亚", serverName.getText().toString());

        Button save = (Button) screen.findViewById(R.id.bind_save_label);
        save.performClick();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.lolbox_add_faverate_success), ShadowToast.getTextOfLatestToast());
    }
}
