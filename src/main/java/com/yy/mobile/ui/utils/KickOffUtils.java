/*
 * Handles a forced sign-out. doKickOff chooses a dialog and logout sequence from the uReason code,
 * and the popup helpers build the dialogs through DialogManager. The replaced-login case (10) does
 * not log out and instead offers relogin, account switch or quit. The other codes call logout,
 * either before or after showing the dialog. isTargetActivity supports the account-switch button
 * by checking the top activity of the running task.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 被踢处理处理类
 */
public class KickOffUtils {

    // 用户选择对话框id
    public static final int KICK_OFF_DIALOG_ID = 11;
    /**
     * Reason codes compared in doKickOff; 11 has no branch of its own and takes the final else
     * path.
     */
    public static final int UREASON_COM_KICKOFF = 10;
    public static final int UREASON_MOBILE_KICKOFF = 11;
    public static final int UREASON_CPW_KICKOFF = 12;
    public static final int UREASON_FJ_KICKOFF = 13;

    /**
     * 根据uReason处理被动退出：0-账号冻结，10-被顶号，12-修改密码，13-封禁
     * @param context
     * @param strReason
     * @param uReason
     * @param uid
     * @param bindingYYAccount
     * @param kickoffBack2Main
     * @param autoFinish
     */
    public static void doKickOff(Context context, byte[] strReason, int uReason,
            long uid, boolean bindingYYAccount, boolean kickoffBack2Main, String autoFinish) {

        // strReason bytes are decoded with new String(byte[]), which uses the platform default
        // charset; the code-10 branch does not decode them.
        if (uReason == 0) {// 账号冻结
            popupFreeze(context,new String(strReason));
            CoreManager.getAuthCore().logout();
        } else if (uReason == UREASON_CPW_KICKOFF) {
            MLog.debug(context,"dokickoff,bindingYYAccount="+bindingYYAccount);
            // For code 12 the dialog is skipped when bindingYYAccount is true, and only logout
            // runs.
            if(!bindingYYAccount){
                popupKickoff2(context,new String(strReason));
            }
            CoreManager.getAuthCore().logout();
        } else if (uReason == UREASON_COM_KICKOFF) {
            popupKickoff(context,uid,kickoffBack2Main,autoFinish);
        } else if (uReason == UREASON_FJ_KICKOFF) {
            // For code 13 logout runs before the dialog; the freeze and generic branches show the
            // dialog first.
            CoreManager.getAuthCore().logout();
            popupKickoff3(context,new String(strReason));
        } else {
            popupKickoff2(context, new String(strReason));
            CoreManager.getAuthCore().logout();
        }
    }

    public static void popupFreeze(Context context, String uReason) {
        String message = uReason;
        // An empty reason string is replaced by a built-in ban message.
        if (StringUtils.isEmptyString(uReason))
            message = "你的账号由于多次输错验证码，已被封禁";
        DialogManager dialogManager = new DialogManager(context, false, false);
        dialogManager.showOkDialog(message, false, null, true);
    }

    /**
     * 显示被踢提示，确认后跳转登录
     * @param context
     * @param content
     */
    private static void popupKickoff2(final Context context, String content) {

        DialogManager dialogManager = new DialogManager(context, false, false);
        // Pressing OK notifies IAuthClient listeners with "onModifyPwdKickOff", then opens the
        // login screen.
        dialogManager.showOkDialog(content, false, new DialogManager.OkDialogListener() {
            @Override
            public void onOk() {
                CoreManager.notifyClients(IAuthClient.class, "onModifyPwdKickOff");
                NavigationUtils.toLogin(context, true, true);
            }
        }, true);

    }

    /**
     * 显示被顶号对话框：重新登录、切换账号或退出
     * @param context
     * @param uid
     * @param kickoffBack2Main
     * @param autoFinish
     */
    public static void popupKickoff(final Context context,long uid,final boolean kickoffBack2Main,final String autoFinish) {
        ButtonItem btnRelogin = new ButtonItem(context.getString(R.string.str_relogin), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // Clears the "has_been_kickoff" preference flag before starting autoLogin.
                CommonPref.instance().putBoolean("has_been_kickoff", false);
                CoreManager.getAuthCore().autoLogin();
            }
        });

        ButtonItem btnChangeAccount = new ButtonItem(context.getString(R.string.str_change_account), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // Finishes the current activity only when JsSupportWebAcitivity is on top and
                // autoFinish equals "autoFinish"; the cast requires that context is an Activity.
                if(isTargetActivity(context, JsSupportWebAcitivity.class.getName())
                        && autoFinish!=null && autoFinish.equals("autoFinish")){
                    ((Activity)context).finish();
                }
                NavigationUtils.toLogin(context, true, true);
            }
        });

        List<ButtonItem> btnItems = new ArrayList<ButtonItem>();
        btnItems.add(btnRelogin);
        btnItems.add(btnChangeAccount);
        MLog.debug(context,"dev--MLog.debug--onTerminate()");
        ButtonItem quitYyBtn = new ButtonItem(context.getString(R.string.str_evterex_quit), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // Logs out, terminates the cores, then exits to the main screen; the cast requires
                // an Activity context.
                CoreManager.getAuthCore().logout();
                CoreManager.onTerminate();
                NavigationUtils.toMainExit((Activity)context,true);
            }
        });

        String title = context.getString(R.string.str_kickoff_tip);
        DialogManager dialogManager = new DialogManager(context, false, false);
        // Back key and outside touches cannot dismiss the dialog, so the user must choose one of
        // the buttons.
        dialogManager.setCanceledOnClickBackKey(false);
        dialogManager.setCanceledOnClickOutside(false);
        dialogManager.dismissDialog();
        dialogManager.showCommonPopupDialog(KICK_OFF_DIALOG_ID, title, btnItems, quitYyBtn);
        // Records the kick-off statistic event for this uid.
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(uid,
                "51402",
                "0002");

    }

    private static void popupKickoff3(Context context,String content){

        MLog.info(context,"dev jinfeng uReason=13 popupKickoff3 content="+content);

        String toShowStr = content;
        try {
            // content must be JSON with ban, unban, reason and comment. getString throws
            // JSONException when any key is missing, including "ban", whose value is unused;
            // toShowStr then stays as the raw content.
            JSONObject json = new JSONObject(content);
            json.getString("ban");
            String unban = json.getString("unban");
            String reason = json.getString("reason");
            String comment = json.getString("comment");
            toShowStr = "您因[ "+reason+" ]被系统暂时禁封，请于[ "+unban+" ]之后再尝试登录YY。<p/>"+comment;
        } catch (Exception e) {
            MLog.error(context,e);
        }

        // The fallback message applies only when content itself is empty, because a parse failure
        // keeps the raw content.
        if(StringUtils.isEmptyString(toShowStr)){
            toShowStr = "你的账号已被封禁,请联系客服或登录安全中心了解被封禁的原因";
        }


        DialogManager dialogManager = new DialogManager(context, false, false);
        dialogManager.showOkDialog(toShowStr, false, null, true);


    }

    /**
     * 判断指定Activity是否位于栈顶
     *
     * @param context
     * @param classname
     * @return true 表示位于栈顶
     */
    protected static boolean isTargetActivity(Context context, String classname) {
        boolean flag = false;
        // getRunningTasks(1) returns at most the front task, whose top activity is compared with
        // the fully qualified class name.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 返回正在运行的任务列表
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            if (tasksInfo.get(0).topActivity.getClassName().equals(classname)) {//classname为指定的activity类名
                flag = true;
            }
        }
        return flag;
    }
}
