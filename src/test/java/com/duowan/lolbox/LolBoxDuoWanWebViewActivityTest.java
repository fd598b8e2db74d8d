package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's web page screen as ActivityNavigationUtil.toWebView opens it: a page that fails to load
 * gives way to the app's error page, and the site's 502 page to the app's 502 page; the comment
 * screen that a page opens (its lolbox.openCommentActivity) gives way to the app's comment error
 * page on a 502. Each page is one of the app's assets.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxDuoWanWebViewActivityTest {

    @Test
    public void failedAndBusyPagesShowTheAppsErrorPages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toWebView(host, "http://lolbox.duowan.com/news/1.html", "新闻");
        LolBoxDuoWanWebViewActivity screen = Robolectric.buildActivity(LolBoxDuoWanWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.duowan_webview_activity_wv);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://lolbox.duowan.com/news/1.html?version=1.0", shadow.getLastLoadedUrl());

        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://lolbox.duowan.com/news/1.html");
        assertEquals("file:///android_asset/template/error.html", shadow.getLastLoadedUrl());
        assertTrue(asset(screen, shadow.getLastLoadedUrl()).contains("页面加载失败"));

        shadow.getWebViewClient().onPageStarted(web, "http://lolbox.duowan.com/502.htm", null);
        assertEquals("file:///android_asset/template/502.html", shadow.getLastLoadedUrl());
        assertTrue(asset(screen, shadow.getLastLoadedUrl()).contains("服务器繁忙"));
    }

    @Test
    public void commentScreenShowsItsErrorPageOnABusyServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toWebView(host, "http://lolbox.duowan.com/news/1.html", "新闻");
        LolBoxDuoWanWebViewActivity screen = Robolectric.buildActivity(LolBoxDuoWanWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // the page's comment link
        DuoWanJavaScriptObject page = (DuoWanJavaScriptObject) shadowOf(
                (WebView) screen.findViewById(R.id.duowan_webview_activity_wv)).getJavascriptInterface("lolbox");
        page.openCommentActivity("http://comment.duowan.com/news/1.html");
        Intent open = shadowOf(screen).getNextStartedActivity();
        LolBoxCommentActivity comments = Robolectric.buildActivity(LolBoxCommentActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) comments.findViewById(R.id.duowanWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://comment.duowan.com/news/1.html", shadow.getLastLoadedUrl());

        shadow.getWebViewClient().onPageStarted(web, "http://comment.duowan.com/502.htm", null);
        assertEquals("file:///android_asset/template/commentError.html", shadow.getLastLoadedUrl());
        assertTrue(asset(comments, shadow.getLastLoadedUrl()).contains("评论暂时打不开"));
    }

    /** The bar over a page spans the screen. */
    @Test
    public void pagesBarSpansTheScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toWebView(host, "http://lolbox.duowan.com/news/1.html", "新闻");
        LolBoxDuoWanWebViewActivity screen = Robolectric.buildActivity(LolBoxDuoWanWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getWindow().getDecorView().getWidth(), screen.findViewById(R.id.title_tv).getWidth());
    }

    /**
     * A hero's page, as the hero list opens it, gets the user's info from its page bridge (Hiyd);
     * a site that a link on it leads to in the same view gets none.
     */
    @Test
    public void onlyTheAppsPagesGetTheUsersInfo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toWebView(host, LolBoxApplication.HOST_WEBPD + "/m/?page=hero-index&hero_id=1", "安妮");
        LolBoxDuoWanWebViewActivity screen = Robolectric.buildActivity(LolBoxDuoWanWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.duowan_webview_activity_wv);
        ShadowWebView shadow = shadowOf(web);
        LolBoxDuoWanWebViewActivity.AppJavascriptInterface page =
                (LolBoxDuoWanWebViewActivity.AppJavascriptInterface) shadow.getJavascriptInterface("Hiyd");
        page.getUserInfo("showUser");
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:showUser("));

        // the user follows the page's link to another site
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/1.html");
        assertEquals("http://news.example/1.html", shadow.getLastLoadedUrl());
        page.getUserInfo("showUser");
        assertEquals("http://news.example/1.html", shadow.getLastLoadedUrl());
    }

    /**
     * A hero's comments, opened as the hero's page opens them, get the user's server and player
     * from their page bridge (lolbox); a site that a link in them leads to in the same view gets
     * none.
     */
    @Test
    public void onlyTheAppsCommentPagesGetTheUsersPlayer() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LolBoxCommentActivity.class);
        open.putExtra("page", "http://comment.example/index.php?r=phone/index&domain=app.example&url=/heroDetail/Annie&v1");
        LolBoxCommentActivity comments = Robolectric.buildActivity(LolBoxCommentActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) comments.findViewById(R.id.duowanWebView);
        ShadowWebView shadow = shadowOf(web);
        DuoWanJavaScriptObject page = (DuoWanJavaScriptObject) shadow.getJavascriptInterface("lolbox");
        page.getCurrentSnPn("showPlayer");
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:showPlayer("));

        // the user follows a link in the comments to another site
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/1.html");
        assertEquals("http://news.example/1.html", shadow.getLastLoadedUrl());
        page.getCurrentSnPn("showPlayer");
        assertEquals("http://news.example/1.html", shadow.getLastLoadedUrl());
    }

    /** The app's asset that a file:///android_asset/ address names. */
    private static String asset(Context context, String url) throws Exception {
        InputStream in = context.getAssets().open(url.substring("file:///android_asset/".length()));
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
