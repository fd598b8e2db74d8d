/*
 * Shows a paged, pull-to-refresh list of video albums fetched from the server, and lets the user
 * open an album or download, cancel, resume or delete its offline copy. getData requests pages
 * keyed by turningId, a cursor the server returns as lNextBeginId, and a value of -2 stops further
 * paging. Row taps reach onClick, which finds the row's item through the ViewHolder tag; the
 * download icon first reveals an action label by setting eidtType, and a tap on that label then
 * runs loadVideoAlbumContent or deleteDownAlbum. Download progress arrives as EventBus events on
 * the main thread, which update item status and repaint the icons of the rows on screen. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.VideoAlbumContentRsp;
import MDW.VideoAlbumListRsp;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.BoxBasePagerFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.offline.EDownStatus;
import com.duowan.lolbox.downloader.offline.MVAlbumDownEntity;
import com.duowan.lolbox.downloader.offline.MicroVideoDownHelper;
import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;
import com.duowan.lolbox.event.BoxVideoAlbumItemDeletedEvent;
import com.duowan.lolbox.event.MicroVideoDownStatusEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.microvideo.newui.adapter.BoxVideoAlbumListAdapter;
import com.duowan.lolbox.microvideo.newui.adapter.BoxVideoAlbumListAdapter.ViewHolder;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetVideoAlbumContent;
import com.duowan.lolbox.protocolwrapper.ProGetVideoAlbumList;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BoxVideoAlbumListFragment extends BoxBasePagerFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener
{
    /**
     * Paging cursor sent with each list request: 0 asks for the first page, each successful
     * response replaces it with lNextBeginId, and -2 makes getData stop and only show the
     * no-more-pages hint.
     */
    private long turningId = 0;
    private PullToRefreshListView ptrlv;
    private BoxVideoAlbumListAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; onClick and the event handlers index it with
     * ViewHolder.position, so positions must match this list's order.
     */
    private List<BoxVideoAlbumListItemSeri> items = new ArrayList<BoxVideoAlbumListItemSeri>();
    /**
     * Download entities keyed by album id, filled only from network responses in
     * loadVideoAlbumContent so later taps on the same album skip the content request.
     */
    private HashMap<Long, MVAlbumDownEntity> downAlbumDownEntityHashMap = new HashMap<Long, MVAlbumDownEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registering here lets the onEventMainThread methods receive download and deletion
        // events; the matching unregister in onDestroy stops the bus from holding this fragment
        // afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root, so the layout's root view is not attached to container here
        // and its layout_ attributes are not applied against it.
        View view = inflater.inflate(R.layout.box_video_album_list_fragment, null);
        // initView must run before initListener, because initListener uses ptrlv, which initView
        // assigns.
        initView(view);
        initListener();
        return view;
    }

    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView(View view)
    {
        this.ptrlv = (PullToRefreshListView) view.findViewById(R.id.box_video_album_list_ptrlv);
        // Passing this as the listener routes row, icon, label and cancel-icon clicks to onClick
        // below; the trailing 2 is passed through as is.
        this.adapter = new BoxVideoAlbumListAdapter(getActivity(), items, this, 2);
        this.ptrlv.setAdapter(adapter);
    }

    @Override
    public void initData()
    {
        // Type 0 is the first load: it resets the cursor and uses CACHE_NET rather than network
        // only.
        getData(0);
    }

    @Override
    public void initListener()
    {
        this.ptrlv.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // getData(1) also sets the cursor to 0, so a pull-down always reloads from the first page.
        turningId = 0;
        getData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Type 2 keeps turningId, so the request continues from the last cursor and the response
        // is appended rather than replacing the list.
        getData(2);
    }

    @Override
    public void onClick(View v)
    {
        // Four view ids are handled: the row itself opens the album, the download icon reveals an
        // action, the action label performs it, and the cancel icon dismisses it.
        if (R.id.box_video_album_list_item_rl == v.getId())
        {
            Object tag = v.getTag();
            if (tag instanceof ViewHolder)
            {
                ViewHolder holder = (ViewHolder) tag;
                // holder.position is used directly as an index into items, so it must be the row's
                // current adapter position.
                BoxVideoAlbumListItemSeri item = items.get(holder.position);
                boolean isDownLoad = false;
                // Only a fully finished download sets the flag passed to the album screen; Start,
                // Failed and other states pass false.
                if (item.status == EDownStatus.FinishedALL) {
                    isDownLoad = true;
                }
                BoxMomentNavigationParam param = new BoxMomentNavigationParam(
                        BoxMomentActivity.UiType.GET_VIDEO_ALBUM_CONTENT,
                        item.id, isDownLoad,
                        BoxMomentActivity.UmengVideoSource.ALBUM.source,1,
                        null, 0);

                ActivityNavigationUtil.toBoxMomentActivity(getActivity(), param);
                
            }
        }
        else if (R.id.box_video_album_load_opt_iv == v.getId())
        {
            Object tag = v.getTag();
            ViewParent viewParent = v.getParent();
            // The ViewHolder tag sits on the icon's RelativeLayout parent, so a parent of any
            // other type, or a missing tag, makes the tap do nothing.
            if (viewParent instanceof RelativeLayout)
            {
                Object ptag = ((RelativeLayout) viewParent).getTag();
                if (ptag instanceof ViewHolder)
                {
                    ViewHolder holder = (ViewHolder) ptag;
                    BoxVideoAlbumListItemSeri item = items.get(holder.position);
                    System.out.println("BoxVideoAlbumListFragment.onClick() P === " + item.status);
                    // Each status picks an eidtType and a label: Start gives 1 with the
                    // cancel-download label, FinishedALL gives 2 with the delete-download label,
                    // Failed gives 3 with the continue-download label. For example, a downloading
                    // album hides its icon, shows the cancel icon and label, and a later label tap
                    // stops the download via downAction.
                    if (item.status == EDownStatus.Start)
                    {
                        item.eidtType = 1;
                        holder.optIv.setVisibility(View.GONE);
                        holder.optCancelIv.setVisibility(View.VISIBLE);
                        holder.optTv.setText("取消下载");

                        // The label's visibility is flipped rather than simply shown, so it is
                        // hidden if it was already visible.
                        if (holder.optTv.getVisibility() == View.VISIBLE)
                        {
                            holder.optTv.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.optTv.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (item.status == EDownStatus.FinishedALL)
                    {
                        item.eidtType = 2;
                        holder.optIv.setVisibility(View.GONE);
                        holder.optCancelIv.setVisibility(View.VISIBLE);
                        holder.optTv.setText("删除下载");

                        if (holder.optTv.getVisibility() == View.VISIBLE)
                        {
                            holder.optTv.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.optTv.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (item.status == EDownStatus.Failed)
                    {
                        item.eidtType = 3;
                        holder.optIv.setVisibility(View.GONE);
                        holder.optCancelIv.setVisibility(View.VISIBLE);
                        holder.optTv.setText("继续下载");

                        if (holder.optTv.getVisibility() == View.VISIBLE)
                        {
                            holder.optTv.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.optTv.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        // Every other status, including None, Stop, StopALL and null, skips the
                        // label step and goes straight to loadVideoAlbumContent.
                        item.eidtType = 0;
                        loadVideoAlbumContent(item);
                        MobclickAgent.onEvent(getActivity(), "quickcam_video_album_downloaded_click");
                    }
                }
            }
        }
        else if (R.id.box_video_album_opt_tv == v.getId())
        {
            ViewParent viewParent = v.getParent();
            if (viewParent instanceof RelativeLayout)
            {
                Object ptag = ((RelativeLayout) viewParent).getTag();
                if (ptag instanceof ViewHolder)
                {
                    ViewHolder holder = (ViewHolder) ptag;
                    BoxVideoAlbumListItemSeri item = items.get(holder.position);
                    // Types 1 and 3 both call loadVideoAlbumContent; downAction then acts on the
                    // item's status, so Start stops the download and Failed restarts it.
                    if (item.eidtType == 1 || item.eidtType == 3)
                    {
                        loadVideoAlbumContent(item);
                    }
                    else if (item.eidtType == 2)
                    {
                        deleteDownAlbum(ptag);
                    }
                    // Whatever action ran, the row returns to its resting state: type 0, label and
                    // cancel icon hidden, download icon shown.
                    item.eidtType = 0;
                    holder.optTv.setVisibility(View.GONE);
                    holder.optIv.setVisibility(View.VISIBLE);
                    holder.optCancelIv.setVisibility(View.GONE);
                }
            }
        }
        else if (R.id.box_video_album_opt_cancel_iv == v.getId())
        {
            ViewParent viewParent = v.getParent();
            if (viewParent instanceof RelativeLayout)
            {
                Object ptag = ((RelativeLayout) viewParent).getTag();
                if (ptag instanceof ViewHolder)
                {
                    ViewHolder holder = (ViewHolder) ptag;
                    BoxVideoAlbumListItemSeri item = items.get(holder.position);
                    // The cancel icon only restores the resting state; no download or delete is
                    // started.
                    item.eidtType = 0;
                    holder.optTv.setVisibility(View.GONE);
                    holder.optIv.setVisibility(View.VISIBLE);
                    holder.optCancelIv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 网络请求数据
     * 
     * @param getDataType
     */
    private void getData(final int getDataType)
    {
        // -2 表示没有更多数据
        if (turningId == -2L)
        {
            BoxToast.text(R.string.box_base_no_more_page_hint);
            // onRefreshComplete is posted to the main handler so it runs after the current call
            // returns, and it is skipped once the activity is destroyed.
            LolBoxApplication.getHandler().post(new Runnable()
            {
                public void run()
                {
                    if (!isActivityDestroyed())
                    {
                        ptrlv.onRefreshComplete();
                    }
                }
            });
        }
        else
        {
            CachePolicy cachePolicy = null;
            // Type 0 resets the cursor and uses CACHE_NET, type 1 resets it and uses ONLY_NET,
            // type 2 keeps it and uses ONLY_NET; any other value leaves cachePolicy null.
            switch (getDataType)
            {
                case 0: {
                    turningId = 0;
                    cachePolicy = CachePolicy.CACHE_NET;
                    break;
                }
                case 1: {
                    turningId = 0;
                    cachePolicy = CachePolicy.ONLY_NET;
                    break;
                }
                case 2: {
                    cachePolicy = CachePolicy.ONLY_NET;
                    break;
                }
            }

            // The first argument, 2, is passed as is; the second carries the current cursor, 0 for
            // a fresh list.
            final ProGetVideoAlbumList proGetVideoAlbumList = new ProGetVideoAlbumList(2, turningId);
            RequestManager.postUniPacket(new ProtocolWrapperCallback()
            {
                @Override
                public void onResponse(ResponseCode rc, DataFrom df, Set<ProtocolWrapper<?>> protocolWrappers)
                {
                    // The refresh indicator is ended for every response code, before success is
                    // checked.
                    ptrlv.onRefreshComplete();
                    if (ResponseCode.SUCCESS == rc)
                    {
                        VideoAlbumListRsp rsp = proGetVideoAlbumList.getHandleResult(df);
                        if (rsp != null)
                        {
                            // The cursor is saved before the list changes; for example, if
                            // lNextBeginId comes back as 120, the next pull-up asks from 120, and
                            // -2 ends paging.
                            turningId = rsp.lNextBeginId;
                            // Types 0 and 1 replace the whole list, while type 2 appends the new
                            // page after the rows already shown.
                            if (getDataType != 2)
                            {
                                items.clear();
                            }
                            // An empty or null page adds nothing, but the adapter is still
                            // notified, so a cleared list shows as empty.
                            if (rsp.vItems != null && rsp.vItems.size() != 0)
                            {
                                items.addAll(BoxVideoAlbumHelper.videoAlbumList2BoxVideoAlbumListSeri(rsp.vItems));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else if (ResponseCode.FAIL == rc)
                    {
                        BoxToast.error("未知错误");
                    }
                    else
                    {
                        BoxToast.error(R.string.box_net_error);
                    }
                }
            }, cachePolicy, proGetVideoAlbumList);
        }
    }

    public static BoxVideoAlbumListFragment newInstance()
    {
        return new BoxVideoAlbumListFragment();
    }

    /**
     * Start, Failed, Stop, StopALL and FinishedALL update item status and icons, with FinishedALL
     * also showing a toast; storage-full and network failures only show an error and leave
     * statuses as they are.
     */
    public void onEventMainThread(MicroVideoDownStatusEvent event)
    {
        if (EDownStatus.FinishedALL == event.downStatus)
        {
            notifyChangeDownStatus(event);
            BoxToast.text("合辑下载完成");
        }
        else if (EDownStatus.Start == event.downStatus)
        {
            notifyChangeDownStatus(event);
        }
        else if (EDownStatus.Failed == event.downStatus)
        {
            notifyChangeDownStatus(event);
        }
        else if (EDownStatus.Stop == event.downStatus || EDownStatus.StopALL == event.downStatus)
        {
            notifyChangeDownStatus(event);
        }
        else if (EDownStatus.FreeSpaceNotEnough == event.downStatus)
        {
            BoxToast.error("手机存储空间不足，下载停止！");
        }
        else if (EDownStatus.NetworkFaild == event.downStatus)
        {
            BoxToast.error(R.string.box_net_error);
        }
    }

    public void onEventMainThread(BoxVideoAlbumItemDeletedEvent event)
    {
        // Every item whose id matches a deleted entry goes back to None, so its next icon tap
        // falls into the start-download branch of onClick.
        for (BoxVideoAlbumListItemSeri deletedEle : event.ids) {
            for (BoxVideoAlbumListItemSeri item : items) {
                if (item.id == deletedEle.id) {
                    item.status = EDownStatus.None;
                }
            }
        }
        
        // Only rows on screen are repainted, without notifyDataSetChanged; getChildAt takes the
        // offset from the first visible position, so with positions 5 to 8 the children read are 0
        // to 3.
        int firstVisiblePosi = ptrlv.getRefreshableView().getFirstVisiblePosition();
        int lastVisiblePosi = ptrlv.getRefreshableView().getLastVisiblePosition();
        for (int i = firstVisiblePosi; i <= lastVisiblePosi; i++)
        {
            View view = ptrlv.getRefreshableView().getChildAt(i - firstVisiblePosi);
            if (view.getTag() instanceof ViewHolder)
            {
                ViewHolder holder = (ViewHolder) view.getTag();
                BoxVideoAlbumListItemSeri item = items.get(holder.position);
                for (BoxVideoAlbumListItemSeri deletedEle : event.ids) {
                    if (item.id == deletedEle.id) {
                        // Deleted albums get the not-downloaded icon directly, which replaces any
                        // loading animation image.
                        holder.optIv.setImageResource(R.drawable.box_heji_unload_state_icon);
                    }
                }
            }
        }
    }

    /**
     * 再次点击视频标签时，若当前可见且有数据，则滚动到顶部
     * 
     * @param event
     */
    public void onEventMainThread(MainTabClickOnCheackedEvent event)
    {
        if (event != null && "tab_video".equalsIgnoreCase(event.getMainTab()))
        {
            // Scrolling to the top needs both conditions: this page must be the one the user sees
            // and the adapter must have at least one row.
            boolean isUserVisible = getUserVisibleHint();
            int count = 0;
            if (this.adapter != null)
            {
                count = this.adapter.getCount();
            }
            if (isUserVisible && count > 0)
            {
                ptrlv.getRefreshableView().setSelection(0);
            }
        }
    }

    /**
     * 刷新当前可见item的状态
     */
    private void notifyChangeDownStatus(MicroVideoDownStatusEvent event)
    {
        // The stored status is updated for every matching item, including rows off screen, before
        // the visible rows are repainted.
        for (BoxVideoAlbumListItemSeri item : items) {
            if (item.id == event.albumId) {
                item.status = event.downStatus;
            }
        }
        
        int firstVisiblePosi = ptrlv.getRefreshableView().getFirstVisiblePosition();
        int lastVisiblePosi = ptrlv.getRefreshableView().getLastVisiblePosition();
        for (int i = firstVisiblePosi; i <= lastVisiblePosi; i++)
        {
            View view = ptrlv.getRefreshableView().getChildAt(i - firstVisiblePosi);
            if (view.getTag() instanceof ViewHolder)
            {
                ViewHolder holder = (ViewHolder) view.getTag();
                BoxVideoAlbumListItemSeri item = items.get(holder.position);
                if (event.albumId == item.id)
                {
                    setloadOptIvState(holder.optIv, event.downStatus);
                }
            }
        }
    }

    private void setloadOptIvState(ImageView optIv, EDownStatus status)
    {
        // Any running animation is stopped first, so a loading animation does not keep running
        // once a different image is set.
        AnimationDrawable animStop = null;
        if (optIv.getDrawable() instanceof AnimationDrawable) {
            animStop = (AnimationDrawable) optIv.getDrawable();
            if (animStop != null) {
                animStop.stop();
            }
        }

        if (status == EDownStatus.FinishedALL)
        {
            optIv.setImageResource(R.drawable.box_heji_loaded_state_icon);
        }
        else if (status == EDownStatus.Start)
        {
            optIv.setImageResource(R.drawable.box_video_album_comm_loading_anim);
            // The cast relies on the loading resource inflating to an AnimationDrawable; started
            // here, it is stopped by the next call on the same icon.
            AnimationDrawable animStart = (AnimationDrawable) optIv.getDrawable();
            animStart.start();
        }
        else if (status == EDownStatus.Stop || status == EDownStatus.StopALL || status == EDownStatus.None || status == null)
        {
            optIv.setImageResource(R.drawable.box_heji_unload_state_icon);
        }
        else if (status == EDownStatus.Failed)
        {
            optIv.setImageResource(R.drawable.box_video_album_download_aborted_icon);
        }
    }

    protected void loadVideoAlbumContent(final BoxVideoAlbumListItemSeri videoAlbumItem)
    {
        // A cached entity from an earlier network response is reused, so no content request is
        // sent for an album already fetched.
        MVAlbumDownEntity downEntity = downAlbumDownEntityHashMap.get(videoAlbumItem.id);
        if (downEntity != null)
        {
            downAction(downEntity, videoAlbumItem.status);
        }
        else
        {
            final ProGetVideoAlbumContent proGetVideoAlbumContent = new ProGetVideoAlbumContent(videoAlbumItem.id);
            ProtocolWrapperCallback proguc = new ProtocolWrapperCallback() {
                
                // These fields live in the callback object, so later calls to the same callback
                // reuse the moments list and the entity built the first time.
                ArrayList<BoxMoment> boxMoments = new ArrayList<BoxMoment>();
                MVAlbumDownEntity mvAlbumDownEntity;
                BoxVideoAlbumListItemSeri boxVideoAlbumListItemSeri;
                
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    if (ResponseCode.SUCCESS == code) {
                        VideoAlbumContentRsp rsp = proGetVideoAlbumContent.getHandleResult(dataFrom);
                        if (rsp != null) {
                            if (rsp.tAlbumInf != null) {
                                this.boxVideoAlbumListItemSeri = BoxVideoAlbumHelper.videoAlbum2BoxVideoAlbumSeri(rsp.tAlbumInf);
                            }
                            if (rsp.vItems != null && rsp.vItems.size() >= 0) {
                                List<BoxMoment> result = AppModel.getInstance().getMomentModel().videoAlbumContentItemList2BoxMomentList(rsp.vItems);
                                // The moments list is replaced only when the converted result is
                                // non-empty, so an empty response keeps earlier moments.
                                if (result.size() > 0) {
                                    boxMoments.clear();
                                    boxMoments.addAll(result);                                    
                                }
                            }
                            
                            // Only a network response builds the entity and triggers downAction; a
                            // cache-sourced response just fills the fields above.
                            if (DataFrom.NET == dataFrom) {
                                System.out.println("BoxVideoAlbumListFragment.loadVideoAlbumContent.onResponse()");
                                if (mvAlbumDownEntity == null) {
                                    mvAlbumDownEntity = new MVAlbumDownEntity();
                                    mvAlbumDownEntity.albumId = videoAlbumItem.id;
                                    mvAlbumDownEntity.desc = videoAlbumItem.desc;
                                    mvAlbumDownEntity.setMoments(boxMoments);
                                    mvAlbumDownEntity.albumUrl = boxVideoAlbumListItemSeri.url;
                                    mvAlbumDownEntity.albumName = boxVideoAlbumListItemSeri.name;
                                    // Stored by album id so the next tap on this album goes
                                    // through the cached branch at the top of this method.
                                    downAlbumDownEntityHashMap.put(videoAlbumItem.id, mvAlbumDownEntity);
                                }
                                // videoAlbumItem.status is read when the response arrives, so a
                                // status changed by download events in the meantime is the one
                                // acted on.
                                downAction(mvAlbumDownEntity, videoAlbumItem.status);
                            }
                        }
                    } else if (ResponseCode.NETWORK_ERROR == code) {
                        BoxToast.error(R.string.box_net_error);
                    } else if (ResponseCode.FAIL == code) {
                        BoxToast.error("获取数据出错");
                    }
                }
            };
            RequestManager.postUniPacket(proguc, CachePolicy.CACHE_NET, proGetVideoAlbumContent);
        }
    }

    public void downAction(final MVAlbumDownEntity mvAlbumDownEntity, final EDownStatus eDownStatus)
    {
        // Stop, None, Failed and null start a download, Start stops it, FinishedALL only shows a
        // toast; statuses outside these, such as StopALL, take no action here.
        if (EDownStatus.Stop == eDownStatus || EDownStatus.None == eDownStatus || EDownStatus.Failed == eDownStatus || eDownStatus == null)
        {
            // 1: wifi, 2: 移动网络
            if (HttpCore.getInstance().getNetworkType() == 1)
            {
                MicroVideoDownHelper.getInstance().startDL(getActivity(), mvAlbumDownEntity);
            }
            else if (HttpCore.getInstance().getNetworkType() == 2)
            {
                // On a mobile network the download needs confirmation: the button labelled to
                // download anyway is the cancel button, and which equal to 1 starts the download.
                BoxAlertDialog alertDialog = new BoxAlertDialog(getActivity());
                alertDialog.setTitle("没有wifi,还要下载吗?").setCancelBtnText("仍然下载").setOkBtnText("关闭");
                alertDialog.setOnClickListener(new android.content.DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (which == 1)
                        {
                            // 仍然下载
                            MicroVideoDownHelper.getInstance().startDL(getActivity(), mvAlbumDownEntity);
                        }
                    }
                }).show();
            }
            else
            {
                // Any other network type, such as no connection, shows the network error and
                // starts nothing.
                BoxToast.error(R.string.box_net_error);
            }
        }
        else if (EDownStatus.Start == eDownStatus)
        {
            // A running download is stopped through the same shared helper that started it, with
            // the same entity.
            MicroVideoDownHelper.getInstance().stopDL(getActivity(), mvAlbumDownEntity);
        }
        else if (EDownStatus.FinishedALL == eDownStatus)
        {
            Toast.makeText(getActivity(), "下载已经完成", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteDownAlbum(Object tag)
    {
        // The tag must be the ViewHolder of the row's RelativeLayout; anything else makes the call
        // do nothing.
        if (tag instanceof ViewHolder)
        {
            ViewHolder holder = (ViewHolder) tag;
            BoxVideoAlbumListItemSeri itemSeri = items.get(holder.position);
            
            //先获取仓库里面存在的数据源
            Object object = DBCache.getInstance().getObject(BoxVideoAlbumListItemSeri.class.getSimpleName());
            if (object != null) {
                @SuppressWarnings("unchecked")
                ArrayList<BoxVideoAlbumListItemSeri> videoAlbummList = (ArrayList<BoxVideoAlbumListItemSeri>) object;
                for (BoxVideoAlbumListItemSeri itemSeriTemp : videoAlbummList) {
                    if (itemSeriTemp.id == itemSeri.id) {
                        // srcs is copied from the stored entry with the same id, so the local
                        // removal below gets the stored file sources; without a match the item's
                        // own srcs are kept.
                        itemSeri.srcs = itemSeriTemp.srcs;
                        break;
                    }
                }
            }
            BoxVideoAlbumItemDeletedEvent event = new BoxVideoAlbumItemDeletedEvent();
            event.ids.add(itemSeri);
            // This fragment is registered, so its own handler receives the event, resets the item
            // to None and repaints its icon; other registered receivers get it too.
            EventBus.getDefault().post(event);
            BoxVideoAlbumHelper.removeBoxVideoListItemSeri(itemSeri);
            // The list entry is removed before the local files it names, using the srcs found
            // above.
            BoxVideoAlbumHelper.removeLocalVideoAlbumCache(itemSeri.srcs);//删除本地的仓库数据
        }
    }
}
