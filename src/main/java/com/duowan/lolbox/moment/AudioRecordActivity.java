/*
 * Runs a hold-to-record voice screen. onCreate binds the mic button, the tip text and the wave
 * view, then hands them to an AudioRecordWrapper. The recorded file path and its duration go back
 * to the caller as the activity result. The back button finishes without setting any result.
 */
package com.duowan.lolbox.moment;

import MDW.BarInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Callbacks;
import com.duowan.lolbox.view.AudioMicWaveView;
import com.duowan.lolbox.view.LoadingView;

public class AudioRecordActivity extends BoxBaseActivity {

	ImageView audioInputIcon;
	TextView inputTipsView;
	AudioMicWaveView micWaveView;
	AudioRecordWrapper recordWrapper;

	LoadingView loadingView;

	String filePath;
	BarInfo barInfo;

	// The screen builds itself in onCreate.
	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_record);
		audioInputIcon = (ImageView) findViewById(R.id.audio_input_tv);
		inputTipsView = (TextView) findViewById(R.id.audio_input_tips);
		micWaveView = (AudioMicWaveView) findViewById(R.id.audio_mic_wave);
		// The loading view is built once, attached to the activity's root and hidden.
		if(loadingView == null){
        	loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
        	loadingView.setMessage("正在保存语音...");
        }
		// getSerializableExtra gives null when the launching intent has no bar_info extra.
		barInfo = (BarInfo) getIntent().getSerializableExtra("bar_info");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
        });
		// The wrapper installs its own touch listener on audioInputIcon, so it has to be created
		// after the findViewById calls above.
		recordWrapper = new AudioRecordWrapper(this, audioInputIcon,
				micWaveView, inputTipsView);
		
		recordWrapper.setResultCallback(new Callbacks.BiCallback<String, Long>() {
			@Override
			public void onResult(String audioFile, Long duration) {
				// Only a non-null file with a positive duration closes the screen. With a duration
				// of 0 the screen stays open so the user can record again.
				if (audioFile != null && duration > 0) {
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString(AudioInputMenuClickListener.RESULT_KEY_FILE, audioFile);
					bundle.putLong(AudioInputMenuClickListener.RESULT_KEY_DURATION, duration);
					resultIntent.putExtras(bundle);
					setResult(MicRecordView.RESULT_CODE, resultIntent);
					finish();
				}
			}
		});
	}
}
