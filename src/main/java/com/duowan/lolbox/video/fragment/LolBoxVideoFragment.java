/*
 * Shows a pull-to-refresh list of videos for one tag, loaded page by page from the static host,
 * with an optional category header above the list. onCreateView reads the navigation origin
 * ("from") from the arguments to pick the tag, hero name and title, wires the list's click and
 * pull listeners, adds the header and then starts the first load through initData. loadVideoData
 * fills the URL template and posts a request; its callback parses either an object holding
 * "category" and "data" or a bare array, then feeds the header and the adapter. currentPage is the
 * shared paging state: a pull-down or refresh sets it to 1, which makes the callback clear the
 * list, and a pull-up moves it one page on.
 */
package com.duowan.lolbox.video.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.VideoAdapter;
import com.duowan.lolbox.entity.Config;
import com.duowan.lolbox.entity.Video;
import com.duowan.lolbox.entity.VideoListCategory;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.moment.entity.BoxLargeVideoMomentNavigationParam;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolvideo.videoserver.domain.Provider;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LolBoxVideoFragment extends LolBoxVideoNewBaseFragment implements View.OnClickListener{
	
	private BoxActionBar titleTv;// 页面标题及刷新按钮
	private View emptyView;// 空视频提示View视图
	private List<Video> videos;// 视频集合
	private PullToRefreshListView pullToRefreshListView;// 需要下拉刷新的listView
	private VideoAdapter adapter;// 适配器
	private String from;// 从哪个页面跳过来
	private String type;// 页面类型
	/**
	 * Same key in the arguments bundle and in the saved state bundle.
	 */
	private static final String TYPE_KEY="type";

	protected static final String TAG = LolBoxVideoFragment.class.getSimpleName();
	
	private String staticHost;// 静态服务器host
	private String videoApi;// 视频接口
	private String videoFrom = Config.VIDEO_FROM;// 视频来源
	private String sk;// 请求参数sk
	private String heroEnName = "";// 英雄英文名
	/**
	 * Overwritten by parseJsonData from the "totalPage" or "total" field of the items; refresh
	 * sets it back to 0.
	 */
	private int totalPage = 0;// 总页数
	/**
	 * One-based; when it is 1 the response callback clears the adapter before adding items, so the
	 * list is replaced rather than extended.
	 */
	private int currentPage = 1;// 当前页码
	/**
	 * Sent as the tag parameter ($5) of every request.
	 */
	private String currentTag;// 当前展示的分类
	private String heroCnName = "";// 英雄中文名字
	
	// 视频分类头view
	private RelativeLayout videoCategoryHeader;
	
	// 视频分类头相关的布局
	private TextView headerTagNameTv;// 视频分类类目名称
	private TextView headerPlayCountTv;// 视频总播放量
	private TextView headerVideoCountTv;// 视频总数量
	private BoxRoundedImageView headerPicIv;// 视频分类图片
	private TextView headerDescTv;// 视频分类描述
	private CheckedTextView headerArrowTv;// 视频分类描述收起展开
	private RelativeLayout videoCategoryHeaderRL;
	
	/**
	 * Only the type is stored, so "from" in onCreateView is null for a fragment made here, and
	 * none of the hero or nav branches run.
	 */
	public static LolBoxVideoFragment newInstance(String type){
		LolBoxVideoFragment fragment=new LolBoxVideoFragment();
		Bundle args=new Bundle();
		args.putString(TYPE_KEY, type);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(mActivity, "videoList");
		// A saved value takes precedence over the creation arguments.
		if (savedInstanceState!= null && savedInstanceState.containsKey(TYPE_KEY)) {
			type = savedInstanceState.getString(TYPE_KEY);
		} else {
			type = getArguments().getString(TYPE_KEY);
		}
		// The retained instance keeps its fields, including paging state and the video list,
		// across configuration changes.
		setRetainInstance(true);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(TYPE_KEY, type);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		LinearLayout root=(LinearLayout) inflater.inflate(R.layout.video_pulltorefresh_list, null);
		FrameLayout videoFrameLayout = (FrameLayout) root.findViewById(R.id.videoListFramelayout);
		// The loading overlay sits inside the list's frame, over the list.
		loadingView.attachToViewGroup(videoFrameLayout);
		//加载空布局
		emptyView = initEmptyView(inflater,null);
		
		Bundle bundle = getArguments();
		from = bundle.getString("from");
		// Sent as $2 in the request URL.
		sk = new PreferenceService(mActivity).getSk();
		videos=new ArrayList<Video>();
		//获取配置文件中的静态服务器地址
		staticHost = mActivity.getResources().getString(
				R.string.host_static);
		// The seven entries of params in loadVideoData match $0 to $6 by position, so for example
		// currentPage 3 ends up as p=3.
		videoApi =  "/apiVideoesNormalDuowan.php?src=$0&action=$1&sk=$2&pageUrl=$3&heroEnName=$4&tag=$5&p=$6&withCategory=1";
		if (videoApi == null) {
			BoxToast.error(R.string.label_phone_compatible_error);
			mActivity.finish();
		} else {
			// For a hero page the hero's English name is used as both heroEnName and tag in the
			// request.
			if ("heroDetail".equals(from)) {
				MobclickAgent.onEvent(mActivity,"videoListFromHeroDetail");
				//从英雄详细信息页面带过来的参数
				heroEnName = bundle.getString("hero");
				heroCnName = bundle.getString("heroCnName");
				currentTag = heroEnName;
				
			}else if("videoMainNav".equals(from)){
				currentTag = bundle.getString("tag");
			}
			
			titleTv = (BoxActionBar) root.findViewById(R.id.title_tv);//得到页面标题变量
 			//隐藏右边刷新按钮
			titleTv.setRightIcon(R.drawable.box_icon_refresh);
			// The refresh icon is set but hidden; onClick still checks for this view.
			titleTv.getRightView().setVisibility(View.GONE);
			
			if ("heroDetail".equals(from)) {
				titleTv.setVisibility(View.VISIBLE);
				String title = heroCnName;
				if(StringUtils.isEmpty(title)){
					title = "视频列表";
				}
				titleTv.setTitle(title);
			}
			
			// This branch also replaces currentTag, and falls back to a default title when
			// "tagName" is missing or empty.
			if("videoNav".equals(from)){
				titleTv.setVisibility(View.VISIBLE);
				String title = bundle.getString("tagName");
				if(StringUtils.isEmpty(title)){
					title = "视频列表";
				}
				titleTv.setTitle(title);
				currentTag = bundle.getString("tag");
			}			
			
			pullToRefreshListView = (PullToRefreshListView) root.findViewById(R.id.videoListView);
			pullToRefreshListView.getRefreshableView().setEmptyView(emptyView);
			pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The item is read through the ListView's own adapter, which counts header
					// views, and the category header was added with null data, so a null result is
					// possible and leads to the toast.
					Video v = (Video) (pullToRefreshListView.getRefreshableView()).getAdapter().getItem(position);
					if (v == null) {
						if (!mActivity.isFinishing()) {
							BoxToast.error("视频无效");
						}
					} else {
						try {
							// A videoId that is not a decimal long throws NumberFormatException,
							// caught below, so the tap then does nothing.
							BoxLargeVideoMomentNavigationParam param = new BoxLargeVideoMomentNavigationParam(
									Long.valueOf(v.videoId),
									null, v.videoImageSrc, v.videoTitle);
							ActivityNavigationUtil.toLargeVideoMoment(
									getActivity(), param);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			});
			//当listview下拉刷新的时候
			pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Back to page 1 so the callback replaces the list; action type 2 leaves the
					// full-screen loading view hidden and relies on the pull indicator.
					currentPage = 1;
					loadVideoData(2, currentTag, 1);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// The page is advanced before the request so p asks for the next page.
					currentPage = currentPage+1;
					loadVideoData(3, currentTag, 1);

				}

			});
			// Inflated once and kept hidden until a response carries a category; added as not
			// selectable.
			videoCategoryHeader = (RelativeLayout) inflaterCategoryHeader();
			videoCategoryHeaderRL = (RelativeLayout) videoCategoryHeader.findViewById(R.id.video_list_category_header_rl);
			videoCategoryHeaderRL.setVisibility(View.GONE);
			pullToRefreshListView.getRefreshableView().addHeaderView(videoCategoryHeader, null, false);
			adapter = new VideoAdapter(videos, mActivity);
			pullToRefreshListView.setAdapter(adapter);
			
			// The first load uses cache type 4; pulls and refreshes use 1.
			initData();//加载视频数据
		}		
		return root;
	}
	
	/**
	 * Binds the header's child views to the header fields, so it must run before
	 * setVideoListCategoryView.
	 */
	private View inflaterCategoryHeader(){
		RelativeLayout categoryHeaderRL = (RelativeLayout)LayoutInflater.from(mActivity).inflate(R.layout.video_list_category_header, null);
		headerTagNameTv = (TextView) categoryHeaderRL.findViewById(R.id.video_tagname_tv);
		headerPlayCountTv = (TextView) categoryHeaderRL.findViewById(R.id.video_play_count_tv);
		headerVideoCountTv = (TextView) categoryHeaderRL.findViewById(R.id.video_count_tv);
		headerPicIv = (BoxRoundedImageView) categoryHeaderRL.findViewById(R.id.video_pic_iv);
		headerDescTv = (TextView) categoryHeaderRL.findViewById(R.id.video_desc_tv);
		headerArrowTv = (CheckedTextView) categoryHeaderRL.findViewById(R.id.video_arrow_tv);
		headerPicIv.setCornerRadiusDp(6.0F, 6.0F, 6.0F, 6.0F);
		headerArrowTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selected means collapsed to two lines; a second tap clears it and lifts the line
				// limit.
				if(!((CheckedTextView)v).isSelected()){
					((CheckedTextView)v).setSelected(true);
					headerDescTv.setMaxLines(2);
				}else{
					((CheckedTextView)v).setSelected(false);
					headerDescTv.setMaxLines(Integer.MAX_VALUE);
				}
				
			}
		});
		return categoryHeaderRL;
	}
	
	/**
	 * 加载视频数据
	 * @param actionType
	 * @param tag
	 * @param cacheType
	 */
	public void loadVideoData(final int actionType,String tag,int cacheType){
		// Only action type 1 shows the loading overlay.
		if(actionType == 1){
			loadingView.setVisibility(View.VISIBLE);
		}
		
		//请求参数
		String[] params = new String[] { videoFrom, "l", sk, "",
				heroEnName, tag, currentPage+""};
		// Stays empty when there is no API template, leaving the bare host as the request address.
		String url = "";
		if (videoApi != null) {
			url = CommonUtil.getUrl(params, videoApi);
		}
		
		StringRequest request = new StringRequest(staticHost
				+ url);
		request.setCacheType(cacheType);
		// dataCache is not assigned in this class.
		request.setCachePath(dataCache);
		// The callbacks below update views, so they are asked for on the UI thread.
		request.setIsCallBackInUiThread(true);
		request.setRequestCallBack(new IRequstListenser() {
			@Override
			public boolean isRecycle() {
				return false;
			}

			@Override
			public void notNetConnection(Request request) {
				loadingView.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(Request request) {
				loadingView.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void handleData(Request request, Object response,
					boolean isCache) {
				// 关闭刷新
				pullToRefreshListView.onRefreshComplete();
				// Clears before parsing, so a page-1 response that fails to parse leaves the list
				// empty.
				if(currentPage == 1){
					adapter.clear();
				}
				
				try {
					// First tries the object form with optional "category" and "data" members.
					JSONObject videoObj = new JSONObject(response.toString());
					VideoListCategory videoListCategory = null;
					if(!videoObj.isNull("category")){
						JSONObject categoryObj = videoObj.optJSONObject("category");
						videoListCategory = parseJsonCategory(categoryObj);
					}
					// Called even with no category, in which case the null hides the header.
					setVideoListCategoryView(videoListCategory);
					
					if(!videoObj.isNull("data")){
						JSONArray jsonArray = videoObj.optJSONArray("data");
						List<Video> videos = parseJsonData(jsonArray);
						adapter.addVideoItems(videos);
					}
					//添加数据完成
					adapter.notifyDataSetChanged();
					pullToRefreshListView.onRefreshComplete();
					//隐藏loading进度条
					loadingView.setVisibility(View.GONE);
				} catch (JSONException e) {
					// A response that is not an object is read as a bare array of videos; this
					// path does not touch the header, which keeps its previous state.
					e.printStackTrace();
					//返回数据不是对象时按数组解析
					try {
						JSONArray videoArray =  new JSONArray(response.toString());
						List<Video> videos = parseJsonData(videoArray);
						adapter.addVideoItems(videos);
						//添加数据完成
						adapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
						//隐藏loading进度条
						loadingView.setVisibility(View.GONE);
					} catch (JSONException ee) {
						ee.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whichever path was taken, so the overlay and the pull indicator always end
				// up closed.
				loadingView.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void finish(Request request) {
				// 关闭刷新
				loadingView.setVisibility(View.GONE);
				pullToRefreshListView.onRefreshComplete();
			}

		}, true);
		request.postItSelf();
		
	}
	
	
	/**
	 * 解析分类信息
	 * @param json
	 * @return
	 */
	public VideoListCategory parseJsonCategory(Object json){
		// Accepts a JSONObject or its JSON text; any other type, or null, gives null.
		VideoListCategory videoListCategory = null;
		if (json == null) {
			return videoListCategory;
		}
		try {
			JSONObject categoryObj = null;
			if (json instanceof JSONObject) {
				categoryObj = (JSONObject) json;
			} else if (json instanceof String) {
				categoryObj = new JSONObject(json.toString());
			}
			// Each key is copied only when present, and a JSONException part way through returns
			// the object with the fields read so far.
			if(categoryObj !=null){
				videoListCategory = new VideoListCategory();
				if(categoryObj.has("tag")){
					videoListCategory.tag = categoryObj.getString("tag");
				}
				if(categoryObj.has("name")){
					videoListCategory.name = categoryObj.getString("name");
				}
				if(categoryObj.has("playCount")){
					videoListCategory.playCount = categoryObj.getString("playCount");
				}
				if(categoryObj.has("icon")){
					videoListCategory.icon = categoryObj.getString("icon");
				}
				if(categoryObj.has("pic")){
					videoListCategory.pic = categoryObj.getString("pic");
				}
				if(categoryObj.has("videoCount")){
					videoListCategory.videoCount = categoryObj.getString("videoCount");
				}
				if(categoryObj.has("title")){
					videoListCategory.title = categoryObj.getString("title");
				}
				if(categoryObj.has("des")){
					videoListCategory.des = categoryObj.getString("des");
				}
				if(categoryObj.has("src")){
					videoListCategory.src = categoryObj.getString("src");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return videoListCategory;
	}

	
	/**
	 * 解析视频数据
	 * @param json
	 * @return
	 */
	public List<Video> parseJsonData(Object json) {
		// Items parsed before a JSONException are still returned; the failing item and all after
		// it are dropped.
		ArrayList<Video> praseVideos = new ArrayList<Video>();
		try {
			JSONArray jsonArray = null;
			if (json instanceof JSONArray) {
				jsonArray = (JSONArray) json;
			} else if (json instanceof String) {
				jsonArray = new JSONArray(json.toString());
			}
			
			int length = jsonArray.length();
			
			// Upload times are re-formatted from full timestamps to month-day for display.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat displayFormat = new SimpleDateFormat("MM-dd");
			for (int i = 0; i < length; i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				Video video = new Video();
				// Two record shapes are handled: one keyed by "vid" or "letv_video_unique", the
				// other by "url".
				if(jsonObj.has("letv_video_unique") || jsonObj.has("vid")){
					// A non-empty "vid" wins; with "vid" empty or absent the id comes from
					// "letv_video_unique" and the provider is LETV.
					if(jsonObj.has("vid") && !TextUtils.isEmpty(jsonObj.getString("vid"))){
						video.videoId = jsonObj.getString("vid");
						video.videoFrom = Provider.DUOWAN.name();
					}else{
						video.videoId = jsonObj.getString("letv_video_unique");
						video.videoFrom = Provider.LETV.name();
					}
					// "title" and "cover_url" are required: a missing one throws to the outer
					// catch and ends the loop.
					video.videoTitle = jsonObj.getString("title");
					video.videoImageSrc = jsonObj.getString("cover_url");
					// A failure from here on skips the remaining optional fields, but the video is
					// still added.
					try {
						Date uploadDate = format.parse(jsonObj.getString("upload_time"));
						video.videoUploadedDate = displayFormat.format(uploadDate);
						int videoLength = new Integer(jsonObj.getString("video_length"));
						if(videoLength>0){
							// Seconds to minutes and padded seconds, e.g. 125 gives "2:05"; zero
							// or negative lengths get the unknown label.
							video.videoDuration = (videoLength/60)+":"+String.format("%02d", videoLength%60);
						}else{
							video.videoDuration = "未知";
						}
						if(jsonObj.has("totalPage")){
							// Each item carrying the field overwrites totalPage, so the last such
							// item wins.
							totalPage = new Integer(jsonObj.getString("totalPage"));
							video.totalPage = String.valueOf(totalPage);
						}
						if(jsonObj.has("channelId")){
							video.channelId = jsonObj.getString("channelId");
						}
						// When present, "editorId" is written to channelId and replaces any
						// "channelId" value.
						if(jsonObj.has("editorId")){
							video.channelId = jsonObj.getString("editorId");
						}
						if(jsonObj.has("udb")){
							video.udb = jsonObj.getString("udb");
						}
						if(jsonObj.has("amount_play")){
							String amountPlay = jsonObj.getString("amount_play");
							// Drops empty values and the literal text "null".
							if(!"null".equalsIgnoreCase(amountPlay) && !StringUtils.isEmpty(amountPlay)){
								video.videoAmountPlay = amountPlay;
							}
						}
						if(jsonObj.has("is_recommd")){
							video.videoRecommd = jsonObj.getString("is_recommd");
						}
						if(jsonObj.has("top_left_flag")){
							video.videoTopLeftFlag = jsonObj.getString("top_left_flag");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// In this shape the url is both id and source, and every field read here is
					// required.
					String id = jsonObj.getString("url");
					video.videoId = id;
					video.videoTitle = jsonObj.getString("title");
					video.videoImageSrc = jsonObj.getString("img");
					video.videoDuration = jsonObj.getString("runtime");
					video.videoSrc = jsonObj.getString("url");
					video.videoUploadedDate = jsonObj.getString("pubdate");
					video.videoFrom = "duowan";
					try {
						// A non-numeric "total" is caught and skipped, but a missing one throws
						// JSONException to the outer catch and drops this video and the rest.
						totalPage = new Integer(jsonObj.getString("total"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				praseVideos.add(video);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return praseVideos;
	}
	
	/**
	 * 设置视频分类消息
	 * @param videoListCategory
	 */
	private void setVideoListCategoryView(VideoListCategory videoListCategory) {
		// A null category hides the whole header.
		if(videoListCategory !=null){
			videoCategoryHeaderRL.setVisibility(View.VISIBLE);
			headerTagNameTv.setText(videoListCategory.name);
			headerPlayCountTv.setText("播放  "+videoListCategory.playCount);
			headerVideoCountTv.setText("视频  "+videoListCategory.videoCount);
			// A non-empty title replaces the name set just above.
			if(!TextUtils.isEmpty(videoListCategory.title)){
				headerTagNameTv.setText(videoListCategory.title);
			}else{
				headerTagNameTv.setText(videoListCategory.name);
			}
			if(!TextUtils.isEmpty(videoListCategory.des)){
				headerArrowTv.setVisibility(View.VISIBLE);
				headerDescTv.setVisibility(View.VISIBLE);
				headerDescTv.setText(videoListCategory.des);
				// Deferred so that getLineCount is read after the text has been laid out; more
				// than two lines collapses to two and shows the arrow, otherwise the arrow is
				// hidden.
				LolBoxApplication.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(headerDescTv.getLineCount() > 2){
							headerArrowTv.setVisibility(View.VISIBLE);
							headerDescTv.setMaxLines(2);
						}else{
							headerArrowTv.setVisibility(View.GONE);
							headerDescTv.setMaxLines(Integer.MAX_VALUE);
						}
						
					}
				}, 0);
			}else{
				headerArrowTv.setVisibility(View.GONE);
				headerDescTv.setVisibility(View.GONE);
			}
			// The header image comes from "pic", not "icon".
			DWImageloader.getInstance().displayImage(videoListCategory.pic, headerPicIv);	
		}else{
			videoCategoryHeaderRL.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 加载空布局
	 * 
	 * @param inflater
	 * @return
	 */
	private View initEmptyView(LayoutInflater inflater,String textTip) {
		// A null or empty tip keeps the layout's text; the refresh button routes to onClick.
		LinearLayout emptyView = (LinearLayout) inflater.inflate(
				R.layout.lolbox_empty_view, null);
		TextView textView = (TextView) emptyView
				.findViewById(R.id.empty_tips_tv);
		if(textTip != null && !"".equals(textTip)){
			textView.setText(textTip);
		}
		Button button = (Button) emptyView
				.findViewById(R.id.empty_refresh_btn);
		button.setOnClickListener(this);
		return emptyView;
	}

	/**
	 * 刷新方法
	 * @param view 触发刷新的view
	 */
	public void refresh(View view){
		// Clears the list and resets paging at once, then reloads page 1 with the loading overlay.
		loadingView.setVisibility(View.VISIBLE);
		adapter.clear();
		currentPage = 1;

		totalPage = 0;
		loadVideoData(1,currentTag,1);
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

	/**
	 * 处理视频界面的按键事件
	 * 
	 * @param keyCode
	 * @param event
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Fragments get no key events of their own, so this only runs when the host passes them
		// on; Back first dismisses a visible loading overlay, otherwise it sets result 110 and
		// closes the activity.
		boolean consumed = false;
		// 如果是返回事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			} else {
				//当界面退出的时候更新界面
				mActivity.setResult(110);
				//返回上一级
				mActivity.finish();
			}
			consumed = true;
		} else {
			consumed = mActivity.onKeyUp(keyCode, event);
		}
		return consumed;
	}


	@Override
	public void onClick(View view) {
		// Both the action bar's right view and the empty view's button reload from page 1.
		if(view == titleTv.getRightView()){
			refresh(view);
		}else if(view.getId() == R.id.empty_refresh_btn ){
			refresh(view);
		}
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initData() {
		// Marks the data as started before the first request is posted.
		isDataInit = true;
		loadVideoData(1, currentTag, 4);
	}

	@Override
	public void initListener() {
	}
}
