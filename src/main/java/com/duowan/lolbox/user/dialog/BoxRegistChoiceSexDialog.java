/*
 * Lets the user choose between two sex options shown as radio-style images, keeping the choice as
 * an int (1 or 0) and reporting it to an onSexSelecedCallBack. Tapping either row stores the
 * value, redraws the images, calls the callback and dismisses.
 */
package com.duowan.lolbox.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.lolbox.R;

/** 注册 --选择性别 **/
public class BoxRegistChoiceSexDialog extends Dialog implements OnClickListener {

	private onSexSelecedCallBack onSelectCallBack;

	private LinearLayout sexManll;
	private LinearLayout sexWomenll;

	private ImageView sexManiv;
	private ImageView sexWomeniv;

	/** 男：1女：0 */
	private int sex = 1;

	public BoxRegistChoiceSexDialog(Context context) {
		super(context, R.style.lolbox_dialog);
		// 获取弹出窗的布局
		setContentView(R.layout.box_regist_choice_sex_dialog);
		// 获取性别选项
		sexManll = (LinearLayout) findViewById(R.id.sex_man_ll);
		sexWomenll = (LinearLayout) findViewById(R.id.sex_women_ll);
		sexManll.setOnClickListener(this);
		sexWomenll.setOnClickListener(this);

		sexManiv = (ImageView) findViewById(R.id.sex_man_iv);
		sexWomeniv = (ImageView) findViewById(R.id.sex_women_iv);
		// Draws the initial state from the default sex of 1.
		updateRadio();
	}

	private void updateRadio() {
		sexManiv.setImageResource(sex == 1 ? R.drawable.lolbox_radio_selected
				: R.drawable.lolbox_radio_unselected);
		sexWomeniv.setImageResource(sex == 0 ? R.drawable.lolbox_radio_selected
				: R.drawable.lolbox_radio_unselected);
	}

	public int getSex() {
		return sex;
	}

	/**
	 * This only stores the value; updateRadio is not called here, so the images keep showing the
	 * previous choice.
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	@Override
	public void onClick(View v) {
		if (v == sexManll) {
			sex = 1;
		} else if (v == sexWomenll) {
			sex = 0;
		}

		updateRadio();

		// The callback gets the value after the images are redrawn; with no callback the click
		// only updates the images and dismisses.
		if (onSelectCallBack != null) {
			onSelectCallBack.onSelect(sex);
		}

		dismiss();

	}

	public void setOnSelectCallBack(onSexSelecedCallBack onSelectCallBack) {
		this.onSelectCallBack = onSelectCallBack;
	}

	/***
	 * 选择性别的callback
	 */
	public interface onSexSelecedCallBack {
		// 选择了某一项
		void onSelect(int select);
	}

}
