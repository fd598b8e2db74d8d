/*
 * Lists the user's personalized icons and lets each one be switched on or off. Row clicks arrive
 * with the PersonalizedIcon as the view tag and go to setPic, which sends opt 2 for an icon in use
 * and opt 1 otherwise. On success the list is fetched again, and for type 1 icons the cached
 * UserBase frame URL is updated and saved into the last-login profile. onCreate runs initView,
 * then initData, then initListener, so the adapter exists before the first response arrives.
 */
package com.duowan.lolbox.ybstore;

import MDW.PersonalizedIcon;
import MDW.UserBase;
import MDW.UserProfile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetPersonalizedIconList;
import com.duowan.lolbox.protocolwrapper.ProSetPersonalizedIcon;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.ybstore.adapter.BoxMyGoodsAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 我的商品
 */
public class BoxMyGoodsActivity extends BoxBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	BoxActionBar actionBar;
	PullToRefreshListView ptrLv;
	TextView emptyTv;
	
	BoxMyGoodsAdapter adapter ;
	/**
	 * Shared with BoxMyGoodsAdapter; getData changes it in place so notifyDataSetChanged reflects
	 * the new rows.
	 */
	List<PersonalizedIcon> lists = new ArrayList<PersonalizedIcon>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initListener();
	}
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.box_my_good_activity);
		emptyTv = (TextView) findView(R.id.empty_tv);
		ptrLv = (PullToRefreshListView) findView(R.id.my_good_ptr_lv);
		actionBar = (BoxActionBar) findView(R.id.action_bar);
		
		adapter = new BoxMyGoodsAdapter(this,lists,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Relies on the clicked view's tag being a PersonalizedIcon.
				 PersonalizedIcon personalizedIcon = (PersonalizedIcon) v.getTag();
				 setPic(personalizedIcon);
			}
		});
		ptrLv.setAdapter(adapter);
		
		ptrLv.setEmptyView(emptyTv);
	}

	@Override
	protected void initData() {
		getData();
	}

	@Override
	protected void initListener() {
		ptrLv.setOnRefreshListener(this);
	}
	
	/**
	 * Network only. The rows are replaced only when the result is non-null and non-empty, and the
	 * refresh spinner stops only for responses marked as coming from the network.
	 */
	private void getData() {
		final ProGetPersonalizedIconList proGetPersonalizedIconList = new ProGetPersonalizedIconList();
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				if(code == ResponseCode.SUCCESS){
					ArrayList<PersonalizedIcon> rsp = proGetPersonalizedIconList.getHandleResult(dataFrom);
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
				if(dataFrom == DataFrom.NET){
					ptrLv.onRefreshComplete();
				}
			}
					
		}, CachePolicy.ONLY_NET, proGetPersonalizedIconList);
	}
	
	private void setPic(final PersonalizedIcon personalizedIcon) {
		int opt;
		// An icon already in use gets opt 2 and an unused one gets opt 1, so a second tap reverses
		// the first.
		if(personalizedIcon.bUse){
			opt = 2;
		}else{
			opt = 1;
		}
		
		// The inner callback needs a final copy of opt to pass to refreshUserBaseData.
		final int tempOpt = opt;
		
		final ProSetPersonalizedIcon proSetPersonalizedIcon = new ProSetPersonalizedIcon(personalizedIcon.lIconId, opt, personalizedIcon.iType);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				if(code == ResponseCode.SUCCESS){
					Integer responsePacketCode = proSetPersonalizedIcon.getResponsePacketCode(dataFrom);
					String msg = proSetPersonalizedIcon.getHandleResult(dataFrom);
					
					 // A packet code of 0 reloads the whole list, so bUse flags come from the
					 // server, then updates the local user data. Otherwise the server message is
					 // shown if there is one, or a generic failure toast.
					 if(responsePacketCode == 0){
						BoxToast.success("操作成功");
						getData();
						refreshUserBaseData(personalizedIcon,tempOpt);
					}else if(!TextUtils.isEmpty(msg)){
						BoxToast.error(msg);
					}else{
						BoxToast.error("操作失败");
					}
				}else if(code == ResponseCode.NETWORK_ERROR){
					BoxToast.error(R.string.box_net_error);
				}
				
			}

			// Does nothing unless the icon is type 1 and a UserBase is cached. Opt 1 copies the
			// icon URL into sFrameIconUrl, and any other opt sets it to an empty string.
			private void refreshUserBaseData(PersonalizedIcon personalizedIcon ,int opt) {
				UserBase userBase = UserClient.getUserBase();
				
				//iType----1：头像框
				if(personalizedIcon.iType == 1 && userBase != null ){
					if(opt == 1){
						userBase.sFrameIconUrl = personalizedIcon.sIconUrl;
					}else{
						userBase.sFrameIconUrl = "";
					}
					
					UserProfile lastLoginUser = ImPreferences.getLastLoginUser();
					if(lastLoginUser != null){
						// Writes the updated UserBase into the saved last-login profile so the
						// frame change persists, which happens only when such a profile exists.
						lastLoginUser.tUserBase = userBase;
						ImPreferences.setLastLoginUser(lastLoginUser);
					}
				}
			}
		}, CachePolicy.ONLY_NET, proSetPersonalizedIcon);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}
	
	/**
	 * There is no paging, so pulling up does nothing.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
