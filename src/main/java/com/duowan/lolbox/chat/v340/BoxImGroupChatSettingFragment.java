/*
 * Drives the settings screen of one group chat. The group profile is requested with
 * cache-then-network policy, and each reply fills the name, the avatar and the owner flag, then
 * starts a batch fetch of member profiles. The batch reply refills userProfiles, which is the same
 * list the grid adapter renders, and appends add and delete placeholder cells when the current
 * user is the group master. The no-disturb mode is read when the screen starts and written when
 * the switch is toggled, and each confirmed reply updates both the switch and GroupClient's
 * notification flag. Row clicks open the quit dialog, rename, avatar or background screens, and
 * grid taps open member operations or a member's moment list.
 */
package com.duowan.lolbox.chat.v340;

import MDW.GetNoDisturbModeRsp;
import MDW.LocationInf;
import MDW.UserProfile;
import MDW.UserSeting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.GroupClient;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.imbox.db.BoxGroupMemberInfo;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.BoxConstants;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.v350.BoxImBackgroundSettingActivity;
import com.duowan.lolbox.group.BoxGroupNameEditActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetGroupProfile;
import com.duowan.lolbox.protocolwrapper.ProGetNoDisturbMode;
import com.duowan.lolbox.protocolwrapper.ProGetUserInfoBatch;
import com.duowan.lolbox.protocolwrapper.ProSetNoDisturbMode;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.SwitchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BoxImGroupChatSettingFragment extends BoxBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, SwitchView.onSwitchListenser  {

	private GridView mMemberAvatarsGv;

	/**
	 *群头像
	 */
	public BoxRoundedImageView mGroupAvatarIv;
	/**
	 * 群名字
	 */
	public TextView mGroupNameTv;
	private SwitchView mMuteSv;
	private TextView mQuitGroupTv;
	
	private BoxImGroupMembersAdapter mAdapter;
	private LinearLayout mGroupNameLl;
	private LinearLayout mGroupAvatarLl;
	private LinearLayout mbackGroupLl;

	private BoxProgressView mLoadingView;
	private long groupId;
	/**
	 * Null until the first group profile reply arrives; onClick checks it, and onItemClick reads
	 * its memberInfo.
	 */
	BoxGroupInfo boxGroup;
	
    /**
     *当前用户是否为群主
     */
    private boolean mIsCraetedBySelf = true;
    /**
     * The adapter is built on this same list object, so clearing and refilling it followed by
     * notifyDataSetChanged is how the grid gets updated.
     */
    private ArrayList<UserProfile> userProfiles = new ArrayList<UserProfile>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View fgmt = inflater.inflate(
				R.layout.box_im_group_chat_setting_fragment, null);
		// initView must come first because initListener and initData use the views it looks up.
		initView(fgmt);
		initListener();
		initData();
		return fgmt;
	}

	@Override
	public void initView(View view) {
		mMemberAvatarsGv = (GridView) view.findViewById(R.id.group_chat_member_avatar_gv);  
		mMuteSv = (SwitchView) view.findViewById(R.id.group_chat_mute_sv);
		// Auto switching is turned off; the response handlers set the shown state through setOn
		// once the server answers.
		mMuteSv.setAutoSwitch(false);
		mGroupAvatarLl = (LinearLayout) view.findViewById(R.id.group_chat_avatar_ll);
		mGroupAvatarIv = (BoxRoundedImageView) view.findViewById(R.id.group_chat_avatar_iv);
		mGroupNameLl = (LinearLayout) view.findViewById(R.id.group_chat_name_ll);
		mGroupNameTv = (TextView) view.findViewById(R.id.group_chat_name_tv);
		mQuitGroupTv = (TextView) view.findViewById(R.id.quit_group_chat_tv);
		mbackGroupLl = (LinearLayout) view.findViewById(R.id.im_single_chat_background_setting_ll);

		// Shown and hidden by getGroupInfo and the member batch callback.
		mLoadingView = new BoxProgressView(getActivity());
	}

	@Override
	public void initData() {
        // Falls back to -1 when the argument is missing; newInstance stores it under the same key.
        groupId = getArguments().getLong("group_id", -1L);
        mAdapter = new BoxImGroupMembersAdapter(getActivity(), userProfiles);
        mMemberAvatarsGv.setAdapter(mAdapter);
        // With CACHE_NET the callback can run twice, once for the cached reply and once for the
        // network reply.
        getGroupInfo(CachePolicy.CACHE_NET);
        
        final ProGetNoDisturbMode proGetNoDisturbMode = new ProGetNoDisturbMode();
        proGetNoDisturbMode.mId = groupId;
        proGetNoDisturbMode.mType = 2;
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                
                if (!isActivityDestroyed() && code == ResponseCode.SUCCESS) {
                    Integer pkgCode = proGetNoDisturbMode.getResponsePacketCode(dataFrom);
                    GetNoDisturbModeRsp rsp = proGetNoDisturbMode.getHandleResult(dataFrom);
                    // The switch is touched only when the reply packet code is 0. iMode 1 turns
                    // the switch on and disables group notifications, and any other mode turns the
                    // switch off and enables them.
                    if (null != pkgCode && pkgCode.intValue() == 0) {
                         if(rsp.iMode == 1){
                             mMuteSv.setOn(true);
                             GroupClient.setNotifictation(groupId, false, null);
                         }else{
                             mMuteSv.setOn(false);
                             GroupClient.setNotifictation(groupId, true, null);
                         }
                      
                    }
                } 
            }
        }, true, CachePolicy.CACHE_NET, proGetNoDisturbMode);
	}

	@Override
	public void initListener() {
		mMemberAvatarsGv.setOnItemClickListener(this);
		mMuteSv.setOnSwitchListenser(this);
		mGroupAvatarLl.setOnClickListener(this);
		mGroupNameLl.setOnClickListener(this);
		mQuitGroupTv.setOnClickListener(this);
		mbackGroupLl.setOnClickListener(this);
	}

	/**
	 * Only the group id travels in the arguments; everything else is fetched in initData.
	 */
	public static BoxImGroupChatSettingFragment newInstance(long groupId) {
		BoxImGroupChatSettingFragment fgmt = new BoxImGroupChatSettingFragment();
		Bundle bdl = new Bundle();
		bdl.putLong("group_id", groupId);
		fgmt.setArguments(bdl);
		return fgmt;
	}
	
	/**
	 * Shows the loading view. It is hidden by the member batch callback, or here when the group has
	 * no members or the last reply's profile is null.
	 */
	public void getGroupInfo(CachePolicy cahcePolicy) {
		mLoadingView.show("正在加载");
		final ProGetGroupProfile proGetGroupProfile = new ProGetGroupProfile(groupId);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				
				if (isActivityDestroyed()) {
					return;
				}
				// The result is read for the given dataFrom, so the cached reply and the network
				// reply are each applied in turn.
				BoxGroupInfo boxGroupInfo = proGetGroupProfile.getHandleResult(dataFrom);
				if (null != boxGroupInfo) {
	                boxGroup = boxGroupInfo;
	                
	                //是否为群主
	                if(boxGroup.getGroupInfo() != null && boxGroup.getGroupInfo().yyuidMaster == ImClient.getYYuid()){
	                    // A missing group info counts as not being the master.
	                    mIsCraetedBySelf = true;
	                }else{
	                    mIsCraetedBySelf = false;
	                }
	                
	                /*群聊的名称*/
	                mGroupNameTv.setText(boxGroupInfo.getName());
	                if(boxGroup.memberInfo == null){
	                    // Ensures memberInfo is not null, so the size checks here and in
	                    // onItemClick can read it.
	                    boxGroup.memberInfo = new ArrayList<BoxGroupMemberInfo>();
	                }
	                /*群聊头像*/
	                DWImageloader.getInstance().displayGroupAvatar(boxGroup.getIcon(), mGroupAvatarIv);
	                if(boxGroup.memberInfo.size() > 0){
		                List<Long> yyuids = new ArrayList<Long>();
	                    for(BoxGroupMemberInfo info : boxGroup.memberInfo){
	                        yyuids.add(info.getYyuid());
	                    }
	                    getUserProfileList(yyuids);
	                    // Returns without hiding the loading view; the member batch callback hides
	                    // it.
	                    return;
	                }
	            }
				// CACHE_NET's cache reply comes before the network one, which the view waits for.
				if (cahcePolicy != CachePolicy.CACHE_NET || dataFrom == DataFrom.NET) {
					mLoadingView.hide();
				}
			}
		}, cahcePolicy, proGetGroupProfile);
	}
	
	/**
	 * Does nothing for a null or empty id list. ONLY_NET gives a single reply.
	 */
	public void getUserProfileList(List<Long> yyuids) {
	    if(yyuids == null || yyuids.size() <= 0){
	        return;
	    }
        final ProGetUserInfoBatch proGetUserInfoBatch = new ProGetUserInfoBatch(yyuids);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if(isActivityDestroyed()){
                    return;
                }
                // Hidden before the code check, so a failed request also clears the loading view.
                mLoadingView.hide();
                if(code == ResponseCode.SUCCESS){
                    
                    List<UserProfile> rsp = proGetUserInfoBatch.getHandleResult(dataFrom);
                    if(rsp == null || rsp.isEmpty()){
                        return;
                    }
                    // Moves the master's profile to the front. For example, [A, M, B] where M is
                    // the master: at i=1, M is removed and the loop stops, leaving [A, B], and
                    // reinserting M gives [M, A, B]. Entries that are null or have no tUserBase
                    // are removed as they are met.
                    UserProfile leader = null;
                    for(int i=0;i<rsp.size();i++){
                        UserProfile up = rsp.get(i);
                        if(up == null || up.tUserBase == null){
                            rsp.remove(i);
                            continue;
                        }
                        if(boxGroup.getGroupInfo()!= null && up.tUserBase.yyuid == boxGroup.getGroupInfo().yyuidMaster){
                            leader = up;
                            rsp.remove(i);
                            break;
                        }
                    }
                    if(leader != null){
                        rsp.add(0, leader);
                    }
                    userProfiles.clear();
                    userProfiles.addAll(rsp);
                    // Only the master gets the extra cells. There is always an add cell, marked by
                    // tUserSeting, and a delete cell, marked by tLocationInf, when more than one
                    // real member is shown. For example, 3 members give 5 cells.
                    if(mIsCraetedBySelf){
                        UserProfile add = new UserProfile();
                        add.tUserSeting = new UserSeting();
                        userProfiles.add(add);
                        if(rsp.size() > 1){
                            UserProfile del = new UserProfile();
                            del.tLocationInf = new LocationInf();
                            userProfiles.add(del);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, CachePolicy.ONLY_NET, proGetUserInfoBatch);
	}

	@Override
	public void onClick(View view) {
		if (view == mQuitGroupTv) {
			final BoxAlertDialog dilg = new BoxAlertDialog(getActivity());
			dilg.setMessage("删除并退出后，将不再接收此群聊信息");
			dilg.setOnClickListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the dialog button with index 0 starts the quit.
					if (which == 0) {
						
						mLoadingView.show("正在退出群组");
						GroupClient.quitGroup(groupId, new ImClient.ImCallback<Boolean>(){
							@Override
							public void onCallback(Boolean value) {
							    mLoadingView.dismiss();
				                if (null != value && value) {
				                    BoxToast.success("退出成功");
				                    // On success the host activity is closed, not just the
				                    // fragment.
				                    getActivity().finish();
				                } else {
				                    BoxToast.success("退出失败");
				                }
							}
						});
					}

				}
			});
			dilg.show();
		}else if(view == mGroupNameLl){
		       if (boxGroup != null) {
		            Intent intent = new Intent(getActivity(), BoxGroupNameEditActivity.class);
		            intent.putExtra("groupId", boxGroup.getGroupId());
		            intent.putExtra("groupName", boxGroup.getName());
		            ((BoxImChatSettingActivity)getActivity()).startActivityForResult(intent, 0xfff0 + 3);
		        }
		}else if(view == mGroupAvatarLl){
		    // Asks the host activity for its managed dialog with id 1.
		    getActivity().showDialog(1);
		}else if(view == mbackGroupLl){
		    Intent intent = new Intent(getActivity(), BoxImBackgroundSettingActivity.class);
            intent.putExtra("extra_from", BoxConstants.EXTRA_FROM_IM_GROUP);
            getActivity().startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    // Cell positions are laid out as the members followed by the extra cells. For example,
	    // with 3 members, position 3 opens operation type 1 and position 4 (master only) opens
	    // type 2. Any other position opens that member's moment list; placeholder cells have no
	    // tUserBase and are ignored.
	    if(position == boxGroup.memberInfo.size()){
	        ActivityNavigationUtil.toImGroupMemberOperationActivityForResult(getActivity(), 0xfff0 + 4, 1, groupId, userProfiles);
	    }else if(mIsCraetedBySelf && (position == boxGroup.memberInfo.size() + 1)){
            ActivityNavigationUtil.toImGroupMemberOperationActivityForResult(getActivity(), 0xfff0 + 5, 2, groupId, userProfiles);
	    }else{
            if(position < userProfiles.size()){
                UserProfile userProfile = userProfiles.get(position);
                if( userProfile != null && userProfile.tUserBase != null){
                    ActivityNavigationUtil.toSomeoneMomentList(getActivity(), userProfile.tUserBase);
                }
            }
	    }
		
	}

	@Override
	public void onSwitch(SwitchView view, boolean on) {
	    
        final ProSetNoDisturbMode proSetNoDisturbMode = new ProSetNoDisturbMode();
        proSetNoDisturbMode.mId = groupId;
        proSetNoDisturbMode.mType = 2;
        // mOp is 1 when switching on and 2 when switching off.
        if(on){
            proSetNoDisturbMode.mOp = 1;
        }else{
            proSetNoDisturbMode.mOp = 2;
        }
        ((BoxImChatSettingActivity)getActivity()).mLoadingView.show("正在设置");
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (isActivityDestroyed()) {
                    return;
                }
                ((BoxImChatSettingActivity)getActivity()).mLoadingView.hide();  
                if (ResponseCode.SUCCESS == code) {
                    Integer pkgCode = proSetNoDisturbMode.getResponsePacketCode(dataFrom);
                    if (null != pkgCode && pkgCode.intValue() == 0) { 
                         // The state is chosen from the request's own mOp, so the switch and the
                         // notification flag follow what was asked for once the server confirms
                         // it.
                         if(proSetNoDisturbMode.mOp == 1){
                             mMuteSv.setOn(true);
                             GroupClient.setNotifictation(groupId, false, null);
                         }else{
                             mMuteSv.setOn(false);
                             GroupClient.setNotifictation(groupId, true, null);
                         }
                    }else{
                        // The toast appears only when the server answers with a non-zero packet
                        // code; a transport failure just hides the loading view.
                        BoxToast.success("设置失败");
                    }
                }
            } 
	    }, true, CachePolicy.ONLY_NET, proSetNoDisturbMode);
        
	}
}
