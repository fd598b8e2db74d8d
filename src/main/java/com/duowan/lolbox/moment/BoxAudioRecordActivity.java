/*
 * Voice-recording screen: hands its views to BoxAudioRecordWrapper and, when a recording finishes,
 * opens MomentPostActivityNew with the file path, duration and the bar info it was started with,
 * then closes itself.
 */
package com.duowan.lolbox.moment;

import MDW.BarInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.view.AudioMicWaveView;

public class BoxAudioRecordActivity extends BoxBaseActivity{
	TextView audioInputTips;
	ImageView btnAudioRecordTv;
	AudioMicWaveView micWaveIv;
	BoxAudioRecordWrapper voiceRecordWrapper;
	BarInfo barInfo;
	BoxProgressView loadingView;
	String audioPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_audio_record_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		btnAudioRecordTv = (ImageView) findViewById(R.id.audio_input_tv);
		audioInputTips = (TextView) findViewById(R.id.audio_input_tips);
		micWaveIv = (AudioMicWaveView) findViewById(R.id.audio_mic_wave);
		loadingView = new BoxProgressView(this);
	}

	@Override
	protected void initData() {
		// If the intent has no bar_info, null is passed on to the post screen.
		barInfo = (BarInfo) getIntent().getSerializableExtra("bar_info");
	}

	@Override
	protected void initListener() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Built after initView because it needs the views found there.
		voiceRecordWrapper = new BoxAudioRecordWrapper(this, btnAudioRecordTv, micWaveIv, audioInputTips);
		voiceRecordWrapper.setOnVoiceRecordListener(new Method.Action2<String, Long>() {

			@Override
			public void invoke(String t1, Long t2) {
				// The loading view stays up while the next screen starts and is dismissed in
				// onDestroy.
				loadingView.show();
				audioPath = t1;
				Intent intent = new Intent(getApplicationContext(), MomentPostActivityNew.class);
				intent.putExtra("file_path", audioPath);
				// The duration extra is left out when the listener passes null.
				if (t2 != null) {
					intent.putExtra("audio_time", t2);
				}
				intent.putExtra("moment_type" , 1);
				intent.putExtra("audio_or_text_type" , 0);
				intent.putExtra("bar_info", barInfo);
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadingView.dismiss();
	}

}
