/*
 * Runs the message-notification settings screen. Voice and vibrate flags live only in a local
 * string disk cache. Push, don't-disturb and three server-side message switches are sent to core
 * services as requests, and @CoreEvent callbacks then confirm or undo each change. On confirmation
 * the new state is cached: don't-disturb per account in AccountPref, the message switches in the
 * message core's cache. On failure the switch is put back. onCreate opens the disk cache before
 * the init calls because initSwitch reads it at once.
 */
package com.yy.mobile.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.yy.mobile.cache.StringDiskCache;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.switchbutton.Switch;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.AccountPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.im.IImMineMessageCore;
import com.garvato.core.im.IMineMessageClient;
import com.garvato.core.setting.IDontDisturbClient;
import com.garvato.core.setting.IDontDisturbCore;
import com.garvato.core.setting.ISettingClient;
import com.garvato.core.setting.ISettingCore;
import com.garvato.yylive.R;

import java.io.File;
import java.util.Map;

/**
 * 消息设置
 */
public class MsgNoticeActivity extends BaseActivity {
    private static final String TAG = MsgNoticeActivity.class.getSimpleName();

    /**
     * Per-account int key: 1 means on and 0 means off. A missing key reads as -1, which means
     * nothing is cached yet. It is written only after the server confirms a change.
     */
    public static final String PRE_SETTING_DONT_DISTURB_SWITCH = "PRE_SETTING_DONT_DISTURB_SWITCH";

    /** 开关 **/
    private Switch mChatMsgNoticeBtn, mNoticeShowContentBtn, mSayHiMsgNoticeBtn, mSwtDontDisturb;
    private Switch mVoiceBtn, mVibrateBtn;
    /** 标题 */
    private SimpleTitleBar mTitleBar;
    /** 缓存 **/
    private StringDiskCache mDiskCache;
    /** mobpush Switch **/
    private Switch mMobPushBtn;
    private Switch switchPrivateMsg;

    private ViewGroup mPrivateMsgGroup;

    /**
     * True only while onSetDontDisturbResult flips the switch back after a failure, so the
     * listener skips that programmatic change and sends no second update request.
     */
    private boolean mDontDisturbReverting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notice);

        // Opened before any init step, because initSwitch reads from this cache and the voice and
        // vibrate listeners write to it.
        mDiskCache = StringDiskCache.openCache(DiskCache.getCacheDir(getContext(), "garvato" + File.separator + "notice_settings"),
                                               1000);

        initTitleBar();
        initSwitch();
        initMobPush();
        initDontDisturbSetting();
        initChatMsgNotice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        View pushLayout = findViewById(R.id.pushLayout);
        // The push section is visible only to a logged-in user. It is checked on each resume so
        // that it follows a login or logout that happened while this screen was in the background.
        if (isLogined()) {
            pushLayout.setVisibility(View.VISIBLE);
        } else {
            pushLayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte(getString(R.string.str_msg_notice));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSwitch() {
        // Both stay null if the cache read throws. A value that FP.empty treats as empty leaves
        // the switch on. Otherwise the text is parsed: "true" turns it on, while "false" or any
        // other text turns it off.
        String voiceString = null;
        String vibrateString = null;
        try {
            voiceString = mDiskCache.getRaw("voice_switch");
            vibrateString = mDiskCache.getRaw("vibrate_switch");
            mDiskCache.getRaw("inner_vibrate_switch");
        } catch (Exception e) {
            MLog.info(this, e.toString());
        }
        mVoiceBtn = (Switch) findViewById(R.id.voice_switch);
        // The listener is attached after setChecked, so loading the stored value does not write it
        // straight back to the cache.
        mVoiceBtn.setChecked(FP.empty(voiceString) || Boolean.parseBoolean(voiceString));
        mVoiceBtn.setOnCheckedChangeListener(mVoiceOnChangelistener);

        mVibrateBtn = (Switch) findViewById(R.id.vibrate_switch);
        mVibrateBtn.setChecked(FP.empty(vibrateString) || Boolean.parseBoolean(vibrateString));
        mVibrateBtn.setOnCheckedChangeListener(mVibrateOnChangelistener);
    }

    /**
     * Clears the key, then stores "true" or "false", which initSwitch parses the next time the
     * screen opens.
     */
    private CompoundButton.OnCheckedChangeListener mVoiceOnChangelistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mDiskCache != null) {
                mDiskCache.clearCache("voice_switch");
                mDiskCache.putText("voice_switch", String.valueOf(isChecked));
            }

        }
    };

    /**
     * Writes the same value under both vibrate keys so the two always hold the same text after a
     * toggle here.
     */
    private CompoundButton.OnCheckedChangeListener mVibrateOnChangelistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mDiskCache != null) {
                mDiskCache.clearCache("vibrate_switch");
                mDiskCache.putText("vibrate_switch", String.valueOf(isChecked));
                mDiskCache.clearCache("inner_vibrate_switch");
                mDiskCache.putText("inner_vibrate_switch", String.valueOf(isChecked));
            }
        }
    };

    private void initMobPush() {
        mMobPushBtn = (Switch) findViewById(R.id.mobpush_switch);
        // A push status of 0 shows the switch on, and any other value shows it off.
        mMobPushBtn.setChecked(CoreFactory.getCore(ISettingCore.class).getPushStatus() == 0);
        mMobPushBtn.setOnCheckedChangeListener(mSwithOnChangelistener);
    }

    /**
     * Uses the same encoding in reverse: checked sends 0 and unchecked sends 1. It then flags the
     * push setting as changed in the core. A failed update does not restore the switch;
     * onUpdatePushStatus only shows a toast on success.
     */
    private CompoundButton.OnCheckedChangeListener mSwithOnChangelistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {//控制推送
                CoreFactory.getCore(ISettingCore.class).reqUpdatePushStatus(0);
            } else {
                CoreFactory.getCore(ISettingCore.class).reqUpdatePushStatus(1);
            }
            CoreFactory.getCore(ISettingCore.class).setPushChangeStatus(true);
        }
    };

    private void initDontDisturbSetting() {
        View dontDisturbLayout = findViewById(R.id.ll_dont_disturb_setting);
        mSwtDontDisturb = (Switch) dontDisturbLayout.findViewById(R.id.switch_setting_disturb);
        boolean logined = CoreManager.getAuthCore().isLogined();
        // When logged out, the section is hidden and no state is loaded, but the listener below is
        // still attached.
        dontDisturbLayout.setVisibility(logined ? View.VISIBLE : View.GONE);
        if (logined) {
            long userId = CoreManager.getAuthCore().getUserId();
            int status = AccountPref.instance(userId).getInt(PRE_SETTING_DONT_DISTURB_SWITCH, -1);
            // -1 means this account has no cached value, so the server is asked and the switch is
            // set later in onQueryDontDisturbStatus. Otherwise the cached 1 or 0 is used directly.
            if (status < 0) {
                CoreManager.getCore(IDontDisturbCore.class).queryDontDisturbStatus(userId);
            } else {
                mSwtDontDisturb.setChecked(status == 1);
            }
        }

        // Attached after the initial setChecked, so loading the cached state sends no update
        // request.
        mSwtDontDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (mDontDisturbReverting) {
                    return;
                }
                CoreManager.getCore(IDontDisturbCore.class).updateDontDisturbSetting(isChecked ? 1 : 0);
            }
        });
    }

    @CoreEvent(coreClientClass = IDontDisturbClient.class)
    public void onQueryDontDisturbStatus(long result, boolean enable) {
        // The switch shows on only when the query succeeded (result 0) and the server reports it
        // enabled. An error result shows it off.
        mSwtDontDisturb.setChecked(result == 0 && enable);
    }

    @CoreEvent(coreClientClass = IDontDisturbClient.class)
    public void onSetDontDisturbResult(long result) {
        // A nonzero result means the update failed. The switch is flipped back to its state before
        // the tap, with the guard flag set around the flip so the listener stays silent.
        if (result != 0) {
            toast("设置免打扰失败，请重试。");
            mDontDisturbReverting = true;
            mSwtDontDisturb.setChecked(!mSwtDontDisturb.isChecked());
            mDontDisturbReverting = false;
        } else {
            // On success, the switch's current state is cached as 1 or 0 for this account, so the
            // next open skips the server query.
            long userId = CoreManager.getAuthCore().getUserId();
            AccountPref.instance(userId).putInt(PRE_SETTING_DONT_DISTURB_SWITCH, mSwtDontDisturb.isChecked() ? 1 : 0);
        }
    }

    @CoreEvent(coreClientClass = ISettingClient.class)
    public void onUpdatePushStatus(long result, long uid, long status) {
        MLog.debug(this, "onUpdatePushStatus,result=%d,uid=%d,status=%d", result, uid, status);
        // Only a successful update shows a toast: status 0 uses the push-on text and any other
        // status uses the push-off text.
        if (result == 0) {
            if (status == 0) {
                Toast.makeText(this, R.string.str_setting_mobpush_on, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.str_setting_mobpush_off, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @CoreEvent(coreClientClass = ISettingClient.class)
    public void onQueryPushStatus(long result, long uid, long status) {

    }

    /***** 消息通知设置 ***/
    private Long updateUserMsgSettingStateTaskId1 = 0l;
    /**
     * The three ids hold the latest request tag for the chat, show-content and say-hello switches.
     * onUpdateUserMsgSettingState matches a reply to its switch by comparing taskId with their int
     * values.
     */
    private Long updateUserMsgSettingStateTaskId2 = 0l;
    private Long updateUserMsgSettingStateTaskId3 = 0l;

    private void initChatMsgNotice() {
        mChatMsgNoticeBtn = (Switch) findViewById(R.id.switch_chat_msg_notice);
        mChatMsgNoticeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The id is the current millis plus a per-switch offset of 1, 2 or 3, so two
                // switches toggled in the same millisecond get different ids. For example, at
                // millis 1000 the ids would be 1001, 1002 and 1003. intValue keeps the low 32
                // bits, and that truncated value is both sent and compared when the reply arrives.
                // Each toggle overwrites the id, so a reply to an older request for the same
                // switch no longer matches.
                updateUserMsgSettingStateTaskId1 = System.currentTimeMillis() + 1;
                MLog.info(TAG, "[onCheckedChanged] mChatMsgNoticeBtn isChecked=" + isChecked + ", taskId=" +
                        updateUserMsgSettingStateTaskId1.intValue());
                if (isChecked) { // 开启消息通知
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingServerState(updateUserMsgSettingStateTaskId1.intValue
                                    (), "CHAT_MSG_NOTICE_SETTING_SWITCH", true);
                } else { // 关闭消息通知
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingServerState(updateUserMsgSettingStateTaskId1.intValue
                                    (), "CHAT_MSG_NOTICE_SETTING_SWITCH", false);
                }
            }
        });
        mNoticeShowContentBtn = (Switch) findViewById(R.id.switch_notice_show_content);
        mNoticeShowContentBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateUserMsgSettingStateTaskId2 = System.currentTimeMillis() + 2;
                MLog.info(TAG, "[onCheckedChanged] mNoticeShowContentBtn isChecked=" + isChecked + ", taskId=" +
                        updateUserMsgSettingStateTaskId2.intValue());
                if (isChecked) { // 开启通知显示内容
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingServerState(updateUserMsgSettingStateTaskId2.intValue
                                    (), "NOTICE_SHOW_CONTENT_SETTING_SWITCH", true);
                } else { // 关闭通知显示内容
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingServerState(updateUserMsgSettingStateTaskId2.intValue
                                    (), "NOTICE_SHOW_CONTENT_SETTING_SWITCH", false);
                }
            }
        });
        mSayHiMsgNoticeBtn = (Switch) findViewById(R.id.switch_say_hello_msg);
        mSayHiMsgNoticeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateUserMsgSettingStateTaskId3 = System.currentTimeMillis() + 3;
                MLog.info(TAG, "[onCheckedChanged] mSayHiMsgNoticeBtn isChecked=" + isChecked + ", taskId=" +
                        updateUserMsgSettingStateTaskId3.intValue());
                if (isChecked) { // 开启消息通知
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingServerState(updateUserMsgSettingStateTaskId3.intValue
                                    (), "SAY_HELLO_MSG_NOTICE_SETTING_SWITCH", true);
                } else { // 关闭消息通知
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingServerState(updateUserMsgSettingStateTaskId3.intValue
                                    (), "SAY_HELLO_MSG_NOTICE_SETTING_SWITCH", false);
                }
            }
        });
        // 设置默认值
        mChatMsgNoticeBtn.setChecked(CoreManager.getCore(IImMineMessageCore.class).getUserMsgSettingState(
                "CHAT_MSG_NOTICE_SETTING_SWITCH"));
        mNoticeShowContentBtn.setChecked(CoreManager.getCore(IImMineMessageCore.class).getUserMsgSettingState(
                "NOTICE_SHOW_CONTENT_SETTING_SWITCH"));
        mSayHiMsgNoticeBtn.setChecked(CoreManager.getCore(IImMineMessageCore.class).getUserMsgSettingState(
                "SAY_HELLO_MSG_NOTICE_SETTING_SWITCH"));
    }

    @CoreEvent(coreClientClass = IMineMessageClient.class)
    public void onRequestUserMsgSettingState(int taskId, long uid, int resCode, Map<String, Boolean> msgSettings) {
        MLog.info(this, "[onRequestUserMsgSettingState] taskId=" + taskId + ", uid=" + uid + ", resCode=" + resCode + ", msgSettings=" +
                msgSettings);
        // Results for a failed query or for a different account than the one logged in are
        // ignored.
        if (resCode == 0 && uid == CoreManager.getAuthCore().getUserId()) {
            // 更新开关状态
            Boolean isEnable = msgSettings.get("CHAT_MSG_NOTICE_SETTING_SWITCH");
            mChatMsgNoticeBtn.setChecked(isEnable);
            Boolean isEnable2 = msgSettings.get("NOTICE_SHOW_CONTENT_SETTING_SWITCH");
            mNoticeShowContentBtn.setChecked(isEnable2);
            Boolean isEnable3 = msgSettings.get("SAY_HELLO_MSG_NOTICE_SETTING_SWITCH");
            mSayHiMsgNoticeBtn.setChecked(isEnable3);
        }
    }

    @CoreEvent(coreClientClass = IMineMessageClient.class)
    public void onUpdateUserMsgSettingState(int taskId, long uid, int resCode) {
        MLog.info(this, "[onUpdateUserMsgSettingState] taskId=" + taskId + ", uid=" + uid + ", resCode=" + resCode);
        // Replies for any other account are ignored. A taskId that matches none of the three
        // stored ids changes nothing.
        if (uid == CoreManager.getAuthCore().getUserId()) {
            if (resCode == 0) {
                // On success, the matched switch's current state is written to the core cache.
                // That cache is what initChatMsgNotice and the failure branch read back.
                if (taskId == updateUserMsgSettingStateTaskId1.intValue()) {
                    // 更新缓存
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingsCache(
                            "CHAT_MSG_NOTICE_SETTING_SWITCH", mChatMsgNoticeBtn.isChecked());
                } else if (taskId == updateUserMsgSettingStateTaskId2.intValue()) {
                    // 更新缓存
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingsCache(
                            "NOTICE_SHOW_CONTENT_SETTING_SWITCH", mNoticeShowContentBtn.isChecked());
                } else if (taskId == updateUserMsgSettingStateTaskId3.intValue()) {
                    // 更新缓存
                    CoreManager.getCore(IImMineMessageCore.class).updateUserMsgSettingsCache(
                            "SAY_HELLO_MSG_NOTICE_SETTING_SWITCH", mSayHiMsgNoticeBtn.isChecked());
                }
            } else { // 更新失败，恢复之前开关状态
                // The core cache is updated only on success, so it still holds the pre-toggle
                // value and restoring the switch from it undoes the failed change.
                if (taskId == updateUserMsgSettingStateTaskId1.intValue()) {
                    mChatMsgNoticeBtn.setChecked(CoreManager.getCore(IImMineMessageCore.class).getUserMsgSettingState(
                            "CHAT_MSG_NOTICE_SETTING_SWITCH"));
                } else if (taskId == updateUserMsgSettingStateTaskId2.intValue()) {
                    mNoticeShowContentBtn.setChecked(CoreManager.getCore(IImMineMessageCore.class).getUserMsgSettingState
                            ("NOTICE_SHOW_CONTENT_SETTING_SWITCH"));
                } else if (taskId == updateUserMsgSettingStateTaskId3.intValue()) {
                    mSayHiMsgNoticeBtn.setChecked(CoreManager.getCore(IImMineMessageCore.class).getUserMsgSettingState(
                            "SAY_HELLO_MSG_NOTICE_SETTING_SWITCH"));
                }
            }
        }

    }
}
