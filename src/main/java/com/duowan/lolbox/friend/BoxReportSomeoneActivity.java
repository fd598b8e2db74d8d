/*
 * Builds a report form for one user and sends the chosen reasons to the server. Six reason texts
 * are paired with integer values and turned into ReasonItem objects, and each one gets a checkbox
 * row. At most three reasons can be checked. Checking the row whose value is 0 ("other") reveals a
 * text box. The finish button validates the choices, sums the values of the checked reasons, and
 * posts a ProReportSomeOne request with the target id taken from the intent. The screen closes
 * when the request succeeds.
 */
package com.duowan.lolbox.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProReportSomeOne;
import com.duowan.lolbox.utils.NameLengthFilter;
import com.duowan.lolbox.video.Utils;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.Set;

public class BoxReportSomeoneActivity extends BoxBaseActivity implements View.OnClickListener{
	
	// 举报理由文案
	private static String[] sReason = { "骚扰消息", "色情相关", "资料不当", "盗用其他人资料","垃圾广告", "其他" };
	// 与文案对应的理由位值，0 表示其他理由
	private static int[] iReason = { 1, 2, 4, 8, 16, 0 };
	private static final int _EReportReason_Other = 0;
	
	private LinearLayout contentLayout;
	private TitleView titleTv;
	private ArrayList<ReasonItem> reasonItems = new ArrayList<BoxReportSomeoneActivity.ReasonItem>();

	private static final int MaxCheckNum = 3;
	
	private long reportYyuid;
	public static final String EXTRA_REPORT_YYUID = "report_yyuid";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_report_someone_activity);
		// If the intent has no target id, the report is sent for -1.
		reportYyuid = getIntent().getLongExtra(EXTRA_REPORT_YYUID, -1L);
		initView();
		initData();
		// Must run after initData, because it builds one row per entry already in reasonItems.
		initItemView();
	}

	@Override
	protected void initView() {
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle(getString(R.string.box_profile_report_someone));
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleTv.addRightView(R.drawable.box_icon_finish, this);
		
		contentLayout = (LinearLayout) findViewById(R.id.accusation_content_ll);
		
		// The loading view stays hidden until a report request is in flight.
		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		initItemDatas();
	}

	@Override
	protected void initListener() {
		
	}

	private void initItemDatas() {
		for(int i = 0; i< sReason.length; ++i){
			ReasonItem reasonItem = new ReasonItem();
			reasonItem.setId(i);
			reasonItem.setiReason(iReason[i]);
			reasonItem.setsReason(sReason[i]);
			reasonItems.add(reasonItem);
		}
	}
	
	private void initItemView(){
		for (int i = 0; i < reasonItems.size(); i++) {
			ReasonItem reasonItem = reasonItems.get(i);
			// A divider goes before every row and one more after the last, so six rows produce
			// seven dividers.
			contentLayout.addView(getItemLine());
			View view = LayoutInflater.from(this).inflate(R.layout.box_report_someone_item, null);
			TextView reasonTv = (TextView) view.findViewById(R.id.accusation_item_reason_tv);
			CheckBox reasonCb = (CheckBox) view.findViewById(R.id.accusation_item_reason_cb);
			reasonTv.setText(reasonItem.getsReason());
			reasonCb.setTag(reasonItem);
			reasonCb.setOnCheckedChangeListener(onCheckedChangeListener);
			// Only the "other" row assigns otherRl, otherEt and inputClearIv, so those fields stay
			// null until that row is built.
			if(reasonItem.iReason == _EReportReason_Other){
				otherRl = (RelativeLayout) view.findViewById(R.id.other_et_rl);
				otherRl.setVisibility(View.GONE);
				otherEt = (EditText) view.findViewById(R.id.other_et);
				InputFilter[] filters = { new NameLengthFilter(100, this)};
				otherEt.setFilters(filters);
				inputClearIv = (ImageView) view.findViewById(R.id.input_clear_iv);
				inputClearIv.setOnClickListener(this);
			}
			contentLayout.addView(view);
		}
		contentLayout.addView(getItemLine());
	}
	
	private View getItemLine(){
		LinearLayout line = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 1.0f));
		line.setLayoutParams(lp);
		line.setBackgroundResource(R.color.lolbox_border_color);
		return line;
	}
	
	/**
	 * Counts the items already flagged as checked. The caller runs this before flagging the new
	 * item, so with two checked it returns true and a third is allowed, while with three checked a
	 * fourth is refused.
	 */
	private boolean isCanCheck(){
		int checkedNum = 0;
		for(ReasonItem reasonItem : reasonItems){
			if(reasonItem != null && reasonItem.isCheck()){
				checkedNum ++;
			}
		}
		return (checkedNum < MaxCheckNum);
	}
	
	private RelativeLayout otherRl;
	private EditText otherEt;
	private ImageView inputClearIv;
	
	private void showEditOtherReason(){
		if(otherRl != null){
			otherRl.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideAndClearEditOtherReason(){
		if(otherRl != null){
			otherEt.setText("");
			otherRl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The checkbox tag carries its ReasonItem, which keeps the model flag in step with the box.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
			ReasonItem reasonItem = (ReasonItem) buttonView.getTag();
			// A check is accepted only while fewer than three are checked. A refused check, or any
			// uncheck, clears both the flag and the box.
			if(isCanCheck() && isChecked){
				reasonItem.setCheck(true);
				if(reasonItem.iReason == _EReportReason_Other){
					showEditOtherReason();
				}
			}else{
				reasonItem.setCheck(false);
				buttonView.setChecked(false);
				// Shows the limit message only when a check was refused, not when the user
				// unchecks a box.
				if(!isCanCheck() && isChecked){
					DuoWanToast.makeText(BoxReportSomeoneActivity.this, "最多只能选择3个理由！", Toast.LENGTH_SHORT).show();
				}
				// Unchecking "other" hides its text box and erases any text typed so far, so stale
				// text is not sent.
				if(reasonItem.iReason == _EReportReason_Other){
					hideAndClearEditOtherReason();
				}
			}
		}
	};
	
	/**
	 * Checks in order: at least one reason is chosen, then, if "other" is checked, that its text
	 * is not blank. Only after both pass is the request sent.
	 */
	private void reportSome(){
		String otherString = "";
		
		if(!hasCheckReason()){
			DuoWanToast.makeDuoWanErrorToast(this, "请选择举报理由！", Toast.LENGTH_SHORT).show();
		}else if(hasCheckOtherReason() && !verifyOtherReason()){
			DuoWanToast.makeDuoWanErrorToast(this, "其他理由为空！", Toast.LENGTH_SHORT).show();
		}else{
			// otherString stays empty unless "other" is checked with non-blank text.
			if(hasCheckOtherReason() && verifyOtherReason()){
				otherString = getReportOtherReason();
			}
			// If only "other" is checked, the reason value is 0 and the text alone describes the
			// report.
			int reportReason = getReportReason();
			loadingView.setVisibility(View.VISIBLE);
			ProReportSomeOne proReportSomeOne = new ProReportSomeOne(reportYyuid, reportReason, otherString);
			RequestManager.postUniPacket(new ProtocolWrapperCallback(){
				public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers){
					// Only SUCCESS and NETWORK_ERROR show a message. Any other code just hides the
					// loading view and leaves the form open.
					loadingView.setVisibility(View.GONE);
					if (code == ResponseCode.SUCCESS) {
						BoxToast.success("举报成功！");
						finish();
					}else if (code == ResponseCode.NETWORK_ERROR) {
						BoxToast.error(R.string.box_net_error);
					}
				}
			}, true, CachePolicy.ONLY_NET, proReportSomeOne);
		}
		
	}
	
	/**
	 * Returns null when the "other" row was never built. reportSome calls this only after
	 * confirming "other" is checked.
	 */
	private String getReportOtherReason(){
		if(otherEt != null && otherEt.getText() != null){
			return otherEt.getText().toString();
		}
		return null;
	}
	
	/**
	 * The value 0 is skipped, and because the other values are distinct bits, the sum equals their
	 * bitwise OR. For example, checking 2, 8 and "other" gives 10.
	 */
	private int getReportReason(){
		int reportReason = 0;
		for(ReasonItem reasonItem : reasonItems){
			if(reasonItem != null && reasonItem.isCheck()){
				if(reasonItem.iReason != _EReportReason_Other){
					reportReason += reasonItem.iReason;
				}
			}
		}
		return reportReason;
	}
	
	@Override
	public void onClick(View v) {
		// The back button returns RESULT_CANCELED to the caller without sending anything.
		if (v == titleTv.getLeftView()) {
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
		}else if(v == titleTv.getRightView()){
			reportSome();
		}else if(v == inputClearIv){
			otherEt.setText("");
		}
	}

	/**
	 * One selectable reason: id is its index in the arrays, sReason is the label, iReason is its
	 * value, and isCheck mirrors its checkbox.
	 */
	private class ReasonItem {
		private int id;
		private String sReason;
		private int iReason;
		private boolean isCheck;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getsReason() {
			return sReason;
		}

		public void setsReason(String sReason) {
			this.sReason = sReason;
		}

		public int getiReason() {
			return iReason;
		}

		public void setiReason(int iReason) {
			this.iReason = iReason;
		}

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}

	}
	
	protected boolean hasCheckOtherReason(){
		for(ReasonItem reasonItem : reasonItems){
			if(reasonItem != null && reasonItem.isCheck()){
				if(reasonItem.iReason  == _EReportReason_Other){
					return true;
				}
			}
		}
		return false;
	}
	
	protected boolean hasCheckReason(){
		for(ReasonItem reasonItem : reasonItems){
			if(reasonItem != null && reasonItem.isCheck()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A text of only spaces counts as empty after trim. This reads otherEt without a null check,
	 * so it must only be called when the "other" row exists.
	 */
	protected boolean verifyOtherReason(){
		if(otherEt.getText() != null && otherEt.getText().toString().trim().length() != 0){
			return true;
		}
		return false;
	}
	
	
}
