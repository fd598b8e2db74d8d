/*
 * Drives a scrolling home feed: each LineData row carries a moduleType that getView switches on to
 * inflate or reuse a layout, then hands view-holder creation and binding to GetHomeAdapterView, or
 * builds nested RecyclerView, list or HListView adapters for grid and horizontal modules. Callers
 * fill rows with setData, set the navigation context with setNav and a key with setTag; that key
 * indexes saved page data, location tips and label lists in the live core. While binding, getView
 * records the most recently bound banners, preview flipper and their ids in fields. The banner
 * click listeners, stopAutoScroll, setPreLoopViewScrollState and the follow-state updates then act
 * on those fields. Row heights derived from the screen width are computed once, in the
 * three-argument constructor.
 */
package com.yy.mobile.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ITouchEventIntercept;
import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.ui.home.module.GetHomeAdapterView;
import com.yy.mobile.ui.home.module.HListAdapter;
import com.yy.mobile.ui.home.module.PreListAdapter;
import com.yy.mobile.ui.home.module.PreListView;
import com.yy.mobile.ui.home.module.PreViewFlipper;
import com.yy.mobile.ui.home.module.TagRecyclerViewAdapter;
import com.yy.mobile.ui.home.module.TopBanner;
import com.yy.mobile.ui.home.module.TopBannerGallery;
import com.yy.mobile.ui.home.module.TopicItemAdapter;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.HorizontalListView;
import com.yy.mobile.ui.widget.horizontallist.HListView;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.BannerItemInfo;
import com.garvato.core.live.livedata.ColumnInfo;
import com.garvato.core.live.livedata.CommonTitleInfo;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.HomeTagInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.core.live.livedata.TripleItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class LivingHomeAdapter extends LivingBaseAdapter {
    private Context mContext;
    /**
     * Overwritten at the start of every getView with the module type of the row being bound, and
     * only read inside that call.
     */
    private int currentType;
    private ArrayList<LineData> mData = new ArrayList<LineData>();

    /**
     * Reported to the list as the number of view types, so each LineData.viewType must lie between
     * 0 and 29 for the list's view recycling to accept it.
     */
    private int TYPE_COUNT = 30;

    /**
     * Read once, when the adapter is created. A value of 1 selects the plain double and single
     * live layouts; any other value selects the "_style" layouts, which are sized from
     * doubleHeight.
     */
    int liveStyle = CoreFactory.getCore(ILiveCore.class).getLiveStyle();

    private GetHomeAdapterView getHomeAdapterView;
    private int doubleHeight;
    private int tripleHeight;
    /**
     * Id of the last bound 1006 row. mBanClick reads it at click time, so statistics carry the id
     * of whichever small banner row was bound most recently.
     */
    private int bannerId;
    /**
     * Id of the last bound 1001 row, read by mBannerClick in the same way.
     */
    private int bigBannerId;
    /**
     * Last big and small banner views bound by getView. stopAutoScroll stops only these two, not
     * earlier banner instances.
     */
    private TopBanner topBanner;
    private TopBanner tBanner;
    private ImageView mPreIconImg;
    private TextView mPreIconTxt;
    /**
     * Last preview flipper bound for a 10021 row, together with the adapter position it was bound
     * at. The scroll-state and follow-state methods act only on this instance.
     */
    private PreViewFlipper mPreLoopView;
    private int preLoopViewPos;
    private LiveNavInfo mNavInfo;
    private SubLiveNavItem mSubNavInfo;
    /**
     * Y of the last ACTION_UP and ACTION_DOWN seen on a reservation list, written through
     * setSecondY and setFirstY. They are compared when that list goes idle to tell the swipe
     * direction.
     */
    float secondY;
    float firstY;
    /**
     * Pixel heights set in initHeight. They stay zero when the single-argument constructor is
     * used.
     */
    private int bannerHeight;
    private int columnHeight;
    /**
     * Key passed to the live core for saved page data, location tips and label lists; setTag
     * replaces it.
     */
    private String TAG = "";
    /**
     * Handed to every PreListView this adapter creates for 10022 rows.
     */
    public ITouchEventIntercept intercept;
    /**
     * Leaves getHomeAdapterView null and all heights at zero. getView, setNav and setTag
     * dereference getHomeAdapterView, so they need the three-argument constructor.
     */
    public LivingHomeAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * The context must be an Activity, because initHeight casts it to read the display metrics.
     */
    public LivingHomeAdapter(Context context, ITouchEventIntercept intercept, BaseLivingContentFragment baseFragment) {
        super();
        mContext = context;
        this.intercept = intercept;
        getHomeAdapterView = new GetHomeAdapterView(mContext);
        getHomeAdapterView.setBaseLivingContentFragment(baseFragment);
        initHeight();
    }

    /**
     * Heights scale with the screen width in pixels. At a width of 1080, bannerHeight =
     * 1080*330/750 = 475 and columnHeight = 158 after integer truncation. If dip2px(2) returns 6,
     * dWidth = (1080-6)/2 = 537 and doubleHeight = 537*10/11 = 488; tWidth = (1080-12)/3 = 356 and
     * tripleHeight = 323.
     */
    private void initHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        bannerHeight = dm.widthPixels * 330 / 750;
        columnHeight = dm.widthPixels * 110 / 750;
        // One 2dp gap separates the two cells of a double row, and it is removed before halving.
        int dWidth = (dm.widthPixels - DimenConverter.dip2px(mContext, 2)) / 2;
        doubleHeight = dWidth * 10 / 11;

        // Three cells need two 2dp gaps, so both are subtracted before dividing by three.
        int tWidth = (dm.widthPixels - DimenConverter.dip2px(mContext, 2) - DimenConverter.dip2px(mContext, 2)) / 3;
        tripleHeight = tWidth * 10 / 11;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LineData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so nothing can tell rows apart by id.
        return 0;
    }

    /**
     * The list recycles views by viewType, but getView chooses and casts the view by moduleType.
     * Rows sharing a viewType must therefore use the same layout, or the cast on a reused
     * convertView fails.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentType = getItem(position).moduleType;
        switch (currentType) {
            case 1001://大banner
                // Both banner types inflate the same TopBanner layout at bannerHeight. The height
                // is set only when the view is first inflated.
                final LineData bannerData = getItem(position);
                bigBannerId = bannerData.id;
                List<BannerItemInfo> bannerInfo = (ArrayList<BannerItemInfo>) bannerData.data;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_living_top_banner, parent, false);
                    topBanner = (TopBanner) convertView;
                    topBanner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bannerHeight));
                } else {
                    topBanner = (TopBanner) convertView;
                }
                // Nav info, id and data are reapplied on every bind, and auto scroll is restarted,
                // because a reused banner may have shown another row.
                topBanner.setNav(mNavInfo, mSubNavInfo);
                topBanner.setBannerId(bigBannerId);
                if (!FP.empty(bannerInfo) && bannerInfo.size() == 1) {
                }
                topBanner.setData(bannerInfo, 1001);
                topBanner.setOnItemClickListener(mBannerClick);
                topBanner.startAutoScroll();
                break;
            case 1006://小banner
                // Same flow as the big banner, but the data is tagged 1006 and clicks go to
                // mBanClick, which opens a URL instead of a channel.
                final LineData banData = getItem(position);
                bannerId = banData.id;
                List<BannerItemInfo> banInfo = (ArrayList<BannerItemInfo>) banData.data;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_living_top_banner, parent, false);
                    tBanner = (TopBanner) convertView;
                    tBanner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bannerHeight));
                } else {
                    tBanner = (TopBanner) convertView;
                }
                tBanner.setNav(mNavInfo, mSubNavInfo);
                tBanner.setBannerId(bannerId);
                if (!FP.empty(banInfo) && banInfo.size() == 1) {
                }
                tBanner.setData(banInfo, 1006);
                tBanner.setOnItemClickListener(mBanClick);
                tBanner.startAutoScroll();
                break;
            case 1005:
            case 1007:
            case 1008:
            case 1116:
                // These four module types share the double live layout and differ only in the
                // fromType written next.
                final LineData doubleData = getItem(position);
                final DoubleItemInfo doubleInfo = (DoubleItemInfo) doubleData.data;
                // The row's module type is copied onto the item, so the binder can tell which of
                // the four sources the item came from.
                doubleInfo.fromType = doubleData.moduleType;
                GetHomeAdapterView.DoubleLiveVHolder doubleLiveVHolder;
                if (convertView == null) {
                    // liveStyle chooses both the inflated layout and the matching init and bind
                    // methods. The style variant also receives doubleHeight to size its cells.
                    if (liveStyle == 1) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_double_live, parent, false);
                        doubleLiveVHolder = getHomeAdapterView.initDoubleLiveVHolder(convertView);
                    } else {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_double_live_style, parent, false);
                        doubleLiveVHolder = getHomeAdapterView.initDoubleLiveVHolderS(convertView, doubleHeight);
                    }
                    // The holder is stored as the view's tag, and reuse reads it back instead of
                    // finding the child views again.
                    convertView.setTag(doubleLiveVHolder);
                } else {
                    doubleLiveVHolder = (GetHomeAdapterView.DoubleLiveVHolder) convertView.getTag();
                }
                if (liveStyle == 1) {
                    getHomeAdapterView.bindDoubleLiveVHolder(doubleLiveVHolder, doubleInfo);
                } else {
                    getHomeAdapterView.bindDoubleLiveVHolderS(doubleLiveVHolder, doubleInfo);
                }

                break;
            case 103:
                // itemInfo stays null when the row data is not a HomeItemInfo, and the binder then
                // receives null.
                final LineData columnTopData = getItem(position);
                HomeItemInfo itemInfo = null;
                if (columnTopData.data instanceof HomeItemInfo)
                    itemInfo = (HomeItemInfo) columnTopData.data;

                GetHomeAdapterView.SingleLiveVHolder columnTopHolder;
                if (convertView == null) {
                    if (liveStyle == 1) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_single_live, parent, false);
                        columnTopHolder = getHomeAdapterView.initColumnTopHolder(convertView);
                    } else {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_single_live_style, parent, false);
                        columnTopHolder = getHomeAdapterView.initColumnTopHolderS(convertView);
                    }
                    convertView.setTag(columnTopHolder);
                } else {
                    columnTopHolder = (GetHomeAdapterView.SingleLiveVHolder) convertView.getTag();
                }
                if (liveStyle == 1) {
                    getHomeAdapterView.bindColumnTopHolder(columnTopHolder, itemInfo);
                } else {
                    getHomeAdapterView.bindColumnTopHolderS(columnTopHolder, itemInfo);
                }
                break;
            case 1004:
                ColumnInfo columnInfo = (ColumnInfo) getItem(position).data;
                GetHomeAdapterView.ColumnViewHolder columnViewHolder;
                if (convertView == null) {
                    // fromType decides the layout only when the view is inflated. A reused view
                    // keeps its original layout and height even if the new row's fromType differs.
                    if (columnInfo.fromType == 1004) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_column, parent, false);
                        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnHeight));
                    } else {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_column_in_module, parent, false);
                        // The in-module column layout is 8dp taller than columnHeight.
                        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnHeight + DimenConverter.dip2px(mContext, 8)));
                    }
                    columnViewHolder = getHomeAdapterView.initColumnViewHolder(convertView);
                    convertView.setTag(columnViewHolder);
                } else {
                    columnViewHolder = (GetHomeAdapterView.ColumnViewHolder) convertView.getTag();
                }
                getHomeAdapterView.bindColumnViewHolder(columnInfo, columnViewHolder);
                break;
            case 1009:
                final LineData userRankData = getItem(position);
                final HomeItemInfo userRankInfo = (HomeItemInfo) userRankData.data;
                GetHomeAdapterView.UserRankViewHolder urankHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_user_rank, parent, false);
                    urankHolder = getHomeAdapterView.initUserRankViewHolder(convertView);
                    convertView.setTag(urankHolder);
                } else {
                    urankHolder = (GetHomeAdapterView.UserRankViewHolder) convertView.getTag();
                }
                getHomeAdapterView.bindUserRankViewHolder(userRankInfo, urankHolder, userRankData.id);
                // The listener is replaced on every bind, so it always holds the user of the row
                // currently shown.
                urankHolder.followBtn.setOnClickListener(new View.OnClickListener() {
                    HomeItemInfo _item = userRankInfo;
                    @Override
                    public void onClick(View view) {
                        // A logged-out user is sent to login. Following one's own uid only shows a
                        // toast. Otherwise the subscribe request is sent and the click is
                        // reported.
                        if (!CoreManager.getAuthCore().isLogined()) {
                            NavigationUtils.toLogin(mContext, true, false);
                        } else if (CoreFactory.getCore(IAuthCore.class).getUserId() == _item.uid) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.living_attention_self_tips), Toast.LENGTH_SHORT).show();
                        } else {
                            CoreFactory.getCore(ISubscribeCore.class).subscribe(_item.uid);
                            LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1009, userRankData.id, "0005");
                        }
                    }
                });
                // The button look and clickability follow item.isFollow as bound here; this click
                // does not change it.
                showFollowState(urankHolder , userRankInfo);
                break;
            case 104:
                GetHomeAdapterView.BrandViewHolder brandViewHolder;
                // The brand title uses columnHeight, so it matches the height of a 1004 column
                // row.
                CommonTitleInfo brandInfo = (CommonTitleInfo) getItem(position).data;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_brand_title, parent, false);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnHeight));
                    brandViewHolder = getHomeAdapterView.initBrandViewHolder(convertView);
                    convertView.setTag(brandViewHolder);
                } else {
                    brandViewHolder = (GetHomeAdapterView.BrandViewHolder) convertView.getTag();
                }
                getHomeAdapterView.bindBrandViewHolder(brandInfo, brandViewHolder);
                break;
            case 101:
                LineData titleData = getItem(position);
                CommonTitleInfo titleInfo = (CommonTitleInfo) titleData.data;
                GetHomeAdapterView.TitleViewHolder titleViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_module_title, parent, false);
                    titleViewHolder = getHomeAdapterView.initTitleViewHolder(convertView);
                    convertView.setTag(titleViewHolder);
                } else {
                    titleViewHolder = (GetHomeAdapterView.TitleViewHolder) convertView.getTag();
                }
                getHomeAdapterView.bindTitleViewHolder(titleInfo, titleViewHolder);
                break;
            case 1011:
                final LineData tagDatas = getItem(position);
                List<HomeTagInfo> tagInfoList = (List<HomeTagInfo>) tagDatas.data;
                final RecyclerView tagView;
                if (convertView == null) {
                    // The grid is built in code once per view. Reuse only swaps the nav info and
                    // data on the existing TagRecyclerViewAdapter.
                    tagView = new RecyclerView(mContext);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT);
                    tagView.setLayoutParams(layoutParams);
                    tagView.setBackgroundColor(Color.WHITE);
                    tagView.setHasFixedSize(true);
                    // Tags are laid out four per row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
                    tagView.setLayoutManager(gridLayoutManager);
                    tagView.setPadding(0, DimenConverter.dip2px(mContext, 10), 0, DimenConverter.dip2px(mContext, 10));
                    TagRecyclerViewAdapter tagAdapter = new TagRecyclerViewAdapter(mContext);
                    tagAdapter.setNavInfo(mNavInfo, mSubNavInfo, tagDatas.id, tagDatas.fromType);
                    tagAdapter.setData(tagInfoList);
                    tagView.setAdapter(tagAdapter);
                    convertView = tagView;
                } else {
                    tagView = (RecyclerView) convertView;
                    TagRecyclerViewAdapter tagAdapter = (TagRecyclerViewAdapter) tagView.getAdapter();
                    tagAdapter.setNavInfo(mNavInfo, mSubNavInfo, tagDatas.id, tagDatas.fromType);
                    tagAdapter.setData(tagInfoList);
                }
                // With no tags, a blank View is returned in place of the grid, so the row takes no
                // visible space.
                if (FP.empty(tagInfoList)) {
                    convertView = new View(mContext);
                } else {
                    // Padding depends on fromType: rows not of type 1011 get 8dp more at the
                    // bottom. If dip2px(4), (7) and (8) give 12, 21 and 24, the padding is
                    // 12/21/12/21 or 12/21/12/45.
                    if (tagDatas.fromType == 1011) {
                        int padd = DimenConverter.dip2px(mContext, 4);
                        int padd2 = DimenConverter.dip2px(mContext, 7);
                        tagView.setPadding(padd, padd2, padd, padd2);
                    } else {
                        int padd = DimenConverter.dip2px(mContext, 4);
                        int padd2 = DimenConverter.dip2px(mContext, 7);
                        tagView.setPadding(padd, padd2, padd, padd2 + DimenConverter.dip2px(mContext, 8));
                    }
                }
                break;
            case 1010:
                final LineData contentRankData = getItem(position);
                final HomeItemInfo contentRankInfo = (HomeItemInfo) contentRankData.data;
                GetHomeAdapterView.ContentRankViewHolder crankHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_content_rank, parent, false);
                    crankHolder = getHomeAdapterView.initContentRankViewHolder(convertView);
                    convertView.setTag(crankHolder);
                } else {
                    crankHolder = (GetHomeAdapterView.ContentRankViewHolder) convertView.getTag();
                }
                getHomeAdapterView.bindContentRankViewHolder(contentRankInfo, crankHolder, contentRankData.id);
                break;
            case 1003://新热门话题
                final LineData topicInfo = getItem(position);
                final ArrayList<HomeItemInfo> topicDatas = (ArrayList<HomeItemInfo>) topicInfo.data;
                if (convertView == null) {
                    // The first bind builds the horizontal RecyclerView through
                    // initNewTopicModule.
                    convertView = initNewTopicModule(topicDatas, topicInfo.id);
                } else {
                    RecyclerView rv = (RecyclerView) convertView;
                    TopicItemAdapter topicItemAdapter = (TopicItemAdapter) rv.getAdapter();
                    // A reused view keeps its adapter; data and nav are replaced and
                    // notifyDataSetChanged redraws it.
                    topicItemAdapter.setData(topicDatas);
                    topicItemAdapter.setNavInfo(mNavInfo, mSubNavInfo, topicInfo.id);
                    topicItemAdapter.notifyDataSetChanged();
                    // Each rebind registers one more listener on the reused view, on top of the
                    // one added in initNewTopicModule.
                    rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // The RecyclerView scroll state is compared with the ordinal of
                            // HorizontalListView's idle state. Matching it refreshes the whole
                            // adapter once scrolling stops.
                            if (newState == HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE.ordinal()) {
                                if (recyclerView.getAdapter() != null) {
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
                break;
            case 10021://预览loop
                final LineData previewInfo = getItem(position);
                final ArrayList<HomeItemInfo> previewDatas = (ArrayList<HomeItemInfo>) previewInfo.data;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_living_pre_list_loop, parent, false);
                    mPreIconImg = (ImageView) convertView.findViewById(R.id.img_preview_icon);
                    // The icon and text listeners are attached only when the view is inflated.
                    // They capture that binding's previewInfo, so later rebinds still report its
                    // id.
                    mPreIconImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationUtils.toLivingPerviewPage((Activity) mContext, -1);
                            LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1002, previewInfo.id, "0002");
                        }
                    });
                    mPreIconTxt = (TextView) convertView.findViewById(R.id.txt_preview_icon);
                    mPreIconTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationUtils.toLivingPerviewPage((Activity) mContext, -1);
                            LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1002, previewInfo.id, "0002");
                        }
                    });
                }
                // The flipper is looked up on every bind and kept in mPreLoopView with its
                // position, so the outer methods can stop it or update its follow states.
                mPreLoopView = (PreViewFlipper) convertView.findViewById(R.id.pre_view_loop);
                if (mPreLoopView != null) {
                    preLoopViewPos = position;
                    mPreLoopView.setInfo(mNavInfo, mSubNavInfo, previewInfo.id);
                    mPreLoopView.bindData(previewDatas);
                    mPreLoopView.startAutoScroll();
                }
                break;
            case 10022://横滑预约
                final LineData preInfo = getItem(position);
                final ArrayList<HomeItemInfo> preDatas = (ArrayList<HomeItemInfo>) preInfo.data;
                if (convertView == null) {
                    final PreListView preListView = new PreListView(mContext, intercept);
                    // Height comes from LivingClientConstant for this many items, converted from
                    // dp, plus one pixel.
                    preListView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenConverter.dip2px(mContext, LivingClientConstant.getListViewHeigt(preDatas.size())) + 1));
                    // More than three items turn dispatching on; three or fewer turn it off. The
                    // same rule is applied again on reuse.
                    if (preDatas.size() > 3) {
                        preListView.setDispatch(true);
                    } else {
                        preListView.setDispatch(false);
                    }
                    // Returns false, so the list still handles every touch; the listener only
                    // records the down and up Y values.
                    preListView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                setFirstY(event.getY());
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                setSecondY(event.getY());
                            }
                            return false;
                        }
                    });
                    preListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                        }

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // stop dispatching once the list has reached its end in the swipe direction
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                // firstY 500 and secondY 200 mean the finger moved up. Dispatch is
                                // then turned off only when the last item is visible; a downward
                                // swipe checks the first item instead. Equal values leave dispatch
                                // unchanged.
                                if (firstY > secondY){
                                    if (preListView.getLastVisiblePosition() == preListView.getCount() -1){
                                        preListView.setDispatch(false);
                                    }else{
                                        preListView.setDispatch(true);
                                    }
                                }else if(firstY < secondY){
                                    if (preListView.getFirstVisiblePosition() == 0){
                                        preListView.setDispatch(false);
                                    }else{
                                        preListView.setDispatch(true);
                                    }
                                }
                            }
                        }
                    });
                    // Removes the divider between reservation items.
                    preListView.setDivider(null);
                    PreListAdapter preAdapter = new PreListAdapter(mContext);
                    preAdapter.setData(preDatas);
                    preAdapter.setNavInfo(mNavInfo, mSubNavInfo, preInfo.id);
                    preListView.setAdapter(preAdapter);
                    convertView = preListView;
                } else {
                    PreListView preListView = (PreListView) convertView;
                    // On reuse the height is written into the existing layout params, because the
                    // item count may differ from the row first bound here.
                    int heightpx = DimenConverter.dip2px(mContext, LivingClientConstant.getListViewHeigt(preDatas.size())) + 1;
                    preListView.getLayoutParams().height = heightpx;
                    if (preDatas.size() > 3) {
                        preListView.setDispatch(true);
                    } else {
                        preListView.setDispatch(false);
                    }
                    PreListAdapter preAdapter = (PreListAdapter) preListView.getAdapter();
                    preAdapter.setData(preDatas);
                    preAdapter.setNavInfo(mNavInfo, mSubNavInfo, preInfo.id);
                    preAdapter.notifyDataSetChanged();
                }
                break;
            case 1111://九宫格导航
                final LineData navAll = getItem(position);
                final List<LiveNavInfo> navAllList = (List<LiveNavInfo>) navAll.data;
                // A fresh list is created on each call. It is filled only when the view is new and
                // is then stored as the tag; on reuse it is replaced by the stored list of
                // TextViews.
                List<TextView> txtList = new ArrayList<TextView>();
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_grid_navgation, parent, false);
                    getHomeAdapterView.initNavViewHolder(convertView, txtList);
                    convertView.setTag(txtList);
                } else {
                    txtList = (ArrayList<TextView>) convertView.getTag();
                }
                getHomeAdapterView.bindNavViewHolder(navAllList, txtList, navAll.id);
                break;
            case 105://横幅定位
                // Location tips come from the live core under TAG, not from the row's data.
                final NearTabInfo nearInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(TAG);
                TextView tips;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_near_locate_tips, parent, false);
                    tips = (TextView) convertView.findViewById(R.id.txt_locate_tips);
                    convertView.setTag(tips);
                } else {
                    tips = (TextView) convertView.getTag();
                }
                // When nearInfo is null, a reused view keeps the text and listener of its earlier
                // binding.
                if (nearInfo != null && tips != null) {
                    tips.setText(nearInfo.locateTips);
                    tips.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LivingClientConstant.toastOptCity(mContext, nearInfo);
                            // Asks live core clients on the main thread to show the city chooser
                            // for this TAG, then sends a click statistic.
                            CoreFactory.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "showChooseLocateDialog", TAG);
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50013", "0001");
                        }
                    });
                }
                break;
            case 106://标题
                final LineData labelTitleData = getItem(position);
                // Any Throwable while binding is logged. The row then returns whatever convertView
                // holds at that point.
                try {
                    final CommonTitleInfo labelInfo = (CommonTitleInfo) labelTitleData.data;
                    GetHomeAdapterView.LabelTitleViewHolder labelTitleViewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_module_title, parent, false);
                        labelTitleViewHolder = getHomeAdapterView.initLabelTitleViewHodler(convertView);
                        convertView.setTag(labelTitleViewHolder);
                    } else {
                        labelTitleViewHolder = (GetHomeAdapterView.LabelTitleViewHolder) convertView.getTag();
                    }
                    getHomeAdapterView.bindLabelTitleViewHolder(labelTitleViewHolder, labelInfo);
                } catch (Throwable e) {
                    MLog.error(this, "[zy] label getview error" + e);
                }
                break;
            case 1115:
                try {
                    final LineData labelData = getItem(position);
                    // Labels are fetched from the live core under TAG followed by the row id, so
                    // each label row has its own list.
                    final ArrayList<HomeItemInfo> labelList = CoreManager.getCore(ILiveCore.class).getLabelList(TAG + labelData.id, false);
                    GetHomeAdapterView.LabelViewHolder labelAdapterView;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_label, parent, false);
                        // The holder is created with the same TAG plus id key used for the fetch.
                        labelAdapterView = getHomeAdapterView.initLabelViewHodler(convertView, mContext, TAG + labelData.id);
                        convertView.setTag(labelAdapterView);
                    } else {
                        labelAdapterView = (GetHomeAdapterView.LabelViewHolder) convertView.getTag();
                    }
                    getHomeAdapterView.bindLabelViewHolder(labelAdapterView, labelList);
                } catch (Throwable e) {
                    MLog.error(this, "[zy] label getview error" + e);
                }

                break;
            case 1114://横滑topic
                final LineData sideSlipInfo = getItem(position);
                final ArrayList<HomeItemInfo> sideSlipDatas = (ArrayList<HomeItemInfo>) sideSlipInfo.data;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_living_side_slip_hlist_view, parent, false);

                    HListView hListView = (HListView) convertView;
                    // The horizontal list gets its adapter when inflated. Reuse updates nav info
                    // and data on the existing adapter.
                    HListAdapter hListAdapter = new HListAdapter(mContext);
                    hListAdapter.setNavInfo(mNavInfo, mSubNavInfo, sideSlipInfo.id);
                    hListAdapter.setData(sideSlipDatas);
                    hListView.setAdapter(hListAdapter);
                } else {
                    HListView hListView = (HListView) convertView;
                    HListAdapter hListAdapter = (HListAdapter) hListView.getAdapter();
                    hListAdapter.setNavInfo(mNavInfo, mSubNavInfo, sideSlipInfo.id);
                    hListAdapter.setData(sideSlipDatas);
                }
                break;
            case 1110:
                final LineData tripleData = getItem(position);
                final TripleItemInfo tripleInfo = (TripleItemInfo) tripleData.data;
                GetHomeAdapterView.TripleLiveVHolder tripleLiveVHolder;
                if (convertView == null) {
                    // Only the style layout exists for triple rows; its cells are sized from
                    // tripleHeight.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_triple_live_style, parent, false);
                    tripleLiveVHolder = getHomeAdapterView.initTripleLiveVHolder(convertView, tripleHeight);
                    convertView.setTag(tripleLiveVHolder);
                } else {
                    tripleLiveVHolder = (GetHomeAdapterView.TripleLiveVHolder) convertView.getTag();
                }
                getHomeAdapterView.bindTripleLiveVHolder(tripleLiveVHolder, tripleInfo);
                break;
            case 108:
                // The spacer layout has nothing to bind, so a reused view is returned unchanged.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_module_margin, parent, false);
                }
                break;
            case 109:
                // The footer is inflated on every call, even when a view could be reused.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mobile_broadcast_footer, parent, false);
                break;
            default:
                // Unknown module types render as an empty View.
                convertView = new View(mContext);
        }
        return convertView;

    }


    /**
     * Opens the tapped big banner's channel and reports the click with the banner position.
     */
    private AdapterView.OnItemClickListener mBannerClick = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TopBannerGallery gallery = (TopBannerGallery) parent;
            int mSize = gallery.getData().size();
            BannerItemInfo info = gallery.getItemInfo(position);
            if (info != null) {
                // Type 1 opens the channel with uid and thumbnail; types 4 and 8 use the shorter
                // overload. Any other type still reaches the statistic below.
                if (info.type == 1) {
                    ICoreManager.getCore(ISlipChannelCore.class).setSlipParam(8, new SlipParam());
                    TemplateSelector.getInstance().universalToChannel(mContext, info.sid, info.ssid,
                            info.uid, "living_home_page", String.valueOf(info.tpl), info.thumb, 0, null);
                } else if (info.type == 4 || info.type == 8) {
                    ICoreManager.getCore(ISlipChannelCore.class).setSlipParam(8, new SlipParam());
                    TemplateSelector.getInstance().universalToChannel(mContext, info.sid, info.ssid, "living_home_page", String.valueOf(info.tpl), null);
                }
                // Gallery positions can exceed the data size, so the reported slot is reduced
                // modulo the size and made 1-based. With 3 banners, position 7 reports slot 7%3+1
                // = 2.
                LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1001, bigBannerId, String.valueOf(info.id), position % mSize + 1, info.sid, info.uid, "", "");
            }
        }
    };

    /**
     * A small banner acts only when its URL is non-empty. The URL goes to NavRestHandler, and only
     * then is the click reported.
     */
    private AdapterView.OnItemClickListener mBanClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TopBannerGallery gallery = (TopBannerGallery) parent;
            int mSize = gallery.getData().size();
            BannerItemInfo info = gallery.getItemInfo(position);
            if (info != null){
                if (!FP.empty(info.url)){
                    NavRestHandler.getInstance().handleNavString((Activity) mContext, info.url);
                    LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1006, bannerId, String.valueOf(info.id), position % mSize + 1, info.sid, info.uid, "", "");
                }
            }
        }
    };

    /**
     * Builds the horizontal topic strip: a fixed 120dp high RecyclerView with a white background,
     * 3dp left and 8dp bottom padding, and a horizontal LinearLayoutManager.
     */
    private View initNewTopicModule(final ArrayList<HomeItemInfo> topicDataList, int moduleId) {
        RecyclerView rv = new RecyclerView(mContext);
        rv.setBackgroundColor(Color.WHITE);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenConverter.dip2px(mContext, 120));
        rv.setPadding(DimenConverter.dip2px(mContext, 3), 0, 0, DimenConverter.dip2px(mContext, 8));
        rv.setLayoutParams(lp);
        rv.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(linearLayoutManager);
        TopicItemAdapter topicItemAdapter = new TopicItemAdapter(mContext);
        topicItemAdapter.setData(topicDataList);
        topicItemAdapter.setNavInfo(mNavInfo, mSubNavInfo, moduleId);
        // The listener refreshes the whole adapter each time scrolling settles to the idle state.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE.ordinal()) {
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
        rv.setAdapter(topicItemAdapter);
        return rv;
    }

    /**
     * Null or empty input is ignored entirely, so clear=true with no data keeps the old rows; use
     * clearData to empty the list.
     */
    public void setData(List<LineData> data, boolean clear) {
        if (!FP.empty(data)) {
            // The input is copied before mData is cleared. If the caller passed mData itself,
            // clearing first would also wipe the rows about to be added.
            ArrayList<LineData> tmpData = new ArrayList<LineData>();
            tmpData.addAll(data);
            if (clear){
                mData.clear();
            }
            mData.addAll(tmpData);
            notifyDataSetChanged();
            // The full accumulated row list is saved in the live core under TAG after the list is
            // notified.
            CoreFactory.getCore(ILiveCore.class).savePageData(TAG, mData);
        }
    }

    /**
     * Only the in-memory rows are cleared; page data saved under TAG is left alone.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }



    /**
     * Rows bound afterwards use this nav context. Rows already on screen keep the old one until
     * they are bound again.
     */
    public void setNav(LiveNavInfo info, SubLiveNavItem sinfo, String from) {
        mNavInfo = info;
        mSubNavInfo = sinfo;
        getHomeAdapterView.setNav(mNavInfo, mSubNavInfo, from);
    }

    /**
     * Set this before data arrives, since setData saves under TAG and getView reads tips and
     * labels with it.
     */
    public void setTag(String tag) {
        this.TAG = tag;
        getHomeAdapterView.setTag(tag);
    }

    /**
     * Stops only the last bound flipper and banners; earlier instances held by recycled rows are
     * not reached.
     */
    public void stopAutoScroll() {
        if (mPreLoopView != null) {
            mPreLoopView.endAutoScroll();
        }
        if (topBanner != null) {
            topBanner.endAutoScroll();
        }
        if (tBanner != null) {
            tBanner.endAutoScroll();
        }
    }

    /**
     * The stored position is shifted by one before comparing with the caller's visible range.
     * preLoopViewPos 4 with first 0 and last 4 gives pos 5, so the flipper stops scrolling.
     */
    public void setPreLoopViewScrollState(int first, int last) {
        if (mPreLoopView != null) {
            int pos = preLoopViewPos + 1;
            if (pos < first || pos > last) {
                mPreLoopView.endAutoScroll();
            }
        }
    }

    /**
     * Forwards to the last bound preview flipper only, and does nothing before one is bound.
     */
    public void updateAllFollowState() {
        if (mPreLoopView != null) {
            mPreLoopView.updateAllFollowState();
        }
    }

    public void updateItemFollowState(int eventId, boolean isFollow) {
        if (mPreLoopView != null) {
            mPreLoopView.updateItemFollowState(eventId, isFollow);
        }
    }

    /**
     * Followed users get the followed text and color, the unsubscribed background, no icon and a
     * non-clickable button. Others get the follow icon and a clickable button.
     */
    void showFollowState(GetHomeAdapterView.UserRankViewHolder holder , HomeItemInfo item) {
        if (item.isFollow) {
            holder.followTxt.setText(mContext.getResources().getString(R.string.living_attentioned));
            holder.followTxt.setTextColor(mContext.getResources().getColor(R.color.social_color_4));
            holder.followBtn.setBackgroundResource(R.drawable.bg_preview_btn_unsubcribed);
            Drawable drawable1 = null;
            // A null left drawable removes any icon left over from a reused view that was not
            // followed.
            holder.followTxt.setCompoundDrawables(drawable1, null, null, null);
            holder.followBtn.setClickable(false);
        } else {
            holder.followTxt.setText(mContext.getResources().getString(R.string.living_attention));
            holder.followTxt.setTextColor(mContext.getResources().getColor(R.color.social_color_1));
            holder.followBtn.setBackgroundResource(R.drawable.bg_preview_btn_selector);
            Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.living_icon_follow_new);
            // setCompoundDrawables draws only within the drawable's bounds, so they are set from
            // its minimum size first.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.followTxt.setCompoundDrawables(drawable1, null, null, null);
            holder.followTxt.setCompoundDrawablePadding(8);
            holder.followBtn.setClickable(true);
        }
    }

    /**
     * Called from the reservation list's touch listener on ACTION_DOWN and ACTION_UP.
     */
    public void setFirstY(float y){
        firstY = y;
    }
    public void setSecondY(float y){
        secondY = y;
    }


}
