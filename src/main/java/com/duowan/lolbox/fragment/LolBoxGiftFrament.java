/*
 * Shows one category of gifts (attack, defense or global) in a grid, and on tap opens a dialog
 * with the gift's per-level text. The category comes from the newInstance arguments or the saved
 * state, and it picks which array of the API response ("a", "d" or "g") feeds a GiftsAdapter.
 * onCreate resolves the cache locations and creates a hidden loading view. onCreateView then
 * attaches that loading view, wires the empty view and starts loadVideoData, whose callbacks hide
 * the loading view on every outcome. The empty view's refresh button reloads through onClick and
 * refresh.
 */
package com.duowan.lolbox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.GiftsAdapter;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.entity.Config;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.JsonUiRequest;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物总览Fragment
 */
public class LolBoxGiftFrament extends Fragment implements View.OnClickListener {
	protected static final String TAG = LolBoxGiftFrament.class.getSimpleName();
	private final static String TYPE_KEY = "type";
    /**
     * Set in onAttach and again in onCreate; used for resources, dialogs, analytics and finishing
     * the screen.
     */
    private Activity mActivity;
    private String type;

	private GridView giftGridView;
	private String apiHost;
	private LoadingView loadingView;
	private JSONObject jsonData;// api返回的数据
	/**
	 * Holds the array chosen by type; a type other than the three known ones leaves it as it was.
	 */
	private JSONArray giftData;// 取攻击?防御数据
	private View emptyView;
	private PreferenceService ps;
	private String sk;

	/** 礼物图片缓存目录 */
	private File cache;

	private String videoFrom = Config.VIDEO_FROM;

	public static LolBoxGiftFrament newInstance(String type) {
		LolBoxGiftFrament fragment = new LolBoxGiftFrament();
	    Bundle args = new Bundle();
	    args.putString(TYPE_KEY, type);
	    fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		MobclickAgent.onEvent(mActivity, "giftClick");

		cache = CommonUtil.getCacheFile(mActivity);
		// dataCache comes from the application and is handed to the request as its cache path.
		lolBoxApplication = (LolBoxApplication) mActivity.getApplication();
		dataCache = lolBoxApplication.getDataCache();
		
		// Created only once; because the instance is retained, the same loading view survives view
		// recreation and is moved into each new layout in onCreateView.
		if (loadingView == null) {
			loadingView = new LoadingView(mActivity, null);
			loadingView.setVisibility(View.GONE);
		}
		
		// A saved type takes priority over the arguments.
		if (savedInstanceState != null && savedInstanceState.containsKey(TYPE_KEY)) {
			type = savedInstanceState.getString(TYPE_KEY);
		} else {
			type = getArguments().getString(TYPE_KEY);
		}
		setRetainInstance(true);
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TYPE_KEY, type);
        super.onSaveInstanceState(outState);
    }

	// 请求网络缓存对象。
	protected LolBoxApplication lolBoxApplication;
	protected File dataCache;
	/** 分页 */
	private int currentPage = 0;
	private String currentTag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied.
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.gift_fragment_grid, null);
		FrameLayout videoFrameLayout = (FrameLayout) view
				.findViewById(R.id.giftListFramelayout);
		giftGridView = (GridView) view.findViewById(R.id.giftGridView);
		// 初始化空的dataview
		emptyView = initEmptyView(inflater, null,
				((ViewGroup) giftGridView.getParent()));
		emptyView.setVisibility(View.GONE);
		// The GridView shows emptyView whenever its adapter is missing or has no items.
		giftGridView.setEmptyView(emptyView);
		// 初始化加载视图；
		if (loadingView != null)
			loadingView.detachFromParent();
		// The retained loading view may still belong to the previous view hierarchy, so it is
		// detached first and then attached to the new frame.
		loadingView.attachToViewGroup(videoFrameLayout);

		ps = new PreferenceService(mActivity);
		sk = new PreferenceService(mActivity).getSk();
		apiHost = mActivity.getResources().getString(R.string.host_api);
		giftGridView.setOnItemClickListener(onItemClickListener);
		// A new load starts each time the view is created.
		loadVideoData(currentTag);
		return view;
	}

	protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each item is expected to be a JSONObject with a "name" string and a "level" array.
			if (giftGridView.getAdapter().getItem(position) != null) {
				try {
					JSONObject jo = (JSONObject) giftGridView.getAdapter()
							.getItem(position);
					String giftName = jo.getString("name");
					JSONArray giftLevel =  jo.getJSONArray("level");
					TextView tv = new TextView(mActivity);
					tv.setTextColor(mActivity.getResources().getColor(R.color.white));
					tv.setPadding(10, 5, 5, 5);
					StringBuilder sb=new StringBuilder(giftName+"<br/>");
					if(giftLevel.length()>0){
						int levelLength = giftLevel.length();
						for(int i = 0;i<levelLength;i++){
							// A single level is shown as its plain text; several levels are
							// numbered. For example, levels ["x","y"] give "1级 :x<br/>2级 :y<br/>"
							// under the name.
							if(levelLength == 1){//只有一个等级
								sb.append(giftLevel.getString(i)+"<br/>");
							}else{
								sb.append((i+1)+"级"+" :"+giftLevel.getString(i)+"<br/>");
							}
						}
					}
					// Html.fromHtml turns the <br/> tags into line breaks.
					tv.setText(Html.fromHtml(sb.toString()));
					new LolBoxAlertDialog.Builder(mActivity)
							.setTitle(giftName).setView(tv)
							.setPositiveButton(R.string.label_sure, null)
							.setNegativeButtonVisiable(false).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void loadVideoData(String tag) {
		// 如果是第一次加载;
		if (currentPage == 0) {
			// The loading view is shown only while currentPage is 0.
			loadingView.setVisibility(View.VISIBLE);
		}
		JsonUiRequest requst = new JsonUiRequest(apiHost + "/phone/apiGift.php");
		requst.setCacheType(3);
		requst.setCanCacheExpire(false);
		requst.setCachePath(dataCache);
		// The callbacks below change views directly, so they depend on delivery on the UI thread
		// as requested here.
		requst.setIsCallBackInUiThread(true);
		IRequstListenser requstListenser = new IRequstListenser() {

			@Override
			public boolean isRecycle() {
				return false;
			}

			@Override
			public void notNetConnection(Request request) {
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void error(Request request) {
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void handleData(Request request, Object data, boolean cache) {
				try {
					jsonData = (JSONObject) data;
					// Null or empty data leaves the current adapter, if any, in place.
					if (jsonData != null && jsonData.length() > 0) {
						if("attack".equals(type)){
							giftData = jsonData.getJSONArray("a");
						}else if("defense".equals(type)){
							giftData = jsonData.getJSONArray("d");
						}else if("global".equals(type)){
							giftData = jsonData.getJSONArray("g");
						}
						// Each successful load replaces the grid's adapter with a new one.
						GiftsAdapter giftsAdapter = new GiftsAdapter(giftData,
								R.layout.zb_grid_item, mActivity, LolBoxGiftFrament.this.cache);
						giftGridView.setAdapter(giftsAdapter);
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} finally {
					// Runs even when parsing throws, so the loading view never stays on screen
					// after data arrives.
					loadingView.setVisibility(View.GONE);
				}
			}

			@Override
			public void finish(Request request) {
				loadingView.setVisibility(View.GONE);
			}
		};
		requst.setRequestCallBack(requstListenser, true);
		requst.postItSelf();
	}

	private View initEmptyView(LayoutInflater inflater, String textTip,
			ViewGroup group) {
		// With a non-null root, inflate attaches the layout to the grid's parent and returns that
		// parent, so the lookups below search inside it.
		View view = inflater.inflate(R.layout.lolbox_empty_view, group);
		TextView textView = (TextView) view.findViewById(R.id.empty_tips_tv);
		// A null or empty tip keeps the layout's default text.
		if (textTip != null && !"".equals(textTip)) {
			textView.setText(textTip);
		}
		Button btn = (Button) view.findViewById(R.id.empty_refresh_btn);
		btn.setOnClickListener(this);
		return view.findViewById(R.id.empty_view);
	}

	public void refresh(View v) {
		// Shows the loading view on every refresh, whatever the page.
		loadingView.setVisibility(View.VISIBLE);
		
		loadVideoData(currentTag);
	}

	public void titleBack(View v) {
		mActivity.finish();
	}

	// MobClick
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

	// 返回键监听
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Not a Fragment callback, so the host activity must forward key events here. On back, the
		// first press hides a visible loading view; otherwise the activity finishes with result
		// code 110. Other keys go back to the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			} else {
				mActivity.setResult(110);
				mActivity.finish();
			}
			return true;
		} else {
			return mActivity.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the empty view's refresh button is registered with this listener.
		if (v.getId() == R.id.empty_refresh_btn){
		    refresh(v);
		}
	}
}
