/*
 * Loads a JSON list of video category groups from the static host and builds a scrolling grid from
 * it in code. loadVideoCategoryData sends the request, and its callback parses each group and its
 * subcategories into datas before calling createCategoryLayout. createCategoryLayout gives each
 * group a title row, rows of columnSize tiles made by createCategoryLayoutGridItem, and a
 * show-more toggle when a group has more than expNum rows. Pull-to-refresh and the empty view's
 * button reload without the loading overlay. onCreateView must run initVideoCategoryTab before any
 * load, because the load reads emptyView, staticHost and the preference values set there.
 */
package com.duowan.lolbox.video.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.Config;
import com.duowan.lolbox.entity.VideoCategory;
import com.duowan.lolbox.entity.VideoSubCategory;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.protocolwrapper.ProUpdateScoreRankLite;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.video.Utils;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LolBoxVideoCategoryNavFragment extends LolBoxVideoNewBaseFragment  {
	
	protected static final String TAG = LolBoxVideoCategoryNavFragment.class.getSimpleName();
	
	private LayoutInflater layoutInflater;

	/**
	 * Must stay equal to the literal "type" that newInstance writes into the arguments, or
	 * onCreate reads null from them.
	 */
	private static final String TYPE_KEY = "type";
	/**
	 * Read from saved state first and from the arguments otherwise, then written back in
	 * onSaveInstanceState.
	 */
	private String type;

	//视频分类获取来源
	private String videoFrom = Config.VIDEO_FROM; 
	
	private String videoApi;
	private String staticHost;
	
	private PullToRefreshScrollView pullToRefreshScrollView;
	private TitleView titleTv;
	private RelativeLayout videoCategoryLayout;// video category 布局 
	private LinearLayout videoCategoryLinearLayout;// video category 布局 
	
	/**
	 * The five params built in loadVideoCategoryData are listed in the same order as the
	 * placeholders $0 to $4.
	 */
	private String apiVideoesNormal = "/apiVideoesNormalDuowan.php?src=$0&action=$1&sk=$2&sn=$3&pn=$4";
	
	/**
	 * Sets both the rows per group and the tile width; for example, 10 subcategories give
	 * ceil(10/4) = 3 rows.
	 */
	public int columnSize = 4;// 每一行元素的个数
	/**
	 * Cleared and refilled on each handleData call. Its size decides whether a failed load shows
	 * the empty view or keeps the grid from an earlier load.
	 */
	private ArrayList<VideoCategory> datas = new ArrayList<VideoCategory>();
	
	private LinearLayout emptyView;

	private static final int CACHE_TYPE_PRIORITY_CACHE = 0;
	private static final int CACHE_TYPE_DOUBLE_RESULT = 1;

	private String sk;
	private String playerName;
	private String serverName;
	
	/**
	 * Rows with index expNum or higher start hidden, and a group gets the toggle only when it has
	 * more than expNum rows.
	 */
	private int expNum = 2;	//默认显示的视频小图标的排行
	/**
	 * Filled in initVideoCategoryTab and used by every tile to work out its width.
	 */
	public int screenWidth;// 屏幕的宽
	public int screenHeight;// 屏幕的高

	
	/**
	 * EventBus calls this on the main thread, so touching the view is allowed; it only scrolls
	 * when the video tab is clicked again and this fragment is the one the user sees.
	 */
	public void onEventMainThread(MainTabClickOnCheackedEvent event) {
		if (event == null) {
			return;
		}
		if ("tab_video".equals(event.getMainTab())) {
			boolean isUserVisible = getUserVisibleHint();
			if (isUserVisible) {
				pullToRefreshScrollView.getRefreshableView().scrollTo(0, 0);
			}
		}
	}

	public static LolBoxVideoCategoryNavFragment newInstance(String type) {
		LolBoxVideoCategoryNavFragment fragment = new LolBoxVideoCategoryNavFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(mActivity, "videoList");
		// A saved type wins over the arguments, so the value survives state restore.
		if (null != savedInstanceState && savedInstanceState.containsKey(TYPE_KEY)) {
			type = savedInstanceState.getString(TYPE_KEY);
		} else {
			type = getArguments().getString(TYPE_KEY);
		}
		layoutInflater = LayoutInflater.from(mActivity);
		// With the instance retained, onCreate and onDestroy run once per fragment lifetime, so
		// the register here pairs with the single unregister in onDestroy.
		setRetainInstance(true);
		EventBus.getDefault().register(this);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(TYPE_KEY, type);
		super.onSaveInstanceState(outState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.video_category_layout, null);
		
		pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.video_category_sv);
		pullToRefreshScrollView.setOnRefreshListener(onRefreshListener);
		// Only pulling down from the top starts a refresh; there is no load-more at the bottom.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		videoApi = apiVideoesNormal;
		if(videoApi == null){
			BoxToast.error(R.string.label_phone_compatible_error);
			mActivity.finish();
		}else{
			// These values fill the URL placeholders, so they must be read before any call to
			// loadVideoCategoryData.
			playerName=preferenceService.getPlayerName();
			serverName = preferenceService.getServerName();
			sk = new PreferenceService(mActivity).getSk();
			staticHost = mActivity.getResources().getString(R.string.host_static);
			initVideoCategoryTab(view);
		}
		return view;
	}
	
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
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
	public void initView(View view) {
		
	}

	@Override
	public void initData() {
		// Passing 0 shows the loading overlay for the first load.
		loadVideoCategoryData(0);
	}

	@Override
	public void initListener() {
		
	}
	
	/**
	 * Records the screen size, finds the two containers, attaches the loading view and creates the
	 * empty view, which stays detached until showEmptyView adds it.
	 */
	private void initVideoCategoryTab(View view){
		//先获取屏幕大小
		DisplayMetrics dm = new DisplayMetrics();  
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		videoCategoryLinearLayout = (LinearLayout) view.findViewById(R.id.video_category_ll);
		videoCategoryLayout = (RelativeLayout) view.findViewById(R.id.video_category_nv_root);
		loadingView.attachToViewGroup(videoCategoryLayout);
		// emptyView must exist before the first load, because loadVideoCategoryData calls
		// setVisibility on it at once.
		initEmptyView(layoutInflater, "无数据 点击刷新");
	}
	
	/**
	 * 获取view在屏幕中的位置
	 * @param v
	 */
	public void getLocationOnScreen(View v){
		int[] location = new int[2] ;
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
	}
	/**
	 * 加载视频分类数据
	 * @param useCache 为0时显示加载视图
	 */
	public void loadVideoCategoryData(final int useCache){
		// 0 shows the loading overlay; refreshes pass 1, where the pull-to-refresh header already
		// shows progress.
		if(useCache==0){
			showLoadingView();
		}
		// This only hides the empty view; it stays attached until hideEmptyView removes it on
		// success.
		emptyView.setVisibility(View.GONE);
		
		String [] params = new String[]{videoFrom,"c" ,sk ,serverName ,playerName};
		String url = "";
		if(videoApi != null){
			url = CommonUtil.getUrl(params,videoApi);
		}
		// If videoApi were null, url stays empty and the request would go to the host alone.
		StringRequest request = new StringRequest(staticHost+url); 
		request.setCacheType(4);
		request.setCachePath(dataCache);
		// Callbacks must run on the UI thread, since each one changes views.
		request.setIsCallBackInUiThread(true); 
		
		request.setRequestCallBack(new IRequstListenser(){

			@Override
			public boolean isRecycle() {
				Log.d(TAG, "----isRecycle()---");
				return false;
			}
	 
			@Override
			public void notNetConnection(Request request) {
				Log.e(TAG, "----notNetConnection()---");
				loadingView.setVisibility(View.GONE);
				// The empty view appears only if nothing has loaded yet; otherwise the previous
				// grid stays as it was.
				if (datas.size() == 0) {
					showEmptyView();
				} 
				DuoWanToast.makeText(mActivity, "无网络", Toast.LENGTH_LONG).show();
			}

			@Override
			public void error(Request request) {
				Log.e(TAG, "----error()---");
				loadingView.setVisibility(View.GONE);
				if(datas.size() == 0){
					showEmptyView();
				}
			}
			
			@Override
			public void handleData(Request request, Object obj, boolean isCache) {
				Log.d(TAG, "----handleData()---isCache|obj : " + isCache +"|" + obj);
				// Clearing views and datas first makes each delivery replace the grid instead of
				// adding to it.
				videoCategoryLinearLayout.removeAllViews();
				hideEmptyView();
				loadingView.setVisibility(View.GONE);
				datas.clear();
				JSONArray jsonArr = null;
				try {
					// getString and getJSONArray throw when a key is missing. The catch then skips
					// createCategoryLayout, so the container stays empty even though the empty
					// view was already hidden.
					jsonArr = new JSONArray(obj.toString());
					int length = jsonArr.length();
					for (int i = 0; i < length; i++) {
						VideoCategory vc = new VideoCategory();
						JSONObject jsonObj = (JSONObject) jsonArr.get(i);
						String group = jsonObj.getString("group");
						String name = jsonObj.getString("name");
						JSONArray subCategory = jsonObj.getJSONArray("subCategory");
						
						vc.setGroup(group);
						vc.setName(name);
						for (int j = 0; j < subCategory.length(); j++) {
							JSONObject jo = (JSONObject) subCategory.get(j);
							VideoSubCategory vsc = new VideoSubCategory();
							String tag = jo.getString("tag");
							String sname = jo.getString("name");
							String icon = jo.getString("icon");
							String dailyUpdate = jo.getString("dailyUpdate");
							// A missing uid becomes "-1" and a missing url becomes "". The empty
							// url later sends a click to the list activity.
							String yyuid = "-1";
							if(jo.has("uid")){
								yyuid = jo.getString("uid");
							}
							String url = "";
							if(jo.has("url")){
								url = jo.getString("url");
							}
							vsc.setTag(tag);
							vsc.setName(sname);
							vsc.setIcon(icon);
							vsc.setDailyUpdate(dailyUpdate);
							vsc.setYyuid(yyuid);
							vsc.url = url;
							// The group name is stored on each subcategory; the tile click joins
							// it as "group/subname" for the rank update.
							vsc.fatherName = name;
							vc.getSubCategories().add(vsc);
						}
						datas.add(vc);
					}
					createCategoryLayout(datas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void finish(Request request) {
				Log.d(TAG, "----finish()---");
				loadingView.setVisibility(View.GONE);
				if (pullToRefreshScrollView != null && !mActivity.isFinishing()) {
					pullToRefreshScrollView.onRefreshComplete();
				}
			} 
		}, true);
		request.postItSelf();
	} 
	
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// Refresh passes 1, so no overlay covers the list while the header shows progress.
			loadVideoCategoryData(1);
		}
	};

	/**
	 * Inflated without a parent; showEmptyView attaches it later, and its button reloads through
	 * onClickListener.
	 */
	private View initEmptyView(LayoutInflater inflater, String textTip) {
		emptyView = (LinearLayout) inflater.inflate(R.layout.lolbox_empty_view, null);
		TextView textView = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
		textView.setText(textTip);
		Button button = (Button) emptyView.findViewById(R.id.empty_refresh_btn);
		button.setOnClickListener(onClickListener);
		return emptyView;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.empty_refresh_btn:
				loadVideoCategoryData(1);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 显示空视图 
	 */
	public void showEmptyView() {
		// The cast needs videoCategoryLinearLayout's parent to be a FrameLayout, which a
		// ScrollView is. Removing before adding avoids the exception for a child that already has
		// a parent when this is called twice.
		emptyView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoCategoryLinearLayout.getLayoutParams();
		lp.gravity = Gravity.CENTER;
		videoCategoryLinearLayout.removeView(emptyView);
		videoCategoryLinearLayout.addView(emptyView, lp);
	}
	/**
	 * 隐藏空视图 
	 */
	public void hideEmptyView() {
		// Detaches the empty view and puts the container's gravity back to top-left, undoing
		// showEmptyView's centering.
		emptyView.setVisibility(View.GONE);
		videoCategoryLinearLayout.removeView(emptyView);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoCategoryLinearLayout.getLayoutParams();
		lp.gravity = Gravity.TOP|Gravity.LEFT;
	}
	/**
	 * 显示加载视图
	 */
	public void showLoadingView() {
		// removeView does nothing when loadingView is not a child, so this works whether or not it
		// is still attached.
		videoCategoryLayout.removeView(loadingView);
		loadingView.attachToViewGroup(videoCategoryLayout);
		loadingView.setVisibility(View.VISIBLE);

	}
	
	/**
	 * 创建分类视类目布局
	 */
	public void createCategoryLayout(ArrayList<VideoCategory>categories){
		// Builds one vertical block per group: a grey separator for every group after the first, a
		// title row with an optional toggle, then the rows of tiles.
		try{
			for (int i = 0; i < categories.size(); i++) {
				// Collects this group's hidden rows; the toggle reads this same list through its
				// tag.
				ArrayList<LinearLayout> line_items = new ArrayList<LinearLayout>();
					VideoCategory vc = categories.get(i);
					ArrayList<VideoSubCategory> subCategories = vc.getSubCategories();
					// Rows needed, rounded up: 10 items give 3 rows, 8 give 2, and 0 give none,
					// leaving only the title.
					int coum = (int) Math.ceil((double)subCategories.size() / columnSize);
					LinearLayout categoryItem_ll = new LinearLayout(mActivity);
					categoryItem_ll.setOrientation(LinearLayout.VERTICAL);
					categoryItem_ll.setId(i+1);
					LinearLayout.LayoutParams categoryItem_ll_lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					categoryItem_ll.setLayoutParams(categoryItem_ll_lp);
					if(i > 0){
						View lineView = new View(mActivity);
						lineView.setBackgroundColor(Color.parseColor("#ebebeb"));
						LinearLayout.LayoutParams lineView_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utils.dip2px(mActivity, 10));
						lineView.setLayoutParams(lineView_lp);
						categoryItem_ll.addView(lineView);
					}
					RelativeLayout videoGroupTitle_rl = new RelativeLayout(mActivity);
					LinearLayout.LayoutParams videoGroupTitle_lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mActivity, 38));
					videoGroupTitle_rl.setLayoutParams(videoGroupTitle_lp);
					// With expNum 2, 10 items (3 rows) get a toggle and 8 items (2 rows) do not.
					if(coum > expNum){
						CheckedTextView moreCheckedTV = new CheckedTextView(mActivity);
						moreCheckedTV.setPadding(Utils.dip2px(mActivity, 20), 10, 10,
								10);
						RelativeLayout.LayoutParams moreCheckedTV_rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						moreCheckedTV.setCheckMarkDrawable(R.drawable.video_category_arrow_down);
						
						moreCheckedTV.setGravity(Gravity.CENTER_VERTICAL);
						moreCheckedTV.setSelected(false);
						moreCheckedTV_rlp.setMargins(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 5), Utils.dip2px(mActivity, 10), 0);
						moreCheckedTV_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						moreCheckedTV_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						moreCheckedTV.setLayoutParams(moreCheckedTV_rlp);
						// The list is stored now and filled later in the row loop; the tag holds
						// the same reference, so a click sees every hidden row.
						moreCheckedTV.setTag(line_items);
						moreCheckedTV.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(mActivity, "videoCategoryJieshuoShowMore");
								@SuppressWarnings("unchecked")
								ArrayList<LinearLayout> line_items = (ArrayList<LinearLayout>) v.getTag();
								// isSelected, not isChecked, tracks whether the group is expanded.
								// Each click flips the arrow and shows or hides every row in the
								// list.
								if (!((CheckedTextView)v).isSelected()) {
									((CheckedTextView)v).setCheckMarkDrawable(R.drawable.video_category_arrow_up);
									((CheckedTextView)v).setSelected(true);
									for (LinearLayout ll : line_items) {
										ll.setVisibility(View.VISIBLE);
									}
								} else {

									((CheckedTextView)v).setCheckMarkDrawable(R.drawable.video_category_arrow_down);
									((CheckedTextView)v).setSelected(false);
									for (LinearLayout ll : line_items) {
										ll.setVisibility(View.GONE);
									}
								}
							}
						});
						videoGroupTitle_rl.addView(moreCheckedTV);
					}
					
					TextView groupName = new TextView(mActivity);
					groupName.setTextSize(16);
					groupName.setTextColor(getResources().getColor(R.color.video_text_group_color));
					RelativeLayout.LayoutParams groupName_rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					groupName_rlp.setMargins(Utils.dip2px(mActivity, 9), Utils.dip2px(mActivity, 5), Utils.dip2px(mActivity, 9), Utils.dip2px(mActivity, 5));
					groupName_rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT );
					groupName_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					groupName.setLayoutParams(groupName_rlp);
					groupName.setText(vc.getName());
					videoGroupTitle_rl.addView(groupName);
					
					categoryItem_ll.addView(videoGroupTitle_rl);
					
					
					LinearLayout categoryItemGruop_ll = new LinearLayout(mActivity);
					categoryItemGruop_ll.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams categoryItemGruop_ll_lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					categoryItemGruop_ll_lp.gravity = Gravity.CENTER;
					categoryItemGruop_ll_lp.setMargins(Utils.dip2px(mActivity, 8), 0, Utils.dip2px(mActivity, 8), Utils.dip2px(mActivity, 5));
					categoryItemGruop_ll.setLayoutParams(categoryItemGruop_ll_lp);
					int pos = 0;
					
					for (int j = 0; j < coum; j++) {
						LinearLayout categoryItem_line_ll = new LinearLayout(mActivity);
						categoryItem_line_ll.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams categoryItem_line_ll_lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						categoryItem_line_ll_lp.gravity = Gravity.LEFT;
						categoryItem_line_ll.setLayoutParams(categoryItem_line_ll_lp);
						int itemNum;//每一行的item数目，最后一行允许item小于columnSize
						// Full rows take columnSize items and the last takes what is left. With 10
						// items, j = 1 gives 6/4 = 1.5, so 4 items; j = 2 gives 2/4 = 0.5, so 2
						// items. Exactly 4 left gives 1.0, which is not over 1, yet the else
						// branch still yields 4.
						if((double)(subCategories.size()-columnSize*j)/(double)columnSize > 1){
							itemNum = columnSize;
						}else{
							itemNum = subCategories.size()-columnSize*j;
						}
						for (int k = 0;k < itemNum;k++) {
							// pos runs across all rows, and the itemNum values add up to the list
							// size, so it never goes past the end.
							VideoSubCategory vsc = subCategories.get(pos);
							categoryItem_line_ll.addView(createCategoryLayoutGridItem(vsc));
							pos++;
						}
						// Rows from index expNum on start hidden and join line_items for the
						// toggle.
						if(j >= expNum){
							categoryItem_line_ll.setVisibility(View.GONE);
							line_items.add(categoryItem_line_ll);
						}
						categoryItemGruop_ll.addView(categoryItem_line_ll);
					}
					
					categoryItem_ll.addView(categoryItemGruop_ll);
					videoCategoryLinearLayout.addView(categoryItem_ll);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds one tile: a square rounded icon, an optional "最新" badge with the daily count, the
	 * name, and a click that goes to the subcategory's URL or its list activity.
	 */
	public View createCategoryLayoutGridItem(VideoSubCategory vsc){
		LinearLayout categoryGridItem_ll = new LinearLayout(mActivity);
		try{
			int lineMarginDip = 16;
			int gridBgImgMarginDip = 10;
			int lineBgImgMarginPix = 0;
			// Each tile's raw-pixel margins of 8 left and 8 right total 16 pixels, times
			// columnSize tiles in a row.
			int gridBgMarginPix = 16 * columnSize;
			int gridItemImgMarginPix = gridBgImgMarginDip * columnSize;

			// With screenWidth 1080, columnSize 4 and dip2px(16) returning 48: (1080 - (48 + 64 +
			// 0)) / 4 = 242 pixels per tile.
			int gridWidth =(screenWidth-(Utils.dip2px(mActivity, lineMarginDip)+gridBgMarginPix+lineBgImgMarginPix))/columnSize;

			LinearLayout.LayoutParams categoryGridItem_ll_lp = new LinearLayout.LayoutParams(
					gridWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
			
			categoryGridItem_ll.setOrientation(LinearLayout.VERTICAL);
			categoryGridItem_ll_lp.gravity = Gravity.CENTER;
			categoryGridItem_ll_lp.setMargins(8,10,8,5);
			categoryGridItem_ll.setLayoutParams(categoryGridItem_ll_lp);
			RelativeLayout categoryGridItem_rl = new RelativeLayout(mActivity);
			LinearLayout.LayoutParams categoryGridItem_rl_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			categoryGridItem_rl_lp.gravity = Gravity.CENTER;
    		
			categoryGridItem_rl.setLayoutParams(categoryGridItem_rl_lp);
			BoxRoundedImageView iconImageView = new BoxRoundedImageView(mActivity);
			iconImageView.setId(2);
			// Also takes off 10 pixels per column for icon spacing: (1080 - (48 + 64 + 0 + 40)) /
			// 4 = 232 pixels, a little narrower than the tile.
			int iconIVWidth = (screenWidth-(Utils.dip2px(mActivity, lineMarginDip)+gridBgMarginPix+lineBgImgMarginPix+gridItemImgMarginPix))/columnSize;
			RelativeLayout.LayoutParams iconImageView_lp = new RelativeLayout.LayoutParams(iconIVWidth,iconIVWidth);
			iconImageView_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			iconImageView_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iconImageView.setLayoutParams(iconImageView_lp);
			iconImageView.setImageResource(R.drawable.loading_img);
			iconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iconImageView.setCornerRadiusDp(6f, 6f, 6f, 6f);
			
			// When tag is null, no image is requested and the loading_img placeholder stays.
			if(vsc.getTag() != null){
				DWImageloader.getInstance().displayImage(vsc.getIcon() ,iconImageView);
			}
			categoryGridItem_rl.addView(iconImageView);
			
			
			//更新条数显示
			String dailyUpdate = vsc.getDailyUpdate();
			// The badge shows only for a non-empty count other than "0".
			if(!StringUtils.isEmpty(dailyUpdate) && !"0".equals(dailyUpdate)){
				TextView dailyUpdateTV = new TextView(mActivity);
				dailyUpdateTV.setBackgroundResource(R.drawable.box_video_bottom_corner_round);
				dailyUpdateTV.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				dailyUpdateTV.setId(3);
				dailyUpdateTV.setLines(1);
				dailyUpdateTV.setPadding(5, 0, 5, 0);
				dailyUpdateTV.setTextSize(12);
				dailyUpdateTV.setEllipsize(TextUtils.TruncateAt.END);
				dailyUpdateTV.setTextColor(getResources().getColor(R.color.white));
				
				// Badge height is a quarter of the icon plus 5; a 232-pixel icon gives 63 pixels,
				// aligned to the icon's bottom.
				RelativeLayout.LayoutParams dailyUpdateTV_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,iconIVWidth/4+5);
				dailyUpdateTV_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				dailyUpdateTV_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				dailyUpdateTV_lp.setMargins(5, 0, 5,0);
				dailyUpdateTV.setLayoutParams(dailyUpdateTV_lp);
				StringBuffer sBuffer = new StringBuffer();
				// Html.fromHtml draws the label in white and the count in yellow inside one
				// TextView.
				sBuffer.append("<font color=\"#ffffff\">最新</font>");
				sBuffer.append("<font color=\"#ffc600\">" + dailyUpdate + "</font>");
				dailyUpdateTV.setText(Html.fromHtml(sBuffer.toString()));
				categoryGridItem_rl.addView(dailyUpdateTV);
			}
			
			categoryGridItem_ll.addView(categoryGridItem_rl);
			TextView nameTextView = new TextView(mActivity);
			nameTextView.setTextSize(14);
			nameTextView.setId(3);
			LinearLayout.LayoutParams nameTextView_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			nameTextView_lp.gravity = Gravity.CENTER;
			nameTextView_lp.setMargins(5, 0, 5, 5);
			nameTextView.setLayoutParams(nameTextView_lp);
			nameTextView.setTextColor(getResources().getColor(R.color.video_text_name_color));
			nameTextView.setText(vsc.getName());
			nameTextView.setLines(1);
			// The tile whose tag is "newest", compared ignoring case, gets grey name text instead
			// of the usual color.
			if("newest".equalsIgnoreCase(vsc.getTag()))
				nameTextView.setTextColor(Color.parseColor("#999999"));
			// The click listener reads the subcategory back from this tag rather than from the
			// enclosing variable.
			categoryGridItem_ll.setTag(vsc);
			categoryGridItem_ll.addView(nameTextView);
			categoryGridItem_ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VideoSubCategory vsc = (VideoSubCategory)v.getTag();
					String tag = vsc.getTag();
					String name = vsc.getName();
					
					//友盟统计
					MobclickAgent.onEvent(mActivity, "videoList_"+tag);
	    			// Before navigating, each click sends a rank update keyed by
	    			// "groupname/subname".
	    			ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite(vsc.fatherName+"/"+(vsc.getName()), 1, 20, 0, null);
	    			RequestManager.postUniPacket(null, proUpdateScoreRankLite);

					// A non-empty url goes through URL routing, with the URL-encoded name and the
					// source appended after "&", so the stored url needs its own query string.
					if(!TextUtils.isEmpty(vsc.url)) {
						String url = vsc.url + "&tagName=" + URLEncoder.encode(name) + "&from=videoNav";
						ActivityNavigationUtil.toDestinationByUrl(mActivity, url);
					} else {
						// With no url, the list activity opens with the tag, the name and
						// "videoNav" as its source.
						Intent intent = new Intent(mActivity, LolBoxVideoListFragmentActivity.class);
						intent.putExtra("tag", tag);
						intent.putExtra("from", "videoNav");
						intent.putExtra("tagName", name);
						mActivity.startActivity(intent);
					}
				}
			});
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		
		return categoryGridItem_ll;
		
	}
}
