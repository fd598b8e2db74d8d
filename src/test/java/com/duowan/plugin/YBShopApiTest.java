/*
 * Each test starts a local BackendServer that proxies HTTP and serves files from a temporary
 * folder, where a path under http/ names the host and path of the request it answers. The shop
 * test writes an app-info reply, calls setEnv then openYBShop, builds the started YBPluginActivity
 * and waits until its web view loads the intro URL from that reply. The signed-in test opens the
 * recharge page and drives its KLWebView bridge twice, once for a bundled asset and once for a
 * proxied server path, then checks the back button's script. The signed-out test expects a toast
 * and no started activity.
 */
package com.duowan.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.cjplugin.YBPluginActivity;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.webview.KLWebView;
import com.duowan.webview.ui.NormalActivity;
import com.duowan.yb.plugin.R;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The YB shop plug-in as a host runs it: the host calls the plug-in's entry (YBShopApi.setEnv), then
 * opens its shop page (openYBShop) or its recharge page (openCharge, for a signed-in user).
 */
@RunWith(RobolectricTestRunner.class)
public class YBShopApiTest {

    /**
     * Holds the reply files for one test, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 picks a free port.
        server = BackendServer.start(0, data.getRoot());
        // proxyHttp routes the app's HTTP through the server, so the example hosts resolve to the
        // files in data.
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void hostOpensTheShopPage() throws Exception {
        File reply = new File(data.getRoot(), "http/api.games.example/app/info");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), "{\"url\":\"http://dl.games.example/yb.apk\",\"name\":\"YB\",\"intro\":\"http://m.points.example/intro.html\"}"
                .getBytes(StandardCharsets.UTF_8));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // the host's part: the entry, then the shop page
        com.duowan.yb.plugin.YBShopApi.setEnv(host.getApplication(), "production");
        // openYBShop only records an intent on the host, so the next lines build the started
        // activity by hand.
        com.duowan.yb.plugin.YBShopApi.getInstance().openYBShop(host, 1000001L, "lol");

        Intent intent = shadowOf(host).getNextStartedActivity();
        YBPluginActivity shop = Robolectric.buildActivity(YBPluginActivity.class, intent).setup().get();
        WebView intro = (WebView) shop.findViewById(R.id.webview);
        // Polls up to 200 times at 20ms, about 4 seconds, because the app-info request finishes
        // off the main thread before the intro URL is loaded.
        for (int i = 0; i < 200 && shadowOf(intro).getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("元宝商城", ((TextView) shop.findViewById(R.id.title)).getText().toString());
        // The loaded URL is the intro field of the reply written above.
        assertEquals("http://m.points.example/intro.html", shadowOf(intro).getLastLoadedUrl());
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void signedInUserGetsTheRechargePageWhoseBridgeAnswers() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This test and the last call the YBShopApi of this test's own package, while the shop
        // test calls the one in the yb.plugin package.
        YBShopApi.setEnv(host.getApplication(), "production");
        // the signed-in user of the earlier session and his ticket, as the IM client gives them
        long user = ImClient.getLastLoginUser().tUserBase.yyuid;
        // The user id and token come from the IM client's stored session in the signed-in
        // application.
        YBShopApi.getInstance("lol").openCharge(host, user, ImClient.getUserId(user).vToken);

        Intent intent = shadowOf(host).getNextStartedActivity();
        // The page extra names the web page, and the URL's fragment must carry the same name.
        assertEquals("pay-recharge", intent.getStringExtra("page"));
        NormalActivity page = Robolectric.buildActivity(NormalActivity.class, intent).setup().get();
        KLWebView web = (KLWebView) page.findViewById(R.id.kalagame_webview);
        // Passing the URL as the message shows it when the check fails.
        assertTrue(web.getUrl(), web.getUrl().contains("#!page=pay-recharge&"));
        // the page's bar, its back button above the page
        View back = page.findViewById(R.id.backBtn);
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);

        // the page asks the bridge for a local file
        web.execPlugin("{\"plugin\":\"KLCommon\",\"method\":\"get\",\"args\":[\"file:///android_asset/yb/www/pay/recharge.html\",\"{}\"],\"id\":7}");
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge answers by loading a javascript: URL that calls succCallback with request id
        // 7 and the file's content, which begins with a config script tag.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.BDY && BDY.succCallback(7,\"<script id=\\\"config\\\""));

        // and its server, which the plug-in's client reaches through the system's proxy
        File balance = new File(data.getRoot(), "http/m.points.example/api/balance");
        balance.getParentFile().mkdirs();
        // The reply carries a yb of 12, which the callback for request 8 must contain.
        Files.write(balance.toPath(), "{\"result\":1,\"yb\":12}".getBytes(StandardCharsets.UTF_8));
        web.execPlugin("{\"plugin\":\"KLCommon\",\"method\":\"get\",\"args\":[\"http://m.points.example/api/balance\",\"{}\"],\"id\":8}");
        // The HTTP get finishes off the main thread, so the loop idles and sleeps up to 250 times,
        // about 5 seconds, until a callback for id 8 is loaded.
        for (int i = 0; i < 250 && !shadowOf(web).getLastLoadedUrl().contains("(8,"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("succCallback(8,") && shadowOf(web).getLastLoadedUrl().contains("12"));

        // its back button steps back in the page's own history
        back.performClick();
        // Back loads a script that steps back in the page's own history when BDY exists and falls
        // back to the browser history otherwise.
        assertEquals("javascript:window.BDY ? BDY.historyBack() : history.back()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signedOutUserIsRefusedTheRechargePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YBShopApi.setEnv(host.getApplication(), "production");
        // no user, no ticket
        YBShopApi.getInstance("lol").openCharge(host, 0L, null);
        // The refusal toast is posted, and idling shows it.
        shadowOf(Looper.getMainLooper()).idle();

        // The toast has a custom view whose first child holds its text.
        TextView text = (TextView) ((android.view.ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("对不起，你还没登录！", text.getText().toString());
        // null shows that no activity was started for the signed-out user.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
