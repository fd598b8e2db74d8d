/*
 * Shows a fans leaderboard in a ListView, with a header row for the current user's own rank. The
 * rank and region types come from the newInstance arguments or from saved state in onCreate.
 * onCreateView then runs initView, initData and initListener in that order, because initData needs
 * the adapter and loading view that initView builds. initData either redraws from a cached
 * RankTopNRsp or requests the top list, with no region for the district case or with the current
 * region otherwise. Every response goes through refreshView, which refills the list the adapter
 * shares, updates the rank fields of BoxRankFragment and fills the header; those fields also feed
 * the share title and share URL.
 */
package com.duowan.lolbox.player;

import MDW.ERankType;
import MDW.ERegionType;
import MDW.RankTopNRsp;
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
import com.duowan.lolbox.player.adapter.PlayerRankAdapter;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.EncryptUtils;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.BoxRankFragment;
import com.duowan.lolbox.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FansRankFragment extends BoxRankFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String KEY_RANK_TYPE = "rank_type";
    
    private static final String KEY_REGION_TYPE = "region_type";
    
    /**
     * Rank type as the int from ERankType.value(). setHeadViewData shows the fan count when it is
     * 1 and the zdl value otherwise. A value of 0 also decides whether an unranked user sees the
     * bottom pane.
     */
    private int type = 0;

    private View headView;
    private View myHeadPane;
    private View myRankPane1;
    private View myRankPane2;
    private View myRankPane3;
    private View myRankPane4;
    private TextView myRankTv;
    private ImageView myRankMarkIv;
    private AvatarView myPicAv;
    private TextView myNameTv;
    private TextView myZdlFansTv;
    
    private ListView rankLv;
    /**
     * This same list instance is handed to PlayerRankAdapter. refreshView clears and refills it in
     * place, so the adapter sees new rows without being recreated.
     */
    private List<UserProfile> users = new ArrayList<UserProfile>();
    private PlayerRankAdapter adapter;
    /**
     * Last accepted response. While it is non-null, initData redraws from it instead of fetching
     * again, for example when the view is rebuilt but the fragment instance survives.
     */
    private RankTopNRsp rankTopNRsp;
    private LoadingView loadingView;
    /**
     * Format template for getShareUrl with five slots, filled in this order: encrypted uid as hex,
     * region value, longitude, latitude and a type string.
     */
    private final String shareUrl;

    public FansRankFragment(){
        shareUrl = "http://rank.example/_h/userank?uid=%s&area=%d&lng=%s&lat=%s&type=%s";
    }

    /**
     * Packs the rank type's int value and the region int into the arguments. onCreate reads them
     * back whenever there is no saved state.
     */
    public static FansRankFragment newInstance(ERankType rankType, int reagionType){
        FansRankFragment fg = new FansRankFragment();
        Bundle args = new Bundle();

        args.putInt(KEY_RANK_TYPE, rankType.value());
        args.putInt(KEY_REGION_TYPE, reagionType);

        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over arguments, so a restored fragment keeps the values
        // written in onSaveInstanceState. Both are read before super.onCreate runs.
        if(savedInstanceState != null){
            type = savedInstanceState.getInt(KEY_RANK_TYPE);
            eRegionType = ERegionType.convert(savedInstanceState.getInt(KEY_REGION_TYPE));
        }else{
            type = getArguments().getInt(KEY_RANK_TYPE);
            eRegionType = ERegionType.convert(getArguments().getInt(KEY_REGION_TYPE));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_list, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }
   
    @Override
    public void initView(View view) {
         rankLv = (ListView) view.findViewById(R.id.rank_lv);
        View emptyTv = view.findViewById(R.id.rank_empty_tv);
        // The empty view also acts as a retry button: onClick sends its clicks to refreshData with
        // the current region.
        rankLv.setEmptyView(emptyTv);

        createHeadView();
        // The header is added here, before initData calls setAdapter. It takes list position 0,
        // which onItemClick skips.
        rankLv.addHeaderView(headView);

        adapter = new PlayerRankAdapter(getActivity(), users, type);

        emptyTv.setOnClickListener(this);

        // The loading overlay is created once per fragment and attached to the activity root, so
        // later initView calls reuse it.
        if(loadingView == null){
                loadingView = new LoadingView(getActivity(), null);
                loadingView.setVisibility(View.GONE);
                loadingView.attachToRoot(getActivity());
        }
    }
    
    @Override
    public void initData() {
        rankLv.setAdapter(adapter);

        if(rankTopNRsp == null){
            // A district region uses the request that takes no region (getInitData). Any other
            // region is passed to the request explicitly.
            if(eRegionType == ERegionType.REGION_TYPE_DISTRICT) {
                getInitData();
            } else {
                refreshData(eRegionType);
            }
        }else{
            // Code 0 makes refreshView accept the cached response.
            refreshView(0, rankTopNRsp);
        }
    }
    
    @Override
    public void refreshData(ERegionType eRegionType) {
        loadingView.setVisibility(View.VISIBLE);
        // Both request paths hide the loading view before calling refreshView, whatever the
        // result. A non-zero code or a null user list leaves the current rows and header as they
        // were.
        AppModel.getInstance().getComModel().getScoreTop50(ERankType.RANK_TYPE_FANS, eRegionType, new UICallback<RankTopNRsp>() {

                @Override
                public void onResponse(int code, RankTopNRsp rankTopNRsp) {
                    loadingView.setVisibility(View.GONE);
                    refreshView(code, rankTopNRsp);
                }
        });
    }
    
    @Override
    public void initListener() {
        rankLv.setOnItemClickListener(this);
    }
   
    
    public void getInitData(){
        loadingView.setVisibility(View.VISIBLE);
        AppModel.getInstance().getComModel().getScoreTop50(ERankType.RANK_TYPE_FANS, new UICallback<RankTopNRsp>() {

                @Override
                public void onResponse(int code, RankTopNRsp rankTopNRsp) {
                    loadingView.setVisibility(View.GONE);
                    refreshView(code, rankTopNRsp);

                }
        });
    }

    private void createHeadView(){
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.rank_list_head, null);
        myHeadPane = headView.findViewById(R.id.head_pane);
        myRankPane1 = headView.findViewById(R.id.my_rank_pane_1);
        myRankPane2 = headView.findViewById(R.id.my_rank_pane_2);
        myRankPane3 = headView.findViewById(R.id.my_rank_pane_3);
        myRankPane4 = headView.findViewById(R.id.my_rank_pane_4);
        myRankPane3.setOnClickListener(this);
        myRankTv = (TextView)headView.findViewById(R.id.my_rank_tv);
        myRankMarkIv = (ImageView)headView.findViewById(R.id.rank_mark_iv);
        myPicAv = (AvatarView)headView.findViewById(R.id.my_pic_iv);
        myNameTv = (TextView)headView.findViewById(R.id.my_name_tv);
        myZdlFansTv = (TextView)headView.findViewById(R.id.my_zdl_fans_tv);
    }

    private static enum ShowType{
        TOP,
        BOTTOM,
        NONE;
    }

    /**
     * TOP shows panes 1, 2 and 4 and hides pane 3. BOTTOM shows only pane 3, whose click opens the
     * binding tutorial. NONE hides the whole head pane. Nothing changes before createHeadView has
     * run.
     */
    private void showHeadView(ShowType hideType){
        if (headView != null){
            switch (hideType){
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
    
    /**
     * Picks the header layout from the user's rank. With no profile or a negative yyuid, the
     * header is hidden. With no rank, the bottom pane shows only when type is 0 and zdl is at most
     * 0. Otherwise it fills the rank text, badge, name, value and avatar and shows the top layout.
     */
    private void setHeadViewData(Integer myRank, String myRankStr, UserProfile myProfile) {
        if (headView != null) {
            BoxUser user = DBManager.getInstance().getUserManager().toUser(myProfile);
            if (user == null || user.getYyuid() < 0) {
                showHeadView(ShowType.NONE);
                return;
            }
            if (myRank == null || myRank <= 0) {
                if (type == 0 && user.getZdl() <= 0) {
                    showHeadView(ShowType.BOTTOM);
                } else {
                    showHeadView(ShowType.NONE);
                }
                return;
            } 
            // Empty rank text falls back to the number, so rank 7 with empty text shows "7".
            if (myRankStr == null || "".equals(myRankStr)) {
                myRankStr = "" + myRank;
            }
            myRankTv.setText(myRankStr);
            int rankMarkImg = R.drawable.rank_in_other_bg;
            // Badge buckets are 1–10, 11–100 and above 100. For example, rank 57 gets the in-100
            // badge.
            if (myRank <= 10) {
                rankMarkImg = R.drawable.rank_in_10_bg;
            } else if (myRank <= 100) {
                rankMarkImg = R.drawable.rank_in_100_bg;
            }
            myRankMarkIv.setImageResource(rankMarkImg);
            myNameTv.setText(user.getNickName());
            if (type == 1) {
                myZdlFansTv.setText("" + user.getFansNum());   
            } else {
                myZdlFansTv.setText(user.getZdl()+"");
            }
           myPicAv.setIcon(user.getIconUrl(), user.getAuthType(), user.getAuthIconUri(), user.getLevel());
                showHeadView(ShowType.TOP);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_RANK_TYPE, this.type);
        outState.putInt(KEY_REGION_TYPE, eRegionType.value());
        super.onSaveInstanceState(outState);
    }

    public void refreshView(int code, RankTopNRsp rankTopNRsp){
        // Only a success code with a non-null user list changes any state. The response is then
        // cached for initData.
        if (code == 0 && rankTopNRsp != null && rankTopNRsp.vUsers != null){
            this.rankTopNRsp = rankTopNRsp;
            List<UserProfile> users = rankTopNRsp.vUsers;
            selfRank = rankTopNRsp.iSelfRank;
            rankContent = rankTopNRsp.sSelfRank;
            // An empty rank label is replaced by the numeric rank, so iSelfRank 12 with an empty
            // sSelfRank gives "12".
            if (TextUtils.isEmpty(rankContent)){
                rankContent = String.valueOf(selfRank);
            }
            // The region reported by the server replaces the requested one. Later retries and
            // share URLs use it.
            eRegionType = ERegionType.convert(rankTopNRsp.iRegionType);
            rankAddress = rankTopNRsp.sRegion2Show;
            UserProfile selfProfile = rankTopNRsp.tProfile;
            
            // The host activity is cast to CharmRankActivity to show the region name in its title.
            // The null check skips this once the fragment has no activity.
            if (getActivity() != null) {
                ((CharmRankActivity)getActivity()).updateTitle(rankTopNRsp.sRegion2Show);
            }
            
            // Refills the shared list in place before notifying the adapter.
            this.users.clear();
            this.users.addAll(users);

            setHeadViewData(selfRank, rankContent, selfProfile);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rank_empty_tv:
               refreshData(eRegionType);
                break;

            case R.id.my_rank_pane_3:
                ActivityNavigationUtil.toBindingTutorial(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position 0 is the list header
        if (position != 0){
            try {
                // getItemAtPosition goes through the ListView's header-aware adapter, so position
                // 1 maps to the first ranked user. A failed cast or navigation is only logged.
                UserProfile user = (UserProfile) parent.getItemAtPosition(position);
                if (user != null){
                    ActivityNavigationUtil.toFriendProfile(getActivity(), user, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
                        
        }
        
    }

    @Override
    public String getShareTitle() {
        StringBuilder shareTitle = new StringBuilder();
        // With a positive rank, the title names rankAddress and rankContent as the user's own
        // placing. Otherwise it only shares that region's ranking.
        if (selfRank > 0) {
            shareTitle.append("粉丝排行：晒排名来咯！我在").append(rankAddress).append("的粉丝排名").append(rankContent).append("。我的魅力已经无人能挡哈哈！");
        } else {
            shareTitle.append("粉丝排行：分享").append(rankAddress).append("的粉丝排行，原来魅力达人就在我的身边！");
            
        }
        return shareTitle.toString();
    }

    @Override
    public String getShareUrl() {
        // Uses the cached location when there is one; with no location the method returns null.
        // The activity's yyuid is turned into a string, encrypted and hex-encoded for the first
        // slot, and the last slot is always "2".
        BDLocation location = LocationUtil.getInstance().getLocCachePriority();
        if (location != null) {
            return String.format(shareUrl, EncryptUtils.bytesToHexString(EncryptUtils.encrypt(String.valueOf(((CharmRankActivity)getActivity()).yyuid).getBytes())), eRegionType.value(), String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), "2");
        }
        return null;
    }

}
