/*
 * Shows one paged ranking list of videos for a type or tag, loaded over HTTP from a URL template.
 * onCreate fixes the type from saved state or arguments, and onCreateView builds the title bar,
 * pull-to-refresh list and empty view and then requests page 1. The refresh, load-more and
 * response listeners each receive this fragment, so they share page, pageCount, tag and the
 * adapter's list with it. Replies come back through handler, and refresh resets paging before
 * loading again.
 */
package com.duowan.lolbox.video.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.VideoListAdapter;
import com.duowan.lolbox.download.VideoDownloader;
import com.duowan.lolbox.entity.Config;
import com.duowan.lolbox.entity.Video;
import com.duowan.lolbox.net.HttpRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频标签页
 */
@SuppressLint("HandlerLeak")
public class LolBoxVideoRankFragment extends LolBoxVideoBaseFragment implements View.OnClickListener {

	protected static final String TAG = LolBoxVideoRankFragment.class.getSimpleName();
	
	private TitleView titleView; //标题

	private String from;
	PullToRefreshListView listView; //列表
	private String type; //视频类型
	private List<Video> videoList; //视频列表

	VideoListAdapter adapter; //列表的Adapter
	private String sk;
	private PreferenceService preferenceService;
	private String hostUrl;
	private String urlFormat;
	private String videoFrom = Config.VIDEO_FROM;
	private String heroEnName = "";
	String tag;  //排行榜的类型
	VideoDownloader videoDownloader;
	int pageCount = 0;  //页数
	int page = 1; //当前加载第几页
	private View emptyView; //缺省页
	final Handler handler = new Handler();
	
	
	/**
	 * 实例化
	 * @param tagName
	 */
	public static LolBoxVideoRankFragment newInstance(String tagName){
		LolBoxVideoRankFragment fragment = new LolBoxVideoRankFragment();
		Bundle bundle = new Bundle();
		// Stored under "type"; onCreateView falls back to it as the ranking tag when no "tag"
		// argument exists.
		bundle.putString("type", tagName);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(mActivity, "videoRank");
		// Saved state wins over the arguments, so the type survives recreation.
		if(savedInstanceState != null && savedInstanceState.containsKey("type")){
			type = savedInstanceState.getString("type");
		}else{
			type = getArguments().getString("type");
		}
		// Retaining the instance keeps fields such as videoDownloader and the paging counters
		// across configuration changes.
		setRetainInstance(true);
		videoDownloader = new VideoDownloader(mActivity);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("type", type);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.video_pulltorefresh_list, null);
		FrameLayout parentView = (FrameLayout)root.findViewById(R.id.videoListFramelayout);
		// loadingView comes from the base fragment and is shown over the list frame while a
		// first-page request runs.
		loadingView.attachToViewGroup(parentView);
		
		//缺省页
		LinearLayout emptyContainer = (LinearLayout) inflater.inflate(R.layout.lolbox_empty_view, null);
		emptyContainer.findViewById(R.id.empty_tips_tv);
		Button refreshBtn = (Button)emptyContainer.findViewById(R.id.empty_refresh_btn); //刷新按钮
		refreshBtn.setOnClickListener(this);
		emptyView = emptyContainer;
		//处理参数
		Bundle bundle = getArguments();
		this.from = bundle.getString("from");
		// Example: arguments with type "week" and no "tag" key load the "week" ranking.
		this.tag = bundle.containsKey("tag") ? bundle.getString("tag") : type;
		preferenceService = new PreferenceService(mActivity);
		sk = new PreferenceService(mActivity).getSk();
		videoList = new ArrayList<Video>();
		hostUrl = mActivity.getResources().getString(R.string.host_static);
		// Placeholders $0..$6 are filled by position from the param array in loadVideos.
		urlFormat = "/apiVideoesNormalDuowan.php?src=$0&action=$1&sk=$2&pageUrl=$3&heroEnName=$4&tag=$5&p=$6";
		if(this.urlFormat == null){
			ToastUtil.makeText(mActivity,R.string.label_phone_compatible_error, Toast.LENGTH_LONG).show();
			mActivity.finish();
		}else{
			titleView = (TitleView) root.findViewById(R.id.title_tv);
			titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
			titleView.addRightView(R.drawable.box_icon_refresh, this);
			listView = (PullToRefreshListView)root.findViewById(R.id.videoListView);
			// The empty view replaces the list whenever the adapter holds no items.
			listView.getRefreshableView().setEmptyView(emptyView);
			listView.setOnRefreshListener(new RefreshListener(this));
			listView.setOnLastItemVisibleListener(new LoadMoreListener(this));
			adapter = new VideoListAdapter(videoList, mActivity);
			listView.setAdapter(adapter);
			// reqType 1 shows the loading view; 4 is the requested item count.
			loadVideos(1, tag, 4);
		}
		
		return root;
	}
	
	/**
	 * 从网上加载更多视频
	 * @param videoCount 需要加载多少个视频
	 */
	public final void loadVideos(int reqType,String tag,int videoCount) {
		//显示进度条
		if(reqType == 1){
			this.loadingView.setVisibility(View.VISIBLE);
		}
		String action = "l";
		// The order must match urlFormat: src, action, sk, an empty pageUrl, heroEnName, tag and
		// page. Example: page 2 with tag "week" yields tag=week&p=2.
		String param[] = {videoFrom,action,sk,"",heroEnName,tag,page+""};
		String url = "";
		if(this.urlFormat != null){
			url = ScreenshotUtil.format(param, this.urlFormat);
		}
		HttpRequest request = new HttpRequest(hostUrl+url);
		request.setCount(videoCount); //限制多少个
		// The handler was created with the fragment, so responses are handled on that thread's
		// looper.
		request.setHandler(handler); //粘到主线程处理
		request.setCacheEnabled(true);
		request.setListener(new VideoResponseListener(this),true);
		request.execute();
	}

	
	/**
	 * 刷新列表
	 */
	private void refresh(){
		this.loadingView.setVisibility(View.VISIBLE);
		adapter.clear(); //清空缓存
		// page must be back to 1 before loadVideos, because the request URL reads it.
		page = 1; pageCount = 0; //页参数重置
		loadVideos(1, tag, 4);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mActivity);
	}
	
	@Override
	public void onClick(View v) {
		// The back arrow closes the host activity, while both the title refresh icon and the empty
		// view's button reload from page 1.
		if (v == titleView.getLeftView()) {
			mActivity.finish();
		} else if (v == titleView.getRightView()) {
			refresh();
		} else if (v.getId() == R.id.empty_refresh_btn) {
			refresh();
		}
	}
}
