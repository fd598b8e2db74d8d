/*
 * Shows a list of home-page items passed in through the intent and opens an item's content URL
 * when it is tapped. The adapter is built over the infos list itself, so initData fills that same
 * list and calls notifyDataSetChanged rather than creating a new adapter.
 */
package com.duowan.lolbox;

import MDW.HomePageItemInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duowan.lolbox.adapter.BoxSuggestAdapter;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表页
 */
public class BoxSuggestActivity extends BoxBaseActivity implements AdapterView.OnItemClickListener{

	public static final String EXTRA_SUGGEST_LIST = "extra_suggest_list";
	BoxSuggestAdapter adapter;
	ListView lv;
	/**
	 * Shared with the adapter. It starts empty, so the list shows nothing if the extra is missing.
	 */
	List<HomePageItemInfo> infos = new ArrayList<HomePageItemInfo>();
	int count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_suggest_activity);
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected void initView() {
		lv = (ListView)findView(R.id.suggest_lv);
		adapter = new BoxSuggestAdapter(this, infos);
		lv.setAdapter(adapter);
	}
	
	@Override
	protected void initData() {
		Serializable obj = getIntent().getSerializableExtra(EXTRA_SUGGEST_LIST);
		// Only an ArrayList extra is accepted; anything else leaves the list empty.
		if(obj != null && obj instanceof ArrayList<?>){
			List<HomePageItemInfo> list = (List<HomePageItemInfo>)obj;
			infos.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void initListener() {
		lv.setOnItemClickListener(this);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes through the adapter, and anything that is not a HomePageItemInfo is
		// ignored.
		Object obj = parent.getItemAtPosition(position);
		if(obj != null && obj instanceof HomePageItemInfo){
			HomePageItemInfo info = (HomePageItemInfo)obj;
			ActivityNavigationUtil.toDestinationByUrl(this, info.sContentUrl);
			// The analytics event name is the prefix plus the item name, so a name "X" logs
			// home_more_suggest_click_X. Items with an empty or null name log nothing.
			if(!TextUtils.isEmpty(info.sName))
			    MobclickAgent.onEvent(this, "home_more_suggest_click_"+info.sName);
		}
		
	}

}
