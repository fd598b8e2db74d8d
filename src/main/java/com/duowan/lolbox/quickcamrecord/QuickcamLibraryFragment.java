/*
 * Shows a library of show types as tabs over a ViewPager, with one QuickcamLibraryListFragment per
 * type id. newInstance stores the type list and show type in the fragment arguments. initContent
 * reads them back, sets the title by show type and attaches the pager to the tab strip. It fetches
 * types from the network only when no list was passed in. The close button asks the host activity
 * to hide the library.
 */
package com.duowan.lolbox.quickcamrecord;

import MDW.CastShowTypeDesc;
import MDW.GetCastShowRsp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 资源库
 *
 */
public class QuickcamLibraryFragment extends BoxBaseFragment implements View.OnClickListener {

	/**
	 * Taken from the arguments or replaced as a whole by loadTypes. The pager's page count and tab
	 * titles read it on each call.
	 */
	ArrayList<CastShowTypeDesc> typeList;

	View closeButton;
	ViewPager viewPager;
	PagerSlidingTabStrip tabStrip;
	TextView titleView;
	
	/**
	 * 0 is titled "模仿库" and 1 "段子库". The value is passed on to each list fragment and used in the
	 * type request.
	 */
	int showType = 0;
	
	TypePagerAdapter pagerAdapter;
	
	public static QuickcamLibraryFragment newInstance(ArrayList<CastShowTypeDesc> typeList, int showType){
		QuickcamLibraryFragment fragment = new QuickcamLibraryFragment();
		Bundle bundle = new Bundle();
		// Stored as Serializable, so the list is read back later in initContent with an unchecked
		// cast.
		bundle.putSerializable("type_list", typeList);
		bundle.putInt("show_type", showType);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_quickcam_library_fragment, null);
		initViews(view);
		initContent();
		bindListeners();
		return view;
	}
	
	public void initViews(View view) {
		closeButton = view.findViewById(R.id.btn_close);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		titleView = (TextView) view.findViewById(R.id.title_tv);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_strip);
	}
	
	@SuppressWarnings("unchecked")
	public void initContent() {
		// Expects creation through newInstance; otherwise getArguments returns null here.
		typeList = (ArrayList<CastShowTypeDesc>) getArguments().get("type_list");
		showType = getArguments().getInt("show_type");
		
		if (showType == 0){
			titleView.setText("模仿库");
		}else if (showType == 1) {
			titleView.setText("段子库");
		}
		
		pagerAdapter = new TypePagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		tabStrip.setViewPager(viewPager);
		
		if(typeList!=null && typeList.size()>0){
			DWLogPrint.debug("本身已有数据");
		}else{
			loadTypes();
		}
	}

	public void bindListeners() {
		closeButton.setOnClickListener(this);
	}
	
	private void loadTypes(){
		// Requests with type id 0 for the current show type, and only the returned type set is
		// used.
		final CastShowProtocol request = new CastShowProtocol(0, showType);
		NetClient.send(new ResponseListener() {
			
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
					Set<DataRequest<?>> requests) {
				if (responseCode == ResponseCode.SUCCESS) {
					
					GetCastShowRsp rsp = request.getResponse(dataFrom);
					if(rsp!=null){
						typeList = rsp.vDescSet;
						// Notifies both the adapter and the strip, so pages and tab titles follow
						// the new list.
						pagerAdapter.notifyDataSetChanged();
						tabStrip.notifyDataSetChanged();
					}
					
				}
			}}, true, CachePolicy.ONLY_NET, request);
	}
	
	class TypePagerAdapter extends FragmentPagerAdapter {

	    /**
	     * Keyed by type id, so each type keeps one list fragment instance, and that fragment's
	     * loaded data, for the life of this adapter.
	     */
	    private final HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

	    public TypePagerAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public int getCount() {
	    	return typeList == null ? 0 : typeList.size();
	    }

	    @Override
	    public Fragment getItem(int position) {
	    	// position must be below getCount, which bounds it by the typeList size.
	    	CastShowTypeDesc typeDesc = typeList.get(position);
	    	
	    	Fragment fragment = fragmentCache.get(typeDesc.iTypeId);
	    	if (fragment == null) {
	    		fragment = QuickcamLibraryListFragment.newInstance(showType, typeDesc.iTypeId);
	    		fragmentCache.put(typeDesc.iTypeId, fragment);
	    	}
	    	
	    	return fragment;
	    }

	    @Override
	    public CharSequence getPageTitle(int position) {
	        return typeList.get(position).sDesc;
	    }
	}

	@Override
	public void onClick(View v) {
		// Only the close button is handled; the activity closes the library.
		if(v == closeButton){
			QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) getActivity();
			if(activity!=null){
				activity.hideLibrary();
			}
		}
	}
	
}
