/*
 * Searches bars by keyword and lets the user pick one from the results. The search button checks
 * the trimmed text, and getData posts ProSearchBar with the keyword and the current user's yyuid.
 * handlerData then flattens every module's bar list into infos, the list the adapter shows.
 * Tapping a row posts BoxBarSelectEvent with that bar, sets result code 102 and finishes.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.BarModuleItem;
import MDW.SearchBarRsp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BoxBarSearchAdapter;
import com.duowan.lolbox.event.BoxBarSelectEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProSearchBar;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SearchViewController;
import com.duowan.lolbox.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

public class BoxBarSearchActivity extends  BoxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private EditText boxBarSearchEt;
	private Button boxBarSearchBtn;
	private TitleView boxBarSearchTitleView;
	private LoadingView loadingView;
	private ListView boxBarSearchLv;
	private BoxBarSearchAdapter adapter;
	/**
	 * Shared with the adapter; it is refilled in place by handlerData.
	 */
	private ArrayList<BarInfo> infos;
	
	/**
	 * Handles keyword suggestions and hides the soft keyboard on search and on destroy.
	 */
	private SearchViewController searchViewController; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_bar_search_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		boxBarSearchEt = (EditText) findViewById(R.id.box_bar_search_et);
		boxBarSearchBtn = (Button) findViewById(R.id.box_bar_search_btn);
		// No clear button is passed, so only the edit text is handled.
		initSearchBarController(boxBarSearchEt, null); //初始化搜索框智能提示
		boxBarSearchTitleView = (TitleView) findViewById(R.id.box_bar_serach_title_view);
		boxBarSearchLv = (ListView) findViewById(R.id.box_bar_search_lv);
		// Created once and hidden until a search starts.
		if (loadingView ==null) {
			loadingView = new LoadingView(this,null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		infos = new ArrayList<BarInfo>();
	}

	@Override
	protected void initData() {
		boxBarSearchTitleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		boxBarSearchTitleView.setTitle("搜索");
		
		adapter = new BoxBarSearchAdapter(infos, this);
		boxBarSearchLv.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		boxBarSearchBtn.setOnClickListener(this);
		boxBarSearchLv.setOnItemClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		//隐藏软键盘
		if(searchViewController != null){
			searchViewController.hideSoftInputFromWindow();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if (v == boxBarSearchBtn) {
			if (searchViewController != null) {
				searchViewController.hideSoftInputFromWindow();
			}
			// This check trims the text, but getData reads the field again without trimming, so
			// the keyword that is sent keeps any surrounding spaces.
			String content = boxBarSearchEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "关键字不能为空!", Toast.LENGTH_SHORT).show();
			}else {
				getData();
			}
		}else if (v == boxBarSearchTitleView.getLeftView()) {
			finish();
		}
		
	}
	
	/**
	 * 输入搜索词联想
	 */
	protected void initSearchBarController(EditText keywordsET, Button clearTv) {
		searchViewController = new SearchViewController(this);
		searchViewController.handleSearchBar(keywordsET, clearTv);
	}
	
	private void getData() {
		String content =  boxBarSearchEt.getText().toString();
		loadingView.setVisibility(View.VISIBLE);
		final ProSearchBar proSearchBar = new ProSearchBar(content, AppModel.getInstance().getYyuid());
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> packets) {
				// The result is read whatever the response code, and handlerData decides whether
				// to use it.
				SearchBarRsp searchBarRsp = proSearchBar.getHandleResult(dataFrom);
				handlerData(responseCode, dataFrom, searchBarRsp);
			}
		}, CachePolicy.ONLY_NET, proSearchBar);
	}
	
	private void handlerData(ResponseCode responseCode, DataFrom dataFrom, SearchBarRsp searchBarRsp) {
		// Old results are cleared even when the request fails, and the list is told so after the
		// reply is handled.
		infos.clear();
		if (responseCode == ResponseCode.SUCCESS && searchBarRsp != null) {
			ArrayList<BarModuleItem> vItems = searchBarRsp.vItems;
			// Flattens the module groups in order; for example, modules holding 2 and 3 bars give
			// infos 5 entries. Null modules and null lists are skipped.
			for (int i = 0; i < vItems.size(); i++) {
				BarModuleItem barModuleItem = vItems.get(i);
				if (barModuleItem != null && barModuleItem.vItems != null) {
					if(barModuleItem.vItems.size()>0){
						infos.addAll(barModuleItem.vItems);
					}
				}
			}
			// This toast shows only on a successful empty search; a failed request clears the list
			// without any message.
			if (infos.size() == 0) {
				Toast.makeText(this, "没有查询到相关吧", Toast.LENGTH_SHORT).show();
			}
		}
		adapter.notifyDataSetChanged();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's BarInfo comes from the adapter through the parent.
		BarInfo barInfo = (BarInfo)parent.getItemAtPosition(position);
		BoxBarSelectEvent event = new BoxBarSelectEvent(barInfo);
		EventBus.getDefault().post(event);
		// Result code 102 tells the caller a bar was chosen; the bar itself travels in the event.
		setResult(102);
		finish();
	}

}
