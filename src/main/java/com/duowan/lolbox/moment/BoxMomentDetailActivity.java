/*
 * Opens one moment by id, optionally focused on one comment, using the intent extras. It fetches
 * the moment with a MomentCommentRequest through NetworkTaskRunner and shows the response in a
 * BoxMomentDetailFragment inside content_frame. Cached and network responses both go through
 * process, so the fragment can be replaced twice. An invalid id, an error status or a deleted
 * moment or comment shows a toast, and in every case except an error status the screen closes. The
 * back key first hides the fragment's input layout when it is visible.
 */
package com.duowan.lolbox.moment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.duowan.boxbase.widget.LoadingDialog;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextCleaner;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.IDataCallback;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.StatusInfo;
import com.duowan.lolbox.protocolwrapper.MomentCommentRequest;
import com.duowan.lolbox.protocolwrapper.MomentCommentResp;

public class BoxMomentDetailActivity extends BoxBaseFragmentActivity {
	public static String momentExtraKey = "boxMoment";
	public static String momentFromExtraKey = "boxMomentFrom";
	public static String commentExtraKey = "boxComment";
	public static String commentTurningIdExtraKey = "boxCommentTurningId";
	/** The detail fragments' argument and saved-state keys. */
	public static final String KEY_MOMENT = "key_moment";
	public static final String KEY_COMMENTS = "key_comments";
	public static final String KEY_DATA_FROM = "key_data_from";
	public static final String KEY_TARGET_ID = "key_target_id";
	public static final String KEY_MOM_ID = "key_mom_id";

	private String sourceFrom = "unknow";
	private int videoFrom;
	protected BoxMoment moment;
	protected long momentId;
	protected long commentId;

	
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_moment_detail_activity);
		Bundle b = getIntent().getExtras();
		// Each extra is read only if present. Otherwise the defaults stay: ids 0, sourceFrom
		// "unknow" and videoFrom 0.
		if (b != null) {
			if (b.containsKey("moment_id")) {
				momentId = b.getLong("moment_id", 0);
			}
			if (b.containsKey("comment_id")) {
				commentId = b.getLong("comment_id", 0);
			}
			if (b.containsKey("source_from")) {
				sourceFrom = b.getString("source_from");
			}
			if (b.containsKey("video_from")) {
				videoFrom = b.getInt("video_from");
			}
		}
		loadingDialog = new LoadingDialog(this);
		// A missing or non-positive id, such as 0, shows a toast and closes the screen without
		// sending any request.
		if(momentId <= 0){
			ToastUtil.showToast("该动态id非法");
			finish();
		}else{
			loadingDialog.showLoading("努力加载中");
			final MomentCommentRequest request;
			// A positive commentId selects the three-argument constructor, which also carries the
			// comment id.
			if(commentId > 0){
				request = new MomentCommentRequest(momentId, commentId, (byte) 0);
			}else{
				request = new MomentCommentRequest(momentId, 0);
			}
			NetworkTaskRunner.execute(new IDataCallback<MomentCommentResp>(){
				
				@Override
				public void onCache(IDataCallback.DataRsp<MomentCommentResp> dataRsp) {
					process(request, dataRsp);
				}

				@Override
				public void onSuccess(IDataCallback.DataRsp<MomentCommentResp> dataRsp) {
					process(request, dataRsp);
				}
				
				private void process(ProtocolWrapper<?> request, IDataCallback.DataRsp<MomentCommentResp> dataRsp){
					// The response can arrive after the screen has started finishing; in that case
					// the dialog and fragments are left alone.
					if(!isFinishing()){
						loadingDialog.dismissLoading();
						// Responses whose request is not equal to the one built here are ignored.
						if (request.equals(dataRsp.request)) {
							if (dataRsp.statusInfo.code != 0) {
								ToastUtil.showToast(dataRsp.statusInfo.message);
							} else {
								if (dataRsp.data != null) {
									moment = dataRsp.data.moment;
									// When a comment was asked for, the returned moment must carry
									// a positive commentId. For example, asking for comment 42 and
									// getting a moment with commentId 0 closes the screen.
									if(commentId > 0 && (moment == null || moment.commentId <=0)){
										ToastUtil.showToast("该删除的评论！");
										finish();
									}else{
										detailFragment = new BoxMomentDetailFragment(dataRsp.data);
										// commitAllowingStateLoss lets the swap happen even if the
										// callback arrives after the state has been saved, where a
										// plain commit would throw.
										getSupportFragmentManager().beginTransaction()
										.replace(R.id.content_frame, detailFragment).commitAllowingStateLoss();
									}
								}else{
									ToastUtil.showToast("该动态已删除");
									finish();
								}
							}
						}
					}
				}

				@Override
				public void onFail(ProtocolWrapper<?> request, StatusInfo statusInfo) {
					if(!isFinishing()){
						loadingDialog.dismissLoading();
						ToastUtil.showToast(statusInfo.message);
					}
				}
			}, true, CachePolicy.CACHE_PRIORITY, request);
		}
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	@Override
	protected void onDestroy() {
		// Clears the rich-text state tied to this activity before the base teardown runs.
		RichTextCleaner.clear(this);
		super.onDestroy();
	}

	BoxMomentDetailBaseFragment detailFragment;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The first back press only hides a visible input layout and consumes the key; the next
		// one reaches super.
		if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() ==KeyEvent.ACTION_DOWN){
			if(detailFragment != null && detailFragment.getInputLayout() != null && detailFragment.getInputLayout().getVisibility() == View.VISIBLE){
				detailFragment.getInputLayout() .setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	public final long getCommentId() {
		return commentId;
	}

	public final String getSourceFrom() {
		return sourceFrom;
	}

	public final int getVideoFrom() {
		return videoFrom;
	}

}
