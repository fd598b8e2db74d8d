/*
 * Shows the result of a withdrawal: it formats the ticket count and money total passed in as
 * extras into a notice, and its button just closes the screen.
 */
package com.duowan.fanhe.user;

import android.widget.TextView;

import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.lolbox.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.evterex_user_activity_exchange_money_succ)
public class ExchangeMoneySuccActivity extends ToolbarBaseActivity {
	
	@ViewById
	TextView text2;

	@Extra
	long quan;
	@Extra
	double total;

	@AfterViews
	void onAfterViews() {
		// The %d receives the long ticket count and %.1f receives the total rounded to one decimal
		// place.
		text2.setText(String.format("提现金额：%d饭盒券，共计%.1f元。如核实无误，将在14个工作日（不包含节假日）内完成审核。请耐心等待，任何疑问可咨询饭盒小秘书（饭盒号110）",
				quan,
				total));

	}

	@Click
	void submit() {
		finish();
	}

}
