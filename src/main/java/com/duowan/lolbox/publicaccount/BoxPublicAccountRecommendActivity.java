/*
 * Lists recommended public accounts and lets the user move on to search or to an account's
 * moments. onCreate wires the title bar, list, adapter, search field and loading view, then calls
 * initData. initData asks FollowModel.getRecommPublicAccount for the accounts. Its callback may
 * come with database data and with network data, and each reply refills boxPublicAccounts, which
 * the adapter reads. No follow events are subscribed here, so the list changes only through
 * initData.
 */
package com.duowan.lolbox.publicaccount;

import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.publicaccount.adapter.BoxPublicAccountAdapter;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐公众账号
 * 
 */
public class BoxPublicAccountRecommendActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TitleView titleTv;

	private ListView publicAccountRecommendLl;

	private BoxPublicAccountAdapter adapter;

	/**
	 * Backing list shared with the adapter. It is refilled in place and then notifyDataSetChanged
	 * is called.
	 */
	private List<UserProfile> boxPublicAccounts = new ArrayList<UserProfile>();

	private TextView publicAccountRecommendEmptyTv;

	private EditText searchEt;

	private LoadingView loadingView;

	private RelativeLayout publicAccountRecommendListRl;

	/**
	 * Same list as boxPublicAccounts once a non-empty reply has arrived. It is null before that,
	 * which makes row clicks do nothing.
	 */
	private List<UserProfile> dataRsp;

	private Context mContext;

	private FollowModel followModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_account_recommend_activity);
		mContext = this;
		adapter = new BoxPublicAccountAdapter(this, boxPublicAccounts);
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle("公众账号");
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_default, this);
		publicAccountRecommendListRl = (RelativeLayout) findViewById(R.id.public_account_recommend_list_rl);
		publicAccountRecommendLl = (ListView) findViewById(R.id.public_account_recommend_ll);
		publicAccountRecommendLl.setAdapter(adapter);
		publicAccountRecommendLl.setOnItemClickListener(this);
		publicAccountRecommendEmptyTv = (TextView) findViewById(R.id.public_account_recommend_empty_tv);
		searchEt = (EditText) findViewById(R.id.search_et);
		// A click on the search field opens the search screen instead of searching here.
		searchEt.setOnClickListener(this);
		loadingView = new LoadingView(this, null);
		loadingView.setMessage("正在加载网络数据...");

		// Laid over the list's layout. Only a network reply hides it.
		loadingView.attachToViewGroup(publicAccountRecommendListRl);

		initData();
	}

	private void initData() {
		// The model is kept in a field after the first call.
		followModel = AppModel.getInstance().getFollowModel();
		followModel.getRecommPublicAccount(new MUICallback<List<UserProfile>>() {

			@Override
			public void onResponse(DataFrom bSynData, int code,
					List<UserProfile> rsp) {
				if (isFinishing())
					return;
				// Database reply: rows are replaced only when code is 0 and the result is
				// non-empty. Otherwise the empty text shows and the rows stay as they were.
				if (bSynData == DataFrom.DB) {
					publicAccountRecommendEmptyTv.setVisibility(View.GONE);
					if (code == 0 && rsp != null && rsp.size() > 0) {
						boxPublicAccounts.clear();
						for (UserProfile each : rsp) {
							// Null profiles are skipped.
							if (each == null)
								continue;
							boxPublicAccounts.add(each);
						}
						dataRsp = boxPublicAccounts;
						adapter.notifyDataSetChanged();
					} else {
						publicAccountRecommendEmptyTv
								.setVisibility(View.VISIBLE);
					}

				} else if (bSynData == DataFrom.NET) {
					loadingView.setVisibility(View.GONE);
					// Network reply with code 0 always clears the list, and an empty result shows
					// the empty text. A non-zero code leaves the rows in place and only shows a
					// toast.
					if (code == 0) {
						boxPublicAccounts.clear();
						if (rsp != null && rsp.size() > 0) {
							for (UserProfile each : rsp) {
								if (each == null)
									continue;
								boxPublicAccounts.add(each);
							}
							dataRsp = boxPublicAccounts;
							publicAccountRecommendEmptyTv
									.setVisibility(View.GONE);
						} else {
							publicAccountRecommendEmptyTv
									.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} else {
						DuoWanToast.makeDuoWanErrorToast(
								BoxPublicAccountRecommendActivity.this, "网络请求异常",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {

		// Left title button closes this screen; a tap on the search field opens the search
		// activity.
		if (v == titleTv.getLeftView()) {
			((Activity) v.getContext()).finish();
		} else if (v == searchEt) {
			startActivity(new Intent(this, BoxPublicAccountSearchActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the row position and indexes dataRsp, the list the adapter displays.
		if (dataRsp != null && dataRsp.size() > 0) {
			UserBase userBase = dataRsp.get(arg2).tUserBase;
			AppModel.getInstance().getMomentModel();
			ActivityNavigationUtil.toSomeoneMomentList(this, userBase);
		}
	}
}
