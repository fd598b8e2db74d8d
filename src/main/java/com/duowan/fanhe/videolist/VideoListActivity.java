/*
 * Hosts a VideoListFragment for one chosen video, using a tag, a list of items, the current item
 * and its id that arrive as extras and are kept in saved instance state. doAfterViews works out
 * the current item, either from the extra or by fetching it by id, and then swaps in the fragment.
 * While the activity is resumed it stays connected to a download service, with a callback that
 * shows a toast when a download is queued. It also listens for connectivity changes and tells the
 * fragment to auto-play or stop. onPause undoes the service connection and receiver registration
 * that onResume makes.
 */
package com.duowan.fanhe.videolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.fanhe.DuoboApplication;
import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.util.ApplicationUtils;
import com.duowan.fanhe.util.NetworkUtils;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.videolist.model.VideoDetailModel;
import com.duowan.http.net.down.IOnServiceConnectComplete;
import com.duowan.lolbox.download.aidl.IRemoteServiceCallback;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.ServiceManager;
import com.duowan.vhuya.player.PlayerManager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_video_list")
public class VideoListActivity extends BaseActivity
{
	@Extra
	@InstanceState
	String tag;

	@Extra
	@InstanceState
	ArrayList<MainVideoItem> videoItems;

	@Extra
	@InstanceState
	MainVideoItem cuurentVideoItem;

	@Extra
	@InstanceState
	long videoId;

	@ViewById
	FrameLayout fragmenContent;

	@ViewById
	FrameLayout titleFl;

	@ViewById
	TextView back;

	@ViewById
	ImageView more;

	@Bean
	ApiService apiService;

	VideoListFragment mFragment;

	private ServiceManager serviceManager;

	private NetBroadcastReceiver netBroadcastReceiver;

	@AfterViews
	void doAfterViews()
	{
		// There are three cases. If an item was passed, its id wins. If only an id was passed, the
		// item is fetched first. If there is neither, meaning videoId is 0, the fragment is built
		// with a null item.
		if (cuurentVideoItem != null)
		{
			videoId = cuurentVideoItem.id;
			setupFragment();
		} else
		{
			if (videoId != 0)
			{
				// Here setupFragment runs only once the detail response arrives, so mFragment
				// stays null until then.
				addSubscription(apiService.getApi()
						.getVideoDetail(videoId)
						.subscribe(
								new ResponseDataSubscriber<VideoDetailModel>() {
									@Override
									public void onDataResponse(
											VideoDetailModel data) {
										cuurentVideoItem = data.article;
										setupFragment();
									}
								}));
			} else
			{
				setupFragment();
			}
		}

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mFragment is null until setupFragment has run, for example while the detail
				// request is still pending, so the share button does nothing then.
				if (mFragment != null)
				{
					MainVideoItem item = mFragment.getCurrentItem();
					if (item != null)
					{
						// The share link ends with the item id. An id of 42 gives HOST_WEBPD +
						// "/m/?page=video-share&articleId=42".
						ApplicationUtils.startShare(
								VideoListActivity.this,
								item.title,
								"最火LOL精彩视频，王者路上不无聊！",
								DuoboApplication.HOST_WEBPD
										+ "/m/?page=video-share&articleId="
										+ item.id, item.cover);
					}
				}
			}
		});
		// onResume calls connectService on this manager, so it must be created here, before the
		// first resume.
		serviceManager = new ServiceManager(this);
		serviceManager.setIOnServiceConnectComplete(onServiceConnectComplete);
	}

	/**
	 * Registration and removal of mCallback follow the service connection, so the callback is only
	 * attached while a remote service exists.
	 */
	private IOnServiceConnectComplete onServiceConnectComplete = new IOnServiceConnectComplete() {
		public void OnServiceDisConnectComplete() {
			try {
				if (serviceManager.getRemoteService() != null) {
					serviceManager.getRemoteService().unregisterCallback(
							mCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void OnServiceConnectComplete() {
			try {
				if (serviceManager.getRemoteService() != null) {
					serviceManager.getRemoteService().registerCallback(
							mCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The download service calls this back through Binder, and only status changes are acted on.
	 */
	private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {
		@Override
		public void notifyStatusChangedUI(int what, DownEntity entity)
				throws RemoteException {
			// 13: the download was added to the queue
			if (what == 13) {
				try {
					ToastUtils.showToast("已加入下载队列，等待中");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Progress updates are received but ignored.
		public void notifyProgressChangedUI(int what, DownEntity entity,
				String text, long fileSize, long downSize, String speed)
				throws RemoteException {

		}
	};

	void setupFragment()
	{
		mFragment = VideoListFragment_.builder()
				.initVideoItem(cuurentVideoItem).videoItems(videoItems)
				.tag(tag).build();
		// The commit may come from the asynchronous detail response after state has been saved,
		// and commitAllowingStateLoss avoids the exception a plain commit would throw then.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragmenContent, mFragment).commitAllowingStateLoss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is created once here and then registered in onResume and unregistered in
		// onPause.
		netBroadcastReceiver = new NetBroadcastReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Hides the soft keyboard that a focused view may have left open when returning to this
		// screen.
		if (getCurrentFocus() != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

		serviceManager.connectService();

		if (netBroadcastReceiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// Each onResume registration is paired with the unregisterReceiver call in onPause.
			registerReceiver(netBroadcastReceiver, intentFilter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		serviceManager.disconnectService();

		if (netBroadcastReceiver != null) {
			unregisterReceiver(netBroadcastReceiver);
		}
	}

	@Override
	protected void onDestroy()
	{
		// 释放资源
		PlayerManager.getInstance(VideoListActivity.this).destory();

		// The shared player is released before the superclass teardown.
		super.onDestroy();

		if (mFragment != null) {
			mFragment = null;
		}

		if (netBroadcastReceiver != null) {
			netBroadcastReceiver = null;
		}
	}

	/**
	 * In fullscreen the title bar is hidden, and it is shown again when fullscreen is left.
	 */
	public void onVideoFullscreen(boolean isFullscreen) {

		if (isFullscreen) {
			titleFl.setVisibility(View.GONE);
		} else {
			titleFl.setVisibility(View.VISIBLE);
		}
	}

	class NetBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (mFragment != null) {
				// On Wi-Fi playback always resumes. On other networks the fragment's
				// isNetworkReady decides whether to auto-play or stop.
				boolean isWifi = NetworkUtils.isWifi();
				if (isWifi) {
					mFragment.autoPlay();
				} else {
					if (mFragment.isNetworkReady()) {
						mFragment.autoPlay();
					} else {
						mFragment.stopPlay();
					}
				}
			}
		}
	}
}
