/*
 * Screen for sharing content passed in the activity intent: it reads share_uri, share_title and
 * share_pic, shows the title and a local preview image, and posts the caption with postShareMoment
 * from the action bar's right view, using post kind 2 for checkCanPost.
 */
package com.duowan.lolbox.moment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.lolbox.R;
import com.duowan.lolbox.image.ImageLoader;

/**
 * 分享
 */
public class BoxMomentPostShareFragment extends BoxMomentPostBaseFragment {

	private BoxRoundedImageView shareImage;
	private TextView shareText;
	private String shareTitle = "";
	
	public BoxMomentPostShareFragment() {
		super((byte) 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.box_moment_post_share_fragment, container, false);
		initViews(rootView);
		loadIntentExtras();
		// Calls the base bindListeners directly; the override below does nothing more, so the
		// effect is the same.
		super.bindListeners();

		return rootView;
	}

	@Override
	public final void initViews(View rootView) {
		super.initViews(rootView);
		shareImage = (BoxRoundedImageView) rootView.findViewById(R.id.moment_post_share_iv);
		shareText = (TextView) rootView.findViewById(R.id.moment_post_share_tv);
		
	}

	@Override
	public final void loadIntentExtras() {
		super.loadIntentExtras();
		this.shareUri = getActivity().getIntent().getStringExtra("share_uri");
		// The intent value replaces the empty default, so a missing extra leaves shareTitle null.
		this.shareTitle = getActivity().getIntent().getStringExtra("share_title");
		actionBar.setTitle("分享");
		contentEdit.setHint("分享理由");
		shareText.setText(shareTitle);
		
		String imageUrl = "file://" + getActivity().getIntent().getStringExtra("share_pic");
		ImageLoader.getInstance().displayLocalImage(imageUrl, shareImage);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == actionBar.getRightView()) {
			if (!checkCanPost(2)) {
				return;
			}
			
			String content = contentEdit.getText().toString();
			postShareMoment(content, shareUri, pushRequested, filterCondition, topic, barId, shareTitle);
		} 
	}

	@Override
	public final void bindListeners() {
		super.bindListeners();
	}
	
}
