/*
 * Lets the user post a video link as a moment, with a one-line description. Opening the fragment
 * logs an analytics event whose source is "ShareLinkVideo". initData pre-fills the link field from
 * the clipboard and caps the description at 40 characters. The delete icon clears the link, the
 * introduction text opens a help page in BoxWebViewActivity, and the action bar's right view runs
 * postMoment. postMoment checks that the link and the description are present before calling the
 * base class's canPostMoment and postMoment2 with type 5.
 */
package com.duowan.lolbox.moment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxWebViewActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.SystemCopyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BoxMomentPostShareLinkFragment extends BoxMomentPostBaseFragment {

	private EditText shareLinkEt;
	private ImageView deleteIv;
	private TextView shareLinkIntroduceTv;
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source", "ShareLinkVideo");
		MobclickAgent.onEvent(getActivity(), "main_tab_shortcut_source_click", map);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_moment_post_share_link_fragment, container, false);
		initView(view);
		initData();
		initListener();
		return view;
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		this.shareLinkEt = (EditText) view.findViewById(R.id.moment_post_share_link_et);
		this.deleteIv = (ImageView) view.findViewById(R.id.moment_post_share_link_iv);
		this.shareLinkIntroduceTv = (TextView) view.findViewById(R.id.box_moment_share_link_introduce_tv);
	}

	@Override
	public void initData() {
		super.initData();
		actionBar.setTitle("转发视频");
		contentEditText.setHint("用一句话介绍链接内容,限40个字之内");
		String copyContent =  SystemCopyUtils.getCopyContent(getActivity());
		if (!TextUtils.isEmpty(copyContent) && copyContent.startsWith("http:")) {
			this.shareLinkEt.setText(copyContent);
		}
		// This filter rejects input beyond 40 characters; it is the only length limit on the
		// description in this class.
		this.contentEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40)});
	}
	
	@Override
	public void initListener() {
		super.initListener();
		// These two listeners are added on top of whatever super.initListener registers, which is
		// what lets onClick see deleteIv and shareLinkIntroduceTv.
		deleteIv.setOnClickListener(this);
		shareLinkIntroduceTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == this.deleteIv) {
			this.shareLinkEt.setText("");
		} else if(v == actionBar.getRightView()) {
			postMoment();
		}else if(v ==shareLinkIntroduceTv){
			Intent intent = new Intent(getActivity(), BoxWebViewActivity.class);
			intent.putExtra("extra_title", "如何快速分享视频链接");
			intent.putExtra("extra_uri", LolBoxApplication.HOST_WEBPD + "/shuoming");
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void postMoment() {
		// The link is trimmed for the emptiness test, so a link field holding only spaces is
		// rejected.
		String link = shareLinkEt.getText().toString().trim();
		if (TextUtils.isEmpty(link)) {
			BoxToast.error("视频链接不能为空");
		} else {
			String sContent = contentEditText.getText().toString();
			// Both fields are checked before canPostMoment(5) is called, so a missing link or
			// description stops the post with a toast.
			if (!TextUtils.isEmpty(sContent)) {
				if (!canPostMoment(5)) {
					return;
				}
				// The link field text goes out as typed, untrimmed, with no pictures and type 5;
				// this call omits the title argument that the share fragment passes.
				postMoment2(sContent, shareLinkEt.getText().toString(), needPushToFanse, null, eFilterCond, topic, barId, 5);

			} else {
				BoxToast.error("视频介绍不能为空");
			}
		}
	}

}
