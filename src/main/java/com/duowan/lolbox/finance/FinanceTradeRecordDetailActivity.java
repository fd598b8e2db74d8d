/*
 * Shows the details of one trade record passed in through the launching Intent. onCreate loads
 * three status colors and makes this activity the title bar's back-button listener. It then finds
 * each view and copies the record's fields into them. The creation time is converted from seconds
 * into a date-time string, and the status text takes its color by exact match. onClick closes the
 * screen when the title's left view is tapped.
 */
package com.duowan.lolbox.finance;

import MDW.TradeRecdDetail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.view.TitleView;

import java.util.Calendar;

public class FinanceTradeRecordDetailActivity extends Activity implements View.OnClickListener {
	private int colorSuccess;
	private int colorFail;
	private int colorProcessing;
	
	private TitleView title;
	private ImageView financeTradeDetailIconIv;
	private TextView financeTradeDetailTextTv;
	private TextView financeTradeDetailValueTv;
	private TextView financeTradeDetailUnitTv;
	private TextView financeTradeDetailInfoTv;
	private TextView financeTradeDetailTimeTv;
	private TextView financeTradeDetailStateTv;
	private TextView financeTradeDetailSeqTv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_trade_detail);
		
		// Colors are resolved once here and reused below when styling the status text.
		colorSuccess = getResources().getColor(R.color.finance_trade_success);
		colorFail = getResources().getColor(R.color.finance_trade_fail);
		colorProcessing = getResources().getColor(R.color.finance_trade_processing);
		
		title = (TitleView)findViewById(R.id.finance_trade_detail_title);
		title.setTitle(R.string.finance_trade_detail_title);
		// Passing this activity as listener routes taps on the back button to onClick.
		title.addLeftView(R.drawable.lolbox_titleview_return_default, this);
		
		financeTradeDetailIconIv = (ImageView)findViewById(R.id.finance_trade_detail_icon_iv);
		financeTradeDetailTextTv = (TextView)findViewById(R.id.finance_trade_detail_text_tv);
		financeTradeDetailValueTv = (TextView)findViewById(R.id.finance_trade_detail_value_tv);
		financeTradeDetailUnitTv = (TextView)findViewById(R.id.finance_trade_detail_unit_tv);
		financeTradeDetailInfoTv = (TextView)findViewById(R.id.finance_trade_detail_info_tv);
		financeTradeDetailTimeTv = (TextView)findViewById(R.id.finance_trade_detail_time_tv);
		financeTradeDetailStateTv = (TextView)findViewById(R.id.finance_trade_detail_state_tv);
		financeTradeDetailSeqTv = (TextView)findViewById(R.id.finance_trade_detail_seq_tv);
		
		// The launching Intent must put a TradeRecdDetail under this key, because every following
		// line dereferences it.
		TradeRecdDetail item = (TradeRecdDetail)getIntent().getSerializableExtra("FinanceTradeRecord_Item");
		
		// The icon is loaded only for a non-empty URL; otherwise the image view keeps its layout
		// default.
		if (!TextUtils.isEmpty(item.sIconUrl)) {
			DWImageloader.getInstance().displayAvatar(item.sIconUrl, financeTradeDetailIconIv);
		}
		financeTradeDetailTextTv.setText(item.sInitiator);
		financeTradeDetailValueTv.setText(item.sTradeAmount);
		financeTradeDetailUnitTv.setText(item.sCurrency);
		financeTradeDetailInfoTv.setText(item.sDetailDesc);
		
		Calendar c = Calendar.getInstance();
		// iCreateTime is in seconds, and multiplying by the long literal makes the product a long;
		// for example, 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
		c.setTimeInMillis(item.iCreateTime * 1000l);
		// Calendar months are zero-based, hence the +1, and no field is zero-padded. For example,
		// month index 6 prints as 7, and hour 9 with minute 5 prints as 9:5.
		financeTradeDetailTimeTv.setText(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
		
		// A null or empty status leaves the state view's text and color as laid out. Otherwise 成功
		// gets the success color, 失败 the fail color, and any other text the processing color.
		if (!TextUtils.isEmpty(item.sStatus)) {
			if (item.sStatus.equals("成功")) {
				financeTradeDetailStateTv.setTextColor(colorSuccess);
			} else if (item.sStatus.equals("失败")) {
				financeTradeDetailStateTv.setTextColor(colorFail);
			} else {
				financeTradeDetailStateTv.setTextColor(colorProcessing);
			}
			
			financeTradeDetailStateTv.setText(item.sStatus);
		}
		financeTradeDetailSeqTv.setText(item.sOrderId);
	}
	
	@Override
	public void onClick(View v) {
		// Only the title's left view is handled; clicks from any other view are ignored.
		if (v == title.getLeftView()) {
			finish();
		}
	}
}
