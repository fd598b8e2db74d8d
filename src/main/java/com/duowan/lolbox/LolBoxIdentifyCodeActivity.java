/*
 * Shows the image verification code stored under the shared key "curr_image_code" and lets the
 * user ask for a new one. loadImageCode reads and draws the code in onCreate and again on every
 * onResume. refreshImageCode resubmits its pid and context at most once per five seconds. Button
 * and image clicks go through listener objects built with this activity, and onDestroy unregisters
 * the login listener and clears the shared code.
 */
package com.duowan.lolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.duowan.lolbox.model.LoginListener;
import com.duowan.lolbox.utils.DebugLog;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.parser.LoginProtoParser$ImageCodeReq;
import com.duowan.mobile.service.LoginService;

public class LolBoxIdentifyCodeActivity extends BoxBaseActivity {
	
	EditText codeInput;
	ImageView codeImage;
	TitleView titleView;

	LoginProtoParser$ImageCodeReq imageCodeReq;

	/**
	 * Zero lets the first refresh through at once.
	 */
	long lastRequestTime = 0;
	private LoginListener listener=new IdentifyCodeModelListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_identify_code);
		
		codeInput = (EditText) findViewById(R.id.code);
		codeImage = (ImageView) findViewById(R.id.code_img);
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle("登录验证");
		titleView.addLeftView(R.drawable.ic_back_user, new TitleActionListener(this));
		
		loadImageCode();
		
		findViewById(R.id.btn_refresh).setOnClickListener(new RefreshCodeClickListener(this));
		codeImage.setOnClickListener(new CodeImageClickListener(this));
		findViewById(R.id.btn_login).setOnClickListener(new SubmitCodeClickListener(this));
		listener.register();
	}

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
	protected void onResume(){
		super.onResume();
		DebugLog.log("onresume");
		// Reloading here picks up a code that was stored while the screen was paused.
		loadImageCode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listener.unregister();
		// Once the key is cleared, a later loadImageCode finds nothing to draw.
		GlobalShareResouce.getInstance().setResouce("curr_image_code", null);
	}

	// 5秒内不重复请求验证码
	final void refreshImageCode() {
		// This needs imageCodeReq to be non-null, meaning a code must have been loaded. A call
		// 3000 ms after the last request is ignored, while one at 5001 ms submits. The time is
		// recorded only after submitting.
		if (System.currentTimeMillis() - lastRequestTime > 5000L) {
			String pid = imageCodeReq.pid;
			String context = imageCodeReq.context;
			DebugLog.log("pid: " + pid + "; content: ; context: " + context);
			LoginService.getInstance().submitImageCode(pid, "", context);
			lastRequestTime = System.currentTimeMillis();
		}
	}
	
	
	private void loadImageCode(){
		imageCodeReq = (LoginProtoParser$ImageCodeReq)GlobalShareResouce.getInstance().getResource("curr_image_code");
		if(imageCodeReq != null) {
			DebugLog.log("pid: " + imageCodeReq.pid);
			byte[] data = imageCodeReq.image;
			if(data != null) {
				DebugLog.log("bmByte: " + data.length);
				Bitmap bm = null;
				try {
					bm = BitmapFactory.decodeByteArray(data, 0, data.length);
					if(bm != null){
						// Each side is doubled without filtering, so pixel edges stay hard.
						bm = Bitmap.createScaledBitmap(bm, bm.getWidth() * 2, bm.getHeight() * 2, false);
						codeImage.setImageBitmap(bm);

					}
				} catch (Throwable oom) {
					oom.printStackTrace();
					if(bm!=null){
						codeImage.setImageBitmap(bm);
					}
				}
			}else{
				DebugLog.log("bmByte is null");
			}
		}
		
	}
	
}
