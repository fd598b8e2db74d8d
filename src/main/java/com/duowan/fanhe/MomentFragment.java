/*
 * Shows a paged feed of moment posts in a RecyclerView, with a toolbar that opens posting or
 * search and card taps routed to favor, share, delete, profile, comment or detail screens.
 * onLoadData turns the paging cursor string into a begin id, builds a ProGetMomentList through
 * createProGetMomentList, and request merges the decoded moments with the BoxMoment items already
 * in the list before handing them to refreshComplete. reset sets the cursor back to -1, which
 * request treats as a first page that clears the list, and mNextBeginId carries the server's next
 * cursor between pages. The onEventMainThread handlers keep the shared items list in step with
 * logins, favors, posts and deletions made elsewhere.
 */
package com.duowan.fanhe;

import MDW.UserProfile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.ad.AdEntity;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.fanhe.user.provider.MomentAdViewBinder;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.evterex.vh.BoxMomentViewProvider;
import com.duowan.evterex.vh.MomentAudioViewProvider;
import com.duowan.evterex.vh.MomentDeletedViewProvider;
import com.duowan.evterex.vh.MomentLIVEViewProvider;
import com.duowan.evterex.vh.MomentMultiImageViewProvider;
import com.duowan.evterex.vh.MomentRedEnvelopeViewProvider;
import com.duowan.evterex.vh.MomentSingleImageViewProvider;
import com.duowan.evterex.vh.MomentTextViewProvider;
import com.duowan.evterex.vh.MomentUNKNOWViewProvider;
import com.duowan.fanhe.vh.MomentURLViewProvider;
import com.duowan.fanhe.vh.MomentVideoViewProvider;
import com.duowan.fanhe.video.activity.SearchActivity_;
import com.duowan.fanhe.video.event.DelEvent;
import com.duowan.fanhe.videolist.VideoListActivity_;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.BoxShareUserInfo;
import com.duowan.lolbox.db.entity.moment.MomentAudio;
import com.duowan.lolbox.db.entity.moment.MomentDeleted;
import com.duowan.lolbox.db.entity.moment.MomentLIVE;
import com.duowan.lolbox.db.entity.moment.MomentMultiImage;
import com.duowan.lolbox.db.entity.moment.MomentRedEnvelope;
import com.duowan.lolbox.db.entity.moment.MomentSingleImage;
import com.duowan.lolbox.db.entity.moment.MomentText;
import com.duowan.lolbox.db.entity.moment.MomentUNKNOW;
import com.duowan.lolbox.db.entity.moment.MomentURL;
import com.duowan.lolbox.db.entity.moment.MomentVideo;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.community.BoxNewsMomentActivity;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMomentList;
import com.duowan.lolbox.protocolwrapper.ProRemoveMoment;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Subclasses can change the request through createProGetMomentList and post-process first network
 * pages through handleChildMoment; the fragment is also the click listener passed to the moment
 * view providers it registers.
 */
public class MomentFragment extends BaseListFragment implements BoxMomentViewProvider.OnClickListener {

    Toolbar                  toolbar;
    TextView                 customTitle;

    /**
     * When 1, detail screens are opened with the PERSONAL_LIST page type, otherwise with
     * MAIN_LIST; it is not assigned in this class.
     */
    protected int            extraMomentListType;
    /**
     * Passed to each moment view provider; when true, taps on a creator's name or icon are ignored
     * in onClick.
     */
    boolean                  isMA;
    /**
     * Handed to the ad binder at registration; it is not assigned in this class, so whatever is
     * set before registerRecyclerViewType runs is what the binder gets.
     */
    UserProfile              userProfile;

    /**
     * Set to -1 by reset and to lNextEndId after each parsed page; getMorePage turns it into the
     * cursor string for the next onLoadData call.
     */
    long                     mNextBeginId;

    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        return inflater.inflate(com.duowan.lolbox.R.layout.evterex_fragment_moment, container, false);
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(com.duowan.lolbox.R.id.toolbar);
        // Layouts without a toolbar get no title, no menu and no custom empty view.
        if (toolbar != null) {
            customTitle = (TextView) view.findViewById(com.duowan.lolbox.R.id.custom_title_name);
            customTitle.setText("关注");

            // Clearing the navigation icon leaves the toolbar with only the title and the inflated
            // menu.
            toolbar.setNavigationIcon(null);
            toolbar.inflateMenu(com.duowan.lolbox.R.menu.menu_post);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick (MenuItem item) {
                    // The menu can be clicked after the fragment has left its activity, so a null
                    // activity makes the click a no-op.
                    Activity activity = getActivity();
                    if (activity != null) {

                        if (item.getItemId() == R.id.action_submit) {
                            // Posting needs a logged-in user; otherwise the login screen opens
                            // instead of the post type dialog.
                            if (ImClient.isLogin()) {
                                new MomentSelectDialog(getActivity()).show();
                            } else {
                                ActivityNavigationUtil.toLogin(activity);
                            }

                        } else if (item.getItemId() == com.duowan.lolbox.R.id.action_follow) {
                            SearchActivity_.intent(activity).start();
                            MobclickAgent.onEvent(activity, "3000_guanzhu_click_search");
                        }

                    }

                    // Every item is reported as handled, including ids matched by neither branch.
                    return true;
                }
            });


            // The empty view is inflated with statefulLayout as parent only for layout params,
            // then given to statefulLayout to show when the list has nothing.
            statefulLayout.setEmptyView(LayoutInflater.from(statefulLayout.getContext()).inflate(com.duowan.lolbox.R.layout.evterex_layout_moment_empty, statefulLayout, false));
        }
    }


    @Override
    public void onResume () {
        super.onResume();
        // Reloads on return only when lazy loading is on and statefulLayout reports state 3; any
        // other state keeps the list as it was.
        if (isLazyLoad() && statefulLayout.getState() == 3) {
            onRefresh();
        }
    }

    @Override
    public void onPause () {
        super.onPause();
    }

    @Override
    public void onDestroy () {
        // RichTextWrapper state tied to the activity is cleared before the base class tears the
        // fragment down.
        if (getActivity() != null) {

            RichTextWrapper.clear(getActivity());
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh () {
        // With lazy loading off this override drops every refresh, including the ones triggered by
        // the login and post events below; onRefresh(true) is a separate overload and does not
        // pass through here.
        if (isLazyLoad()) {
            super.onRefresh();
        }
    }

    @Override
    protected void onCreateRecyclerView (RecyclerView recyclerView) {
        // 10dp is converted to pixels once and captured by the decoration instead of being
        // recomputed per item.
        final int padding = UIUtils.dip2px(10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Only a bottom gap is set, so cards are spaced below each other and the first
                // card sits flush with the top.
                outRect.set(0, 0, 0, padding);
            }
        });
    }


    @Override
    protected void registerRecyclerViewType (MultiTypeAdapter multiTypeAdapter) {
        // MultiTypeAdapter picks a provider by the item's class; passing this as listener routes
        // card taps to onClick, with isMA forwarded to each provider.
        multiTypeAdapter.register(MomentText.class, new MomentTextViewProvider(this, false, isMA));
        multiTypeAdapter.register(MomentSingleImage.class, new MomentSingleImageViewProvider(this, false, isMA));
        multiTypeAdapter.register(MomentMultiImage.class, new MomentMultiImageViewProvider(this, false, isMA));
        multiTypeAdapter.register(MomentAudio.class, new MomentAudioViewProvider(this, false, isMA));
        multiTypeAdapter.register(MomentVideo.class, new MomentVideoViewProvider(this, false, isMA));
        multiTypeAdapter.register(MomentLIVE.class, new MomentLIVEViewProvider(this, false, isMA));
        multiTypeAdapter.register(MomentURL.class, new MomentURLViewProvider(this, false, isMA));
        multiTypeAdapter.register(MomentRedEnvelope.class, new MomentRedEnvelopeViewProvider(this, false, isMA));
        // The deleted-moment provider gets no listener from this fragment, so its cards do not
        // reach onClick through it.
        multiTypeAdapter.register(MomentDeleted.class, new MomentDeletedViewProvider());
        multiTypeAdapter.register(MomentUNKNOW.class, new MomentUNKNOWViewProvider(this, false, isMA));

        // Ad items are bound with whatever userProfile holds at registration time.
        MomentAdViewBinder adViewBinder = new MomentAdViewBinder(userProfile);
        multiTypeAdapter.register(AdEntity.class, adViewBinder);
    }

    @Override
    protected void reset () {
        super.reset();
        // A cursor of "-1" makes the next onLoadData a first-page load, which request uses to
        // clear items and possibly read the cache.
        morePage = String.valueOf(-1L);
        mNextBeginId = -1;
    }

    @Override
    protected void onLoadData (String morePage) {
        // The full-screen progress view is shown only for an empty list, so loading another page
        // keeps the current cards visible.
        if (items.isEmpty()) {
            statefulLayout.showProgress();
        }

        // Long.valueOf expects a decimal long string such as the "-1" from reset or the value
        // getMorePage produced; any other text throws NumberFormatException here.
        long beginId  = Long.valueOf(morePage);
        final ProGetMomentList proGetMomentList = createProGetMomentList(beginId);
        request(proGetMomentList, beginId);
    }

    protected ProGetMomentList createProGetMomentList(long beginId) {
        // Asks for moments from beginId with the fixed arguments 20 and 3 and the location taken
        // from the cache, without a fresh location lookup.
        return new ProGetMomentList(beginId, 20, 3, LocationUtil.getInstance().getLocFromCache());
    }



    protected void request(final ProGetMomentList proGetMomentList, final long beginId) {
        // The cache policy argument is CACHE_NET only for a first page on an empty list and
        // ONLY_NET otherwise; for example a pull-to-refresh on a filled list has beginId -1 but
        // items not empty, so it goes to the network only.
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse (ResponseCode code, final DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (code == ResponseCode.SUCCESS) {
                    final MomentMainListRsp momentListRsp = proGetMomentList.getHandleResult(dataFrom);
                    Integer pckCode = proGetMomentList.getResponsePacketCode(dataFrom);
                    // No parsed result with packet code -109 from the network empties the list and
                    // completes with null; the same code from the cache does not take this branch.
                    if (momentListRsp == null && pckCode != null && pckCode == -109 && dataFrom == DataFrom.NET) {

                        items.clear();
                        refreshComplete(null);

                    } else if(momentListRsp != null && momentListRsp.momentListRsp != null  &&  momentListRsp.momentListRsp.vMoments != null) {
                        // vMoments is converted to BoxMoment objects before any merging so the
                        // rest of the callback works on one entity type.
                        final ArrayList<BoxMoment> moments = MomentModel.momentInf2boxMomentList(momentListRsp.momentListRsp.vMoments, null);


                        // A first page replaces the list, so items are cleared before the merge;
                        // e.g. refreshing with 40 loaded cards merges the new page against an
                        // empty list.
                        if (beginId == -1) {
                            if (items != null) {
                                items.clear();
                            }

                            if (dataFrom == DataFrom.NET) {
                                // The subclass hook runs only for first pages from the network and
                                // sees the converted list before the merge, so changes it makes to
                                // moments reach the merged result.
                                handleChildMoment(momentListRsp, moments);

                            }
                        }


                        // Only BoxMoment entries are collected, so other item types such as ad
                        // entities are not part of the merge input.
                        final ArrayList<BoxMoment> localMoments = new ArrayList<BoxMoment>();
                        for (Object o : items) {
                            if (o instanceof BoxMoment) {
                                localMoments.add((BoxMoment) o);
                            }
                        }

                        // The moment model combines the current list and the new page; its result
                        // is what getItems returns to refreshComplete.
                        final List<BoxMoment> mergeMoments = AppModel.getInstance().getMomentModel().mergeRepeatableMoment4fanhe(localMoments, moments);

                        // getMorePage reads this field when called rather than a copy, so a later
                        // response that overwrites it changes the cursor that gets reported.
                        mNextBeginId = momentListRsp.momentListRsp.lNextEndId;


                        refreshComplete(
                                new ResponseItems() {
                                    @Override
                                    public List getItems () {
                                        return mergeMoments;
                                    }

                                    @Override
                                    public boolean hasMore () {
                                        // This branch always reports more pages; paging ends only
                                        // through the branch below or an error.
                                        return true;
                                    }

                                    @Override
                                    public String getMorePage () {
                                        return String.valueOf(mNextBeginId);
                                    }
                                }
                        );

                    } else {
                        // A success code with no list in the body completes with no items, no
                        // further pages and a null cursor.
                        refreshComplete(
                                new ResponseItems() {
                                    @Override
                                    public List getItems () {
                                        return null;
                                    }

                                    @Override
                                    public boolean hasMore () {
                                        return false;
                                    }

                                    @Override
                                    public String getMorePage () {
                                        return null;
                                    }
                                }
                        );

                    }

                } else if (code == ResponseCode.NETWORK_ERROR) {
                    // Network errors complete the load with null and show an error toast; every
                    // other failure code completes silently.
                    refreshComplete(null);
                    BoxToast.error(com.duowan.lolbox.R.string.box_net_error);
                } else {
                    refreshComplete(null);
                }
            }
        }, beginId == -1 && items.isEmpty() ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET, proGetMomentList);
    }

    /**
     * Empty here; subclasses override it to act on a first network page before it is merged.
     */
    protected void handleChildMoment(MomentMainListRsp momentListRsp, List<BoxMoment> moments) {
        //子类重写
    }

    @Override
    public void onClick (final View v, final int position) {
        if (items != null && !items.isEmpty()) {
            final int id = v.getId();
            BoxMoment obj = null;
            try {
                // Items that are not BoxMoment, or a position outside the list, leave obj null
                // through the catch, and the tap does nothing.
                obj = (BoxMoment) items.get(position);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (obj != null) {
                final BoxMoment bm = obj;
                Activity mActivity = getActivity();
                if (mActivity != null) {
                    // Dispatch is by the id of the tapped child view; the card body and any id not
                    // listed both open the detail screen without jumping to comments.
                    switch (id) {
                        case com.duowan.lolbox.R.id.box_moment_oui_favor_rl:
                            AppModel.getInstance().getMomentModel().favor(mActivity, v, bm);
                            break;
                        case com.duowan.lolbox.R.id.box_moment_oui_share_rl:
                            ShareUtils.share(mActivity, bm);
                            break;
                        case com.duowan.lolbox.R.id.box_moment_oui_sharer_tv:
                            BoxShareUserInfo boxShareUserInfo = bm.boxShareUserInfo;
                            if (boxShareUserInfo != null) {
                                ActivityNavigationUtil.toSomeoneMomentList(mActivity, boxShareUserInfo.yyuid, boxShareUserInfo.nickName, null);
                            }
                            break;
                        // Deleting a share uses the share record's own momId, not the id of the
                        // moment shown, so the request removes the share rather than the original
                        // post.
                        case com.duowan.lolbox.R.id.box_moment_oui_delete_share_iv:
                            if (bm.boxShareUserInfo != null) {
                                long momentId = bm.boxShareUserInfo.momId;
                                deleteMoment(position, momentId);
                            }
                            break;
                        case com.duowan.lolbox.R.id.box_moment_oui_bar_name_tv:
                            // Moments without a bar have barId 0 or less and the tap is ignored.
                            if (bm.barId > 0) {
                                ActivityNavigationUtil.toBoxBarProfileNewActivity(mActivity, bm.barId);
                            }
                            break;
                        case com.duowan.lolbox.R.id.box_moment_oui_comment_rl:
                            // Commenting needs login; otherwise the detail screen opens with toCmt
                            // set so it lands on comments.
                            if (!ImClient.isLogin()) {
                                ActivityNavigationUtil.toLogin(mActivity);
                            } else {
                                toBoxMomActy(bm, true);
                            }

                            break;
                        case com.duowan.lolbox.R.id.box_moment_oui_creator_name_tv:
                        case com.duowan.lolbox.R.id.box_moment_oui_creator_icon_iv:
                            // With isMA set, creator taps stay on the current list instead of
                            // opening that creator's moments.
                            if (!isMA) {
                                ActivityNavigationUtil.toSomeoneMomentList(mActivity, bm);
                            }
                            break;
                        case com.duowan.lolbox.R.id.box_moment_oui_url_content_ll:
                            ActivityNavigationUtil.toDestinationByUrl(mActivity, bm.shareUri);
                            break;
                        case com.duowan.lolbox.R.id.box_moment_oui_main_rl:
                            toBoxMomActy(bm, false);
                            break;
                        case com.duowan.lolbox.R.id.piclayout:
                            if (bm.barId > 0) {
                                ActivityNavigationUtil.toBoxBarProfileNewActivity(mActivity, bm.barId);
                            }
                            break;
                        default:
                            toBoxMomActy(bm, false);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Picks a destination from viewType first, then iType, and always bails out when the fragment
     * has no activity.
     */
    private void toBoxMomActy (final BoxMoment boxMom, boolean toCmt) {

        Activity mActivity = getActivity();
        if (mActivity != null) {
            // UNKNOW and LIVE items run their own branch and then return without the iType
            // navigation below.
            if (boxMom.viewType == BoxMoment.BoxMomentViewType.UNKNOW) {

                // Unsupported moment types open a web page built from momId and iType rather than
                // a native screen.
                String url = String.format("http://static.example/unsupport.php?lolboxAction=toNewMoment&id=%d&type=%d",
                                           boxMom.momId, boxMom.iType);
                ActivityNavigationUtil.toWebView(mActivity, url, "");
                return;

            } else if (boxMom.viewType == BoxMoment.BoxMomentViewType.LIVE) {

                // Network type 0 only shows an error toast; type 2 asks for confirmation unless
                // the static flag is already set; any other type goes straight to the live screen.
                int netType = HttpCore.getInstance().getNetworkType();
                if (netType == 0) {

                    BoxToast.error("网络挂了");

                } else if (netType == 2) {

                    if (BoxMomentOuiAdapter.liveNetTypeTips) {
                        toLive(boxMom);

                    } else {
                        new BoxAlertDialog(mActivity).setTitle("当前为非wifi环境，确认看直播吗？").setCancelBtnText("取消").setOkBtnText("进行观看").setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {



                                // which == 0 is the confirming button here, as in deleteMoment;
                                // setting the static flag means later live taps skip this dialog
                                // for every list using that flag.
                                if (which == 0) {
                                    BoxMomentOuiAdapter.liveNetTypeTips = true;
                                    toLive(boxMom);
                                }
                            }
                        }).show();
                    }

                } else {
                    toLive(boxMom);
                }
                return;
            }


            // iType 13 opens the news-style moment screen with news type 1 instead of the general
            // moment screen.
            if (boxMom.iType == 13) {
                Intent intent = new Intent(mActivity, BoxNewsMomentActivity.class);
                intent.putExtra(BoxNewsMomentActivity.EXTRA_MOMENT_ID, boxMom.momId);
                intent.putExtra(BoxNewsMomentActivity.EXTRA_NEWS_TYPE, 1);

                mActivity.startActivity(intent);

            } else {
                BoxMomentNavigationParam param = null;

                if (boxMom.viewType == BoxMoment.BoxMomentViewType.VIDEO) {

                    // iType 12 videos carry their video id in sExtend; an empty value shows an
                    // error toast, a non-numeric one is caught and opens nothing, and the return
                    // skips the shared navigation below.
                    if (boxMom.iType == 12) {
                        if (!TextUtils.isEmpty(boxMom.sExtend)) {
                            try {
                                long videoId = Long.parseLong(boxMom.sExtend);

                                VideoListActivity_.intent(mActivity).videoId(videoId).start();

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        } else {
                            BoxToast.error("数据错误");
                        }
                        return;

                    } else {
                        // Other videos use the video form of the navigation parameters with source
                        // MOMENT and the page type chosen by extraMomentListType.
                        param = new BoxMomentNavigationParam(boxMom.momId, 0, toCmt, boxMom,
                                                             BoxMomentActivity.UmengVideoSource.MOMENT.source, 5, 2,
                                                             extraMomentListType == 1 ? BoxMomentOuiAdapter.BoxMomentPageType.PERSONAL_LIST : BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 2
                        );
                    }
                } else if (boxMom.iType == 11) {

                    // iType 11 moments open the album UI type; when jumping to comments -999L is
                    // passed in place of 0.
                    param = new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_MOMENT_ALBUM, boxMom.momId, toCmt ? -999L : 0, toCmt, boxMom,
                                                         extraMomentListType == 1 ? BoxMomentOuiAdapter.BoxMomentPageType.PERSONAL_LIST : BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 2);

                } else {
                    // Every remaining type uses the general form, again passing -999L instead of 0
                    // when toCmt is set.
                    param = new BoxMomentNavigationParam(boxMom.momId, toCmt ? -999L : 0, toCmt, boxMom,
                                                         extraMomentListType == 1 ? BoxMomentOuiAdapter.BoxMomentPageType.PERSONAL_LIST : BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 2);
                }
                ActivityNavigationUtil.toBoxMomentActivity(mActivity, param);
            }
        }
    }

    /**
     * iLiveStatus 1 opens the live player and any other status the replay player; the first
     * picture, when present, is passed along and null otherwise.
     */
    private void toLive (BoxMoment boxMom) {
        Activity mActivity = getActivity();
        if (mActivity != null) {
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
    }

    /**
     * Needs login first; the remove request is sent only after the user confirms in the dialog.
     */
    private void deleteMoment (final int position, final long momentId) {
        final Activity activity = getActivity();
        if (activity != null) {
            if (!ImClient.isLogin()) {
                ActivityNavigationUtil.toLogin(activity);
                return;
            }

            BoxAlertDialog publicBoxAlertDialog = new BoxAlertDialog(activity);
            publicBoxAlertDialog.setTitle("确定删除该动态?");
            publicBoxAlertDialog.setOkBtnText("确定");
            publicBoxAlertDialog.setCancelBtnText("取消");
            publicBoxAlertDialog.setOnClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick (DialogInterface dialog, int which) {

                    // Any button other than 0 closes the dialog without sending a request.
                    if (which != 0) {
                        return;
                    }

                    ProRemoveMoment proRemoveMoment = new ProRemoveMoment(momentId);

                    RequestManager.postUniPacket(new ProtocolWrapperCallback() {

                        @Override
                        public void onResponse (ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                            if (code == ResponseCode.SUCCESS) {

                                BoxToast.success("动态删除成功", Toast.LENGTH_SHORT);

                                // Removes every item whose share record has momentId and keeps the
                                // removed item's own momId as the source; e.g. deleting a share of
                                // moment 42 drops that card, and any card still showing 42 goes
                                // from shareCnt 5 to 4; srcMomentId stays 0 when nothing matched.
                                long srcMomentId = 0;
                                if (!(items == null || items.isEmpty())) {
                                    Iterator<BoxMoment> iterator = items.iterator();
                                    while (iterator.hasNext()) {
                                        BoxMoment boxMoment = iterator.next();

                                        if (boxMoment.boxShareUserInfo != null && boxMoment.boxShareUserInfo.momId == momentId) {
                                            srcMomentId = boxMoment.momId;
                                            iterator.remove();
                                        }
                                    }

                                    //更新一下分享数。
                                    for (int i = 0; i < items.size(); i++) {
                                        BoxMoment moment = (BoxMoment) items.get(i);
                                        if (moment.momId == srcMomentId) {
                                            moment.shareCnt--;
                                        }
                                    }

                                    // Only the tapped position is announced as removed, which
                                    // matches the list when exactly that one card was taken out.
                                    recyclerView.getAdapter().notifyItemRemoved(position);
                                }

                            } else if (code == ResponseCode.NETWORK_ERROR) {

                                BoxToast.error(com.duowan.lolbox.R.string.box_net_error);

                            } else {
                                BoxToast.success("删除失败", Toast.LENGTH_SHORT);
                            }
                        }
                    }, proRemoveMoment);
                }
            }).show();
        }


    }


    /**
     * Logging in or out changes whose feed is shown, so the old items are dropped before
     * refreshing; with lazy loading off the refresh is dropped and the list stays empty.
     */
    public void onEventMainThread (LoginStateEvent event) {
        if (event.getState() == LoginModel.LoginState.ONLINE || event.getState() == LoginModel.LoginState.NONE) {
            if (items != null) {
                items.clear();
            }
            onRefresh();
        }
    }

    /**
     * Finds the first item with the event's momId and updates its favor state in place; op 1
     * removes a favor and any other op adds one, with the display string recomputed from the new
     * count.
     */
    public void onEventMainThread (BoxMomentOuiFavorEvent event) {
        if (items != null && !items.isEmpty()) {
            int index = 0;
            BoxMoment inf = null;

            for (Object o : items) {
                BoxMoment boxMoment = (BoxMoment) o;
                if (event.momId == boxMoment.momId) {
                    if (event.op == 1) {
                        boxMoment.isFavored = false;
                        boxMoment.favorCount--;
                    } else {
                        boxMoment.isFavored = true;
                        boxMoment.favorCount++;
                    }
                    boxMoment.favorCountStr = CommonUtil.getTenThousandCount(boxMoment.favorCount);
                    inf = boxMoment;
                    break;
                }
                index++;
            }


            // The index found in items is used as the adapter position; a card that is off screen
            // has no holder, so its new favor state shows when it is next bound.
            if (inf != null) {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(index);
                if (vh instanceof BoxMomentViewProvider.ViewHolder) {
                    ((BoxMomentViewProvider.ViewHolder) vh).favor(inf);
                }
            }
        }
    }


    /**
     * Only acts on a non-empty list: a POST reloads the feed, while DELETE and INFORM remove the
     * first card with the event's momId.
     */
    public void onEventMainThread (BoxMomentEvent event) {
        if (event != null && items != null && !items.isEmpty()) {
            switch (event.opType) {
                case POST:
                    onRefresh();
                    break;
                case DELETE:
                case INFORM:
                    int index = 0;
                    BoxMoment inf = null;
                    for (Object o : items) {
                        BoxMoment boxMoment = (BoxMoment) o;
                        if (event.boxMoment.momId == boxMoment.momId) {
                            // Removing inside the for-each is followed at once by break, so the
                            // loop never advances over the changed list.
                            items.remove(o);
                            inf = boxMoment;

                            break;
                        }

                        index++;
                    }

                    if (inf != null) {
                        try {
                            recyclerView.getAdapter().notifyItemRemoved(index);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }


                    break;
            }
        }
    }

    /**
     * A video delete is turned into a DELETE moment event carrying only momId, so the same removal
     * path above handles it.
     */
    public void onEventMainThread (DelEvent event) {
        try {
            BoxMomentEvent boxMomentEvent = new BoxMomentEvent();
            boxMomentEvent.opType = BoxMomentEvent.MomentOpType.DELETE;
            boxMomentEvent.boxMoment = new BoxMoment();
            boxMomentEvent.boxMoment.momId = event.momId;

            onEventMainThread(boxMomentEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Reacts only when the reselected tab's id equals the icon count minus two as a string, e.g.
     * "3" with five icons; it scrolls to the top and forces a refresh through onRefresh(true).
     */
    public void onEventMainThread (MainTabClickOnCheackedEvent event) {
        if (event != null
                && LolBoxMainActivity.tabIconRes != null
                && String.valueOf(LolBoxMainActivity.tabIconRes.length - 2).equals(event.getMainTab())) {

            recyclerView.scrollToPosition(0);
            onRefresh(true);
        }
    }
}
