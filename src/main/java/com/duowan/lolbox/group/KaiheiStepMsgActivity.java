/*
 * Lets the user compose a team-up invitation: a message prefilled from the logged-in player's
 * profile, plus a start date and time chosen through picker dialogs. A single Calendar field is
 * shared by onCreate, both picker listeners and the confirm handler. The pickers write into it and
 * relabel their buttons, and confirm hands it back with the message through setResult. Message
 * length is limited twice with the same maxLength: once by the input filter while typing, and
 * again on confirm.
 */
package com.duowan.lolbox.group;

import MDW.PlayerInfo;
import MDW.UserProfile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.duowan.imbox.UserSession;
import com.duowan.lolbox.utils.NameLengthFilter;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DateFormatUtil;
import com.duowan.lolbox.video.TextUtil;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastUtil;
import com.umeng.analytics.b_2;

import java.util.Calendar;

/**
 * 组队开黑的 重要信息 
 */
public class KaiheiStepMsgActivity extends Activity implements OnClickListener{
	/**
	 * Holds the chosen start moment. It begins at the current time, the date and time listeners
	 * change it in place, and confirm puts the whole object into the result intent.
	 */
	Calendar calendar;
	Button startDateButton;
	Button startTimeButton;
	private EditText messageEdit;

	private TitleView titleView;
	private UserProfile userProfile;
	private Button confirmButton;
	private ImageView clearImage;

	/**
	 * Both the input filter and the confirm check use this value, so changing it moves both limits
	 * together.
	 */
	private int maxLength = 40;//最大长度
	private InputFilter[] filters;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        userProfile = UserSession.getUserProfile();
        
        calendar = Calendar.getInstance();
        // The filter is built before the layout exists and is attached to the message field once
        // that field is found.
        filters = new InputFilter[] { new NameLengthFilter(maxLength, this) };
        
        View mBaseView = LayoutInflater.from(this).inflate(R.layout.kaihei_step2_fragment, null);
        setContentView(mBaseView);
        
        titleView = (TitleView)mBaseView.findViewById(R.id.kaihei_title);
        titleView.setTitle(getResources().getString(R.string.kaihei_invite));
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        messageEdit = (EditText)mBaseView.findViewById(R.id.kaihei_msg_et);
        messageEdit.setFilters(filters);
		confirmButton = (Button)mBaseView.findViewById(R.id.confirm_btn);
		startDateButton = (Button)mBaseView.findViewById(R.id.start_date_btn);
		startTimeButton = (Button)mBaseView.findViewById(R.id.start_time_btn);
		clearImage = (ImageView)mBaseView.findViewById(R.id.input_clear_iv);

		confirmButton.setOnClickListener(this);
		startDateButton.setOnClickListener(this);
		startTimeButton.setOnClickListener(this);
		clearImage.setOnClickListener(this);
		
		
        EditText msgEditText = messageEdit;
		StringBuffer msgBuf = new StringBuffer();
		// Without a profile or player info, the prefill is only the closing invitation sentence.
		// Otherwise the server display name, player name and combat power come first, each
		// followed by a space or a full stop.
		if (userProfile != null && userProfile.tPlayerInfo != null) {
			PlayerInfo playerInfo = userProfile.tPlayerInfo;
			msgBuf.append(playerInfo.sServerDisplayName + " ");
			msgBuf.append(playerInfo.sPlayerName + " ");
			msgBuf.append("战斗力" + playerInfo.uZDL + "。");
		}
		msgBuf.append("邀请你一起开黑！");
		msgEditText.setText(msgBuf.toString());
		// The date and the weekday from getWeekDayText are read from the same calendar, so the
		// label's weekday always matches its date.
		String startDateText = DateFormatUtil.dateFormat.format(calendar.getTime()) + " " + getWeekDayText();
		startDateButton.setText(startDateText);
		// A marker is appended from AM_PM; for example, hour 14 gives the afternoon marker and
		// hour 9 gives the morning marker.
		String startTimeText = DateFormatUtil.timeFormat.format(calendar.getTime())
				+ " " + (calendar.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午");
		startTimeButton.setText(startTimeText);
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Clicks are dispatched by comparing view identity with the stored widgets. The title's back
	 * view finishes without calling setResult, so the caller gets a cancelled result.
	 */
	public void onClick(View v) {
        if(v == titleView.getLeftView()) {
        	finish();
        }else if(v == confirmButton) {
        	// 友盟统计
        	b_2.a(this, "friend_kaihei_btn_click");
			String inputText = null;
			// A null Editable leaves inputText null, which the empty check below turns into a hint
			// toast.
			if(messageEdit != null && messageEdit.getText() != null){
				inputText = messageEdit.getText().toString();
			}
			if(TextUtil.isEmpty(inputText)){
				ToastUtil.makeHintToast("开黑消息内容为空，请填写消息", Toast.LENGTH_SHORT).show();
				return ;
			}else if(inputText.length() > maxLength){
				ToastUtil.makeHintToast("开黑消息内容超过"+maxLength+"个字，请重写消息", Toast.LENGTH_SHORT).show();
				return ;
			}
			Intent intent = new Intent();
            // Calendar is Serializable, so it travels as a serializable extra. The caller reads
            // the extras "calendar" and "message".
            intent.putExtra("calendar", calendar);
            intent.putExtra("message", inputText);
            setResult(Activity.RESULT_OK, intent);
			finish();
		}else if(v == startDateButton) {
			// The dialog opens on the calendar's current date. Its month is zero-based, like
			// Calendar.MONTH.
			new DatePickerDialog(KaiheiStepMsgActivity.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		}else if(v == startTimeButton) {
			// The picker runs in 24-hour mode, while the button label still carries the
			// morning/afternoon marker.
			new TimePickerDialog(KaiheiStepMsgActivity.this, timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
		}else if(v == clearImage){
			messageEdit.setText(null);
		}
	}

	
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The month from the picker is zero-based like Calendar's, so it is stored unchanged.
			// Hour and minute are left alone, so an earlier time choice survives a date change.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DATE, dayOfMonth);
			startDateButton.setText(DateFormatUtil.dateFormat.format(calendar.getTime()) + " " + getWeekDayText());
		}
	};
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Only hour and minute change; the date and seconds keep their earlier values.
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			String timeText = DateFormatUtil.timeFormat.format(calendar.getTime())
					+ " " + (calendar.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午");
			startTimeButton.setText(timeText);
		}
	};
	
	/**
	 * Maps Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday) to a short weekday label; any other
	 * value gives an empty string.
	 */
	public final String getWeekDayText() {
		StringBuffer buf = new StringBuffer();
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			buf.append("周日");
			break;
		case 2:
			buf.append("周一");
			break;
		case 3:
			buf.append("周二");
			break;
		case 4:
			buf.append("周三");
			break;
		case 5:
			buf.append("周四");
			break;
		case 6:
			buf.append("周五");
			break;
		case 7:
			buf.append("周六");
			break;
		default:
			break;
		}
		return buf.toString();
	}
	
}
