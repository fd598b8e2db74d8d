/*
 * Alert dialog with a title, a message area and up to three buttons; the message area holds plain
 * text, HTML or a custom view. Its width is 80% of the display, or 50% when it is built from an
 * Activity in landscape. A click on any button calls that button's listener with this dialog and
 * the constructor's id, then dismisses the dialog. Changing a button's visibility reassigns
 * single, left, center or right backgrounds among the buttons still visible. show, dismiss and
 * cancel do nothing while the owning Activity is finishing.
 */
package com.duowan.lolbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;

@Deprecated
public class LolBoxDialog extends Dialog implements android.view.View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = LolBoxDialog.class.getSimpleName();
	/**
	 * Each listener stays null until a setter supplies one; a button with no listener still
	 * dismisses the dialog when clicked.
	 */
	private OnClickListener onPositiveClickListener, onNegativeClickListener, onNeutralClickListener;
	private TextView msgTv, titleTv;
	private Button positiveBtn, negativeBtn, neutralBtn;
	/**
	 * Passed unchanged as the which argument of every listener call.
	 */
	private int id;
	private View divider;
	private LinearLayout msgLayout;
	private Context mContext;
	/**
	 * Read only while sizing the window in the constructor. It stays false for non-Activity
	 * contexts, which therefore always get the 80% width.
	 */
	private boolean isOrientationLandscape = false;
	
	public LolBoxDialog(Context context, int id) {
		super(context, R.style.lolbox_dialog);
		this.mContext = context;
		this.id = id;
		setContentView(R.layout.lolbox_alert_dialog_layout);
		
		// Orientation is read once here, and nothing in this class resizes the dialog afterwards.
		if(context instanceof Activity){          
		     if(((Activity) context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){            
		    	 isOrientationLandscape = true;
		    } 
		     else if(((Activity) context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){            
		    	 isOrientationLandscape = false; 
		    }  
		} 

		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();

		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The cast truncates: a 1080 px portrait display gives 864, and a 1920 px landscape
		// display gives 960.
		p.width = (int) (d.getWidth() * 0.8);
		if (isOrientationLandscape) {
			p.width = (int) (d.getWidth() * 0.5);
		}

		// Writes the adjusted width back to the window.
		getWindow().setAttributes(p);

		msgTv = (TextView) findViewById(R.id.box_alert_dialog_message_tv);
		titleTv = (TextView) findViewById(R.id.box_alert_dialog_title_tv);

		divider = findViewById(R.id.box_alert_dialog_divider);

		msgLayout = (LinearLayout) findViewById(R.id.box_alert_dialog_content_layout);

		neutralBtn = (Button) findViewById(R.id.box_alert_dialog_neutral_btn);
		positiveBtn = (Button) findViewById(R.id.box_alert_dialog_ok_btn);
		negativeBtn = (Button) findViewById(R.id.box_alert_dialog_cannel_btn);
		positiveBtn.setOnClickListener(this);
		neutralBtn.setOnClickListener(this);
		negativeBtn.setOnClickListener(this);
		// Makes links inside the message clickable, which matters for text set through
		// setHtmlMessage.
		msgTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setMessage(String msg) {
		msgTv.setText(msg);
	}
	/**
	 * A null message is ignored, and the previous text stays.
	 */
	public void setHtmlMessage(String msg) {
		if (msg != null) {
			msgTv.setText(Html.fromHtml(msg));
		}
	}

	public void setMessage(int msgId) {
		msgTv.setText(getContext().getString(msgId));
	}

	@Override
	public void onClick(View v) {
		if (v == positiveBtn) {
			if (onPositiveClickListener != null) {
				this.onPositiveClickListener.onClick(this, id);
			}
		} else if (v == neutralBtn) {
			if (onNeutralClickListener != null) {
				this.onNeutralClickListener.onClick(this, id);
			}
		} else if (v == negativeBtn) {
			if (onNegativeClickListener != null) {
				this.onNegativeClickListener.onClick(this, id);
			}
		}
		dismiss();
	}

	/**
	 * Keeps the current label and replaces only the listener.
	 */
	public void setPositiveButton(
			OnClickListener onPositiveClickListener) {
		this.onPositiveClickListener = onPositiveClickListener;
	}

	public void setPositiveButton(String text,
			OnClickListener onPositiveClickListener) {
		positiveBtn.setText(text);
		this.onPositiveClickListener = onPositiveClickListener;
	}

	/**
	 * The background set here is overwritten if a visibility setter later triggers setBtnBg.
	 */
	public void setPositiveButton(String text, int drawbleId,
			OnClickListener onPositiveClickListener) {

		positiveBtn.setText(text);

		positiveBtn.setBackgroundResource(drawbleId);
		this.onPositiveClickListener = onPositiveClickListener;
	}

	
	public void setNegativeButton(
			OnClickListener onNegativeClickListener) {
		this.onNegativeClickListener = onNegativeClickListener;
	}
	
	/**
	 * Null or empty text hides the button and leaves any earlier listener in place. This path does
	 * not call setBtnBg, so the other buttons keep their backgrounds.
	 */
	public void setNegativeButton(String text,
			OnClickListener onNegativeClickListener) {
		if (TextUtils.isEmpty(text)) {
			negativeBtn.setVisibility(View.GONE);
		} else {
			negativeBtn.setVisibility(View.VISIBLE);
			negativeBtn.setText(text);
			this.onNegativeClickListener = onNegativeClickListener;
		}
	}

	public void setNegativeButton(String text, int drawbleId,
			OnClickListener onNegativeClickListener) {
		negativeBtn.setText(text);
		negativeBtn.setBackgroundResource(drawbleId);
		this.onNegativeClickListener = onNegativeClickListener;
	}

	public void setNeutralButton(int textId,
			OnClickListener onNeutralClickListener) {

		neutralBtn.setText(mContext.getResources().getString(textId));
		this.onNeutralClickListener = onNeutralClickListener;
	}

	public void setNeutralButton(int textId, int drawbleId,
			OnClickListener onNeutralClickListener) {

		neutralBtn.setText(mContext.getResources().getString(textId));
		neutralBtn.setBackgroundResource(drawbleId);
		this.onNeutralClickListener = onNeutralClickListener;
	}

	public void setNeutralButton(CharSequence text,
			OnClickListener onNeutralClickListener) {
		neutralBtn.setText(text);
		this.onNeutralClickListener = onNeutralClickListener;
	}

	public void setPositiveButtonVisiable(boolean visiable) {
		positiveBtn.setVisibility(visiable ? View.VISIBLE : View.GONE);
		setBtnBg();
	}

	/**
	 * Collects the visible buttons from left to right in the order negative, neutral, positive,
	 * then styles them by count. For example, with neutral hidden the count is 2, so negative gets
	 * the left background and positive the right. With no visible buttons nothing changes.
	 */
	private void setBtnBg() {
		Integer count = 0;
		Button[] btns = new Button[3];
		count += setBtnBg2(negativeBtn, btns);
		count += setBtnBg2(neutralBtn, btns);
		count += setBtnBg2(positiveBtn, btns);
		
		if (count == 1) {
			btns[0].setBackgroundResource(R.drawable.box_dialog_bottom_btn_bg_selector);
		} else if (count == 2) {
			btns[0].setBackgroundResource(R.drawable.box_dialog_left_btn_bg_selector);
			btns[1].setBackgroundResource(R.drawable.box_dialog_right_btn_bg_selector);
		} else if (count == 3) {
			btns[0].setBackgroundResource(R.drawable.box_dialog_left_btn_bg_selector);
			btns[1].setBackgroundResource(R.drawable.box_dialog_center_btn_bg_selector);
			btns[2].setBackgroundResource(R.drawable.box_dialog_right_btn_bg_selector);
		}
	}
	
	/**
	 * Puts a visible button into the first empty slot of btns and returns 1 so the caller can
	 * count it. A hidden button returns 0 and leaves btns untouched.
	 */
	private int setBtnBg2(Button btn, Button[] btns) {
		if (btn.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < 3; i++) {
				if (btns[i] == null) {
					btns[i] = btn;
					break;
				}
			}
			return 1;
		}
		return 0;
	}

	public void setNeutralButtonVisiable(boolean visiable) {
		neutralBtn.setVisibility(visiable ? View.VISIBLE : View.GONE);
		setBtnBg();
	}

	public void setNegativeButtonVisiable(boolean visiable) {
		negativeBtn.setVisibility(visiable ? View.VISIBLE : View.GONE);
		setBtnBg();
	}

	/**
	 * Sets the title view inside the layout, not the window title used by the base Dialog.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleTv.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleTv.setText(getContext().getString(titleId));
	}

	/**
	 * A String argument resolves to this overload, which behaves the same as the CharSequence one.
	 */
	public void setTitle(String title) {
		titleTv.setText(title);
	}

	/**
	 * Hides the plain message and appends the view to the content layout. Each call adds another
	 * view rather than replacing the last one.
	 */
	public void setView(View view) {

		msgTv.setVisibility(View.GONE);
		msgLayout.addView(view);
	}

	@Override
	public void show() {
		if (mContext != null) {
			if (mContext instanceof Activity) {
				boolean flag = ((Activity) mContext).isFinishing();
				if (!flag) {
					super.show();
				}
			} else {
				super.show();
			}
		} else {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		if (mContext != null) {
			if (mContext instanceof Activity) {
				boolean flag = ((Activity) mContext).isFinishing();
				if (!flag) {
					super.dismiss();
				}
			} else {
				super.dismiss();
			}
		} else {
			super.dismiss();
		}
	}

	@Override
	public void cancel() {
		if (mContext != null) {
			if (mContext instanceof Activity) {
				boolean flag = ((Activity) mContext).isFinishing();
				if (!flag) {
					super.cancel();
				}
			} else {
				super.cancel();
			}
		} else {
			super.cancel();
		}
	}

	/**
	 * Hides both the title text and its divider view.
	 */
	public void dismissTitle() {
		divider.setVisibility(View.GONE);
		titleTv.setVisibility(View.GONE);
	}
}
