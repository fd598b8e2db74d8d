/*
 * Lets the user pick people they follow and returns the checked ones to the caller. onCreate
 * builds the title bar and the list, then starts two loads. The first is a "recent" section: ids
 * come from preferences and each one is looked up through ShenquPersonInfoHandler. The second is
 * the first page of followers from IShenquCore, which comes back through the
 * onQueryShenquFollowerList core event. Both loads write into mFollowers, which the adapter reads
 * directly. The endless scroll listener requests further pages until the server flags the last
 * one. The Done button returns checked beans under SUBSCRIBE_DATAS, and the reset button clears
 * all checks.
 */
package com.yy.mobile.ui.shenqu.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.ent.EntError;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * AT/Follower Choose Activity.
 */
public class FollowerChooserActivity extends BaseActivity {
	/**
	 * Page size sent with the page number on every follower request.
	 */
	private static final int PAGE_SIZE = 20;

	private FollowerChooserAdapter mAdapter;
	private SimpleTitleBar mTitleBar;
	private PullToRefreshListView mListView;
	private EndlessListScrollListener mEndlessListScrollListener;
	/**
	 * The adapter holds this same list, so every change must be followed by notifyDataSetChanged.
	 * Its layout is the recent title and recent entries, then the following title and the paged
	 * followers.
	 */
	private List<FollowerAtBean> mFollowers = new ArrayList<FollowerAtBean>();
	/**
	 * Collects recent users in whatever order their lookups answer, before they are merged into
	 * mFollowers.
	 */
	private List<FollowerAtBean> mLastFollowers = new ArrayList<FollowerAtBean>();
	private boolean mIsLastPage;
	/**
	 * The next page to request, starting at 1. Only a successful response that is not the last
	 * page advances it.
	 */
	private int mPageNo = 1;

	public static final String SUBSCRIBE_DATAS = "last_subscribe_datas";
	public static final String ID_SPLITER = ";";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_chooser);
		initTitleBar();
		initListView();
		requestLastFollowerInfo();
		mPageNo = 1;
		requestFollowers(mPageNo, true);
	}

	/**
	 * With no network this shows the reload state instead of sending a request. needReload shows
	 * the full-screen loading state for first-page loads; endless scrolling passes false.
	 */
	private void requestFollowers(int pageNo, boolean needReload) {
		if (checkNetToast()) {
			if (needReload) {
				showLoading();
			}
			IShenquCore core = CoreManager.getCore(IShenquCore.class);
			if (core != null) {
				core.reqActiveFollowerListReq(pageNo, PAGE_SIZE);
			}
		} else {
			showReload();
		}
	}

	@Override
	public View.OnClickListener getLoadListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry restarts from page 1.
				mPageNo = 1;
				requestFollowers(mPageNo, true);
			}
		};
	}

	@CoreEvent(coreClientClass = IShenquClient.class)
	public void onQueryShenquFollowerList(int code, List<Map<String, String>> datas, boolean last) {
		MLog.debug(this, " == onQueryShenquFollowerList == ");
		hideStatus();
		if (code == 0) {
			if (datas.size() > 0) {
				if (mPageNo == 1) {
					FollowerAtBean at = new FollowerAtBean();
					at.type = 1;
					at.title = "正在关注";
					mFollowers.add(at);
				}
				mIsLastPage = last;
				mPageNo = mIsLastPage ? mPageNo : mPageNo + 1;
				for (Map<String, String> data : datas) {
					FollowerAtBean at = new FollowerAtBean();
					// Each map must carry a numeric uid, which is parsed as a long.
					at.uid = Long.parseLong(data.get("uid"));
					at.nickName = data.get("nick_name");
					at.logoUrl = data.get("logo_url");
					try {
						// A missing or non-numeric logo_idx leaves logoIndex as the new bean had
						// it.
						at.logoIndex = Integer.parseInt(data.get("logo_idx"));
					} catch (Exception e) {
					}
					mFollowers.add(at);
				}
			}
		} else {
			// A non-zero code clears the whole list, recent entries included, so the adapter is
			// empty and the no-data state is shown.
			mFollowers.clear();
		}
		mAdapter.notifyDataSetChanged();
		if (mAdapter.isEmpty()) {
			showNoData();
		}
		// Ends the loading state so the endless listener can trigger the next request.
		mEndlessListScrollListener.onLoadComplete();
	}

	@CoreEvent(coreClientClass = IShenquClient.class)
	public void onQueryShenquFollowerListError(EntError error) {
		MLog.debug(this, " == onQueryShenquFollowerListError == ");
		hideStatus();
		mEndlessListScrollListener.onLoadComplete();
		mAdapter.notifyDataSetChanged();
	}

	private void requestLastFollowerInfo() {
		// This is null when nothing is stored or any stored id fails to parse; in that case no
		// recent section is built.
		final List<Long> list = getLastSubscribeIds();
		if (!BlankUtil.isBlank(list)) {
			showLoading();
			final FollowerAtBean title = new FollowerAtBean();
			title.type = 1;
			title.title = "最近@过";
			// Inserted at index 0 so the recent section sits above the following section whichever
			// response comes first.
			mFollowers.add(0, title);
			for (Long id : list) {
				// A fresh handler is used per id because each instance tracks one uid and one
				// listener. A cached user answers synchronously while this loop is still running.
				ShenquPersonInfoHandler.newInstance().requestUserInfo(id, new ShenquPersonInfoHandlerApi.UserInfoListener() {
					@Override
					public void onRetrieve(UserInfo info) {
						FollowerAtBean at = new FollowerAtBean();
						at.uid = info.userId;
						at.logoUrl = info.iconUrl_100_100;
						at.nickName = info.nickName;
						at.logoIndex = info.iconIndex;
						mLastFollowers.add(at);
						// Entries are merged only when every lookup has answered; if one never
						// answers, the recent section stays as a title only. They are skipped if the
						// recent title has already been dropped from the list.
						if (mLastFollowers.size() == list.size()
								&& !mFollowers.isEmpty() && mFollowers.get(0) == title) {
							mFollowers.addAll(1, mLastFollowers);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
	}

	private void initTitleBar() {
		mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitlte("我关注的人");
		View view = View.inflate(this, R.layout.follower_button_textlayout, null);
		TextView btn = (TextView) view.findViewById(R.id.btnTv);
		btn.setText("完成");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//finish
				ArrayList<FollowerAtBean> list = new ArrayList<FollowerAtBean>();
				// Walks both sections; contains skips a bean equal to one already collected.
				for (FollowerAtBean bean : mFollowers) {
					if (bean.isCheck) {
						if (!list.contains(bean)) {
							list.add(bean);
						}
					}
				}
				Intent data = new Intent();
				// The result goes back under the same key that getLastSubscribeIds reads from
				// preferences.
				data.putParcelableArrayListExtra(SUBSCRIBE_DATAS, list);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		mTitleBar.setRightView(view);

		view = View.inflate(this, R.layout.follower_button_textlayout, null);
		btn = (TextView) view.findViewById(R.id.btnTv);
		btn.setText("重选");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unchecks every entry, title rows included, and keeps the list contents.
				for (FollowerAtBean bean : mFollowers) {
					bean.isCheck = false;
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		mTitleBar.setLeftView(view);
	}

	private void initListView() {
		mAdapter = new FollowerChooserAdapter(mFollowers);
		View status = findViewById(R.id.statustype_container);
		mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) status);
		mListView = (PullToRefreshListView) findViewById(R.id.follower_list);
		mListView.setAdapter(mAdapter);
		mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
			@Override
			public void onLoadData() {
				if (checkNetToast()) {
					// Sends a statistics event for the current user before each next-page request.
					CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
						CoreFactory.getCore(IAuthCore.class).getUserId(), "1103", "0004");
					requestFollowers(mPageNo, false);
				}
			}

			@Override
			public boolean shouldLoadData() {
				// On the last page the load is refused. onLoadComplete is posted 500 ms later on
				// the calling thread's looper to release the listener's loading state.
				if (mIsLastPage) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mEndlessListScrollListener.onLoadComplete();
						}
					}, 500);
					return false;
				} else {
					return true;
				}
			}
		});
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true, mEndlessListScrollListener));
	}

	/**
	 * Adapter over mFollowers with two row types: 0 is a person row with a checkbox and 1 is a
	 * section title. getViewTypeCount must stay 2 to match.
	 */
	private class FollowerChooserAdapter extends BaseAdapter {

		List<FollowerAtBean> mList;

		public FollowerChooserAdapter(List<FollowerAtBean> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).type;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public FollowerAtBean getItem(int i) {
			return mList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Uses the position as the id, so ids shift when rows are inserted above.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			FollowerAtBean item = getItem(i);
			// getItemViewType keeps recycled views to their own type, so a non-null view already
			// matches the item and only null views are inflated.
			if (view == null) {
				if (item.type == 0) {
					final PersonHolder holder = new PersonHolder();
					view = View.inflate(getContext(), R.layout.follower_chooser_item, null);
					holder.logoIv = (CircleImageView) view.findViewById(R.id.logoIv);
					holder.nickName = (TextView) view.findViewById(R.id.nickName);
					holder.checkbox = (CheckBox) view.findViewById(R.id.checkBox);
					ItemOnClickListener listener = new ItemOnClickListener();
					view.setOnClickListener(listener);
					// 视图持有者与点击监听分别存放在不同的tag中
					view.setTag(holder);
					view.setTag(R.layout.follower_chooser_item, listener);
				} else {
					final TitleHolder holder = new TitleHolder();
					view = View.inflate(getContext(), R.layout.follower_category_item, null);
					holder.titleView = (TextView) view.findViewById(R.id.categoryTv);
					view.setTag(holder);
				}
			}

			// The holder class in the default tag decides which binding runs.
			Object obj = view.getTag();
			if (obj instanceof TitleHolder) {
				final TitleHolder holder = (TitleHolder) obj;
				holder.titleView.setText(item.title);
			} else if (obj instanceof PersonHolder) {
				final PersonHolder holder = (PersonHolder) obj;
				FaceHelper.loadFace(item.logoUrl, item.logoIndex, FaceHelperFactory.FaceType.FriendFace,
					holder.logoIv,
					ImageConfig.smallImageConfig(),
					R.drawable.default_portrait);
				holder.nickName.setText(item.nickName);
				holder.checkbox.setChecked(item.isCheck);
				// Recycled person rows keep one listener, so it is re-pointed at the current bean
				// and checkbox on every bind.
				ItemOnClickListener listener = (ItemOnClickListener) view.getTag(R.layout.follower_chooser_item);
				listener.bean = item;
				listener.box = holder.checkbox;
			}

			return view;
		}
	}

	private class PersonHolder {
		CircleImageView logoIv;
		TextView nickName;
		CheckBox checkbox;
	}

	private class TitleHolder {
		TextView titleView;
	}

	private class ItemOnClickListener implements View.OnClickListener {
		FollowerAtBean bean;
		CheckBox box;

		@Override
		public void onClick(View view) {
			// Flips the bean first so the checked state survives recycling and the Done button
			// reads it, then mirrors it on the checkbox.
			bean.isCheck = !bean.isCheck;
			box.setChecked(bean.isCheck);
		}
	}

	/**
	 * Parses ids joined by ID_SPLITER. Example: "12;34" gives [12, 34], and "12;34;" gives the
	 * same because split drops trailing empty pieces. "12;;34" has an empty piece, so parseLong
	 * throws and the whole result is null.
	 */
	private List<Long> getLastSubscribeIds() {
		String last = CommonPref.instance().get(SUBSCRIBE_DATAS);
		if (BlankUtil.isBlank(last)) {
			return null;
		}
		try {
			List<Long> longs = new ArrayList<Long>();
			for (String str : last.split(ID_SPLITER)) {
				longs.add(Long.parseLong(str));
			}
			return longs;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
	}
}
