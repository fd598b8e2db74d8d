package com.yy.mobile.ui.mobilelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.garvato.yylive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The bind-phone screen: its bind page (on the bind host) tells the screen through its bridge
 * (external.sendCommand) that the phone is bound, and the screen closes with result 1; a page of
 * another site that the user reaches from it by a link is no bind page, and the same call from it
 * leaves the screen open.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumberActivityTest {

    @Test
    public void onlyTheBindPageMarksThePhoneBound() throws Exception {
        BindPhoneNumberActivity screen = Robolectric.buildActivity(BindPhoneNumberActivity.class).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.yylive_webview);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("https://account.example/p/mb/mob/mnew/indexv2.do?"));
        BindPhoneJsInterface bridge = (BindPhoneJsInterface) shadow.getJavascriptInterface("external");

        // the bind page's link to another site opens in the screen's web view; that page's call
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.other-site.example/help.html");
        assertEquals("http://www.other-site.example/help.html", web.getUrl());
        bridge.sendCommand("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the other site's page closed the screen as bound", screen.isFinishing());

        // back on the bind page, which reports the bind done
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://account.example/p/mb/mob/mnew/done.do");
        bridge.sendCommand("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }
}
