/*
 * Web screen for one hero: the page URL is built from heroId and loaded, and tapping the share
 * icon runs a script that hands the page's first image and description to
 * window.lolbox.getShareInfo.
 */
package com.duowan.fanhe.discover;

import android.view.View;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.discover_activity_webview)
public class HeroDetailActivity extends WebViewBaseActivity implements View.OnClickListener {
    public static final String HOST = LolBoxApplication.HOST_WEBPD + "/m/?page=hero-index";

    public String url;

    @Extra
    long heroId;


    @AfterViews
    void onAfterViews() {
        actionBar.setRightIcon(R.drawable.box_icon_menu_share);
        actionBar.getRightView().setOnClickListener(this);

        // For heroId 12 this gives HOST + "&hero_id=12".
        url = HOST + "&hero_id=" + heroId;
        webView.loadUrl(url);
        actionBar.setTitle(webView.getTitle());
    }

    @Override
    public void onClick(View v) {
        if(v == actionBar.getRightView()){
            if (webView != null) {
                 // The script sends an empty string when the page has no img element, and
                 // location.href when no element is named description.
                 webView.loadUrl("javascript:window.lolbox.getShareInfo(''+(document.getElementsByTagName('img')[0] && document.getElementsByTagName('img')[0]['src'] || \"\"), '' + (document.getElementsByName('description')[0] && document.getElementsByName('description')[0].textContent || location.href));");
            }
        }
    }
}
