/*
 * Shows a registration dialog from a layout holding send and cancel buttons; only the cancel
 * button has this dialog as its click listener.
 */
package com.duowan.lolbox.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.duowan.lolbox.R;

/** 注册对话框 **/
public class BoxRegistDialog extends Dialog  implements OnClickListener{
	private Button send_btn = null;

	private Button cancel_btn = null;
	
	public BoxRegistDialog(Context context) {
		super(context, R.style.lolbox_dialog);
		// 获取弹出窗的布局
		setContentView(R.layout.box_regist_dialog);
		send_btn = (Button) findViewById(R.id.send_btn);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		
		cancel_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored here.
		if (v == cancel_btn) {
			dismiss();
		}
	}
}
