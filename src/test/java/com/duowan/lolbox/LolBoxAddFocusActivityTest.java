package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-player screen as the home screen opens it: its hidden API value (from the native library
 * the host does not load) is missing, so it says so; it loads the servers from the api host and,
 * searched for a player, adds the one the server answers with.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxAddFocusActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;
    private String nonProxyHostsBefore;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        // the api host is 127.0.0.1:8080 by the settings: through the proxy setting to this server
        nonProxyHostsBefore = System.getProperty("http.nonProxyHosts");
        System.setProperty("http.nonProxyHosts", "");
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
        if (nonProxyHostsBefore == null) {
            System.clearProperty("http.nonProxyHosts");
        } else {
            System.setProperty("http.nonProxyHosts", nonProxyHostsBefore);
        }
    }

    private void serverAnswers(String path, String body) throws Exception {
        File reply = new File(data.getRoot(), "http" + path);
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchesAndAddsThePlayerTheServerFinds() throws Exception {
        serverAnswers("/api/phone/apiServers.php", "[{\"fn\":\"Ionia1\",\"sn\":\"Ionia\"}]");
        serverAnswers("/api/phone/apiCheckUser.php", "{\"Faker\":{\"icon\":\"1\",\"zdl\":\"1200\",\"tier\":\"0\",\"rank\":\"I\","
                + "\"league_points\":\"50\",\"sn\":\"Ionia\",\"pn\":\"Faker\",\"level\":\"30\"}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, LolBoxAddFocusActivity.class);
        intent.putExtra("from", "Focus");
        final LolBoxAddFocusActivity screen = Robolectric.buildActivity(LolBoxAddFocusActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.label_phone_compatible_error), ShadowToast.getTextOfLatestToast());

        final Button save = (Button) screen.findViewById(R.id.bind_save_label);
        waitFor(() -> save.getText().toString().equals(screen.getString(R.string.lolbox_faverate)));
        ((TextView) screen.findViewById(R.id.server_name_tv)).setText("Ionia1 Ionia");
        ((EditText) screen.findViewById(R.id.playerName)).setText("Faker");
        screen.saveBind(save);
        waitFor(screen::isFinishing);

        assertEquals(screen.getString(R.string.lolbox_add_faverate_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
