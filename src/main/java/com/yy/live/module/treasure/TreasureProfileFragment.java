/*
 * Shows the current user's treasure group as an embedded profile component: icon, level, medal,
 * nick, vitality progress, rank line and notice. Views are filled by onQueryTreasureGroupInfo,
 * which initView calls with cached data and ITrueLoveClient events call later; only a success
 * result for the logged-in user is applied. The recharge button is hidden for the anchor, and the
 * anchor flag is rechecked when the fragment is shown again or the mic queue of the current
 * channel changes. Button clicks first hide the personal page component, then add the treasure
 * card or group rank fragment into the parent container, or open the recharge or help page in a
 * web view.
 */
package com.yy.live.module.treasure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.micinfo.IChannelMicClient;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

public class TreasureProfileFragment extends Component implements View.OnClickListener {

    static final String KEY_IS_ANCHOR = "KEY_IS_ANCHOR";
    static final String KEY_PARENT_ID = "KEY_PARENT_ID";
    public static final String TREASURECARD = "card";
    public static final String TREASUREGROUPRANK = "treasure_group_rank";
    /**
     * True when the current user is on the top mic and is the anchor; set in onCreate,
     * onHiddenChanged and onMicQueueChanged, and read by toggleBtn.
     */
    boolean isAnchor;


    RecycleImageView mIv_treasure_group_icon;
    TextView mTv_group_level;
    TextView mTv_group_media;

    TextView mTv_group_nick;
    TextView mTv_group_info;
    TextView mTv_group_rank_info;
    TextView mTv_group_notice;

    Button mBtn_charge;
    Button mBtn_rank;
    Button mBtn_fance;

    RecycleImageView mIcon_treasure_about;

    /**
     * Inflated layout; initView looks every child view up from it, so it must be set first.
     */
    View mRootView;

    private IChannelLinkCore channelLinkCore;

    /**
     * The parent is held per instance and cleared in onDestroy. Its id is kept separately and
     * saved with the instance state, so toTreasureCard and toGroupRank still work after recreation.
     */
    private ViewGroup parent;

    /**
     * Id of the container the card and rank fragments are added to; View.NO_ID when no parent was
     * passed.
     */
    private int parentId = View.NO_ID;

    public static TreasureProfileFragment instance(final ViewGroup parent) {
        TreasureProfileFragment treasureProfileFragment = new TreasureProfileFragment();
        treasureProfileFragment.parent = parent;
        // The id is read right away, so it is known even after onDestroy clears the parent
        // reference.
        treasureProfileFragment.parentId = parent != null ? parent.getId() : View.NO_ID;
        return treasureProfileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored values take priority; if the id key is missing, the id from instance is kept.
        if (savedInstanceState != null) {
            isAnchor = savedInstanceState.getBoolean(KEY_IS_ANCHOR);
            parentId = savedInstanceState.getInt(KEY_PARENT_ID, parentId);
        } else {
            // A new fragment with no saved state asks TrueLoveInfo for the anchor role.
            isAnchor = TrueLoveInfo.isMyselfTopMicAndAnchor();
        }
        // Needed by initView and the click and mic handlers for the top mic id and channel sids.
        channelLinkCore = ICoreManager.getChannelLinkCore();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.putBoolean(KEY_IS_ANCHOR, isAnchor);
            outState.putInt(KEY_PARENT_ID, parentId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated into the container with attachToRoot false, so the container's layout params
        // apply while the host adds the view itself.
        mRootView = inflater.inflate(R.layout.treasure_fragment_profile, container, false);
        initView();
        return mRootView;
    }


    private void initView() {

        mIv_treasure_group_icon = (RecycleImageView) mRootView.findViewById(R.id.iv_treasure_icon);
        mTv_group_level = (TextView) mRootView.findViewById(R.id.tv_group_level);
        mTv_group_media = (TextView) mRootView.findViewById(R.id.tv_group_media);
        mTv_group_nick = (TextView) mRootView.findViewById(R.id.tv_group_nick);
        mTv_group_info = (TextView) mRootView.findViewById(R.id.tv_group_info);
        mTv_group_rank_info = (TextView) mRootView.findViewById(R.id.tv_group_rank_info);

        mTv_group_notice = (TextView) mRootView.findViewById(R.id.tv_treasure_notice);

        mBtn_charge = (Button) mRootView.findViewById(R.id.btn_charge);
        mBtn_rank = (Button) mRootView.findViewById(R.id.btn_rank);
        mBtn_fance = (Button) mRootView.findViewById(R.id.btn_fance);
        mIcon_treasure_about = (RecycleImageView) mRootView.findViewById(R.id.icon_treasure_about);
        mBtn_charge.setOnClickListener(this);
        mBtn_rank.setOnClickListener(this);
        mBtn_fance.setOnClickListener(this);
        mIcon_treasure_about.setOnClickListener(this);
        // Runs only after mBtn_charge is looked up, since it changes that button's visibility.
        toggleBtn();
        // The cache key joins the user id and the top mic id as strings with no separator; if
        // nothing is cached, the views wait for a later event.
        final TrueLoveInfo.TreasureGroupData treasureGroupData =
                TrueLoveInfo.MyTrueLoveInfo.treasureGroupDataArrayMap.get(String.valueOf(CoreManager.getAuthCore().getUserId()) + String.valueOf(channelLinkCore.getCurrentTopMicId()));
        if (treasureGroupData != null) {
            onQueryTreasureGroupInfo(treasureGroupData);
        }


    }

    private void toggleBtn() {
        if (isAnchor) {
            mBtn_charge.setVisibility(View.GONE);
        } else {
            mBtn_charge.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The role can change while the fragment is hidden, so it is read again only when the
        // fragment becomes visible; toggleBtn still runs on hide too.
        if (!hidden) {
            isAnchor = TrueLoveInfo.isMyselfTopMicAndAnchor();
        }
        toggleBtn();
    }


    /**
     * Values up to and including 10000 are returned as plain digits; larger ones are divided by
     * 10000, rounded to two decimals, trimmed, and end with the ten-thousand character.
     */
    private String getRes(long num) {
        String res = "";
        if (num > 10000) {
            // E.g. 12345 becomes "1.23" and 19999 rounds up to "2.00".
            res = String.format(Locale.US, "%.2f", num / 10000.0D);
            MLog.debug(this, "getRes=%s", res);
            // Locale.US makes format emit '.' as the decimal mark, whatever the device locale.
            int ind = res.indexOf(".");
            //是否可以去除 00  保留小数点后1位
            if (res.charAt(ind + 1) == '0' && res.charAt(ind + 2) == '0') {
                // Two zero decimals are dropped with the point, so 30000 gives "3".
                res = res.substring(0, ind);
            } else if (res.charAt(ind + 1) != '0' && res.charAt(ind + 2) == '0') {
                // A single trailing zero is dropped, so 25000 gives "2.5"; "1.23" and "1.05" stay
                // as they are.
                res = res.substring(0, ind + 2);
            }
            res += "万";
        } else {
            // Zero and negative inputs, such as a negative upgrade gap, print as plain digits.
            res += num;
        }
        return res;
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryTreasureGroupInfo(final TrueLoveInfo.TreasureGroupData treasureGroupData) {
        MLog.debug(this, "onQueryTreasureGroupInfo treasureGroupData=" + treasureGroupData);
        // Failed results and data for another user are skipped, and earlier text stays on screen.
        if (null != treasureGroupData && treasureGroupData.result == 0 &&
                treasureGroupData.uid == CoreManager.getAuthCore().getUserId()) {

            // Loads the group picture at 140x140 and falls back to the default group icon.
            ImageManager.instance().loadImage(treasureGroupData.groupPic
                    , mIv_treasure_group_icon, new ImageConfig(140, 140),R.drawable.truelove_default_group_icon);

            // A level of zero or less leaves the level text as it was, and so do an empty nick,
            // notice or medal name below.
            if (treasureGroupData.groupLevel > 0) {
                mTv_group_level.setText("LV" + treasureGroupData.groupLevel);

            }

            if (!FP.empty(treasureGroupData.groupNick)) {
                mTv_group_nick.setText(treasureGroupData.groupNick);
            }

            // Below the top level, the info line shows the current vitality and the vitality still
            // needed; at the top level it shows only the vitality.
            if (treasureGroupData.maxLevel - treasureGroupData.groupLevel > 0) {
                // E.g. nextLevel 40000 and vitality 25000 give 15000, shown as "1.5" plus the
                // ten-thousand character.
                long upgradesNum = treasureGroupData.nextLevel - treasureGroupData.vitality;
                mTv_group_info.setText(getResources().getString(R.string.treasure_group_info, getRes(
                        treasureGroupData.vitality), getRes(upgradesNum)));

            } else {
                mTv_group_info.setText(getResources().getString(R.string.treasure_group_info2, getRes(
                        treasureGroupData.vitality)));
            }

            // Rank, member count and score go into one formatted string as plain numbers, without
            // getRes shortening.
            mTv_group_rank_info.setText(getResources().getString(R.string.treasure_group_rank_info,
                    String.valueOf(treasureGroupData.groupRank), String.valueOf(treasureGroupData.numb),
                    String.valueOf(treasureGroupData.score)));

            if (!FP.empty(treasureGroupData.notice)) {
                mTv_group_notice.setText(treasureGroupData.notice);
            }

            if (!FP.empty(treasureGroupData.groupMedalName)) {
                mTv_group_media.setText(treasureGroupData.groupMedalName);
                // The medal background comes from UIResHelper based on the group level.
                mTv_group_media.setBackgroundResource(UIResHelper.getTreasureGroupMedalRes(treasureGroupData.groupLevel));

            }


        }

    }


    @Override
    public void onClick(View view) {
        // Every click hides the personal page component first, whichever button was pressed.
        if (CoreManager.getCore(IProfileBasicCore.class) != null) {
            CoreManager.getCore(IProfileBasicCore.class).hidePersonalPageComponent(view);
        }

        int viewId = view.getId();
        if (viewId == R.id.btn_fance) {
            toTreasureCard();

        } else if (viewId == R.id.btn_rank) {
            toGroupRank();

        } else if (viewId == R.id.btn_charge) {

            // Logs a statistics event for the recharge click before opening the page.
            ICoreManager
                    .getCore(IHiidoStatisticCore.class)
                    .sendEventStatistic(
                            ICoreManager.getAuthCore().getUserId(),
                            "51006",
                            "0002",
                            LiveComponent.HIIDO_CHANNEL_PROPERTY);
            // The recharge URL carries the top mic id, the top and sub channel ids and the user
            // id; nothing opens if the bridge or NavigationUtilApi is missing.
            String recharge_url = EntIdentity
                    .appendUrlParams(
                            EntIdentity.WebEntry.channelTrueLoveRecharge,
                            channelLinkCore.getCurrentTopMicId(), channelLinkCore
                                    .getCurrentChannelInfo().topSid,
                            channelLinkCore.getCurrentChannelInfo().subSid,
                            CoreManager.getAuthCore().getUserId());
            if (CoreApiManager.getInstance() != null
                    && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                CoreApiManager.getInstance()
                        .getApi(NavigationUtilApi.class)
                        .toJSSupportedWebView(getActivity(),recharge_url);
            }
        } else if (viewId == R.id.icon_treasure_about) {
            // Built like the recharge URL but with the introduction entry as the base.
            String truelove_xieyi_url = EntIdentity.appendUrlParams(
                    EntIdentity.WebEntry.truelove_introduce, channelLinkCore
                            .getCurrentTopMicId(), channelLinkCore
                            .getCurrentChannelInfo().topSid, channelLinkCore
                            .getCurrentChannelInfo().subSid, CoreManager
                            .getAuthCore().getUserId());
            if (CoreApiManager.getInstance() != null
                    && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                CoreApiManager.getInstance()
                        .getApi(NavigationUtilApi.class)
                        .toJSSupportedWebView(getActivity(),truelove_xieyi_url);
            }


        }

    }


    @CoreEvent(coreClientClass = IChannelMicClient.class)
    public void onMicQueueChanged(long topSid, long subSid, MicTopInfo topMicInfo) {
        // Events for other channels are ignored; only the current top and sub channel can change
        // the anchor role here.
        if (topSid == channelLinkCore.getCurrentChannelInfo().topSid &&
                subSid == channelLinkCore.getCurrentChannelInfo().subSid) {
            MLog.debug(this, "onMicQueueChanged invoked!");
            isAnchor = TrueLoveInfo.isMyselfTopMicAndAnchor();
            toggleBtn();
        }
    }


    private void toTreasureCard() {
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        // Looks for a fragment already registered under this tag before creating a new
        // TreasureCardFragment.
        Fragment account = fm.findFragmentByTag(TREASURECARD);
        FragmentTransaction ft = fm.beginTransaction();
        if (null == account) {
            account = Fragment.instantiate(getActivity(), TreasureCardFragment.class.getCanonicalName());
        }
        // Reattaches a detached fragment, adds a new one into parentId, or shows a hidden one; if
        // it is already visible, the committed transaction is empty.
        if (account.isDetached()) {
            ft.attach(account);
        } else if (!account.isAdded()) {
            ft.add(parentId, account, TREASURECARD);
        } else if (account.isHidden()) {
            ft.show(account);
        }

        // The commit goes through even after the state is saved, but the change can be lost if the
        // activity is recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * Same steps as toTreasureCard, for the group rank fragment under its own tag.
     */
    private void toGroupRank() {
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        Fragment account = fm.findFragmentByTag(TREASUREGROUPRANK);
        FragmentTransaction ft = fm.beginTransaction();
        if (null == account) {
            account = Fragment.instantiate(getActivity(), TreasureGroupRankFragment.class.getCanonicalName());
        }
        if (account.isDetached()) {
            ft.attach(account);
        } else if (!account.isAdded()) {
            ft.add(parentId, account, TREASUREGROUPRANK);
        } else if (account.isHidden()) {
            ft.show(account);
        }

        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view reference when the fragment is destroyed; parentId keeps the id used by
        // the fragment transactions.
        parent = null;
    }
}
