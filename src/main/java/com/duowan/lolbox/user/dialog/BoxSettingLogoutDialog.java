/*
 * Shows a settings dialog sized to 80% of the screen width with two rows, one for logging out and
 * one for exiting, and each row forwards to an OnLogoutCallBack.
 */
package com.duowan.lolbox.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.duowan.lolbox.R;

/**
 *设置页 --退出登录的对话框
 *
 */
public class BoxSettingLogoutDialog extends Dialog implements OnClickListener{
	private View logoutBtn, exitBtn;
	
	private OnLogoutCallBack mOnLogoutCallBack;
	
	public BoxSettingLogoutDialog(Context context) {
		super(context, R.style.lolbox_dialog);
		// 获取弹出窗的布局
		setContentView(R.layout.box_setting_logout_dialog);
		
		WindowManager m = getWindow().getWindowManager();  
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值  
        // The width is truncated to an int, e.g. a 1080 px wide display gives 864 px, and
        // setAttributes then applies the changed width to the window.
        p.width = (int) (d.getWidth() * 0.8);  //宽度设置为屏幕的0.8  
        getWindow().setAttributes(p);
        
        logoutBtn = findViewById(R.id.logout_rl);
        exitBtn = findViewById(R.id.exit_rl);
        
        logoutBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == logoutBtn) {
			if(mOnLogoutCallBack != null) {
				mOnLogoutCallBack.onLogout();
			}
		}else if(v == exitBtn) {
			if(mOnLogoutCallBack != null) {
				mOnLogoutCallBack.onExit();
			}
		}
		// Both rows close the dialog after the callback, and they still close it when no callback
		// has been set.
		dismiss();
	}
	
	public void setonLogoutCallBack(OnLogoutCallBack onLogoutCallBack) {
		this.mOnLogoutCallBack = onLogoutCallBack;
	}
	
	/**
	 * 在登陆注销页面的Dialog中使用的回调函数
	 * 
	 */
	public interface OnLogoutCallBack {
		/** 注销操作 */
		void onLogout();
		/** 退出程序 */
		void onExit();
	}

}
