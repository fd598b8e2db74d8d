/*
 * Shows one charm ranking list for a single time frame and region: a header pane with the current
 * user's own rank, and the ranked users below it. The time frame and region come from the
 * newInstance arguments or from saved state in onCreate. onCreateView then either redraws from the
 * cached response or requests the top list through AppModel's com model, and each callback lands
 * in refreshView. refreshView caches the response and copies the rank, rank text, region label and
 * region type into fields inherited from BoxRankFragment. It fills the list and the header, and
 * shows a message for the time frame when the list is empty. getShareTitle and getShareUrl later
 * read those same fields when the host activity shares.
 */
package com.duowan.lolbox.player;

import MDW.ERankTimeFrame;
import MDW.ERankType;
import MDW.ERegionType;
import MDW.RankTopNRspV2;
import MDW.RankUserProfile;
import MDW.UserProfile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.player.adapter.CharmRankAdapter;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.EncryptUtils;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.BoxRankFragment;
import com.duowan.lolbox.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class CharmRankFragment extends BoxRankFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Bundle key under which the ERankTimeFrame value is stored, both in arguments and in saved
     * state.
     */
    private static final String KEY_RANK_TYPE = "rank_type";
    private static final String KEY_REGION_TYPE = "region_type";

    /**
     * Handed to CharmRankAdapter in onCreateView; refreshView clears and refills this same
     * instance and then notifies the adapter.
     */
    private List<RankUserProfile> users = new ArrayList<RankUserProfile>();
    private CharmRankAdapter adapter;
    private ERankTimeFrame rankTimeType;
    private LoadingView loadingView;
    private View headView;
    private View myHeadPane;
    private AvatarView myPicIv;
    private TextView myNameTv;
    private TextView myRankTv;
    private ImageView myRankMarkIv;
    private TextView mScoreTv;
    private View mEmptyTips;
    private TextView mNullDataTips;

    private View myRankPane1;
    private View myRankPane2;
    private View myRankPane3;
    private View myRankPane4;
    /**
     * Last successful response, kept so a recreated view can redraw without another request.
     */
    private RankTopNRspV2 rankTopNRsp = null;

    /**
     * Format with six placeholders, filled in getShareUrl: encrypted uid, region value, longitude,
     * latitude, rank type and time frame.
     */
    private String shareUrl = "http://rank.example/_h/userank?uid=%s&area=%d&lng=%s&lat=%s&rankType=%d&timeFrame=%d";

    public static CharmRankFragment newInstance(ERankTimeFrame rankType, int regionType) {
        CharmRankFragment fg = new CharmRankFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_RANK_TYPE, rankType.value());
        args.putInt(KEY_REGION_TYPE, regionType);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int rankType;
        // Saved state takes priority over the creation arguments, so a restored fragment keeps any
        // region that refreshView replaced.
        if (savedInstanceState != null) {
            rankType = savedInstanceState.getInt(KEY_RANK_TYPE);
            eRegionType = ERegionType.convert(savedInstanceState.getInt(KEY_REGION_TYPE));
        }else{
            rankType = getArguments().getInt(KEY_RANK_TYPE);
            eRegionType = ERegionType.convert(getArguments().getInt(KEY_REGION_TYPE));
        }
        rankTimeType = ERankTimeFrame.convert(rankType);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_list, container, false);
        ListView rankLv = (ListView) view.findViewById(R.id.rank_lv);
        mEmptyTips = view.findViewById(R.id.rank_empty_tv);
        mNullDataTips = (TextView) view.findViewById(R.id.rank_null_data_tips);
        rankLv.setEmptyView(mEmptyTips);
        createHeadView(inflater);
        rankLv.addHeaderView(headView);
        mEmptyTips.setOnClickListener(this);
        rankLv.setOnItemClickListener(this);
        adapter = new CharmRankAdapter(getActivity(), users);
        rankLv.setAdapter(adapter);
        // Created only once per fragment instance; later onCreateView calls reuse the view that is
        // already attached.
        if(loadingView == null){
            loadingView = new LoadingView(getActivity(), null);
            loadingView.setVisibility(View.GONE);
            loadingView.attachToRoot(getActivity());
        }
        // With no cached response, the district region goes through getInitData and any other
        // region through refreshData. A cached response is redrawn with code 0 so that refreshView
        // accepts it.
        if(rankTopNRsp == null ){
            if(eRegionType == ERegionType.REGION_TYPE_DISTRICT ){
                getInitData();
            }else{
                refreshData(eRegionType);
            }
        }else{
            refreshView(0, rankTopNRsp);
        }
        return view;
    }
    /**
     * Sends the same request as refreshData, but always for the district region and with an extra
     * true argument; the loading view is hidden in the callback whatever code comes back.
     */
    private void getInitData() {
        loadingView.setVisibility(View.VISIBLE);
        AppModel.getInstance().getComModel().getScoreTop50V2(ERankType.RANK_TYPE_CHARM, rankTimeType, ERegionType.REGION_TYPE_DISTRICT, true, new UICallback<RankTopNRspV2>() {
            @Override
            public void onResponse(int code, RankTopNRspV2 rankTopNRsp) {
                loadingView.setVisibility(View.GONE);
                refreshView(code, rankTopNRsp);
            }
        });
    }

    /* (non-Javadoc)
     * @see com.duowan.lolbox.view.BoxRankFragment#refreshData(MDW.ERegionType)
     */
    @Override
    public void refreshData(ERegionType regionType){
        // Shows the loading view until the callback arrives; the response is then handled by
        // refreshView, which ignores non-zero codes.
        loadingView.setVisibility(View.VISIBLE);
        AppModel.getInstance().getComModel().getScoreTop50V2(ERankType.RANK_TYPE_CHARM, rankTimeType, regionType, new UICallback<RankTopNRspV2>() {
            @Override
            public void onResponse(int code, RankTopNRspV2 rankTopNRsp) {
                loadingView.setVisibility(View.GONE);
                refreshView(code, rankTopNRsp);
            }
        });
    }
    private void createHeadView(LayoutInflater inflaterInit) {
        // Inflated without a parent; addHeaderView in onCreateView attaches it. Only pane 3 gets a
        // click listener, which opens the binding tutorial.
        headView = inflaterInit.inflate(R.layout.rank_list_head, null);
        myHeadPane = headView.findViewById(R.id.head_pane);
        myRankPane1 = headView.findViewById(R.id.my_rank_pane_1);
        myRankPane2 = headView.findViewById(R.id.my_rank_pane_2);
        myRankPane3 = headView.findViewById(R.id.my_rank_pane_3);
        myRankPane4 = headView.findViewById(R.id.my_rank_pane_4);
        myRankPane3.setOnClickListener(this);
        myRankTv = (TextView) headView.findViewById(R.id.my_rank_tv);
        myRankMarkIv = (ImageView) headView.findViewById(R.id.rank_mark_iv);
        myPicIv = (AvatarView) headView.findViewById(R.id.my_pic_iv);
        myNameTv = (TextView) headView.findViewById(R.id.my_name_tv);
        mScoreTv = (TextView) headView.findViewById(R.id.my_zdl_fans_tv);
    }

    private enum ShowType {
        TOP, BOTTOM, NONE
    };

    /** 显示头部 */
    private void showHeadView(ShowType hideType) {
        // TOP shows panes 1, 2 and 4 and hides 3, and BOTTOM does the reverse. NONE hides only the
        // outer head pane and leaves the inner panes as they were last set. Nothing happens before
        // createHeadView has run.
        if (headView != null) {
            switch (hideType) {
            case TOP:
                myHeadPane.setVisibility(View.VISIBLE);
                myRankPane1.setVisibility(View.VISIBLE);
                myRankPane2.setVisibility(View.VISIBLE);
                myRankPane3.setVisibility(View.GONE);
                myRankPane4.setVisibility(View.VISIBLE);
                break;
            case BOTTOM:
                myHeadPane.setVisibility(View.VISIBLE);
                myRankPane1.setVisibility(View.GONE);
                myRankPane2.setVisibility(View.GONE);
                myRankPane3.setVisibility(View.VISIBLE);
                myRankPane4.setVisibility(View.GONE);
                break;
            case NONE:
                myHeadPane.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }

    private void setHeadViewData(String score, Integer myRank, String myRankStr, UserProfile myProfile) {
        if (headView != null) {
            BoxUser user = DBManager.getInstance().getUserManager().toUser(myProfile);
            // The header is hidden when the profile cannot be turned into a user or the user's
            // yyuid is negative.
            if (null == user || user.getYyuid() < 0) {
                showHeadView(ShowType.NONE);
                return;
            }

            // A null or non-positive rank also hides the header.
            if (myRank != null && myRank > 0) {
                // Rank text from the server wins; otherwise the number itself is shown, e.g. rank
                // 57 shows "57".
                if (myRankStr != null && !"".equals(myRankStr)) {
                    myRankTv.setText(myRankStr);
                } else {
                    myRankTv.setText(myRank + "");
                }

                // Badge chosen by bracket: ranks 1 to 10 use the top-10 background, 11 to 100 the
                // top-100 one, and anything higher the other; rank 57 gets rank_in_100_bg.
                int rankMarkImg = R.drawable.rank_in_other_bg;
                if (myRank <= 10)
                    rankMarkImg = R.drawable.rank_in_10_bg;
                else if (myRank <= 100)
                    rankMarkImg = R.drawable.rank_in_100_bg;
                myRankMarkIv.setImageResource(rankMarkImg);

                myNameTv.setText(user.getNickName());
                mScoreTv.setText(score);

                myPicIv.setIcon(user.getIconUrl(), user.getAuthType(), user.getAuthIconUri(), user.getLevel());
                showHeadView(ShowType.TOP);
            } else {
                showHeadView(ShowType.NONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves under the same keys that onCreate reads; the region saved is the one last set,
        // which may come from the server response.
        outState.putInt(KEY_RANK_TYPE, rankTimeType.value());
        outState.putInt(KEY_REGION_TYPE, eRegionType.value());
        super.onSaveInstanceState(outState);
    }

    public void refreshView(int code, RankTopNRspV2 rankTopNRsp) {
        // A non-zero code or a null response is ignored, leaving the list and the header as they
        // were.
        if (code == 0 && rankTopNRsp != null) {
            this.rankTopNRsp = rankTopNRsp;
            List<RankUserProfile> users = rankTopNRsp.vUsers;
            // selfRank, rankContent and rankAddress are inherited fields that getShareTitle reads
            // later.
            selfRank = rankTopNRsp.iSelfRank;
            rankContent = rankTopNRsp.sSelfRank;
            String selScore = rankTopNRsp.sSelfScore;
            // Empty rank text falls back to the number, e.g. iSelfRank 8 gives "8".
            if(TextUtils.isEmpty(rankContent)){
                rankContent = String.valueOf(selfRank);
            }
            rankAddress = rankTopNRsp.sRegion2Show;
            UserProfile myProfile = rankTopNRsp.tProfile;
            // The region is taken from the response, so the share URL and the saved state follow
            // what the server returned.
            this.eRegionType = ERegionType.convert(rankTopNRsp.iRegionType);
            // For an empty or missing list, the old rows are cleared and the header is still
            // filled. The generic empty view gives way to a text tip chosen by time frame: weekly,
            // monthly, last month, or a general one otherwise.
            if (users == null || adapter == null || users.size() == 0) {
                String nullDataTips = "亲，排名还没出来哦!";
                if (rankTimeType == ERankTimeFrame.EWEEKLY) {
                    nullDataTips = "亲，本周的排名还没出来哦!";
                } else if (rankTimeType == ERankTimeFrame.EMONTHLY) {
                    nullDataTips = "亲，本月的排名还没出来哦!";
                }else if(rankTimeType == ERankTimeFrame.ELAST_MONTH){
                    nullDataTips = "上月榜单还没有出来哦！";
                }
                this.users.clear();
                setHeadViewData(selScore, selfRank, rankContent, myProfile);
                adapter.notifyDataSetChanged();

                // The ListView's empty view is hidden so that only the text tip shows.
                mEmptyTips.setVisibility(View.GONE);
                mNullDataTips.setVisibility(View.VISIBLE);
                mNullDataTips.setText(nullDataTips);
            } else {
                mEmptyTips.setVisibility(View.GONE);
                mNullDataTips.setVisibility(View.GONE);

                // Copies the rows into the adapter's list instead of replacing the reference.
                this.users.clear();
                this.users.addAll(users);
                setHeadViewData(selScore, selfRank, rankContent, myProfile);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty view retries with the nation region, not the current one.
        switch (v.getId()) {
        case R.id.rank_empty_tv:
            refreshData(ERegionType.REGION_TYPE_NATION);
            break;
        case R.id.my_rank_pane_3:
            ActivityNavigationUtil.toBindingTutorial(getActivity());
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            // Any failure in the lookup, the cast or the navigation is printed and the tap is
            // ignored.
            try {
                UserProfile user = (UserProfile) parent.getItemAtPosition(position);
                if (user != null) {
                    ActivityNavigationUtil.toFriendProfile(getActivity(), user, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getShareTitle() {
        String shareTitle = null;
        // Picks the text by time frame value 1, 2 or 3 and by whether the user has a positive
        // rank; e.g. value 2 with selfRank 12 formats rankAddress and rankContent into the monthly
        // line. Any other value returns null.
        switch (rankTimeType.value()) {
        case 1:// 周榜
            if (selfRank > 0) {
                shareTitle = String.format("魅力周榜——我在%s的魅力本周上升榜排名是%s！喜欢我就送我礼物给我加魅力吧！mua~",
                        rankAddress, rankContent);
            } else {
                shareTitle = "给你分享本周的魅力排行，快来围观吧！";
            }
            break;
        case 2:
            if (selfRank > 0) {
                shareTitle = String.format("魅力月榜——我在%s的魅力月榜排名是%s！喜欢我就送我礼物给我加魅力吧！mua~",
                        rankAddress, rankContent);
            } else {
                shareTitle = "给你分享本月的魅力排行，快来围观吧！";
            }
            break;
        case 3:
            if (selfRank > 0) {
                shareTitle = String.format("魅力月榜——我在%s的魅力上月排名是%s，大家快来围观吧！",
                        rankAddress, rankContent);
            } else {
                shareTitle = "给你分享上月的魅力排行，快来围观吧！";
            }
            break;
        default:

            break;
        }
        return shareTitle;
    }

    @Override
    public String getShareUrl(){
        // Uses the cached location first; without one it returns null, which the activity reports
        // as a location failure.
        BDLocation location = LocationUtil.getInstance().getLocCachePriority();
        if(location != null){
            // yyuid is read from the host activity, so this fragment must sit in
            // CharmRankActivity. The id's bytes are encrypted and hex-encoded for the uid slot,
            // and the rank type slot is always 2.
            return String.format(shareUrl, EncryptUtils.bytesToHexString(EncryptUtils.encrypt(String.valueOf(((CharmRankActivity)getActivity()).yyuid).getBytes())), this.eRegionType.value(), String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), 2, rankTimeType.value());
        }
        return null;
    }
}
