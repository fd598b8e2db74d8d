/*
 * Posts a new star-interview moment. Views, data and listeners come from the base post fragment;
 * initData only changes the action bar title. A tap on the action bar's right view calls
 * postMoment, which checks canPostMoment(3) and sends the trimmed text with momType 3 through
 * MomentModel. The response callback hides the loading view and re-enables the send button. On
 * status 0 it opens BoxInterviewActivity with the returned moment and finishes this screen; other
 * statuses map to error toasts.
 */
package com.duowan.lolbox.moment.fragment;

import MDW.EFilterCond;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.interview.BoxInterviewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BoxMomentPostInterviewFragment extends BoxMomentPostBaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_moment_post_interview_fragment, container, false);
		initView(view);
		initData();
		initListener();
		return view;
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
	}
	
	@Override
	public void initData() {
		super.initData();
		actionBar.setTitle("明星访谈");
	}
	
	@Override
	public void initListener() {
		super.initListener();	
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; only the right action bar view triggers
		// sending here.
		super.onClick(v);
		// 发送
		if (v == actionBar.getRightView()) {
			postMoment();
		}
	}
	
	private void postInterviewMoment(String content, String url, ArrayList<String> picList, EFilterCond iicond, boolean needFansPush, String type, long bid, int momType) {		
		loadingView.setVisibility(View.VISIBLE);	
		// Trims surrounding whitespace; a null content passes through unchanged.
		content = content != null ? content.trim() : content;
		AppModel.getInstance().getMomentModel().postMoment(content, url, picList, iicond, needFansPush, type, bid, momType, 0, null, new UICallback2<BoxMoment, String>(){
			
			@Override
			public void onResponse(int status, BoxMoment mom, String msg) {
				MobclickAgent.onEvent(getActivity(), "moment_post_result", status + "");				
				loadingView.setVisibility(View.GONE);
				// Re-enabled on every response, success or failure, so the user can send again.
				actionBar.getRightView().setClickable(true);
				if (status == 0) {
					// Even on success a non-empty server message is shown, and as an error toast
					// rather than the success text.
					if (!TextUtils.isEmpty(msg)) {
						BoxToast.error(msg);
					} else {
						BoxToast.success("创建访谈成功");
					}
					Activity activity = getActivity();
					if (activity != null) {
						Intent intent = new Intent();
						intent.setClass(activity, BoxInterviewActivity.class);								
						intent.putExtra("extra_moment_info", mom);    
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					// The bar id is also dropped from the current user's recent-bars list, keyed
					// by their yyuid, before the error is shown.
					if (status == -117) { //该 bar 已删除
						MomentModel momentModel = AppModel.getInstance().getMomentModel();
						momentModel.removeRecentBar(bid, AppModel.getInstance().getYyuid());
					}				
					// A server message always wins over the status texts; for example -115 with an
					// empty message shows the posting-too-fast warning, and an unlisted -200 shows
					// "发布失败！-200".
					if (!TextUtils.isEmpty(msg)) {
						BoxToast.error(msg);
					}else if (status == -112) {
						BoxToast.error("创建访谈失败，内容包含敏感词汇!");
					} else if (status == -115) {
						BoxToast.error("创建访谈失败，发布频率太快了!");
					} else if (status == -116) {
						BoxToast.error("由于您违反了社区规则，您暂时无权创建访谈。");
					} else if (status == -1000){
						BoxToast.error(R.string.box_net_error);
					} else if (status == -101) {
						BoxToast.error("登录已失效，请重新登录！");
					} else if (status == -1001){ //服务器错误
						BoxToast.error("服务器出错，请稍后重试！");
					} else {
						BoxToast.error("发布失败！" + status);
					}
					
				}
								
			}	
		});
	}

	@Override
	public void postMoment() {
		if (canPostMoment(3)) {
			String sContent = contentEditText.getText().toString();		
			// Sends no link or pictures, filter E_ALL, fans push on, an empty type, bar id 0 and
			// moment type 3, matching the type passed to canPostMoment.
			postInterviewMoment(sContent, null, null, MDW.EFilterCond.E_ALL, true, "", 0, 3);
		}
	}


	
}
