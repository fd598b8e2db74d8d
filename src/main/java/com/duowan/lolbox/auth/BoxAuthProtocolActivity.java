/*
 * Shows the agreement web page for the requested verification type and opens the next step once
 * the user agrees. initData picks the page and title from extra_auth_type. For types 5 and 8,
 * handler counts down from 10 before the agree button becomes clickable. onClick sends type 8 to
 * BoxAuthVideoAuthorProfileActivity and other types to BoxAuthGirlActivity after a level check,
 * and either finish event on the EventBus closes the screen.
 */
package com.duowan.lolbox.auth;

import MDW.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxAuthGirlAuthFinishEvent;
import com.duowan.lolbox.event.BoxAuthVideoAuthorFinishEvent;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.view.LoadingView;

import de.greenrobot.event.EventBus;

public class BoxAuthProtocolActivity extends BoxBaseActivity implements View.OnClickListener{
    private BoxActionBar actionBar;
    private DuoWanWebView webView;
    private TextView agreenTv;
    private LoadingView loadingView;
    private int type;
    /**
     * Seconds left on the agree button; set to 10 in initData and decremented by handler.
     */
    private int count;
    
    /**
     * With count 10, the first message, one second after start, shows 10s; the label then steps
     * down to 1s, and the next tick, about eleven seconds in, restores the plain label,
     * clickability and background.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Ticking stops once the activity is finishing, and onDestroy also clears pending
            // messages.
            if (!isFinishing()) {
                if (count >= 1 ) {
                    agreenTv.setText("同意认证协议   " + count + "s");
                    count--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }else {
                    agreenTv.setText("同意认证协议");
                    agreenTv.setClickable(true);
                    agreenTv.setBackgroundResource(R.drawable.box_auth_protocol_btn_bg_selector);
                }
            }
        };
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.box_author_protocol_activity);
        initView();
        initData();
        initListener();
    }
    
    /**
     * Both completion events close this screen, whichever flow posted them.
     */
    public void onEventMainThread(BoxAuthGirlAuthFinishEvent event) {
        finish();
    }
    
    public void onEventMainThread(BoxAuthVideoAuthorFinishEvent event) {
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findView(R.id.box_auth_protocol_action_bar);
        webView = (DuoWanWebView) findView(R.id.box_auth_protocol_webview);
        agreenTv = (TextView) findView(R.id.box_auth_protocol_tv);
        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        loadingView.setMessage("协议加载中");
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Type defaults to 5, and only types 5 and 8 start the countdown. initListener runs after
        // this and sets the button unclickable, so for other types nothing in this class makes it
        // clickable again.
        type = getIntent().getIntExtra("extra_auth_type", 5);
        // Default page, kept for any type not matched below, together with an empty title.
        String url = LolBoxApplication.HOST_WEBPD + "/MeiZ";
        String title = "";
        if (type == 5) {
            agreenTv.setVisibility(View.VISIBLE);
            url = LolBoxApplication.HOST_WEBPD + "/MeiZ";
            title = "妹子认证";
        } else if(type == 4){
            url = LolBoxApplication.HOST_WEBPD + "/DaS";
            title = "大神认证";
        } else if (type == 8) {
            // The button is made visible for type 8 and enabled by the countdown.
            agreenTv.setVisibility(View.VISIBLE);
            url = LolBoxApplication.HOST_WEBPD + "/certify_video";
            title = "原创作者认证";
        } else if ( type == 1) {
            url = LolBoxApplication.HOST_WEBPD + "/MingX";
            title = "明星认证";
        }
        actionBar.setTitle(title);
        webView.loadUrl(url);
        webView.setWebViewClientByDefault(loadingView);
        if (type == 5 || type == 8) {
            count = 10;
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void initListener() {
        actionBar.setOnTitleClickListener(this);
        agreenTv.setOnClickListener(this);
        agreenTv.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == agreenTv) {
            Intent it = null;
            // Video-author verification skips the level check entirely.
            if (type == 8){
                it = new Intent(this, BoxAuthVideoAuthorProfileActivity.class);
            } else {
                UserProfile profile = ImClient.getUserProfile();
                // Only a known profile with a level below 3 is refused; a missing profile or
                // missing base info lets the user through.
                if (profile != null && profile.tUserBase != null && profile.tUserBase.iLevel < 3) {
                    BoxAlertDialog dialog = new BoxAlertDialog(this);
                    dialog.setTitle("你的等级不符合认证要求");
                    dialog.setOnlyOkBtn(true);
                    dialog.setOkBtnText("知道了");
                    dialog.show();
                    return;
                }
                it = new Intent(this, BoxAuthGirlActivity.class);
            }
            startActivity(it);
        }else if (v == actionBar.getLeftView()) {
            finish();
        }
    }
}
