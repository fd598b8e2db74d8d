/*
 * Location picker for a game group: it reads the selected and current GGLocationInfo extras, shows
 * the selected name, and starts a Baidu POI nearby search around the selected coordinates. Search
 * results go to LocationSearchResultListener and keyword edits to KeywordTextWatcher, both bound
 * to this activity, while poiResults is the list that row positions index into on tap. Tapping the
 * address box swaps the list panel for a search panel, and back or the search back button swaps it
 * back. Tapping a row returns that entry to the caller as sel_location_info with RESULT_OK and
 * closes the screen.
 */
package com.duowan.lolbox.gamegroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GameGroupLocationListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

 	TitleView titleView;
 	EditText addressInput;
 	View listPanel;
 	View searchPanel;
 	ListView resultList;
 	EditText keywordInput;
 	View hintView;
 	LocationListAdapter adapter;
 	PoiSearch poiSearch;
 	/**
 	 * Holds GGLocationInfo entries; onItemClick indexes it by row position, so it must stay in
 	 * step with the rows the adapter shows.
 	 */
 	List poiResults;
 	boolean initialLoad = true;
 	
 	TextView currentLocationText;
 	GameGroupLocationListActivity$GGLocationInfo selectedLocation;
 	GameGroupLocationListActivity$GGLocationInfo currentLocation;
 	LoadingView loadingView;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_location_list_activity);
		this.listPanel = this.findViewById(R.id.gg_location_list_panel);
		this.searchPanel = this.findViewById(R.id.gg_location_search_panel);
		this.hintView = this.findViewById(R.id.gg_location_hint_view);
		this.titleView = (TitleView)this.findViewById(R.id.title_view);
		this.resultList = (ListView)this.findViewById(R.id.gg_location_result_list);
		this.keywordInput = (EditText)this.findViewById(R.id.gg_location_search_auto_complete);
		this.addressInput = (EditText)this.findViewById(R.id.gg_location_address_input);
		this.currentLocationText = (TextView)this.findViewById(R.id.gg_location_list_drag_to_list);
		this.titleView.addLeftView(R.drawable.mode_titlebar_back_icon, this);
		if (loadingView == null) {
            loadingView = new LoadingView(this, null);
            // Attached to the root RelativeLayout and kept hidden until needed.
            loadingView.attachToViewGroup((RelativeLayout)findViewById(R.id.gg_location_root_panel));
            loadingView.setVisibility(View.GONE);
        }
		this.titleView.setTitle("游戏圈坐标");
		this.poiResults = new ArrayList<>();
		this.resultList.setAdapter(this.adapter = new LocationListAdapter(this));
		this.poiSearch = PoiSearch.newInstance();
		
		// The caller must supply sel_location_info, since its name and coordinates are read
		// directly below.
		this.selectedLocation = (GameGroupLocationListActivity$GGLocationInfo)getIntent().getSerializableExtra("sel_location_info");
		this.currentLocation = (GameGroupLocationListActivity$GGLocationInfo)getIntent().getSerializableExtra("curr_location_info");
		this.currentLocationText.setText(this.selectedLocation.name);
		
		// Hides the soft keyboard only when the input method is active and some view has focus.
		InputMethodManager manager = ((InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE ));
        if ( manager.isActive() && getCurrentFocus() != null ) {
            manager.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        }
		
		LatLng location = new LatLng(this.selectedLocation.latitude,this.selectedLocation.longitude);
		PoiNearbySearchOption option = new PoiNearbySearchOption();
		// Asks for up to 50 results per page near the selected point, filtered by the keyword 小区.
		option.location(location).pageCapacity(50);
		this.poiSearch.searchNearby(option.keyword("小区"));
		
		this.addressInput.setOnClickListener(this);
		this.findViewById(R.id.gg_location_list_search_back_btn).setOnClickListener(this);
		this.resultList.setOnItemClickListener(this);
		this.keywordInput.addTextChangedListener(new KeywordTextWatcher(this));
		poiSearch.setOnGetPoiSearchResultListener(new LocationSearchResultListener(this));
		
	}

	@Override
    protected void onResume() {
        super.onResume();
	}

	@Override
    protected void onPause() {
        super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the POI search instance created in onCreate.
		this.poiSearch.destroy();
	}

	@Override
    public void onBackPressed() {
        // While the search panel is open, back returns to the list view instead of leaving the
        // screen.
        if(this.searchPanel.getVisibility() == View.VISIBLE){
        	this.showMainView();
        }else{
        	super.onBackPressed();
        }       
    }

	@Override
	public void onClick(View v) {
		if(v == this.titleView.getLeftView()){
			finish();
		}else if(v == this.addressInput){
			// Hides the list, address box and title, then shows the search panel and focuses the
			// keyword field.
			this.listPanel.setVisibility(View.GONE);
			this.findViewById(R.id.gg_location_address_input).setVisibility(View.GONE);
			this.titleView.setVisibility(View.GONE);
			this.searchPanel.setVisibility(View.VISIBLE);
			this.keywordInput.requestFocus();
			
			InputMethodManager manager = ((InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE ));
            if ( manager.isActive() && getCurrentFocus() != null ) {
                manager.showSoftInput(this.keywordInput, InputMethodManager.SHOW_IMPLICIT);
                manager.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
            }
		}else if(v.getId() == R.id.gg_location_list_search_back_btn) {
            showMainView();
        }
	}

	 /**
	  * Reverses the address-box click: restores the list, address box and title and hides the
	  * search panel.
	  */
	 private void showMainView() {
         this.listPanel.setVisibility(View.VISIBLE);
         this.findViewById(R.id.gg_location_address_input).setVisibility(View.VISIBLE);
     	 this.titleView.setVisibility(View.VISIBLE);
         this.searchPanel.setVisibility(View.GONE);
     }
	 //格式化距离
	 public static String formatDistance(long distance){
		 String result = "";
		 // Under 1000 the number is printed as is; from 1000 up it is divided by 1000, shown with
		 // one decimal and given a k suffix, so 950 gives 950, 1234 gives 1.2k and 1000 gives
		 // 1.0k.
		 if(distance < 1000){
			 result = distance + "";
		 }else{
			 DecimalFormat format = new DecimalFormat("#.0");
			 result = format.format(((double)distance)/1000) + "k";
		 }
		 return result;
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		GameGroupLocationListActivity$GGLocationInfo info = (GameGroupLocationListActivity$GGLocationInfo)this.poiResults.get(position);
		Intent intent = new Intent();
		// This is the same key that CreateGameGroupActivity reads in its request-code 0 result.
		intent.putExtra("sel_location_info", info);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
}
