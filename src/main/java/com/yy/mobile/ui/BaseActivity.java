/*
 * Base activity that other screens extend: it registers itself with CoreManager in onCreate so
 * core events (login, kick-off, verification, push, update, broadcast, camera, mic and LianMai
 * callbacks) reach it, and it removes itself again in onDestroy. The lifecycle hooks keep a
 * per-instance resumed flag and a static foreground flag, switch voice in the media core, hand
 * statistics tasks to ScheduledTask, and register a home-key receiver between onStart and onStop.
 * Status views are fragments swapped into R.id.status_layout under one shared tag, so only one
 * shows at a time. Most event handlers act only when this instance is on top or resumed. Timed
 * dialogs post to a main-looper handler that onDestroy clears.
 */
package com.yy.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.yy.mobile.ui.anchorauthdialog.AnchorAuthDialogUtil;
import com.yy.mobile.ui.common.IStatusFragment;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.login.LoginPopupDialogListenerImpl;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.KickOffUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.pushsvc.util.StringUtil;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.account.IBindYYAccountClient;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.DynamicAuth;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.broadcast.broadcase.BroadCastCaseType;
import com.garvato.core.broadcast.broadcase.IBroadCastCaseClent;
import com.garvato.core.camera.ICameraClient;
import com.garvato.core.channel.ChannelAppID;
import com.garvato.core.channel.ChannelChatConfig;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.ent.EntError;
import com.garvato.core.homekeyeventreceiver.IHomeKeyEventReceiverClient;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.mic.IMicClient;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.push.IPushClient;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.updateversion.IUpdateVersionClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.verification.IVerificationClient;
import com.garvato.core.verification.IVerificationCore;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 *         <this class is base  class ,you should use this to a new activity>
 */
public class BaseActivity extends FragmentActivity implements IAuthClient,IConnectivityClient,IDataStatus,INotifyClient,IUpdateVersionClient,IPushClient,IVerificationClient,IBroadCastCaseClent{

	/**
	 * Log tag used by the auth, kick-off and verification handlers below, so their lines can be
	 * filtered together.
	 */
	public static final String TAG_LOG = "BaseActivity";
	public static final String TO_LOGIN_AGAIN = "to_login_again";

    /**
     * Kick-off reason codes. onKickOff does not compare uReason against them itself; it passes the
     * received value straight to KickOffUtils.doKickOff.
     */
    public static final int UREASON_COM_KICKOFF = 10;
    public static final int UREASON_MOBILE_KICKOFF = 11;
    public static final int UREASON_CPW_KICKOFF = 12;
    public static final int UREASON_FJ_KICKOFF = 13;

	/**
	 * Static list shared by all instances. Activities are held through weak references, so an
	 * entry does not keep its activity from being garbage-collected, and readers must skip entries
	 * whose get() returns null.
	 */
	public static final LinkedList<WeakReference<Activity>> stack = new LinkedList<WeakReference<Activity>>();

	/**
	 * Tag for every status fragment: loading, reload, no data, network error and no mobile live.
	 * The replace() calls, hideStatus and onRestoreInstanceState all look fragments up by this
	 * same string, which is why only one status fragment exists at a time.
	 */
	private static final String STATUS_TAG = "STATUS_TAG";

	/**
	 * True between this instance's onResume and onPause. Many handlers check it so that only the
	 * screen in front shows dialogs or navigates.
	 */
	private boolean isResume;
	private Context mContext;
	private DialogManager mDialogManager;
	private DialogLinkManager mDialogLinkManager;
	private LoginPopupDialog mLoginDialog;
	private LoginPopupDialog.OnLoginPopupDialogListener mLoginPopupListener;
	/**
	 * Handler bound to the main looper. The preview-live timeout and the LianMai dialog timeout
	 * are posted here, and onDestroy removes all of its callbacks so neither can fire on a
	 * destroyed activity.
	 */
	private SafeDispatchHandler mHandler = new SafeDispatchHandler(Looper.getMainLooper());

	/**
	 * One Toast reused by every toast overload, so a new message replaces the visible one instead
	 * of queueing behind it. onPause cancels it.
	 */
	private Toast mToast;
	/**
	 * Static, so it is shared by every BaseActivity: any instance's onResume sets it and any
	 * onPause clears it. Because the platform pauses the leaving activity before it resumes the
	 * next one, the flag ends up describing the activity now in front.
	 */
	private static boolean isForeground=false;
	/**
	 * Set when a forced update is announced. From then on onTouchEvent swallows ACTION_DOWN for
	 * the rest of this instance's life; it is private and nothing here clears it.
	 */
	private boolean isForceUpdate = false;
	/**
	 * Manager for the incoming LianMai invite dialog. It is created on the first invite and
	 * reused, and it is dismissed by the 15 s timeout, by onCancelLianMai, or when the user leaves
	 * the mic queue.
	 */
	private DialogLinkManager mLianMaiDialog;
    /**
     * Package-private manager for the latest in-channel mic invite. channelMicMutiInvite replaces
     * it with a fresh instance for each invite, and updateCurrentChannelMicQueue closes it when
     * the queue changes.
     */
    DialogLinkManager dialogChannelMicMutiInviteLinkManager;
	/**
	 * Timeout task that closes the LianMai dialog. It is built once and reposted for every invite.
	 */
	private Runnable mLianMaiRunnable;
	/**
	 * Both values are passed unchanged to KickOffUtils.doKickOff. Subclasses can set different
	 * values so that kick-off handling receives them.
	 */
	protected boolean mKickoffBack2Main = true;
	protected String autoFinish = "";
    /** 启动splash页面 */
    private Intent mSplashIntent = null;

    public Intent getNotSplash() {
		return mSplashIntent;
	}


	/**
	 * mContext is assigned before super.onCreate, so getContext() already returns this activity in
	 * any callback that super.onCreate triggers, such as restored fragments. addClient subscribes
	 * this object to core events, and onDestroy removes it again. Both dialog managers are built
	 * here, and several handlers use the fields directly, which relies on onCreate having run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 mContext=this;
		 super.onCreate(savedInstanceState);
		 CoreManager.addClient(this);

         mDialogManager = new DialogManager(mContext);
         mDialogLinkManager = new DialogLinkManager(mContext);
		 MLog.verbose(this, "activity oncreate");
	 }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    public Context getContext(){
        return mContext;
    }

	/**
	 * Builds the manager on demand when the field is null, so this getter never returns null.
	 * Prefer it over the field in code that may run outside the normal lifecycle.
	 */
	public  DialogManager getDialogManager(){
        if (mDialogManager == null){
            mDialogManager = new DialogManager(mContext);
        }
        return mDialogManager;
    }

    public  DialogLinkManager getDialogLinkManager(){
        if (mDialogLinkManager ==null){
            mDialogLinkManager = new DialogLinkManager(mContext);
        }
        return mDialogLinkManager;
    }
	 
	/**
	 * super.onResume is wrapped because a throw from the framework or from fragments would
	 * otherwise skip the bookkeeping below. The flags are set after it, so isResume() turns true
	 * only once the base resume has run.
	 */
	@Override
	protected void onResume() {
		try {
			super.onResume();
		} catch (Throwable th) {
			MLog.error(this, "super.onResume()", th);
		}
		isForeground = true;
		isResume = true;
		// Resume statistics are handed to ScheduledTask with zero delay rather than reported
		// inline.
		ScheduledTask.getInstance().scheduledDelayed(mHiidoOnResume, 0);
		// Calls the auth core's kick-off check on every resume. Any throw is logged so the rest of
		// the resume still runs.
		try {
			CoreManager.getAuthCore().checkNotifyKickoff();
		} catch (Throwable t) {
			MLog.error(this, "[kaede] onResume", t);
		}

        // Voice is switched on here and off again in onPause. Exceptions from the media core are
        // only logged.
        try {
            CoreManager.getMediaCore().switchVoice(true);
        } catch (Exception exception) {
            MLog.error(this,exception);
        }
	 }
    
	/**
	 * Reverses onResume. It clears both flags, reports pause statistics, cancels the shared toast
	 * so it does not linger over the next screen, hides the soft keyboard and switches voice off.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		isResume = false;
		ScheduledTask.getInstance().scheduledDelayed(mHiidoOnPause, 0);
        if (mToast != null) {
            mToast.cancel();
        }

		ImeUtil.hideIME(this);

        try {
            CoreManager.getMediaCore().switchVoice(false);
        } catch (Exception exception) {
            MLog.error(this,exception);
        }
    }
	
	public static boolean isForeground() {
		return isForeground;
	}
	
	protected boolean isResume(){
		return isResume;
	}

	/**
	 * Records whether the home-key receiver is registered. It keeps registration to once per start
	 * and makes onStop unregister only after a registration, since unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	private boolean mHomeKeyEventRegisterReceiver = false;

	/**
	 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends with a reason extra when
	 * Home or the recent-apps key is pressed. Errors are logged, not thrown, so the start
	 * completes either way.
	 */
	@Override
	protected void onStart() {
		try {
			super.onStart();
			if (!mHomeKeyEventRegisterReceiver) {
				mHomeKeyEventRegisterReceiver = true;
				if (mHomeKeyEventReceiver != null)
				registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			}
		} catch (Throwable e) {
			MLog.error(this, "mHomeKeyEventReceiver is registerReceiver e = " + e);
		}
	}

	/**
	 * Pairs with onStart: it unregisters the receiver and clears the flag so the next onStart
	 * registers it again.
	 */
	@Override
	protected void onStop() {
		try {
			super.onStop();
			if (mHomeKeyEventRegisterReceiver) {
				if (mHomeKeyEventReceiver != null) {
					unregisterReceiver(mHomeKeyEventReceiver);
				}
				mHomeKeyEventRegisterReceiver = false;
			}
		} catch (Throwable e) {
			MLog.error(this, "mHomeKeyEventReceiver is unregisterReceiver e = " + e);
		}
	}

	/**
	 * super.onDestroy runs first. All the dismissals sit in one try, so a failure in one skips the
	 * rest, but it does not skip removeClient below. Removing handler callbacks stops the pending
	 * preview and LianMai timeouts from touching this instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mLoginPopupListener != null) {
				mLoginPopupListener.dismissDialog();
			}

			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
			}

            if (mDialogManager != null) {
                mDialogManager.dismissDialog();
            }

			if (mLianMaiDialog != null) {
                mLianMaiDialog.dismissDialog();
            }

			if (mDialogLinkManager != null) {
				mDialogLinkManager.dismissDialog();
			}
		} catch (Exception e) {
			MLog.error(this, "onDestroy dismiss dialog error.", e);
		}
   	    // Pairs with addClient in onCreate.
   	    CoreManager.removeClient(this);

        // The context and the managers are cleared so this destroyed instance no longer holds
        // them. After this point getContext() returns null, and the toast methods and the
        // navigation branches check for that.
        if (mContext != null){
            mContext = null;
        }

		if (mDialogManager != null) {
            mDialogManager = null;
        }
	    if(mLianMaiDialog != null){
		    mLianMaiDialog = null;
	    }

		if ( mDialogLinkManager != null) {
			mDialogLinkManager = null;
		}

		MLog.verbose(this, "xuwakao, activity onDestroy");
	 }
	/**
	 * The FragmentManager recreates a status fragment after a configuration change or process
	 * death, but the click listener is not part of saved state. So the fragment is looked up by
	 * STATUS_TAG and given its listener again. NoMobileLiveFragment is tested first so it receives
	 * getNoMobileLiveDataListener(); any other IStatusFragment receives getLoadListener(), the
	 * same listener the show methods set.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (null != savedInstanceState) {
			// 重新赋值
			Fragment statusFragment = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
			if (statusFragment != null && statusFragment instanceof NoMobileLiveFragment) {
				((NoMobileLiveFragment) statusFragment).setListener(getNoMobileLiveDataListener());
			} else if (statusFragment != null && statusFragment instanceof IStatusFragment) {
				((IStatusFragment) statusFragment).setListener(getLoadListener());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Exceptions thrown by the framework's back handling are logged instead of propagating out of
	 * the key event.
	 */
	@Override
	public void onBackPressed() {
		try {
		super.onBackPressed();
		} catch (Exception exception) {
			MLog.error(this, exception);
		}
	}

	public IAuthCore.LoginState getLoginState() {
		return CoreManager.getAuthCore().getLoginState();
	}
	/**
	 * 用默认文字提示登录
	 */
	public void showLoginDialog(){
		// Delegates with a default prompt text.
		String text = "登录更精彩，免费送鲜花";
		showLoginDialogWithText(text);
	}

	/**
	 * Does nothing once the activity is finishing or destroyed. Otherwise it shows a toast and
	 * opens the login screen through NavigationUtils instead of showing a dialog.
	 */
	public void showLoginDialogWithText(String text){


		if (checkActivityValid()) {
			toast("请先登录", 5);
			NavigationUtils.toLogin(getContext(),true,false);
		}
	}

	/**
	 * 弹出登录窗口
	 */
	public void showLoginDialog(long sid, long ssid) {
		// Unlike the overloads above, this shows a LoginPopupDialog whose listener carries the two
		// channel ids.
		LoginPopupDialogListenerImpl listener = new LoginPopupDialogListenerImpl(this, sid, ssid);
		LoginPopupDialog dialog = new LoginPopupDialog(getContext(), listener);
		dialog.show();
	}

	public boolean isLogined() {
		return CoreManager.getAuthCore().isLogined();
	}

    @Override
    public void onLoginStateChange(IAuthCore.LoginState currLoginState) {
    }

	
	/**
	 * Uid from the last onLoginSucceed. It is passed to KickOffUtils when this screen is kicked
	 * off and stays 0 if no login succeeded during this instance's life.
	 */
	private long uid;
	/**
	 * Set from the account-binding core event and forwarded to KickOffUtils.doKickOff.
	 */
	protected boolean bindingYYAccount;
	/**
	 * Statistics go out only from the resumed instance, so only the screen in front reports the
	 * login. The code sent depends on the third-party type: None sends 5, QQ 7, SINA 9 and WECHAT
	 * 8. MI and any other type send nothing. The stored uid is updated whether or not this
	 * instance is resumed.
	 */
	@Override
	public void onLoginSucceed(long uid) {
		this.uid = uid;
        if (isResume()) {
            if (CoreManager.getAuthCore().getThirdPartyLoginType().equals(IAuthCore.ThirdType.None)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendSjyyinfoStatistic(CoreManager.getAuthCore().getUserId(), 5,
                        CoreManager.getAuthCore().getLoginIp(), CoreManager.getAuthCore().getLoginPort());
            } else if (CoreManager.getAuthCore().getThirdPartyLoginType().equals(IAuthCore.ThirdType.QQ)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendSjyyinfoStatistic(CoreManager.getAuthCore().getUserId(), 7,
                        CoreManager.getAuthCore().getLoginIp(), CoreManager.getAuthCore().getLoginPort());
            } else if (CoreManager.getAuthCore().getThirdPartyLoginType().equals(IAuthCore.ThirdType.SINA)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendSjyyinfoStatistic(CoreManager.getAuthCore().getUserId(), 9,
                        CoreManager.getAuthCore().getLoginIp(), CoreManager.getAuthCore().getLoginPort());
            } else if (CoreManager.getAuthCore().getThirdPartyLoginType().equals(IAuthCore.ThirdType.WECHAT)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendSjyyinfoStatistic(CoreManager.getAuthCore().getUserId(), 8,
                        CoreManager.getAuthCore().getLoginIp(), CoreManager.getAuthCore().getLoginPort());
            } else if (CoreManager.getAuthCore().getThirdPartyLoginType().equals(IAuthCore.ThirdType.MI)) {

            }
        }
		//登录成功之后把登录框消除
		if (getDialogManager().isDialogShowing() && getDialogManager().getShowingDialogId() == 11) {
			getDialogManager().dismissDialog();
		}
	}

	@Override
	public void onLoginSucceedFrom(long uid, String st) {
	}
	@Override
	public void onLoginAccountChanged(long beforeUid, long nowUid) {
		
	}
	/**
	 * Only the activity at the top of the task reacts. An HTML message is shown as-is in an OK
	 * dialog. Code 0 without strict network shows the no-network toast. Anything else shows a
	 * dialog that joins the message and the code on two lines.
	 */
	@Override
	public void onLoginFail(CoreError err, IAuthCore.ThirdType thirdType) {
		if (isActivityOnTop(this)) {
			if (StringUtils.isHtmlText(err.message)) {
				this.getDialogManager().showOkDialog(err.message, true,  null, true);
			} else if (err.code == 0 && !isNetworkAvailable()) {// 网络未连接
				toast(R.string.str_network_not_capable);
			} else {
				getDialogManager().showOkDialog("登录失败:" + err.message + "\n错误码:" + err.code, true,
						true, null);
			}
		}
	}
	
	/**
	 * Expects JSON shaped like {"erromsg":{"content":"..."}} and shows the inner content. If
	 * parsing fails, the raw string is kept. A null or empty result is replaced by the built-in
	 * ban notice. The dialog goes through a separate DialogManager built with both flags false,
	 * not the shared one.
	 */
	private void popupBan(String content){
		MLog.info(this, "popupBan content="+content);
		String toShowStr = content;
		try {
			JSONObject jo = new JSONObject(content);
			jo = jo.getJSONObject("erromsg");
			toShowStr = jo.getString("content" );
		} catch (Exception e) {
			MLog.error(this, e);
		}
		if (com.garvato.core.utils.StringUtils.isEmptyString(toShowStr)) {
			toShowStr = "你的账号已被封禁,请联系客服或登录安全中心了解被封禁的原因";
		} 
		CharSequence msg = toShowStr;
		new DialogManager(this.mContext, false, false).showOkDialog(msg.toString(), false, null, true);
	}
	
	/**
	 * Wraps every occurrence of the resource text in a link whose href is channel:10. replaceAll
	 * reads that text as a regular expression, so regex metacharacters in the resource would
	 * change what matches.
	 */
	private String formatChannelTen(String message) {
		String formatKey = getString(R.string.str_10_channel);
		return message.replaceAll(formatKey, "<a href=\"channel:10\">" + formatKey + "</a>");
	}
	
	/**
	 * Same wrapping for the safe-center text, linking to the account security web page. The
	 * resource text is again used as a regular expression.
	 */
	private String formatSafeCenter(String message) {
		String formatKey = getString(R.string.str_safe_center);
		return message.replaceAll(formatKey, "<a href=\"https://account.example/security/index.do"
				+ "\">" + formatKey + "</a>");
	}

	// 判断手机是否是锁屏或者后台
	private  boolean isBackgroundRunning() {
		// Finds this app's process by package name, ignoring case, among the running processes. It
		// counts as back when its importance is neither FOREGROUND nor VISIBLE, or when the
		// keyguard restricts input. If no matching process is listed, the result stays false.
		boolean isBack = false;

        String processName = getPackageName();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        if(am!=null){
            List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo process :processList) {
				if (process.processName.equalsIgnoreCase(processName)) {
					// 获取后台以及锁屏信息
					boolean isBackground = (
							(process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
							&&
							(process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
					);
					boolean isLockedState = km.inKeyguardRestrictedInputMode();

                    if (isBackground || isLockedState)
                        isBack = true;
                    break;
                }
            }
        }

		return isBack;
	}
	
	@Override
	public void onLogout() {

	}

	
	/* 被踢下线时回调 */
	@Override
	public void onKickOff(byte[] strReason, int uReason) {
		// Every instance that receives the callback sends the kick-off broadcast. Only a resumed,
		// non-finishing instance acknowledges the kick-off to the auth core, hides the keyboard,
		// and hands off to KickOffUtils with the stored uid, the binding flag and the two subclass
		// settings. strReason is decoded with the platform default charset, and only for the log
		// line.
		MLog.info(TAG_LOG, "onKickOff strReason=" + new String(strReason) + ", uReason=" + uReason);

		sendBroadcast(new Intent("com.duowan.mobile.momo.action.KICKOFF_FROM_WAKUANG"));
		if (isResume && !isFinishing()) {
			MLog.info(TAG_LOG, "onKickOff isResume=" + isResume + "isFinishing=" + isFinishing());
			MLog.info(TAG_LOG, "className=" + getClass().getSimpleName());
			CoreManager.getAuthCore().responseKickoff();
			ImeUtil.hideIME(this);
			KickOffUtils.doKickOff(mContext, strReason, uReason, uid, bindingYYAccount, mKickoffBack2Main, autoFinish);
		}
	}
	
	/**
	 * Stores the event's background flag in bindingYYAccount, which onKickOff later forwards.
	 */
	@CoreEvent(coreClientClass = IBindYYAccountClient.class)
	public void onBindYYAccount(long yyUid, boolean isBg ) {
		MLog.debug(this, "received notify:onBindYYAccount,binding="+isBg);
		MLog.info(TAG_LOG, "className="+getClass().getSimpleName());
		bindingYYAccount = isBg;
	}

	/**
	 * Compares the top activity of the most recent task with this activity's class name. Any
	 * instance of the same class therefore counts as on top, and null gives false. getRunningTasks
	 * is deprecated, and on newer platform versions it reports only the caller's own tasks.
	 */
	protected boolean isActivityOnTop(Activity activity) {
		if (activity == null){
            return false;
        }
		
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        return taskInfo.size() > 0 && taskInfo.get(0).topActivity.getClassName().equals(activity.getClass().getName());
	}
	
	/**
	 * Same check against a class name string. The name must be fully qualified, as returned by
	 * getClassName().
	 */
	protected boolean isTargetActivity(String classname) {
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        return taskInfo.size() > 0 && taskInfo.get(0).topActivity.getClassName().equals(classname);
	}
	
	/**
	 * Path for the picture-code login strategy. It builds the shared picture listener once and
	 * toasts if the image could not be decoded. Otherwise it first tries to refresh an already
	 * open picture dialog, and shows a new dialog only when refreshPicLoginDialog returns false.
	 * It uses mDialogManager directly, so onCreate must have run.
	 */
	private void onPicCodeInLogin(Bitmap bitmap) {
		if (!isActivityOnTop(this))
			return;

		if (mPicLoginDialogListener == null) {
			mPicLoginDialogListener = new BasePicLoginDialogListener();
		}

		// 后台请求图片验证码失败
		if (null == bitmap) {
			SingleToastUtil.showToast(this, "获取图片出错,请重试!");
			return;
		}

		if (!mDialogManager.refreshPicLoginDialog(bitmap, false)) {
			MLog.info(this,"onPicCodeInLogin");
			mDialogManager.showPicLoginDialog(getString(R.string.str_pic_login_tip),
					getString(R.string.btn_ok), getString(R.string.str_my_message_cancel), 
					false, bitmap, mPicLoginDialogListener);
		}
	}
	
	/**
	 * Handles the login picture-code dialog. Cancelling abandons the whole login by logging out,
	 * confirming sends the entered code, and changing the picture asks the auth core for a new
	 * image.
	 */
	public class BasePicLoginDialogListener implements DialogManager.PicLoginDialogListener {
		
		@Override
		public void onCancel() {
			MLog.info(TAG_LOG,"cancel verify picture code");
			
			CoreManager.getAuthCore().logout();
		}
		
		/**
		 * Returns early on no network or a blank trimmed code, leaving the dialog open so the user
		 * can try again.
		 */
		@Override
		public void onConfirm(Dialog dialog, EditText editPicCode) {
            if(!checkNetToast()){
                return ;
            }
			String code = editPicCode.getText().toString().trim();
			if (com.garvato.core.utils.StringUtils.isEmptyString(code)) {
				Toast.makeText(mContext, "请输入验证码！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The dismiss listener is cleared first so this dismissal does not trigger the
			// dialog's dismiss callback. Then the code is sent for verification and clients are
			// told to show the loading bar.
			dialog.setOnDismissListener(null);
			dialog.dismiss();
			CoreManager.getAuthCore().VerifyPicCode(code);
			CoreManager.notifyClients(IAuthClient.class, "onShowLoadingProgressbar");
		}
		
		@Override
		public void onChangePic(Dialog dialog) {
            if(!checkNetToast()){
                return ;
            }
			// On success the dialog is refreshed with a null bitmap. The new image arrives later
			// through onRefreshPicCode, which refreshes the dialog again.
			if (CoreManager.getAuthCore().refreshPicCode()) {
				mDialogManager.refreshPicLoginDialog(null, false);
			} else {
				Toast.makeText(mContext, "刷新失败,请重试!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Created on demand by onPicCodeInLogin and reused by onPicCodeErr.
	 */
	BasePicLoginDialogListener mPicLoginDialogListener;
	
	// Dynamic token: 动态口令
	@Override
	public void onDynamicToken(final DynamicAuth auth) {
		// Dispatches on the login's second-factor strategy. The hardware token shows an input
		// dialog: OK verifies the token, cancel logs out. The mobile token and both SMS strategies
		// open their own screens. The picture code decodes auth.data from Base64 into the picture
		// dialog. Any other strategy does nothing. The hide-loading notice is sent on every path
		// that passes the top and null checks.
		if (!isActivityOnTop(this) || (auth == null))
			return;
		
		if (auth.strategy == DynamicAuth.STRATEGY_HWTOKEN) {
			MLog.info(TAG_LOG,"onDynamicToken : DynamicAuth.STRATEGY_HWTOKEN");
			mDialogManager.showDynamicTokenLoginDialog(auth.selectTitle,
					auth.promptTitle, auth.promptContent, false,
					new DialogManager.DynamicTokenLoginDialogListener() {
						@Override
						public void onOK(String token) {
							CoreManager.getAuthCore().VerifyDynamicToken(auth.strategy, token);
							CoreManager.notifyClients(IAuthClient.class, "onShowLoadingProgressbar");
						}

						@Override
						public void onCancle() {
							MLog.info(TAG_LOG,"cancel onDynamicToken");
							CoreManager.getAuthCore().logout();
						}
					});
		} else if (auth.strategy == DynamicAuth.STRATEGY_MOBTOKEN) {
			// getContext() is null after onDestroy, and the navigation is skipped in that case.
			if (getContext() != null) {
				MLog.info(TAG_LOG,"onDynamicToken : DynamicAuth.STRATEGY_MOBTOKEN");
				NavigationUtils.toMobilePhoneAuthTokenActivity(getContext());
			}
		} else if (auth.strategy == DynamicAuth.STRATEGY_SMS_DOWN) {
			if (getContext() != null) {
				MLog.info(TAG_LOG,"onDynamicToken : STRATEGY_SMS_DOWN");
				NavigationUtils.toSMSDownVerificationActivity(getContext());
			}
		} else if (auth.strategy == DynamicAuth.STRATEGY_SMS_UP) {
			if (getContext() != null) {
				MLog.info(TAG_LOG,"onDynamicToken : STRATEGY_SMS_UP");
				NavigationUtils.toSMSUpVerificationActivity(getContext());
			}
		} else if (auth.strategy == DynamicAuth.STRATEGY_PICCODE) {
			MLog.info(TAG_LOG,"onDynamicToken : STRATEGY_PICCODE");
			Bitmap bmp = StringUtils.decodeBase64Pic(auth.data);
			onPicCodeInLogin(bmp);
		}
		
		CoreManager.notifyClients(IAuthClient.class, "onHideLoadingProgressbar");
	}
	
	/**
	 * The log line runs before the top check, so every instance that receives the callback logs
	 * it. Codes route to handlers: 2119 to onMobTokenErr, 2120 to onHWTokenErr, 2122 to
	 * onSMSTokenErr and 2124 to onPicCodeErr. Any other code only hides the loading bar.
	 */
	@Override
	public void onDynamicTokenErr(CoreError error) {
		MLog.info(TAG_LOG,"onDynamicTokenErr : " + error.code);
		if (!isActivityOnTop(this))
			return;
		
		switch (error.code) {
		case 2119:
			this.onMobTokenErr(error);
			break;
		case 2120:
			this.onHWTokenErr(error);
			break;
		case 2122:
			this.onSMSTokenErr(error);
			break;
		case 2124:
			this.onPicCodeErr(error);
			break;
		default:
			break;
		}
		
		CoreManager.notifyClients(IAuthClient.class, "onHideLoadingProgressbar");
	}
	
	/**
	 * Public so subclasses can override the per-strategy error feedback. The base version only
	 * toasts.
	 */
	public void onMobTokenErr(CoreError error) {
		MLog.info(TAG_LOG,"onMobTokenErr() called");
		toast("手机安全中心令牌验证错误，请重试");
	}
	
	/**
	 * Reopens the hardware-token dialog with empty texts and the flag set to true. OK and cancel
	 * behave as in onDynamicToken.
	 */
	public void onHWTokenErr(CoreError error) {
		MLog.info(TAG_LOG,"onHWTokenErr() called");
		mDialogManager.showDynamicTokenLoginDialog("", "", "", true,
				new DialogManager.DynamicTokenLoginDialogListener() {
					@Override
					public void onOK(String token) {
						CoreManager.getAuthCore().VerifyDynamicToken(DynamicAuth.STRATEGY_HWTOKEN, token);
						CoreManager.notifyClients(IAuthClient.class, "onShowLoadingProgressbar");
					}

					@Override
					public void onCancle() {
						MLog.info(TAG_LOG,"cancel onDynamicToken");
						CoreManager.getAuthCore().logout();
					}
				});
	}
	
	public void onSMSTokenErr(CoreError error) {
		MLog.info(TAG_LOG,"onSMSTokenErr() called");
		toast("短信验证码错误，请重试");
	}
	
	/**
	 * For this error the message field carries a Base64 picture. It is decoded and shown in a new
	 * picture dialog, with the flag set to true and the listener made by onPicCodeInLogin.
	 */
	public void onPicCodeErr(CoreError error) {
		MLog.info(TAG_LOG,"onPicCodeErr() called");
		Bitmap bmp = StringUtils.decodeBase64Pic(error.message);
		mDialogManager.showPicLoginDialog(getString(R.string.str_pic_login_tip), getString(R.string.btn_ok), getString(R.string.str_my_message_cancel), true, bmp, mPicLoginDialogListener);
	}
	
	@Override
	public void onSmsUpNotReceived() {
	}
	
	@Override
    public void onSmsCodeDown(int mobileNo, int dialFlag, String localNumber, @Nullable DynamicAuth auth, boolean isNewMobile) {
	}
	
	@Override
    public void onCheckMobileRegister(boolean isValid, int errCode, String errDescription) {

	}
	
	@Override
    public void onVerifySmsCode(boolean isFinish, int errCode, String errDescription) {

	}
	
	/**
	 * Result of a picture refresh. On success the decoded image replaces the one in the open
	 * dialog, and tips is passed through. On failure a toast shows code and description as
	 * "code:desc", for example "5:timeout".
	 */
	@Override
	public void onRefreshPicCode(boolean success, String pic, int errCode, String errDesc, boolean tips) {
		if (!isActivityOnTop(this))
			return;
		
		if (success) {
			Bitmap bmp = StringUtils.decodeBase64Pic(pic);
				mDialogManager.refreshPicLoginDialog(bmp, tips);
		} else {
			SingleToastUtil.showToast(getContext(), errCode + ":" + errDesc);
		}
	}
	
	// login state change to anonymous.
	@Override
    public void onLoginAccountOnAnonymous(boolean anonymousEnabled) {

	}

    // login fail for session end
	@Override
    public void onLoginFailSessionEnd(CoreError err) {

	}

    @Override
    public void onRequestAllAccounts(List<AccountInfo> accountInfos, CoreError error) {

    }

	/** LOAD**/

	/**
	 * listener for reloading the page
	 * @return
	 */
    @Override
	public View.OnClickListener getLoadListener() {
		// Returns null here. Subclasses override it to supply the click handler that the reload,
		// no-data and network-error fragments receive.
		return null;
	}

    /**
     * Same hook for NoMobileLiveFragment. It is used by showNoMobileLiveData and
     * onRestoreInstanceState.
     */
    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

	/**
	 * listener for reloading the list page
	 * @return
	 */
    @Override
	public View.OnClickListener getLoadMoreListener() {
		// Handler for the list-footer error state that showPageError attaches.
		return null;
	}

    /**
     * The no-argument status overloads pass 0 for both the drawable id and the text id.
     */
    @Override
	public void showLoading(){
		showLoading(0, 0);
	}

    @Override
	public void showLoading(View view) {
		showLoading(view, 0, 0);
	}
    @Override
	public void showReload() {
		showReload(0, 0);
	}
    @Override
	public void showNoData() {
		showNoData(0, 0);
	}

    @Override
    public void showNoData(int drawable, CharSequence text) {

    }

    @Override
    public void showNoData(View view, int drawable, CharSequence text) {

    }

    @Override
    public void showNoDataWithBtn(int image, String desc, String btnText, View.OnClickListener listener) {

    }

    /**
     * Shows nothing once the activity is finishing or destroyed. The layout must contain a view
     * with id status_layout. replace() drops whatever status fragment was there.
     * commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws after
     * onSaveInstanceState, at the cost that the change may not be restored.
     */
    @Override
	public void showLoading(int drawable, int text) {
		if (checkActivityValid()) {
			View container = findViewById(R.id.status_layout);
			if (container != null && container.getId() > 0) {
				Fragment fragment = LoadingFragment.newInstance(drawable, text);
				getSupportFragmentManager().beginTransaction()
						.replace(container.getId(), fragment, STATUS_TAG)
						.commitAllowingStateLoss();
			} else {
				MLog.error(this, "xuwakao, had not set layout id ");
			}
		}
	}

    /**
     * The View-based status overloads are empty in this class.
     */
    @Override
	public void showLoading(View view, int drawable, int text) {
	}

    /**
     * Same placement rules as showLoading. The fragment gets getLoadListener() so that a tap can
     * retry.
     */
    @Override
	public void showReload(int drawable, int text) {
		if (checkActivityValid()) {
			View container = findViewById(R.id.status_layout);
			if (container != null && container.getId() > 0) {
				ReloadFragment fragment = ReloadFragment.newInstance(drawable, text);
				fragment.setListener(getLoadListener());
				getSupportFragmentManager().beginTransaction()
						.replace(container.getId(), fragment, STATUS_TAG)
						.commitAllowingStateLoss();
			} else {
				MLog.error(this, "xuwakao, had not set layout id ");
			}
		}
	}

    @Override
	public void showReload(View view, int drawable, int text) {
	}

    /**
     * A text id of 0 or less selects the default NoDataFragment and ignores drawable; otherwise
     * the string is resolved here. For example, showNoData() passes (0, 0) and gets the default
     * fragment.
     */
    @Override
	public void showNoData(int drawable, int text) {
		if (checkActivityValid()) {
			View container = findViewById(R.id.status_layout);
			if (container != null && container.getId() > 0) {
				NoDataFragment fragment;
				if (text <= 0) {
					fragment = NoDataFragment.newInstance();
				} else {
					fragment = NoDataFragment.newInstance(drawable, getString(text));
				}
				fragment.setListener(getLoadListener());
				getSupportFragmentManager().beginTransaction()
						.replace(container.getId(), fragment, STATUS_TAG)
						.commitAllowingStateLoss();
			} else {
				MLog.error(this, "xuwakao, had not set layout id ");
			}
		}
	}

    @Override
	public void showNoData(View view, int drawable, int text) {
	}

    @Override
	public void showNetworkErr() {
		if (checkActivityValid()) {
			View container = findViewById(R.id.status_layout);
			if (container != null && container.getId() > 0) {
				NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
				fragment.setListener(getLoadListener());
				getSupportFragmentManager().beginTransaction()
						.replace(container.getId(), fragment, STATUS_TAG)
						.commitAllowingStateLoss();
			} else {
				MLog.error(this, "xuwakao, had not set layout id ");
			}
		}
	}

    /**
     * Uses getNoMobileLiveDataListener, the same choice onRestoreInstanceState makes for this
     * fragment type.
     */
    @Override
	public void showNoMobileLiveData() {
		if (checkActivityValid()) {
			View container = findViewById(R.id.status_layout);
			if (container != null && container.getId() > 0) {
				NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
				fragment.setListener(getNoMobileLiveDataListener());
				getSupportFragmentManager().beginTransaction()
						.replace(container.getId(), fragment, STATUS_TAG)
						.commitAllowingStateLoss();
			} else {
				MLog.error(this, "xuwakao, had not set layout id ");
			}
		}
	}

    /**
     * Removes whichever status fragment is under STATUS_TAG. With none shown, it does nothing.
     */
    @Override
	public void hideStatus() {
		// check STATUS_TAG is exist or not? 
		Fragment f = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
		if (f != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.remove(f)
					.commitAllowingStateLoss();
		}
	}
	
    /**
     * Used for list footers. It finds R.id.loading_more and treats its parent as a StatusLayout,
     * so that view must sit directly inside one or the cast throws ClassCastException. A missing
     * view is only logged.
     */
    @Override
	public void showPageError(int text) {
		if (checkActivityValid()) {
			View view = findViewById(R.id.loading_more);
			if (view == null) {
				MLog.error(this, "xuwakao, showReload more is NULL");
			} else {
				StatusLayout statusLayout = (StatusLayout) view.getParent();
				statusLayout.showErrorPage(text, getLoadMoreListener());
			}
		}
	}
    @Override
	public void showPageError(View view, int text) {
	}
    /**
     * Same lookup as showPageError. It switches the footer to its load-more state.
     */
    @Override
	public void showPageLoading() {
		if (checkActivityValid()) {
			View view = findViewById(R.id.loading_more);
			if (view == null) {
				MLog.error(this, "xuwakao, showReload more is NULL");
			} else {
				StatusLayout statusLayout = (StatusLayout) view.getParent();
				statusLayout.showLoadMore();
			}
		}
	}

	@TargetApi(17)
	public boolean checkActivityValid() {
		return !isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed());
	}

    public boolean isNetworkAvailable(){
        return NetworkUtils.isNetworkStrictlyAvailable(this);
    }

    @Override
	public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {

	}

	/** Toast **/

	public boolean checkNetToast() {
		// Returns strict network availability and shows the no-network toast when it is false, so
		// callers can return as soon as it fails.
		boolean flag = isNetworkAvailable();
		if (!flag) {
			SingleToastUtil.showToast(getContext(), R.string.str_network_not_capable);
		}
		return flag;
	}

	public void hideIME() {
		View view = getCurrentFocus();
		if (view != null) {
			hideIME(view);
		}
	}
	
	/**
	 * Hides the keyboard attached to the view's window token. Flag 0 adds no condition on how the
	 * keyboard was shown.
	 */
	public void hideIME(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * A null argument falls back to the focused view, and with neither there is nothing to do.
	 * SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
	 */
	public void showIME(View focusView) {
		if (focusView == null) {
			focusView = getCurrentFocus();
			if (focusView == null){
                return;
            }
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
	}

	public void toast(int resId){
		toast(resId, Toast.LENGTH_SHORT);
	}

	/**
	 * The first call creates the shared Toast with this duration. Later calls only swap the text,
	 * so the first call's duration stays in effect. If onDestroy has already cleared the context,
	 * nothing is shown.
	 */
	public void toast(int resId, int duration){
		if (mToast == null) {
            if (getContext() == null){
                return;
            }
			mToast = Toast.makeText(getContext(), resId, duration);
		} else {
			mToast.setText(resId);
		}
		mToast.show();
	}

	public void toast(String text){
		toast(text, Toast.LENGTH_SHORT);
	}

	/**
	 * Same reuse rule as the resource-id version, with literal text.
	 */
	public void toast(String text, int duration){
		if (mToast == null) {
            if (getContext() == null){
                return;
            }
			mToast = Toast.makeText(getContext(), text, duration);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}
	
	/** FINDFRAGMENT **/
	public <T> T findFragmentById(int id, Class<T> clz) {
		// clz only fixes the return type and the cast is unchecked. A fragment of another type
		// fails with ClassCastException where the caller uses it, and a missing fragment yields
		// null.
		T fragment = (T)getSupportFragmentManager().findFragmentById(id);
		return fragment;
	}

	public <T> T findFragmentByTag(String tag, Class<T> clz) {
		T fragment = (T)getSupportFragmentManager().findFragmentByTag(tag);
		return fragment;
	}
	/** HANDLER**/

	public Handler getHandler(){
		// Exposes the main-looper handler. Anything posted through it is dropped in onDestroy.
		return mHandler;
	}

	/** HOOK**/

    @Override
	public void onNotify(NotifyInfo info) throws Exception {
		// 1 在线通知，8 预开播， 跳转地址
		if (info.type == 1 && info.skiptype == 8 && isResume) {
			// Acts only on type 1 with skip type 8 while resumed. The preview id is the text after
			// the last '/'; for example 'live/preview/123' gives 123. A link with no '/' is parsed
			// whole, and a non-numeric tail throws NumberFormatException, which is caught and
			// logged.
			try {
				int location = info.skiplink.lastIndexOf("/");
				String previewID = info.skiplink.substring(location +1);
				handlerMobileLive(Long.valueOf(previewID));
				MLog.info(this, "onNotify/ start previewID="+previewID);
			} catch (Exception ex) {
				MLog.error(this, ex);
			}
		}
	}

	/** update version **/
	@Override
	public void onUpdateVersionActive(int updatetype, String newVersion, boolean ontop) {
		// Only an update with ontop set has an effect: it blocks touches through isForceUpdate and
		// opens the update screen.
		MLog.debug("zs", "onUpdateVersionActive-result " + updatetype + " ---- currentVersion - "
				+ newVersion + " needUpdate----- " + ontop);
		if (ontop) {
			isForceUpdate = true;
			NavigationUtils.toMainUpdate(this, true);
		}
	}

	@Override
	public void onUpdateVersionError(EntError error) {

	}

	/**
	 * 强制更新时拦截按下事件
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches that no view consumed, so this blocks
		// presses outside views, not presses on buttons.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isForceUpdate) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Only the resumed instance navigates. The NotifyInfo is read from the "info" extra, and a
	 * missing extra or a null value does nothing.
	 */
	@Override
	public void onHandlePush(Intent intent) {
		if (isResume()) {
			Bundle b = intent.getExtras();
			if (b != null) {
				NotifyInfo i = (NotifyInfo) b.get("info");
				MLog.info("YYPushTest", "info:" + i);
				if (i != null) {
					MLog.info("YYPushTest", i.skiplink);

					Boolean bb = true;
					NavigationUtils.navTo(this, i.skiplink,bb);
				}
			}
		}
	}

    /**
     * 登录的输入验证码弹窗
     *
     * @param codeId  验证码类型
     * @param codeBmp 验证码图片
     */
    @Override
    public void showVerityDialog(int codeId, Bitmap codeBmp) {
        // The dialog appears only on a valid, resumed instance and is wired to verityListener, so
        // instances in the background ignore the request.
        if (checkActivityValid() && isResume) {
			getDialogManager().showVerificationDialog(null, null, null, codeId, codeBmp, verityListener);
        }
    }

    /**
     * Same guard as showVerityDialog. The preview timeout runnable below calls this method too, so
     * its dismissal happens only while this screen is still valid and resumed.
     */
    @Override
    public void dismissDialog() {
        if (checkActivityValid() && isResume) {
            getDialogManager().dismissDialog();
		}
	}

	/**
	 * Confirm sends the entered text to IVerificationCore and leaves the dialog open. An empty
	 * entry only shows a tip. Cancel dismisses the dialog, and change-image asks the core for a
	 * new picture.
	 */
	private DialogManager.PicLoginDialogListener verityListener = new DialogManager.PicLoginDialogListener() {
		@Override
		public void onConfirm(Dialog dialog, EditText editPicCode) {
			if (FP.empty(editPicCode.getText().toString())) {
				Toast.makeText(getContext(), getString(R.string.str_verity_null_tips), Toast.LENGTH_SHORT).show();
			} else {
                MLog.info(this, "[verification].[showVerityDialog].[onConfirm]");
                CoreFactory.getCore(IVerificationCore.class).executeVerify(editPicCode.getText().toString());
            }
		}

		@Override
		public void onCancel() {
            MLog.info(this, "[verification].[showVerityDialog].[onCancel]");
            getDialogManager().dismissDialog();
		}

		@Override
		public void onChangePic(Dialog dialog) {
            MLog.info(this, "[verification].[showVerityDialog].[onChangePic]");
            CoreFactory.getCore(IVerificationCore.class).reqChangeImageCode();
		}

	};

	/**
	 * 前台时提示相机上传消息
	 * @param msg
	 */
	@CoreEvent(coreClientClass = ICameraClient.class)
	public void alertCameraUploadMsg(final String msg) {
		// Toasts only when the app is in the foreground, this instance is resumed and the message
		// is non-empty.
		if (isForeground() && isResume() && !StringUtil.isNullOrEmpty(msg)) {
			toast(msg);
		}
	}

	/**
	 * A non-empty message becomes the login prompt text; otherwise the default prompt is used.
	 */
	@CoreEvent(coreClientClass = ICameraClient.class)
	public void showCameraUploadLogin(String msg) {
		if (isForeground() && isResume()) {
			MLog.info(this, "zhangge-base showCameraUploadLogin=" + msg);
			if (!StringUtil.isNullOrEmpty(msg)) {
				showLoginDialogWithText(msg);
			} else {
				showLoginDialog();
			}
		}
	}

	//预开播手机直播
	private synchronized void handlerMobileLive(long previewID) {
		// Asks whether to start the scheduled live now. Each button first cancels the 60000 ms
		// (one minute) timeout and then dismisses. Cancel abandons the preview; OK checks network,
		// then login, before opening the camera preview. If no button is pressed, the timeout
		// runnable abandons the preview using mPreviewId.
		mPreviewId = previewID;
		MLog.info(this, "handlerMobileLive/ previewId= "+previewID);
		getDialogManager().showOkCancelDialog("您的预开播时间已到，是否现在开播？", "现在开播", "放弃预告", false, new DialogManager.OkCancelDialogListener() {
			@Override
			public void onCancel() {
				removeDismissDialogCall();

                getDialogManager().dismissDialog();

                CoreFactory.getCore(IMobileLiveCore.class).anchorAbandonPredict(previewID);
			}

			@Override
			public void onOk() {
				removeDismissDialogCall();

                getDialogManager().dismissDialog();

				if (checkNetToast()) {
					if (!CoreManager.getAuthCore().isLogined()) {
						showLoginDialogWithText(mContext.getResources().getString(R.string.mobile_live_login_tip));
					} else {
						NavigationUtils.toCameraPerviewActivity(getContext());
					}
				}
			}
		});

		// 超时未选择则默认放弃预告
		getHandler().postDelayed(dismissDialog, 60000);
	}
    /**
     * Id from the latest handlerMobileLive call. It is read by the timeout runnable and logged in
     * onGetAnchorAuth.
     */
    private long mPreviewId;
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onAnchorAbandonPredict(int result) {
        MLog.info(this,"baseActivity onAnchorAbandonPredict/ result= "+result);
    }

    /**
     * Called before a button's own dismissal so the timeout cannot abandon the preview a second
     * time.
     */
    private void removeDismissDialogCall(){
        MLog.info(this,"removeDismissDialogCall..");
        getHandler().removeCallbacks(dismissDialog);
    }

    /**
     * Runs 60 s after the preview dialog opens if no button was pressed. It dismisses through the
     * activity's dismissDialog(), which acts only while valid and resumed, shows a toast, and
     * abandons the preview stored in mPreviewId.
     */
    private Runnable dismissDialog = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
		toast("已默认放弃预告开播");
            MLog.info(this, "removeDismissDialogCall.timeout.mPreviewId=" + mPreviewId);
            CoreFactory.getCore(IMobileLiveCore.class).anchorAbandonPredict(mPreviewId);
        }
    };

	/**
	 * Reports resume with the current user id. Errors are caught and logged so the scheduled task
	 * does not fail.
	 */
	private Runnable mHiidoOnResume = new Runnable() {
		@Override
		public void run() {
			try {
                CoreFactory.getCore(IHiidoStatisticCore.class).onResume((CoreFactory.getCore(IAuthCore.class).getUserId()),BaseActivity.this);
			} catch (Throwable t) {
				MLog.error(this, "[kaede] onResume", t);
			}
        }
    };



	/**
	 * Reports pause for this activity.
	 */
	private Runnable mHiidoOnPause = new Runnable() {
		@Override
		public void run() {
			CoreFactory.getCore(IHiidoStatisticCore.class).onPause(BaseActivity.this);
		}
	};

	/**
	 * Turns the close-system-dialogs broadcast into core notifications. Reason "homekey" sends
	 * onHomePressed, "recentapps" sends onHomeLongPressed, and any other reason sends nothing.
	 * TextUtils.equals tolerates a missing reason extra.
	 */
	public BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					CoreManager.notifyClients(IHomeKeyEventReceiverClient.class, "onHomePressed");
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					CoreManager.notifyClients(IHomeKeyEventReceiverClient.class, "onHomeLongPressed");
				}
			}
		}
	};

	/**
	 * Compares the case with BroadCastCaseType values: clean cache, show a dialog, or reload
	 * channel configuration. For the dialog, title and content default to empty strings when
	 * absent. OK navigates to actionUrl only if one was given, and the dialog is shown only while
	 * the activity is valid.
	 */
	@Override
	public void onBroadCastCase(int broadCastCase, HashMap<String, String> params) {
		if (broadCastCase == BroadCastCaseType.CLEAN_CACHE.intValue()) {
			CoreManager.getCore(ISettingCore.class).cleanCache();
		} else if (broadCastCase == BroadCastCaseType.JOINCHANNEL.intValue()) {
		} else if (broadCastCase == BroadCastCaseType.SHOW_DIALOG.intValue()) {
			String title = "";
			String message = "";
			if (params.containsKey("title")) {
				title = params.get("title");
			}
			if (params.containsKey("content")) {
				message = params.get("content");
			}
			if (checkActivityValid() && getDialogManager() != null) {
				getDialogManager().showTitleMessageOkCancelDialog(title, message, "确定", 0, "取消", 0, false, new DialogManager.OkCancelDialogListener() {
					@Override
					public void onOk() {
						if (params.containsKey("actionUrl")) {
							String actionUrl = params.get("actionUrl");
							NavigationUtils.navTo(BaseActivity.this, actionUrl);
						}
					}

					@Override
					public void onCancel() {
					}
				});
			}
		} else if (broadCastCase == BroadCastCaseType.REQ_CHANNEL_CONFIG.intValue()) {
			// Re-initialises the channel app ids and requests the chat configuration through the
			// no-cache call.
			ChannelAppID.getInstance().initChannelIDs(UriProvider.CHANNEK_APPID);
			ChannelChatConfig.getInstance().reqNoCacheChannelChatConfig(UriProvider.SWITCH_URL);
		} else if (broadCastCase == BroadCastCaseType.JOIN_MOBILECHANNEL.intValue()) {
		}
	}

    /**
     * 观众端弹起主播认证框
     */
    @CoreEvent(coreClientClass = IMicClient.class)
    public void notifyAnchorAuthTurnInfo(final String location, final String title, final String lastTimesTamp,
    		final String photoUrl, final String recentLiveId,final boolean isCreateAndBind, long cid, long subsid, long ctype, boolean success) {
    	// Only a valid, resumed instance shows anything, so screens in the background do not open
    	// the dialog. On success the auth dialog gets all fields; on failure a failure dialog is
    	// shown for the current user and channel.
    	MLog.debug(this, "notifyAnchorAuthTurnInfo isForeground =" + isForeground + " isResume = " + isResume
				+ " ctype = " + ctype + " cid = " + cid + " subsid = " + subsid);
    	if (checkActivityValid() && isResume) {
			if (success) {
				AnchorAuthDialogUtil.getInstance().showAnchorAuthDialog(this,location,title,lastTimesTamp,photoUrl,recentLiveId,isCreateAndBind,cid,subsid, ctype);
			} else {
				AnchorAuthDialogUtil.getInstance().showDialogFailed(this, CoreManager.getAuthCore().getUserId(), cid, subsid);
			}
    	}
    }

    /**
     * 判断用户是否在当前麦序中
     * @param uid
     * @return
     */
    private boolean isOnMicQueue(long uid) {
        // A null or empty queue gives false. Otherwise contains() boxes uid to a Long and compares
        // by equals.
        List<Long> micList = ICoreManager.getChannelLinkCore().getCurrentMicQueue();
        if (micList != null && micList.size() > 0) {
            return micList.contains(uid);
        }
        return false;
    }

	/**
	 * Auto-declines when the device is marked low, with reason "1", or when a multi-road broadcast
	 * is already running, with an empty reason. Otherwise the invite is shown only when this
	 * activity is on top, the user is logged in, the invitee is this user and the invitee is in
	 * the mic queue.
	 */
	@CoreEvent(coreClientClass = ILianMaiClient.class)
	public void onInviteLianMai(final long inviter, final long invitee, final long topcid, final long subcid) {
		MLog.info(this,"onInviteLianMai isphoneLow ="+ CoreManager.getCore(ILianMaiCore.class).isPhoneLow());
		if (CoreManager.getCore(ILianMaiCore.class).isPhoneLow()) {
			//cpu或者内存低 自动拒绝进连麦
			ICoreManager.getCore(ILianMaiCore.class).respondLianMai(ICoreManager.getAuthCore().getUserId(), inviter, invitee, topcid, subcid, 1, "1");
		} else if (CoreManager.getMediaCore().isMultiRoadBroadCast()) {
			//自动拒绝 正在参加连麦
			ICoreManager.getCore(ILianMaiCore.class).respondLianMai(ICoreManager.getAuthCore().getUserId(), inviter, invitee, topcid, subcid, 1, "");
		} else if (isActivityOnTop(this) && isLogined() && (ICoreManager.getAuthCore().getUserId() == invitee) && isOnMicQueue(invitee)) {
			if (mLianMaiDialog == null) {
				mLianMaiDialog = new DialogLinkManager(this);
			}
			// The display name prefers reserve1 and falls back to nickName. An inviter missing
			// from the cache leaves the name empty.
			UserInfo ui = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(inviter);
			String name = "";
			if (ui != null) {
				if (com.garvato.core.utils.StringUtils.isEmptyString(ui.reserve1)) {
					name = ui.nickName;
				} else {
					name = ui.reserve1;
				}
			}
			mLianMaiDialog.showOkCancelDialog(name + "向你发起连麦申请", "接受", "拒绝",false,false, new DialogLinkManager.OkCancelDialogListener() {
				@Override
				public void onCancel() {
					// The conditions are checked again at click time, because login or the queue
					// may have changed while the dialog was open.
					if (isLogined() && (ICoreManager.getAuthCore().getUserId() == invitee) && isOnMicQueue(invitee)) {
						ICoreManager.getCore(ILianMaiCore.class).respondLianMai(ICoreManager.getAuthCore().getUserId(), inviter, invitee, topcid, subcid, 1);
					}
					CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017", "0007");
					ICoreManager.getCore(ILianMaiCore.class).setIsFromClient(false);
				}

				@Override
				public void onOk() {
					if (isLogined() && (ICoreManager.getAuthCore().getUserId() == invitee) && isOnMicQueue(invitee)) {
						// If the camera check fails, the user sees an OK dialog, and pressing OK
						// declines the invite with the same statistics as a refusal.
						if (CoreManager.getCore(IMobileLiveCore.class).checkCameraAuth()) {
							CoreManager.getCore(IMediaCore.class).recordMultiMicchannelIds();
							ICoreManager.getCore(ILianMaiCore.class).respondLianMai(ICoreManager.getAuthCore().getUserId(), inviter, invitee, topcid, subcid, 0);
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017", "0006");
							if (ICoreManager.getCore(ILianMaiCore.class).isFromClient()) {
								CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51029", "0009");
								ICoreManager.getCore(ILianMaiCore.class).setIsFromClient(false);
							}
						} else {
							mLianMaiDialog.showOkDialog(getString(R.string.mobile_live_camera_and_record_open_fail), false, false,new DialogLinkManager.OkDialogListener() {
								@Override
								public void onOk() {
									ICoreManager.getCore(ILianMaiCore.class).respondLianMai(ICoreManager.getAuthCore().getUserId(), inviter, invitee, topcid, subcid, 1);
									CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017", "0007");
									if (ICoreManager.getCore(ILianMaiCore.class).isFromClient()) {
										CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51029", "0009");
										ICoreManager.getCore(ILianMaiCore.class).setIsFromClient(false);
									}
								}
							});
						}
					}
				}
			});
			// Any pending timeout from an earlier invite is removed, so the 15000 ms (15 s) window
			// restarts for this invite.
			if (mLianMaiRunnable != null) {
				getHandler().removeCallbacks(mLianMaiRunnable);
			}
			if (mLianMaiRunnable == null) {
				mLianMaiRunnable = new Runnable() {
					@Override
					public void run() {
						if (mLianMaiDialog != null && mLianMaiDialog.isDialogShowing()) {
							mLianMaiDialog.dismissDialog();
						}
					}
				};
			}
			getHandler().postDelayed(mLianMaiRunnable, 15000);
		}
	}

    /**
     * Closes invite dialogs that no longer apply. The LianMai invite closes when this user is no
     * longer in the queue. The mic invite closes when this user left, or when the recorded inviter
     * uid is non-zero and has left.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> micList, long oldTopUid, long newTopUid, boolean changeTop) {
        long uid = ICoreManager.getAuthCore().getUserId();
        MLog.info(this, "updateCurrentChannelMicQueue "+" uid "+uid+" micList "+micList);
        //如果dialog还显示，但是本人已经不在连麦中，强制退出
        if (isActivityOnTop(this) && isLogined() && mLianMaiDialog != null && mLianMaiDialog.isDialogShowing() && !isOnMicQueue(uid)) {
            mLianMaiDialog.dismissDialog();
        }
        //邀请连连麦
        if (isActivityOnTop(this) && isLogined() && dialogChannelMicMutiInviteLinkManager != null && dialogChannelMicMutiInviteLinkManager.isDialogShowing() && (!isOnMicQueue(uid) || (channelMicMutiInviteMicUid != 0 && !isOnMicQueue(channelMicMutiInviteMicUid)))) {
            dialogChannelMicMutiInviteLinkManager.dismissDialog();
        }
    }

	/**
	 * Closes the open invite when the inviter withdraws it and this user is the invitee.
	 */
	@CoreEvent(coreClientClass = ILianMaiClient.class)
	public void onCancelLianMai(long inviter, long invitee, long topcid, long subcid) {
		if (isActivityOnTop(this) && isLogined() && ICoreManager.getAuthCore().getUserId() == invitee && mLianMaiDialog != null && mLianMaiDialog.isDialogShowing()) {
			mLianMaiDialog.dismissDialog();
		}
	}

	/**
	 * For type 2 it stamps the request with elapsedRealtime as a string, stores the stamp in the
	 * LianMai core, and sends the anchor auth request with that stamp. onGetAnchorAuth later
	 * ignores replies whose stamp differs.
	 */
	@CoreEvent(coreClientClass = ILianMaiClient.class)
	public void onServerRespond(int type, long inviter, long invitee, long topcid, long subcid) {
		MLog.info(this, "onServerRespond type:" + type + ", inviter:" + inviter + ", invitee:" + invitee + ", topcid:" + topcid + ", subcid:" + subcid);
		if (isActivityOnTop(this) && isLogined() && ICoreManager.getAuthCore().getUserId() == invitee) {
			if (2 == type) {
				String lastTimesTamp = String.valueOf(SystemClock.elapsedRealtime());
				CoreManager.getCore(ILianMaiCore.class).setLastAuthTimesTamp(lastTimesTamp);
				CoreFactory.getCore(IMobileLiveCore.class).requestAnchorAuthReq(new LocationInfo(), lastTimesTamp, topcid, subcid, true);
			}
		}
	}

    /**
     * Uid of the mic holder whose invite dialog is open. 0 means none, and
     * updateCurrentChannelMicQueue then skips the inviter check.
     */
    long channelMicMutiInviteMicUid = 0;

    /**
     * 频道内观众自动连麦邀请
     */
    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicMutiInvite(ChannelInfo channelInfo, long micUid) {
        // In LianMai audience mode the invite is accepted at once with no UI, even by an instance
        // that is not resumed. Otherwise a valid, resumed, logged-in instance shows an invite
        // dialog and closes any earlier one first. The label is the top mic's name when the
        // inviter is the top mic and has a name; otherwise it is the default.
        if (isLogined() && CoreFactory.getCore(ILianMaiCore.class).isAudienceLianMai()) {
            //观众端直接响应
            MLog.info(this, "channelMicMutiInvite isAudienceLianMai micUid=" + micUid);
            CoreManager.getCore(IChannelLinkCore.class).sessInviteChorusMicReq(micUid, true);
        } else if (checkActivityValid() && isResume && isLogined() && !CoreFactory.getCore(ILianMaiCore.class).isAudienceLianMai()) {

            MLog.info(this, "channelMicMutiInvite not isAudienceLianMai micUid=" + micUid);

            String topMicStr = "首麦";
            MicTopInfo micTopInfo = CoreFactory.getCore(IChannelMicCore.class).getTopMicInfo();
            if (null != micTopInfo && micTopInfo.uid == micUid) {
                if (BlankUtil.isBlank(micTopInfo.name)) {
                    topMicStr = "首麦";
                } else {
                    topMicStr = micTopInfo.name;
                }
            }
            channelMicMutiInviteMicUid = micUid;
            if (null != dialogChannelMicMutiInviteLinkManager && dialogChannelMicMutiInviteLinkManager.isDialogShowing()) {
                dialogChannelMicMutiInviteLinkManager.dismissDialog();
            }
            dialogChannelMicMutiInviteLinkManager = new DialogLinkManager(this);

            dialogChannelMicMutiInviteLinkManager.showOkCancelDialog(topMicStr + "邀请你同TA一起连麦", "接受", "拒绝", false, false, new DialogLinkManager.OkCancelDialogListener() {
                @Override
                public void onCancel() {
                    channelMicMutiInviteMicUid = 0;
                    // 用户拒绝
                    CoreManager.getCore(IChannelLinkCore.class).sessInviteChorusMicReq(micUid, false);
                }

                @Override
                public void onOk() {
                    channelMicMutiInviteMicUid = 0;
                    CoreManager.getCore(IChannelLinkCore.class).sessInviteChorusMicReq(micUid, true);
                }
            });
        }
    }

    /**
     * Only replies whose lastTimesTamp equals the stamp stored by onServerRespond are handled, so
     * stale replies are ignored. Any non-zero result first cancels the LianMai as invitee. Result
     * 0 opens the multi-mic live screen for the current channel and finishes this screen unless it
     * is MainActivity. Other known codes show their own dialog or toast, and unknown codes show
     * msg, or a generic error toast when msg is empty.
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetAnchorAuth(long result, long cid, String msg, String lastTimesTamp, String programID, int channelType, int continueFlag) {
        if (isActivityOnTop(this) && isLogined()) {
            String mLastTimesTamp = CoreManager.getCore(ILianMaiCore.class).getLastAuthTimesTamp();
            MLog.info(this, "onGetAnchorAuth/result=" + result + " msg =" + msg + " cid=" + cid + " lastTimesTamp=" + lastTimesTamp + " mLastTimesTamp=" + mLastTimesTamp + "  programID=" + programID +" mPreviewId=" + mPreviewId+" continueFlag="+continueFlag);
            if (!TextUtils.isEmpty(mLastTimesTamp) && mLastTimesTamp.equals(lastTimesTamp)) {
                if (result != 0) {
                    CoreManager.getCore(ILianMaiCore.class).cancelLianMaiByInvitee();
                }
                if (result == 0) {
                    NavigationUtils.toMobileLiveMultiMicActivity(getContext(),CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid,CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid,"","",true);
                    if (!(this instanceof MainActivity)) {
                        finish();
                    }
                } else if (result == 2) {
                    getDialogManager().showOkCancelDialog(TextUtils.isEmpty(msg) ? getString(R.string.mobile_live_bind_tip) : msg, getString(R.string.mobile_live_bind_tip_ok), getString(R.string.mobile_live_bind_tip_cancel), true, new DialogManager.OkCancelDialogListener() {

                        @Override
                        public void onOk() {
                            NavigationUtils.toBindPhoneNumberActivity(getContext());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else if (result == 100) {
                    toast("请求超时!");
                } else if (result == 3) {
                    // Codes 3 and 6 both show msg in an OK dialog; only code 3 dismisses through
                    // the shared manager on OK.
                    getDialogManager().showOkDialog(msg,
                            new DialogManager.OkDialogListener() {
                                @Override
                                public void onOk() {
                                    getDialogManager().dismissDialog();
                                }
                            });
                } else if (result == 5) {
                    getDialogLinkManager().showContentMessageOkCancelDialog(msg, "去了解", "知道了", false, false, new DialogLinkManager.OkCancelDialogListener() {
                        @Override
                        public void onOk() {
                            String url = "http://portal.example/star/notice/reviewRule.html";
                            NavigationUtils.toJSSupportedWebView(BaseActivity.this, url);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, false);
                } else if (result == 6) {
                    getDialogManager().showOkDialog(msg,
                            new DialogManager.OkDialogListener() {
                                @Override
                                public void onOk() {

                                }
                            });
                } else if (result == 4) {
                    toast(getString(R.string.mobile_live_get_channle_error));
                } else if (result == 7) {
                    try {
						// A local DialogManager shadows the field, so the listener dismisses this
						// local dialog. Construction and showing are wrapped so failures are only
						// logged.
						DialogManager mDialogManager = new DialogManager(getContext());
						mDialogManager.showOkCancelDialog(getString(R.string.mobile_live_auth_realname_live_forbid), getString(R.string.mobile_live_auth_realname_canle), getResources().getColor(R.color.yylive_gray),
								getString(R.string.mobile_live_auth_realname_ok),  0, false, new DialogManager.OkCancelDialogListener() {
									@Override
									public void onOk() {
										CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51304", "0002");
										mDialogManager.dismissDialog();
									}

									@Override
									public void onCancel() {
										CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51304", "0001");
										mDialogManager.dismissDialog();
										if (isLogined()) {
											NavigationUtils.toRealNameCertificateWebView(BaseActivity.this, CoreManager.getAuthCore().getUserId());
                                        } else {
                                            showLoginDialogWithText(getString(R.string.mobile_live_login_tip));
                                        }
                                    }
                                });
                    } catch (Exception ex) {
                        MLog.error(this, ex);
                    }
                } else if (result == 8) {
                    try {
						DialogManager mDialogManager = new DialogManager(getContext());
						mDialogManager.showOkDialog(getString(R.string.mobile_live_auth_realname_live_forbiding), getString(R.string.mobile_live_auth_realnameing), getResources().getColor(R.color.yylive_gray),
								false, new DialogManager.OkDialogListener() {
									@Override
									public void onOk() {
										CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51304", "0003");
										mDialogManager.dismissDialog();
									}
								});
					} catch (Exception ex) {
						MLog.error(this, ex);
					}
                } else if (TextUtils.isEmpty(msg)) {
                    toast(R.string.mobile_live_get_channle_error);
                } else {
                    getDialogManager().showOkDialog(msg,
                            new DialogManager.OkDialogListener() {
                                @Override
                                public void onOk() {
                                    getDialogManager().dismissDialog();
                                }
                            });
                }
            }
        }
    }
}
