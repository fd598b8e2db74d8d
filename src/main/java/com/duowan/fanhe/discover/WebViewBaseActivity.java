/*
 * Hosts a WebView inside a layout that also has an action bar and a progress bar. Once the views
 * are injected, setUpWebView wires everything up: links open in this same WebView, the page title
 * goes to the action bar when a page finishes, load progress goes to the bar, and a JavaScript
 * bridge named "lolbox" lets page script start sharing or launch intents. The Back key steps
 * through the WebView's history before it closes the screen. share renders the whole page plus a
 * footer image into a JPEG in the app cache and passes its path to ShareUtils. That capture needs
 * the WebView to be laid out first, because its width sizes the bitmap.
 */
package com.duowan.fanhe.discover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.base.BaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.wxapi.ShareUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.security.InvalidParameterException;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.discover_activity_webview)
public abstract class WebViewBaseActivity extends BaseActivity {

    @ViewById
    BoxActionBar actionBar;

    @ViewById
    WebView webView;

    @ViewById
    ProgressBar progressBar;

    /**
     * Runs after view injection, so actionBar, webView and progressBar are already bound here; it
     * has to finish before any page script calls the bridge.
     */
    @AfterViews
    void setUpWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Takes the title from the WebView, not from the url argument, so the action bar
                // shows the document title once loading is done.
                actionBar.setTitle(webView.getTitle());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The null check allows a layout without the bar. The value sent is newProgress
                // times 1000, so 50 percent becomes 50000.
                if (progressBar != null) {
                    progressBar.setProgress(newProgress * 1000);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Page script reaches the inner object as window.lolbox. On newer platforms only its
        // @JavascriptInterface methods can be called from script.
        webView.addJavascriptInterface(new AppJavascriptInterface(), "lolbox");

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the bridge registered above to work at all; the lines that
        // follow turn on storage, geolocation and file access for the pages.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        // The plugin setting is only applied on platform levels above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        settings.setAllowFileAccess(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history available goes back one page and consumes the key. Otherwise finish()
        // is called and the event still falls through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when the current page's host, lowercased, is exactly the fixed domain or
     * ends with a dot followed by it. An empty URL, a null host or a parse exception all give
     * false.
     */
    private boolean checkDomain() {
        if (TextUtils.isEmpty(webView.getUrl())) {
            return false;
        }

        try {
            Uri uri = Uri.parse(webView.getUrl());
            String host = uri.getHost();
            if (host != null) {
                host = host.toLowerCase(Locale.US);
                if (host.equals("hiyd.com") || host.endsWith(".hiyd.com")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * WebView calls these methods on a background thread. Each one posts its work to the UI
     * thread, where the WebView and activity methods are used.
     */
    final class AppJavascriptInterface {
        @JavascriptInterface
        public void getShareInfo(final String imgUrl, final String desc) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        ShareUtils.startShare(self(), webView.getTitle(), webView.getTitle(),
                                desc, webView.getUrl(), imgUrl);
                    }
                }
            });
        }

        @JavascriptInterface
        public void toUri(final String uri) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The domain check runs on the UI thread when the posted task executes,
                    // against whatever page is loaded at that moment, and ends the call silently
                    // if it fails.
                    if (!checkDomain()) {
                        return;
                    }
                    try {
                        // Parses an intent URI, adds the BROWSABLE category and clears the
                        // component and selector. The activity that handles it is then chosen by
                        // intent filters, not named by the page.
                        Intent intent = Intent.parseUri(uri, 0);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows a toast, captures the page and starts sharing the image file. Any Throwable from the
     * capture or the share is caught and printed, so callers get no failure signal.
     */
    public void share() {
        try {
            Toast.makeText(this, "截图中，请稍等...", Toast.LENGTH_SHORT).show();
            File file = getWebViewShot();
            if (file == null) {
                BoxToast.error("截图失败，请重试");
            } else {
                ShareUtils.startShare(this, "",
                        "shareTitle", "", "shareUrl", file.getAbsolutePath());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public File getWebViewShot() {
        Bitmap footBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.discover_share_bar);
        int originW = footBitmap.getWidth();
        int originH = footBitmap.getHeight();
        int targetH = (int) (((float) webView.getWidth() * originH) / originW);
        Bitmap bitmap;
        Canvas canvas;
        int webViewHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Converts content height to pixels using the zoom scale, for example 2000 times 2.0
            // gives a 4000-pixel page area, and then draws the WebView into it.
            float scale = webView.getScale();
            webViewHeight = (int) (webView.getContentHeight() * scale);
            bitmap = Bitmap.createBitmap(webView.getWidth(), webViewHeight
                    + targetH, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            webView.draw(canvas);
        } else {
            // On older platforms the page is recorded into a Picture first, and that Picture sets
            // both the width and the height of the page area.
            Picture picture = webView.capturePicture();
            int width = picture.getWidth();
            webViewHeight = picture.getHeight();
            bitmap = Bitmap.createBitmap(width, webViewHeight + targetH,
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            picture.draw(canvas);
        }

        // The whole footer image is stretched into the band that starts at the bottom of the page
        // area and is targetH pixels tall.
        Rect srcR = new Rect(0, 0, footBitmap.getWidth(),
                footBitmap.getHeight());
        Rect disR = new Rect(0, webViewHeight, webView.getWidth(),
                webViewHeight + targetH);
        canvas.drawBitmap(footBitmap, srcR, disR, null);
        canvas.save();
        canvas.restore();
        // The footer is released once it has been drawn, because nothing later reads it.
        footBitmap.recycle();

        LolBoxApplication app = LolBoxApplication.getInstance();
        File file = app.getDataCache();
        File screenShot = new File(file, "screenshot");
        if (!screenShot.exists())
            screenShot.mkdir();
        // File names use whole seconds, so two captures in the same second get the same name and
        // the later one replaces the earlier one.
        File f = new File(screenShot, "screenshot" + System.currentTimeMillis() / 1000 + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that can't be opened turns into an InvalidParameterException, which share
            // catches.
            throw new InvalidParameterException();
        } finally {
            // The bitmap is released on success and on failure alike; only the JPEG on disk
            // outlives this method.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return f;
    }
}
