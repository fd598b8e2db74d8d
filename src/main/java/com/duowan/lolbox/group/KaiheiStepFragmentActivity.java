/*
 * Hosts the two invite steps in android.R.id.content, tagged "firstFragment" and "nextFragment".
 * It moves between them by hiding one and showing or adding the other, so each step keeps its
 * state while hidden. Step 1 calls showNextStep, and step 2 calls goBackToFirstStep and
 * submitKaihei. submitKaihei reads the friend selection from step 1 and the calendar and message
 * from step 2 through their getters. Both fragments are looked up by tag, so each tag must name
 * the matching fragment class. The activity also overrides Back while step 2 is shown.
 */
package com.duowan.lolbox.group;

import MDW.UserProfile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DateFormatUtil;
import com.duowan.lolbox.video.TextUtil;
import com.duowan.lolbox.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Map;

public class KaiheiStepFragmentActivity extends FragmentActivity{
	protected InputMethodManager inputMethodManager;//输入法帮助类
	
	/**
	 * Upper bound checked in submitKaihei. The refusal toast repeats 40 as literal text, so both
	 * must change together.
	 */
	private int maxMessageLength = 40;//开黑信息输入限制字数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Fragment firstFragment = getSupportFragmentManager().findFragmentByTag("firstFragment");
		// A recreated activity gets its fragments back from the fragment manager, so step 1 is
		// added only when nothing holds its tag yet, which avoids a second copy.
		if(firstFragment == null){
			firstFragment = new KaiheiStep1Fragment();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, firstFragment, "firstFragment").commitAllowingStateLoss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//加载下一步
	public final void showNextStep(){
		KaiheiStep1Fragment step1Fragment = (KaiheiStep1Fragment) getSupportFragmentManager().findFragmentByTag("firstFragment");
		// The cast and the call assume step 1 is present under its tag. With no friends selected,
		// a toast is shown and the step does not change.
		if(!step1Fragment.hasSelectedFriends()){
			ToastUtil.makeText("发送的好友为空，请选择好友",Toast.LENGTH_SHORT).show();
			return;
		}
		// Step 1 is hidden rather than removed, so its selection and search results remain for
		// goBackToFirstStep.
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).hide(getSupportFragmentManager().findFragmentByTag("firstFragment")).commitAllowingStateLoss();
		Fragment nextFragment = getSupportFragmentManager().findFragmentByTag("nextFragment");
		// Step 2 is created on first use only. Later visits show the existing instance, keeping
		// the edited message and time.
		if(nextFragment == null){
			nextFragment = new KaiheiStep2Fragment();
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).add(android.R.id.content, nextFragment, "nextFragment").commitAllowingStateLoss();
		}else{
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).show(nextFragment).commitAllowingStateLoss();
		}
	}
	
	//返回上一步
	public final void goBackToFirstStep(){
		//如果屏幕软件盘处于弹出状态  先隐藏软件盘
		if(inputMethodManager.isActive() && getCurrentFocus() != null){
			// The keyboard is hidden before switching, because the focused field belongs to the
			// step being hidden. The receiver only calls the default handling.
			ResultReceiver resultReceiver = new ResultReceiver(new Handler()){
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					super.onReceiveResult(resultCode, resultData);
				}
			};
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
		}
		// Assumes step 2 exists under its tag, which holds because this is reached from step 2's
		// back arrow.
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.left_in, R.anim.right_out).hide(getSupportFragmentManager().findFragmentByTag("nextFragment")).commitAllowingStateLoss();
		Fragment firstFragment = getSupportFragmentManager().findFragmentByTag("firstFragment");
		// Step 1 is re-added if it is missing; otherwise it is shown again with its earlier state.
		if(firstFragment == null){
			firstFragment = new KaiheiStep1Fragment();
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.left_in, R.anim.right_out).add(android.R.id.content, firstFragment, "firstFragment").commitAllowingStateLoss();
		}else{
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.left_in, R.anim.right_out).show(firstFragment).commitAllowingStateLoss();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Fragment firstFragment = getSupportFragmentManager().findFragmentByTag("firstFragment");
		Fragment nextFragment = getSupportFragmentManager().findFragmentByTag("nextFragment");
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// While step 2 is visible, Back only hides the keyboard and returns true, which skips
			// super.onKeyUp. It neither closes the activity nor returns to step 1; only the title
			// arrow leaves step 2.
			if(nextFragment != null && nextFragment.isVisible()){
				//软件盘处于弹出状态   先隐藏
				if(inputMethodManager.isActive() && getCurrentFocus() != null){
					ResultReceiver resultReceiver = new ResultReceiver(new Handler()){
						@Override
						protected void onReceiveResult(int resultCode, Bundle resultData) {
							super.onReceiveResult(resultCode, resultData);
						}
					};
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
				}
				return true;
			}else if(firstFragment != null && firstFragment.isVisible()){
				return super.onKeyUp(keyCode, event);
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	public final void submitKaihei() {
		// Both casts assume the tags hold these classes and that both fragments exist, which holds
		// once showNextStep has added step 2.
		KaiheiStep1Fragment firstFragment = (KaiheiStep1Fragment) getSupportFragmentManager().findFragmentByTag("firstFragment");
		
		KaiheiStep2Fragment secondFragment = (KaiheiStep2Fragment) getSupportFragmentManager().findFragmentByTag("nextFragment");
		
		Map<Long, UserProfile> selectedFriends = firstFragment.getSelectedFriends();
		
		Calendar calendar = secondFragment.getCalendar();
		String message = secondFragment.getMessage();
		StringBuilder timeBuilder = new StringBuilder();//开黑时间
		// Builds the date, then "|", then the clock time, a space, and AM or PM. AM_PM 0 is
		// Calendar.AM, so a 15:00 start ends in " PM".
		timeBuilder.append(DateFormatUtil.dateFormat.format(calendar.getTime()));
		timeBuilder.append("|");
		timeBuilder.append(DateFormatUtil.clockFormat.format(calendar.getTime()));
		timeBuilder.append(" ");
		final String AM = "AM";
		final String PM = "PM";
		String amOrpm = 0 == (calendar.get(Calendar.AM_PM)) ? AM : PM;
		timeBuilder.append(amOrpm);
		//判断开黑人数
		if(selectedFriends.size() == 0){
			// Checks run in order: friends, empty message, then length. The first one that fails
			// shows a toast and returns, leaving the screen open.
			ToastUtil.makeText("开黑好友为空，请选择好友", Toast.LENGTH_SHORT).show();
			return ;
		}
		//判断开黑消息内容
		if(TextUtil.isEmpty(message)){
			ToastUtil.makeText("开黑消息内容为空，请填写消息", Toast.LENGTH_SHORT).show();
			return ;
		}
		//判断开黑消息是否超过字数限制
		if(message.length() > maxMessageLength){
			// length() counts UTF-16 chars, so a message of 41 characters is refused here.
			ToastUtil.makeText("开黑消息内容超过40个字，请重写消息", Toast.LENGTH_SHORT).show();
			return ;
		}
		for (UserProfile profile : selectedFriends.values()) {
			long yyuid = profile.tUserBase.yyuid;
		}
		// On success a toast is shown and finish() closes the whole flow.
		ToastUtil.makeText("发送开黑消息结束" , Toast.LENGTH_SHORT).show();
		finish();
	}
}
