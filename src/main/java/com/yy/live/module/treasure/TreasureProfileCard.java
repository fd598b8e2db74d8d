/*
 * Shows the logged-in user's treasure group as a centered popup card 305dp wide: icon, level,
 * nick, vitality progress, rank, member count and notice. Data reaches the views through
 * onQueryTreasureGroupInfo in two ways: initView calls it with a cached TreasureGroupData, and
 * ITrueLoveClient events call it later. It fills views only for a success result that belongs to
 * the current user. Clicks close the card, open the help or recharge page in a web view, or
 * dismiss the card and add the treasure card or group rank fragment. Those fragments go into the
 * container whose id onCreate took from the static parent. The anchor flag set in onCreate decides
 * whether the recharge button shows.
 */
package com.yy.live.module.treasure;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

import com.yy.live.livetemplate.LiveComponent;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

public class TreasureProfileCard extends PopupComponent implements
        View.OnClickListener {

    public static final String TAG = "TreasureProfileCard";

    /**
     * Bundle keys written by onSaveInstanceState and read back by onCreate after the fragment is
     * recreated.
     */
    static final String KEY_IS_ANCHOR = "KEY_IS_ANCHOR";
    static final String KEY_PARENT_ID = "KEY_PARENT_ID";

    /**
     * Fragment manager tags used to find an existing card or rank fragment, so repeated clicks
     * reuse one instance instead of adding another.
     */
    public static final String TREASURECARD = "card";
    public static final String TREASUREGROUPRANK = "treasure_group_rank";


    /**
     * True when the current user is both on the top mic and the anchor; toggleBtn then hides the
     * recharge button.
     */
    boolean isAnchor;

    private TextView userNick, treasureUpgrade , treasurePaiHang, nums , treasureCharge,treasureNotice ;
    private TextView treasureLevel;
    private RecycleImageView groupIcon;
    /**
     * Static, so it is shared by every instance, and newInstance overwrites it. The fragments
     * added by toTreasureCard and toGroupRank go into the container whose id is kept in onCreate.
     */
    private static ViewGroup parentId;
    /**
     * Id of the container the card and rank fragments are added to; stays View.NO_ID when no
     * parent was given and nothing was restored.
     */
    private int parentContainerId = View.NO_ID;
    private IChannelLinkCore channelLinkCore;

    /**
     * Only stores the parent in the static field; the id is read from it later in onCreate, so the
     * static value at that moment is the one that counts.
     */
    public static TreasureProfileCard newInstance(ViewGroup parentViewId) {
        TreasureProfileCard fragmentDialogProfileFragment = new TreasureProfileCard();
        parentId = parentViewId;
        return fragmentDialogProfileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state wins over live values, so a recreated card keeps the anchor flag and
        // container id it had before.
        if (savedInstanceState != null) {
            isAnchor = savedInstanceState.getBoolean(KEY_IS_ANCHOR);
            parentContainerId = savedInstanceState.getInt(KEY_PARENT_ID, View.NO_ID);
        } else {
            // A fresh card asks TrueLoveInfo for the anchor role now; it is not refreshed while
            // the card is open.
            isAnchor = TrueLoveInfo.isMyselfTopMicAndAnchor();
            if (parentId != null) {
                parentContainerId = parentId.getId();
            }
        }
        // Cached for the click handlers and initView, which read the top mic id and channel sids
        // from it.
        channelLinkCore = ICoreManager.getChannelLinkCore();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This keeps the anchor flag and container id across recreation. onCreate reads them back
        // under the same keys.
        if (outState != null) {
            outState.putBoolean(KEY_IS_ANCHOR, isAnchor);
            outState.putInt(KEY_PARENT_ID, parentContainerId);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside the popup closes it, the same as the close button.
        dialog.setCanceledOnTouchOutside(true);
        // Asks for no title bar on the dialog's window before any content view is set on it, since
        // a window feature can't be requested after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(
                R.color.yylive_transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The width is fixed at 305dp, converted to pixels for the current screen, and the height
        // follows the content; together with the cleared dim flag and the transparent background,
        // only the card itself is drawn.
        dialog.getWindow().setLayout((int) ResolutionUtils.convertDpToPixel(305, getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root size attributes are dropped and the window
        // size set in onCreateDialog controls the card.
        View rootView = inflater.inflate(R.layout.treasure_profile_card, null);
        initView(rootView);
        return rootView;
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_close_person_card_new) {
            dismiss();

        } else if (viewId == R.id.profile_help_new_imageview) {
            // The help URL carries the top mic id, the top and sub channel ids and the user id; if
            // the bridge or NavigationUtilApi is missing, the click does nothing.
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


        } else if (viewId == R.id.fan_Tv_new) {
            // The card is dismissed before the treasure card fragment is added, so the two are
            // never shown together.
            dismiss();
            toTreasureCard();

        } else if (viewId == R.id.charge_tv_new) {
            // Logs a statistics event for the recharge click before building the page URL.
            ICoreManager
                    .getCore(IHiidoStatisticCore.class)
                    .sendEventStatistic(
                            ICoreManager.getAuthCore().getUserId(),
                            "51006",
                            "0002",
                            LiveComponent.HIIDO_CHANNEL_PROPERTY);
            // Same parameters as the help URL, but with the recharge entry as the base.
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


        } else if (viewId == R.id.tv_layout_paihang_new) {
            // Closes the popup first, then shows the rank fragment in the parent container.
            dismiss();
            toGroupRank();
        }

    }

    private void initView(View root) {

        root.findViewById(R.id.btn_close_person_card_new).setOnClickListener(this);

        userNick = (TextView) root.findViewById(R.id.user_name);

        treasureLevel = (TextView) root.findViewById(R.id.user_level_new);
        treasurePaiHang = (TextView) root.findViewById(R.id.treasure_paihang_new);
        nums = (TextView) root.findViewById(R.id.num_new);
        treasureUpgrade = (TextView) root.findViewById(R.id.upgrage_treasure_new);
        root.findViewById(R.id.profile_help_new_imageview).setOnClickListener(this);
        root.findViewById(R.id.fan_Tv_new).setOnClickListener(this);
        root.findViewById(R.id.tv_layout_paihang_new).setOnClickListener(this);
        treasureCharge = (TextView) root.findViewById(R.id.charge_tv_new);
        groupIcon = (RecycleImageView) root.findViewById(R.id.default_head_new);
        treasureNotice = (TextView) root.findViewById(R.id.treasure_notice_new);

        treasureCharge.setOnClickListener(this);
        // Must run after treasureCharge is looked up above, since it changes that view's
        // visibility.
        toggleBtn();
        // The cache key is the user id and the top mic id written one after the other as strings
        // with nothing between them, e.g. user 12 and mic 345 give "12345".
        final TrueLoveInfo.TreasureGroupData treasureGroupData =
                TrueLoveInfo.MyTrueLoveInfo.treasureGroupDataArrayMap.get(String.valueOf(CoreManager.getAuthCore().getUserId()) + String.valueOf(channelLinkCore.getCurrentTopMicId()));
        // With no cached entry the views keep their layout defaults until an ITrueLoveClient event
        // arrives.
        if (treasureGroupData != null) {
            onQueryTreasureGroupInfo(treasureGroupData);
        }


    }

    private void toggleBtn() {
        if (isAnchor) {
            treasureCharge.setVisibility(View.GONE);
        } else {
            treasureCharge.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Turns a count into short display text: values up to and including 10000 are printed as plain
     * digits; larger ones are divided by 10000 and end with the ten-thousand character.
     */
    private String getRes(long num) {
        String res = "";
        if (num > 10000) {
            // Rounds to two decimals, e.g. 12345 gives "1.23" and 19999 gives "2.00".
            res = String.format(Locale.US, "%.2f", num / 10000.0D);
            MLog.debug(this, "getRes=%s", res);
            // Locale.US makes format emit '.' as the decimal mark, whatever the device locale.
            int ind = res.indexOf(".");
            //是否可以去除 00  保留小数点后1位
            if (res.charAt(ind + 1) == '0' && res.charAt(ind + 2) == '0') {
                // Both decimals are zero, so the point goes too: 20000 gives "2.00" and then "2".
                res = res.substring(0, ind);
            } else if (res.charAt(ind + 1) != '0' && res.charAt(ind + 2) == '0') {
                // Only the second decimal is zero, so one decimal is kept: 15000 gives "1.50" and
                // then "1.5"; a value like "1.23" or "1.05" is left as it is.
                res = res.substring(0, ind + 2);
            }
            res += "万";
        } else {
            // Zero and negative values also fall here, e.g. a negative upgrade gap prints as
            // "-300".
            res += num;
        }
        return res;
    }


    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryTreasureGroupInfo(final TrueLoveInfo.TreasureGroupData treasureGroupData) {
        MLog.debug(this, "onQueryTreasureGroupInfo treasureGroupData=" + treasureGroupData);
        // Data that failed or belongs to another user is ignored, and the views keep what they
        // showed before.
        if (null != treasureGroupData && treasureGroupData.result == 0 &&
                treasureGroupData.uid == CoreManager.getAuthCore().getUserId()) {

            // Loads the group picture at 80x80 and falls back to the default group icon.
            ImageManager.instance().loadImage(treasureGroupData.groupPic
                    , groupIcon, new ImageConfig(80, 80), R.drawable.truelove_default_group_icon);

            // A level of zero or less leaves the level text untouched, and so do an empty nick and
            // an empty notice further down.
            if (treasureGroupData.groupLevel > 0) {
                treasureLevel.setText("LV" + treasureGroupData.groupLevel);

            }

            if (!FP.empty(treasureGroupData.groupNick)) {
                userNick.setText(treasureGroupData.groupNick);
            }

            // The group is below the top level: the text shows the current vitality, the next
            // level (groupLevel + 1) and how much vitality is still needed. At the top level only
            // the vitality is shown.
            if (treasureGroupData.maxLevel - treasureGroupData.groupLevel > 0) {
                // E.g. nextLevel 50000 and vitality 32000 give 18000, which getRes shows as "1.8"
                // plus the ten-thousand character.
                long upgradesNum = treasureGroupData.nextLevel - treasureGroupData.vitality;

                treasureUpgrade.setText(getResources().getString(R.string.treasure_group_info_new, getRes(
                        treasureGroupData.vitality), treasureGroupData.groupLevel + 1, getRes(upgradesNum)));

            } else {
                treasureUpgrade.setText(getResources().getString(R.string.treasure_group_info2, getRes(
                        treasureGroupData.vitality)));
            }
            // Rank and member count are shown as raw numbers, without the getRes shortening.
            treasurePaiHang.setText(String.valueOf(treasureGroupData.groupRank));
            nums.setText(String.valueOf(treasureGroupData.numb));

            if (!FP.empty(treasureGroupData.notice)) {
                treasureNotice.setText(treasureGroupData.notice);
            }

        }

    }

    private void toTreasureCard() {
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        // Reuses a fragment already registered under this tag; only when none exists is a new
        // TreasureCardFragment created.
        Fragment account = fm.findFragmentByTag(TREASURECARD);
        FragmentTransaction ft = fm.beginTransaction();
        if (null == account) {
            account = Fragment.instantiate(getActivity(), TreasureCardFragment.class.getCanonicalName());
        }
        // Detached fragments are reattached, new ones are added to the saved container, hidden
        // ones are shown, and one already visible gets an empty transaction.
        if (account.isDetached()) {
            ft.attach(account);
        } else if (!account.isAdded()) {
            ft.add(parentContainerId, account, TREASURECARD);
        } else if (account.isHidden()) {
            ft.show(account);
        }

        // Allows the commit even after the activity has saved its state, at the cost that the
        // change can be lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * Same steps as toTreasureCard, but for the group rank fragment under its own tag.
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
            ft.add(parentContainerId, account, TREASUREGROUPRANK);
        } else if (account.isHidden()) {
            ft.show(account);
        }

        ft.commitAllowingStateLoss();
    }

}
