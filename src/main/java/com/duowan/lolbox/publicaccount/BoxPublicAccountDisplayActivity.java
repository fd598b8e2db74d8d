/*
 * Shows the public accounts the user follows in a ListView and keeps that list in step with follow
 * and unfollow events. onCreate registers a handler with EventNotifyCenter for FollowModel
 * messages, builds the title bar, adapter and loading view, and then calls initData; onDestroy
 * removes the handler. initData asks FollowModel for the followed accounts. Its callback may
 * arrive with cached data from the database and with data from the network, and each reply refills
 * the boxPublicAccounts list that the adapter reads. Tapping a row opens that account's moment
 * list, and the title bar's right button opens the recommendation screen.
 */
package com.duowan.lolbox.publicaccount;

import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众账号页面
 * 
 */
public class BoxPublicAccountDisplayActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TitleView titleTv;

	private ListView publicAccountFollowLv;

	private BoxPublicAccountAdapter adapter;

	/**
	 * Backing list shared with the adapter. It is only changed in place, always followed by
	 * notifyDataSetChanged, and never replaced.
	 */
	private ArrayList<UserProfile> boxPublicAccounts = new ArrayList<UserProfile>();

	private TextView publicAccountFollowEmptyTv;

	/**
	 * Points at boxPublicAccounts itself once a non-empty result has arrived. It stays null until
	 * then, and row clicks do nothing while it is null.
	 */
	private List<UserProfile> dataRsp;

	private LoadingView loadingView;
	private RelativeLayout publicAccountFollowRl;

	/**
	 * Message 1 adds a newly followed account and message 2 removes an unfollowed one. The handler
	 * stays registered from onCreate until onDestroy.
	 */
	private CallbackHandler followCallbackHandler = new CallbackHandler() {

		@EventNotifyCenter.MessageHandler(message = 1)
		public void onAddFocus(UserProfile user, int type, int status) {

			// Profiles with no base record, or with a yyuid below 1, are ignored.
			if (user == null || user.tUserBase == null
					|| user.tUserBase.yyuid < 1) {
				return;
			}

			long yyuid = user.tUserBase.yyuid;
			boolean isHave = false;
			// Duplicate check by yyuid, so an account already listed is not added a second time.
			for (UserProfile userProfilebox : boxPublicAccounts) {
				if (userProfilebox.tUserBase != null
						&& userProfilebox.tUserBase.yyuid == yyuid) {
					isHave = true;
					break;
				}
			}
			if (!isHave) {
				boxPublicAccounts.add(user);
				adapter.notifyDataSetChanged();
				if (boxPublicAccounts.size() == 0) {
					publicAccountFollowEmptyTv.setVisibility(View.VISIBLE);
				} else {
					publicAccountFollowEmptyTv.setVisibility(View.GONE);
				}
			}
		}

		@EventNotifyCenter.MessageHandler(message = 2)
		public void onCancelFocus(final long yyuid, int status) {

			// Removes the first entry with this yyuid. The break right after the removal ends the
			// for-each before its iterator is used again on the changed list.
			for (UserProfile userProfilebox : boxPublicAccounts) {
				if (userProfilebox.tUserBase != null
						&& userProfilebox.tUserBase.yyuid == yyuid) {
					boxPublicAccounts.remove(userProfilebox);
					adapter.notifyDataSetChanged();
					if (boxPublicAccounts.size() == 0) {
						publicAccountFollowEmptyTv.setVisibility(View.VISIBLE);
					} else {
						publicAccountFollowEmptyTv.setVisibility(View.GONE);
					}
					break;
				}
			}
		}

	};

	@Override
	protected void onDestroy() {
		// Unregistered first so that follow events no longer reach this activity's views once it
		// is destroyed.
		EventNotifyCenter.remove(followCallbackHandler);
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_account_follow_activity);
		EventNotifyCenter.add(FollowModel.class, followCallbackHandler);
		publicAccountFollowRl = (RelativeLayout) findViewById(R.id.public_account_follow_rl);

		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle("公众账号");
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_default, this);
		titleTv.addRightView(R.drawable.lolbox_search_btn_unpressed, this);
		adapter = new BoxPublicAccountAdapter(this, boxPublicAccounts);
		publicAccountFollowLv = (ListView) findViewById(R.id.public_account_follow_lv);
		publicAccountFollowLv.setAdapter(adapter);
		publicAccountFollowLv.setOnItemClickListener(this);
		publicAccountFollowEmptyTv = (TextView) findViewById(R.id.public_account_follow_empty_tv);

		// The loading view is laid over the list's layout. initData shows it, and only a network
		// reply hides it.
		loadingView = new LoadingView(this, null);
		loadingView.setMessage("正在加载网络数据...");
		loadingView.attachToViewGroup(publicAccountFollowRl);

		initData();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * 适配数据，并更新UI
	 */
	public void initData() {
		// Stays visible through a database reply and is hidden only when the network reply
		// arrives.
		loadingView.setVisibility(View.VISIBLE);

		FollowModel followModel = AppModel.getInstance().getFollowModel();
		followModel.getFollowPublicAccount(new MUICallback<List<UserProfile>>() {

			public void onResponse(DataFrom bSynData, int code,
					List<UserProfile> rsp) {
				// Replies that come after the activity has started finishing are dropped.
				if (isFinishing())
					return;
				// Database reply: cached rows replace the list only when code is 0 and the result
				// is non-empty. Otherwise just the empty text is shown and the current rows are
				// left as they are.
				if (bSynData == DataFrom.DB) {
					publicAccountFollowEmptyTv.setVisibility(View.GONE);
					if (code == 0 && rsp != null && rsp.size() > 0) {
						boxPublicAccounts.clear();
						// Null entries are skipped, so the list may end up shorter than rsp.
						for (UserProfile each : rsp) {
							if (each == null)
								continue;
							boxPublicAccounts.add(each);
						}
						dataRsp = boxPublicAccounts;
						adapter.notifyDataSetChanged();
					} else {
						publicAccountFollowEmptyTv.setVisibility(View.VISIBLE);
					}

				} else if (bSynData == DataFrom.NET) {
					loadingView.setVisibility(View.GONE);
					// Network reply with code 0: the list is cleared even when the result is
					// empty, so cached rows vanish and the empty text shows. Any other code keeps
					// the current rows and only shows a toast.
					if (code == 0) {
						boxPublicAccounts.clear();
						if (rsp != null && rsp.size() > 0) {
							for (UserProfile each : rsp) {
								if (each == null)
									continue;
								boxPublicAccounts.add(each);
							}
							dataRsp = boxPublicAccounts;
							publicAccountFollowEmptyTv.setVisibility(View.GONE);
						} else {
							publicAccountFollowEmptyTv
									.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} else {
						DuoWanToast.makeDuoWanErrorToast(
								BoxPublicAccountDisplayActivity.this, "网络请求异常",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});
	}

	@Override
	public void onClick(View v) {

		// Two separate checks: the left view closes the screen, the right view opens the
		// recommended accounts.
		if (v == titleTv.getLeftView()) {
			finish();
		}
		if (v == titleTv.getRightView()) {
			startActivity(new Intent(this,
					BoxPublicAccountRecommendActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// arg2 is the tapped row's position. It indexes dataRsp, which is the very list the
		// adapter shows, so position and entry match.
		if (dataRsp != null && dataRsp.size() > 0) {
			UserBase userBase = dataRsp.get(arg2).tUserBase;
			AppModel.getInstance().getMomentModel();
			ActivityNavigationUtil.toSomeoneMomentList(this, userBase);
		}
	}
}
