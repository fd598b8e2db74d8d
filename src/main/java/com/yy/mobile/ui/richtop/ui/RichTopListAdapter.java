/*
 * Adapts a contribution ranking and an optional gift list into one ListView with three row kinds:
 * ranking rows, one header row, then gift rows. The ranking always takes at least three rows, and
 * the first three are padded with a shared placeholder entry when real entries are missing. The
 * header and gift rows appear only when the gift list is non-empty. getCount, getItem and
 * getItemViewType all use the same position layout, so they must change together. getView picks a
 * holder per row kind and fills it from the list data and from separately supplied honour-cap
 * maps.
 */
package com.yy.mobile.ui.richtop.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.DrawableParser;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.richtop.core.RichTopGiftInfo;
import com.yy.mobile.ui.richtop.core.RichTopInfo;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.utils.GifDrawableParser;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RichTopListAdapter extends BaseAdapter {
    /**
     * Minimum number of ranking rows shown. Positions below this value also get the medal-style
     * rank icon instead of a printed number.
     */
    public static final int TOP_EMPTY_COUNT = 3;

    /**
     * Copies of the caller's lists: the setters clear these and addAll, so replacing the data
     * never keeps the caller's list object.
     */
    private List<RichTopInfo> mTopInfoList = new ArrayList<RichTopInfo>();
    private List<RichTopGiftInfo> mGiftInfoList = new ArrayList<RichTopGiftInfo>();
    /**
     * Unlike the two lists above, this one is held by reference once a non-empty list is set
     * through setmNobleInfo.
     */
    private List<Map<String, String>> mNobleInfolist = new ArrayList<Map<String, String>>();
    /**
     * Lazily built by getEmptyRichestInfo and returned for every padding position, so all
     * placeholder rows share this one object.
     */
    private RichTopInfo mEmptyRichestInfo;
    private Context mContext;
    /**
     * Side length in pixels of the noble icons drawn beside nicknames, set once from 20 dp in the
     * constructor.
     */
    private int drawableWidth;

    /**
     * When true, the row whose uid equals the logged-in user's id shows the reach-rank tag.
     */
    private boolean isShowReachTopTag = false;
    /**
     * The three values are 0..TYPE_COUNT-1, as getViewTypeCount requires for view recycling.
     */
    public static final int TYPE_TOP_INFO = 0;
    public static final int TYPE_GIFT_INFO_HEAD = 1;
    public static final int TYPE_GIFT_INFO = 2;
    public static final int TYPE_COUNT = 3;


    /**
     * Each setter call below triggers notifyDataSetChanged before the adapter is attached, which
     * does no harm. drawableWidth is computed last, but no setter reads it.
     */
    public RichTopListAdapter(Context context, List<RichTopInfo> topInfoList, List<RichTopGiftInfo> giftInfoList,
                              boolean isShowReachTopTag) {
        mContext = context;
        setTopInfoList(topInfoList);
        setGiftInfoList(giftInfoList);
        this.isShowReachTopTag = isShowReachTopTag;
        drawableWidth = (int) ResolutionUtils.convertDpToPixel(20, mContext);
    }

    public void setTopInfoList(List<RichTopInfo> topInfoList) {
        if (mTopInfoList == null) {
            mTopInfoList = new ArrayList<RichTopInfo>();
        }
        mTopInfoList.clear();
        if (topInfoList != null && !topInfoList.isEmpty()) {
            mTopInfoList.addAll(topInfoList);
        }
        this.notifyDataSetChanged();
    }

    public List<RichTopInfo> getTopInfoList() {
        return mTopInfoList;
    }

    public void setGiftInfoList(List<RichTopGiftInfo> giftInfoList) {
        if (mGiftInfoList == null) {
            mGiftInfoList = new ArrayList<RichTopGiftInfo>();
        }
        mGiftInfoList.clear();
        if (giftInfoList != null && !giftInfoList.isEmpty()) {
            mGiftInfoList.addAll(giftInfoList);
        }
        this.notifyDataSetChanged();
    }

    public List<RichTopGiftInfo> getGiftInfoList() {
        return mGiftInfoList;
    }

    /**
     * A non-empty list replaces the held reference without copying, so later changes by the caller
     * show up here. A null or empty argument clears the held list instead. No change notification
     * is sent, so name colours update only on the next redraw.
     */
    public void setmNobleInfo(List<Map<String, String>> mNobleInfolist) {
        if (mNobleInfolist != null && !mNobleInfolist.isEmpty()) {
            this.mNobleInfolist = mNobleInfolist;
        } else {
            this.mNobleInfolist.clear();
        }
    }

    @Override
    public int getCount() {
        // Row count is the padded ranking size, plus the gift rows and one header row when gifts
        // exist. Example: 2 ranking entries and 4 gifts give 3 + 4 + 1 = 8. With no gifts it is
        // only the padded size, so an empty adapter still reports 3.
        int size = 0;
        final String showString = String.valueOf(ICoreManager.getAuthCore().getUserId()) + String.valueOf(ICoreManager.getChannelLinkCore().getCurrentTopMicId());

        if(mGiftInfoList.size() <= 0){
            size = getTopListSize();
        } else {
            size = getTopListSize() + mGiftInfoList.size() + 1;   //子项总数量为贡献子项数量 + 分割条子项
        }

        return size;
    }

    @Override
    public Object getItem(int position) {
        int topListSize = getTopListSize();
        if (position < mTopInfoList.size()) {
            return mTopInfoList.get(position);
        } else if (position < topListSize) {
            return getEmptyRichestInfo();
        } else if (position == topListSize) {
            return 1;
        } else if (position - topListSize - 1 < mGiftInfoList.size() && position - topListSize - 1 >= 0) {
            return mGiftInfoList.get(position - topListSize - 1);
        }
        return null;
    }

    /**
     * 若前3名为空，将显示3条假数据，进行占位
     * @return
     */
    private int getTopListSize() {
        // Example: 1 entry gives 3 and 5 entries give 5, so padding only fills the first three
        // ranks.
        return mTopInfoList.size() >= TOP_EMPTY_COUNT ? mTopInfoList.size() : TOP_EMPTY_COUNT;
    }

    /**
     * The name comes from a string resource and uid is -1. That uid keeps the current-user tag
     * check in getView from matching a placeholder.
     */
    private RichTopInfo getEmptyRichestInfo() {
        if (mEmptyRichestInfo == null) {
            mEmptyRichestInfo = new RichTopInfo();
            mEmptyRichestInfo.uid = -1;
            mEmptyRichestInfo.name = mContext.getString(R.string.channel_contribution_list_top_empty);
        }
        return mEmptyRichestInfo;
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int topListSize = getTopListSize();
        if (position < topListSize) {
            return TYPE_TOP_INFO;
        } else  if (position == topListSize) {
            return TYPE_GIFT_INFO_HEAD;
        } else {
            return TYPE_GIFT_INFO;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each case reuses the recycled view when it can and otherwise inflates one. The ranking
        // case also checks the tag type before casting it to TopInfoHolder.
        int viewType = getItemViewType(position);
        TopInfoHolder topInfoHolder = null;
        GiftInfoHolder giftInfoHolder = null;
        GiftInfoHeadHolder giftInfoHeadHolder = null;
        switch (viewType) {
            case TYPE_TOP_INFO:
                if (view == null || view.getTag() == null || !(view.getTag() instanceof TopInfoHolder)) {
                    topInfoHolder = new TopInfoHolder();
                    view = createTopInfoView(topInfoHolder,parent);
                } else {
                    topInfoHolder = (TopInfoHolder) view.getTag();
                }
                RichTopInfo richTopInfo = (RichTopInfo) getItem(position);
                // Ranks 1-3 show a medal background with no text. Later ranks print position+1 as
                // text, clear the background, and set the portrait border width to 0.
                if (position < TOP_EMPTY_COUNT) {
                    topInfoHolder.rankIcon.setText("");
                    topInfoHolder.rankIcon.setBackgroundResource(getRankIconRes(position + 1));
                } else {
                    topInfoHolder.portrait.setBorderWidth(0);
                    topInfoHolder.rankIcon.setText(String.valueOf(position + 1));
                    topInfoHolder.rankIcon.setBackgroundResource(0);
                }
                // Placeholder entries have no portrait data, so loadFace's default portrait
                // resources cover them.
                loadFace(richTopInfo.portraitUrl,richTopInfo.portraitIndex,topInfoHolder.portrait);
                if (richTopInfo.name != null) {
                    topInfoHolder.nickname.setText(richTopInfo.name);
                }
                // setTextDirection exists only from API 17, so older devices keep the default
                // direction.
                if (Build.VERSION.SDK_INT >= 17) {
                    topInfoHolder.nickname.setTextDirection(View.TEXT_DIRECTION_LTR);
                }

                // Red marks a uid that has an honour-cap map with value "1" in mNobleInfolist; all
                // others are black.
                boolean isShowRed = getNobleInfo(richTopInfo);
                if (isShowRed) {
                    topInfoHolder.nickname.setTextColor(mContext.getResources().getColor(R.color.color_red));
                } else {
                    topInfoHolder.nickname.setTextColor(mContext.getResources().getColor(R.color.color_black));
                }

                // Icon source in priority order: level if positive, else actNobleType if positive,
                // else clear all compound drawables. Either way getNobelIconRes returns 0 unless
                // identity is 2. setCompoundDrawables needs explicit bounds, which is why each
                // icon is sized to drawableWidth first.
                if(richTopInfo.level > 0){
                    int nobelIconId = getNobelIconRes(richTopInfo.identity,  richTopInfo.level);
                    BitmapDrawable nobelIcon = ImageManager.instance().getBitmapDrawableFromResource(nobelIconId, ImageConfig.defaultImageConfig());
                    if (nobelIcon != null) {
                        nobelIcon.setBounds(0, 0, drawableWidth, drawableWidth);
                    }
                    topInfoHolder.nickname.setCompoundDrawables(nobelIcon, null, null, null);
                }else{
                    if(richTopInfo.actNobleType > 0){
                        int nobelIconId = getNobelIconRes(richTopInfo.identity,  richTopInfo.actNobleType);
                        BitmapDrawable nobelIcon = ImageManager.instance().getBitmapDrawableFromResource(nobelIconId, ImageConfig.defaultImageConfig());
                        if (nobelIcon != null) {
                            nobelIcon.setBounds(0, 0, drawableWidth, drawableWidth);
                        }
                        topInfoHolder.nickname.setCompoundDrawables(nobelIcon, null, null, null);
                    }else{
                        topInfoHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    }
                }

                topInfoHolder.contributionCount.setText(mContext.getString(R.string.channel_contribution_counts,richTopInfo.contribution));

                // INVISIBLE rather than GONE keeps the tag's layout space, so rows line up whether
                // or not the tag shows.
                if (richTopInfo.uid == ICoreManager.getAuthCore().getUserId() && isShowReachTopTag) {
                    topInfoHolder.reachRankTag.setVisibility(View.VISIBLE);
                } else {
                    topInfoHolder.reachRankTag.setVisibility(View.INVISIBLE);
                }

                break;
            // The header has no data to bind. A recycled view is returned as is, and a new one is
            // inflated only when none is given.
            case TYPE_GIFT_INFO_HEAD:
                if (view == null) {
                    giftInfoHeadHolder = new GiftInfoHeadHolder();
                    view = createGiftInfoHeadView(giftInfoHeadHolder,parent);
                }
                break;
            case TYPE_GIFT_INFO:
                if (view == null) {
                    giftInfoHolder = new GiftInfoHolder();
                    view = createGiftInfoView(giftInfoHolder,parent);
                } else {
                    giftInfoHolder = (GiftInfoHolder) view.getTag();
                }
                RichTopGiftInfo richTopGiftInfo = (RichTopGiftInfo) getItem(position);

                if (richTopGiftInfo.name != null) {
                    giftInfoHolder.nickname.setText(richTopGiftInfo.name);
                }

                // Only the logged-in user's gift rows can get an icon. Other uids get resource id
                // 0 from getMyNobelIconRes, and whatever the image manager returns for that id is
                // still set, possibly null.
                int nobelIconId = getMyNobelIconRes(richTopGiftInfo.uid);
                BitmapDrawable nobelIcon = ImageManager.instance().getBitmapDrawableFromResource(nobelIconId,ImageConfig.defaultImageConfig());
                if(nobelIcon != null){
                    nobelIcon.setBounds(0, 0, drawableWidth, drawableWidth);
                }
                giftInfoHolder.nickname.setCompoundDrawables(nobelIcon, null, null, null);

                ImageManager.instance().loadImage(richTopGiftInfo.gitGiftUrl,
                        giftInfoHolder.giftIcon,
                        ImageConfig.defaultImageConfig(),
                        R.drawable.ic_default_gift);
                giftInfoHolder.giftNumber.setText(mContext.getString(R.string.channel_contribution_send_gift_number,richTopGiftInfo.gitGiftNum));
                // First-charge gift rows hide the contribution text entirely (GONE), so the layout
                // closes the gap. Other rows show it again, because a recycled view may have
                // hidden it.
                if(richTopGiftInfo.isFirstCharge){
                        giftInfoHolder.contributionCount.setVisibility(View.GONE);
                } else {
                    giftInfoHolder.contributionCount.setVisibility(View.VISIBLE);
                    giftInfoHolder.contributionCount.setText(mContext.getString(R.string.channel_contribution_counts, richTopGiftInfo.contribution));
                }

                break;
        }
        return view;
    }

    private View createTopInfoView(TopInfoHolder topInfoHolder,ViewGroup parent) {
        View topInfoView = LayoutInflater.from(mContext).inflate(R.layout.layout_richtop_list_item, parent, false);
        topInfoHolder.rankIcon = (TextView) topInfoView.findViewById(R.id.iv_rank_icon);
        topInfoHolder.portrait = (CircleImageView) topInfoView.findViewById(R.id.iv_portrait);
        topInfoHolder.nickname = (TextView) topInfoView.findViewById(R.id.tv_nickname);
        topInfoHolder.contributionCount = (TextView) topInfoView.findViewById(R.id.tv_contribution);
        topInfoHolder.reachRankTag = (RecycleImageView) topInfoView.findViewById(R.id.iv_reach_rank);
        // The holder is stored as the view's tag so getView can find it when the view is recycled.
        topInfoView.setTag(topInfoHolder);
        return topInfoView;
    }

    private View createGiftInfoView(GiftInfoHolder giftInfoHolder,ViewGroup parent) {
        View giftInfoView= LayoutInflater.from(mContext).inflate(R.layout.layout_richtop_list_gift_item, parent, false);
        giftInfoHolder.nickname = (TextView) giftInfoView.findViewById(R.id.tv_nickname);
        giftInfoHolder.giftName = (TextView) giftInfoView.findViewById(R.id.tv_gift_name);
        giftInfoHolder.giftIcon = (RecycleImageView) giftInfoView.findViewById(R.id.iv_gift_icon);
        giftInfoHolder.giftNumber = (TextView) giftInfoView.findViewById(R.id.tv_gift_number);
        giftInfoHolder.contributionCount = (TextView) giftInfoView.findViewById(R.id.tv_gift_contribution);
        giftInfoView.setTag(giftInfoHolder);
        return giftInfoView;
    }

    private View createGiftInfoHeadView(GiftInfoHeadHolder giftInfoHeadHolder,ViewGroup parent) {
        View giftInfoHeadView = LayoutInflater.from(mContext).inflate(R.layout.layout_richtop_list_gift_head, parent, false);
        // The header layout's root is itself the TextView, so it is cast directly rather than
        // looked up by id.
        giftInfoHeadHolder.title = (TextView) giftInfoHeadView;
        giftInfoHeadView.setTag(giftInfoHeadHolder);
        return giftInfoHeadView;
    }

    /**
     * Ranks are 1-based, and getView passes position+1. Anything outside 1-3 gives 0, which clears
     * the background.
     */
    private int getRankIconRes(int rank) {
        int resId;
        switch (rank) {
            case 1:
                resId = R.drawable.icon_ranked_1;
                break;
            case 2:
                resId = R.drawable.icon_ranked_2;
                break;
            case 3:
                resId = R.drawable.icon_ranked_3;
                break;
            default:
                resId = 0;
                break;
        }
        return resId;
    }

    /**
     * 获取勋章
     * @param identitype 身份类型，2 为贵族
     * @param level
     * @return
     */
    private int getNobelIconRes(int identitype, int level) {
        // 这里只处理贵族
        if (identitype == 2) {
            return EntIdentityIconSet.getIconResId(level);
        } else {
            return 0;
        }
    }
    /**
     * Compares against the static noble record of the logged-in user. An effective noble uses its
     * level and takes priority over actNobleType; a positive actNobleType comes next. Every other
     * case returns 0.
     */
    private int getMyNobelIconRes( long uid){
        if(uid == EntIdentity.UserNobleInfo.uid){
            if(EntIdentity.isEffectiveNoble()){
                return EntIdentityIconSet.getIconResId(EntIdentity.UserNobleInfo.level);
            }
            if (EntIdentity.UserNobleInfo.actNobleType > 0) {
                return EntIdentityIconSet.getIconResId(EntIdentity.UserNobleInfo.actNobleType);
            }
            return 0;
        }

        return 0;
    }

    /**
     * Scans every map in order and skips null or empty ones. A match needs the map's "uid" string
     * to equal the entry's uid in decimal form and "hasHonourCap" to be exactly "1"; the first
     * match returns true.
     */
    private boolean getNobleInfo(RichTopInfo richTopInfo){
        for(int m = 0;m<mNobleInfolist.size();m++){
            Map<String,String> mNobleInfo =  mNobleInfolist.get(m);
            if(mNobleInfo == null||mNobleInfo.size() ==0){
                continue;
            }
            MLog.debug(this, "getNobleInfouid" + mNobleInfo.get("uid") + "hasHonourCap" + mNobleInfo.get("hasHonourCap"));
            if((String.valueOf(richTopInfo.uid).equals(mNobleInfo.get("uid"))
                    && "1".equals(mNobleInfo.get("hasHonourCap")))){
               return true;
            }
        }

        return false;
    }

    /**
     * Returns the "level" string of the first map whose parsed "uid" equals the entry's uid, and
     * records that uid as true in the shared static TrueLoveInfo map. Returns null when nothing
     * matches.
     */
    private String isShowTrueLoveIcon(ArrayList<Map<String,String>> trueLoveInfoList,RichTopInfo richTopInfo){

            for (Map<String, String> trueloveMap : trueLoveInfoList) {
                if (richTopInfo.uid == StringUtils.safeParseLong(trueloveMap.get("uid"))) {
                    TrueLoveInfo.richTopTrueLoveList.put(richTopInfo.uid,true);
                    return trueloveMap.get("level");
                }
            }

        return null;
    }

    /**
     * Shared by every adapter instance and passed to loadDrawable only for GIF portraits.
     */
    private static final DrawableParser sDrawableParser = new GifDrawableParser(false);
    /**
     * Chooses among three portrait sources in this order. A positive faceIndex other than 999
     * builds a URL from a format string and ignores faceUrl. Otherwise a GIF URL goes through the
     * drawable parser, and anything else loads as a plain image. All three use default_portrait
     * while loading and on failure.
     */
    private void loadFace(String faceUrl, int faceIndex, RecycleImageView imageView) {
        int loadingRes = R.drawable.default_portrait;
        int failRes = R.drawable.default_portrait;
        if (faceIndex != 999 && faceIndex > 0) {
            String url = BasicConfig.getInstance().getAppContext().getString(R.string.str_friend_head_index_url_format, faceIndex);
            ImageManager.instance().loadImage(url, imageView, ImageConfig.defaultImageConfig(), loadingRes, failRes);
        } else if (ImageManager.isGif(faceUrl)) {
            MLog.verbose("FaceHelper", "FaceHelper load gif");
            ImageManager.instance().loadDrawable(faceUrl, imageView, ImageConfig.defaultImageConfig(), loadingRes, failRes, sDrawableParser);
        } else {
            ImageManager.instance().loadImage(faceUrl, imageView, ImageConfig.defaultImageConfig(), loadingRes, failRes);
        }
    }

    /**
     * 获取宝藏团等级对应的勋章图片
     *
     * @param groupLevel
     * @return
     */
    public static int getTreasureGroupMedalRes(int groupLevel) {
        int resId = 0;
        switch (groupLevel) {
            case 1:
                resId = R.drawable.icon_treasure_group_green;
                break;
            case 2:
                resId = R.drawable.icon_treasure_group_lightgreen;
                break;
            case 3:
                resId = R.drawable.icon_treasure_group_blue;
                break;
            case 4:
                resId = R.drawable.icon_treasure_group_red;
                break;
            case 5:
                resId = R.drawable.icon_treasure_group_purple;
                break;
        }
        return resId;
    }

    public class TopInfoHolder {
        public TextView rankIcon;
        public CircleImageView portrait;
        public TextView nickname;
        public TextView contributionCount;
        /**
         * The four holder fields above are bound in createTopInfoView and reused when a view is
         * recycled.
         */
        public RecycleImageView reachRankTag; //当前用户上榜且需要显示标记时可见
    }

    public class GiftInfoHolder {
        /**
         * Holds the views bound in createGiftInfoView; getView never sets giftName.
         */
        public TextView nickname;
        public TextView giftName;
        public RecycleImageView giftIcon;
        public TextView giftNumber;
        public TextView contributionCount;
    }

    public class GiftInfoHeadHolder {
        public TextView title;
    }

}
