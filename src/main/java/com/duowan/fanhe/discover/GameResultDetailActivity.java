/*
 * Web screen showing one match's details: onAfterViews sets the title and share icon, builds the
 * page URL from the three extras and loads it, and a tap on the action bar's right view calls
 * share.
 */
package com.duowan.fanhe.discover;

import android.view.View;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.discover_activity_webview)
public class GameResultDetailActivity extends WebViewBaseActivity implements View.OnClickListener {
    public static final String HOST = LolBoxApplication.HOST_WEBPD + "/m/?page=match-detail";

    @Extra
    long playerId;

    @Extra
    long gameId;

    @Extra
    String serverPinYin;

    private String url;

    @AfterViews
    void onAfterViews(){
        actionBar.setTitle("比赛详情");
        actionBar.setRightIcon(R.drawable.box_icon_menu_share);
        actionBar.getRightView().setOnClickListener(this);
        // For playerId 7, serverPinYin "ab" and gameId 9 this gives HOST +
        // "&user_id=7&game_zone=ab&game_id=9".
        url = HOST + "&user_id=" + playerId + "&game_zone=" + serverPinYin + "&game_id=" + gameId;
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        if(view == actionBar.getRightView()){
            share();
        }
    }
}
