/*
 * Second step of the invite flow: collects a start date, a start time and a short message. A
 * single Calendar, set to the current time in onCreate, is the shared state. The date and time
 * pickers write into it and relabel their buttons, and the host activity reads it back through
 * getCalendar, together with getMessage, when submitting. The message box starts with text built
 * from the signed-in user's player info. Back returns to step 1, and confirm asks the host
 * KaiheiStepFragmentActivity to submit.
 */
package com.duowan.lolbox.group;

import MDW.PlayerInfo;
import MDW.UserProfile;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.duowan.imbox.UserSession;
import com.duowan.lolbox.utils.NameLengthFilter;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DateFormatUtil;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class KaiheiStep2Fragment extends Fragment implements View.OnClickListener{

	private TitleView titleView;
	private FragmentActivity activity;
	private Button confirmButton;
	private EditText messageEditText;
	private ImageView clearImageView;
	/**
	 * Shared start time. It is created in onCreate, so it exists before onCreateView labels the
	 * buttons and before any picker opens.
	 */
	Calendar calendar;
	
	Button startDateButton;
	Button startTimeButton;
	private UserProfile currentUser;
	
	private InputFilter[] inputFilters;//EditText 输入字符限制
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// The weekday suffix is read from calendar after the date fields are set, so it
			// matches the newly picked day.
			startDateButton.setText(DateFormatUtil.dateFormat.format(calendar.getTime()) + " " + getWeekdayText());
		}
	};
	
	private TimePickerDialog.OnTimeSetListener  timeSetListener = new TimePickerDialog.OnTimeSetListener  () {
		@Override
		public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			String startTime = DateFormatUtil.timeFormat.format(calendar.getTime());
			final String amHour = "上午";//小时在24小时制下小于12为上午，12-23为下午
			final String pmHour = "下午";
			// Example: a 24-hour pick of 20:30 gives AM_PM = PM, so the label ends in 下午; 09:15
			// ends in 上午.
			String noonTime  = Calendar.AM==calendar.get(Calendar.AM_PM) ? amHour : pmHour;
			startTimeButton.setText(startTime + " " + noonTime);
		}
	};
	
	public final Calendar getCalendar(){
		return calendar;
	}
	
	public final String getMessage(){
		// Returns null while the view does not exist, so callers must handle a missing message.
		return (messageEditText != null && messageEditText.getText() != null) ? messageEditText.getText().toString() : null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		currentUser = UserSession.getMyProfile();
		calendar = Calendar.getInstance();
		// Built once here and applied to the message box in onCreateView. The 40 is the same
		// number as maxMessageLength in the activity.
		inputFilters = new InputFilter[]{new NameLengthFilter(40, activity)}; 
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.kaihei_step2_fragment, container, false);
		titleView = (TitleView) root.findViewById(R.id.kaihei_title);
		titleView.setTitle(activity.getResources().getString(R.string.kaihei_invite));
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector,this);
		messageEditText = (EditText) root.findViewById(R.id.kaihei_msg_et);
		messageEditText.setFilters(inputFilters);
		confirmButton = (Button) root.findViewById(R.id.confirm_btn);
		startDateButton = (Button) root.findViewById(R.id.start_date_btn);
		startTimeButton = (Button) root.findViewById(R.id.start_time_btn);
		clearImageView = (ImageView) root.findViewById(R.id.input_clear_iv);
		confirmButton.setOnClickListener(this);
		startDateButton.setOnClickListener(this);
		startTimeButton.setOnClickListener(this);
		clearImageView.setOnClickListener(this);
		//设置开黑消息默认值
		messageEditText.setText(getDefaultMessage());
		// The initial labels use the same formats and suffix rules as the picker listeners, so the
		// buttons look the same before and after a pick.
		String dateText = DateFormatUtil.dateFormat.format(calendar.getTime());
		startDateButton.setText(dateText + " " + getWeekdayText());
		String startTime = DateFormatUtil.timeFormat.format(calendar.getTime());
		String temp = (calendar.get(Calendar.AM_PM)==Calendar.AM ? "上午" : "下午");
		startTimeButton.setText(startTime + " " + temp);
		return root;
	}

	@Override
	public void onClick(View v) {
		// Back from step 2 returns to step 1 instead of closing the activity, so the friend
		// selection is kept.
		if(v == titleView.getLeftView()){
			((KaiheiStepFragmentActivity)activity).goBackToFirstStep();
		}else if(v == confirmButton){
			// The analytics event fires before submitKaihei validates, so it is counted even when
			// submission is refused.
			MobclickAgent.onEvent(activity, "friend_kaihei_btn_click");
			((KaiheiStepFragmentActivity)activity).submitKaihei();
		}else if(v == startDateButton){
			// Pickers open at the calendar's current values, so reopening one shows the last
			// choice.
			new DatePickerDialog(activity, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		}else if(v == startTimeButton){
			// true selects a 24-hour picker. The AM/PM label is derived afterwards from the
			// Calendar.
			new TimePickerDialog(activity, timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
		}else if(v == clearImageView){
			messageEditText.setText(null);
		}
	}
	
	private String getDefaultMessage(){
		StringBuffer sb = new StringBuffer();
		// Without a profile or player info, only the invite phrase is used. Example: server S,
		// name P and uZDL 1200 give "S P 战斗力1200。邀请你一起开黑！".
		if(currentUser != null && currentUser.tPlayerInfo != null){
			PlayerInfo player = currentUser.tPlayerInfo;
			sb.append(player.sServerDisplayName + " ");//所在大区
			sb.append(player.sPlayerName + " ");//玩家名
			sb.append("战斗力" + player.uZDL + "。");
		}
		sb.append("邀请你一起开黑！");
		return sb.toString();
	}
	
	public final String getWeekdayText(){
		StringBuffer weekday = new StringBuffer();
		// Maps each Calendar weekday constant to a short label. It reads the shared calendar, so
		// it reflects the latest picked date.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			weekday.append("周一");
			break;
		case Calendar.TUESDAY:
			weekday.append("周二");
			break;
		case Calendar.WEDNESDAY:
			weekday.append("周三");
			break;
		case Calendar.THURSDAY:
			weekday.append("周四");
			break;
		case Calendar.FRIDAY:
			weekday.append("周五");
			break;
		case Calendar.SATURDAY:
			weekday.append("周六");
			break;
		case Calendar.SUNDAY:
			weekday.append("周日");
			break;
		}
		return weekday.toString();
	}
}
