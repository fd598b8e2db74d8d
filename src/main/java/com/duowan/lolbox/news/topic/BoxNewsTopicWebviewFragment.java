/*
 * Shows a web page inside the topic page. The URL comes from the arguments: the "pageUrl" string
 * first, replaced by the serialized item's webUrl when an item is present. initWebview configures
 * the web view and loads that URL once, while onCreateView runs. The floating refresh icon reloads
 * the same URL. Download links are passed to an ACTION_VIEW intent, and the type is kept across
 * recreation through the saved state.
 */
package com.duowan.lolbox.news.topic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;

import com.duowan.lolbox.R;
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.video.fragment.LolBoxVideoBaseFragment;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.view.FloatDragView;
import com.duowan.lolbox.view.TitleView;

/**
 * @Description: 专题页中显示网页的Fragment
 */
public class BoxNewsTopicWebviewFragment extends LolBoxVideoBaseFragment implements View.OnClickListener {
	public static final String TYPE_KEY = "type";
    public static final String EXTRA_DATAS = "extraDatas";
    public static final String EXTRA_PAGE_URL = "pageUrl";
	protected Activity mActivity;
	protected DuoWanWebView duoWanWebView;
	private FloatDragView refreshIcon;
	
	private String pageUrl = "";
	private View emptyView;
	private TitleView titleTv;
	private String type;
	
 	/**
	 * 通过主类别实例化该对象
	 * @param type
	 * @return
	 */
	public static BoxNewsTopicWebviewFragment newInstance(String type) {
		BoxNewsTopicWebviewFragment fg = new BoxNewsTopicWebviewFragment();
		Bundle args = new Bundle();
		args.putString(TYPE_KEY, type);
		fg.setArguments(args);
		return fg;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// The saved state takes precedence, so a recreated fragment keeps its type even if the
		// arguments differ; with no saved value, it reads the arguments.
		if(savedInstanceState != null && savedInstanceState.containsKey(TYPE_KEY)) {
			type = savedInstanceState.getString(TYPE_KEY);
		} else {
			type = getArguments().getString(TYPE_KEY);
		} 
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
		View view= inflater.inflate(R.layout.box_news_match_fragment, null);
		duoWanWebView = (DuoWanWebView) view.findViewById(R.id.duowan_webview);
		refreshIcon =  (FloatDragView)view.findViewById(R.id.refresh_float_view); 
		refreshIcon.setOnClickListener(this);
		initWebview();
		return view;
	}
	
    private void initWebview() {
    	//对param的兼容
		if( getArguments() != null) {
			pageUrl = getArguments().getString(EXTRA_PAGE_URL);
		}
		
		if( getArguments() != null) {
			BoxNewsTopicItem boxNewsMatchItem = (BoxNewsTopicItem) getArguments().getSerializable(EXTRA_DATAS);
			if( boxNewsMatchItem != null ) {
				// The item's webUrl overrides the "pageUrl" argument whenever an item is passed,
				// even if webUrl is null.
				pageUrl = boxNewsMatchItem.webUrl;
			}
		}
		 
        duoWanWebView.init();
		duoWanWebView.setBrowserModel(false);
		duoWanWebView.setCacheMode(2);
		// loadingView comes from the base fragment, so super.onCreateView must run before this.
		duoWanWebView.setWebViewClientByDefault(loadingView, BoxNewsTopicWebviewFragment.this);
		duoWanWebView.setDownloadListener(new DownloadListener(){
			@Override
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
				try {
					Activity activity = getActivity();
					// Skips the intent when the fragment is detached or its activity is finishing.
					if( activity != null && !activity.isFinishing() ) {
						Uri uri = Uri.parse(url); 
						Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
						startActivity(intent);
					}
				} catch (Exception e) {
					// Any failure here, such as no app to handle the URL, ends in an error toast
					// instead of an exception.
					DuoWanToast.makeDuoWanErrorToast(getActivity(), "打开下载失败");
				}
			}
		});
		// With an empty URL nothing loads, and the refresh icon does nothing either.
		if (!StringUtils.isEmpty(pageUrl)) {
	        duoWanWebView.loadUrl(pageUrl);
		}
    }
	@Override
	public void onClick(View v) {
	  if(v == refreshIcon ) {
  		if (!StringUtils.isEmpty(pageUrl) && duoWanWebView!= null ) {
			duoWanWebView.loadUrl(pageUrl);
		}
	  }
	}
}
