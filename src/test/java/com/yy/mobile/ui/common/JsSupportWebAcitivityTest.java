package com.yy.mobile.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.duowan.lolbox.WindowTap;
import com.garvato.yylive.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.javascript.JavaScriptInterface;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The live part's web page screen as NavigationUtils.toJSSupportedWebView opens it: once a page has
 * loaded, the page gets the bridge script (the app's WebViewJavascriptBridge.js asset) through which
 * it calls the app's handlers; its call for the short-cut pay dialog on the open screen answers code 0.
 */
@RunWith(RobolectricTestRunner.class)
public class JsSupportWebAcitivityTest {

    @Test
    public void loadedPageGetsTheBridgeScript() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toJSSupportedWebView(host, "http://web.example/task.html", "任务", false, false);
        JsSupportWebAcitivity screen = Robolectric.buildActivity(JsSupportWebAcitivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((PullToRefreshWebView) screen.findViewById(R.id.ptr_webview)).getRefreshableView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://web.example/task.html", shadow.getLastLoadedUrl());

        shadow.getWebViewClient().onPageFinished(web, "http://web.example/task.html");
        shadowOf(Looper.getMainLooper()).idle();
        InputStream in = screen.getAssets().open("WebViewJavascriptBridge.js");
        String script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        assertTrue(script.contains("window.WebViewJavascriptBridge = {"));
        assertEquals("javascript:" + script, shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void pageOpenedToRefreshItsCallerHandsBackOkOnClosing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toJSSupportedWebView(host, "http://web.example/task.html", 0, false, false, 7, 1, 0);
        JsSupportWebAcitivity screen = Robolectric.buildActivity(JsSupportWebAcitivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the title's back closes the page; the result it finishes with is what the caller gets
        WindowTap.tap(screen.findViewById(R.id.back));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void shortCutPayDialogAnswersThePageWithSuccess() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toJSSupportedWebView(host, "http://web.example/task.html", "任务", false, false);
        JsSupportWebAcitivity screen = Robolectric.buildActivity(JsSupportWebAcitivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((PullToRefreshWebView) screen.findViewById(R.id.ptr_webview)).getRefreshableView();
        // the page, on an open screen, asks for the short-balance pay dialog through its bridge
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("AndroidJSInterfaceV2");
        String answer = bridge.invoke("ui", "onShortCutPayDialog", "{\"source\": 2, \"balance\": 0}", "");
        assertEquals(0, new JSONObject(answer).getInt("code"));
    }
}
