/*
 * Shows the push and don't-disturb switches on their own screen, using the same
 * request-then-callback flow as the message-notice screen. A toggle sends a request to the setting
 * or don't-disturb core. The @CoreEvent handlers either cache the confirmed don't-disturb state
 * per account or flip the switch back on failure. Push changes show a toast on success and are
 * never reverted.
 */
package com.yy.mobile.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.switchbutton.Switch;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.AccountPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.setting.IDontDisturbClient;
import com.garvato.core.setting.IDontDisturbCore;
import com.garvato.core.setting.ISettingClient;
import com.garvato.core.setting.ISettingCore;
import com.garvato.yylive.R;

public class PushSettingActivity extends BaseActivity {

    /**
     * Same key string as the message-notice screen, so both screens read and write one shared
     * per-account cached value.
     */
    public static final String PRE_SETTING_DONT_DISTURB_SWITCH = "PRE_SETTING_DONT_DISTURB_SWITCH";

    private Switch mMobPushBtn, mSwtDontDisturb;
    /**
     * Set only while a failed update is being undone, so that programmatic flip sends no new
     * request.
     */
    private boolean mRevertingDontDisturb;
    /** 标题 */
    private SimpleTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);

        initTitleBar();
        initMobPush();
        initDontDisturbSetting();
    }

    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte(getString(R.string.str_setting_push));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initMobPush() {
        mMobPushBtn = (Switch) findViewById(R.id.mobpush_switch);
        // A push status of 0 shows on, and any other value shows off.
        mMobPushBtn.setChecked(CoreFactory.getCore(ISettingCore.class).getPushStatus() == 0);
        mMobPushBtn.setOnCheckedChangeListener(mSwithOnChangelistener);
    }

    private CompoundButton.OnCheckedChangeListener mSwithOnChangelistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked sends 0 and unchecked sends 1, matching the status read in initMobPush.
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
        dontDisturbLayout.setVisibility(logined ? View.VISIBLE : View.GONE);
        if (logined) {
            long userId = CoreManager.getAuthCore().getUserId();
            int status = AccountPref.instance(userId).getInt(PRE_SETTING_DONT_DISTURB_SWITCH, -1);
            // -1 means nothing is cached for this account, so the server is queried and
            // onQueryDontDisturbStatus sets the switch later.
            if (status < 0) {
                CoreManager.getCore(IDontDisturbCore.class).queryDontDisturbStatus(userId);
            } else {
                mSwtDontDisturb.setChecked(status == 1);
            }
        }

        mSwtDontDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (mRevertingDontDisturb) {
                    return;
                }
                CoreManager.getCore(IDontDisturbCore.class).updateDontDisturbSetting(isChecked ? 1 : 0);
            }
        });
    }

    @CoreEvent(coreClientClass = IDontDisturbClient.class)
    public void onQueryDontDisturbStatus(long result, boolean enable) {
        // Shows on only when the query succeeded with result 0 and the server reports it enabled.
        mSwtDontDisturb.setChecked(result == 0 && enable);
    }

    @CoreEvent(coreClientClass = IDontDisturbClient.class)
    public void onSetDontDisturbResult(long result) {
        // On failure the switch returns to its state before the tap. On success its state is
        // cached as 1 or 0, so later opens skip the query.
        if (result != 0) {
            toast("设置免打扰失败，请重试。");
            mRevertingDontDisturb = true;
            mSwtDontDisturb.setChecked(!mSwtDontDisturb.isChecked());
            mRevertingDontDisturb = false;
        } else {
            long userId = CoreManager.getAuthCore().getUserId();
            AccountPref.instance(userId).putInt(PRE_SETTING_DONT_DISTURB_SWITCH, mSwtDontDisturb.isChecked() ? 1 : 0);
        }
    }

    @CoreEvent(coreClientClass = ISettingClient.class)
    public void onUpdatePushStatus(long result, long uid, long status) {
        MLog.debug(this, "onUpdatePushStatus,result=%d,uid=%d,status=%d", result, uid, status);
        // Toasts only when the update succeeded: status 0 uses the push-on text and any other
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

}
