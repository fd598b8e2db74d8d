/*
 * Collects a nickname and gender for the signed-in account and submits them as the user's profile.
 * On creation it registers for EventBus events and binds the views. It then either asks the login
 * API for the account's info or, if nobody is signed in, starts the login flow and closes. An
 * arriving FillUserInfoEvent prefills the nickname and hides the loading overlay, and a
 * four-second timer hides the overlay if that event never comes. Submitting checks the input,
 * builds a UserProfile from the login API's ids and the typed name, and closes once the server
 * answers.
 */
package com.duowan.lolbox.user;

import MDW.EGender;
import MDW.UserBase;
import MDW.UserProfile;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.FillUserInfoEvent;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.lorlator.SimpleLoginModel;
import com.duowan.imbox.lorlator.UdbClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.LoadingView;
import com.yy.mobile.ui.login.LianYunLogin;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 填写小盒账号信息（昵称、性别）
 */
public class BoxAutoFillUserInfoActivity extends BoxBaseActivity {

    TextView nickName;
    RadioGroup  gender_group;
    /**
     * Set on the first server reply to a submit, so the reply handling, including finish(), runs
     * only once.
     */
    boolean isInitEvterex = false;
    /**
     * Pending setUserInfo request, kept so onDestroy can cancel it.
     */
    Future<Boolean> mCommitFuture;
    /**
     * -999 means no gender has been chosen; submit rejects any value below zero, so the radio
     * choices must map to non-negative values.
     */
    int gender = -999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_user_autofill_userinfo_activity);
        // Registered before initData, so a FillUserInfoEvent arriving after the info query has a
        // receiver; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        setLoadingView((LoadingView) findViewById(R.id.loadingView));
        loadingView.setMessage("请稍等..");
        nickName = (TextView) findView(R.id.nickName);
        gender_group = (RadioGroup) findView(R.id.gender_group);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(v);
            }
        });
    }

    @Override
    protected void initListener() {
        gender_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any other id leaves gender unchanged, so it stays -999 until one of the two
                // buttons is picked.
                if(R.id.gender_m == checkedId) gender = EGender.MALE.value();
                else if(R.id.gender_f == checkedId) gender = EGender.FEMALE.value();
            }
        });
    }

    /**
     * 加载中时拦截事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the loading overlay is visible, every touch reaching the activity is consumed
        // here.
        if(loadingView.getVisibility() != View.VISIBLE) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void initData() {
        LianYunLogin liApi = UdbClient.getInstance().getLianyunApi();
        // Logged in: request the account info and arm the timeout that hides the overlay if no
        // answer comes.
        if(liApi.isLogined()) {
            liApi.queryUserInfo();
            autoTimeoutClose();
        }
        else {
            // Not logged in: there is no account to fill, so start the login flow and close this
            // page.
            UdbClient.getInstance().toLogin(this);
            finish();
        }
    }

    public void onEventMainThread(FillUserInfoEvent event) {
        // Prefills only while the field is empty, so a late event never overwrites typed input;
        // names over 12 characters keep their first 12 (a 15-character name keeps characters 0 to
        // 11), the same limit submit enforces.
        if(TextUtils.isEmpty(nickName.getText())) {
            if(!TextUtils.isEmpty(event.nickName)) {
                if(event.nickName.length() > 12) {
                    nickName.setText(event.nickName.substring(0, 12));
                }
                else {
                    nickName.setText(event.nickName);
                }
            }
        }
        // The overlay is hidden whether or not a nickname was applied.
        loadingView.setVisibility(View.GONE);
    }

    public void submit(View view) {
        // Gender is checked first, then nickname length, which must be 1 to 12 characters; each
        // failure shows a toast and sends nothing.
        if(gender < 0) {
            BoxToast.error("请选择性别");
        }
        else {
            int len = nickName.getText().length();
            if(len < 1) {
                BoxToast.error("昵称空空如也");
            }
            else if(len > 12) {
                BoxToast.error("昵称过长了");
            }
            else {
                LianYunLogin liApi = UdbClient.getInstance().getLianyunApi();
                long yyuid = liApi.getUserId();
                UserBase userBase = new UserBase();
                userBase.yyuid = yyuid;
                userBase.yyNumber = liApi.getYYid();
                userBase.sDWUserName = liApi.getAccountName();
                userBase.sNickName = nickName.getText().toString();
                if(TextUtils.isEmpty(userBase.sNickName)) userBase.sNickName = Long.toHexString(System.currentTimeMillis());
                userBase.eGender = gender;
                userBase.sPhoneNumber = ImPreferences.getUserPhoneNumber(yyuid);

                UserProfile userProfile = new UserProfile();
                userProfile.tUserBase = userBase;
                // The returned future lets onDestroy cancel the request if the page closes first.
                mCommitFuture = UserClient.setUserInfo(yyuid, userProfile, new ImClient.ImCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean value) {
                        //初始化帐号
                        if(!isInitEvterex){
                            isInitEvterex = true;
                            if(value){
                                // Account initialisation runs on a pool thread, and the page
                                // closes right after without waiting for it.
                                TaskExecutor.runInPoolThread(new Callable<Boolean>() {
                                    @Override
                                    public Boolean call() {
                                        ModelManager.getInstance().get(SimpleLoginModel.class).onUdbLoginSucceed();
                                        return true;
                                    }
                                });
                            } else {
                                BoxToast.error("初始化帐号失败，请重试");
                            }
                            // The page also closes on failure, after the error toast.
                            finish();
                        }
                    }
                });
            }
        }
    }

    Handler autoCloseHandler;
    Runnable closeRun;
    /**
     * The handler is created lazily, so only the first call schedules the 4000 ms timer; later
     * calls do nothing while it exists.
     */
    public void autoTimeoutClose() {
        if(autoCloseHandler == null) {
            autoCloseHandler = new Handler();
            closeRun = new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                }
            };
            autoCloseHandler.postDelayed(closeRun, 4000);
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling the pending submit (with interruption allowed) and the timer keeps their
        // callbacks from acting on a destroyed activity.
        if(mCommitFuture != null) {
            mCommitFuture.cancel(true);
        }
        if(autoCloseHandler != null) {
            autoCloseHandler.removeCallbacks(closeRun);
            closeRun = null;
            autoCloseHandler = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
