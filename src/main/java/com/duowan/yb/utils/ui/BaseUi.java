/*
 * Wraps a Context to show alert dialogs, two-button confirm panels, a text prompt, one reusable
 * loading dialog and toast tips, and it also provides a process-wide check for clicks that come
 * too fast. The showDialog, showConfirm, showLoading and tip overloads fill in default strings
 * from app resources and hand off to one full variant. For a non-Activity context a dialog is
 * shown as a system alert window, while for an activity nothing is shown once it is finishing. The
 * loading dialog and its optional auto-hide timer live in fields until hideLoading or destroy
 * clears them.
 */
package com.duowan.yb.utils.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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

import com.duowan.yb.plugin.R;
import com.duowan.yb.utils.GlobalData;
import com.duowan.yb.utils.OnSuccessListener;
import com.duowan.yb.utils.SystemUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 向用户提供交互响应
 */
public class BaseUi {
	/**
	 * Loading dialog, non-null from showLoading until hideLoading; isLoading reports exactly this.
	 */
	public  Dialog mDialog = null;
	/**
	 * Created once on the main thread and reused, so a new tip replaces the text of the previous
	 * one.
	 */
	public  Toast m_toast = null;
	public static BaseUi m_obj = null;
	public Context mContext;
	/**
	 * Only set when the context is an Activity, otherwise null; showLoading reads it.
	 */
	public Activity m_ac;
	/**
	 * Auto-hide timer for the timed showLoading variant.
	 */
	public Timer mTimer;
	/**
	 * Time in ms of the last click that isTooFast accepted, shared by all callers.
	 */
	private static long clickTime = 0;
	
	public BaseUi(Context context){
		if(context instanceof Activity){
			m_ac = (Activity) context;
		}
		mContext = context;
	}
	
	public static BaseUi getInstance(Context context){
		// Compares against the held activity, not mContext: an instance built from a non-Activity
		// context has m_ac null, so any non-null context replaces it. A null context returns the
		// current instance, which is null before the first creation.
		Context pre_context = (m_obj == null) ? null : m_obj.m_ac;
		if(context == null || context == pre_context){
			
		}else{
			m_obj  = new BaseUi(context);
		}	
		return m_obj;
	}
	
	
	@SuppressLint("NewApi")
	private Builder getBuilder(){
		Builder builder = null;
		// API levels above 10 use the Holo light theme; older levels use the default theme.
		if(Build.VERSION.SDK_INT > 10){
			builder = new  Builder(mContext,AlertDialog.THEME_HOLO_LIGHT);
		}else{
			builder = new Builder(mContext);
		}
		return builder;
	}
	
	public void showDialog(String text){
		showDialog(null,text);
	}
	
	public void showDialog(String title,String text){
		showDialog(title,text,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
	}
	
	public void showDialog(String title,String text,DialogInterface.OnClickListener listener){
		showDialog(title,text,GlobalData.app.getString(R.string.duowan_sdk_ensure),listener);
	}

	public void showDialog(String title,String text,
			String confirm,DialogInterface.OnClickListener listener){
		showDialog(title,text,confirm,listener,true);
	}
	
	public void showDialog(String title,String text,
			String confirm,final DialogInterface.OnClickListener listener,boolean canCancel){
		Builder builder = getBuilder();
		String defaultTitle = GlobalData.app.getString(R.string.duowan_sdk_default_tip_title);
		builder.setTitle(title == null ? defaultTitle : title);
		builder.setMessage(text);
		builder.setCancelable(canCancel);
		String ensure = GlobalData.app.getResources().getString(R.string.duowan_sdk_ensure);
		// With a null listener no button is added, so the dialog can only be cancelled, and only
		// when canCancel is true.
		if(listener != null)
			builder.setPositiveButton(confirm == null ? ensure : confirm, listener);
		
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling by the back key or an outside touch reaches the listener as
				// BUTTON_NEGATIVE.
				if(listener != null)
					listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		
		if(!(mContext instanceof Activity)){
			// 非 Activity 的 Context 时设为系统级弹窗
			AlertDialog dialog = builder.create();
			// The type is set on this dialog instance, which is then shown directly.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
			return;
		}else{
			Activity ac = (Activity) mContext;
			// A finishing activity cannot host the dialog window, so the method returns without
			// showing anything.
			if (ac != null && !ac.isFinishing()) {
			} else {
				SystemUtils.d("Activity has been finished, stop showDialog.");
				return;
			}
		}
		builder.show();
	}
	
	/*
	 * 确认面板
	 */
	public void showConfirm(String text,final DialogInterface.OnClickListener listener){
		showConfirm(null,text,listener);
	}
	
	public void showConfirm(String title,String content,
			final DialogInterface.OnClickListener listener){
		showConfirm(title,content,null,null,listener);
	}
	
	public void showConfirm(String title,String content,
			String confirm,String cancel,final DialogInterface.OnClickListener listener){
		showConfirm(title,content,confirm,cancel,listener,true);
	}
	
	public void showConfirm(String title,String content,
			String confirm,String cancel,final DialogInterface.OnClickListener listener,boolean canCancel){
		Builder builder = getBuilder();
		String defaultTitle = GlobalData.app.getResources().getString(R.string.duowan_sdk_default_tip_title);
		builder.setTitle(title == null ? defaultTitle : title);//给提示标题填充默认值
		builder.setMessage(content);	
		String ensure = GlobalData.app.getResources().getString(R.string.duowan_sdk_ensure);
		String defaultCancel = GlobalData.app.getResources().getString(R.string.duowan_sdk_cancel);
		// Both buttons share one listener, which tells them apart by its which argument
		// (BUTTON_POSITIVE or BUTTON_NEGATIVE). Cancelling is reported the same way as pressing
		// the cancel button.
		builder.setPositiveButton(confirm == null ? ensure : confirm, listener);
		builder.setNegativeButton( cancel == null ? defaultCancel : cancel, listener);
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		if(!(mContext instanceof Activity)){
			AlertDialog dialog = builder.create();
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// The cancel flag is set on the created dialog here, because the builder has already
			// produced it.
			dialog.setCancelable(canCancel);
			dialog.show();
			return;
		}else{
			Activity ac = (Activity) mContext;	
			if (ac != null && !ac.isFinishing()) {
			} else {
				SystemUtils.d("Activity has been finished, stop showDialog.");
				return;
			}
		}
		builder.setCancelable(canCancel);
		builder.show();
	}
	
	/**
	 * Puts an EditText in a padded layout. Confirm passes the typed text to listener.onSuccess,
	 * and the cancel button calls cancelListener directly.
	 */
	public void prompt(PromptInfo info, final OnSuccessListener listener, DialogInterface.OnClickListener cancelListener){
		Builder builder = getBuilder();
		final EditText text = new EditText(mContext);
		text.setInputType(info.inputType);
		text.setHint(info.hint);
		builder.setTitle(info.title);
		builder.setPositiveButton(info.confirmText,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String content = text.getEditableText().toString();
				listener.onSuccess(content);
			}
		});
		builder.setNegativeButton(info.cancelText,cancelListener);
		LinearLayout layout = new LinearLayout(mContext);
		layout.addView(text, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Padding is given in raw pixels: 20 at the sides and 30 at the top and bottom.
		layout.setPadding(20, 30, 20, 30);
		builder.setView(layout);
		builder.show();
	}
	
	
	/*
	 * 等待提示接口
	 */
	public boolean isLoading(){
		return mDialog != null;
	}
	
	public void showLoading() {
		showLoading("");
	}
	
	@SuppressLint("InlinedApi")
	public void showLoading(String text) {
		showLoading(text,true,null);
	}
	
	@SuppressLint("InlinedApi")
	public void showLoading(String text,boolean canCancel,DialogInterface.OnCancelListener listener){
		// An activity that is finishing gets no loading dialog.
		if (m_ac.isFinishing())
			return;
		if (TextUtils.isEmpty(text))
			text = GlobalData.app.getResources().getString(R.string.duowan_sdk_isloadnig);
		// The dialog is built once and reused, so later calls only change the text, the cancel
		// flags and the listener. A null listener keeps whatever listener an earlier call set.
		if (mDialog == null){
			mDialog = new Dialog(m_ac,R.style.duowan_dialog);
			mDialog.setContentView(R.layout.duowan_sdk_loading);
		}
		
		TextView msg = (TextView) mDialog.findViewById(R.id.msg);
		msg.setText(text);
		mDialog.setCancelable(canCancel);
		if(listener != null)
			mDialog.setOnCancelListener(listener);
		// canCancel controls both the back key and outside touches.
		mDialog.setCanceledOnTouchOutside(canCancel);
		mDialog.show();
		
	}
	
	
	/**
	 * 显示可取消的等待框，timeout 参数不起作用
	 */
	public void showLoading(String text,int timeout){
		showLoading(text, true, null);
	}
	
	/**
	 * 显示等待框，timeout 毫秒后自动关闭
	 */
	public void showLoading(String text,int timeout, boolean canCancel){
		// An earlier timer is cancelled, so only the latest timeout hides the dialog. The
		// TimerTask calls hideLoading on the timer's own thread, not the main thread.
		showLoading(text, canCancel, null);
		if(mTimer != null){
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				hideLoading();
			}
		}, timeout);
	}
	
	
	
	public void hideLoading(){
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		// Hiding by hand also stops any pending auto-hide.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/*
	 * 提示接口
	 */
	public void showCustomTip(final String msg, final int timeout,final int resId) {
		// A null or empty message shows nothing.
		if (TextUtils.isEmpty(msg)) {return;}

		// Posting to the main looper lets tips be requested from any thread.
		Handler handler = new  Handler(Looper.getMainLooper());
		handler.post(new Runnable(){
			@Override
			public void run() {
				if(m_toast == null){
					m_toast = Toast.makeText(mContext, msg, timeout);
				}
				m_toast.setDuration(timeout);
				
				// This expects the toast's default view to be a LinearLayout whose first child is
				// the message TextView.
				LinearLayout toastview = (LinearLayout) m_toast.getView();
				TextView messageTextView = (TextView) toastview.getChildAt(0);
				// A positive resId puts that drawable to the left of the text at its minimum size,
				// with 12 px spacing. Otherwise the icon is cleared, which matters because the
				// toast and any earlier icon are reused.
				if(resId > 0){
					Drawable d = mContext.getResources().getDrawable(resId);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					messageTextView.setCompoundDrawablePadding(12);
					messageTextView.setCompoundDrawables(d, null, null, null);
				}else{
					messageTextView.setCompoundDrawables(null, null, null, null);
				}
				messageTextView.setText(msg);
				m_toast.show();
			}	
		});
	}

	
	public void showErrorTip(String msg) {
		showErrorTip(msg,1000);
	}
	
	public void showErrorTip(String msg,int timeout) {
		showCustomTip(msg, timeout,R.drawable.duowan_sdk_icon_errortip);
	}
	
	public void showTip(String msg){
		showTip(msg, 1000);
	}
	
	public void showTip(String msg,int timeout){
		showCustomTip(msg, timeout, 0);
	}
	
	/**
	 * 判断用户是否点击过快
	 */
	public static boolean isTooFast() {
		return isTooFast(200);
	}
	
	/**
	 * Example with span 200: if the last accepted click was at 900 ms, a click at 1000 ms returns
	 * true and leaves clickTime at 900. Each gap is therefore measured from the last accepted
	 * click, not from the last attempt.
	 */
	public static boolean isTooFast(int span) {
		Date date = new Date();
		long _clickTime = date.getTime();
		long realSpan = _clickTime - clickTime;
		if (realSpan < span) {
			SystemUtils.d("click too fast. span:" + realSpan);
			return true;
		}
		clickTime = _clickTime;
		return false;
	}
	
	public void destroy() {
		// Only the timer is released here; the dialog and the toast are left as they are.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}

}
