/*
 * Binds the home page's live-list rows. Each init method looks up a row layout's child views into
 * a small holder object, and the matching bind method fills that holder from core data items and
 * attaches click handlers. Most card clicks lead to one of the doOnClick methods. These copy
 * neighbouring channels from the module data in ILiveCore into a SlipParam for ISlipChannelCore,
 * open the item (through joinChannel for channel items), and send a statistics event. All rows
 * share the host context (cast to Activity), the nav pair and FROM set by setNav, the TAG key set
 * by setTag, and one label adapter. setNav and setTag should run before binding or clicks, and
 * each init method pairs with its own bind method because each fills a different subset of
 * SingleLiveVHolder fields.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.gamelive.GameLiveHelper;
import com.yy.mobile.ui.gamelive.GameLiveJoinChannelHelper;
import com.yy.mobile.ui.home.BaseLivingContentFragment;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.home.LivingStatistic;
import com.yy.mobile.ui.home.label.LabelRecycleViewAdapter;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.live.LiveCore.HomeFragmentData;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.LiveModuleData;
import com.garvato.core.live.livedata.ColumnInfo;
import com.garvato.core.live.livedata.CommonTitleInfo;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.TripleItemInfo;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.statistic.AudioLoadCostSampling;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.VideoClickJoinchannelCostSampling;
import com.garvato.core.statistic.VideoLoadCostSampling;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no row views itself: each init method returns a holder that the caller keeps per row and
 * passes back to the matching bind method, while the fields below are shared by every row bound
 * through this instance.
 */
public class GetHomeAdapterView {
    /**
     * Used for resources, image loading and navigation, and cast to Activity in initNavViewHolder
     * and several click handlers, so it must be an Activity on those paths.
     */
    private Context mContext;
    /**
     * Main nav item passed to every statistics call and to SlipParam; it stays null until setNav,
     * and doOnClick reads its biz field whenever it builds slip parameters.
     */
    private LiveNavInfo mNavInfo;
    /**
     * Secondary nav item whose serv and biz go into SlipParam, so it must be non-null by the time
     * doOnClick builds one.
     */
    private SubLiveNavItem mSubNavInfo;
    /**
     * Optional host fragment used only by the eighth nav cell to open the grid layout; while it is
     * null that click does nothing.
     */
    private BaseLivingContentFragment baseFragment;
    /**
     * Source marker from setNav; when it equals "LivingLabelPageFragment", clicks skip the
     * slip-list setup and send the short statistics form.
     */
    private String FROM = "";
    /**
     * Label数据
     */
    LabelRecycleViewAdapter labelRecycleViewAdapter;
    /**
     * 前后滑动页数数据
     */
    private int RANGE_OF＿LIVE_DATA = 6;
    /**
     * 当前模块名
     */
    private String TAG = "";

    /**
     * Replaces the default neighbour count of 6 with the slip core's page-neighbour value, which
     * rangeOfmLiveData then uses on each side of a clicked item.
     */
    public GetHomeAdapterView(Context context) {
        this.mContext = context;
        ISlipChannelCore mChannelCore = ICoreManager.getCore(ISlipChannelCore.class);
        RANGE_OF＿LIVE_DATA = mChannelCore.getPageNeighbor();
    }

    /**
     * Needed only for the nav grid's eighth cell, and can be set at any time before that cell is
     * clicked.
     */
    public void setBaseLivingContentFragment(BaseLivingContentFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Finds the eight nav cells in fixed order and appends them to txtList, so the caller should
     * pass an empty list: bindNavViewHolder addresses the cells by index 0 to 7 and relies on this
     * order.
     */
    public void initNavViewHolder(View view, List<TextView> txtList) {
        int[] viewId = new int[]{R.id.txt_nav_module_0, R.id.txt_nav_module_1, R.id.txt_nav_module_2, R.id.txt_nav_module_3, R.id.txt_nav_module_4, R.id.txt_nav_module_5, R.id.txt_nav_module_6, R.id.txt_nav_module_7};
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each cell takes a quarter of the screen width, giving four per row; on a 1080-pixel-wide
        // display each cell is 270 pixels, with integer division dropping any remainder.
        final int width = dm.widthPixels / 4;
        for (int i = 0; i < 8; i++) {
            TextView txt = (TextView) view.findViewById(viewId[i]);
            // The width is fixed, so the cells stay aligned.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            txt.setLayoutParams(lp);
            txtList.add(txt);
        }
    }

    /**
     * Fills up to eight cells from navAllList, always skipping its first entry, and hides the
     * unused cells; a click navigates to the entry's index in the full list or opens the grid.
     */
    public void bindNavViewHolder(List<LiveNavInfo> navAllList, List<TextView> txtList, final int moduleId) {
        List<LiveNavInfo> mNavNewList = new ArrayList<>();
        int size = navAllList.size();
        // Ten or more entries keep entries 1 to 7 and add a synthetic eighth entry with icon code
        // 10001; 12 entries, for example, give 7 real cells plus this one. The copy into a new
        // ArrayList keeps the add from writing into navAllList through a subList view.
        if (size > 9) {
            mNavNewList = new ArrayList<>(navAllList.subList(1, 8));
            LiveNavInfo mNavOther = new LiveNavInfo();
            mNavOther.setName("更多");
            mNavOther.setIcon(10001);
            mNavNewList.add(mNavOther);
        } else if (size > 0) {
            mNavNewList = navAllList.subList(1, size);
        }
        for (int i = 0; i < mNavNewList.size(); i++) {
            TextView txt = txtList.get(i);
            final LiveNavInfo info = mNavNewList.get(i);
            txt.setVisibility(View.VISIBLE);
            txt.setClickable(true);
            txt.setText(info.getName());
            Drawable drawable = mContext.getResources().getDrawable(LivingClientConstant.getNavIcon(info.getIcon()));
            // setCompoundDrawables draws a drawable only after setBounds has been called on it, so
            // each icon first gets its own minimum size as bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
            txt.setCompoundDrawablePadding(4);//设置文字和图标间距
            // Because entry 0 is skipped, cell i shows entry i+1, so position is also that entry's
            // index in navAllList, which is what navToItem receives; the synthetic entry gets 8.
            final int position = i + 1;
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 8 always opens the full grid instead of navigating, whichever entry
                    // that cell happens to show.
                    if (position == 8) {
                        //打开更多
                        if (baseFragment != null) {
                            baseFragment.showGridNavLayout();
                        }
                    } else {
                        CoreFactory.getCore(ILiveCore.class).navToItem(position);
                        // Reports with a fresh sub-nav item whose biz is "idx" instead of
                        // mSubNavInfo, together with fixed type 1111, the row's moduleId and the
                        // entry id as content.
                        SubLiveNavItem subLiveNavItem = new SubLiveNavItem();
                        subLiveNavItem.biz = "idx";
                        LivingStatistic.sendIHiidoStatistic(mNavInfo, subLiveNavItem, 1111, moduleId, String.valueOf(info.id), position, 0, 0, "", "");
                    }
                }
            });
        }
        // Hides cells left over from an earlier, longer bind, since the same views are reused.
        for (int i = mNavNewList.size(); i < 8; i++) {
            txtList.get(i).setVisibility(View.GONE);
        }
    }

    /********************************************
     * ColumnViewHolder 封面栏目：
     ********************************************/
    public static class ColumnViewHolder {
        /**
         * The single cover image, which both shows the column thumb and receives its click.
         */
        PressedRecycleImageView columnImage;
    }

    public ColumnViewHolder initColumnViewHolder(View view) {
        ColumnViewHolder viewHolder = new ColumnViewHolder();
        viewHolder.columnImage = (PressedRecycleImageView) view.findViewById(R.id.img_column);
        return viewHolder;
    }

    /**
     * Loads the column thumb with a topic placeholder and sends clicks through NavRestHandler; a
     * null url makes the click do nothing, not even report.
     */
    public void bindColumnViewHolder(final ColumnInfo mInfo, ColumnViewHolder mHolder) {
        ImageManager.instance().loadImage(mInfo.thumb, mHolder.columnImage, ImageConfig.defaultImageConfig(), R.drawable.mobile_live_topic_default_bg);
        mHolder.columnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInfo.url != null) {
                    NavRestHandler.getInstance().handleNavString((Activity) mContext, mInfo.url);
                    // fromType 1004 reports the column's own id as module and its report string as
                    // content at position 1; any other type reports modId, id, pos, recommend and
                    // type taken from the ColumnInfo.
                    if (mInfo.fromType == 1004) {
                        LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1004, mInfo.id, mInfo.report, 1, 0, 0, "", "");
                    } else {
                        LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, mInfo.fromType, mInfo.modId, String.valueOf(mInfo.id), mInfo.pos, 0, 0, String.valueOf(mInfo.recommend), String.valueOf(mInfo.type));
                    }
                }
            }
        });
    }

    /********************************************
     * TitleViewHolder 推荐模块栏目头：
     ********************************************/
    public static class TitleViewHolder {
        /**
         * Separator found for the header layout; bindTitleViewHolder does not change it.
         */
        View line;
        RecycleImageView more;
        RelativeLayout rlMore;
        TextView title;
    }

    public TitleViewHolder initTitleViewHolder(View view) {
        TitleViewHolder viewHolder = new TitleViewHolder();
        viewHolder.title = (TextView) view.findViewById(R.id.txt_living_title);
        viewHolder.more = (RecycleImageView) view.findViewById(R.id.img_living_more);
        viewHolder.rlMore = (RelativeLayout) view.findViewById(R.id.rl_living_title_container);
        viewHolder.line = view.findViewById(R.id.living_module_seperator);
        return viewHolder;
    }

    /**
     * Sets the header text in fake bold and uses url to decide whether the header row is clickable
     * and shows its arrow icon.
     */
    public void bindTitleViewHolder(final CommonTitleInfo mInfo, TitleViewHolder mHolder) {
        mHolder.title.setText(mInfo.name);
        TextPaint tp = mHolder.title.getPaint();
        // getPaint returns the TextView's own paint, so the fake-bold setting stays on that view
        // for later binds as well.
        tp.setFakeBoldText(true);
        if (!FP.empty(mInfo.url)) {
            mHolder.rlMore.setEnabled(true);
            mHolder.rlMore.setBackgroundResource(R.drawable.bg_living_title_selector);
            // The literal "livemore" opens the in-app more page; saveModuleInfo runs first so that
            // this module's duplicate, recommend and type settings are stored in the live core
            // before the page is opened.
            if (mInfo.url.equals("livemore")) {
                mHolder.rlMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveModuleInfo(mInfo);
                        NavigationUtils.toLivingMorePage((Activity) mContext, mInfo.name, mNavInfo, mSubNavInfo, mInfo.id);
                        LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, mInfo.type, mInfo.id, "0002");
                    }
                });
            } else {
                mHolder.rlMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any other non-empty url is handed to NavRestHandler as a navigation
                        // string.
                        NavRestHandler.getInstance().handleNavString((Activity) mContext, mInfo.url);
                        //10021、10022 统一按 1002 上报
                        int statType;
                        // Example: type 10021 or 10022 is reported as 1002, while any other type,
                        // such as 1003, is reported unchanged.
                        if (mInfo.type != 10021 && mInfo.type != 10022) {
                            statType = mInfo.type;
                        } else {
                            statType = 1002;
                        }
                        LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, statType, mInfo.id, "0002");
                    }
                });
            }
            mHolder.more.setVisibility(View.VISIBLE);
        } else {
            // With no url the row is disabled, gets a white background and hides its arrow icon.
            mHolder.rlMore.setEnabled(false);
            mHolder.rlMore.setBackgroundResource(R.color.yylive_white);
            mHolder.more.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the full view set of a two-column row, including avatar, stage name and verify icon;
     * it pairs with bindDoubleLiveVHolder, whose setCommonItem uses those views, which
     * initDoubleLiveVHolderS leaves null.
     */
    public DoubleLiveVHolder initDoubleLiveVHolder(View view) {
        // left and right are created together with the holder, so their fields can be assigned
        // directly here.
        DoubleLiveVHolder viewHolder = new DoubleLiveVHolder();
        viewHolder.divider = view.findViewById(R.id.living_double_live_divider);
        viewHolder.left.container = view.findViewById(R.id.living_container_left);
        viewHolder.left.thumb = (PressedRecycleImageView) view.findViewById(R.id.living_thumb_asl);
        viewHolder.left.bizType = (TextView) view.findViewById(R.id.living_live_asl);
        viewHolder.left.liveTag = (TextView) view.findViewById(R.id.living_tag_asl);
        viewHolder.left.avatar = (CircleImageView) view.findViewById(R.id.living_avatar_asl);
        viewHolder.left.liveDesc = (TextView) view.findViewById(R.id.living_livedesc_asl);
        viewHolder.left.stageName = (TextView) view.findViewById(R.id.living_stageName_asl);
        viewHolder.left.everSeen = (TextView) view.findViewById(R.id.living_ever_seen_asl);
        viewHolder.left.verify = (RecycleImageView) view.findViewById(R.id.living_verify_asl);
        viewHolder.left.imgTopic = (RecycleImageView) view.findViewById(R.id.img_living_module_topic1);
        viewHolder.right.container = view.findViewById(R.id.living_container_right);
        viewHolder.right.thumb = (PressedRecycleImageView) view.findViewById(R.id.living_thumb_asr);
        viewHolder.right.bizType = (TextView) view.findViewById(R.id.living_live_asr);
        viewHolder.right.liveTag = (TextView) view.findViewById(R.id.living_tag_asr);
        viewHolder.right.avatar = (CircleImageView) view.findViewById(R.id.living_avatar_asr);
        viewHolder.right.liveDesc = (TextView) view.findViewById(R.id.living_livedesc_asr);
        viewHolder.right.stageName = (TextView) view.findViewById(R.id.living_stageName_asr);
        viewHolder.right.everSeen = (TextView) view.findViewById(R.id.living_ever_seen_asr);
        viewHolder.right.verify = (RecycleImageView) view.findViewById(R.id.living_verify_asr);
        viewHolder.right.imgTopic = (RecycleImageView) view.findViewById(R.id.img_living_module_topic2);
        return viewHolder;
    }

    /**
     * Binds both halves with the row's shared tagType and fromType; if either item or either
     * holder half is missing, the whole row is left as it was.
     */
    public void bindDoubleLiveVHolder(DoubleLiveVHolder holder, DoubleItemInfo data) {
        if (holder == null || data == null || holder.left == null || holder.right == null || data.first == null || data.second == null)
            return;
        setMobileLiveItemLive(holder.left, data.first, data.tagType, data.fromType);
        setMobileLiveItemLive(holder.right, data.second, data.tagType, data.fromType);
    }

    /**
     * Chooses the card layout by data.type: 1 and 2 show a full anchor card, 3 a topic card
     * showing only the name, and 4 and 8 an anchor card whose image is always data.thumb. Any
     * other type binds nothing, so the views keep whatever an earlier bind left in them.
     */
    public void setMobileLiveItemLive(SingleLiveVHolder holder, final HomeItemInfo data, int tagType, int fromType) {
        switch (data.type) {
            case 1:
                setCommonItem(holder, data, fromType);
                // fromType 103, which bindColumnTopHolder passes, loads thumb; every other caller
                // gets thumb2.
                if (fromType == 103) {
                    ImageManager.instance().loadImage(data.thumb, holder.thumb,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.living_default_bg);
                } else {
                    ImageManager.instance().loadImage(data.thumb2, holder.thumb,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.living_default_bg);
                }
                // Only tagType 1 shows the biz label; for type 1 any other tagType hides it.
                if (tagType == 1) {
                    showBizName(holder.bizType, data.biz);
                } else {
                    holder.bizType.setVisibility(View.GONE);
                }
                // imgTopic is null-checked because initColumnTopHolder does not look it up.
                if (holder.imgTopic != null) {
                    holder.imgTopic.setVisibility(View.GONE);
                }
                break;
            case 2:
                setCommonItem(holder, data, fromType);
                if (fromType == 103) {
                    ImageManager.instance().loadImage(data.thumb, holder.thumb,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.living_default_bg);
                } else {
                    ImageManager.instance().loadImage(data.thumb2, holder.thumb,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.living_default_bg);
                }
                // For type 2 with a tagType other than 1, the biz view becomes the replay label,
                // with its own background and padding of 8 dp left and right and 4 and 5 raw
                // pixels top and bottom.
                if (tagType == 1) {
                    showBizName(holder.bizType, data.biz);
                } else {
                    holder.bizType.setVisibility(View.VISIBLE);
                    holder.bizType.setText(mContext.getResources().getString(R.string.living_replay));
                    holder.bizType.setBackgroundResource(R.drawable.living_tag_replay_bg);
                    holder.bizType.setPadding(DimenConverter.dip2px(mContext, 8), 4, DimenConverter.dip2px(mContext, 8), 5);
                }
                if (holder.imgTopic != null) {
                    holder.imgTopic.setVisibility(View.GONE);
                }
                break;
            // Topic card: setCommonItem is skipped, so the click listener is attached here and
            // every anchor view is hidden one by one; a reused row would otherwise still show the
            // previous anchor's avatar, tag and count.
            case 3:
                ImageManager.instance().loadImage(data.thumb, holder.thumb, ImageConfig.defaultImageConfig(),
                        R.drawable.living_default_bg);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doOnClick(data, fromType);
                    }
                });
                if (holder.imgTopic != null) {
                    holder.imgTopic.setVisibility(View.VISIBLE);
                }
                holder.liveDesc.setVisibility(View.VISIBLE);
                holder.liveDesc.setText(data.name);
                holder.stageName.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.GONE);
                holder.verify.setVisibility(View.GONE);
                holder.liveTag.setVisibility(View.GONE);
                holder.everSeen.setVisibility(View.GONE);
                holder.bizType.setVisibility(View.GONE);
                // The non-S init methods never set linkMicIcon, so it is null for their holders,
                // which is why it is checked here.
                if (holder.linkMicIcon != null) {
                    holder.linkMicIcon.setVisibility(View.GONE);
                }
                break;
            // Types 4 and 8 share one path: the image is always thumb, whatever fromType is, and
            // imgTopic is not touched.
            case 4:
            case 8:
                setCommonItem(holder, data, fromType);
                ImageManager.instance().loadImage(data.thumb, holder.thumb,
                        ImageConfig.defaultImageConfig(),
                        R.drawable.living_default_bg);
                if (tagType == 1) {
                    showBizName(holder.bizType, data.biz);
                } else {
                    holder.bizType.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the anchor fields shared by types 1, 2, 4 and 8 and attaches the click; the caller
     * then loads the thumb and sets the biz label itself.
     */
    public void setCommonItem(SingleLiveVHolder holder, final HomeItemInfo item, final int fromType) {
        holder.liveDesc.setVisibility(View.VISIBLE);
        holder.liveDesc.setSingleLine(true);
        holder.liveDesc.setText(item.desc);
        holder.stageName.setVisibility(View.VISIBLE);
        holder.stageName.setText(item.name);
        // tagStyle 0 hides the tag; any other value shows item.tag on a grey background with 5 dp
        // left and 7 dp right padding.
        if (item.tagStyle == 0) {
            holder.liveTag.setVisibility(View.GONE);
        } else {
            holder.liveTag.setVisibility(View.VISIBLE);
            holder.liveTag.setBackgroundResource(R.drawable.live_tag_bg_gray);
            holder.liveTag.setText(item.tag);
            holder.liveTag.setPadding(DimenConverter.dip2px(mContext, 5), 0, DimenConverter.dip2px(mContext, 7), 0);
        }
        holder.avatar.setVisibility(View.VISIBLE);
        ImageManager.instance().loadImage(item.avatar, holder.avatar,
                ImageConfig.defaultImageConfig(),
                R.drawable.default_portrait);
        // A result of 0 from getVerifyIcon hides the verify view; any other value is used directly
        // as its image resource.
        int ver = LivingClientConstant.getVerifyIcon(item.verify);
        if (ver == 0) {
            holder.verify.setVisibility(View.GONE);
        } else {
            holder.verify.setVisibility(View.VISIBLE);
            holder.verify.setImageResource(ver);
        }
        holder.everSeen.setVisibility(View.VISIBLE);
        // The audience count is formatted by LivingClientConstant.formatCount before display.
        holder.everSeen.setText(LivingClientConstant.formatCount(item.users));
        // The listener captures this item and fromType, and rebinding a reused row replaces it
        // with the new item's listener.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doOnClick(item, fromType);
            }
        });
    }


    /********************************************
     * DoubleLiveVHolder 左右两项直播
     ********************************************/
    public static class DoubleLiveVHolder {
        /**
         * Separator whose background bindDoubleLiveVHolderS sets from the first item's colour.
         */
        View divider;
        /**
         * Created eagerly so that the init methods can assign child views without a null check.
         */
        SingleLiveVHolder left = new SingleLiveVHolder();
        SingleLiveVHolder right = new SingleLiveVHolder();

        DoubleLiveVHolder() {
        }
    }

    /**
     * Three-column row used by the discovery binder; initTripleLiveVHolder fills only thumb,
     * linkMicIcon and liveDesc of each part.
     */
    public static class TripleLiveVHolder {
        SingleLiveVHolder left = new SingleLiveVHolder();
        SingleLiveVHolder medium = new SingleLiveVHolder();
        SingleLiveVHolder right = new SingleLiveVHolder();

        TripleLiveVHolder() {
        }
    }

    /**
     * Shared by every card layout; each init method fills a different subset of these fields and
     * leaves the rest null, which is why the binders null-check imgTopic, recordIcon and
     * linkMicIcon.
     */
    public static class SingleLiveVHolder {
        RecycleImageView linkMicIcon;//连麦房间图标
        RecycleImageView recordIcon;//录影房间图标
        PressedRecycleImageView thumb;
        CircleImageView avatar;
        TextView everSeen, liveTag, bizType, liveDesc, stageName;
        RecycleImageView verify;
        RecycleImageView imgTopic;
        /**
         * Clickable root of a card; setCommonItem, setCommonItemS and the topic branches put the
         * item's click listener on it.
         */
        View container;
    }

    /**
     * Holds the grid that shows label items through the shared adapter.
     */
    public static class LabelViewHolder {
        /**
         * label item
         */
        RecyclerView labelRecycleView;

    }

    public static class LabelTitleViewHolder {
        /**
         * label title item
         */
        RelativeLayout rlMore;
        /**
         * Icon whose visibility follows the label's tagswitch in bindLabelTitleViewHolder.
         */
        RecycleImageView titleImageView;
        TextView title;
    }

    /**
     * Variant for the compact two-column row: it gives each thumb full width and the given height
     * in pixels and finds the record and link-mic icons, but not avatar, stage name or verify, so
     * it works only with the S binders.
     */
    public DoubleLiveVHolder initDoubleLiveVHolderS(View view, int height) {
        DoubleLiveVHolder viewHolder = new DoubleLiveVHolder();
        viewHolder.divider = view.findViewById(R.id.living_double_live_divider);
        viewHolder.left.container = view.findViewById(R.id.living_container_left);
        viewHolder.left.thumb = (PressedRecycleImageView) view.findViewById(R.id.living_thumb_asl);
        // New RelativeLayout params replace the thumb's params from the layout file, so only width
        // and height apply after this.
        viewHolder.left.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        viewHolder.left.bizType = (TextView) view.findViewById(R.id.living_live_asl);
        viewHolder.left.liveTag = (TextView) view.findViewById(R.id.living_tag_asl);
        viewHolder.left.liveDesc = (TextView) view.findViewById(R.id.living_livedesc_asl);
        viewHolder.left.everSeen = (TextView) view.findViewById(R.id.living_ever_seen_asl);
        viewHolder.left.imgTopic = (RecycleImageView) view.findViewById(R.id.img_living_module_topic1);
        viewHolder.left.recordIcon = (RecycleImageView) view.findViewById(R.id.live_record_img_1eft);
        viewHolder.left.linkMicIcon = (RecycleImageView) view.findViewById(R.id.live_linkMic_img_left);
        viewHolder.right.container = view.findViewById(R.id.living_container_right);
        viewHolder.right.thumb = (PressedRecycleImageView) view.findViewById(R.id.living_thumb_asr);
        viewHolder.right.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        viewHolder.right.bizType = (TextView) view.findViewById(R.id.living_live_asr);
        viewHolder.right.liveTag = (TextView) view.findViewById(R.id.living_tag_asr);
        viewHolder.right.liveDesc = (TextView) view.findViewById(R.id.living_livedesc_asr);
        viewHolder.right.everSeen = (TextView) view.findViewById(R.id.living_ever_seen_asr);
        viewHolder.right.imgTopic = (RecycleImageView) view.findViewById(R.id.img_living_module_topic2);
        viewHolder.right.recordIcon = (RecycleImageView) view.findViewById(R.id.live_record_img_right);
        viewHolder.right.linkMicIcon = (RecycleImageView) view.findViewById(R.id.live_linkMic_img_right);
        return viewHolder;
    }

    /**
     * Colours the divider from the first item only, then binds both halves with the compact
     * binder.
     */
    public void bindDoubleLiveVHolderS(DoubleLiveVHolder holder, final DoubleItemInfo data) {
        if (holder == null || data == null || holder.left == null || holder.right == null || data.first == null || data.second == null)
            return;
        // Color.parseColor throws on a malformed colour string; the catch only logs it, so the
        // divider keeps whatever colour it had before.
        try {
            // showBg false resets the divider to opaque white, so a reused row does not keep
            // another row's colour.
            if (data.first.showBg) {
                holder.divider.setBackgroundColor(Color.parseColor(data.first.bgColor));
            } else {
                holder.divider.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
        } catch (Exception e) {
            MLog.info(this, "parse color error");
        }
        setMobileLiveItemLiveS(holder.left, data.first, data.tagType, data.fromType);
        setMobileLiveItemLiveS(holder.right, data.second, data.tagType, data.fromType);
    }

    /**
     * data.type：1 直播，2 回放，3 专题
     **/
    public void setMobileLiveItemLiveS(SingleLiveVHolder holder, final HomeItemInfo data, int tagType, int fromType) {
        // Compact counterpart of setMobileLiveItemLive with the same type split, plus record and
        // link-mic icons and per-item background colours; any type other than 1, 2, 3, 4 or 8
        // binds nothing.
        switch (data.type) {
            case 1:
                // A recommended live item (recommend 1) has its uid removed in the core under this
                // TAG and module; this happens on every bind of the cell, not on click.
                if (data.recommend == 1) {
                    CoreFactory.getCore(ILiveCore.class).removeUid(TAG, data.moduleId, data.uid);
                }
                setCommonItemS(holder, data, fromType);
                if (fromType == 103) {
                    ImageManager.instance().loadImage(data.thumb, holder.thumb,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.living_default_bg);
                } else {
                    ImageManager.instance().loadImage(data.thumb2, holder.thumb,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.living_default_bg);
                }
                if (tagType == 1) {
                    showBizName(holder.bizType, data.biz);
                } else {
                    holder.bizType.setVisibility(View.GONE);
                }
                if (holder.imgTopic != null) {
                    holder.imgTopic.setVisibility(View.GONE);
                }
                if (holder.recordIcon != null) {
                    holder.recordIcon.setVisibility(View.GONE);
                }
                // linkMic 1 shows the link-mic icon; 0 and any other value hide it.
                if (holder.linkMicIcon != null) {
                    if (data.linkMic == 0) {
                        holder.linkMicIcon.setVisibility(View.GONE);
                    } else if (data.linkMic == 1) {
                        holder.linkMicIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.linkMicIcon.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                setCommonItemS(holder, data, fromType);
                if (fromType == 103) {
                    ImageManager.instance().loadImage(data.thumb, holder.thumb,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.living_default_bg);
                } else {
                    ImageManager.instance().loadImage(data.thumb2, holder.thumb,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.living_default_bg);
                }
                // For replays the biz view changes only when tagType is 1; type 2 is the only case
                // here that shows recordIcon.
                if (tagType == 1) {
                    showBizName(holder.bizType, data.biz);
                }
                if (holder.imgTopic != null) {
                    holder.imgTopic.setVisibility(View.GONE);
                }
                if (holder.recordIcon != null) {
                    holder.recordIcon.setVisibility(View.VISIBLE);
                }
                if (holder.linkMicIcon != null) {
                    holder.linkMicIcon.setVisibility(View.GONE);
                }
                break;
            // Compact topic card: setCommonItemS is skipped, so this branch sets its own listener,
            // name text, empty count and background colours.
            case 3:
                ImageManager.instance().loadImage(data.thumb, holder.thumb, ImageConfig.defaultImageConfig(),
                        R.drawable.living_default_bg);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doOnClick(data, fromType);
                    }
                });
                if (holder.imgTopic != null) {
                    holder.imgTopic.setVisibility(View.VISIBLE);
                }
                holder.liveDesc.setText(data.name);
                holder.liveTag.setVisibility(View.GONE);
                // The count text is blanked instead of hidden, so the view stays visible and keeps
                // the background colour set below.
                holder.everSeen.setText("");
                holder.bizType.setVisibility(View.GONE);
                if (holder.recordIcon != null) {
                    holder.recordIcon.setVisibility(View.GONE);
                }
                if (holder.linkMicIcon != null) {
                    holder.linkMicIcon.setVisibility(View.GONE);
                }

                // A malformed colour string is logged, as in setCommonItemS.
                try {
                    if (data.showBg) {
                        holder.liveDesc.setBackgroundColor(Color.parseColor(data.bgColor));
                        holder.everSeen.setBackgroundColor(Color.parseColor(data.bgColor));
                    } else {
                        holder.liveDesc.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        holder.everSeen.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    }
                } catch (Exception e) {
                    MLog.info(this, "parse color error");
                }
                break;
            // Types 4 and 8 get the same uid removal for recommended items as type 1 and always
            // use thumb as the image; imgTopic is not touched here.
            case 4:
            case 8:
                if (data.recommend == 1) {
                    CoreFactory.getCore(ILiveCore.class).removeUid(TAG, data.moduleId, data.uid);
                }
                setCommonItemS(holder, data, fromType);
                ImageManager.instance().loadImage(data.thumb, holder.thumb,
                        ImageConfig.defaultImageConfig(),
                        R.drawable.living_default_bg);
                if (tagType == 1) {
                    showBizName(holder.bizType, data.biz);
                } else {
                    holder.bizType.setVisibility(View.GONE);
                }
                if (holder.recordIcon != null) {
                    holder.recordIcon.setVisibility(View.GONE);
                }
                if (holder.linkMicIcon != null) {
                    if (data.linkMic == 0) {
                        holder.linkMicIcon.setVisibility(View.GONE);
                    } else if (data.linkMic == 1) {
                        holder.linkMicIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.linkMicIcon.setVisibility(View.GONE);
                    }
                }
                break;
        }
        if (mNavInfo != null) {
        }
    }

    /**
     * Shared part of every compact card with an anchor: background colours, description, tag,
     * formatted count and click listener, then caching of items that carry a token.
     */
    public void setCommonItemS(SingleLiveVHolder holder, final HomeItemInfo item, final int fromType) {
        // Description and count get the same colour; a parse failure is only logged, and since
        // parseColor runs before either setter, both views keep their previous backgrounds.
        try {
            if (item.showBg) {
                holder.liveDesc.setBackgroundColor(Color.parseColor(item.bgColor));
                holder.everSeen.setBackgroundColor(Color.parseColor(item.bgColor));
            } else {
                holder.liveDesc.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                holder.everSeen.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
        } catch (Exception e) {
            MLog.info(this, "parse color error");
        }
        // The description is written only when both item.desc and the view are present.
        if (item.desc != null && holder.liveDesc != null) {
            holder.liveDesc.setText(item.desc);
        }
        if (item.tagStyle == 0) {
            holder.liveTag.setVisibility(View.GONE);
        } else {
            holder.liveTag.setVisibility(View.VISIBLE);
            holder.liveTag.setBackgroundResource(R.drawable.live_tag_bg_gray);
            holder.liveTag.setText(item.tag);
            holder.liveTag.setPadding(DimenConverter.dip2px(mContext, 5), 0, DimenConverter.dip2px(mContext, 7), 0);
        }
        holder.everSeen.setText(LivingClientConstant.formatCount(item.users));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doOnClick(item, fromType);
            }
        });
        //token不为空时缓存该推荐项
        if (!FP.empty(item.token)) {
            // Each bind of a tokened item hands it to the core under TAG, so the same item can be
            // handed over again whenever its row is bound again.
            CoreFactory.getCore(ILiveCore.class).putScannedHiidoRecomm(TAG, item);
        }
    }

    /**
     * 发送性能埋点
     */
    private void sendStatistic(HomeItemInfo item) {
        // Starts three load-cost samplings keyed by sid and ssid, only for types 1, 4 and 8, the
        // types for which the two-argument doOnClick calls joinChannel; a null item starts
        // nothing.
        if (item != null && (item.type == 1
                || item.type == 4
                || item.type == 8)) {
            StatisticService.instance().get(VideoLoadCostSampling.class).begin(item.sid, item.ssid);
            StatisticService.instance().get(AudioLoadCostSampling.class).begin(item.sid, item.ssid);
            StatisticService.instance().get(VideoClickJoinchannelCostSampling.class).begin(item.sid, item.ssid);
        }
    }

    /**
     * 点击填充滑动实体并跳转
     **/
    public void doOnClick(HomeItemInfo item, final int fromType) {
        // Flow: start the timers, copy the clicked channel's neighbours from the module's liveData
        // into a SlipParam, open the item by type, then report. For types 1, 4 and 8 outside the
        // label page, and always for type 3, both nav items must be set, because SlipParam reads
        // their serv and biz.
        sendStatistic(item);
        List<SlipChannelInfo> mLiveData = new ArrayList<>();
        String contentId = "";
        List<SlipChannelInfo> slipChannelInfos = new ArrayList<>();
        // Module data is looked up by TAG and moduleId; with no module data, liveData stays an
        // empty list and the SlipParam carries no neighbours.
        if (CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, item.moduleId) != null) {
            mLiveData = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, item.moduleId).liveData;
        }
        switch (item.type) {
            case 1:
                // Outside the label page, up to RANGE_OF＿LIVE_DATA neighbours on each side are
                // stored under key 14. With 6, for example, index 10 in a list of 30 yields
                // entries 4 to 16.
                if (!"LivingLabelPageFragment".equals(FROM)) {
                    int indexOfItem = getIndexOfItem(mLiveData, item);
                    // An item missing from liveData still gets a SlipParam stored, but with an
                    // empty list.
                    if (indexOfItem != -1) {
                        int[] range = rangeOfmLiveData(mLiveData.size(), indexOfItem);
                        slipChannelInfos.addAll(mLiveData.subList(range[0], range[1]));
                    }
                    SlipParam channel = new SlipParam(slipChannelInfos, mSubNavInfo.serv, item.moduleId, mNavInfo.biz, mSubNavInfo.biz, item.recommend, TAG);
                    ICoreManager.getCore(ISlipChannelCore.class).setSlipParam(14, channel);
                }
                HashMap<String, String> map = new HashMap<>();
                // Extra values for the room: recommend as text under the key "recommed", plus the
                // item's token, both passed unchanged to joinChannel.
                map.put("recommed", String.valueOf(item.recommend));
                map.put("token", item.token);
                contentId = item.pid;
                joinChannel(mContext, map, item);
                break;
            case 2:
                // Replay: opens the replay page directly, with no slip list and no channel join;
                // pid is reported as content.
                NavigationUtils.toMobileLiveReplayWithTitle(mContext, item.pid, item.uid, item.url, item.thumb, item.desc, 2);
                contentId = item.pid;
                break;
            case 3:
                // Topic: stores a topic SlipParam without a neighbour list in the live core, then
                // follows item.url; the numeric id is reported as text.
                CoreFactory.getCore(ILiveCore.class).setTopicSlipParam(new SlipParam(mSubNavInfo.serv, item.moduleId, mNavInfo.biz, mSubNavInfo.biz, item.recommend));
                NavRestHandler.getInstance().handleNavString((Activity) mContext, item.url);
                contentId = String.valueOf(item.id);
                break;
            case 4:
            case 8:
                // Types 4 and 8 follow the live path, but report an empty content id.
                if (!"LivingLabelPageFragment".equals(FROM)) {
                    int indexOfItem = getIndexOfItem(mLiveData, item);
                    if (indexOfItem != -1) {
                        int[] range = rangeOfmLiveData(mLiveData.size(), indexOfItem);
                        slipChannelInfos.addAll(mLiveData.subList(range[0], range[1]));
                    }
                    SlipParam channel = new SlipParam(slipChannelInfos, mSubNavInfo.serv, item.moduleId, mNavInfo.biz, mSubNavInfo.biz, item.recommend, TAG);
                    ICoreManager.getCore(ISlipChannelCore.class).setSlipParam(14, channel);
                }
                HashMap<String, String> extmap = new HashMap<>();
                extmap.put("recommed", String.valueOf(item.recommend));
                extmap.put("token", item.token);
                contentId = "";
                joinChannel(mContext, extmap, item);
                break;
        }
        // Label-page clicks report only pos, sid and uid; all other clicks send the full record.
        if ("LivingLabelPageFragment".equals(FROM)) {
            LivingStatistic.sendIHiidoStatistic(item.pos, item.sid, item.uid);
        } else {
            int thisFromType = fromType;
            // fromType 103 is reported as 1007; every other value is reported unchanged.
            if (thisFromType == 103) {
                thisFromType = 1007;
            }
            // The recommend field carries the token when there is one and otherwise recommend as
            // text, as getRecommendField decides.
            LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, thisFromType, item.moduleId, contentId, item.pos, item.sid, item.uid, getRecommendField(item.token, item.recommend), String.valueOf(item.type));
        }
    }

    //添加额外的类型,直接点击直接跳转
    public void doOnClick(HomeItemInfo item) {
        // Used by discovery cells: unlike the two-argument form it has no type switch and no FROM
        // check, so every item type gets a SlipParam and a channel join, and the report uses fixed
        // type 1110.
        sendStatistic(item);
        List<SlipChannelInfo> mLiveData = new ArrayList<>();
        List<SlipChannelInfo> slipChannelInfos = new ArrayList<>();
        String contentId = "";
        if (CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, item.moduleId) != null)
            mLiveData = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, item.moduleId).liveData;
        // getIndexOfItem returns -1 for an empty list, which leaves slipChannelInfos empty.
        int indexOfItem = getIndexOfItem(mLiveData, item);
        if (indexOfItem != -1) {
            int[] range = rangeOfmLiveData(mLiveData.size(), indexOfItem);
            slipChannelInfos.addAll(mLiveData.subList(range[0], range[1]));
        }
        SlipParam channel = new SlipParam(slipChannelInfos, mSubNavInfo.serv, item.moduleId, mNavInfo.biz, mSubNavInfo.biz, item.recommend, TAG);
        ICoreManager.getCore(ISlipChannelCore.class).setSlipParam(14, channel);
        HashMap<String, String> map = new HashMap<>();
        map.put("recommed", String.valueOf(item.recommend));
        map.put("token", item.token);
        joinChannel(mContext, map, item);
        // Only type 1 reports pid as content, other types send an empty string, and the recommend
        // field is always the number, never the token.
        if (item.type == 1) {
            contentId = item.pid;
        }
        LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1110, item.moduleId, contentId, item.pos, item.sid, item.uid, String.valueOf(item.recommend), String.valueOf(item.type));
    }

    private String getRecommendField(String token, int recommend) {
        // Example: token "" with recommend 1 gives "1"; token "t9" gives "t9" whatever recommend
        // is.
        return FP.empty(token) ? String.valueOf(recommend) : token;
    }

    public void showBizName(TextView txtView, String txt) {
        // Shows the biz label on the live-tag background; a null biz gets a fixed fallback text,
        // otherwise getNavBizName maps the biz code. A null view is ignored, and vertical padding
        // is in raw pixels while horizontal padding is 8 dp.
        if (txtView != null) {
            txtView.setVisibility(View.VISIBLE);
            if (txt == null) {
                txtView.setText("其他");
            } else {
                txtView.setText(LivingClientConstant.getNavBizName(txt));
            }
            txtView.setBackgroundResource(R.drawable.living_tag_live_bg);
            txtView.setPadding(DimenConverter.dip2px(mContext, 8), 4, DimenConverter.dip2px(mContext, 8), 5);
        }
    }

    /********************************************
     * ColumnTopHolder 封面栏目头部直播
     ********************************************/
    public SingleLiveVHolder initColumnTopHolder(View convertView) {
        // Holder for the large card at the top of a column: the full anchor view set but no
        // imgTopic or icons, so setMobileLiveItemLive's null checks skip those.
        SingleLiveVHolder holder = new SingleLiveVHolder();
        holder.container = convertView.findViewById(R.id.rl_living_top_live_container);
        holder.thumb = (PressedRecycleImageView) convertView.findViewById(R.id.img_top_live_thumb);
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_top_live_avatar);
        holder.everSeen = (TextView) convertView.findViewById(R.id.txt_top_live_ever_seen);
        holder.liveTag = (TextView) convertView.findViewById(R.id.txt_top_live_tag);
        holder.bizType = (TextView) convertView.findViewById(R.id.txt_top_live_type);
        holder.liveDesc = (TextView) convertView.findViewById(R.id.txt_top_live_desc);
        holder.stageName = (TextView) convertView.findViewById(R.id.txt_top_live_stage_name);
        holder.verify = (RecycleImageView) convertView.findViewById(R.id.img_top_live_verify);
        return holder;
    }

    /**
     * Binds with tagType 2 and fromType 103: live items hide the biz label, replays show the
     * replay label, the image is always item.thumb, and clicks report as 1007. A null item leaves
     * the card unchanged.
     */
    public void bindColumnTopHolder(SingleLiveVHolder holder, HomeItemInfo info) {
        if (info != null) {
            setMobileLiveItemLive(holder, info, 2, 103);
        }
    }

    /**
     * ***********************************************
     * initColumnTopHolderS 封面栏目头部直播
     * **********************************************
     */

    public SingleLiveVHolder initColumnTopHolderS(View convertView) {
        // Compact top card: looks up only the views that setMobileLiveItemLiveS and setCommonItemS
        // use.
        SingleLiveVHolder holder = new SingleLiveVHolder();
        holder.container = convertView.findViewById(R.id.rl_living_top_live_container);
        holder.thumb = (PressedRecycleImageView) convertView.findViewById(R.id.img_top_live_thumb);
        holder.everSeen = (TextView) convertView.findViewById(R.id.txt_top_live_ever_seen);
        holder.liveTag = (TextView) convertView.findViewById(R.id.txt_top_live_tag);
        holder.bizType = (TextView) convertView.findViewById(R.id.txt_top_live_type);
        holder.liveDesc = (TextView) convertView.findViewById(R.id.txt_top_live_desc);
        return holder;
    }

    /**
     * Same fixed tagType 2 and fromType 103 as bindColumnTopHolder, but through the compact
     * binder.
     */
    public void bindColumnTopHolderS(SingleLiveVHolder holder, HomeItemInfo info) {
        if (info != null) {
            setMobileLiveItemLiveS(holder, info, 2, 103);
        }
    }


    /********************************************
     * UserRankViewHolder 人气主播
     ********************************************/
    public static class UserRankViewHolder {
        RelativeLayout rlContainer;
        RecycleImageView orderImg;
        RecycleImageView verify;
        TextView orderTxt, name, desc, base;
        CircleImageView avatar;
        /**
         * followBtn and followTxt are public, and bindUserRankViewHolder does not touch them.
         */
        public RelativeLayout followBtn;
        public TextView followTxt;
        View line1, line2;
    }

    /**
     * Finds the rank, avatar, verify, follow and text views of one rank row.
     */
    public UserRankViewHolder initUserRankViewHolder(View view) {
        UserRankViewHolder viewHolder = new UserRankViewHolder();
        viewHolder.rlContainer = (RelativeLayout) view.findViewById(R.id.rl_user_rank_container);
        viewHolder.orderImg = (RecycleImageView) view.findViewById(R.id.user_rank_icon);
        viewHolder.orderTxt = (TextView) view.findViewById(R.id.user_rank_txt);
        viewHolder.avatar = (CircleImageView) view.findViewById(R.id.img_user_rank_avatar);
        viewHolder.verify = (RecycleImageView) view.findViewById(R.id.img_user_rank_verify);
        viewHolder.followBtn = (RelativeLayout) view.findViewById(R.id.rl_user_rank_follow_btn);
        viewHolder.followTxt = (TextView) view.findViewById(R.id.txt_user_rank_follow_btn);
        viewHolder.name = (TextView) view.findViewById(R.id.txt_user_rank_name);
        viewHolder.desc = (TextView) view.findViewById(R.id.txt_user_rank_desc);
        viewHolder.base = (TextView) view.findViewById(R.id.txt_user_rank_base);
        viewHolder.line1 = view.findViewById(R.id.user_rank_bottom_line);
        viewHolder.line2 = view.findViewById(R.id.user_rank_end_line);
        return viewHolder;
    }

    /**
     * Ranks 1 to 3 show medal images and any other pos shows the number as text; pos 7, for
     * example, hides the image and shows "7".
     */
    public void bindUserRankViewHolder(final HomeItemInfo mInfo, UserRankViewHolder mHolder, final int modId) {
        if (mInfo.pos == 1) {
            mHolder.orderImg.setVisibility(View.VISIBLE);
            mHolder.orderImg.setImageResource(R.drawable.living_rank_first);
            mHolder.orderTxt.setVisibility(View.GONE);
        } else if (mInfo.pos == 2) {
            mHolder.orderImg.setVisibility(View.VISIBLE);
            mHolder.orderImg.setImageResource(R.drawable.living_rank_second);
            mHolder.orderTxt.setVisibility(View.GONE);
        } else if (mInfo.pos == 3) {
            mHolder.orderImg.setVisibility(View.VISIBLE);
            mHolder.orderImg.setImageResource(R.drawable.living_rank_third);
            mHolder.orderTxt.setVisibility(View.GONE);
        } else {
            mHolder.orderTxt.setVisibility(View.VISIBLE);
            mHolder.orderTxt.setText(String.valueOf(mInfo.pos));
            mHolder.orderImg.setVisibility(View.GONE);
        }
        ImageManager.instance().loadImage(mInfo.avatar, mHolder.avatar,
                ImageConfig.defaultImageConfig(),
                R.drawable.default_portrait);
        // The listener keeps its own reference to the item: isAnchor 1 opens the anchor page and
        // any other value the plain user page, and every click reports type 1009 with modId.
        mHolder.rlContainer.setOnClickListener(new View.OnClickListener() {

            HomeItemInfo info = mInfo;

            @Override
            public void onClick(View view) {
                if (info.isAnchor == 1) {
                    NavigationUtils.toPersonPage(mContext, info.uid);
                } else {
                    NavigationUtils.toUserInfo(mContext, info.uid);
                }
                LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1009, modId, "0004");
            }
        });
        mHolder.name.setText(mInfo.name);
        mHolder.desc.setText(mInfo.desc);
        mHolder.base.setText(mInfo.content);
        // isEnd hides both separator lines under the last row.
        if (mInfo.isEnd) {
            mHolder.line1.setVisibility(View.GONE);
            mHolder.line2.setVisibility(View.GONE);
        }
    }


    /********************************************
     * ContentRankViewHolder 内容排行
     ********************************************/
    public static class ContentRankViewHolder {
        RelativeLayout rlContainer;
        RecycleImageView orderImg;
        TextView orderTxt, name, desc, base;
        RoundConerPressedImageView thumb;
        View line1, line2;
    }

    /**
     * Finds the rank, thumb and text views of a content-rank row.
     */
    public ContentRankViewHolder initContentRankViewHolder(View view) {
        ContentRankViewHolder viewHolder = new ContentRankViewHolder();
        viewHolder.rlContainer = (RelativeLayout) view.findViewById(R.id.rl_content_rank_container);
        viewHolder.orderImg = (RecycleImageView) view.findViewById(R.id.content_rank_icon);
        viewHolder.orderTxt = (TextView) view.findViewById(R.id.content_rank_txt);
        viewHolder.thumb = (RoundConerPressedImageView) view.findViewById(R.id.img_content_rank_thumb);
        viewHolder.name = (TextView) view.findViewById(R.id.txt_content_rank_title);
        viewHolder.desc = (TextView) view.findViewById(R.id.txt_content_rank_desc);
        viewHolder.base = (TextView) view.findViewById(R.id.txt_content_rank_base);
        viewHolder.line1 = view.findViewById(R.id.content_rank_bottom_line);
        viewHolder.line2 = view.findViewById(R.id.content_rank_end_line);
        return viewHolder;
    }

    /**
     * Shows rank the same way as bindUserRankViewHolder but loads the content thumb; a click
     * navigates and reports type 1010 only when url is non-empty.
     */
    public void bindContentRankViewHolder(final HomeItemInfo mInfo, ContentRankViewHolder mHolder, final int modId) {
        if (mInfo.pos == 1) {
            mHolder.orderImg.setVisibility(View.VISIBLE);
            mHolder.orderImg.setImageResource(R.drawable.living_rank_first);
            mHolder.orderTxt.setVisibility(View.GONE);
        } else if (mInfo.pos == 2) {
            mHolder.orderImg.setVisibility(View.VISIBLE);
            mHolder.orderImg.setImageResource(R.drawable.living_rank_second);
            mHolder.orderTxt.setVisibility(View.GONE);
        } else if (mInfo.pos == 3) {
            mHolder.orderImg.setVisibility(View.VISIBLE);
            mHolder.orderImg.setImageResource(R.drawable.living_rank_third);
            mHolder.orderTxt.setVisibility(View.GONE);
        } else {
            mHolder.orderTxt.setVisibility(View.VISIBLE);
            mHolder.orderTxt.setText(String.valueOf(mInfo.pos));
            mHolder.orderImg.setVisibility(View.GONE);
        }
        ImageManager.instance().loadImage(mInfo.thumb, mHolder.thumb,
                ImageConfig.defaultImageConfig(),
                R.drawable.living_default_bg);
        mHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FP.empty(mInfo.url)) {
                    NavRestHandler.getInstance().handleNavString((Activity) mContext, mInfo.url);
                    LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1010, modId, String.valueOf(mInfo.id), mInfo.pos, mInfo.sid, mInfo.uid, "", "");
                }
            }
        });
        mHolder.name.setText(mInfo.name);
        mHolder.desc.setText(mInfo.desc);
        mHolder.base.setText(mInfo.content);
        if (mInfo.isEnd) {
            mHolder.line1.setVisibility(View.GONE);
            mHolder.line2.setVisibility(View.GONE);
        }
    }


    /********************************************
     * BrandViewHolder 品牌馆：
     ********************************************/
    public static class BrandViewHolder {
        PressedRecycleImageView brandImage;
    }

    public BrandViewHolder initBrandViewHolder(View view) {
        BrandViewHolder viewHolder = new BrandViewHolder();
        viewHolder.brandImage = (PressedRecycleImageView) view.findViewById(R.id.img_brand_title);
        return viewHolder;
    }

    /**
     * Brand banner: an empty url disables the image, "livemore" opens the more page after
     * saveModuleInfo, and any other url goes to NavRestHandler; both clickable cases report the
     * title's type and id.
     */
    public void bindBrandViewHolder(final CommonTitleInfo mInfo, BrandViewHolder mHolder) {
        ImageManager.instance().loadImage(mInfo.bgimg, mHolder.brandImage, ImageConfig.defaultImageConfig(), R.drawable.mobile_live_topic_default_bg);
        if (FP.empty(mInfo.url)) {
            mHolder.brandImage.setEnabled(false);
        } else {
            mHolder.brandImage.setEnabled(true);
            if (mInfo.url.equals("livemore")) {
                mHolder.brandImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveModuleInfo(mInfo);
                        NavigationUtils.toLivingMorePage((Activity) mContext, mInfo.name, mNavInfo, mSubNavInfo, mInfo.id);
                        LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, mInfo.type, mInfo.id, "0002");
                    }
                });
            } else {
                mHolder.brandImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavRestHandler.getInstance().handleNavString((Activity) mContext, mInfo.url);
                        LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, mInfo.type, mInfo.id, "0002");
                    }
                });
            }
        }
    }

    /**
     * Label 目录（标签推荐）
     */
    public LabelViewHolder initLabelViewHodler(View view, Context mContext, String tag_id) {
        // Every label row shares one adapter, created on the first call with that call's context
        // and tag_id; later calls reuse it and ignore their own tag_id. Each call still sets a new
        // four-column vertical grid manager on the row's RecyclerView.
        LabelViewHolder viewHolder = new LabelViewHolder();
        viewHolder.labelRecycleView = (RecyclerView) view.findViewById(R.id.item_living_label_recycleview);
        //Labeladapter复用一个对象
        if (labelRecycleViewAdapter == null) {
            labelRecycleViewAdapter = new LabelRecycleViewAdapter(mContext, tag_id);
        }
        viewHolder.labelRecycleView.setAdapter(labelRecycleViewAdapter);
        viewHolder.labelRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        return viewHolder;
    }


    /**
     * Label 目录
     */
    public void bindLabelViewHolder(LabelViewHolder mHolder, ArrayList<HomeItemInfo> itemInfos) {
        // Replaces the shared adapter's data; initLabelViewHodler must run first, because this
        // call dereferences the adapter directly.
        labelRecycleViewAdapter.setData(itemInfos);
    }


    /**
     * Reuses the title layout ids and treats the more-arrow image as the label title icon.
     */
    public LabelTitleViewHolder initLabelTitleViewHodler(View view) {
        LabelTitleViewHolder viewHolder = new LabelTitleViewHolder();
        viewHolder.titleImageView = (RecycleImageView) view.findViewById(R.id.img_living_more);
        viewHolder.title = (TextView) view.findViewById(R.id.txt_living_title);
        viewHolder.rlMore = (RelativeLayout) view.findViewById(R.id.rl_living_title_container);
        return viewHolder;
    }

    /**
     * Shows the label title; tagswitch 1 or a null label shows the icon and makes the row reload
     * labels on click, while any other tagswitch hides the icon and sets no listener.
     */
    public void bindLabelTitleViewHolder(LabelTitleViewHolder mHolder, final CommonTitleInfo labelInfo) {
        if (mHolder != null) {
            if (labelInfo != null) {
                mHolder.title.setText(labelInfo.name);
            }
            TextPaint tp = mHolder.title.getPaint();
            tp.setFakeBoldText(true);
            // The background is always white with no pressed state, unlike the clickable header in
            // bindTitleViewHolder.
            mHolder.rlMore.setBackgroundResource(R.color.yylive_white);
            mHolder.titleImageView.setImageResource(R.drawable.bg_anchor_impression_exchange_press);
            if (labelInfo != null && labelInfo.tagswitch != 1) {
                mHolder.titleImageView.setVisibility(View.GONE);
            } else {
                mHolder.titleImageView.setVisibility(View.VISIBLE);
                mHolder.rlMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label list key is TAG joined with the label id, e.g. "home" and 5
                        // give "home5"; a null result leaves the adapter's data unchanged, and the
                        // click statistic is sent either way.
                        ArrayList<HomeItemInfo> labelInfoList = labelInfo == null ? null : CoreManager.getCore(ILiveCore.class).getLabelList(TAG + labelInfo.id, true);
                        if (labelInfoList != null) {
                            labelRecycleViewAdapter.setData(labelInfoList);
                        }
                        //上报点击埋点
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50014", "0002");
                    }
                });
            }
        }
    }


    /**
     * @param navInfo    主导航
     * @param subNavInfo 二级导航
     */
    public void setNav(LiveNavInfo navInfo, SubLiveNavItem subNavInfo, String from) {
        // Stores the nav pair and the source, then passes them to the core's label nav info while
        // no label adapter exists yet.
        this.mNavInfo = navInfo;
        this.mSubNavInfo = subNavInfo;
        this.FROM = from;
        initLabelInfo();
    }

    /**
     * Acts only before the first label row is created: it writes the current nav pair into the
     * core's LabelNavInfo, creating one when the core has none; once the adapter exists it does
     * nothing.
     */
    public void initLabelInfo() {
        LabelNavInfo coreLabelNavInfo = CoreManager.getCore(ILiveCore.class).getLabelNavInfo();
        if (labelRecycleViewAdapter == null) {
            //第一次进入LabelNavInfo 为空
            if (coreLabelNavInfo == null) {
                LabelNavInfo labelNavInfo = new LabelNavInfo();
                labelNavInfo.liveNavInfo = mNavInfo;
                labelNavInfo.subLiveNavItem = mSubNavInfo;
                CoreManager.getCore(ILiveCore.class).setLabelNavInfo(labelNavInfo);
            } else {
                coreLabelNavInfo.liveNavInfo = mNavInfo;
                coreLabelNavInfo.subLiveNavItem = mSubNavInfo;
                CoreManager.getCore(ILiveCore.class).setLabelNavInfo(coreLabelNavInfo);
            }
        }
    }

    public void setTag(String tag) {
        // TAG is the key under which the live core keeps module data, removed uids, cached
        // recommendations and label lists, so it must be set before binding or clicks.
        this.TAG = tag;
    }

    /**
     * ********模块内滑动数据***************************
     */
    private int getIndexOfItem(List<SlipChannelInfo> liveData, final HomeItemInfo homeItemInfo) {
        // Finds the clicked channel by building a SlipChannelInfo from uid, sid, ssid and tpl and
        // calling indexOf, so a match depends on SlipChannelInfo's equals; an empty list gives -1.
        if (FP.empty(liveData))
            return -1;
        return liveData.indexOf(new SlipChannelInfo(homeItemInfo.uid, homeItemInfo.sid, homeItemInfo.ssid, homeItemInfo.tpl));
    }

    private int[] rangeOfmLiveData(int size, int index) {
        // Gives a half-open window [from, to) of RANGE_OF＿LIVE_DATA items on each side of index,
        // clamped to the list. With 6 and size 20, index 3 gives [0, 10) and index 17 gives [11,
        // 20).
        int from = index - RANGE_OF＿LIVE_DATA;
        int to = index + RANGE_OF＿LIVE_DATA + 1;
        if (from < 0) from = 0;
        if (to > size) to = size;
        return new int[]{from, to};
    }

    /**
     * 进入房间
     */
    private void joinChannel(Context mContext, HashMap<String, String> map, HomeItemInfo item) {
        // There are three routes: a direct external join when GameLiveHelper's go-to flag is set,
        // a one-time choice dialog when its shown-dialog flag is still false, and the normal
        // template join otherwise. The first two also need showWindowRequestResult, tpl "67108867"
        // and appExist for this context.
        if (GameLiveHelper.showWindowRequestResult() && GameLiveHelper.isShowGoToHuYa
                && String.valueOf(item.tpl).equals("67108867") && GameLiveHelper.appExist(mContext)) {
            GameLiveHelper.GameLiveInfo info = new GameLiveHelper.GameLiveInfo(item.sid, item.ssid);
            // Credentials are added only for a logged-in user who has a last account; otherwise
            // the helper gets sid and ssid alone.
            if (CoreManager.getAuthCore().isLogined()) {
                AccountInfo accountInfo = CoreManager.getAuthCore().getLastLoginAccount();
                if (accountInfo != null) {
                    info.username = accountInfo.name;
                    info.password = accountInfo.encryptedPassword;
                }
            }
            GameLiveJoinChannelHelper.joinChannel((Activity) mContext, info);
        } else if (GameLiveHelper.showWindowRequestResult() && !GameLiveHelper.isShowWindowGoToHuYa
                && String.valueOf(item.tpl).equals("67108867") && GameLiveHelper.appExist(mContext)) {
            //显示提示框
            Property property = new Property();

            // The shown flag is set before the dialog opens, so later clicks cannot reach this
            // branch while it stays true.
            GameLiveHelper.isShowWindowGoToHuYa = true;
            // The sid goes into property key1, which both the dialog-shown event and the ok event
            // send.
            property.putString("key1", String.valueOf(item.sid));
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51011", "0001", property);

            DialogManager mDialog = new DialogManager(mContext);

            SpannableString tip_text = new SpannableString("用虎牙，功能更全，内容更丰富");
            // The ok button sets the go-to flag, so later clicks take the direct route; cancel
            // clears it, so later clicks take the normal route.
            mDialog.showTitleMessageOkCancelDialog("温馨提示"//title
                    , tip_text
                    , "虎牙观看", 0//ok
                    , "手机YY观看", 0//cancel
                    , false
                    , new DialogManager.OkCancelDialogListener() {

                        @Override
                        public void onCancel() {
                            GameLiveHelper.isShowGoToHuYa = false;
                            // Cancel uses the same universalToChannel call as the normal route,
                            // with the item's extra map.
                            TemplateSelector.getInstance().universalToChannel(mContext, item.sid, item.ssid, item.uid, "living_home_page", String.valueOf(item.tpl), item.thumb, 0, map);
                        }

                        @Override
                        public void onOk() {
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51011", "0002", property);
                            GameLiveHelper.isShowGoToHuYa = true;
                            GameLiveHelper.GameLiveInfo info = new GameLiveHelper.GameLiveInfo(item.sid, item.ssid);
                            if (CoreManager.getAuthCore().isLogined()) {
                                AccountInfo accountInfo = CoreManager.getAuthCore().getLastLoginAccount();
                                if (accountInfo != null) {
                                    info.username = accountInfo.name;
                                    info.password = accountInfo.encryptedPassword;
                                }
                            }
                            GameLiveJoinChannelHelper.joinChannel((Activity) mContext, info);
                        }
                    });

        } else {
            // Normal route: the template selector opens the room with source "living_home_page",
            // tpl as text, the thumb and the extra map.
            TemplateSelector.getInstance().universalToChannel(mContext, item.sid, item.ssid, item.uid, "living_home_page", String.valueOf(item.tpl), item.thumb, 0, map);
        }

    }

    /**
     * Gives each thumb full width and the given height, and finds only thumb, linkMicIcon and
     * liveDesc for each column.
     */
    public TripleLiveVHolder initTripleLiveVHolder(View view, int height) {
        TripleLiveVHolder viewHolder = new TripleLiveVHolder();
        viewHolder.left.thumb = (PressedRecycleImageView) view.findViewById(R.id.triple_thumb_left);
        viewHolder.left.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        viewHolder.left.linkMicIcon = (RecycleImageView) view.findViewById(R.id.live_linkMic_img_left);
        viewHolder.left.liveDesc = (TextView) view.findViewById(R.id.triple_desc_left);
        viewHolder.medium.thumb = (PressedRecycleImageView) view.findViewById(R.id.triple_thumb_medium);
        viewHolder.medium.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        viewHolder.medium.linkMicIcon = (RecycleImageView) view.findViewById(R.id.live_linkMic_img_medium);
        viewHolder.medium.liveDesc = (TextView) view.findViewById(R.id.triple_desc_medium);
        viewHolder.right.thumb = (PressedRecycleImageView) view.findViewById(R.id.triple_thumb_right);
        viewHolder.right.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        viewHolder.right.linkMicIcon = (RecycleImageView) view.findViewById(R.id.live_linkMic_img_right);
        viewHolder.right.liveDesc = (TextView) view.findViewById(R.id.triple_desc_right);
        return viewHolder;
    }

    /**
     * Binds all three columns from data.left, data.medium and data.right; each of them must be
     * non-null, because setDiscoveryLiveItemLive reads its fields without a check.
     */
    public void bindTripleLiveVHolder(TripleLiveVHolder holder, TripleItemInfo data) {
        if (holder == null || data == null)
            return;
        setDiscoveryLiveItemLive(holder.left, data.left);
        setDiscoveryLiveItemLive(holder.medium, data.medium);
        setDiscoveryLiveItemLive(holder.right, data.right);
    }

    /**
     * 发现模块
     */
    public void setDiscoveryLiveItemLive(SingleLiveVHolder holder, final HomeItemInfo item) {
        // Always loads thumb2, and a click on the description or on the thumb goes to the
        // one-argument doOnClick.
        ImageManager.instance().loadImage(item.thumb2, holder.thumb,
                ImageConfig.defaultImageConfig(),
                R.drawable.living_default_bg);
        // The description listener is set only when desc is non-null, so a cell without text can
        // be clicked only through its thumb.
        if (item.desc != null && holder.liveDesc != null) {
            holder.liveDesc.setText(item.desc);
            holder.liveDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doOnClick(item);
                }
            });
        }
        if (holder.thumb != null) {
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doOnClick(item);
                }
            });
        }
        // linkMic 1 shows the icon; 0 and any other value hide it.
        if (holder.linkMicIcon != null) {
            if (item.linkMic == 0) {
                holder.linkMicIcon.setVisibility(View.GONE);
            } else if (item.linkMic == 1) {
                holder.linkMicIcon.setVisibility(View.VISIBLE);
            } else {
                holder.linkMicIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a one-entry HomeFragmentData keyed by the title id, carrying duplicate, recommend and
     * type, and stores it in the live core; both "livemore" handlers call this just before opening
     * the more page.
     */
    private void saveModuleInfo(CommonTitleInfo mInfo) {
        HomeFragmentData moreFragmentData = new HomeFragmentData();
        LiveModuleData liveModuleData = new LiveModuleData();
        liveModuleData.duplicate = mInfo.duplicate;
        liveModuleData.recommend = mInfo.recommend;
        liveModuleData.moduleType = mInfo.type;
        moreFragmentData.map.put(mInfo.id, liveModuleData);
        CoreFactory.getCore(ILiveCore.class).setMoreFragmentData(moreFragmentData);
    }

}
