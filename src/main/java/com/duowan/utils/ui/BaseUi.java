/*
 * Shows alert, confirm and prompt dialogs, a single loading dialog and toast tips for one context,
 * and throttles rapid clicks. Most dialog overloads funnel into the full-argument showDialog and
 * showConfirm. These fall back to string resources for a null title or button name, and report a
 * cancel by back or outside touch as BUTTON_NEGATIVE. When the context is not an Activity, they
 * show the dialog as a system-alert window. The loading dialog and its timeout timer are kept in
 * fields, so hideLoading can dismiss both together.
 */
package com.duowan.utils.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.utils.GlobalData;
import com.duowan.utils.OnSuccessListener;
import com.duowan.utils.SystemUtils;
import com.duowan.yb.plugin.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/*
 *  提供各种UI功能，比如：弹框，Loading，Toast等
 */
public class BaseUi 
{
	/**
	 * Timeout timer of the current timed loading dialog; replaced by each timed showLoading and
	 * cancelled by hideLoading and destroy.
	 */
	public Timer mTimer;
	/**
	 * Loading dialog, non-null from showLoading until hideLoading; isLoading reports exactly this.
	 */
	public Dialog mDialog 	= null;
	/**
	 * Created on the first tip and reused afterwards, so a new tip replaces the text and icon of
	 * the previous one.
	 */
	public Toast m_toast 	= null;
	public Context mContext ;
	/**
	 * Set only when the constructor receives an Activity, and otherwise null; showLoading builds
	 * its dialog on it.
	 */
	public Activity m_ac ;
	
	/**
	 * Time of the last accepted click; static, so every instance shares one throttle.
	 */
	private static long clickTime = 0;
	
	public static BaseUi m_obj = null;
	
	/**
	 * Rebuilds the shared instance when ac is non-null and differs from the stored Activity.
	 * Because only the Activity is compared, a non-Activity context creates a new instance on
	 * every call. A null ac returns the current instance, which is null before the first creation.
	 */
	public static BaseUi getInstance(Context ac)
	{
		Activity oldAc = m_obj != null ? m_obj.m_ac : null;
		if ( ac != null && ac != oldAc)
		{
			m_obj = new BaseUi(ac);
		}
		return m_obj;
	}
		
	public BaseUi(Context ac)
	{
		if( ac instanceof Activity) {
			m_ac = (Activity)ac;
		}
		mContext = ac;
	}
	
	/**
	 * The two-argument Builder constructor with a theme exists from API 11, so older systems use
	 * the plain constructor.
	 */
	@SuppressLint("NewApi")
	private android.app.AlertDialog.Builder getBuilder() {
		android.app.AlertDialog.Builder builder;
		if ( Build.VERSION.SDK_INT > 10) {
			builder = new AlertDialog.Builder( mContext, AlertDialog.THEME_HOLO_LIGHT );
		}else {
			builder = new AlertDialog.Builder(mContext);
		}
		return builder;
	}
	
	/** 弹框提示
	 *  content: 弹框内容
	 */
	public void showDialog(String content) {
		showDialog(null, content);
	}
	
	/** 弹框提示
	 *  title: 标题，为空则显示默认标题
	 *  content: 弹框内容
	 */
	public void showDialog(String title, String content) {
		showDialog(title, content, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}
	
	/** 弹框提示
	 *  title: 标题，为空则显示默认标题
	 *  listener: 按钮onClick事件响应方法，为空则没有弹框按钮。注意：点击屏幕任意区域关闭弹框时，会执行本方法，并传入 OnClickListener.BUTTON_NEGATIVE
	 */
	public void showDialog(String title, String content, DialogInterface.OnClickListener listener) {
		showDialog( title, content, GlobalData.app.getString(R.string.duowan_sdk_ensure), listener);
	}
	
	public void showDialog(String title, String content,  String okButtonName, DialogInterface.OnClickListener listener) {
		showDialog(title, content, okButtonName, listener, true );
	}
	
	public void showDialog(final String title, final String content,  final String okButtonName, final DialogInterface.OnClickListener listener, boolean isCancelable) {
		android.app.AlertDialog.Builder builder  = getBuilder();
		String defaultTitle = GlobalData.app.getString(R.string.duowan_sdk_default_tip_title);
		builder.setTitle( title == null ? defaultTitle : title);
		builder.setMessage(content);
		builder.setCancelable(isCancelable);
		String defaultOkButtonName = GlobalData.app.getResources().getString(R.string.duowan_sdk_ensure);
        // Without a listener the dialog has no button and closes only by cancelling, and only if
        // it is cancelable.
        if (listener != null)
        {
        	builder.setPositiveButton(okButtonName == null ? defaultOkButtonName : okButtonName, listener);
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
        	public void onCancel(DialogInterface dialog)
    		{
        		if(listener != null) {
        			listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        		}
    		}
        });
        // Without an Activity there is no window token, so the dialog is given the system-alert
        // window type to be shown at all.
        if ( !(mContext instanceof Activity) ){
        	Dialog dialog = builder.create();
        	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        	dialog.show();
        	return;
        } else {
        	Activity activity = (Activity) mContext;
            // A finishing activity's window is going away, so the dialog is skipped rather than
            // attached to it.
            if (activity == null || activity.isFinishing())
            {
                SystemUtils.d("Activity has been finished, stop showDialog.");
                return;
            }
        }
        
		builder.show();
	}
	
	/** 弹框提示： 主要用于确认操作，取消操作等。
	 *  content: 弹框内容
	 *  listener: 按钮onClick事件响应方法。注意：点击屏幕任意区域关闭弹框时，会执行本方法，并传入 OnClickListener.BUTTON_NEGATIVE
	 */
	public void showConfirm( String content,  DialogInterface.OnClickListener listener) {
		showConfirm(null, content, listener);
	}
	
	/** 弹框提示： 主要用于确认操作，取消操作等。
	 *  title: 标题，为空则显示默认标题
	 *  content: 弹框内容
	 *  listener: 按钮onClick事件响应方法。注意：点击屏幕任意区域关闭弹框时，会执行本方法，并传入 OnClickListener.BUTTON_NEGATIVE
	 */
	public void showConfirm(String title, String content, DialogInterface.OnClickListener listener) {
		showConfirm(title, content, null, null, listener);
	}
	
	/** 弹框提示： 主要用于确认操作，取消操作等。
	 *  title: 标题，为空则显示默认标题
	 *  content: 弹框内容
	 *  okButtonName: 第一按钮(ok)的名称，为空则显示默认名称
	 *  cancelButtonName: 第二按钮(cancel)的名称，为空则显示默认名称
	 *  listener: 按钮onClick事件响应方法。注意：点击屏幕任意区域关闭弹框时，会执行本方法，并传入 OnClickListener.BUTTON_NEGATIVE
	 */
	public void showConfirm(String title, String content, String okButtonName, String cancelButtonName, DialogInterface.OnClickListener listener) {
		showConfirm(title, content, okButtonName, cancelButtonName, listener, true);
	}
	
	/**
	 * Both buttons share one listener, which tells them apart by the which argument:
	 * BUTTON_POSITIVE or BUTTON_NEGATIVE, the latter also sent on cancel.
	 */
	public void showConfirm(String title, String content, String okButtonName, String cancelButtonName, final DialogInterface.OnClickListener listener, boolean isCancelable) {
		
		android.app.AlertDialog.Builder builder  = getBuilder();
		
		String defaultTitle = GlobalData.app.getResources().getString(R.string.duowan_sdk_default_tip_title);
		builder.setTitle( title == null ? defaultTitle : title);
		builder.setMessage(content);
		String defauleOkname = GlobalData.app.getResources().getString(R.string.duowan_sdk_ensure);
		String defauleCancelname = GlobalData.app.getResources().getString(R.string.duowan_sdk_cancel);
        builder.setPositiveButton(okButtonName == null ? defauleOkname : okButtonName, listener);
        builder.setNegativeButton(cancelButtonName  == null ? defauleCancelname : cancelButtonName, listener);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
        	public void onCancel(DialogInterface dialog)
    		{
        		if(listener != null) {
        			listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        		}
    		}
        });
        
        if ( !(mContext instanceof Activity) ){
        	Dialog dialog = builder.create();
        	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        	// The dialog is already created here, so cancelability is set on it directly; the
        	// Activity path sets it on the builder before showing.
        	dialog.setCancelable(isCancelable);
        	dialog.show();
        	return;
        } else {
        	Activity activity = (Activity) mContext;
            if (activity == null || activity.isFinishing())
            {
                SystemUtils.d("Activity has been finished, stop showDialog.");
                return;
            }
        }
        builder.setCancelable(isCancelable);
        builder.show();
	}
	
	/**
	 * 弹出式输入框相关参数与默认值
	 * inputType 输入框类型
	 * title 标题
	 * confirmText 确认按钮内容
	 * cancelText 取消按钮内容
	 * hint 输入框提示信息，默认空
	 */
	public void prompt(PromptInfo p, final OnSuccessListener listener, DialogInterface.OnClickListener cancelListener)
	{
		android.app.AlertDialog.Builder builder  = getBuilder();
		final EditText editText = new EditText(mContext);
		editText.setInputType(p.inputType);
		editText.setHint(p.hint);
		builder.setTitle(p.title);
		builder.setPositiveButton(p.confirmText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String content = editText.getEditableText().toString();
				listener.onSuccess(content);
			}
		});
		builder.setNegativeButton(p.cancelText, cancelListener);
		LinearLayout layout = new LinearLayout(mContext);
		layout.addView(editText, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layout.setPadding(20, 30, 20, 30);
		builder.setView(layout);
		builder.show();
	}
	
	public boolean isLoading() {
		return mDialog != null;
	}
	public void showLoading() {
		showLoading( "");
	}
	@SuppressLint("InlinedApi")
	public void showLoading(String message) {
		showLoading(message, true, null);
	}
	/**
	 * Reuses the one loading dialog and only updates its message, so repeated calls show a single
	 * dialog. An empty or null message becomes the default loading text.
	 */
	@SuppressLint("InlinedApi")
	public void showLoading(String message, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
		if ( m_ac.isFinishing() ) {
			return;
		}
		if ( TextUtils.isEmpty(message) ) {
			message = GlobalData.app.getResources().getString(R.string.duowan_sdk_isloadnig);
		}
		if (mDialog == null) {
			mDialog = new Dialog(m_ac, R.style.duowan_dialog);
			mDialog.setContentView(R.layout.duowan_sdk_loading);
		}
		((TextView) mDialog.findViewById(R.id.msg)).setText(message);
		mDialog.setCancelable(isCancelable);
		// A null cancelListener leaves any listener from an earlier call attached to a reused
		// dialog.
		if (cancelListener != null)
			mDialog.setOnCancelListener(cancelListener);

		mDialog.setCanceledOnTouchOutside(isCancelable);
		mDialog.show();
	}

	public void showLoading(String message, int timeoutMillis) {
		showLoading( message, timeoutMillis, true);
	}
	
	/**
	 * Cancelling the earlier timer first means only the latest timeout applies. For example, calls
	 * with 5000 and then 2000 close the dialog 2000 ms after the second call.
	 */
	public void showLoading(String message, int timeoutMillis, boolean isCancelable) {
		showLoading( message, isCancelable, null);
		if( mTimer != null ) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {	
			@Override
			public void run() {
				hideLoading();
			}
		}, timeoutMillis);
	}
	
	/**
	 * Clearing mDialog makes the next showLoading build a fresh dialog; when nothing is showing,
	 * the call does nothing.
	 */
	public void hideLoading() {
		if ( mDialog != null ) {
			mDialog.dismiss();
			mDialog = null;
		}
		if( mTimer != null ) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * Posting to the main looper lets tips be requested from any thread; an empty or null msg
	 * shows nothing.
	 */
	public void showCustomTip( final String msg, final int duration, final int iconId) {
		if ( TextUtils.isEmpty(msg) )
			return;
		Handler handler=new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
	        public void run() {
	        	if ( m_toast == null ) {
	        		m_toast = Toast.makeText(mContext, msg, duration);
	        	}
	    		m_toast.setDuration(duration);
	    		// Relies on the default toast view being a LinearLayout whose first child is the
	    		// TextView.
	    		LinearLayout layout = (LinearLayout)m_toast.getView();
	    		TextView txt = (TextView) layout.getChildAt(0);
	    		// A positive iconId draws that icon left of the text with 12 px padding; otherwise
	    		// any icon left by an earlier tip is cleared.
	    		if ( iconId>0 ) {
	    			Drawable img = mContext.getResources().getDrawable(iconId);
	    			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
	    			txt.setCompoundDrawablePadding(12);
	    			txt.setCompoundDrawables(img, null, null, null);
	    		} else {
	    			txt.setCompoundDrawables(null, null, null, null);
	    		}
	    		txt.setText(msg);
	    		m_toast.show();
	        }
	     });
	}
	
	public void showErrorTip(String msg) {
		showErrorTip( msg, 1000);
	}
	
	public void showErrorTip( String msg, int duration) {
		showCustomTip( msg, duration, R.drawable.duowan_sdk_icon_errortip );
	}
	
	public void showTip(String msg) {
		showTip( msg, 1000);
	}
	
	public void showTip( String msg, int duration) {
		showCustomTip( msg, duration, 0 );
	}
	
	
	public static boolean isTooFast() {
		return isTooFast( 200 );
	}
	/**
	 * Rejected clicks do not move clickTime, so the window counts from the last accepted click.
	 * With limit 200 and an accepted click at 1000 ms, a call at 1150 gives span 150 and returns
	 * true. A call at 1250 gives span 250, returns false and stores 1250.
	 */
	public static boolean isTooFast(int limitmillis) {
		long now = new Date().getTime();
		long span = now - clickTime;
		boolean result = false;
		if ( span < limitmillis ) {
			result = true;
			SystemUtils.d("click too fast. span:" + span );
		} else {
			clickTime = now;
		}
		
		return result;
	}
	
	/**
	 * Stops only the timeout timer; a showing loading dialog is left as it is.
	 */
	public void destroy()
	{
		if(mTimer != null )
		{
			mTimer.cancel();
			mTimer = null;
		}
	}
}
