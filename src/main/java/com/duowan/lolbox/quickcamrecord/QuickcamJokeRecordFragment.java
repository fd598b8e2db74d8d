/*
 * Lets the user pick a joke show from a horizontal list and shows its text, split into lines, in a
 * lyric list. Both adapters share this fragment's showDescs and lyricLines lists, so the code
 * edits those lists in place and then calls notifyDataSetChanged. When showDescs is empty,
 * loadCastShows fills it with a placeholder at index 0 and the server's shows after it. Tapping
 * index 0 opens the library through the host activity, and tapping any other index calls
 * selectItem. insertCastShow puts a show chosen in the library at index 1. The host must be a
 * QuickcamMediaRecordActivity, because getActivity is cast to that type.
 */
package com.duowan.lolbox.quickcamrecord;

import MDW.CastShowDesc;
import MDW.CastShowTypeDesc;
import MDW.GetCastShowRsp;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.net.DataRequest;
import com.duowan.lolbox.net.ResponseListener;
import com.duowan.lolbox.net.NetClient;
import com.duowan.lolbox.protocolwrapper.CastShowProtocol;
import com.duowan.lolbox.quickcamrecord.adapter.CastShowListAdapter;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.HorizontalListView;
import com.duowan.lolbox.view.QuickcamLyricListView;

import java.util.ArrayList;
import java.util.Set;

/**
 * 段子唱录制Fragment
 */
public class QuickcamJokeRecordFragment extends BoxBaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Holds the id of the selected show. hasSelection treats 0 as no selection, and onDestroy
	 * resets it to 0.
	 */
	public int selectedShowId = 0;

	private HorizontalListView resList;
	private CastShowListAdapter castShowAdapter;

	private QuickcamLyricListView lyricList;
	private LyricAdapter lyricAdapter;

	/**
	 * Replaced by the server's type list in loadCastShows and passed to the library when index 0
	 * is tapped. It stays empty until a response arrives.
	 */
	private ArrayList<CastShowTypeDesc> typeDescs = new ArrayList<CastShowTypeDesc>();
	/**
	 * Shared by reference with castShowAdapter, so it is changed in place and never reassigned.
	 * Index 0 is a placeholder entry that opens the library.
	 */
	private ArrayList<CastShowDesc> showDescs = new ArrayList<CastShowDesc>();
	/**
	 * Shared by reference with lyricAdapter. selectItem refills it and onDestroy clears it.
	 */
	private ArrayList<String> lyricLines = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run first, because initContent and bindListeners use the views it looks
		// up.
		View view = inflater.inflate(R.layout.box_quickcam_joke_record_fragment, null);
		initViews(view);
		initContent();
		bindListeners();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the highlight, the lyric lines and the selected id but keeps showDescs. A later
		// initContent on this instance therefore does not reload the shows.
		castShowAdapter.setSelectedPosition(-1);
		lyricLines.clear();
		lyricAdapter.notifyDataSetChanged();
		selectedShowId = 0;
	}

	public void initViews(View view) {
		resList = (HorizontalListView) view.findViewById(R.id.quickcam_joke_res_lv);
		lyricList = (QuickcamLyricListView) view.findViewById(R.id.quickcam_joke_lyric_lv);
	}

	public void initContent() {
		castShowAdapter = new CastShowListAdapter(getActivity(), showDescs);
		resList.setAdapter(castShowAdapter);

		lyricAdapter = new LyricAdapter(lyricLines);
		lyricList.setAdapter(lyricAdapter);

		//load resources when the list is empty
		if(showDescs.size() <= 0){
			// Runs only when showDescs is empty, so a rebuilt view reuses shows that were already
			// loaded.
			loadCastShows();
		}
	}

	public void bindListeners() {
		//res select
		resList.setOnItemClickListener(this);
		//lyric list scroll
		lyricList.setOnHorizontalScroll(new QuickcamLyricListView.SlingListener() {
			
			@Override
			public void onSlingRight() {
				DWLogPrint.debug("onSlingRight");
				// getActivity returns null once the fragment is detached, hence the null check. A
				// right swipe asks the activity for the previous mode.
				QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) getActivity();
				if(activity!=null){
					activity.switchToPrevMode();
				}
			}
			
			@Override
			public void onSlingLeft() {
				DWLogPrint.debug("onSlingLeft");
				QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) getActivity();
				if(activity!=null){
				}
			}
		});
	}
	
	/**
	 * @return 是否选择了资源(段子唱)
	 */
	public boolean hasSelection(){
		return selectedShowId != 0;
	}
	
	public void hideResList(){
		resList.setVisibility(View.GONE);
	}
	
	public void showResList(){
		resList.setVisibility(View.VISIBLE);
	}
	
	public void loadCastShows() {
		// Uses type id 0 and show type 1. Show type 1 is the value the library fragment titles
		// "段子库".
		final CastShowProtocol request = new CastShowProtocol(0, 1);
		NetClient.send(new ResponseListener() {

			@Override
			public void onResponse(ResponseCode responseCode,
					DataFrom dataFrom, Set<DataRequest<?>> requests) {
				if (responseCode == ResponseCode.SUCCESS) {
					
					GetCastShowRsp rsp = request.getResponse(dataFrom);
					if(rsp!=null){
						// The type list is taken even when the show set is empty.
						typeDescs = rsp.vDescSet;
						
						ArrayList<CastShowDesc> vResSet = rsp.vResSet;
						// A missing or empty show set leaves the current list and selection as
						// they are.
						if(vResSet!=null && vResSet.size()>0){
							showDescs.clear();
							
							// This placeholder takes index 0. onItemClick opens the library
							// instead of selecting it.
							CastShowDesc item = new CastShowDesc();
							showDescs.add(item);
							showDescs.addAll(vResSet);
							
							// Names are formatted after addAll. The same objects sit in showDescs,
							// so the adapter shows the formatted names, while the placeholder
							// keeps its default name.
							for(CastShowDesc desc : vResSet){
								desc.sName = CastShowProtocol.formatName(desc);
							}
							
							castShowAdapter.notifyDataSetChanged();
						}
						
					}
					
				}
			}}, true, CachePolicy.ONLY_NET, request);
	}
	
	private void selectItem(int position){
		// The id and highlight are set before the content check. A show with empty content becomes
		// selected, but the old lyric lines and record icon stay.
		CastShowDesc desc = showDescs.get(position);
		selectedShowId = desc.iCastShowId;
		castShowAdapter.setSelectedPosition(position);
		
		/*
		 * 设置歌词框
		 */
		if (desc != null && !TextUtils.isEmpty(desc.sContent)) {
			lyricLines.clear();
			// For example, "a\n\nb" splits into "a", "" and "b". The blank entry is dropped,
			// leaving two lyric lines.
			String[] lines = desc.sContent.split("\\n");
			for (String line : lines) {
				if(!TextUtils.isEmpty(line)) lyricLines.add(line);
			}

			lyricAdapter.notifyDataSetChanged();
			
			QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) getActivity();
			if(activity!=null){
				activity.setRecordIcon(R.drawable.box_quickcam_start_record_selector);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Index 0 is the placeholder, so this opens the joke library (show type 1) with the type
		// list loaded earlier.
		if(position == 0){
			QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) getActivity();
			if(activity!=null){
				activity.showLibrary(typeDescs, 1);
			}
		}else{
			selectItem(position);
		}
	}
	
	/**
	 * The search starts at 1 to skip the placeholder. A show with a matching id is moved to index
	 * 1, and the passed object replaces the old one. A new show drops the last entry first, so the
	 * length stays the same. With [P, A, B, C], inserting D gives [P, D, A, B], and inserting B
	 * gives [P, B, A, C].
	 */
	public void insertCastShow(CastShowDesc desc){
		if(desc!=null){
			//search and remove out
			boolean needInsert = true;
			int insert = 1;
			for(int i=1; i<showDescs.size(); i++){
				if(showDescs.get(i).iCastShowId == desc.iCastShowId){
					needInsert = false;
					//already exists and move
					showDescs.remove(i);
					showDescs.add(insert, desc);
					selectItem(insert);
					return;
				}
			}
			if(needInsert){
				//not exist, add
				showDescs.remove(showDescs.size() - 1);
				showDescs.add(insert, desc);
				selectItem(insert);
				return;
			}
		}
	}

	
	/**
	 * Shows one centered white line of text per entry in the shared lyricLines list.
	 */
	class LyricAdapter extends BaseAdapter{
		
		ArrayList<String> lines;
		
		public LyricAdapter(ArrayList<String> lines) {
			this.lines = lines;
		}

		@Override
		public int getCount() {
			return lines == null ? 0 : lines.size();
		}

		@Override
		public Object getItem(int position) {
			return lines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			// Styling is applied only when a view is created, and recycled views just get new
			// text. The 5 dp padding becomes 10 px at density 2.0, and setTextSize(15) is in sp.
			if(convertView==null){
				textView = new TextView(getActivity());
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				textView.setGravity(Gravity.CENTER);
				int paddingPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getActivity().getResources().getDisplayMetrics());
				textView.setPadding(0, paddingPX, 0, paddingPX);
				textView.setLayoutParams(lp);
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(15);
				convertView = textView;
			}else{
				textView = (TextView) convertView;
			}
			
			String line = lines.get(position);
			textView.setText(line);
			
			return convertView;
		}
		
	}
	
	
	
}
