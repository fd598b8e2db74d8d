/*
 * Binds a list of BoxMoment feed entries to a ListView. Each entry gets one of several row layouts
 * chosen by its viewType, and a holder cached on each recycled row fills a common header, body and
 * action bar. Every typed row builder inflates or reuses its view, calls initDataToBaseHolder for
 * the common parts, then fills its own content area. The adapter is also the click, long-click,
 * scroll and menu listener, so every tappable child carries a tag (a moment, a small tag object, a
 * share id or a picture list) that onClick reads back by view id. It uses that tag to navigate,
 * share, favour, play audio or delete. Audio state is shared through AudioManager and
 * mCurrAudioLocalUrl, and deleting a share edits the caller's list in place before
 * notifyDataSetChanged.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.RedEnvlpInfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxMenuDialog;
import com.duowan.boxbase.widget.BoxMenuDialog.OnMenuSelectListener;
import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.evterex.util.UIUtils;
import com.duowan.fanhe.videolist.VideoListActivity_;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.gen.Comm.ServerCustomResource;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.BoxMoment.BoxMomentViewType;
import com.duowan.lolbox.db.entity.BoxShareUserInfo;
import com.duowan.lolbox.downloader.FileDownloader;
import com.duowan.lolbox.downloader.FileDownloadingListener;
import com.duowan.lolbox.downloader.MomentFileDownloadManager;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.BoxMomentActivity.HongbaoType;
import com.duowan.lolbox.moment.BoxMomentActivity.UiType;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.moment.view.BoxMomentColorSoundView;
import com.duowan.lolbox.moment.view.BoxMomentColorThemeView;
import com.duowan.lolbox.moment.view.BoxMomentColorfulBarNameView;
import com.duowan.lolbox.moment.view.BoxMomentDetailBarNameView;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProRemoveMoment;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.PictureUploader.EImgUrlSize;
import com.duowan.lolbox.utils.StringUtils;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.audioengine.AudioManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The adapter is its own listener for child clicks, long clicks, list scrolling and the copy menu.
 * onClick tells sources apart only by view id, so any new clickable child needs a distinct id and
 * a matching case there, plus a tag set during binding.
 */
public class BoxMomentOuiAdapter extends BaseAdapter implements OnClickListener, OnScrollListener, OnLongClickListener, OnMenuSelectListener{

    private Activity mActivity;
    /**
     * The caller's list, held by reference because assignment does not copy it. Positions index
     * straight into it. deleteMoment removes share entries from it, and the multi-image builder
     * removes empty URLs from a moment's pics, so the owner of the list sees both edits.
     */
    private List<BoxMoment> mBoxMoments;
    private LayoutInflater mInflater;
    /**
     * One dialog reused for every delete confirmation; each deleteMoment call replaces its title,
     * button texts and listener before showing it.
     */
    private BoxAlertDialog publicBoxAlertDialog;
    private AbsListView mLv;
    private BoxMenuDialog boxMenu;
    private PreferenceService prefSrv;
    /**
     * Photo display pattern, read once in the constructor. When it equals 2, image rows show only
     * the image-mode placeholder icon instead of pictures; a later change of the preference is not
     * seen by this adapter instance.
     */
    private int mMomPicPtn;
    /**
     * Items of the long-press menu. Only the copy entry is ever added, so onSelect acts without
     * checking which item was chosen.
     */
    private List<MenuItem> mMenuItems;
    /**
     * Pixel bounds for a single picture: the longer side is set to the max, and the shorter side
     * is never below the min (see getImageLayoutParams).
     */
    private int mMaxSingleImgSide, mMinSingleImgSide;
    
    /**
     * Local path of the audio most recently tapped. A finished download starts playback only when
     * its path still equals this value, so a newer tap wins over an older pending download.
     */
    private String mCurrAudioLocalUrl;
    /**
     * Forwarded into video navigation parameters; the default is always replaced by the
     * constructor argument.
     */
    private int mRecomVidFrom = 2;
    /**
     * Selects which navigation parameter a video tap builds in toBoxMomActy; only
     * GET_COMM_VIDEO_LIST takes the list-style branch, every other value opens the single moment.
     */
    private UiType mUiType = UiType.GET_RECOM_VIDEO_LIST;
	/**
	 * Drives header behaviour in initDataToBaseHolder (avatar clickability, pinned label, forum
	 * tags and author badge) and is forwarded in every navigation parameter.
	 */
	private BoxMomentPageType mPageType;
    /**
     * Static, so once the user confirms watching a live stream on the non-Wi-Fi prompt, later live
     * taps skip the prompt for the rest of the process and for every adapter instance.
     */
    public static boolean liveNetTypeTips = false;
    /**
     * User id forwarded with beginId when a video tap builds a GET_COMM_VIDEO_LIST parameter; both
     * stay 0 unless their setters are called first.
     */
    private long yyuid;

    private long beginId;
    /**
     * Id of the pinned moment, written directly by the caller. On personal lists the row whose
     * momId equals it shows the pinned label; 0 or below disables the label. It is also forwarded
     * into navigation parameters.
     */
    public long topMomentId;
    
    /**
     * Attaches this adapter as the scroll listener of lv, replacing any listener set before, so
     * onScrollStateChanged can stop audio. The menu dialog, alert dialog and later Glide loads are
     * all bound to the given activity.
     */
    public BoxMomentOuiAdapter(Activity context, List<BoxMoment> momentInfs, ListView lv, BoxMomentPageType pageType, int recomVidFrom) {
        this.mActivity = context;
        this.mBoxMoments = momentInfs;
        this.mLv = lv;
        this.mLv.setOnScrollListener(this);
        this.mPageType = pageType;
        this.mRecomVidFrom = recomVidFrom;
        mInflater = LayoutInflater.from(context);
        Resources res = mActivity.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // applyDimension converts dp to pixels for the current density; at a density of 2.0, 200dp
        // gives 400px and 40dp gives 80px, and the float result is truncated by the int cast.
        mMaxSingleImgSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, metrics);
        mMinSingleImgSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        publicBoxAlertDialog = new BoxAlertDialog(mActivity);
        prefSrv = PreferenceService.getInstance();
        mMomPicPtn = prefSrv.getPhotoPattern();
        boxMenu = new BoxMenuDialog(context);
        mMenuItems = new ArrayList<MenuItem>();
        // Menu id and order are both 0; the label is the copy action that onSelect carries out.
        MenuItem menuItem = new MenuItem(0, 0, "复制");
        mMenuItems.add(menuItem);
        boxMenu.setOnMenuSelectListener(this);
    }

    /**
     * Changes only how later video taps are routed; rows already on screen need no refresh.
     */
    public void setUiType(UiType uiType) {
        this.mUiType = uiType;
    }

    public void setYyuid(long yyuid) {
        this.yyuid = yyuid;
    }

    /**
     * Start id passed into the list-style video navigation parameter together with yyuid.
     */
    public void setBeginId(long beginId) {
        this.beginId = beginId;
    }

    /**
     * One view type per BoxMomentViewType constant, so ListView keeps a separate recycle pool per
     * layout and each row builder can cast a reused row's tag to its own holder class.
     */
    @Override
    public int getViewTypeCount() {
        return BoxMomentViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
		// The ordinal lies in 0..getViewTypeCount()-1, as ListView requires; a moment whose
		// viewType is null throws here.
		BoxMoment moment = mBoxMoments.get(position);
        return moment.viewType.ordinal();
    }

    @Override
    public int getCount() {
        return mBoxMoments.size();
    }

    @Override
    public Object getItem(int position) {
        return mBoxMoments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes; BaseAdapter's
        // default hasStableIds of false matches this.
        return position;
    }
    
    /**
     * Dispatches on the moment's viewType. ListView hands each builder a convertView from the pool
     * of that same type, which is what makes the holder casts inside the builders succeed. Types
     * without their own case, such as UNKNOW, fall to the generic row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
		BoxMoment inf = mBoxMoments.get(position);
        switch (inf.viewType) {
        case TEXT:
            view = getTextContentView(inf, convertView, position);
            break;
        case SINGLE_IMAGE:
            view = getSingleImageContentView(inf, convertView, position);
            break;
        case MULTI_IMAGE:
            view = getMultiImageContentView(inf, convertView, position);
            break;
        case AUDIO:
            view = getAudioContentView(inf, convertView, position);
            break;
        case VIDEO:
            view = getVideoContentView(inf, convertView, position);
            break;
        case URL:
            view = getUrlContentView(inf, convertView, position);
            break;
        case LIVE:
            view = getLiveContentView(inf, convertView, position);
            break;
        case ORIGINAL_DELETED:
            view = getOriginalMomentDeletedView(inf, convertView, position);
            break;
        case RED_ENVELOPE:
            view = getRedEnvelopeContentView(inf, convertView, position);
            break;
        case AD:
            view = getAdView(inf,convertView,position);
            break;
        default:
            view = getUnknowContentView(inf, convertView, position);
            break;
        }
        
        return view;
    }

    /**
     * View references shared by every row layout except the original-deleted one; subclasses add
     * each type's content area. One holder is created per inflated row and stored as that row's
     * tag.
     */
    public class BoxMomentBaseHolder {
        public RelativeLayout shareHeaderRl, mainRl;
        public TextView sharerTv, shareTimeTv;
        public ImageView deleteShareIv;
        public BoxMomentColorThemeView colorThemeV;
        public BoxMomentColorfulBarNameView colorfulBarNameV;
        public AvatarView creatorIconIv;
        public TextView creatorNameTv;
        public LevelStartView creatorLevelV;
        public ImageView barMomAuthorIv;
        public ImageView vipIv, bozhuIv;
        public ImageView gradeDecorateIv;
        public TextView infoElseTv;

        //置顶动态标签
        public TextView topMomentTv;

        public BoxMomentDetailBarNameView barNameView;
        public TextView contentTv, moreContentTv;
        /**
         * Renders momContent into contentTv with small smiley icons and the moment rich-text
         * filters; built once per row and reused on every bind.
         */
        public RichTextWrapper wrapper;
        public RelativeLayout shareRl;// 分享按钮
        public TextView shareTv;
        public RelativeLayout praiseEtcRl;// 赞/取消赞按钮
        public TextView praiseTv, dePraiseTv;
        public RelativeLayout commentRl;// 评论按钮
        public TextView commentTv;
        public View box_moment_oui_option_etc_ll;
        /**
         * Adapter position last bound to this holder, written as the last step of
         * initDataToBaseHolder.
         */
        public int position;
    }

    /**
     * Looks up the common children of a freshly inflated row and sets this adapter as their click
     * listener. It runs once per inflated row, so everything that varies per moment belongs in
     * initDataToBaseHolder instead. Each id used here has to exist in every layout that calls
     * this, because listeners are set without null checks.
     */
    private void initViewToBaseHolder(View view, BoxMomentBaseHolder holder) {
        holder.shareHeaderRl = (RelativeLayout) view.findViewById(R.id.box_moment_oui_share_header_rl);
        holder.sharerTv = (TextView) view.findViewById(R.id.box_moment_oui_sharer_tv);
        holder.shareTimeTv = (TextView) view.findViewById(R.id.box_moment_oui_share_time_tv);
        holder.deleteShareIv = (ImageView) view.findViewById(R.id.box_moment_oui_delete_share_iv);
        holder.mainRl = (RelativeLayout) view.findViewById(R.id.box_moment_oui_main_rl);
        holder.colorThemeV = (BoxMomentColorThemeView) view.findViewById(R.id.box_moment_oui_color_theme_v);
        holder.colorfulBarNameV = (BoxMomentColorfulBarNameView) view.findViewById(R.id.box_moment_oui_bar_tag_color_theme_v);
        holder.creatorIconIv = (AvatarView) view.findViewById(R.id.box_moment_oui_creator_icon_iv);
        holder.creatorNameTv = (TextView) view.findViewById(R.id.box_moment_oui_creator_name_tv);
        holder.creatorLevelV = (LevelStartView) view.findViewById(R.id.box_moment_oui_creator_level_v);
        holder.barMomAuthorIv = (ImageView) view.findViewById(R.id.bar_mom_author_type_iv);
        holder.infoElseTv = (TextView) view.findViewById(R.id.box_moment_oui_info_else_tv);
        holder.topMomentTv = (TextView) view.findViewById(R.id.box_moment_oui_top_moment_tv);
        holder.barNameView = (BoxMomentDetailBarNameView) view.findViewById(R.id.box_moment_oui_bar_name_tv);
        holder.contentTv = (TextView) view.findViewById(R.id.box_moment_oui_content_tv);
        holder.wrapper = new RichTextWrapper(holder.contentTv, SmilyFilter.IconSize.Small);
        holder.wrapper.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
        holder.wrapper.setFeature(5);
        holder.moreContentTv = (TextView) view.findViewById(R.id.box_moment_oui_more_content_tv);
        holder.shareRl = (RelativeLayout) view.findViewById(R.id.box_moment_oui_share_rl);
        holder.shareTv = (TextView) view.findViewById(R.id.box_moment_oui_share_tv);
        holder.praiseEtcRl = (RelativeLayout) view.findViewById(R.id.box_moment_oui_favor_rl);
        holder.praiseTv = (TextView) view.findViewById(R.id.box_moment_oui_favor_tv);
        holder.dePraiseTv = (TextView) view.findViewById(R.id.box_moment_oui_de_praise_tv);
        holder.vipIv = (ImageView) view.findViewById(R.id.box_moment_vip_iv);
        holder.commentRl = (RelativeLayout) view.findViewById(R.id.box_moment_oui_comment_rl);
        holder.commentTv = (TextView) view.findViewById(R.id.box_moment_oui_comment_tv);
        holder.bozhuIv = (ImageView) view.findViewById(R.id.bozhuIv);
        holder.gradeDecorateIv = (ImageView) view.findViewById(R.id.box_moment_item_grade_decorate_iv);
        holder.box_moment_oui_option_etc_ll = view.findViewById(R.id.box_moment_oui_option_etc_ll);
        holder.sharerTv.setOnClickListener(this);
        holder.deleteShareIv.setOnClickListener(this);
        holder.mainRl.setOnClickListener(this);
        // A long press on the body opens the copy menu through onLongClick.
        holder.mainRl.setOnLongClickListener(this);
        if (mPageType == BoxMomentPageType.PERSONAL_LIST) {
            holder.creatorIconIv.setOnClickListener(this);
            holder.creatorNameTv.setOnClickListener(this);
            holder.colorfulBarNameV.setOnClickListener(this);
        } else if (mPageType == BoxMomentPageType.PERSONAL_LIST) {
            holder.creatorIconIv.setOnClickListener(this);
            holder.creatorNameTv.setOnClickListener(this);
            holder.colorfulBarNameV.setOnClickListener(this);
        } else {
            holder.creatorIconIv.setOnClickListener(this);
            holder.creatorNameTv.setOnClickListener(this);
            holder.colorfulBarNameV.setOnClickListener(null);
        }
        holder.praiseEtcRl.setOnClickListener(this);
        holder.shareRl.setOnClickListener(this);
        holder.commentRl.setOnClickListener(this);
        // Set unconditionally, so the forum-tag view ends up with this listener on every page
        // type; initDataToBaseHolder sets it again on each bind.
        holder.colorfulBarNameV.setOnClickListener(this);
    }

    /**
     * Fills a row's common header, body and action bar from one moment and stores the moment, or a
     * small tag object, on each clickable child so onClick can recover it. Rows are recycled, so
     * every branch sets visibility both ways instead of only showing; dropping an else would leave
     * the previous moment's state on screen. It requires a holder already populated by
     * initViewToBaseHolder.
     */
    private void initDataToBaseHolder(final BoxMoment inf, final BoxMomentBaseHolder holder, int position) {
        // A share entry carries boxShareUserInfo with a non-zero momId. deleteMoment treats that
        // momId as the share to remove and the entry's own momId as the original whose share count
        // drops.
        if (inf.boxShareUserInfo != null && inf.boxShareUserInfo.momId != 0) {
            // The sharer is shown as the word for "me" only when a user is logged in (uid above 0)
            // and is the sharer; otherwise the nickname is used. Either way the name sits in a
            // font tag coloured with momColorStr and is parsed with Html.fromHtml.
            if (ImClient.getYYuid() > 0 && inf.boxShareUserInfo.yyuid == ImClient.getYYuid())
                holder.sharerTv.setText(Html.fromHtml("由&#160;<font color=" + inf.momColorStr + ">我</font>&#160;分享"));
            else
                holder.sharerTv.setText(Html.fromHtml("由&#160;<font color=" + inf.momColorStr + ">" + inf.boxShareUserInfo.nickName
                        + "</font>&#160;分享"));
            holder.sharerTv.setTag(inf.boxShareUserInfo);
            holder.shareTimeTv.setText(inf.boxShareUserInfo.formatShareTimeStr);
            // Only the logged-in user's own shares get the delete icon; its tag is the share id
            // boxed as a Long, which the delete case in onClick checks with instanceof Long.
            if (inf.boxShareUserInfo.yyuid == ImClient.getYYuid()) {
                holder.deleteShareIv.setTag(inf.boxShareUserInfo.momId);
                holder.deleteShareIv.setVisibility(View.VISIBLE);
            } else {
                holder.deleteShareIv.setVisibility(View.GONE);
            }
            holder.shareHeaderRl.setVisibility(View.VISIBLE);
        } else {
            holder.shareHeaderRl.setVisibility(View.GONE);
        }
        if (inf.vipLevel > 0)
            holder.vipIv.setVisibility(View.VISIBLE);
        else
            holder.vipIv.setVisibility(View.GONE);
        holder.mainRl.setTag(inf);
        holder.contentTv.setTag(inf);
        // momColor is narrowed with an int cast to an ARGB colour; the same cast colours the name,
        // forum name, forum tag and the "more" label.
        holder.colorThemeV.setColor((int) inf.momColor);
        // Personal list: avatar and name are clickable only on share entries; on plain entries
        // they are made non-clickable, so tapping them does nothing.
        if(mPageType == BoxMomentPageType.PERSONAL_LIST) {
            // A non-empty frame icon URL in the personalized info selects the setIcon overload
            // with a frame; otherwise the plain avatar is drawn. All three page-type branches make
            // this same choice.
            if(inf.mPersonalizedInfo != null && !TextUtils.isEmpty(inf.mPersonalizedInfo.sFrameIconUrl)) {
                holder.creatorIconIv.setIcon(inf.avatar, inf.iAuthType, inf.sAuthIconUrl, inf.iLevel, inf.mPersonalizedInfo.sFrameIconUrl);
            } else {
                holder.creatorIconIv.setIcon(inf.avatar, inf.iAuthType, inf.sAuthIconUrl, inf.iLevel);
            }
            holder.colorfulBarNameV.setVisibility(View.GONE);
            if(inf.boxShareUserInfo == null || inf.boxShareUserInfo.momId == 0) {
                holder.creatorIconIv.setClickable(false);
                holder.creatorNameTv.setClickable(false);
            }else {
                holder.creatorIconIv.setClickable(true);
                holder.creatorNameTv.setClickable(true);
            }
            // Both a positive topMomentId and a matching momId are needed, so the default of 0
            // cannot mark a moment whose momId is 0.
            if(inf.momId == topMomentId && topMomentId > 0) {
                holder.topMomentTv.setVisibility(View.VISIBLE);
            } else {
                holder.topMomentTv.setVisibility(View.GONE);
            }
        } else if(mPageType == BoxMomentPageType.MAIN_LIST){
            // Main list: both the pinned label and the colourful forum tag stay hidden.
            holder.topMomentTv.setVisibility(View.GONE);
            if(inf.mPersonalizedInfo != null && !TextUtils.isEmpty(inf.mPersonalizedInfo.sFrameIconUrl)){
            	holder.creatorIconIv.setIcon(inf.avatar, inf.iAuthType, inf.sAuthIconUrl, inf.iLevel, inf.mPersonalizedInfo.sFrameIconUrl);
			}else{
				holder.creatorIconIv.setIcon(inf.avatar, inf.iAuthType, inf.sAuthIconUrl, inf.iLevel);
			}
            holder.colorfulBarNameV.setVisibility(View.GONE);
        } else {
            // Forum list: the colourful tag shows a pinned or featured label from the opType bits.
            // The pinned bit 0x04 is tested before the featured bit 0x02, so opType 0x06 shows the
            // pinned label. rightMargin is reset to 0 on every bind.
            holder.topMomentTv.setVisibility(View.GONE);
            if(inf.mPersonalizedInfo != null && !TextUtils.isEmpty(inf.mPersonalizedInfo.sFrameIconUrl)){
            	holder.creatorIconIv.setIcon(inf.avatar, inf.iAuthType, inf.sAuthIconUrl, inf.iLevel, inf.mPersonalizedInfo.sFrameIconUrl);
			}else{
				holder.creatorIconIv.setIcon(inf.avatar, inf.iAuthType, inf.sAuthIconUrl, inf.iLevel);
			}
            holder.colorfulBarNameV.setType(false);
            holder.colorfulBarNameV.setColor((int) inf.momColor);
            RelativeLayout.LayoutParams colorfulBarNameParams = (RelativeLayout.LayoutParams) holder.colorfulBarNameV.getLayoutParams();
            colorfulBarNameParams.rightMargin = 0;
            holder.colorfulBarNameV.setLayoutParams(colorfulBarNameParams);
            if((inf.opType & 0x04) != 0) {  //置顶
                holder.colorfulBarNameV.setVisibility(View.VISIBLE);
                holder.colorfulBarNameV.setText("置顶");
            } else if((inf.opType & 0x02) != 0){    //精华
                holder.colorfulBarNameV.setVisibility(View.VISIBLE);
                holder.colorfulBarNameV.setText("精华");
            } else {
                holder.colorfulBarNameV.setVisibility(View.GONE);
            }
            // Author badge: type 2 draws the owner icon, type 1 the manager icon, and any other
            // value hides the badge.
            if(inf.barMomAuthorType == 2){
                holder.barMomAuthorIv.setImageResource(R.drawable.bar_mom_author_owner_icon);
                holder.barMomAuthorIv.setVisibility(View.VISIBLE);
            } else if(inf.barMomAuthorType == 1){
                holder.barMomAuthorIv.setImageResource(R.drawable.bar_mom_author_manager_icon);
                holder.barMomAuthorIv.setVisibility(View.VISIBLE);
            } else {
                holder.barMomAuthorIv.setVisibility(View.GONE);
            }
        }
        // Re-attached on every bind for every page type. Both forum views are tagged with the
        // moment so the forum cases in onClick can read barId.
        holder.colorfulBarNameV.setOnClickListener(this);
        holder.barNameView.setOnClickListener(this);
        holder.colorfulBarNameV.setTag(inf);
        holder.barNameView.setTag(inf);
        holder.creatorIconIv.setTag(inf);
        holder.creatorNameTv.setText(inf.nickName);
        holder.creatorNameTv.setTextColor((int) inf.momColor);
        holder.creatorNameTv.setTag(inf);
        // Level stars appear only from level 6 upward; lower levels hide the view.
        if (inf.iLevel >= 6) {
            holder.creatorLevelV.setLevel(inf.iLevel, inf.iIsHeziExpert);
            holder.creatorLevelV.setVisibility(View.VISIBLE);
        } else {
            holder.creatorLevelV.setVisibility(View.GONE);
        }
        // The media-account badge needs iMediaAccount above 0, and it is hidden on entries shared
        // by the logged-in user even when the creator has such an account.
        if(inf.iMediaAccount > 0 && (inf.boxShareUserInfo == null || inf.boxShareUserInfo.yyuid!= ImClient.getYYuid())){
            holder.bozhuIv.setVisibility(View.VISIBLE);
        }else{
            holder.bozhuIv.setVisibility(View.GONE);
        }
        holder.infoElseTv.setText(inf.formatTimeStrForList + " " + inf.sSource);
        if (!TextUtils.isEmpty(inf.barName)) {
            holder.barNameView.setText(inf.barName);
            holder.barNameView.setColor((int) inf.momColor);
            holder.barNameView.setVisibility(View.VISIBLE);
        } else {
            holder.barNameView.setVisibility(View.GONE);
        }
        // Reset first so a recycled row does not keep the "more" label; the posted check below may
        // show it again.
        holder.moreContentTv.setVisibility(View.GONE);
        if (TextUtils.isEmpty(inf.momContent) ) {
            holder.contentTv.setVisibility(View.GONE);
            holder.moreContentTv.setVisibility(View.GONE);
        } else if (inf.viewType == BoxMomentViewType.URL) {
            if (TextUtils.isEmpty(inf.urlTitle)) {
                holder.contentTv.setVisibility(View.GONE);
            } else {
                holder.wrapper.setText(inf.momContent);
                holder.contentTv.setVisibility(View.VISIBLE);
                // getLineCount is only meaningful after layout, so the check is posted to the main
                // handler and runs after this bind returns. More than 5 lines shows the "more"
                // label in the moment colour. The runnable reads the holder when it runs, so a row
                // rebound in between is measured with its newer text.
                LolBoxApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.contentTv.getLineCount() > 5) {
                            holder.moreContentTv.setTextColor((int) inf.momColor);
                            holder.moreContentTv.setVisibility(View.VISIBLE);
                        } else {
                            holder.moreContentTv.setVisibility(View.GONE);
                        }
                    }
                }, 0);
            }
        } else {
            holder.wrapper.setText(inf.momContent);
            holder.contentTv.setVisibility(View.VISIBLE);
            // Same deferred 5-line check as for URL rows, for every other type with content.
            LolBoxApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holder.contentTv.getLineCount() > 5) {
                        holder.moreContentTv.setTextColor((int) inf.momColor);
                        holder.moreContentTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.moreContentTv.setVisibility(View.GONE);
                    }
                }
            }, 0);
        } 
        holder.shareRl.setTag(inf);
        // Zero shares shows the word label; any other count shows the preformatted shareCntStr
        // instead of the raw number.
        if (inf.shareCnt == 0) {
            holder.shareTv.setText("分享");
        } else {
            holder.shareTv.setText(String.valueOf(inf.shareCntStr));
        }
        // A fresh tag per bind bundles the moment with both praise views, so the favour case in
        // onClick can hand the clicked view and the bound moment to the moment model.
        ClickPraiseEtcRlTag obj = new ClickPraiseEtcRlTag();
        obj.moment = inf;
        obj.praiseTv = holder.praiseTv;
        obj.dePraiseTv = holder.dePraiseTv;
        holder.praiseEtcRl.setTag(obj);
        // A favoured moment shows only dePraiseTv with its count. Any other moment shows only
        // praiseTv, with the word label when the count is 0 or favorCountStr otherwise. Exactly
        // one of the two views is visible after binding.
        if (inf.isFavored) {
            holder.praiseTv.setVisibility(View.GONE);
            holder.dePraiseTv.setVisibility(View.VISIBLE);
            holder.dePraiseTv.setText(String.valueOf(inf.favorCountStr));
        } else {
            holder.praiseTv.setVisibility(View.VISIBLE);
            if (inf.favorCount == 0) {
                holder.praiseTv.setText(String.valueOf("赞"));
            } else {
                holder.praiseTv.setText(String.valueOf(inf.favorCountStr));
            }
            holder.dePraiseTv.setVisibility(View.GONE);
        }
        // Same rule as shares: 0 comments shows the word label, otherwise the preformatted
        // comCountStr.
        if (inf.comCount == 0) {
            holder.commentTv.setText(String.valueOf("评论"));
        } else {
            holder.commentTv.setText(String.valueOf(inf.comCountStr));
        }
        holder.commentRl.setTag(inf);
        // A locked moment (iLocked not 0) makes the comment button non-clickable, so the comment
        // case in onClick is not reached from that row.
        if (inf.iLocked == 0) {
            holder.commentRl.setClickable(true);
        } else {
            holder.commentRl.setClickable(false);
        }
        // Decoration priority: a personalized skin URL first, then the level effect icon that
        // UserClient returns for iLevel, and the view is hidden when neither gives a URL.
        if(inf.mPersonalizedInfo != null && !TextUtils.isEmpty(inf.mPersonalizedInfo.sMomSkinUrl)){
            holder.gradeDecorateIv.setVisibility(View.VISIBLE);
            GlideUtil.displayNoDefaultImg(Glide.with(mActivity).load(inf.mPersonalizedInfo.sMomSkinUrl), holder.gradeDecorateIv);
        }else{
            String url = UserClient.getMomentLevelEffectIcon(inf.iLevel);
            if(!TextUtils.isEmpty(url)){
                holder.gradeDecorateIv.setVisibility(View.VISIBLE);
                GlideUtil.displayNoDefaultImg(Glide.with(mActivity).load(url), holder.gradeDecorateIv);
            }else{
                holder.gradeDecorateIv.setVisibility(View.GONE);
            }
        }
        
        // Recorded last, after all data is bound.
        holder.position = position;
    }

    /**
     * Tag on an audio row's sound view, carrying everything a tap needs: the remote URL to
     * download, the local cache path, and the views to animate or label. A new one is attached on
     * every bind, so it matches the moment currently shown.
     */
    public class PlayAudioRlTag {
        public String audioUrl;
        public String filePath;
        public BoxMomentColorSoundView audioContentV;
        public TextView audioLoadingTv;
    }

    /**
     * Tag for the praise button, holding the bound moment and the two count views.
     */
    public class ClickPraiseEtcRlTag {
        public BoxMoment moment;
        public TextView praiseTv;
        public TextView dePraiseTv;
    }

    /**
     * Adds the single picture, the image-mode placeholder and the GIF badge to the common views.
     */
    public class BoxMomentSingleImageContentHolder extends BoxMomentBaseHolder {
        public ImageView singleIv, imageModeIv;
        public TextView gifTv;
    }

    /**
     * Nine picture slots and nine matching GIF badges, filled in slot order by setMultiImage.
     */
    public class BoxMomentMultiImageContentHolder extends BoxMomentBaseHolder {
        public RelativeLayout allImageRl;
        public ImageView[] multiImageIvs;
        public ImageView imageModeIv;
        public TextView[] gifTvs;
    }

    /**
     * Adds the sound view, whose tag is a PlayAudioRlTag, and the loading/failure label shown
     * during downloads.
     */
    public class BoxMomentAudioContentHolder extends BoxMomentBaseHolder {
        public BoxMomentColorSoundView audioContentV;
        public TextView audioLoadingTv;
    }

    public class BoxMomentVideoContentHolder extends BoxMomentBaseHolder {
        public ImageView coverIv;
    }


    /**
     * Cover image and live/replay status label for live rows.
     */
    public class BoxMomentLiveContentHolder extends BoxMomentBaseHolder {
        public ImageView coverIv;
        public TextView liveStatusTv;
    }

    /**
     * Link card container, its icon and its title; the container's tag is the moment's shareUri.
     */
    public class BoxMomentUrlContentHolder extends BoxMomentBaseHolder {
        public LinearLayout urlContentLl;
        public ImageView urlIconIv;
        public TextView urlTitleTv;
    }

    public class BoxMomentUnknowContentHolder extends BoxMomentBaseHolder {
        public TextView unknowTv;
    }

    /**
     * Holder for the row of a share whose original was deleted. It has only the share header and
     * colour bar, so it does not extend the base holder and initDataToBaseHolder is never run on
     * it.
     */
    public class BoxMomentOriginalDeletedHolder {
        public RelativeLayout shareTagRl;
        public TextView shareTagTv, shareTagTimeTv;
        public ImageView deleteShareIv;
        public BoxMomentColorThemeView colorThemeV;
        public int position;
    }

    /**
     * Envelope area with background, text, icon and type label, all set per envelope state in
     * getRedEnvelopeContentView.
     */
    public class BoxMomentRedEnvelopeContentHolder extends BoxMomentBaseHolder {
        public View redEnvelopeLayout;
        public ImageView redEnvelopeBgIv;
        public TextView redEnvelopeTextTv;
        public ImageView redEnvelopeIcontIv;
        public TextView redEnvelopeTypeTv;
    }

    public class BoxMomentEnvpPassContentHolder extends BoxMomentBaseHolder {
        public RelativeLayout envpPassRl;
        public BoxRoundedImageView envpPassAvatarIv;
        public TextView envpPassTv;
    }

    public class BoxMomentEnvpSecretContentHolder extends BoxMomentBaseHolder {
        public RelativeLayout envpSecretRl;
        public BoxRoundedImageView envpSecretAvatarIv;
        public TextView envpSecretTv;
    }

    public class BoxMomentEnvpEmptyContentHolder extends BoxMomentBaseHolder {
        public RelativeLayout envpEmptyRl;
        public BoxRoundedImageView envpEmptyAvatarIv;
        public TextView envpEmptyTv;
    }
    
    /**
     * Builds a fresh advertisement row on every call, ignoring convertView, and tags the row with
     * its moment so a tap opens inf.targetUrl. Pictures fill the photo container's children in
     * order; pictures beyond the number of children raise an exception inside the try, which is
     * printed, and the partly filled row is still returned.
     */
    private View getAdView(BoxMoment inf, View convertView, int position) {
    	convertView = mInflater.inflate(R.layout.box_moment_oui_ad_item, null);
    	TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
    	TextView sub_title_tv = (TextView)convertView.findViewById(R.id.sub_title_tv);
    	ViewGroup photo_container = (ViewGroup)convertView.findViewById(R.id.photo_container);
         try {
        	 title_tv.setText(inf.urlTitle);
        	 if (!TextUtils.isEmpty(inf.barName)) {
        		 sub_title_tv.setVisibility(View.VISIBLE);
        		 sub_title_tv.setText(inf.barName);
        	 } else {
        		 sub_title_tv.setVisibility(View.GONE);
        	 }
 			if (inf.pics != null && !inf.pics.isEmpty()) {
 				for (int i=0; i<inf.pics.size(); i++) {
 					SimpleDraweeView simpleDraweeView = (SimpleDraweeView)photo_container.getChildAt(i);
 					simpleDraweeView.setImageURI(inf.pics.get(i));
 					simpleDraweeView.setVisibility(View.VISIBLE);
 				}
 			}
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		
 		// The row itself carries the moment, so the anonymous listener below reads it back from
 		// the clicked view.
 		convertView.setTag(inf);
 		
 		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					BoxMoment inf = (BoxMoment)v.getTag();
					ActivityNavigationUtil.toDestinationByUrl(mActivity, inf.targetUrl);
				}
			}
		});
        return convertView;
    }

    /**
     * Standard recycle pattern shared by the typed builders: a new row gets a holder filled by
     * initViewToBaseHolder and stored as its tag, a reused row hands its holder back, and either
     * way the moment's data is bound again.
     */
    private View getTextContentView(BoxMoment inf, View convertView, int position) {
        BoxMomentBaseHolder holder;
        if (convertView == null) {
            holder = new BoxMomentBaseHolder();
            convertView = mInflater.inflate(R.layout.box_moment_oui_text_item, null);
            initViewToBaseHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (BoxMomentBaseHolder) convertView.getTag();
        }
        initDataToBaseHolder(inf, holder, position);
        return convertView;
    }

    /**
     * Single-picture row: the common data plus one picture sized from the moment's stored picture
     * width and height within the single-image bounds.
     */
    private View getSingleImageContentView(BoxMoment inf, View convertView, int position) {
        BoxMomentSingleImageContentHolder holder;
        if (convertView == null) {
            holder = new BoxMomentSingleImageContentHolder();
            convertView = mInflater.inflate(R.layout.box_moment_oui_single_image_item, null);
            initViewToBaseHolder(convertView, holder);
            holder.imageModeIv = (ImageView) convertView.findViewById(R.id.box_moment_oui_image_mode_iv);
            holder.singleIv = (ImageView) convertView.findViewById(R.id.box_moment_oui_image_content_single_iv);
            holder.gifTv = (TextView) convertView.findViewById(R.id.box_moment_gif_tv);
            holder.singleIv.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (BoxMomentSingleImageContentHolder) convertView.getTag();
        }
        initDataToBaseHolder(inf, holder, position);
        // Pattern 2 hides the picture and shows only the placeholder icon; any other pattern loads
        // the first picture.
        if (mMomPicPtn == 2) {
            holder.imageModeIv.setVisibility(View.VISIBLE);
            holder.singleIv.setVisibility(View.GONE);
        } else {
            holder.imageModeIv.setVisibility(View.GONE);
            holder.singleIv.setVisibility(View.VISIBLE);
            if (inf.pics != null && inf.pics.size() >= 1) {
                RelativeLayout.LayoutParams singleIvParam = (RelativeLayout.LayoutParams) holder.singleIv.getLayoutParams();
                // Resizes the existing layout params in place from the picture's size; see
                // getImageLayoutParams for worked numbers.
                getImageLayoutParams(inf.getSinglePicWidth(), inf.getSinglePicHeight(), mMaxSingleImgSide, mMinSingleImgSide, singleIvParam);
                holder.singleIv.setLayoutParams(singleIvParam);
                // The whole pics list is stored under the view's own id as key; the single-image
                // case in onClick reads it and opens the gallery at index 0.
                holder.singleIv.setTag(R.id.box_moment_oui_image_content_single_iv, inf.pics);
                String picUrl = inf.pics.get(0);
                // Non-GIF URLs are rewritten by converImageUrl to a thumbnail size, while GIF URLs
                // are kept as they are. The GIF test then runs again on the result to choose the
                // loader and the badge.
                if(!StringUtils.hasGif(picUrl)){
                    picUrl = PictureUploader.converImageUrl(picUrl, EImgUrlSize.SIZE_120_120, EImgUrlSize.SIZE_300_300);
                }
                if(StringUtils.hasGif(picUrl)){
                    holder.gifTv.setVisibility(View.VISIBLE);
                    // asBitmap loads a still frame, so GIFs do not animate in the list; the
                    // visible badge marks them.
                    GlideUtil.displayTempImageAsBitmap(Glide.with(mActivity).load(picUrl).asBitmap(),holder.singleIv);
                }else{
                    holder.gifTv.setVisibility(View.GONE);
                    GlideUtil.displayTempImage(Glide.with(mActivity).load(picUrl), holder.singleIv);
                }
            }
        }
        return convertView;
    }

    /**
     * Fits a w by h picture so its longer side equals side, keeping the aspect ratio but never
     * letting the shorter side fall below minSide. With side 400 and minSide 80: 600x300 gives
     * ratio 0.5, width 400, height max(200, 80) = 200; 100x1000 gives ratio 10, height 400, width
     * max(40, 80) = 80. Equal sides give a side-by-side square. If w is 0 and h is positive, the
     * float ratio is Infinity and the tall branch yields width minSide.
     */
    public static void getImageLayoutParams(float w, float h, int side, int minSide, ViewGroup.LayoutParams param) {
        float ratio = h / w;
        if (w == h) {
            param.height = side;
            param.width = side;
        } else if (w > h) {
            param.width = side;
            param.height = (int) Math.max(side * ratio, minSide);
        } else {
            param.height = side;
            param.width = (int) Math.max(side / ratio, minSide);
        }
    }
    
    /**
     * The height of a video of the given size shown at the given width: 0 when square (or its
     * size is unknown), -1 when taller than wide (the caller fits it by height), else the height.
     */
    public static int computeVideoHeight(int w, int h, int width) {
        if (w <= 0 || h <= 0 || w == h) {
            return 0;
        }
        // Example: a 1280x720 video shown 640 wide gives 640 * 720 / 1280 = 360. The product is
        // computed in int before the division.
        return h > w ? -1 : width * h / w;
    }

    /**
     * Nine-slot picture grid. The two arrays map slot index to view id; the same ids serve as tag
     * keys in setMultiImage and as switch cases in onClick, so the three places must keep the same
     * slot order.
     */
    private View getMultiImageContentView(BoxMoment inf, View convertView, int position) {
        final int[] resId = new int[] { R.id.box_moment_oui_image_content_image0_iv, R.id.box_moment_oui_image_content_image1_iv,
                R.id.box_moment_oui_image_content_image2_iv, R.id.box_moment_oui_image_content_image3_iv,
                R.id.box_moment_oui_image_content_image4_iv, R.id.box_moment_oui_image_content_image5_iv,
                R.id.box_moment_oui_image_content_image6_iv, R.id.box_moment_oui_image_content_image7_iv,
                R.id.box_moment_oui_image_content_image8_iv };
        int[] gifResId = new int[]{R.id.box_moment_gif0_tv,R.id.box_moment_gif1_tv,R.id.box_moment_gif2_tv,R.id.box_moment_gif3_tv,R.id.box_moment_gif4_tv,
                R.id.box_moment_gif5_tv,R.id.box_moment_gif6_tv,R.id.box_moment_gif7_tv,R.id.box_moment_gif8_tv};
        BoxMomentMultiImageContentHolder holder;
        if (convertView == null) {
            holder = new BoxMomentMultiImageContentHolder();
            holder.multiImageIvs = new ImageView[9]; //9张图
            holder.gifTvs = new TextView[9];
            convertView = mInflater.inflate(R.layout.box_moment_oui_multi_image_item, null);
            initViewToBaseHolder(convertView, holder);
            holder.imageModeIv = (ImageView) convertView.findViewById(R.id.box_moment_oui_image_mode_iv);
            holder.allImageRl = (RelativeLayout) convertView.findViewById(R.id.box_moment_oui_multi_image_content_rl);
            holder.multiImageIvs[0] = (ImageView) convertView.findViewById(resId[0]);   //得到9张图
            holder.multiImageIvs[1] = (ImageView) convertView.findViewById(resId[1]);
            holder.multiImageIvs[2] = (ImageView) convertView.findViewById(resId[2]);
            holder.multiImageIvs[3] = (ImageView) convertView.findViewById(resId[3]);
            holder.multiImageIvs[4] = (ImageView) convertView.findViewById(resId[4]);
            holder.multiImageIvs[5] = (ImageView) convertView.findViewById(resId[5]);
            holder.multiImageIvs[6] = (ImageView) convertView.findViewById(resId[6]);
            holder.multiImageIvs[7] = (ImageView) convertView.findViewById(resId[7]);
            holder.multiImageIvs[8] = (ImageView) convertView.findViewById(resId[8]);
            holder.gifTvs[0] = (TextView) convertView.findViewById(gifResId[0]);    //9张图对应9个gif图标
            holder.gifTvs[1] = (TextView) convertView.findViewById(gifResId[1]);
            holder.gifTvs[2] = (TextView) convertView.findViewById(gifResId[2]);
            holder.gifTvs[3] = (TextView) convertView.findViewById(gifResId[3]);
            holder.gifTvs[4] = (TextView) convertView.findViewById(gifResId[4]);
            holder.gifTvs[5] = (TextView) convertView.findViewById(gifResId[5]);
            holder.gifTvs[6] = (TextView) convertView.findViewById(gifResId[6]);
            holder.gifTvs[7] = (TextView) convertView.findViewById(gifResId[7]);
            holder.gifTvs[8] = (TextView) convertView.findViewById(gifResId[8]);
            // Every slot reports to this adapter, and onClick tells the slots apart by view id.
            for (ImageView iv : holder.multiImageIvs) {
                iv.setOnClickListener(this);
            }
            convertView.setTag(holder);
        } else {
            holder = (BoxMomentMultiImageContentHolder) convertView.getTag();
        }
        initDataToBaseHolder(inf, holder, position);
        // Pattern 2 replaces the whole grid with the placeholder icon.
        if (mMomPicPtn == 2) {
            holder.imageModeIv.setVisibility(View.VISIBLE);
            holder.allImageRl.setVisibility(View.GONE);
        } else {
            holder.imageModeIv.setVisibility(View.GONE);
            holder.allImageRl.setVisibility(View.VISIBLE);
            // Empty URLs are removed from the moment's own list through the iterator, so the
            // gallery opened later and every other holder of that list see the shortened list.
            if (inf.pics != null) {
                for (Iterator<String> iterator = inf.pics.iterator(); iterator.hasNext();) {
                    String item = iterator.next();
                    if (TextUtils.isEmpty(item)) {
                        iterator.remove();
                    }
                }
                setMultiImage(inf.pics.size(), holder, inf, resId);
            }
        }
        return convertView;
    }

    /**
     * Shows the first min(size, 9) URLs and hides the slots from size up to 8. For example, 4
     * pictures fill slots 0 to 3 and hide 4 to 8. With more than 9 pictures the hiding loop does
     * not run and the extra URLs are not shown.
     */
    private void setMultiImage(int size, BoxMomentMultiImageContentHolder holder, BoxMoment moment, int[] res) {
        for (int i = 0; i < size && i < 9; i++) {
            String url = moment.pics.get(i);
            holder.multiImageIvs[i].setVisibility(View.VISIBLE);
            // Each slot's tag is the full list under the slot's own id, so tapping slot i opens
            // the gallery at index i.
            holder.multiImageIvs[i].setTag(res[i], moment.pics);
            // Thumbnail rewriting happens only when iType is 1 and the URL is not a GIF; other
            // moment types load the URL unchanged.
            if(!StringUtils.hasGif(url) && moment.iType == 1){
                url = PictureUploader.converImageUrl(url, EImgUrlSize.SIZE_120_120, EImgUrlSize.SIZE_300_300);
            }
            if(StringUtils.hasGif(url)){
                holder.gifTvs[i].setVisibility(View.VISIBLE);
                GlideUtil.displayTempImageAsBitmap(Glide.with(mActivity).load(url).asBitmap(),holder.multiImageIvs[i]);
            }else{
                holder.gifTvs[i].setVisibility(View.GONE);
                GlideUtil.displayTempImage(Glide.with(mActivity).load(url), holder.multiImageIvs[i]);
            }
        }
        for(int j = size; j < 9; j++){
            holder.multiImageIvs[j].setVisibility(View.GONE);
        }
    }

    /**
     * Binds an audio row. The local cache path is recomputed from targetUrl on every bind and
     * written back onto the moment. A new PlayAudioRlTag is attached so onClick, play and the
     * download callbacks can find this row's path and views.
     */
    private View getAudioContentView(BoxMoment inf, View convertView, int position) {
        BoxMomentAudioContentHolder holder;
        if (convertView == null) {
            holder = new BoxMomentAudioContentHolder();
            convertView = mInflater.inflate(R.layout.box_moment_oui_audio_item, null);
            initViewToBaseHolder(convertView, holder);
            holder.audioContentV = (BoxMomentColorSoundView) convertView.findViewById(R.id.box_moment_oui_audio_content_sv);
            holder.audioLoadingTv = (TextView) convertView.findViewById(R.id.box_moment_oui_audio_content_audio_loading_tv);
            holder.audioContentV.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (BoxMomentAudioContentHolder) convertView.getTag();
        }
        initDataToBaseHolder(inf, holder, position);
        
        inf.filePath = MomentFileDownloadManager.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeAudio, inf.targetUrl);
        // The duration is followed by a double-quote character; for example 12 is shown as 12".
        holder.audioContentV.set((int) inf.momColor, inf.audioDuration + "\"");
        PlayAudioRlTag tag = new PlayAudioRlTag();
        tag.audioUrl = inf.targetUrl;
        tag.filePath = inf.filePath;
        tag.audioContentV = holder.audioContentV;
        tag.audioLoadingTv = holder.audioLoadingTv;
        holder.audioContentV.setTag(tag);
        return convertView;
    }
    
    /**
     * Video row: common data plus a cover image. A stored picture width of 0 falls back to 180dp
     * wide at width / 1.78, e.g. 360px wide on a density of 2 gives a height of 202. Otherwise the
     * stored width and height are used directly as pixel sizes. Taps reach toBoxMomActy through
     * the body view.
     */
    private View getVideoContentView(BoxMoment inf, View convertView, int position) {
        BoxMomentVideoContentHolder holder;
        if (convertView == null) {
            holder = new BoxMomentVideoContentHolder();
            convertView = mInflater.inflate(R.layout.box_moment_oui_video_item, null);
            initViewToBaseHolder(convertView, holder);
            holder.coverIv = (ImageView) convertView.findViewById(R.id.box_moment_oui_video_content_video_frame_iv);
            convertView.setTag(holder);
        } else {
            holder = (BoxMomentVideoContentHolder) convertView.getTag();
        }
        initDataToBaseHolder(inf, holder, position);
        if (inf.pics != null && inf.pics.size() >= 1) {
            int width = inf.getSinglePicWidth();
            int height = inf.getSinglePicHeight();
            if(width == 0 ){
                width = UIUtils.dip2px(180);
                // New FrameLayout params replace the cover's params on every bind, so the size of
                // a recycled row does not carry over.
                holder.coverIv.setLayoutParams(new FrameLayout.LayoutParams(width,(int)(width/1.78f)));
            }else{
                holder.coverIv.setLayoutParams(new FrameLayout.LayoutParams(width,height));
            }

            if(StringUtils.hasGif(inf.pics.get(0))){
                GlideUtil.displayTempImageAsBitmap(Glide.with(mActivity).load(inf.pics.get(0)).asBitmap(),holder.coverIv);
            }else{
                GlideUtil.displayTempImage(Glide.with(mActivity).load(inf.pics.get(0)), holder.coverIv);
            }
        }

        // Null-checked before use; iType 12 hides the action bar and every other type shows it
        // again on reused rows.
        if(holder.box_moment_oui_option_etc_ll != null) {
            holder.box_moment_oui_option_etc_ll.setVisibility(inf.iType == 12 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Live row. The cover is the first picture or, when there are none, the creator's avatar,
     * passed through getOrigImageUrl. liveInf is read without a check. iLiveStatus 1 shows the
     * live label and icon; any other value shows the replay ones.
     */
    private View getLiveContentView(BoxMoment inf, View convertView, int position) {
        BoxMomentLiveContentHolder holder;
        if (convertView == null) {
            holder = new BoxMomentLiveContentHolder();
            convertView = mInflater.inflate(R.layout.box_moment_oui_live_item, null);
            initViewToBaseHolder(convertView, holder);
            holder.coverIv = (ImageView) convertView.findViewById(R.id.box_moment_live_conver_iv);
            holder.liveStatusTv = (TextView) convertView.findViewById(R.id.box_moment_live_status_tv);
            convertView.setTag(holder);
        } else {
            holder = (BoxMomentLiveContentHolder) convertView.getTag();
        }
        initDataToBaseHolder(inf, holder, position);
        String pic;
        if (inf.pics != null && inf.pics.size() >= 1) {
            pic = inf.pics.get(0);
        } else{
            pic = inf.avatar;
        }
        pic = PictureUploader.getOrigImageUrl(pic);
        GlideUtil.displayMomentLiveImage(Glide.with(mActivity).load(pic), holder.coverIv);
        String statusText;
        int statusDrawable;
        if (inf.liveInf.iLiveStatus == 1) {
            statusText = "直播";
            statusDrawable = R.drawable.box_moment_live_status_ing_icon;
        } else {
            statusText = "回放";
            statusDrawable = R.drawable.box_moment_live_status_ed_icon;
        }
        holder.liveStatusTv.setText(statusText);
        holder.liveStatusTv.setCompoundDrawablesWithIntrinsicBounds(statusDrawable, 0, 0, 0);
        return convertView;
    }
    
    /**
     * Binds the link card before the common data, so initDataToBaseHolder's URL rule (body hidden
     * without urlTitle) is applied on top. The card's tag is shareUri, which onClick opens as an
     * in-app destination.
     */
    private View getUrlContentView(BoxMoment inf, View convertView, int position) {
        BoxMomentUrlContentHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.box_moment_oui_url_item, null);
            holder = new BoxMomentUrlContentHolder();
            initViewToBaseHolder(convertView, holder);
            holder.urlContentLl = (LinearLayout) convertView.findViewById(R.id.box_moment_oui_url_content_ll);
            holder.urlIconIv = (ImageView) convertView.findViewById(R.id.box_moment_oui_url_icon_iv);
            holder.urlTitleTv = (TextView) convertView.findViewById(R.id.box_moment_oui_url_tag_tv);
            holder.urlContentLl.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (BoxMomentUrlContentHolder) convertView.getTag();
        }
        // The prefix is only set when there is no picture and iType is 3, together with the
        // interview icon; a title T then reads "[名人访谈]T". A picture replaces the icon and leaves
        // no prefix.
        String preStr = "";
        if (inf.pics != null && inf.pics.size() > 0) {
            GlideUtil.displayTempImage(Glide.with(mActivity).load(inf.pics.get(0)), holder.urlIconIv);
        } else {
            if (inf.iType == 3) {
                holder.urlIconIv.setImageResource(R.drawable.box_moment_oui_interview_url_icon);
                preStr = "[名人访谈]";
            } else {
                holder.urlIconIv.setImageResource(R.drawable.box_moment_oui_url_icon);
            }
        }
        // An empty urlTitle falls back to momContent, which is also why the common body stays
        // hidden in that case.
        if (!TextUtils.isEmpty(inf.urlTitle)) {
            holder.urlTitleTv.setText(preStr + inf.urlTitle);
        } else {
            holder.urlTitleTv.setText(preStr + inf.momContent);
        }
        holder.urlContentLl.setTag(inf.shareUri);
        initDataToBaseHolder(inf, holder, position);
        return convertView;
    }

    /**
     * Fallback row for view types without their own layout. It binds the common data, then hides
     * the body, the "more" label and the forum name. It shows momContent or, when that is empty, a
     * prompt to upgrade.
     */
    private View getUnknowContentView(BoxMoment inf, View convertView, int position) {
        BoxMomentUnknowContentHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.box_moment_oui_unknow_item, null);
            holder = new BoxMomentUnknowContentHolder();
            initViewToBaseHolder(convertView, holder);
            holder.unknowTv = (TextView) convertView.findViewById(R.id.box_moment_unknow_tv);
            convertView.setTag(holder);
        } else {
            holder = (BoxMomentUnknowContentHolder) convertView.getTag();
        }
        initDataToBaseHolder(inf, holder, position);
        holder.contentTv.setVisibility(View.GONE);
        holder.moreContentTv.setVisibility(View.GONE);
        holder.barNameView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(inf.momContent)) {
            holder.unknowTv.setText("不支持显示此动态内容，请升级");
        } else {
            holder.unknowTv.setText(inf.momContent);
        }
        return convertView;
    }
    
    /**
     * Row for a share whose original moment was deleted; it shows only the share header and colour
     * bar. boxShareUserInfo is read without a null check, and a zero share id hides the header.
     */
    private View getOriginalMomentDeletedView(BoxMoment inf, View convertView, int position) {
        BoxMomentOriginalDeletedHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.box_moment_oui_original_moment_deleted_item, null);
            holder = new BoxMomentOriginalDeletedHolder();
            holder.shareTagRl = (RelativeLayout) convertView.findViewById(R.id.box_moment_oui_share_header_rl);
            holder.shareTagTv = (TextView) convertView.findViewById(R.id.box_moment_oui_sharer_tv);
            holder.shareTagTimeTv = (TextView) convertView.findViewById(R.id.box_moment_oui_share_time_tv);
            holder.deleteShareIv = (ImageView) convertView.findViewById(R.id.box_moment_oui_delete_share_iv);
            holder.colorThemeV = (BoxMomentColorThemeView) convertView.findViewById(R.id.box_moment_oui_color_theme_v);
            holder.deleteShareIv.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (BoxMomentOriginalDeletedHolder) convertView.getTag();
        }
        if (inf.boxShareUserInfo.momId != 0) {
            // Unlike the common header, the sharer's nickname is shown here even when the sharer
            // is the logged-in user.
            holder.shareTagTv.setText(Html.fromHtml("由&#160;<font color=" + inf.momColorStr + ">" + inf.boxShareUserInfo.nickName
                    + "</font>&#160;分享"));
            holder.shareTagTimeTv.setText(inf.boxShareUserInfo.formatShareTimeStr);
            // Same delete-icon rule as the common header: only the current user's shares get it,
            // with the share id as its tag.
            if (inf.boxShareUserInfo.yyuid == ImClient.getYYuid()) {
                holder.deleteShareIv.setTag(inf.boxShareUserInfo.momId);
                holder.deleteShareIv.setVisibility(View.VISIBLE);
            } else {
                holder.deleteShareIv.setVisibility(View.GONE);
            }
            holder.shareTagRl.setVisibility(View.VISIBLE);
        } else {
            holder.shareTagRl.setVisibility(View.GONE);
        }
        holder.colorThemeV.setColor((int) inf.momColor);
        return convertView;
    }
    
    /**
     * Binds a red-envelope row. The background's click listener is created once per inflated row
     * and reads the moment from a keyed tag set on every bind, so it acts on the moment currently
     * shown. inf.redEnvlpInfo and the server resource object are read without null checks.
     */
    private View getRedEnvelopeContentView(BoxMoment inf, View convertView, int position) {
        BoxMomentRedEnvelopeContentHolder holder;
        if (convertView == null) {
            holder = new BoxMomentRedEnvelopeContentHolder();
            convertView = mInflater.inflate(R.layout.box_moment_oui_envelope_item, null);
            initViewToBaseHolder(convertView, holder);
            holder.redEnvelopeLayout = convertView.findViewById(R.id.box_moment_oui_red_envelope_layout);
            holder.redEnvelopeBgIv = (ImageView) convertView.findViewById(R.id.box_red_envelope_bg_iv);
            holder.redEnvelopeTextTv = (TextView) convertView.findViewById(R.id.box_red_envelope_content_text_tv);
            holder.redEnvelopeIcontIv = (ImageView) convertView.findViewById(R.id.box_red_envelope_content_icon_iv);
            holder.redEnvelopeTypeTv = (TextView) convertView.findViewById(R.id.box_red_envelope_type_tv);
            holder.redEnvelopeBgIv.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // A tag keyed by the view's id is used, and the instanceof test also skips a
                    // view that carries no moment.
                    if (v.getTag(R.id.box_red_envelope_bg_iv) instanceof BoxMoment) {
                        BoxMoment moment = (BoxMoment) v.getTag(R.id.box_red_envelope_bg_iv);
                        RedEnvlpInfo redEnvlpInfo = moment.redEnvlpInfo;
                        if (redEnvlpInfo.isExpired == 1 
                                || redEnvlpInfo.isAllSnatched == 1 
                                || (redEnvlpInfo.tMyInfo != null && redEnvlpInfo.tMyInfo.isSnatched == 1)) {       //已过期或已被抢完或自己已经抢过
                            ActivityNavigationUtil.toBoxRedEnvlpList(mActivity, redEnvlpInfo.lRedEnvlpId);
                        } else {
                            // Envelopes still open go to the moment detail: type 2 in
                            // public-password mode with the password, type 3 in private-password
                            // mode without it.
                            BoxMomentNavigationParam param = null;
                            if (redEnvlpInfo.iType == 2) {
                                param = new BoxMomentNavigationParam(moment.momId, HongbaoType.PUBLIC_KEY_HONGBAO, redEnvlpInfo.sPassword, mPageType, topMomentId);
                            } else if (redEnvlpInfo.iType == 3) {
                                param = new BoxMomentNavigationParam(moment.momId, HongbaoType.PRIVATE_KEY_HONGBAO, null, mPageType, topMomentId);
                            }
                            ActivityNavigationUtil.toBoxMomentActivity(mActivity, param);
                        } 
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (BoxMomentRedEnvelopeContentHolder) convertView.getTag();
        }
        initDataToBaseHolder(inf, holder, position);
        
        // Background and key artwork URLs come from server-provided resources. For VIP creators
        // (vipLevel above 0) each URL first goes through StringUtils.changeVipUrl.
        ServerCustomResource serverCustomResource = ImClient.getServerCustomResource();
        RedEnvlpInfo redEnvlpInfo = inf.redEnvlpInfo;
        holder.redEnvelopeBgIv.setTag(R.id.box_red_envelope_bg_iv, inf);
        // The displayed state looks only at the expired and all-snatched flags; whether the
        // current user already snatched it matters only to the click handler. If both flags are 1,
        // the all-snatched label wins.
        if (inf.redEnvlpInfo.isExpired == 1 || inf.redEnvlpInfo.isAllSnatched == 1) { //已抢完或已过期
            holder.redEnvelopeLayout.setVisibility(View.VISIBLE);
            holder.redEnvelopeBgIv.setImageResource(R.drawable.box_red_envlp_empty_bg);
            holder.redEnvelopeIcontIv.setVisibility(View.GONE);
            holder.redEnvelopeTextTv.setVisibility(View.GONE);
            if (inf.redEnvlpInfo.isAllSnatched == 1) {
                holder.redEnvelopeTypeTv.setText("红包已抢完");
            } else {
                holder.redEnvelopeTypeTv.setText("红包已过期");
            }
            if(inf.vipLevel > 0){
                GlideUtil.displayRedEnvlpEmptyBgImage(Glide.with(mActivity).load(StringUtils.changeVipUrl(serverCustomResource.sRedEnvSnatchOutUrl)),
                        holder.redEnvelopeBgIv);
            }else{
                GlideUtil.displayRedEnvlpEmptyBgImage(Glide.with(mActivity).load(serverCustomResource.sRedEnvSnatchOutUrl),
                        holder.redEnvelopeBgIv);
            }
        } else {
            if (2 == inf.redEnvlpInfo.iType) {  //公开口令
                holder.redEnvelopeLayout.setVisibility(View.VISIBLE);
                if(inf.vipLevel > 0){
                    GlideUtil.displayRedEnvlpPasswordBgImage(Glide.with(mActivity).load(StringUtils.changeVipUrl(serverCustomResource.sRedEnvPasswordUrl)), holder.redEnvelopeBgIv);
                }else{
                    GlideUtil.displayRedEnvlpPasswordBgImage(Glide.with(mActivity).load(serverCustomResource.sRedEnvPasswordUrl), holder.redEnvelopeBgIv);
                }
                holder.redEnvelopeIcontIv.setVisibility(View.VISIBLE);
                holder.redEnvelopeTextTv.setVisibility(View.VISIBLE);
                holder.redEnvelopeTextTv.setText(redEnvlpInfo.sPassword);
                // Public-password style: no background, yellow 11sp text, centred vertically.
                // Every style property is set again because a recycled row may still carry the
                // private style.
                holder.redEnvelopeTextTv.setBackgroundDrawable(null);
                holder.redEnvelopeTextTv.setTextColor(0xFFFFD522);
                holder.redEnvelopeTextTv.setTextSize(11);
                holder.redEnvelopeTextTv.setGravity(Gravity.CENTER_VERTICAL);
                holder.redEnvelopeTypeTv.setText("口令红包");
            } else if (3 == inf.redEnvlpInfo.iType) {   //私密口令
                holder.redEnvelopeLayout.setVisibility(View.VISIBLE);
                if(inf.vipLevel > 0){
                    GlideUtil.displayRedEnvlpPrivateBgImage(Glide.with(mActivity).load(StringUtils.changeVipUrl(serverCustomResource.sRedEnvSecretUrl)), holder.redEnvelopeBgIv);
                    GlideUtil.displayRedEnvlpKeyImage(Glide.with(mActivity).load(StringUtils.changeVipUrl(serverCustomResource.sRedEnvPwdKeyUrl)), holder.redEnvelopeIcontIv);
                }else{
                    GlideUtil.displayRedEnvlpPrivateBgImage(Glide.with(mActivity).load(serverCustomResource.sRedEnvSecretUrl), holder.redEnvelopeBgIv);
                    GlideUtil.displayRedEnvlpKeyImage(Glide.with(mActivity).load(serverCustomResource.sRedEnvPwdKeyUrl), holder.redEnvelopeIcontIv);
                }
                holder.redEnvelopeIcontIv.setVisibility(View.GONE);
                holder.redEnvelopeTextTv.setVisibility(View.VISIBLE);
                // Shows the password length instead of the password; a 4-character password reads
                // "4个字", and an empty or null one reads "0个字".
                holder.redEnvelopeTextTv.setText(TextUtils.isEmpty(redEnvlpInfo.sPassword) ? "0个字" : redEnvlpInfo.sPassword.length()+"个字");
                holder.redEnvelopeTextTv.setBackgroundResource(R.drawable.box_red_envlp_private_pwtips_bg);
                holder.redEnvelopeTextTv.setTextColor(0xFF595959);
                holder.redEnvelopeTextTv.setTextSize(9);
                holder.redEnvelopeTextTv.setGravity(Gravity.CENTER);
                holder.redEnvelopeTypeTv.setText("私密红包");
            } else {
                // Any other envelope type hides the envelope area while the common header, body
                // and action bar stay.
                holder.redEnvelopeLayout.setVisibility(View.GONE);
            }
        }
        
        return convertView;
    }

    /**
     * Single click handler for every child wired above. Each case reads the tag that a row builder
     * or initDataToBaseHolder attached and checks its type with instanceof before acting, so a
     * missing or unexpected tag is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.box_moment_oui_share_rl:
            Object obj = v.getTag();
            if (obj instanceof BoxMoment) {
                ShareUtils.share(mActivity, (BoxMoment) obj);
            }
            break;
        case R.id.box_moment_oui_favor_rl:
            obj = v.getTag();
            if (obj instanceof ClickPraiseEtcRlTag) {
                // Favouring is delegated to the moment model with the clicked view and the bound
                // moment; the count views travel in the same tag.
                AppModel.getInstance().getMomentModel().favor(mActivity, v, ((ClickPraiseEtcRlTag) obj).moment);
            }
            break;
        case R.id.box_moment_oui_comment_rl:
            // Commenting needs a login, so without one the login screen opens. With a login the
            // detail opens in comment mode (toCmt true).
            if (!ImClient.isLogin()) {
                ActivityNavigationUtil.toLogin(mActivity);
            } else {
                obj = v.getTag();
                if (obj instanceof BoxMoment) {
                    toBoxMomActy((BoxMoment) obj, true);
                }
            }
            break;
        case R.id.box_moment_oui_audio_content_sv:
            obj = v.getTag();
            if (obj instanceof PlayAudioRlTag) {
                final PlayAudioRlTag audioTagClick = (PlayAudioRlTag) obj;
                // The path is recorded before playing or downloading, so a download that finishes
                // after a later tap sees the newer path and does not play.
                setmCurrAudioLocalUrl(audioTagClick.filePath);
                File audioFile = new File(audioTagClick.filePath);
                if (audioFile.exists()) {
                    play(audioTagClick.filePath, v);
                } else {
                    FileDownloader.getInstance().downloadFile(audioTagClick.audioUrl, audioTagClick.filePath, new FileDownloadingListener() {     //本地没有音频文件时先下载再播放

                        @Override
                        public void onLoadingStarted(String uri) {
                            // Start and failure callbacks search only the rows now on screen for
                            // one whose tag has the same filePath, then label it and stop
                            // searching. If that row has scrolled away, no label is shown.
                            int firstVisibleItem = mLv.getFirstVisiblePosition();
                            int lastVisibleItem = mLv.getLastVisiblePosition();
                            View item;
                            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                                item = mLv.getChildAt(i - firstVisibleItem);
                                // Audio rows are recognized by the id of their root view; their
                                // holder and tag are then read from it.
                                if (item.getId() == R.id.box_moment_oui_audio_item) {
                                    BoxMomentAudioContentHolder audioHolder = (BoxMomentAudioContentHolder) item.getTag();
                                    PlayAudioRlTag audioTag = (PlayAudioRlTag) audioHolder.audioContentV.getTag();
                                    if (audioTagClick.filePath.equals(audioTag.filePath)) {
                                        audioTag.audioLoadingTv.setVisibility(View.VISIBLE);
                                        audioTag.audioLoadingTv.setText("加载中");
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoadingProgressUpdate(String uri, int progress) {
                        }

                        @Override
                        public void onLoadingFailed(String uri, String failReason) {
                            int firstVisibleItem = mLv.getFirstVisiblePosition();
                            int lastVisibleItem = mLv.getLastVisiblePosition();
                            View item;
                            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                                item = mLv.getChildAt(i - firstVisibleItem);
                                if (item.getId() == R.id.box_moment_oui_audio_item) {
                                    BoxMomentAudioContentHolder audioHolder = (BoxMomentAudioContentHolder) item.getTag();
                                    PlayAudioRlTag audioTag = (PlayAudioRlTag) audioHolder.audioContentV.getTag();
                                    if (audioTagClick.filePath.equals(audioTag.filePath)) {
                                        audioTag.audioLoadingTv.setVisibility(View.VISIBLE);
                                        audioTag.audioLoadingTv.setText("加载失败");
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoadingComplete(String uri, String localPath) {
                            // Plays only if no other audio was tapped since this download began.
                            // The comparison uses equals, so localPath must match the path passed
                            // to downloadFile exactly.
                            if (getmCurrAudioLocalUrl().equals(localPath)) {
                                // Passes the tapped view, whose tag is the PlayAudioRlTag from the
                                // time of the tap.
                                play(audioTagClick.filePath, v);
                            }
                        }
                    });
                }
            }
            break;
        case R.id.box_moment_oui_sharer_tv:
            obj = v.getTag();
            // The sharer's name opens that user's moment list, using the id and nickname from the
            // tag.
            if (obj instanceof BoxShareUserInfo) {
                ActivityNavigationUtil.toSomeoneMomentList(mActivity,((BoxShareUserInfo) obj).yyuid,((BoxShareUserInfo) obj).nickName,null);
            }
            break;
        case R.id.box_moment_oui_delete_share_iv:
            obj = v.getTag();
            // The delete icon's tag is the share id boxed as a Long.
            if (obj instanceof Long) {
                deleteMoment((Long) obj);
            }
            break;
        case R.id.box_moment_oui_main_rl:
            obj = v.getTag();
            // A tap on the body opens the detail without comment mode.
            if (obj instanceof BoxMoment) {
                toBoxMomActy((BoxMoment) obj, false);
            }
            break;

        // 跳转论坛
        case R.id.box_moment_oui_bar_tag_color_theme_v:
            obj = v.getTag();
            // Only a positive barId navigates; moments without a forum ignore the tap.
            if(obj instanceof BoxMoment && ((BoxMoment) obj).barId > 0) {
                ActivityNavigationUtil.toBoxBarProfileNewActivity(mActivity, ((BoxMoment) obj).barId);
            }
            break;
        case R.id.box_moment_oui_bar_name_tv:
            obj = v.getTag();
            // Same forum navigation as the colourful tag, from the forum name view.
            if(obj instanceof BoxMoment && ((BoxMoment) obj).barId > 0) {
                ActivityNavigationUtil.toBoxBarProfileNewActivity(mActivity, ((BoxMoment) obj).barId);
            }
            break;
        case R.id.box_moment_oui_creator_icon_iv:
        case R.id.box_moment_oui_creator_name_tv:
            // Avatar and name both open the creator's moment list with the bound moment.
            obj = v.getTag();
            if(obj instanceof BoxMoment) {
                ActivityNavigationUtil.toSomeoneMomentList(mActivity, (BoxMoment)obj);
            }
            break;
        case R.id.box_moment_oui_image_content_image0_iv:
        {
            // The nine grid cases differ only in slot index. Each checks that the list is long
            // enough for its index (size at least index + 1), sends an analytics event, and opens
            // the gallery at that index.
            obj = v.getTag(R.id.box_moment_oui_image_content_image0_iv);
            if (obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() >= 1) {
                MobclickAgent.onEvent(mActivity,"moment_big_image_click");
                ActivityNavigationUtil.gotoGalleryActivity(mActivity, (ArrayList<String>) obj, 0,false,null);
            }
        }
            break;
        case R.id.box_moment_oui_image_content_image1_iv:
        {
            obj = v.getTag(R.id.box_moment_oui_image_content_image1_iv);
            if (obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() >= 2) {
                MobclickAgent.onEvent(mActivity,"moment_big_image_click");
                ActivityNavigationUtil.gotoGalleryActivity(mActivity, (ArrayList<String>) obj, 1,false,null);
            }
        }
            break;
        case R.id.box_moment_oui_image_content_image2_iv:
        {
            obj = v.getTag(R.id.box_moment_oui_image_content_image2_iv);
            if (obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() >= 3) {
                MobclickAgent.onEvent(mActivity,"moment_big_image_click");
                ActivityNavigationUtil.gotoGalleryActivity(mActivity, (ArrayList<String>) obj, 2,false,null);
            }
        }
            break;
        case R.id.box_moment_oui_image_content_image3_iv:
        {
            obj = v.getTag(R.id.box_moment_oui_image_content_image3_iv);
            if (obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() >= 4) {
                MobclickAgent.onEvent(mActivity,"moment_big_image_click");
                ActivityNavigationUtil.gotoGalleryActivity(mActivity, (ArrayList<String>) obj, 3,false,null);
            }
        }
            break;
        case R.id.box_moment_oui_image_content_image4_iv:
        {
            obj = v.getTag(R.id.box_moment_oui_image_content_image4_iv);
            if (obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() >= 5) {
                MobclickAgent.onEvent(mActivity,"moment_big_image_click");
                ActivityNavigationUtil.gotoGalleryActivity(mActivity, (ArrayList<String>) obj, 4,false,null);
            }
        }
            break;
        case R.id.box_moment_oui_image_content_image5_iv:
        {
            obj = v.getTag(R.id.box_moment_oui_image_content_image5_iv);
            if (obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() >= 6) {
                MobclickAgent.onEvent(mActivity,"moment_big_image_click");
                ActivityNavigationUtil.gotoGalleryActivity(mActivity, (ArrayList<String>) obj, 5,false,null);
            }
        }
            break;
        case R.id.box_moment_oui_image_content_image6_iv:
        {
            obj = v.getTag(R.id.box_moment_oui_image_content_image6_iv);
            if (obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() >= 7) {
                MobclickAgent.onEvent(mActivity,"moment_big_image_click");
                ActivityNavigationUtil.gotoGalleryActivity(mActivity, (ArrayList<String>) obj, 6,false,null);
            }
        }
            break;
        case R.id.box_moment_oui_image_content_image7_iv:
        {
            obj = v.getTag(R.id.box_moment_oui_image_content_image7_iv);
            if (obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() >= 8) {
                MobclickAgent.onEvent(mActivity,"moment_big_image_click");
                ActivityNavigationUtil.gotoGalleryActivity(mActivity, (ArrayList<String>) obj, 7,false,null);
            }
        }
            break;
        case R.id.box_moment_oui_image_content_image8_iv:
        {
            obj = v.getTag(R.id.box_moment_oui_image_content_image8_iv);
            if (obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() >= 9) {
                MobclickAgent.onEvent(mActivity,"moment_big_image_click");
                ActivityNavigationUtil.gotoGalleryActivity(mActivity, (ArrayList<String>) obj, 8,false,null);
            }
        }
            break;
        case R.id.box_moment_oui_image_content_single_iv:
        {
            // A tap on the single picture opens the gallery at the first picture.
            obj = v.getTag(R.id.box_moment_oui_image_content_single_iv);
            if (obj instanceof ArrayList<?> && ((ArrayList<?>) obj).size() >= 1) {
                MobclickAgent.onEvent(mActivity,"moment_big_image_click");
                ActivityNavigationUtil.gotoGalleryActivity(mActivity, (ArrayList<String>) obj, 0,false,null);
            }
        }
            break;
        case R.id.box_moment_oui_url_content_ll:
            // The link card's tag is shareUri, opened as an in-app destination.
            obj = v.getTag();
            if (obj instanceof String) {
                ActivityNavigationUtil.toDestinationByUrl(mActivity, (String) obj);
            }
            break;
        default:
            break;
        }
    }

    /**
     * iLiveStatus 1 opens the live player and any other value the replay player, both on
     * iChannelId. The first picture is passed as cover when there is one, otherwise null.
     */
    private void toLive(final BoxMoment boxMom) {
        if (boxMom.liveInf.iLiveStatus == 1) {
            if (boxMom.pics != null && boxMom.pics.size() > 0) {
                ActivityNavigationUtil.toWatchLiveActivity(mActivity, boxMom.liveInf.iChannelId, boxMom.pics.get(0));
            } else {
                ActivityNavigationUtil.toWatchLiveActivity(mActivity, boxMom.liveInf.iChannelId, null);
            }
        } else {
            if (boxMom.pics != null && boxMom.pics.size() > 0) {
                ActivityNavigationUtil.toWatchLiveReplayActivity(mActivity, boxMom.liveInf.iChannelId, boxMom.pics.get(0));
            } else {
                ActivityNavigationUtil.toWatchLiveReplayActivity(mActivity, boxMom.liveInf.iChannelId, null);
            }
        }
    }
    
    /**
     * Routes a tap by viewType: a web page for UNKNOW, a player after a network check for LIVE, a
     * video player or video-mode detail for VIDEO, and the moment detail for every other type.
     * toCmt asks the detail to open at the comments.
     */
    private void toBoxMomActy(final BoxMoment boxMom, boolean toCmt) {
        BoxMomentNavigationParam param;
        if (boxMom.viewType == BoxMomentViewType.UNKNOW) { // 当版本过低时，跳转到提示页面
            // The page gets momId and iType as query parameters, both formatted with %d.
            String url = String.format("http://moment-host.example/unsupport.php?lolboxAction=toNewMoment&id=%d&type=%d", boxMom.momId, boxMom.iType);
            ActivityNavigationUtil.toWebView(mActivity, url, "");
        } else if (boxMom.viewType == BoxMomentViewType.LIVE) { //直播跳转
            // Network type 0 shows a network-down toast; 2 shows the non-Wi-Fi prompt unless it
            // was already confirmed; any other value opens the stream directly.
            int netType = HttpCore.getInstance().getNetworkType();
            if(netType == 0){
                BoxToast.error("网络挂了");
            }else if (netType == 2) {
                if(liveNetTypeTips){
                    toLive(boxMom);
                } else {
                    BoxAlertDialog alertDialog = new BoxAlertDialog(mActivity);
                    alertDialog.setTitle("当前为非wifi环境，确认看直播吗？").setCancelBtnText("取消").setOkBtnText("进行观看")
                            .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which 0 is treated as confirmation. It also sets the static flag, so
                            // later live taps skip the prompt.
                            if (which == 0) {
                                liveNetTypeTips = true;
                                toLive(boxMom);
                            }
                        }
                    }).show();
                }
            } else {
                toLive(boxMom);
            }
        } else if (boxMom.viewType == BoxMomentViewType.VIDEO){
            if (!TextUtils.isEmpty(boxMom.sExtend)) {//带有视频id时直接跳转到对应的视频播放页
                // A non-numeric sExtend is printed and the method still returns, so neither the
                // video player nor the moment detail opens.
                long videoId = 0;
                try {
                    videoId = Long.parseLong(boxMom.sExtend);
                    VideoListActivity_.intent(mActivity).videoId(videoId).start();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return;
            }
            // GET_COMM_VIDEO_LIST builds a list-style parameter with beginId, yyuid and the
            // constants 5 and 10. Any other UI type opens this single moment in video mode with
            // the recommendation source.
            if (mUiType == UiType.GET_COMM_VIDEO_LIST) {
                param = new BoxMomentNavigationParam(mUiType, boxMom.momId, "BoxMomentActivity_User", beginId, 5, 10, yyuid, "",BoxMomentActivity.UmengVideoSource.MOMENT.source,mRecomVidFrom, mPageType, topMomentId);
            } else {
                param = new BoxMomentNavigationParam(boxMom.momId, 0, toCmt, boxMom, BoxMomentActivity.UmengVideoSource.MOMENT.source, 5, mRecomVidFrom, mPageType, topMomentId);
            }
            ActivityNavigationUtil.toBoxMomentActivity(mActivity, param);
            
        } else {
            // Other types open the detail for this moment, at the comments when toCmt is true.
            param = new BoxMomentNavigationParam(boxMom.momId, 0, toCmt, boxMom, mPageType, topMomentId);
            ActivityNavigationUtil.toBoxMomentActivity(mActivity, param);
        }
    }

    /**
     * Stops playback on every scroll state change unless an attached row is an audio row whose
     * file is playing. For example, audio plays in row 3 and the user scrolls until row 3 is
     * recycled; the next state change finds no playing row and stops it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = view.getChildCount();
        boolean closeAudio = true;
        for (int i = 0; i < count; i++) {
            View item = view.getChildAt(i);
            Object obj = item.getTag();
            if (obj instanceof BoxMomentAudioContentHolder) {
                BoxMomentAudioContentHolder tag = (BoxMomentAudioContentHolder) obj;
                // The tag sits on the sound view, and audio rows receive it on every bind.
                PlayAudioRlTag playAudioRlTag = (PlayAudioRlTag) tag.audioContentV.getTag();
                if (AudioManager.getInstance().isPlaying(playAudioRlTag.filePath)) {
                    closeAudio = false;
                }
            }
        }
        if (closeAudio) {
            AudioManager.getInstance().stop();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Toggles playback. Every visible audio row that is playing is stopped and its path
     * remembered, then the requested file starts only if it was not the one playing. Example: A
     * plays, tapping B stops A and starts B; tapping B again stops B and starts nothing.
     */
    private void play(String local, View view) {
        final Object obj = view.getTag();
        String currDisplay = null;
        int firstVisibleItem = mLv.getFirstVisiblePosition();
        int lastVisibleItem = mLv.getLastVisiblePosition();
        View item;
        String localAudio;
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            item = mLv.getChildAt(i - firstVisibleItem);
            if (item.getId() == R.id.box_moment_oui_audio_item) {
                BoxMomentAudioContentHolder audioHolder = (BoxMomentAudioContentHolder) item.getTag();
                PlayAudioRlTag audioTag = (PlayAudioRlTag) audioHolder.audioContentV.getTag();
                localAudio = audioTag.filePath;
                if (AudioManager.getInstance().isPlaying(localAudio)) {
                    currDisplay = localAudio;
                    AudioManager.getInstance().stop();
                    audioTag.audioContentV.stop();
                }
            }
        }
        // The animation and loading label come from the tapped view's tag, while the file played
        // is the local argument.
        if (!local.equals(currDisplay) && obj instanceof PlayAudioRlTag) {
            ((PlayAudioRlTag) obj).audioContentV.start();
            ((PlayAudioRlTag) obj).audioLoadingTv.setVisibility(View.GONE);
            AudioManager.getInstance().play(local);
        }
    }
    
    /**
     * Copy action of the long-press menu. The tag is the moment stored on the body view; non-empty
     * momContent goes to the clipboard through the older android.text.ClipboardManager API, and
     * empty content copies nothing.
     */
    @Override
    public void onSelect(BoxMenuDialog dialog, MenuItem item, Object tag) {
        if (tag instanceof BoxMoment) {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(((BoxMoment) tag).momContent)) {
                clipboard.setText(((BoxMoment) tag).momContent);
            }
        }
    }

    /**
     * Returns true for every view, so a long press is consumed and no click follows it. Only the
     * body opens the copy menu, passing its moment as the menu tag.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
        case R.id.box_moment_oui_main_rl:
            boxMenu.setItems(mMenuItems, v.getTag()).show();
            break;
        default:
            break;
        }
        return true;
    }
    
    /**
     * Asks for confirmation, then sends a remove request for the share id. On success every entry
     * whose share id equals momentId is removed from the shared list, and the shareCnt of any
     * remaining entry with the last removed entry's momId is decremented before a refresh.
     * Example: deleting share 77 of moment 12 removes the share row and lowers moment 12's count
     * from 3 to 2.
     */
    private void deleteMoment(final long momentId){
        // Deleting needs a login; otherwise the login screen opens and no dialog is shown.
        if(!ImClient.isLogin()){
            ActivityNavigationUtil.toLogin(mActivity);
        }else{
            publicBoxAlertDialog.setTitle("确定删除该动态?").setOkBtnText("确定").setCancelBtnText("取消")
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch(which){
                        case 0:
                            ProRemoveMoment proRemoveMoment = new ProRemoveMoment(momentId);
                            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                                @Override
                                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                                    // Network errors and other codes only show a toast and leave
                                    // the list as it was.
                                    if (code == ResponseCode.SUCCESS) {
                                        BoxToast.success("动态删除成功", Toast.LENGTH_SHORT);
                                        long srcMomentId = 0;//被删原动态Id
                                        // The iterator allows removing entries while looping; a
                                        // plain index loop would skip the element after each
                                        // removal.
                                        for(Iterator<BoxMoment> iterator = mBoxMoments.iterator();iterator.hasNext();){
                                            BoxMoment boxMoment = iterator.next();
                                            if(boxMoment.boxShareUserInfo != null && boxMoment.boxShareUserInfo.momId == momentId){
                                                srcMomentId = boxMoment.momId;
                                                iterator.remove();
                                            }
                                        }
                                        // Second pass over the shortened list, so the count is
                                        // lowered only on originals still present.
                                        for(int i = 0; i < mBoxMoments.size(); i++){
                                            BoxMoment moment = mBoxMoments.get(i);
                                            if(moment.momId == srcMomentId){
                                                moment.shareCnt--;
                                            }
                                        }
                                        notifyDataSetChanged();
                                    } else if( code == ResponseCode.NETWORK_ERROR ){
                                        BoxToast.error(R.string.box_net_error);
                                    } else {
                                        BoxToast.success("删除失败", Toast.LENGTH_SHORT);
                                    }
                                }
                            }, proRemoveMoment);
                            break;
                        case 1:
                            break;
                    }
                }
            }).show();
        }
    }

    /**
     * Stops any playing audio. The hosting screen has to call this from its own pause, because a
     * BaseAdapter receives no lifecycle callbacks.
     */
    public void onPause() {
        AudioManager.getInstance().stop();
    }
    
    /**
     * Chosen by the caller at construction; it selects the header rules in initDataToBaseHolder
     * and is forwarded in navigation parameters.
     */
    public static enum BoxMomentPageType {
		PERSONAL_LIST,//个人主页某人动态列表
		MAIN_LIST,//主动态列表
		BAR_LIST//贴吧动态列表
    }

    /**
     * Synchronized together with the setter, so the tap that records a path and the download
     * completion that compares it both hold the adapter's lock.
     */
    public synchronized String getmCurrAudioLocalUrl() {
        return mCurrAudioLocalUrl;
    }

    public synchronized void setmCurrAudioLocalUrl(String mCurrAudioLocalUrl) {
        this.mCurrAudioLocalUrl = mCurrAudioLocalUrl;
    }
}
