/*
 * Presents the anchor's header info on the replay screen: avatar URL, verification badge, replay
 * view count or fan count, and the tap target that opens a profile card. The constructor registers
 * the presenter with ICoreManager, so its @CoreEvent methods receive async results from the core
 * services. Those results are filtered against mUid, which onCreate and onResume re-read from the
 * view. setIsFromLeaveReplay should be called before onCreate, because the flag chooses between
 * view-count and fan-count display and gates the fan queries and statistics. onDestroy unregisters
 * the presenter and resets every field.
 */
package com.yy.mobile.ui.mobilelive.replay;

import android.view.View;

import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardPopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.livenotice.util.MaxExtend;
import com.yy.mobile.ui.profile.PersonalInfoPopupComponent;
import com.yy.mobile.ui.programinfo.mvp.IProgramInfoPresenter;
import com.yy.mobile.ui.programinfo.mvp.IProgramInfoView;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.authv.IAuthVClient;
import com.garvato.core.authv.IAuthVCore;
import com.garvato.core.mobilelive.IMobileLiveReplayClient;
import com.garvato.core.mobilelive.IMobileLiveReplayCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ReplayProgramInfoPresenter implements IProgramInfoPresenter{
	private IProgramInfoView<Component> mProgramInfoView;
	private Component mFragment;
	private View mRootView;

	/**
	 * Anchor uid taken from the view; 0 means no anchor, and core responses for any other uid are
	 * ignored.
	 */
	private long mUid = 0;
	/**
	 * Avatar URL handed to the anchor card; it stays empty until a matching detail-info response
	 * arrives.
	 */
	private String mAnchorImgUri = "";
	/**
	 * Latest matching profile; clickAnchorInfo uses its userType to pick which popup to show.
	 */
	private EntUserInfo mEntUserInfo;
	private boolean isFromLeaveReplay = false;

	public ReplayProgramInfoPresenter(IProgramInfoView programInfoView) {
		mProgramInfoView = programInfoView;
		mFragment = mProgramInfoView.getIViewHost();
		mRootView = mProgramInfoView.getRootView();
		ICoreManager.addClient(this);
	}

	@Override
	public void onCreate() {
		// The uid is re-read here because the view may not have had it when the constructor ran.
		mUid = mProgramInfoView.getCurrentUid();
		if (mUid != 0) {
			ICoreManager.getCore(IAuthVCore.class).querySingerAuthVInfo(mUid, null);
		}
		// In view-count mode a placeholder is shown first, then the cached count replaces it if it
		// is positive; otherwise the notifyReplayViewCount event fills it in later.
		if (!isFromLeaveReplay) {
			mProgramInfoView.onUpdateOnlineCount("...人观看");
			long num = CoreManager.getCore(IMobileLiveReplayCore.class).getReplayViewCount();
			MLog.info(this, "[onCreate] num=" + num);
			if(num > 0) {
				notifyReplayViewCount(num);
			}
		} else {
			mProgramInfoView.onUpdateOnlineCount("粉丝:0");
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
		// A profile request on every resume also re-triggers the fan-count query in
		// onRequestProfile when in leave-replay mode.
		mUid = mProgramInfoView.getCurrentUid();
		if(mUid != 0){
			ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		// Unregister first so no late core event touches the views nulled below.
		ICoreManager.removeClient(this);
		isFromLeaveReplay = false;
		mProgramInfoView = null;
		mFragment = null;
		mRootView = null;
		mUid = 0;
		mAnchorImgUri = "";
		mEntUserInfo = null;
	}

	@Override
	public void loadAnchorNicknameFace(long uid) {
		// For a positive uid the result comes back asynchronously through onRequestDetailUserInfo;
		// otherwise a default nickname is set at once.
		if (uid > 0) {
			ICoreManager.getCore(IUserCore.class).requestDetailUserInfo(uid, false);
		} else {
			mProgramInfoView.onSetNickName("手机YY新人");
		}
	}

	@CoreEvent(coreClientClass = IUserClient.class)
	public void onRequestDetailUserInfo(final long userId, final UserInfo info, boolean isLocalData, final CoreError error) {
		MLog.info(this, "[onRequestDetailUserInfo] info=" + info + " isLocalData=" + isLocalData + " error = " + error);
		// The avatar is chosen by size preference 100, then 144, then 640; if all three are empty,
		// the previous URL is kept.
		if (error == null && info != null && userId > 0 && userId == mUid) {
			if(!StringUtils.isNullOrEmpty(info.iconUrl_100_100)){
				mAnchorImgUri = info.iconUrl_100_100;
			}else if(!StringUtils.isNullOrEmpty(info.iconUrl_144_144)){
				mAnchorImgUri = info.iconUrl_144_144;
			}else if(!StringUtils.isNullOrEmpty(info.iconUrl_640_640)){
				mAnchorImgUri = info.iconUrl_640_640;
			}
		}
	}


	@Override
	public void loadAuthvInfo(long uid) {
		ICoreManager.getCore(IAuthVCore.class).querySingerAuthVInfo(uid, null);
	}

	@Override
	public void getOnlineCount() {
	}

	@Override
	public void loadFollowState(long uid) {

	}

	@CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
	public void notifyReplayViewCount(long num) {
		MLog.info(this, "[notifyReplayViewCount] num=" + num);
		// Negative counts are ignored. Below 10000 the raw number is shown; above that it is
		// scaled to units of ten thousand. For example, 123456 gives dnum 12.3456, which is
		// rounded to one digit with half-up mode. If rounding throws, "0" is shown.
		if (num >= 0) {
			if (num < 10000) {
				mProgramInfoView.onUpdateOnlineCount(num + "人观看");
			} else {
				double dnum = num / 10000.0d;
				String nums = "0";
				try {
					nums = MaxExtend.round("" + dnum, 1, BigDecimal.ROUND_HALF_UP);
				} catch (Exception e) {
					MLog.error("ReplayProgramInfoPresenter", "[notifyReplayViewCount] e=" + e);
				}
				mProgramInfoView.onUpdateOnlineCount(nums + "万人观看");
			}
		}
	}

	@CoreEvent(coreClientClass = IAuthVClient.class)
	public void onGetAuthVList(int resultCode, HashMap<Long, Uint32> authVInfo, Map<String, String> extendInfo) {
		// Only the entry for mUid matters: value 1 and value 2 map to the two badge drawables, and
		// any other value leaves the badge unchanged.
		if (resultCode == 0 && authVInfo != null && authVInfo.size() > 0 && authVInfo.containsKey(mUid)) {

			if (authVInfo.get(mUid).intValue() == 1) {

				mProgramInfoView.onLoadAuthV(R.drawable.common_portrait_auth_v_1);

			} else if (authVInfo.get(mUid).intValue() == 2) {

				mProgramInfoView.onLoadAuthV(R.drawable.common_portrait_auth_v_10);

			}
		}
	}

	@Override
	public void profileAnchor(long uid) {
		// Statistics are sent only when the leave-replay flag is set.
		if(isFromLeaveReplay)
			ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId() , "50402" ,"0002");
	}

	@CoreEvent(coreClientClass = IProfileClient.class)
	public void onRequestProfile(EntUserInfo info){
		MLog.info(this, "onRequestProfile info="+info
				+ ", mUid=" + mUid
				+ ", IsFromLeaveReplay=" + isFromLeaveReplay);
		// Matching on both uid and a non-zero mUid drops responses for other users or those
		// arriving after onDestroy reset mUid.
		if(info != null && info.uid == mUid && mUid != 0){
			mEntUserInfo = info;
			if(isFromLeaveReplay){
				requestFollowInfo(info.userType == 1);
			}
		}
	}

	/**
	 * userType 1 is treated as an anchor, whose fan count comes from IProfileCore; other users go
	 * through IArtistCore. Replies arrive in onQueryFansNum and onUserFansNumRsp respectively.
	 */
	private void requestFollowInfo(boolean isAnchor){
		MLog.info(this, "requestFollowInfo isAnchor:"+ isAnchor + ", mUid:" +mUid);
		if(isAnchor){
			ICoreManager.getCore(IProfileCore.class).queryFansNum(mUid);
		}else{
			ICoreManager.getCore(IArtistCore.class).queryUserFansNum(mUid);
		}
	}

	@CoreEvent(coreClientClass = IProfileClient.class)
	public void onQueryFansNum(int result, long anchorId, int count){
		MLog.info(this, "onQueryFansNum result=" + result + ", anchorId=" + anchorId + ",count=" + count);
		// The flag is checked again because the mode could have changed between request and reply.
		if(result==0 && anchorId==mUid && count>=0 && isFromLeaveReplay){
			mProgramInfoView.onUpdateOnlineCount("粉丝:"+count);
		}
	}

	@CoreEvent(coreClientClass = IArtistClient.class)
	public void onUserFansNumRsp(int result, long uid, int count){
		MLog.info(this, "onUserFansNumRsp result=" + result + ",uid=" + uid + ",count=" + count);
		if(result==0 && uid==mUid && count>=0 && isFromLeaveReplay){
			mProgramInfoView.onUpdateOnlineCount("粉丝:"+count);
		}
	}

	@Override
	public void clickAnchorInfo(long uid) {
		// The uid argument is not used; mUid decides everything. The anchor card opens only for
		// another user whose profile has loaded with userType 1; in every other case, including
		// your own uid or a missing profile, the personal-info popup opens.
		if (mUid != ICoreManager.getAuthCore().getUserId() && null != mEntUserInfo && mEntUserInfo.userType == 1) {
			MLog.info(this, "devtrace:mAnchorImgUri " + mAnchorImgUri);
			// mAnchorImgUri may still be empty here if detail info has not arrived.
			AnchorInfoCardPopupComponent anchorInfoCardPopupComponent = AnchorInfoCardPopupComponent.newInstanceWithPrivateHide(mUid, mAnchorImgUri);
			if(anchorInfoCardPopupComponent!=null){
				anchorInfoCardPopupComponent.setRromReplay(true);
				anchorInfoCardPopupComponent.show(mFragment.getFragmentManager(), "ANCHORINFOCARD_COMPENENT");
			}

		} else {
			PersonalInfoPopupComponent.newInstanceWithPrivateHide(mUid,true).show(mFragment.getFragmentManager(), "Personal_Info_Popup_Fragment");
		}
		if(isFromLeaveReplay){
			ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId() , "50402" ,"0001");
		}
	}

	public void setIsFromLeaveReplay(boolean isFromLeaveReplay) {
		this.isFromLeaveReplay = isFromLeaveReplay;
	}
}
