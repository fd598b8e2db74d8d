/*
 * Shows a pull-to-refresh list of purchasable gifts of one gift type and lets the user buy one.
 * onCreateView builds the views and listeners, and initData reads the gift type and starts the
 * first load through the same path a pull-down uses. The fragment and HeadFrameAdapter share one
 * list: getData replaces its contents, and a successful purchase lowers the stock count on a
 * shared GiftDesc. Each row's buy button carries a HeaderOtherHolder that flows through the
 * confirm dialog into bugGood and then into update, which repaints only that row if it is still on
 * screen.
 */
package com.duowan.lolbox.ybstore;

import MDW.BuyGiftRsp;
import MDW.GiftDesc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBasePagerFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProBuyGift;
import com.duowan.lolbox.protocolwrapper.ProGetGiftList;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 头像框商品详情列表
 */
public class BoxHeadFrameFragment extends BoxBasePagerFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener {
	
	private PullToRefreshListView ptrLv;
	private HeadFrameAdapter adapter;
	/**
	 * The same list instance is handed to HeadFrameAdapter, so getData must change it in place
	 * (clear and addAll) for notifyDataSetChanged to show the new rows.
	 */
	private List<GiftDesc> lists = new ArrayList<GiftDesc>();
	private View emptyView;
	private LoadingView loadingView;
	/**
	 * Defaults to 8, the value showBuyDialog labels as a head frame; any other iGiftType gets the
	 * dynamic-border label.
	 */
	int giftType = 8;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The value restored here is overwritten in initData whenever arguments are present.
		if(savedInstanceState != null){
			giftType = savedInstanceState.getInt("giftType");
		}
	}
	@Override
	public void initView(View view) {
		ptrLv = (PullToRefreshListView) view.findViewById(R.id.head_frame_ptr_lv);
		emptyView = view.findViewById(R.id.empty_tv);
		// The list shows this view when the adapter has no rows, and onClick treats a tap on it as
		// a retry.
		ptrLv.setEmptyView(emptyView);
		
		// The overlay is attached to the activity's root and stays hidden until
		// onPullDownToRefresh shows it; only a NET response in getData hides it again.
		loadingView = new LoadingView(getActivity());
		loadingView.attachToRoot(getActivity());
		loadingView.setVisibility(View.GONE);
		
		adapter = new HeadFrameAdapter(lists,getActivity());
		ptrLv.setAdapter(adapter);
	}
	
	/**
	 * Stores the type in the arguments bundle, where initData reads it back with 8 as the
	 * fallback.
	 */
	public static BoxHeadFrameFragment getInstance(int giftType){
		BoxHeadFrameFragment fragment = new BoxHeadFrameFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("giftType", giftType);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("giftType", giftType);
	}
	
	@Override
	public void initData() {
		
		Bundle bundle = getArguments();
		if(bundle != null){
			giftType =  bundle.getInt("giftType",8);
		}
		
		// The first load goes through the pull-down path so the loading overlay is shown exactly
		// as it is on a manual refresh.
		onPullDownToRefresh(ptrLv);
	}

	@Override
	public void initListener() {
		ptrLv.setOnRefreshListener(this);
		emptyView.setOnClickListener(this);
	}

	/**
	 * The request always goes to the network. Rows are replaced only on SUCCESS with a non-null,
	 * non-empty list, so an empty or null result keeps whatever rows were shown before. A network
	 * error shows a toast, and other failure codes are silent.
	 */
	private void getData(int eGiftType) {
		final ProGetGiftList proGetGiftList = new ProGetGiftList(eGiftType);
		RequestManager.postUniPacket(new ProtocolWrapperCallback(){
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if(code == ResponseCode.SUCCESS){
					 ArrayList<GiftDesc> rsp = proGetGiftList.getHandleResult(dataFrom);
					 if(rsp != null){
						if(rsp.size() > 0 ){
							lists.clear();
							lists.addAll(rsp);
							adapter.notifyDataSetChanged();
						}
					} 
				}else if(code == ResponseCode.NETWORK_ERROR){
					BoxToast.error(R.string.box_net_error);
				}
				// The pull spinner and the overlay are cleared only for responses marked as coming
				// from the network; a response from any other source leaves both visible.
				if(dataFrom == DataFrom.NET){
					ptrLv.onRefreshComplete();
					loadingView.setVisibility(View.GONE);
				}
			}
		}, CachePolicy.ONLY_NET, proGetGiftList);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView and initListener run before the view is returned, so ptrLv and loadingView
		// exist by the time initData triggers the first refresh.
		View view = inflater.inflate(R.layout.box_head_frame_fragment, null);
		initView(view);
		initListener();
		return view;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadingView.setVisibility(View.VISIBLE);
		getData(giftType);
	}
	
	/**
	 * There is no paging, so pulling up does nothing.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	class HeadFrameViewHolder {
		ImageView avatarIv;
		TextView nameTv;
		TextView avatarDesTv;
		TextView buyTv;
		TextView valueAndCountTv;
	}
	
	/**
	 * Ties a row's GiftDesc to its adapter position, so that after a purchase update can locate
	 * that row's child view.
	 */
	class HeaderOtherHolder {
		GiftDesc giftDesc;
		int pos ;
	}
	
	
	class HeadFrameAdapter extends BaseAdapter {
		
		private List<GiftDesc> lists;
		private LayoutInflater inflater;
		
		public HeadFrameAdapter(List<GiftDesc> lists,Context context){
			this.lists = lists;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		
		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; the id is the position.
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GiftDesc giftDesc = lists.get(position);
			HeadFrameViewHolder holder = null;
			// A null convertView means a fresh row is inflated and its child views are cached in a
			// holder tag; a recycled row reuses that cached holder.
			if(convertView == null){
				holder = new HeadFrameViewHolder();
				convertView = inflater.inflate(R.layout.box_head_frame_item, null);
				holder.avatarIv = (ImageView) convertView.findViewById(R.id.avatar_iv);
				holder.nameTv = (TextView) convertView.findViewById(R.id.avatar_name_tv);
				holder.avatarDesTv = (TextView) convertView.findViewById(R.id.avatar_des_tv);
				holder.buyTv = (TextView) convertView.findViewById(R.id.bug_tv);
				holder.valueAndCountTv = (TextView) convertView.findViewById(R.id.avatar_value_and_count_tv);
				convertView.setTag(holder);
			}else{
				holder = (HeadFrameViewHolder) convertView.getTag();
			}
			
			setValue(holder,giftDesc);
			
			// A new tag and listener are set on every bind because a recycled button may now
			// belong to a different gift and position.
			HeaderOtherHolder otherHolder = new HeaderOtherHolder();
			otherHolder.giftDesc = giftDesc;
			otherHolder.pos = position;
			holder.buyTv.setTag(otherHolder);
			holder.buyTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HeaderOtherHolder tag = (HeaderOtherHolder) v.getTag();
					if(tag != null && tag.giftDesc != null){
						// A gift with iQuantityLimit 0 is sold out, so the tap is ignored and no
						// dialog opens.
						if(tag.giftDesc.iQuantityLimit != 0){
							showBuyDialog(tag);
						}
					}
					
				}
			});
			return convertView;
		}

		/**
		 * A limit of 0 shows the description view, a sold-out label and the disabled background;
		 * any other value hides that view and shows the remaining count. The name gets the valid
		 * period in days appended, for example a name and 30 give "name  (30天)".
		 */
		private void setValue(HeadFrameViewHolder holder, GiftDesc giftDesc) {
			if(giftDesc != null ){
				DWImageloader.getInstance().displayAvatar(giftDesc.sIcon, holder.avatarIv);
				if(giftDesc.iQuantityLimit == 0){
					holder.avatarDesTv.setVisibility(View.VISIBLE);
					holder.valueAndCountTv.setText(giftDesc.sCost +"/" + "已售罄");
					holder.buyTv.setBackgroundResource(R.drawable.box_head_frame_unbuy_shape);
				}else{
					holder.avatarDesTv.setVisibility(View.INVISIBLE);
					holder.valueAndCountTv.setText(giftDesc.sCost +"/" + "剩余" + giftDesc.iQuantityLimit + "个");
					holder.buyTv.setBackgroundResource(R.drawable.box_auth_protocol_btn_bg_selector);
				}
				holder.nameTv.setText(giftDesc.sName + "  ("+ giftDesc.iValidPeriod + "天)");
			}
		}
		
	}
	
	/**
	 * Sends the purchase for this gift's lGiftId over the network only. Inside a SUCCESS response,
	 * the packet code decides the result: 0 is success, -119 opens the recharge prompt, and
	 * anything else shows the server message or a generic failure toast. When rsp is null, nothing
	 * is shown.
	 */
	private void bugGood(final HeaderOtherHolder otherHolder){  //购买商品
		final ProBuyGift proBuyGood = new ProBuyGift(otherHolder.giftDesc.lGiftId);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code,
					DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				if(code == ResponseCode.SUCCESS){
					
					BuyGiftRsp rsp = proBuyGood.getHandleResult(dataFrom);
					Integer responsePacketCode = proBuyGood.getResponsePacketCode(dataFrom);
					
					if(rsp != null){
						if(responsePacketCode == 0 ){
							if(!TextUtils.isEmpty(rsp.sMsg)){
								BoxToast.success(rsp.sMsg);
							}else{
								BoxToast.success("购买成功");
							}
							update(otherHolder);
						}else if(responsePacketCode == -119){
							showRecharedDialog();
						}else{
							if(!TextUtils.isEmpty(rsp.sMsg)){
								BoxToast.error(rsp.sMsg);
							}else{
								BoxToast.error("购买失败");
							}
						}
					}
				}else if(code == ResponseCode.NETWORK_ERROR){
					BoxToast.error(R.string.box_net_error);
				}
			}
			
			// Maps the adapter position to a ListView child index by removing the first visible
			// position and adding the header count; for example pos 5, first visible 3 and 1
			// header give index 3. If the row has scrolled off screen, the method returns before
			// the count is changed.
			private void update(HeaderOtherHolder otherHolder) {
				int pos = otherHolder.pos;
				
				ListView lv = ptrLv.getRefreshableView(); 
				int firstVisiblePosition = lv.getFirstVisiblePosition();
				int headerViewsCount = lv.getHeaderViewsCount();
				int index = pos - firstVisiblePosition + headerViewsCount;
				GiftDesc giftDesc = otherHolder.giftDesc;
				
				 if (index < 0 || index >= lv.getChildCount()) {  
				         return;  
				  }  
				 
				 View view = lv.getChildAt(index);
				 
				 if(view != null){
					 TextView avatarDesTv = (TextView) view.findViewById(R.id.avatar_des_tv);
					 TextView buyTv = (TextView) view.findViewById(R.id.bug_tv);
					 TextView valueAndCountTv = (TextView) view.findViewById(R.id.avatar_value_and_count_tv);
					 // The decrement stops at 0. Because it changes the GiftDesc held in the
					 // shared list, a later getView for this row also shows the new count.
					 if(giftDesc.iQuantityLimit >= 1){
						 giftDesc.iQuantityLimit --;
					 }
					 
				 	if(otherHolder.giftDesc.iQuantityLimit == 0 ){
				 		avatarDesTv.setVisibility(View.VISIBLE);
				 		valueAndCountTv.setText(giftDesc.iCost +"元宝/" + "已售罄");
				 		buyTv.setBackgroundResource(R.drawable.box_head_frame_unbuy_shape);
					}else{
						avatarDesTv.setVisibility(View.INVISIBLE);
						valueAndCountTv.setText(giftDesc.iCost +"元宝/" + "剩余" + otherHolder.giftDesc.iQuantityLimit + "个");
						buyTv.setBackgroundResource(R.drawable.box_auth_protocol_btn_bg_selector);
					}
				}
				
				
			}
		}, CachePolicy.ONLY_NET, proBuyGood);
	}
	
	/**
	 * Only a which value of 0 is handled: it dismisses the dialog and opens YbRechargeActivity.
	 * Any other value does nothing here.
	 */
	private void showRecharedDialog(){
		BoxAlertDialog dialog = new BoxAlertDialog(getActivity());
		dialog.setMessage("元宝不足,请充值");
		dialog.setOkBtnText("去充值");
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
					switch(which){
					case 0:
						dialog.dismiss();
						startActivity(new Intent(BoxHeadFrameFragment.this.getActivity(),YbRechargeActivity.class));
						break;
					}
				}
			});
		dialog.show();
	}
	
	/**
	 * The dialog's wording depends on the gift's own iGiftType, and a which value of 0 passes the
	 * same holder on to bugGood.
	 */
	private void showBuyDialog(final HeaderOtherHolder otherHolder) {
		BoxAlertDialog dialog = new BoxAlertDialog(getActivity());
		dialog.setMessage("即将购买该" + (otherHolder.giftDesc.iGiftType==8?"头像框":"动态边框"));
		dialog.setOkBtnText("确定购买");
		dialog.setCancelBtnText("下次再买");
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
					switch(which){
					case 0:
						dialog.dismiss();
						bugGood(otherHolder);
						break;
					}
				}
			});
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		// A tap on the empty view reloads through the pull-down path, which also shows the loading
		// overlay again.
		if(v == emptyView){
			onPullDownToRefresh(ptrLv);
		}
	}
}
