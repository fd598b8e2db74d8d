/*
 * Screen with four certification entries that routes each tap to a success, protocol or result
 * screen based on the user's current auth type. authType comes from a profile passed in the
 * intent, or else from an asynchronous profile fetch. Until that fetch answers, taps see the
 * initial 0. For types 5 and 8, a user holding another type first confirms in a dialog. Types 5
 * and 8 then ask the server for the certification state before choosing a screen. All other
 * entries decide locally.
 */
package com.duowan.lolbox.auth;

import MDW.CertifyStateRsp;
import MDW.UserProfile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetCertifyState;
import com.duowan.lolbox.protocolwrapper.ProGetUserInfo;

import java.util.Set;

public class BoxAuthActivity extends BoxBaseActivity implements View.OnClickListener {
    /**
     * Intent key carrying the int auth type to every screen launched from here.
     */
    public static final String EXTRA_AUTH_TYPE="extra_auth_type";
    private BoxActionBar actionBar;
    private TextView girlAuthTv;
    private TextView goodPlayerAuthTv;
    private TextView starAuthTv;
    private TextView authorAuthTv;
    /**
     * 0 means no certification. It is replaced through getAuthType once a profile is known.
     */
    private int authType=0;
    private UserProfile profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_auth_activity);
        // initData runs first. initView must run before initListener, because listeners attach to
        // the views it looks up.
        initData();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        actionBar=(BoxActionBar) findView(R.id.action_bar);
        girlAuthTv=(TextView) findView(R.id.box_auth_girl_tv);
        goodPlayerAuthTv=(TextView) findView(R.id.box_auth_good_player_tv);
        starAuthTv=(TextView) findView(R.id.box_auth_star_tv);
        authorAuthTv=(TextView) findView(R.id.box_auth_new_author_tv);
    }

    @Override
    protected void initData() {
        // The profile is optional. Without it, getData fetches the profile over the network.
        profile =(UserProfile) getIntent().getSerializableExtra("userProfile");
        if(null==profile){
            getData();
        }else{
            authType=getAuthType(profile);
        }
        
    }

    private int getAuthType(UserProfile userProfile) {
        // A missing profile or user base counts as uncertified (0).
        return (userProfile!=null&&userProfile.tUserBase!=null)?userProfile.tUserBase.iAuthType:0;
    }

    @Override
    protected void initListener() {
        actionBar.setOnTitleClickListener(this);
        girlAuthTv.setOnClickListener(this);
        goodPlayerAuthTv.setOnClickListener(this);
        starAuthTv.setOnClickListener(this);
        authorAuthTv.setOnClickListener(this);
    }
    
    private void getData(){
        // Looks up the current IM user's uid and requests that profile with ONLY_NET, so no cached
        // copy is used.
        long yYuid = ImClient.getYYuid();
        final ProGetUserInfo proGetUserInfo = new ProGetUserInfo(yYuid);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // Only a success with a non-null result updates profile and authType. Any other
                // failure besides a network error leaves them unchanged and shows nothing.
                if(responseCode==ResponseCode.SUCCESS){
                    UserProfile handleResult = proGetUserInfo.getHandleResult(dataFrom);
                    if(handleResult!=null){
                        profile=handleResult;
                        authType=getAuthType(profile);
                    }
                }else if(responseCode==ResponseCode.NETWORK_ERROR){
                    BoxToast.error(R.string.box_net_error);
                }
            }
        },CachePolicy.ONLY_NET, proGetUserInfo);
    }

    @Override
    public void onClick(View v) {
        // Entries map to codes 5, 4, 1–3 and 8. Only 5 and 8 go through the dialog and state
        // query.
        if(v==girlAuthTv){
            authSelectActivity(5);
        }else if(v==goodPlayerAuthTv){
            selectActivity(4);
        }else if(v==starAuthTv){
            starAuthSelectActivity();
        }else if(v==authorAuthTv){
            authSelectActivity(8);
        }else if(v==actionBar.getLeftView()){
            finish();
        }
    }
    
    private void selectActivity(int gotoType){
        Intent intent;
        // Holding the tapped type opens the success screen, otherwise the protocol screen. For
        // example, authType 4 with the good-player tap goes to success.
        if(gotoType==authType){
            intent=new Intent(BoxAuthActivity.this, BoxAuthSucessActivity.class);
        }else{
            intent=new Intent(BoxAuthActivity.this, BoxAuthProtocolActivity.class);
        }
        intent.putExtra(EXTRA_AUTH_TYPE, gotoType);
        startActivity(intent);
    }
    
    /**
     * 认证妹子，认证视频红人
     */
    private void authSelectActivity(final int selectAuthType){
        if(authType==selectAuthType){
            Intent intent=new Intent(BoxAuthActivity.this, BoxAuthSucessActivity.class);
            intent.putExtra(EXTRA_AUTH_TYPE, selectAuthType);
            startActivity(intent);
        }else{
            // An uncertified user goes straight to the server state query, with no dialog.
            if(authType==0){//没有认证
                getCurrentState(selectAuthType);
            }else{//已认证过其他
                final BoxAlertDialog tipDialog = new BoxAlertDialog(this);
                // For a type not listed below, text stays empty and the message names no identity.
                String text="";
                if (authType == 4) {
                    text = "大神";
                } else if(authType == 1||authType==3||authType== 2){
                    text="明星";
                }else if(authType==8){
                    text="视频红人";
                }else if(authType == 5){
                    text="认证妹子";
                }
                tipDialog.setMessage("你已经是"+text+",认证新身份证后会显示新身份。");
                tipDialog.setOkBtnText("继续认证");
                tipDialog.show();
                tipDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only which == 0 continues to the state query. Any other value does
                        // nothing here.
                        if(which==0){
                            getCurrentState(selectAuthType);
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    }
    
    private void starAuthSelectActivity(){
        Intent intent;
        int type;
        // Types 1, 2 and 3 all count as the star entry. For example, authType 3 opens success with
        // 3, while authType 5 opens protocol with 1.
        if(authType==2||authType==1||authType==3){
            intent=new Intent(BoxAuthActivity.this, BoxAuthSucessActivity.class);
            type=authType;
        }else{
            intent=new Intent(BoxAuthActivity.this, BoxAuthProtocolActivity.class);
            type=1;
        }
        intent.putExtra(EXTRA_AUTH_TYPE, type);
        startActivity(intent);
    }
    
    private void getCurrentState(final int selectType){
        // Only 5 and 8 are checked on the server. Other codes open the protocol screen directly.
        if(selectType==5||selectType==8){
            // The request takes 0 for code 5 and 1 for code 8.
            int tempType=0;
            if(selectType==5){
                tempType=0;
            }else if(selectType==8){
                tempType=1;
            }
            final ProGetCertifyState proGetCertifyState=new ProGetCertifyState(tempType);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    if(responseCode==ResponseCode.SUCCESS){
                        CertifyStateRsp handleResult = proGetCertifyState.getHandleResult(dataFrom);
                        if(handleResult!=null){
                            int iResult = handleResult.iResult;
                            Intent intent=null;
                            // Both 0 and 2 show the result screen, carrying iResult and the
                            // server's hint text.
                            if (iResult == 0 || iResult == 2) {// 0原始1通过2未通过
                                intent = new Intent(
                                        BoxAuthActivity.this,
                                        BoxAuthResultActivity.class);
                                intent.putExtra(
                                        "extra_result_type",
                                        iResult);
                                intent.putExtra(
                                        "extra_result_info",
                                        handleResult.sResultHint);
                            } else if (iResult == 1) {
                                intent = new Intent(
                                        BoxAuthActivity.this,
                                        BoxAuthSucessActivity.class);
                            } else if (iResult == -1) {
                                intent = new Intent(
                                        BoxAuthActivity.this,
                                        BoxAuthProtocolActivity.class);
                            }
                            if (intent != null) {
                                // Passes the selected code (5 or 8), not the 0/1 value that was
                                // sent in the request.
                                intent.putExtra(EXTRA_AUTH_TYPE, selectType);
                                startActivity(intent);
                            }
                        }
                    }
                }
            },CachePolicy.ONLY_NET, proGetCertifyState);
        }else{
            Intent intent=new Intent(BoxAuthActivity.this, BoxAuthProtocolActivity.class);
            intent.putExtra(EXTRA_AUTH_TYPE, selectType);
            startActivity(intent);
        }
    }
}
