/*
 * Shows a list of video topic tags fetched from the server and opens the topic page for whichever
 * tag is tapped. onCreate fixes the topic type, then initView builds the views, the search
 * controller and the topicInfos list that backs the adapter, before initListener and initData use
 * them. initData posts a tag-list request whose callback replaces the contents of topicInfos in
 * place and refreshes the adapter. The search bar is hidden, but clearing its text still
 * re-requests the same topic type.
 */
package com.duowan.lolbox.microvideo;

import MDW.TagInfo;
import MDW.TagListRsp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.microvideo.adapter.BoxMicroVideoSelectTopicAdapter;
import com.duowan.lolbox.microvideo.newui.BoxMicroVideoTopicFragmentActivity;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetVideoTagList;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SearchViewController;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.Set;

/**
 * 选择话题的Activity
 */
public class BoxMicroVideoSelectTopicActivity extends BoxBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private EditText searchEt;
	private Button searchBtn;
	private TitleView selectTopicTitleView;
	private ListView selectTopicSearchLv;
	private TextView selectTopicSearchEmptyTv;
	private int topicType;
	private ArrayList<TagInfo> topicInfos;
	private String source;
	private BoxMicroVideoSelectTopicAdapter adapter;
	private LoadingView loadingView;
	private InputMethodManager imm;
	private RelativeLayout searchLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moment_select_hot_topic);
		// Set before initView so that both the filter callback and initData request this same
		// type.
		topicType = 1;
		initView();
		initListener();
		initData();
	}
	@Override
	protected void initView() {
		source = getIntent().getStringExtra("source");
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		// The search row stays in the layout but is hidden; its views are still wired to the
		// search controller below.
		searchLayout.setVisibility(View.GONE);
		searchEt = (EditText)findViewById(R.id.search_et);
		searchBtn = (Button)findViewById(R.id.search_btn);
		selectTopicTitleView = (TitleView)findViewById(R.id.titleview_select_topic);
		selectTopicSearchLv = (ListView) findViewById(R.id.select_topic_search_lv);
		selectTopicSearchEmptyTv = (TextView) findViewById(R.id.select_topic_search_empty_tv);
		if(!TextUtils.isEmpty(source)){
			selectTopicTitleView.setTitle(source);
		}else{
			selectTopicTitleView.setTitle("更多话题");
		}
		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);
		SearchViewController searchViewController = new SearchViewController(this);
		searchViewController.setOnClickListener(this);
		searchViewController.handleSearchBar(this.searchEt, this.searchBtn);
		searchViewController.setOnTextChangedForFilterListener(new SearchViewController.TextChangedForFilterListener(){
			@Override
			public void doFilter(String filter) {
				// Only an emptied filter reloads the list; typing non-empty text triggers no
				// request here.
				if(TextUtils.isEmpty(filter)){
					initData(topicType);
				}
			}
			@Override
			public void doFilterFinish() {
				
			}});
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The list is created once and handed to the adapter; the response callback clears and
		// refills this same instance, so the adapter keeps seeing the current data.
		topicInfos = new ArrayList<TagInfo>();
		adapter = new BoxMicroVideoSelectTopicAdapter( topicInfos,  this);
		selectTopicSearchLv.setAdapter(adapter);
	}
	@Override
	protected void initData() {
		initData(topicType);
	}
	private void initData(int topicType1) {
		// Declared final so the anonymous callback can read the parsed result from this same
		// wrapper.
		final ProGetVideoTagList proGetVideoTagList = new ProGetVideoTagList(topicType1);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom from,
					Set<ProtocolWrapper<?>> wrappers) {
				if (code == ResponseCode.SUCCESS) {
					if(proGetVideoTagList!=null){
						TagListRsp tagListRsp= proGetVideoTagList.getHandleResult(from);
						// Only a non-empty tag list replaces the entries. A null or empty reply
						// keeps whatever was shown before, and the empty label appears only when
						// nothing was loaded yet.
						if(tagListRsp != null && tagListRsp.vList != null && tagListRsp.vList.size() > 0){
							topicInfos.clear();
							topicInfos.addAll(tagListRsp.vList);
							selectTopicSearchEmptyTv.setVisibility(View.INVISIBLE);
						}else{
							if(topicInfos.size() == 0){
								selectTopicSearchEmptyTv.setVisibility(View.VISIBLE);
							}
						}
					}
				} else if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
				// Runs for every response code, so the list redraws even when nothing changed.
				adapter.notifyDataSetChanged();
			}
		}, CachePolicy.ONLY_NET, proGetVideoTagList);
	}
	
	@Override
	protected void initListener() {
		selectTopicSearchLv.setOnItemClickListener(this);
		selectTopicTitleView.addLeftView(R.drawable.lolbox_titleview_return_selector, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
	}
	@Override
	public void onClick(View v) {
		// Called through the search controller; the text is trimmed, so input of only spaces
		// counts as empty and just hides the loading view.
		String searchTopic = searchEt.getText().toString().trim();
		if(TextUtils.isEmpty(searchTopic)){
			loadingView.setVisibility(View.GONE);
		}else{
			loadingView.setVisibility(View.VISIBLE);
			// The soft keyboard is dismissed only when the input method reports it is active.
			if(imm.isActive()){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			//TODO 搜索
		}
	}
	/**
	 * 搜索结果点击跳转
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tapped row's TagInfo comes from the adapter; its sTag string is passed to the topic
		// page as the "topic" extra.
		TagInfo topicInfo = (TagInfo)parent.getItemAtPosition(position);
		if(topicInfo != null){
			Intent intent = new Intent(this, BoxMicroVideoTopicFragmentActivity.class);
			intent.putExtra("topic", topicInfo.sTag);
			startActivity(intent);
		}
	}
}
