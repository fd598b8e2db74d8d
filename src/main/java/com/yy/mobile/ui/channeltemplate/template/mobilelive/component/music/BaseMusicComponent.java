/*
 * Base for the popup music-list screens, with a pull-to-refresh list, endless paging, a footer
 * once the last page is reached and status views for loading, empty and network errors. Requests
 * go out through requestMusicList and results come back through updateData. The refresh, load-more
 * and reload paths share mPageNo, mIsLastPage and mShouldClear with updateData. Each path resets
 * or advances the page before requesting, and updateData rolls the page back when a later page
 * fails. Music stop and anchor list events only redraw the adapter. mShouldClear is set on every
 * path but not read in this class.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.mobilelive.IMobileliveMusicClient;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.core.mobilelive.MusicInfo;
import com.garvato.yylive.R;

import java.util.List;

public abstract class BaseMusicComponent extends BasePopupComponent implements IMusicComponentBehavior
{

	public static final String TAG = BaseMusicComponent.class.getSimpleName();
	// 数据加载通用属性
	protected int mPageNo = 1;
	protected boolean mIsLastPage = false;
	protected boolean mShouldClear = false;
	protected View rootView;
	protected View mFootView;
	protected ListView mListView;
	protected EndlessListScrollListener mEndlessListScrollListener;
	protected PullToRefreshListView mPullToRefreshListView;
	protected MusicAdapter mAdapter;
	protected String mSearchStr;

	public BaseMusicComponent()
	{
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		MLog.info(TAG, "onCreateView");
		// The footer is inflated without a parent so it can be added to the list later; it marks
		// the end of the list.
		rootView = inflater.inflate(R.layout.component_mobilelive_music, container, false);
		mFootView = inflater.inflate(R.layout.item_home_footer, null, false);
		
		// initView looks up views inside rootView, so it must run after the inflate above.
		initView();
		
		// The header can be added only after initView has found the list view.
		View headView = getHeaderView(inflater);
		if (headView != null)
		{
			mPullToRefreshListView.getRefreshableView().addHeaderView(headView);
		}
		return rootView;
	}

	public void initView()
	{
		mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.music_list);
		mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true));
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// With a network, a refresh restarts at page 1 and removes the footer. Without
				// one, the pull spinner is closed after 100 ms.
				if (checkNetToast())
				{
					mShouldClear = true;
					mIsLastPage = false;
					mPageNo = 1;
					if (null != mPullToRefreshListView && null != mPullToRefreshListView.getRefreshableView()
							&& null != mFootView)
					{
						mPullToRefreshListView.getRefreshableView().removeFooterView(mFootView);
					}
					requestMusicList();
					onRefreshListener();
				} else
				{
					getHandler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							mPullToRefreshListView.onRefreshComplete();
						}
					}, 100);
				}
			}
		});
		mAdapter = new MusicAdapter(getActivity(), getTemplate());
		if (mAdapter != null && mAdapter.getCount() > 0)
		{
			mAdapter.clearData();
		}
		mPullToRefreshListView.setAdapter(mAdapter);
		mListView = mPullToRefreshListView.getRefreshableView();
		// The endless listener drives load-more and shows its progress in the screen's status
		// layout.
		mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) rootView.findViewById(R.id.status_layout));
		mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
			@Override
			public void onLoadData() {
				// Advances the page before requesting; updateData steps it back if that page
				// fails.
				mShouldClear = false;
				mPageNo++;
				requestMusicList();
				if (null != mPullToRefreshListView && null != mPullToRefreshListView.getRefreshableView()
						&& null != mFootView)
				{
					mPullToRefreshListView.getRefreshableView().removeFooterView(mFootView);
				}
			}
			@Override
			public boolean shouldLoadData() {
				// On the last page no load starts, and the pending load indicator is completed
				// after 500 ms.
				if(mIsLastPage)
				{
					getHandler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							mEndlessListScrollListener.onLoadComplete();
						}
					}, 500);
					return false;
				}else
				{
					return true;
				}
			}
		});
		mPullToRefreshListView.setOnScrollListener(mEndlessListScrollListener);
		// Offline, a reload prompt is shown. Online, only the hot-music screen shows loading and
		// requests straight away.
		if (!isNetworkAvailable())
		{
			showReload(rootView, R.drawable.icon_error, R.string.click_screen_reload);
		} else
		{
			mShouldClear = true;
			mPageNo = 1;
			// 热门歌曲页直接显示加载图并请求数据
			if(getComponent() instanceof MobileLiveHotMusicComponent)
			{
				showLoading(rootView, 0, 0);
				requestMusicList();
			}
			if (null != mPullToRefreshListView && null != mPullToRefreshListView.getRefreshableView()
					&& null != mFootView)
			{
				mPullToRefreshListView.getRefreshableView().removeFooterView(mFootView);
			}
		}
	}
	
	@Override
	public View.OnClickListener getLoadListener()
	{
		// The reload click restarts at page 1 and shows the loading view while the request runs.
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showLoading(rootView);
				mShouldClear = true;
				mPageNo = 1;
				requestMusicList();
				if (null != mPullToRefreshListView && null != mPullToRefreshListView.getRefreshableView()
						&& null != mFootView)
				{
					mPullToRefreshListView.getRefreshableView().removeFooterView(mFootView);
				}
			}
		};
	}

	/**
	 * 填充数据
	 */
	public void updateData(int result, List<MusicInfo> musicInfoList, int isLastPage)
	{
		// Status views and both spinners are closed first, whatever the outcome.
		hideStatus();
		mPullToRefreshListView.onRefreshComplete();
		mEndlessListScrollListener.onLoadComplete();

		// Success means result 0 with a non-null list; isLastPage equal to 1 marks the final page.
		if (0 == result && null != musicInfoList)
		{
			mIsLastPage = (1 == isLastPage);
			if (1 == mPageNo)
			{
				if (FP.empty(musicInfoList))
				{
					mAdapter.clearData();
					// The empty view is skipped only on the search screen with no search text, so
					// that screen stays blank before a query.
					if (!FP.empty(mSearchStr) || !(getComponent() instanceof MobileLiveSearchMusicComponent))
					{
						showNoData();
					}
				} else
				{
					mAdapter.setData(musicInfoList);
				}
			} else
			{
				mAdapter.addData(musicInfoList);
			}
		} else
		{
			// A failed first page keeps any rows already shown and only toasts; with no rows it
			// shows the empty view or the network error.
			if (1 == mPageNo)
			{
				if (mAdapter != null && mAdapter.getCount() > 0)
				{
					checkNetToast();
				} else
				{
					if (isNetworkAvailable())
					{
						if (!FP.empty(mSearchStr) || !(getComponent() instanceof MobileLiveSearchMusicComponent))
						{
							showNoData();
						}
					} else
					{
						showNetworkErr();
					}
				}
			} else
			{
				// Example: a failure on page 3 rolls back to 2, so the next load-more asks for
				// page 3 again.
				mPageNo--;
				checkNetToast();
			}
		}
		// On the last page with rows present, the footer is removed and re-added, so it appears
		// once and can't be selected.
		if (mIsLastPage && mFootView != null && mPullToRefreshListView != null
				&& mPullToRefreshListView.getRefreshableView() != null)
		{
			if (mAdapter != null && mAdapter.getCount() > 0)
			{
				mPullToRefreshListView.getRefreshableView().removeFooterView(mFootView);
				mPullToRefreshListView.getRefreshableView().addFooterView(mFootView, null, false);
			}
		}
	}
	
	@CoreEvent(coreClientClass = IMobileliveMusicClient.class)
	public void onMusicStop(String iId)
	{
		MLog.debug(this, "onMusicStop called");
		// Redraws so the rows' play icons follow the new current track.
		mAdapter.notifyDataSetChanged();
	}

	@CoreEvent(coreClientClass = IMobileliveMusicClient.class)
	public void onAnchorMusicListChangeNotify(List<MobileLiveMusicInfo> mobileLiveMusicInfos)
	{
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		MLog.info(TAG, "onViewCreated");
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The adapter is released and the paging state reset to page 1, not last page.
		if (mAdapter != null)
		{
			mAdapter.clearData();
			mAdapter = null;
		}
		mIsLastPage = false;
		mShouldClear = false;
		mPageNo = 1;
		MLog.info(this, "onDestroy   mIsLastPage = " + mIsLastPage);
	}

}
