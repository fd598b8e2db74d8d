/*
 * Shows an introduction card for the anchor on top mic: avatar, intro text built from the
 * nickname, and a join button that opens a web page. onCreate reads the anchor's user info from
 * the cache. If it is missing, init requests the details and onRequestDetailUserInfo calls init
 * again once this anchor's info arrives. onHiddenChanged reloads everything when the top-mic
 * anchor changed while the fragment was hidden.
 */
package com.yy.live.module.treasure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.util.FP;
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

public class TreasureIntroduceFragment extends Component implements View.OnClickListener {
    View mRootView;
    Button mBtn_join;
    CircleImageView mIv_treasure_icon;
    TextView mTv_treasure_intro;
    private long mAnchorId;
    private UserInfo userInfo;
    private IChannelLinkCore channelLinkCore;
    private static final String TAG_INTRODUCE = "tag_introduce";

    public static TreasureIntroduceFragment instance() {
        TreasureIntroduceFragment treasureIntroduceFragment = new TreasureIntroduceFragment();
        return treasureIntroduceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelLinkCore = ICoreManager.getChannelLinkCore();
        // The anchor id and cached info are read once here; the info may be null, and init handles
        // that case.
        mAnchorId = channelLinkCore.getCurrentTopMicId();
        userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(mAnchorId);
        MLog.debug(this, "onCreate anchorid=%d", mAnchorId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.treasure_fragment_introduce, container, false);
        mIv_treasure_icon = (CircleImageView) mRootView.findViewById(R.id.iv_treasure_icon);
        mTv_treasure_intro = (TextView) mRootView.findViewById(R.id.tv_treasure_intro);
        mBtn_join = (Button) mRootView.findViewById(R.id.btn_treasure_join);
        mBtn_join.setOnClickListener(this);
        init();
        return mRootView;
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
        MLog.debug(this, "onRequestDetailUserInfo userId=%d,info.uid=%d,mAnchorId=%d", userId, info.userId, mAnchorId);
        // Replies for other users are ignored, so only this anchor's details redraw the card.
        if (userId == mAnchorId) {
           userInfo = info;
           init();
        }
    }

    private void init() {
        // With no info, the details are requested and the view stays as it is until the reply
        // arrives.
        if (userInfo == null) {
            MLog.debug(this, "init userinfo=null");
            CoreManager.getUserCore().requestDetailUserInfo(mAnchorId, true);
        } else {
            // Index 10001 or 32767 uses the local info_header_bg drawable; any other index loads
            // the URL from getFriendHeadUrl, with that drawable as placeholder.
            if (userInfo.iconIndex == 10001 || userInfo.iconIndex == 32767) {
                ImageManager.instance().loadImageResource(R.drawable.info_header_bg, mIv_treasure_icon, ImageConfig.fullImageConfig());
            } else {
                MLog.debug(this, "anchor icon url=%s", getFriendHeadUrl(userInfo.iconUrl_100_100, userInfo.iconIndex));
                ImageManager.instance().loadImage(getFriendHeadUrl(userInfo.iconUrl_100_100, userInfo.iconIndex), mIv_treasure_icon,
                        ImageConfig.fullImageConfig(), R.drawable.info_header_bg);
            }

            String nick = userInfo.nickName;
            if (!FP.empty(nick)) {
                // Long nicknames are cut to 7 characters plus "..". For example, a 10-character
                // name shows its first 7 characters and then "..". An empty nickname leaves the
                // text unchanged.
                if (nick.length() > 7) {
                    nick = nick.substring(0, 7) + "..";
                }
                mTv_treasure_intro.setText(getResources().getString(
                        R.string.treasure_introduce_s1, nick));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_join) {
            // The personal page component is hidden and a statistic event is sent before
            // navigating.
            CoreManager.getCore(IProfileBasicCore.class).hidePersonalPageComponent(v);
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                ICoreManager.getAuthCore().getUserId(), "51006", "0001", LiveComponent.HIIDO_CHANNEL_PROPERTY);
            // The URL carries the top-mic id, the top and sub channel ids and the user's own id,
            // and it opens only when the navigation API is available.
            String url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.channelTrueLoveOpen, channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo()
                    .topSid, channelLinkCore.getCurrentChannelInfo().subSid, CoreManager.getAuthCore().getUserId());
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(), url);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // Data is reloaded only when the top-mic anchor changed. The cache may return null, in
            // which case init requests the details.
            if (mAnchorId != channelLinkCore.getCurrentTopMicId()) {
                mAnchorId = channelLinkCore.getCurrentTopMicId();
                userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(mAnchorId);
                init();
            }
        }
    }

    private String getFriendHeadUrl(String url, int index) {
        // Index 999 or any index at or below 0 returns the given URL. Any other index fills the
        // format string with it, so index 5 yields the format with 5 inserted.
        if (index == 999 || index <= 0) {
            return url;
        }
        return getActivity().getResources().getString(R.string.str_friend_head_index_url_format, Integer.valueOf(index));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.debug(this,"[onDestroy] @@@");
    }
}
