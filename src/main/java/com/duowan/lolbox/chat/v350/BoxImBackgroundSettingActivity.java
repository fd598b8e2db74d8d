/*
 * Offers three ways to set a chat background: reset, pick from the album, or take a photo. A
 * picked or taken image is forwarded to BoxImBackgroundPreviewActivity. initData reads
 * "extra_from" (default single chat) and prepares a temp file in the common image cache, named by
 * the current time in milliseconds. The camera writes into that file, and onActivityResult checks
 * that the file exists before opening the preview. The "extra_from" value travels with the image,
 * so the preview knows which screen to return to.
 */
package com.duowan.lolbox.chat.v350;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.BoxCommonSettingActivity;
import com.duowan.lolbox.BoxConstants;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.BoxImGroupChatActivity;
import com.duowan.lolbox.chat.BoxImSingleChatActivity;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.TakePictureUitl;

import java.io.File;

/**
 * 聊天背景设置界面
 */
public class BoxImBackgroundSettingActivity extends BoxBaseActivity implements
		View.OnClickListener {
	private TextView mResetBackgroundTv;
	private TextView mSelectFromAlbumTv;
	private TextView mTakePhotoTv;
	/**
	 * Created once in initData, so every photo taken during this activity's lifetime targets the
	 * same file.
	 */
	private File mTempBackground;
	private long mYyuid;
	/**
	 * Caller screen; an absent extra is treated as single chat.
	 */
	private int from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_im_single_chat_background_setting_activity);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		mResetBackgroundTv = (TextView) findView(R.id.im_single_chat_reset_background_tv);
		mSelectFromAlbumTv = (TextView) findView(R.id.im_single_chat_background_select_from_album_tv);
		mTakePhotoTv = (TextView) findView(R.id.im_single_chat_background_take_photo_tv);
	}

	@Override
	protected void initListener() {
		mResetBackgroundTv.setOnClickListener(this);
		mSelectFromAlbumTv.setOnClickListener(this);
		mTakePhotoTv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mYyuid = getIntent().getLongExtra("im_single_remote_yyuid", 0);
		from = getIntent().getIntExtra("extra_from",
				BoxConstants.EXTRA_FROM_IM_SINGLE);
		mTempBackground = new File(LolboxFileCacheUtil.getInstance()
				.getCommonTempImageCache(), System.currentTimeMillis() + "");
	}

	@Override
	public void onClick(View v) {
		// Reset returns to the chat or settings screen that opened this one; a chat gets a fixed
		// marker string in place of a file path, the settings' global background is cleared here.
		if (v == mResetBackgroundTv) {
			Intent intent;
			if (from == BoxConstants.EXTRA_FROM_IM_SINGLE) {
				intent = new Intent(BoxImBackgroundSettingActivity.this, BoxImSingleChatActivity.class);
			} else if (from == BoxConstants.EXTRA_FROM_IM_GROUP) {
				intent = new Intent(BoxImBackgroundSettingActivity.this, BoxImGroupChatActivity.class);
			} else {
				// For the common settings screen, the global background is reset by storing an
				// empty path.
				PreferenceService.getInstance().setImNormalBackground("");
				intent = new Intent(BoxImBackgroundSettingActivity.this, BoxCommonSettingActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("im_background_path", "im_single_reset_background");
			startActivity(intent);
		} else if (v == mSelectFromAlbumTv) {
			// Album pick; its result comes back to onActivityResult with request code 2.
			TakePictureUitl.pickAPicture(this);
		} else {
			// Any other clicked view (the take-photo text) launches the camera with the temp file
			// as its output target.
			TakePictureUitl.takeAPicture(mTempBackground, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled pick, are ignored.
		if (resultCode == RESULT_OK) {
			// 2: 从相册选择
			if (requestCode == 2) {
				Intent intent = new Intent(
						BoxImBackgroundSettingActivity.this,
						BoxImBackgroundPreviewActivity.class);
				// 从相册选择返回的uri
				Uri selectedImageUri = data.getData();
				// 获取真实路径
				String selectedImagePath = CommonUtil.getAbsolutePathFromUri(
						this, selectedImageUri);
				// The album Uri is turned into a file path because the preview loads the image
				// through a File.
				intent.putExtra("im_background_path", selectedImagePath);
				intent.putExtra("extra_from", from);
				startActivity(intent);
			} else {
				// The preview opens only if the camera actually wrote the temp file.
				if (mTempBackground.exists()) {
					Intent intent = new Intent(
							BoxImBackgroundSettingActivity.this,
							BoxImBackgroundPreviewActivity.class);
					intent.putExtra("im_background_path",
							mTempBackground.getAbsolutePath());
					intent.putExtra("extra_from", from);
					startActivity(intent);
				}
			}
		}
	}
}
