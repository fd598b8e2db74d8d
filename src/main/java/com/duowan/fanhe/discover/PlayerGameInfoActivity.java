/*
 * Shows a player's match-info page in the inherited web view and offers sharing through the action
 * bar's right icon. Once views are bound, it loads a URL made from HOST plus the playerId and
 * serverPinYin extras.
 */
package com.duowan.fanhe.discover;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.discover_activity_webview)
public class PlayerGameInfoActivity extends WebViewBaseActivity implements View.OnClickListener {

    private static final String HOST =
            LolBoxApplication.HOST_WEBPD + "/m/?page=match-info";

    @Extra
    String serverPinYin;
    @Extra
    long playerId;

    @AfterViews
    void onAfterViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5.0 and later, WebViews render the whole document rather than only the
            // visible part, so the full page can be drawn into a picture.
            WebView.enableSlowWholeDocumentDraw();
        }
        actionBar.setRightIcon(R.drawable.box_icon_menu_share);
        actionBar.getRightView().setOnClickListener(this);


        // With playerId 123 and serverPinYin "abc", the URL becomes HOST +
        // "&user_id=123&game_zone=abc"; the values are appended without encoding.
        String url = HOST + "&user_id=" + playerId + "&game_zone=" + serverPinYin;
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getRightView()) {
            share();
        }
    }
}
