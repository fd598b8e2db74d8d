/*
 * Shows the girl-verification instructions page and, when the publish button is pressed, opens
 * BoxAuthMediaRecordActivity to record the video. It passes auth type 5 and copies the document
 * number and photo address received from BoxAuthGirlActivity, so those keys must match on both
 * sides. A BoxAuthGirlAuthFinishEvent closes this screen.
 */
package com.duowan.lolbox.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxAuthGirlAuthFinishEvent;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.view.LoadingView;

import de.greenrobot.event.EventBus;

public class BoxAuthPublishActivity extends BoxBaseActivity implements View.OnClickListener{
    private DuoWanWebView webView;
    private TextView publishTv;
    private BoxActionBar actionBar;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.box_auth_publish_activity);
        initView();
        initData();
        initListener();
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    public void onEventMainThread(BoxAuthGirlAuthFinishEvent event) {
        finish();
    }
    

    @Override
    protected void initView() {
        webView = (DuoWanWebView) findView(R.id.box_auth_public_webview);
        publishTv = (TextView) findView(R.id.box_auth_publish_tv);
        actionBar = (BoxActionBar) findView(R.id.box_auth_protocol_action_bar);
        loadingView = new LoadingView(this, null);
        loadingView.setMessage("协议加载中...");
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        webView.loadUrl(LolBoxApplication.HOST_WEBPD + "/MeiT");
        webView.setWebViewClientByDefault(loadingView);
        
    }

    @Override
    protected void initListener() {
        actionBar.setOnTitleClickListener(this);
        publishTv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            finish();
        }else if (v == publishTv) {
            Intent it = new Intent(this, BoxAuthMediaRecordActivity.class);
            // Type 5 makes the recorder forward the document number and photo address to the
            // preview screen.
            it.putExtra("extra_auth_type", 5);
            // Each extra is copied only when present; the recorder reads them with getStringExtra
            // either way.
            if (getIntent().hasExtra("extra_identification_info")) {
                it.putExtra("extra_identification_info", getIntent().getStringExtra("extra_identification_info"));
            }
            if (getIntent().hasExtra("extra_pic_uri")) {
                it.putExtra("extra_pic_uri", getIntent().getStringExtra("extra_pic_uri"));
            }
            startActivity(it);
        }
    }
}
