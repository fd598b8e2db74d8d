/*
 * Base activity for tab pages that handles the back and menu keys. Back first offers the press to
 * the main activity's onBackPressed2, and quits the app if that press is not consumed. Menu shows
 * a logout dialog built once in onCreate and handed out through the legacy showDialog and
 * onCreateDialog pair. The activity is that dialog's callback: logout signs out of the IM client
 * and shows a toast, and exit quits the app. Each resume reports user activity through AppModel.
 */
package com.duowan.lolbox;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.user.dialog.BoxSettingLogoutDialog;
import com.duowan.lolbox.utils.DWLogPrint;

public class BaseTabSubActivity extends BoxBaseFragmentActivity implements BoxSettingLogoutDialog.OnLogoutCallBack {
    /**
     * Id passed to showDialog in onKeyUp and matched in onCreateDialog, so both must use this same
     * constant.
     */
    private final int DIALOG_LOGOUT = 1000001;
    BoxSettingLogoutDialog dialog;

    /** 退出标志位**/
    private long lastKeybackTime = 0l;
    /**
     * Passed as the duration argument of the logout toast in onLogout.
     */
    private static int EXIST_TIME_OFFSET = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Construction is wrapped in a Throwable catch, so a failure such as running out of
            // memory leaves dialog null. The menu branch of onKeyUp checks for null, so no dialog
            // is shown then.
            dialog = new BoxSettingLogoutDialog(BaseTabSubActivity.this);
        } catch (Throwable e) {
            e.printStackTrace();
            DWLogPrint.debug("这个都oom，你的手机可以扔了!!!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppModel.getInstance().getComModel().reportUserActive();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the main activity exists and consumes the back press, the key is handled here.
            // Otherwise the app is quit and the event still falls through to super.onKeyUp.
            if (LolBoxMainActivity.getInstance() != null && LolBoxMainActivity.getInstance().onBackPressed2()) {
                return true;
            }
            LolBoxApplication.quitApp(BaseTabSubActivity.this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU && dialog != null) {
            showDialog(DIALOG_LOGOUT);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) { // Android官方说废弃这个方法
        Dialog d;
        switch (id) {
            case DIALOG_LOGOUT:
                // Registers this activity so the dialog's logout and exit choices reach onLogout
                // and onExit below.
                dialog.setonLogoutCallBack(this);
                d = dialog;
                break;
            default:
                d = super.onCreateDialog(id);
        }
        return d;
    }

    @Override
    public void onLogout() {
        ImClient.logout(null);
        // 弹出本地的注销提示
        Toast.makeText(BaseTabSubActivity.this, R.string.lolbox_logout_tips, EXIST_TIME_OFFSET).show();
    }

    @Override
    public void onExit() {
        LolBoxApplication.quitApp(BaseTabSubActivity.this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
