/*
 * Shows a centered popup card for the user currently on the top mic, with their avatar and
 * nickname, a close button and a join button. onCreate reads the top-mic id and any cached profile
 * for it, and onCreateView then calls init to fill the views. If no profile is cached, init asks
 * the user core for one, and the onRequestDetailUserInfo event runs init again once it arrives.
 * onHiddenChanged repeats this when the top mic has changed while the popup was hidden. The join
 * button closes the popup, records an event, builds a web URL from the current channel and user
 * ids, and opens it through the navigation API when that API exists.
 */
package com.yy.live.module.treasure;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

/**
 *<p>弹出真爱宝座页 <p>
 */
public class TreasureCardDialog extends PopupComponent implements View.OnClickListener  {

	public static final String TAG = "TREASURECARD_COMPENENT";
	private RecycleImageView mIv_treasure_icon;
	private TextView mTv_treasure_intro;
	private IChannelLinkCore channelLinkCore;
	/**
	 * Id of the top-mic user whose card is shown. It is set in onCreate and onHiddenChanged, and
	 * replies about any other uid are ignored against it.
	 */
	private long mAnchorId;
	/**
	 * Stays null until a cache hit or a matching detail reply, and init branches on that.
	 */
	private UserInfo userInfo;


	public static TreasureCardDialog newInstance() {
		TreasureCardDialog component = new TreasureCardDialog();
		return component;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a channel link core, mAnchorId keeps its default 0 and userInfo stays null.
		if(ICoreManager.getChannelLinkCore()!=null){
			channelLinkCore=ICoreManager.getChannelLinkCore();
			mAnchorId=ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            MLog.debug(this, "[onCreateView],mAnchorId==" + mAnchorId);
			userInfo=CoreManager.getUserCore().getCacheUserInfoByUid(mAnchorId);
			MLog.debug(this, "onCreate anchorid=%d",mAnchorId);
		}
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// The width is 305 dp converted to pixels for the current screen, and the height follows
		// the content.
		dialog.getWindow().setLayout((int) ResolutionUtils.convertDpToPixel(305, getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.treasure_card_dialog, null);
		view.findViewById(R.id.btn_close_treasure_card).setOnClickListener(this);
		mIv_treasure_icon=(RecycleImageView) view.findViewById(R.id.iv_treasure_icon);
		mTv_treasure_intro=(TextView) view.findViewById(R.id.tv_treasure_intro);
		view.findViewById(R.id.btn_treasure_join).setOnClickListener(this);
		// init writes into the icon and text views, so it can only run after the findViewById
		// calls above.
		init();
		return view;
	}

	/**
	 * Fills the card from userInfo, or requests the profile when it is missing; the reply comes
	 * back through onRequestDetailUserInfo, which calls this again.
	 */
	private void init() {
		if(userInfo==null){
			MLog.debug(this, "init userinfo=null");
			CoreManager.getUserCore().requestDetailUserInfo(mAnchorId, true);
		}else{
			// These two index values get the bundled default drawable instead of a network image.
			if(userInfo.iconIndex == 10001||userInfo.iconIndex == 32767){
				ImageManager.instance().loadImageResource(R.drawable.info_header_bg, mIv_treasure_icon, ImageConfig.fullImageConfig());
			}else{
				MLog.debug(this, "anchor icon url=%s",getFriendHeadUrl(userInfo.iconUrl_100_100, userInfo.iconIndex));
				ImageManager.instance().loadImage(getFriendHeadUrl(userInfo.iconUrl_100_100,userInfo.iconIndex),mIv_treasure_icon, ImageConfig.fullImageConfig(), R.drawable.info_header_bg);
			}
			String nick=userInfo.nickName;
			// An empty nickname leaves whatever text the view already held.
			if(!FP.empty(nick)){
				mTv_treasure_intro.setText(nick);
			}

		}

	}

	
	@CoreEvent(coreClientClass = IUserClient.class)
	public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
		MLog.debug(this, "onRequestDetailUserInfo userId=%d,info.uid=%d,mAnchorId=%d",userId,info.userId,mAnchorId);
		// Replies for other uids are dropped, for example when the top mic changed after the
		// request was sent.
		if(userId==mAnchorId){
			userInfo=info;
			init();
		}
	}
	
	/**
	 * Index 999, or any index of 0 or below, returns headUrl unchanged. Any other positive index
	 * is formatted into a string resource, so index 5 yields that format filled with 5.
	 */
	private String getFriendHeadUrl(String headUrl, int index){
        if (index == 999)return headUrl;
        if(index>0){
            return getActivity().getResources().getString(R.string.str_friend_head_index_url_format, index);
        }else{
            return headUrl;
        }
    }
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		MLog.debug(this, "[onHiddenChanged],hidden==" + hidden);
		super.onHiddenChanged(hidden);
		// Reloads only when the popup becomes visible and the top-mic id differs from the one
		// shown; the channelLinkCore field is left as it was.
		if (!hidden 
				&& ICoreManager.getChannelLinkCore() != null 
				&& mAnchorId != ICoreManager.getChannelLinkCore().getCurrentTopMicId()) {
			mAnchorId = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
			userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(mAnchorId);
			init();
		}
	}

	@Override
	/**
	 * 点击事件
	 */
	public void onClick(View view) {
		int id1 = view.getId();
		if (id1 == R.id.btn_close_treasure_card) {
			this.dismiss();
		} else if (id1 == R.id.btn_treasure_join) {
			dismiss();
			CoreManager.getCore(IProfileBasicCore.class).hidePersonalPageComponent(view);
			ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId(), "51006", "0001",LiveComponent.HIIDO_CHANNEL_PROPERTY);
			// The URL carries the current top-mic id, the top and sub channel ids and the
			// signed-in user's id.
			String url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.channelTrueLoveOpen, channelLinkCore.getCurrentTopMicId(), channelLinkCore
					.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, CoreManager.getAuthCore().getUserId());
			// If the navigation API is unavailable, the popup still closes but no page opens.
			if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
				CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(), url);
			}
		}
	}
}
