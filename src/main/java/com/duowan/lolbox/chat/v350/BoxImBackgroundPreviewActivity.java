/*
 * Shows a chosen picture as a chat background preview and, on confirm, either hands its path back
 * to the chat screen that asked for it or stores it as the global background. onCreate calls
 * initView, initListener and initData in that order, so the action bar and image view exist before
 * listeners are set and the image is loaded. The intent supplies "im_background_path" and
 * "extra_from", and the second value picks where both action bar buttons return. Both buttons
 * return with FLAG_ACTIVITY_CLEAR_TOP, but only the right one passes the path on or saves it.
 */
package com.duowan.lolbox.chat.v350;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.BoxCommonSettingActivity;
import com.duowan.lolbox.BoxConstants;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.BoxImGroupChatActivity;
import com.duowan.lolbox.chat.BoxImSingleChatActivity;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.PhotoCompressUtils;

import java.io.File;

/**
 * 个人详情界面预览聊天背景界面
 */
public class BoxImBackgroundPreviewActivity extends BoxBaseActivity implements
		View.OnClickListener {
	private BoxActionBar mBab;
	private ImageView mPreviewIv;
	private String mBackgroundPath;
	/**
	 * Which screen opened the flow; compared against EXTRA_FROM_IM_SINGLE and EXTRA_FROM_IM_GROUP,
	 * and any other value means the common settings screen.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_im_single_background_view_activity);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		mBab = (BoxActionBar) findView(R.id.box_im_single_bab);
		mPreviewIv = (ImageView) findView(R.id.box_im_single_background_iv);
	}

	@Override
	protected void initListener() {
		mBab.getRightView().setOnClickListener(this);
		mBab.getLeftView().setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The caller must supply this extra. The preview shows a compressed copy, while the raw
		// path is what gets passed on or saved.
		mBackgroundPath = getIntent().getStringExtra("im_background_path");
		// 压缩图片
		mPreviewIv.setImageDrawable(Drawable.createFromPath(PhotoCompressUtils
				.compress(new File(mBackgroundPath)).getAbsolutePath()));
		// A missing extra defaults to single chat.
		from = getIntent().getIntExtra("extra_from",
				BoxConstants.EXTRA_FROM_IM_SINGLE);
	}

	@Override
	public void onClick(View v) {
		// The right bar view confirms the choice; any other click, in practice the left view, goes
		// back without applying it.
		if (v == mBab.getRightView()) {
			if(from == BoxConstants.EXTRA_FROM_IM_SINGLE){
				Intent intent = new Intent(BoxImBackgroundPreviewActivity.this,
						BoxImSingleChatActivity.class);
				// With CLEAR_TOP, an existing chat activity in the task is brought forward and the
				// setting and preview screens above it are closed, so the chat receives the path
				// in its intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("im_background_path", mBackgroundPath);
				startActivity(intent);
			}else if(from == BoxConstants.EXTRA_FROM_IM_GROUP){
				Intent intent = new Intent(BoxImBackgroundPreviewActivity.this,
						BoxImGroupChatActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("im_background_path", mBackgroundPath);
				startActivity(intent);
			}else{//第一次进入聊天设置列表，设置的背景其实是全局背景
				setAllImBackground();
				BoxToast.success("设置成功");
				Intent intent = new Intent(BoxImBackgroundPreviewActivity.this,
						BoxCommonSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else {
			// Cancel path: same destinations as confirm, but no background extra is sent and
			// nothing is saved.
			Intent intent;
			if(from == BoxConstants.EXTRA_FROM_IM_SINGLE){
				intent = new Intent(BoxImBackgroundPreviewActivity.this,
						BoxImSingleChatActivity.class);
			}else if(from == BoxConstants.EXTRA_FROM_IM_GROUP){
				intent = new Intent(BoxImBackgroundPreviewActivity.this,
						BoxImGroupChatActivity.class);
			}else{
				intent = new Intent(BoxImBackgroundPreviewActivity.this,
						BoxCommonSettingActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	
	/**
	 * The global key holds per-chat background keys joined by "&", for example "a&b":
	 * clearImBackground runs for "a" and then "b", the list itself is cleared, and the new path
	 * becomes the normal background for all chats.
	 */
	private void setAllImBackground() {
		PreferenceService preferenceService = PreferenceService.getInstance();
		String allImBackgroundKey = preferenceService.getAllImBackgroundKey();
		if (!TextUtils.isEmpty(allImBackgroundKey)) {
			String[] split = allImBackgroundKey.split("&");
			if (split != null && split.length > 0) {
				for (int i = 0; i < split.length; i++) {
					preferenceService.clearImBackground(split[i]);
				}
				preferenceService.clearAllBackgroundKey();
			}
		}
		preferenceService.setImNormalBackground(mBackgroundPath);
	}
}
