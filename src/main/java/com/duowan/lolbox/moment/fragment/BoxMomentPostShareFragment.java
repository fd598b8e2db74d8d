/*
 * Lets the user share an item handed over in the hosting activity's intent as a moment. initData
 * reads the share URI, title and picture path from the intent extras and shows the title and
 * picture. postMoment sends the typed reason, the inherited share URI, the title and, for a remote
 * picture only, the picture URL through the base fragment's postMoment2 with type 2. Views must be
 * bound before initData runs, because initData writes into them.
 */
package com.duowan.lolbox.moment.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.utils.BitmapUtil;
import com.duowan.mobile.service.YService;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;

public class BoxMomentPostShareFragment extends BoxMomentPostBaseFragment {

	private BoxRoundedImageView shareIv;
	private TextView shareTv;
	private String shareTitle = "";
	private String picStr = null;

	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_moment_post_share_fragment, container, false);
		// The order matters: initData writes into shareTv and shareIv, so they must already be
		// found here.
		initView(view);
		initData();
		initListener();
		return view;
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		shareIv = (BoxRoundedImageView) view.findViewById(R.id.moment_post_share_iv);
		shareTv = (TextView) view.findViewById(R.id.moment_post_share_tv);
	}

	@Override
	public void initData() {
		super.initData();
		// getStringExtra yields null for a missing extra, so shareUri and shareTitle can be null.
		shareUri = getActivity().getIntent().getStringExtra("share_uri");
		shareTitle = getActivity().getIntent().getStringExtra("share_title");
		actionBar.setTitle("分享");
		contentEditText.setHint("分享理由");
		shareTv.setText(shareTitle);
		picStr = getActivity().getIntent().getStringExtra("share_pic");
		if(picStr != null && picStr.indexOf("http://")!= -1) {
			// Remote picture: download off the UI thread, then show it
			YService.runInServiceThread(new Runnable() {
				@Override
				public void run() {
					// The HTTP fetch blocks, so it runs on the service thread rather than the UI
					// thread.
					final Bitmap bitmap = BitmapUtil.getHttpBitmap(picStr);
					// The view can only be touched on the UI thread, so the bitmap is handed back
					// through UiThreadExecutor after a 10 ms delay.
					UiThreadExecutor.runTask("", new Runnable() {

						@Override
						public void run() {
							shareIv.setImageBitmap(bitmap);
						}
					}, 10L);
				}
			});
		} else if (picStr != null) {
			DWImageloader.getInstance().displayTempImage("file://"+picStr, shareIv);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the action bar's right view triggers posting; every click is first passed to the
		// base class.
		if(v == actionBar.getRightView()) {
			postMoment();
		}
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void postMoment() {
		// The same type code 2 goes to both canPostMoment and postMoment2.
		if(!canPostMoment(2)) {
			return;
		}
		String sContent = contentEditText.getText().toString();
		ArrayList<String> pics = null;
		// Only a remote picture is attached; with "/sdcard/a.jpg" the picture is shown but pics
		// stays null.
		if(picStr != null && !picStr.equals("") && picStr.indexOf("http://")!= -1) {
			pics = new ArrayList<String>();
			pics.add(picStr);
		}
		postMoment2(sContent, shareUri, needPushToFanse, pics, eFilterCond, topic, barId, 2, shareTitle);
	}

}
