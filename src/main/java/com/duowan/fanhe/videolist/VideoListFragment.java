/*
 * Shows a vertical feed of videos in which one shared player, held in an overlay above the list,
 * is kept over whichever row is most visible and plays it. Scroll callbacks shift the overlay by
 * each scroll delta. When scrolling stops, a posted runnable picks the row, fetches its URL or
 * detail when missing, and drives the PlayerController. Player callbacks then advance to the next
 * row, refetch on error or toggle fullscreen. currentPosition and currentItem name the row bound
 * to the player, while curentItemPos names the unmasked row whose view receives player events.
 */
package com.duowan.fanhe.videolist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.fanhe.R;
import com.duowan.fanhe.ad.AdEntity;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.apiservice.ResponseSubscriber;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.model.BaseResponse;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.bean.ApiAdService_;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.fanhe.guide.GuideManager;
import com.duowan.fanhe.util.NetworkUtils;
import com.duowan.fanhe.util.SharedPrefUtils;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.video.db.remote.MainVideoList;
import com.duowan.fanhe.videolist.model.VideoDetailModel;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.download.HoloAlertDialog;
import com.duowan.lolbox.download.HoloDialog;
import com.duowan.lolbox.download.VideoHandler;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolvideo.videoserver.domain.Provider;
import com.duowan.vhuya.listener.OnInitializedListener;
import com.duowan.vhuya.listener.PlaybackEventListener;
import com.duowan.vhuya.player.BasePlayerController;
import com.duowan.vhuya.player.PlayerController;
import com.duowan.vhuya.player.PlayerView;
import com.duowan.vhuya.player.PortraitControllerView;
import com.duowan.vhuya.player.VideoInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EFragment(resName = "fragment_video_list")
public class VideoListFragment extends BaseListFragment implements PlaybackEventListener, VideoFlowItemView.OnPlayStateChangedListener {

    /**
     * Container for the shared PlayerView; its top margin is rewritten as rows scroll so that it
     * stays over the playing row.
     */
    FrameLayout overlayView;

    /**
     * Holds the comment input view; visible only while showOrHideCommentView(true) is in effect.
     */
    LinearLayout footerView;

    /**
     * Shown when the current video nears its end; clicking it scrolls to the next row, or in
     * fullscreen plays the next item in place.
     */
    ImageView nextVideoImg;

    @FragmentArg
    MainVideoItem initVideoItem;

    @FragmentArg
    ArrayList<MainVideoItem> videoItems;

    /**
     * When non-empty, the list comes from otherGetHeroVideo with this value instead of from
     * getRelated.
     */
    @FragmentArg
    String tag;

    @Bean
    ApiService apiService;

    /**
     * Overlay offset from the list top in pixels; set to the playing row's top plus the header
     * height, then reduced by each scroll dy.
     */
    private int topMargin;
    private MainVideoItem currentItem;
    private PlayerView playerView;
    private PlayerController playerController;
    private PortraitControllerView portrait;
    private boolean isFullscreen = false;
    /**
     * Adapter position bound to the player, or -1 when nothing is bound; items are read at
     * position - 1, so position 1 is the first item.
     */
    private int currentPosition = -1;
    /**
     * Height of the playing row; the player pauses once topMargin falls below its negative.
     */
    private int topDistance;
    /**
     * Layout height minus the header height; a playing video pauses once topMargin grows past it.
     */
    private int bottomDistance;
    /**
     * Row view that receives comment, like, danmaku and detail updates; play() clears it and a
     * detail response for a laid-out row sets it again.
     */
    private VideoFlowItemView currentItemView;
    /**
     * Added to topMargin whenever the overlay margin is written.
     */
    private int pullRefreshTopMargin = 0;
    /**
     * When true, the next placement recomputes which row is unmasked; set back to true after each
     * non-empty load.
     */
    private boolean isInitMask = true;
    /**
     * Lets the near-end check in reportVideotProgress fire once per video; playerCurrentItemVideo
     * sets it again.
     */
    private boolean isLast2Second = true;
    private VideoCommentView videoCommentView;
    /**
     * Tracks the footer state, so showOrHideCommentView acts only on a change and
     * onPlayStateChanged leaves the controller hidden while the input is open.
     */
    private boolean showCommentView = false;
    private boolean isFullscreenExit = false;
    // Matches the 8-character hex timestamp segment embedded in video URLs
    private static final Pattern urlTimePattern = Pattern.compile("/([\\w-]{8})/");

    /**
     * Waits until the second child (index 1) is laid out, passes its measured height to showGuide
     * and unregisters itself, so the guide is shown once; returning true lets the draw go ahead.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            View itemView = recyclerView.getLayoutManager().getChildAt(1);
            if (itemView != null) {
                showGuide(itemView.getMeasuredHeight());
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
            return true;
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Once the list settles on a different most-visible row, the old playback is stopped
            // with its data reset before autoPlay binds the new row; any other scroll state
            // cancels a pending autoPlay, and every state change closes the comment footer.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (multiTypeAdapter != null && multiTypeAdapter.getItemCount() > 0 && shouldAutoPlay()) {
                    int position = getMaxVisibleVideo();
                    if (currentPosition != position) {
                        stopPlay(true);
                        nextVideoImg.setVisibility(View.GONE);
                    }
                    autoPlay();
                    updateMaskPostion();
                }
            } else {
                cancelAutoPlay();
            }
            showOrHideCommentView(false);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Moves the overlay with the content while a row is bound and shown: a scroll with dy
            // = 30 lowers topMargin by 30, so the player slides up with its row.
            if (dy != 0 && currentPosition >= 0 && overlayView.getVisibility() == View.VISIBLE) {
                topMargin -= dy;
                updatePlayerViewPosition();
                updateMaskPostion();
            }

        }
    };
    /**
     * Set by resetPlayerLayout when the video's height/width ratio is within 0.2 of 0.5625.
     */
    boolean isForceFull = false;


    /**
     * Forwards share-dialog actions to the row view of the playing video; an action is dropped
     * when no row view is bound.
     */
    private FullScreenShareView.RequestCallback fullDialogCallBack = new FullScreenShareView.RequestCallback() {

        @Override
        public void requestZan(ImageView zanBtn, ImageView badBtn) {
            if (currentItemView != null) {
                currentItemView.requestZan(zanBtn, badBtn);
            }
        }

        @Override
        public void requestBad(ImageView badBtn, ImageView zanBtn) {
            if (currentItemView != null) {
                currentItemView.requestBad(badBtn, zanBtn);
            }
        }

        @Override
        public void requestFavorite(ImageView favoriteBtn) {
            if (currentItemView != null) {
                currentItemView.requestFavorite(favoriteBtn);
            }

        }

        @Override
        public void requestFollow(ImageView followBtn) {
            if (currentItemView != null) {
                currentItemView.requestFollow(followBtn);
            }
        }

        @Override
        public void openComment() {
            if (currentItemView != null) {
                isFullscreenExit = true;
                currentItemView.openCommentActivity();
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The three views are bound before super.onViewCreated, so they are set if the base class
        // goes on to onCreateRecyclerView, which uses all three.
        overlayView = (FrameLayout) view.findViewById(R.id.overlayView);
        footerView = (LinearLayout) view.findViewById(R.id.footerView);
        nextVideoImg = (ImageView) view.findViewById(R.id.nextVideoImg);
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is turned off for this feed.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reacts only when the PlayerView flagged an orientation change itself, and clears the
        // flag so a later unrelated configuration change is ignored; the danmaku layout is then
        // redone for the new orientation.
        if (!isDetached() && playerView != null) {
            if (playerView.isOrientationChanged) {
                playerView.onConfigChange();
                playerView.isOrientationChanged = false;
                setDanmakuViewLayout();
            }
        }
    }

    @Override
    public View getHeaderView() {
        // Inflated against the RecyclerView without attaching, so it gets list layout params and
        // the base class decides where to add it.
        View headerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.video_list_header_view, recyclerView, false);
        return headerView;
    }

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
        // videoItems takes precedence over initVideoItem; with neither, the list starts empty
        // until onLoadData responds. The overlay and footer are built before autoPlay, so
        // playerController exists when the posted runnable runs.
        ArrayList<MainVideoItem> articles = new ArrayList<MainVideoItem>();
        if (videoItems != null) {
            articles = videoItems;
            items.addAll(articles);
        } else if (initVideoItem != null) {
            articles.add(initVideoItem);
            items.addAll(articles);
        }
        createOverlayView();
        createFooterView();
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.addOnScrollListener(scrollListener);
        nextVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFullscreen) {
                    nextScrollPosition();
                } else {
                    onVideoComplete();
                }
            }
        });
        recyclerView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        autoPlay();
    }

    /**
     * Builds a GuideManager for this activity with the value 3 and the measured row height as
     * bottom; when a dialog was created, dismissing it unmasks the current row.
     */
    private void showGuide(int bottom) {
        if (getActivity() != null) {
            GuideManager guideManager = new GuideManager();
            guideManager.showGuide(getActivity(), 3, bottom);
            if (guideManager.getDialog() != null) {
                guideManager.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        VideoFlowItemView itemView = getCurrentItemView();
                        if (itemView != null) {
                            itemView.setMask(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Item bound to the player, or null after stopPlay(true) or before any play.
     */
    public MainVideoItem getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter multiTypeAdapter) {
        // Every MainVideoItem row is bound through VideoListProvider.
        multiTypeAdapter.register(MainVideoItem.class, new VideoListProvider());
    }

    @Override
    protected void onLoadData(final String morePage) {
        // Loads only when initVideoItem is set. The response becomes a single page: initVideoItem
        // goes first, hasMore is false and the page key is "1", then refreshComplete hands it to
        // the base list.
        if (initVideoItem != null) {
            currentItem = initVideoItem;
            Subscriber<HttpResponse<MainVideoList>> subscriber = new ResponseDataSubscriber<MainVideoList>() {

                @Override
                public void onDataResponse(MainVideoList data) {
                    // A missing article list becomes an empty one, so the initial video alone
                    // still forms a one-row list.
                    if (data.articles == null) {
                        data.articles = new ArrayList<MainVideoItem>();
                    }
                    data.articles.add(0, initVideoItem);
                    ResponseItems items = new ResponseItems() {
                        @Override
                        public List<MainVideoItem> getItems() {
                            return data.articles;
                        }

                        @Override
                        public boolean hasMore() {
                            return false;
                        }

                        @Override
                        public String getMorePage() {
                            return "1";
                        }
                    };
                    refreshComplete(items);
                }
            };
            // With a tag, the hero list may contain the initial video again; the map step drops
            // the first entry with the same id so it does not appear twice next to the copy
            // inserted at index 0.
            if (!TextUtils.isEmpty(tag)) {
                apiService.getApi().otherGetHeroVideo(tag)
                        .map(new Func1<HttpResponse<MainVideoList>, HttpResponse<MainVideoList>>() {
                            @Override
                            public HttpResponse<MainVideoList> call(HttpResponse<MainVideoList> mainVideoListHttpResponse) {
                                if (mainVideoListHttpResponse != null && mainVideoListHttpResponse.data != null && mainVideoListHttpResponse.data.articles != null && !mainVideoListHttpResponse.data.articles.isEmpty()) {
                                    for (MainVideoItem item : mainVideoListHttpResponse.data.articles) {
                                        if (item.id == currentItem.id) {
                                            mainVideoListHttpResponse.data.articles.remove(item);
                                            // The break after remove is needed: going on with the
                                            // for-each after removing from the list can throw
                                            // ConcurrentModificationException.
                                            break;
                                        }
                                    }
                                }
                                return mainVideoListHttpResponse;
                            }
                        })
                        .subscribe(subscriber);
            } else {
                // Without a tag, videos related to initVideoItem's id are requested.
                apiService.getApi().getRelated(initVideoItem.id)
                        .subscribe(subscriber);
            }

        }
    }

    @Override
    protected void handleResponse(ResponseItems response) {
        super.handleResponse(response);
        if (response != null && items != null) {
            // A non-empty page resets the mask state: isInitMask true and curentItemPos -1 make
            // the next autoPlay recompute and unmask the chosen row even if its position equals
            // the old one.
            if (response.getItems().size() > 0) {
                isInitMask = true;
                curentItemPos = -1;
                autoPlay();
            }
        }
        // A bottom ad is requested after each response and added to statefulLayout as a
        // bottom-aligned column holding a close icon above the ad row.
        if (getActivity() != null) {
            addSubscription(ApiAdService_.getInstance_(getActivity())
                    .getApi()
                    .getAdVideoBottom()
                    .subscribe(new ResponseDataSubscriber<AdEntity>() {
                        @Override
                        public void onDataResponse(final AdEntity adEntity) {
                            if (getActivity() != null) {
                                try {
                                    // The banner is built only while a current item exists; that
                                    // item's account name, when present, prefixes the ad title.
                                    MainVideoItem item = getCurrentItem();
                                    if (item != null) {
                                        final Context context = getActivity();
                                        final LinearLayout linearLayout = new LinearLayout(context);
                                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        layoutParams.gravity = Gravity.BOTTOM;
                                        statefulLayout.addView(linearLayout, layoutParams);

                                        ImageView imageView = new ImageView(context);
                                        imageView.setImageResource(R.mipmap.video_not_good);
                                        int padding = UIUtils.dip2px(8);
                                        imageView.setPadding(padding, padding, padding, padding);
                                        imageView.setBackgroundColor(0xFF343434);
                                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        layoutParams1.gravity = Gravity.RIGHT;
                                        linearLayout.addView(imageView, layoutParams1);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Closing removes the whole column, icon included.
                                                statefulLayout.removeView(linearLayout);
                                            }
                                        });

                                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.evterex_item_moment_ad, null);
                                        linearLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        SimpleDraweeView cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
                                        TextView content = (TextView) itemView.findViewById(R.id.content);
                                        itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The ad is read back from the view tag at click
                                                // time and opened in a web view with its url and
                                                // title.
                                                AdEntity item = (AdEntity) v.getTag();
                                                if (item != null) {
                                                    HostApi.toWebView(v.getContext(), item.url, item.title);
                                                }
                                            }
                                        });
                                        itemView.setTag(adEntity);
                                        cover.setImageURI(adEntity.image);
                                        SpannableStringBuilder sb = new SpannableStringBuilder();
                                        if (item.mAccount != null) {
                                            sb.append(item.mAccount.name).append(" ");
                                            // Only the name and its trailing space are colored,
                                            // because the span ends at the length before the title
                                            // is appended: a name "abc" gives a span from 0 to 4.
                                            sb.setSpan(new ForegroundColorSpan(0xFF333333), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        sb.append(adEntity.title);
                                        content.setText(sb);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }));
        }

    }


    /**
     * Creates the single PlayerView and PortraitControllerView, joins them through a
     * PlayerController in the current orientation, and adds the player to overlayView. Touch stays
     * off in list mode; fullscreen turns it on.
     */
    private void createOverlayView() {
        Context context = getActivity();
        if (context != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            playerView = new PlayerView(context);
            playerView.setTouchable(false);
            playerView.setPlaybackEventListener(this);

            portrait = new PortraitControllerView(getActivity());
            playerController = new PlayerController(getActivity(), playerView, portrait, orientation);
            portrait.showBar();

            playerController.setmCallback(new BasePlayerController.ReportCallback() {
                @Override
                public void reportVideoLoading(long videoId) {
                }

                @Override
                public void reportVideoPlaying(long videoId) {
                }

                @Override
                public void reportVideoAction(long videoId, int playTime, int totalTime) {
                    //播放视频
                    apiService.getApi().play(videoId, playTime, currentPosition == 0 ? 1 : 2)
                            .subscribe(new ResponseSubscriber<BaseResponse>() {

                                @Override
                                public void onNext(BaseResponse baseResponse) {

                                }
                            });
                }

                @Override
                public void reportVideotProgress(int progress, int diff) {
                    // Values are treated as milliseconds: with diff 60000 and progress 58500,
                    // 58500 + 2000 >= 60000, so onNextVideo runs once and isLast2Second blocks
                    // repeats until the next video starts.
                    if (progress > 0 && diff > 0 && progress + 2000 >= diff && isLast2Second) {
                        isLast2Second = false;
                        onNextVideo();
                    }
                    // Danmaku progress is fed in whole seconds and only in list mode while
                    // playing: progress 12345 becomes second 12.
                    if (currentItemView != null && progress > 0 && playerController.isPlaying() && !isFullscreen) {
                        int second = progress / 1000;
                        currentItemView.addDanmakuProgress(second);
                    }
                }

                @Override
                public void downloadVideo(String resolution) {
                    VideoListFragment.this.downloadVideo();
                }


                @Override
                public void sendComment(long articleId, String content, int position) {
                    apiService.getApi().comment(articleId, content, position)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseDataSubscriber<BaseResponse>() {

                                @Override
                                public void onDataResponse(BaseResponse data) {
                                    if (currentItemView != null) {
                                        currentItemView.addCommentCount();
                                    }
                                }
                            });
                }

                @Override
                public void openShareView(long articleId) {
                    // The share dialog is built once, with the item, comment count and detail
                    // model present at that moment, and is reused afterwards. Playback pauses
                    // while it is open, and dismissing it resumes only if the player is still in a
                    // playback state.
                    if (fullScreenDialog == null) {
                        fullScreenDialog = new FullScreenShareView(getActivity(), currentItem, currentItemView == null ? 0 : currentItemView.getCommentCount(), currentItemView == null ? null : currentItemView.detailModel);
                        fullScreenDialog.setCallback(fullDialogCallBack);
                    }
                    fullScreenDialog.show();
                    if (playerController.isInPlaybackState()) {
                        playerController.pausePlay();
                    }
                    fullScreenDialog.getDialog().setCanceledOnTouchOutside(true);
                    fullScreenDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (playerController.isInPlaybackState()) {
                                playerController.play();
                            }
                        }
                    });
                }
            });
            // The top bar stays hidden in list mode; fullscreen shows it.
            playerController.mControllerViewListener.setTopBarViewVisibility(false);
            // The overlay height keeps a 404:720 ratio to the screen width: a 1080-pixel-wide
            // screen gives 1080 * 404 / 720 = 606 pixels.
            int height = getResources().getDisplayMetrics().widthPixels * 404 / 720;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            overlayView.addView(playerView, params);
        }
    }

    @Override
    public void downloadVideo() {
        // When isNetworkReady is false the user confirms first, and only which == 0 starts the
        // download; otherwise it starts at once. Both paths need a currentItem.
        if (!isNetworkReady()) {
            BoxAlertDialog dialog = new BoxAlertDialog(getActivity()).setTitle("您当前用的不是无线网络，确定要下载吗？").setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0 && currentItem != null) {
                        startDownloadVideo();
                    }
                }
            });
            dialog.show();
        } else {
            if (currentItem != null) {
                startDownloadVideo();
            }
        }
    }

    /**
     * Describes the current video as a one-segment download: downId is the videoId as text, and
     * down_ids holds one entry with seg_num 1 and that vid, matching downSegTotalNum. Statuses 4,
     * 0 and 1 each end with a toast and start nothing. Otherwise the status is set to 0 before
     * VideoHandler.checkNetworkAndDL, and set to 2 when that returns false or runs the passed
     * runnable.
     */
    private void startDownloadVideo(){
        final DownEntity mDownloadEntity = new DownEntity();
        mDownloadEntity.downId = "" + this.currentItem.videoId;
        mDownloadEntity.pageUrl = mDownloadEntity.downId + "_" + "pageurl";
        mDownloadEntity.downProvider = Provider.DUOWAN.name();
        mDownloadEntity.downTitle = this.currentItem.title;
        mDownloadEntity.downSegTotalNum = 1;
        mDownloadEntity.downImgUrl = this.currentItem.cover;
        mDownloadEntity.down_ids = "[{\"seg_num\":1,\"vid\":\"" + mDownloadEntity.downId + "\"}]";
        final int status = DownloadProvider.getDLVideoStatus(mDownloadEntity);
        if (status == 4) {
            ToastUtils.showToast("该视频已经下载\n可在\"我的\"下载视频查看");
        } else if (status == 0) {
            ToastUtils.showToast("该视频正在下载中\n可在\"我的\"下载视频查看");
        } else if (status == 1) {
            ToastUtils.showToast("该视频正在等待下载中\n可在\"我的\"下载视频查看");
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().exists()) {
            DownloadProvider.setDLVideoStatus(mDownloadEntity, 0);
            boolean isConn = VideoHandler.checkNetworkAndDL(getActivity(), mDownloadEntity, null, new Runnable() {
                @Override
                public void run() {
                    DownloadProvider.setDLVideoStatus(mDownloadEntity, 2);
                }
            });
            if (!isConn) {
                DownloadProvider.setDLVideoStatus(mDownloadEntity, 2);
            }
        } else {
            final HoloDialog adialog = new HoloAlertDialog.Builder(getActivity()).setMessage("由于你的手机没有外置存储卡，下载到手机内存可能会占用较多空间，还可能引起播放出错问题，是否继续下载？").create();
            adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    adialog.cancel();
                    DownloadProvider.setDLVideoStatus(mDownloadEntity, 0);
                    boolean isConn = VideoHandler.checkNetworkAndDL(getActivity(), mDownloadEntity, null, new Runnable() {
                        @Override
                        public void run() {
                            DownloadProvider.setDLVideoStatus(mDownloadEntity, 2);
                        }
                    });
                    if (!isConn) {
                        DownloadProvider.setDLVideoStatus(mDownloadEntity, 2);
                    }
                }
            });
            adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    adialog.cancel();
                }
            });
            adialog.show();
        }
    }


    /**
     * Uses the shorter screen side as the width and scales the height by the video's aspect,
     * capped to a square. On a 1080x1920 screen a 1280x720 video gets 720 * 1080 / 1280 = 607
     * pixels; a 720x1280 one gives 1920, capped to 1080.
     */
    void resetPlayerLayout(MainVideoItem videoModel) {
        if (videoModel != null) {
            Resources resources = getResources();
            if (resources != null) {
                DisplayMetrics dm = resources.getDisplayMetrics();
                int sw = Math.min(dm.widthPixels, dm.heightPixels);
                int height = videoModel.height * sw / videoModel.width;
                if (height > sw) {
                    height = sw;
                }
                playerView.getLayoutParams().width = sw;
                playerView.getLayoutParams().height = height;
                playerView.requestLayout();
                playerView.onConfigChange();

                if (playerController.mControllerViewListener != null) {
                    // Force-fullscreen is set when the height/width ratio lies within 0.2 of
                    // 0.5625: 720/1280 = 0.5625 qualifies, while 1280/720 ≈ 1.78 does not.
                    float ratio = (float) videoModel.height / (float) videoModel.width;
                    float standardRatio = 0.5625f;
                    if (Math.abs(ratio - standardRatio) < 0.2f) {
                        isForceFull = true;
                        playerController.mControllerViewListener.setForceFullscreen(true);
                    } else {
                        isForceFull = false;
                        playerController.mControllerViewListener.setForceFullscreen(false);
                    }
                }
            }
        }
    }


    /**
     * Runs near the end of a video and shows the next-video button only when a row follows the
     * chosen one. With 4 adapter rows and findVideoToPlay returning 3, pos 4 is not below 4, so
     * nothing shows. In list mode it also resets the row view and shows the controller bar.
     */
    private void onNextVideo() {
        int pos = findVideoToPlay() + 1;
        int len = multiTypeAdapter.getItemCount();
        if (len > 1 && pos < len) {
            nextVideoImg.setVisibility(View.VISIBLE);
            if (!isFullscreen) {
                VideoFlowItemView flowItemView = getCurrentItemView();
                if (flowItemView != null) {
                    flowItemView.resetView();
                    if (playerController.mControllerViewListener != null) {
                        playerController.mControllerViewListener.showBar();
                    }
                }
            }
        }
    }

    private void play(final int position, final MainVideoItem videoModel) {

        // Rebinds when the position or item id changed, nothing is bound, or the player is not in
        // a playback state; otherwise it shows the overlay and resumes. Rebinding moves and
        // resizes the overlay, clears currentItemView for the next detail response and initializes
        // the controller; success starts the URL and failure hides the overlay.
        if (currentPosition != position || currentItem == null || (videoModel.id != currentItem.id || !playerController.isInPlaybackState())) {
            currentPosition = position;
            currentItem = videoModel;
            initPlayerViewPosition();
            currentItemView = null;
            resetPlayerLayout(videoModel);
            playerController.initialize("fhvideoapp", new OnInitializedListener() {
                @Override
                public void onInitializationFailure(String error) {
                    overlayView.setVisibility(View.GONE);
                }

                @Override
                public void onInitializationSuccess() {
                    // stopPlay(true) may have cleared the item while initialization was pending,
                    // and then nothing starts.
                    if (currentItem != null) {
                        overlayView.setVisibility(View.VISIBLE);
                        playerCurrentItemVideo(false);
                    }
                }
            });
        } else {
            overlayView.setVisibility(View.VISIBLE);
            playerController.play();
        }
    }

    /**
     * Reads the 8-character path segment as hexadecimal seconds and converts it to milliseconds:
     * "00000010" gives 16 * 1000 = 16000. The URL is rejected only when isNewUrlMethod is 1 and
     * that time is before the stored serverTime, which defaults to now. A segment that does not
     * parse leaves time at 0, which counts as earlier; a URL with no match is accepted.
     */
    private boolean inspectionTime(String url){
        Matcher matcher = urlTimePattern.matcher(url);
        if (matcher.find()) {
            String timeHex = matcher.group(1);
            long time = 0;
            try {
                time = Long.parseLong(timeHex, 16) * 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            long serverTime = SharedPrefUtils.get("serverTime", Long.valueOf(System.currentTimeMillis())).longValue();
            int isNewUrlMethod = SharedPrefUtils.get("isNewUrlMethod", Integer.valueOf(0)).intValue();
            if (time < serverTime && isNewUrlMethod == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Set each time a URL is started, so onBuffering requests the detail once when buffering
     * reaches 100.
     */
    private boolean isRequestVideoDetail = false;

    /**
     * Starts the current item's first URL: isChange switches the running player with changeUrl
     * (the in-place fullscreen advance), otherwise playUrl is used. A rejected URL goes through
     * onError. Without videoInfo the info is fetched first and this method reruns with isChange
     * false; an info whose urls list is null starts nothing.
     */
    private void playerCurrentItemVideo(boolean isChange) {
        try {
            if (currentItem.videoInfo != null) {
                isLast2Second = true;
                isRequestVideoDetail = true;
                playerController.articleId = currentItem.id;
                playerController.setVideoInfoModel(currentItem.videoInfo);
                if (currentItem.videoInfo.urls != null) {
                    String url = currentItem.videoInfo.urls.get(0);
                    if (inspectionTime(url)) {
                        if (isChange) {
                            playerController.changeUrl(url);
                        } else {
                            playerController.playUrl(url);
                        }
                    } else {
                        onError();
                    }
                }
            } else {
                requestVideoUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fetched info is stored on whichever item is current when the response arrives, so later
     * plays of that item skip this request.
     */
    private void requestVideoUrl() {
        apiService.getApi().getVideoInfo(currentItem.videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseDataSubscriber<VideoInfoModel>() {

                    @Override
                    public void onDataResponse(VideoInfoModel data) {
                        currentItem.videoInfo = data;
                        playerCurrentItemVideo(false);
                    }
                });
    }


    /**
     * Limits onError to one URL refetch until onPlaying clears it.
     */
    private boolean isPlayerError = false;

    /**
     * The detail is applied only if the row at currentPosition is laid out when the response
     * arrives; that row then becomes currentItemView.
     */
    private void requestVideoDetail() {
        apiService.getApi().getVideoDetail(currentItem.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseDataSubscriber<VideoDetailModel>() {

                    @Override
                    public void onDataResponse(VideoDetailModel data) {
                        // The requested video's row: a reload clears curentItemPos until autoPlay runs again.
                        VideoFlowItemView flowItemView = (VideoFlowItemView) recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                        if (flowItemView != null) {
                            currentItemView = flowItemView;
                            flowItemView.updateData(data);
                        }
                    }
                });
    }


    /**
     * Any pending run is removed before posting, so a burst of calls collapses to one run, later
     * on the UI thread.
     */
    public void autoPlay() {
        if (getView() != null) {
            cancelAutoPlay();
            getView().post(autoPlayRunnable);
        }
    }

    public void stopPlay() {
        stopPlay(false);
    }

    /**
     * Stops and hides the player and lets the row re-check the network; with resetData the
     * progress bar, currentItem and currentPosition are cleared, so the next play() rebinds.
     * Nothing happens when no item is bound.
     */
    public void stopPlay(boolean resetData) {
        if (getView() != null) {
            cancelAutoPlay();
            if (currentItem != null) {
                playerController.stopPlay();
                resetView();
                VideoFlowItemView flowItemView = getCurrentItemView();
                if (flowItemView != null) {
                    flowItemView.checkNetwork();
                }
                if (resetData) {
                    playerController.mControllerViewListener.setProgress(0, 0);
                    currentItem = null;
                    currentPosition = -1;
                }
            }
        }
    }

    public void resetView() {
        overlayView.setVisibility(View.GONE);
    }

    private int headerHeight;

    /**
     * Precondition: the row at currentPosition is laid out, since its view is used directly.
     * headerHeight is cached here for fullscreen().
     */
    private void initPlayerViewPosition() {
        headerHeight = getHeaderHeight();
        View view = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        topDistance = view.getHeight();
        bottomDistance = recyclerView.getLayoutManager().getHeight() - headerHeight;
        // A row top of 200 and a header height of 120 give topMargin 320.
        topMargin = view.getTop() + headerHeight;
        updatePlayerViewPosition();
        if (isInitMask) {
            updateMaskPostion();
            isInitMask = false;
        }
    }

    /**
     * The overlay margin is written as topMargin plus pullRefreshTopMargin. Playback pauses when
     * the row has scrolled fully above the list (topMargin below -topDistance) or, while playing,
     * when topMargin has passed bottomDistance: with a 600-pixel row, topMargin -601 pauses.
     */
    public void updatePlayerViewPosition() {
        if (topMargin >= -topDistance || topMargin <= bottomDistance) {
            FrameLayout.LayoutParams lpInfo = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
            lpInfo.topMargin = topMargin + pullRefreshTopMargin;
            overlayView.setLayoutParams(lpInfo);
        }
        if (topMargin < -topDistance || (topMargin > bottomDistance && playerController.isPlaying())) {
            playerController.pausePlay();
        }
    }

    /**
     * Adapter position of the unmasked row; getCurrentItemView, onPlaying and onVideoPause find
     * the row by it, and -1 forces updateMaskPostion to recompute.
     */
    private int curentItemPos = -1;

    /**
     * Acts only when the chosen position changed, then walks the laid-out children: the row whose
     * getPosition matches is unmasked and recorded, and every other video row is masked and
     * hidden. If the chosen row is not among the children, curentItemPos keeps its old value.
     */
    private void updateMaskPostion() {
        final int postion = findVideoToPlay();
        if (curentItemPos != postion) {
            int len = recyclerView.getLayoutManager().getChildCount();
            for (int i = 0; i < len; i++) {
                View itemView = recyclerView.getLayoutManager().getChildAt(i);
                if (itemView != null && itemView instanceof VideoFlowItemView) {
                    VideoFlowItemView flowItemView = (VideoFlowItemView) itemView;
                    if (flowItemView.getPosition() == postion) {
                        curentItemPos = postion;
                        flowItemView.setMask(false);
                    } else {
                        flowItemView.setMask(true);
                        flowItemView.hide();
                    }
                }
            }
        }
    }

    /**
     * Returns null when the row at curentItemPos is not bound or its holder is not this file's
     * ViewHolder.
     */
    private VideoFlowItemView getCurrentItemView() {
        VideoFlowItemView view = null;
        if (recyclerView != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(curentItemPos);
            if (viewHolder != null && viewHolder instanceof ViewHolder) {
                view = ((ViewHolder) viewHolder).videoFlowItem;
            }
        }
        return view;
    }

    /**
     * An empty cover leaves the thumbnail unchanged.
     */
    private void setVideoCover(String cover, int w, int h) {
        if (!TextUtils.isEmpty(cover)) {
            playerController.setThumbnail(cover, w, h);
        }
    }

    /**
     * Runs only while the list is idle, non-empty, visible and resumed. When playback is not
     * allowed on this network it only shows the chosen row's cover, records it as current and
     * loads its detail; for the already current row it re-checks the network. When allowed, a new
     * row or a stopped player is stopped and played again, and the same row in a playback state
     * just resumes.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && multiTypeAdapter != null
                    && multiTypeAdapter.getItemCount() > 0 && shouldAutoPlay()) {
                if(!isNetworkReady()){
                    if (isInitMask) {
                        updateMaskPostion();
                        isInitMask = false;
                    }
                    int position = findVideoToPlay();
                    if (position >= 0 && currentPosition != position) {
                        MainVideoItem videoModel = null;
                        if (items != null) {
                            // Items sit one behind adapter positions: position 1 reads
                            // items.get(0).
                            videoModel = (MainVideoItem) items.get(position - 1);
                        }
                        if (videoModel != null) {
                            setVideoCover(videoModel.cover, videoModel.width, videoModel.height);
                            currentPosition = position;
                            currentItem = videoModel;
                            requestVideoDetail();
                        }

                    }else {
                        VideoFlowItemView flowItemView = getCurrentItemView();
                        if (flowItemView != null) {
                            flowItemView.checkNetwork();
                        }
                    }
                }else {
                    try {
                        int position = findVideoToPlay();
                        if (position >= 0) {
                            if (!playerController.isInPlaybackState() || currentPosition != position) {
                                stopPlay();
                                MainVideoItem videoModel = null;
                                if (items != null) {
                                    videoModel = (MainVideoItem) items.get(position - 1);
                                }
                                if (videoModel != null) {
                                    setVideoCover(videoModel.cover, videoModel.width, videoModel.height);
                                    play(position, videoModel);
                                }
                            } else {
                                overlayView.setVisibility(View.VISIBLE);
                                playerController.play();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * The null check on the runnable matters after onDestroyView, which clears it.
     */
    public void cancelAutoPlay() {
        if (getView() != null && autoPlayRunnable != null) {
            getView().removeCallbacks(autoPlayRunnable);
        }
    }

    /**
     * Keeps the bound position while its row is still laid out and the network allows play;
     * otherwise takes the most visible row. With currentPosition 3 scrolled off,
     * getMaxVisibleVideo decides.
     */
    private int findVideoToPlay() {
        int position;
        if (currentPosition < 0 || recyclerView.getLayoutManager().findViewByPosition(currentPosition) == null || !isNetworkReady()) {
            position = getMaxVisibleVideo();
        } else {
            position = currentPosition;
        }

        return position;
    }

    /**
     * Compares visible heights of children 0 through last minus first and returns the best index
     * plus firstVisible; ties keep the earlier row, and -1 means nothing is laid out. With
     * firstVisible 2 and heights 150, 400, 90, child 1 wins, giving position 3.
     */
    private int getMaxVisibleVideo() {
        int maxVisibleVideoItem = -1;
        int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisible != -1) {
            int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            int lens = lastVisible - firstVisible;
            maxVisibleVideoItem = 0;
            int maxVisible = findVisible(0);
            for (int i = 1; i <= lens; i++) {
                int visibles = findVisible(i);
                if (visibles > maxVisible) {
                    maxVisible = visibles;
                    maxVisibleVideoItem = i;
                }
            }

            maxVisibleVideoItem += firstVisible;
        }
        return maxVisibleVideoItem;
    }

    /**
     * Returns the part of the child inside the layout, minus the header height: a row from -100 to
     * 500 in a 1600 layout gives 500, one from 1200 to 1800 gives 400, and one fully inside gives
     * its height. Non-video children count 0 before the subtraction, so they come out negative.
     */
    private int findVisible(int position) {
        int height = 0;
        View itemView = recyclerView.getLayoutManager().getChildAt(position);
        if (itemView != null && itemView instanceof VideoFlowItemView) {
            if (itemView.getTop() < 0) {
                if (itemView.getBottom() > recyclerView.getLayoutManager().getHeight()) {
                    height = recyclerView.getLayoutManager().getHeight();
                } else {
                    height = itemView.getBottom();
                }
            } else {
                if (itemView.getBottom() > recyclerView.getLayoutManager().getHeight()) {
                    height = recyclerView.getLayoutManager().getHeight() - itemView.getTop();
                } else {
                    height = itemView.getHeight();
                }
            }
        }
        int height2 = height - getHeaderHeight();
        return height2;
    }

    private int getHeaderHeight() {
        return getResources().getDimensionPixelSize(R.dimen.flow_video_item_header_height);
    }

    /**
     * Auto-play needs the fragment shown, marked visible to the user and resumed.
     */
    private boolean shouldAutoPlay() {
        return this.isVisible() && getUserVisibleHint() && this.isResumed();
    }

    /**
     * Play type 1 allows playback only on Wi-Fi, type 0 always; any other type, or a missing
     * context, gives false.
     */
    public boolean isNetworkReady() {
        boolean result = false;
        if (getContext() != null) {
            int type = HostApi.getMicroVideoPlayType(getContext());
            if (type == 1) {
                result = NetworkUtils.isWifi();
            } else if (type == 0) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Acts only on a change and tells a VideoListActivity host. Entering moves the overlay to the
     * top, enables touch and the top bar, hides the list, and lays out the danmaku after clearing
     * the cached player height. Leaving restores the overlay margin, scrolls the playing row back
     * under it, re-masks and resizes the player.
     */
    private void fullscreen(boolean isFullscreen) {
        if (this.isFullscreen != isFullscreen) {
            this.isFullscreen = isFullscreen;
            if (getActivity() instanceof VideoListActivity) {
                ((VideoListActivity) getActivity()).onVideoFullscreen(isFullscreen);
            }
            int marginTop = isFullscreen ? 0 : topMargin + pullRefreshTopMargin;
            FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
            parentParams.topMargin = marginTop;
            overlayView.setLayoutParams(parentParams);
            playerView.setTouchable(isFullscreen);

            playerController.mControllerViewListener.setTopBarViewVisibility(isFullscreen);
            if (!isFullscreen) {
                // With topMargin 320 and headerHeight 120, currentPosition is scrolled to offset
                // 200, the row top it had before entering.
                int margin = marginTop - headerHeight;

                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(currentPosition, margin);
                if (currentItemView != null) {
                    currentItemView.setMask(false);
                }
                refreshLayout.setVisibility(View.VISIBLE);
                updateMaskPostion();
                resetPlayerLayout(currentItem);
                playerView.isLandscape = false;
            } else {
                if (currentItemView == null) {
                    currentItemView = getCurrentItemView();
                }
                if (currentItemView != null) {
                    currentItemView.clearAnimation1();
                    playerController.mControllerViewListener.updateCommentData(currentItemView.comments);
                }
                refreshLayout.setVisibility(View.GONE);
                initPlayerHeight = 0;
                setDanmakuViewLayout();
            }
        }
    }

    /**
     * In landscape the danmaku take the default top. In portrait the band above and below the
     * player is dh = (screen height - player height) / 2: a 1920 screen with a 1080 player gives
     * 420, and when that fits the default height plus top, the danmaku start at screen height -
     * dh, in the band below the player. The player height is read once and cached until fullscreen
     * entry zeroes it.
     */
    void setDanmakuViewLayout(){
        int defaultTop = getResources().getDimensionPixelSize(R.dimen.danmaku_view_top);
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            playerController.mControllerViewListener.setDanmakuViewLayout(defaultTop);
        }else {
            int deaultHeight = getResources().getDimensionPixelSize(R.dimen.danmaku_view_height);
            if(initPlayerHeight == 0) {
                initPlayerHeight = playerView.getHeight();
            }
            int dh = (UIUtils.screenHeight - initPlayerHeight) / 2;
            if(dh >= deaultHeight + defaultTop) {
                playerController.mControllerViewListener.setDanmakuViewLayout(UIUtils.getScreenHeight(getContext()) - dh);
            }else {
                playerController.mControllerViewListener.setDanmakuViewLayout(defaultTop);
            }
        }
    }

    /**
     * Handles row taps only while the list is idle. A stop event just shows the bar. On the
     * current row it shows the controls, or, when the network does not allow auto-play and the
     * player is not playing, starts it. Another row scrolls one step towards it; on the restricted
     * path currentPosition is also set to that row at once.
     */
    @Override
    public void onPlayStateChanged(int position, MainVideoItem videoModel, boolean play) {
        int scrollState = recyclerView.getScrollState();
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!play) {//未播放
                if (playerController.mControllerViewListener != null) {
                    playerController.mControllerViewListener.showBar();
                }
            } else {
                if (!isNetworkReady()) {
                    if (playerController.isInPlaybackState()) {
                        cancelAutoPlay();
                    }
                    if (currentPosition == position) {
                        if (playerController.isPlaying()) {
                            playerController.mControllerViewListener.show();
                        } else {
                            play(position, videoModel);
                        }
                    } else {
                        if (position > currentPosition) {
                            nextScrollPosition();
                        } else {
                            preScrollPosition();
                        }
                        currentPosition = position;
                    }
                } else {
                    if (currentPosition == position) {
                        if (playerController.mControllerViewListener != null) {
                            if (!showCommentView) {
                                playerController.mControllerViewListener.show();
                            }
                        }
                    } else {
                        if (position > currentPosition) {
                            nextScrollPosition();
                        } else {
                            preScrollPosition();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onComment() {
        // Commenting needs an ImClient login; otherwise the login screen opens.
        if (!ImClient.isLogin()) {
            HostApi.toLogin(getActivity());
        } else {
            showOrHideCommentView(true);
        }
    }

    @Override
    public void onHideCommentView() {
        showOrHideCommentView(false);
    }


    /**
     * Builds the comment input into footerView. A non-empty comment is sent with the player's
     * current time, and on success the row's count grows and the text is added as danmaku; the
     * footer closes right after sending without waiting. Hiding the input restores the hint and
     * closes the footer.
     */
    private void createFooterView() {
        Context context = getContext();
        if (context != null) {
            videoCommentView = VideoCommentView_.build(getContext());
            videoCommentView.setCallback(new VideoCommentView.CommentViewCallback() {
                @Override
                public void onViewChanged(boolean visibility) {
                    if (!visibility && getActivity() != null) {
                        videoCommentView.setHint(getResources().getString(R.string.comment_hit));
                        showOrHideCommentView(false);
                    }
                }

                @Override
                public void onComment(final String content) {
                    if (!TextUtils.isEmpty(content)) {
                        final VideoFlowItemView flowItemView = getCurrentItemView();
                        if (flowItemView != null) {
                            if (currentItem != null) {
                                long currentTime = playerView.getCurrentPosition();
                                apiService.getApi().comment(currentItem.id, content, currentTime)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ResponseDataSubscriber<BaseResponse>() {

                                            @Override
                                            public void onDataResponse(BaseResponse baseResponse) {
                                                if (flowItemView != null) {
                                                    flowItemView.addCommentCount();
                                                    flowItemView.addDanmakuContent(content);
                                                }
                                            }

                                        });
                            }
                            showOrHideCommentView(false);
                        }
                    }
                }
            });
            footerView.addView(videoCommentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Showing opens the keyboard and pauses playback; hiding resets the input, resumes and re-runs
     * initPlayerViewPosition so the overlay lines up with the row again.
     */
    void showOrHideCommentView(boolean isShow) {
        if (showCommentView != isShow) {
            showCommentView = isShow;
            if (videoCommentView != null) {
                if (isShow) {
                    videoCommentView.setHint(getResources().getString(R.string.comment_hit));
                    videoCommentView.showSoftInput();
                    footerView.setVisibility(View.VISIBLE);
                    if (playerController.isInPlaybackState()) {
                        playerController.pausePlay();
                    }
                } else {
                    videoCommentView.resetView();
                    footerView.setVisibility(View.GONE);
                    if (playerController.isInPlaybackState()) {
                        playerController.play();
                    }
                    initPlayerViewPosition();
                }
            }
        }
    }

    /**
     * f(t) = (t - 1)^5 + 1: f(0) = 0, f(1) = 1 and f(0.5) = 0.96875, so a scroll covers most of
     * its distance early and eases into the stop.
     */
    private final Interpolator sQuinticInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Scrolls by the previous row's top so that row lines up with the list top; only in list mode
     * and only when prePos is at least 0.
     */
    private void preScrollPosition() {
        int prePos = currentPosition - 1;
        if (prePos >= 0 && !isFullscreen) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(prePos);
            recyclerView.smoothScrollBy(recyclerView.getScrollX(), recyclerView.getScrollY() + viewHolder.itemView.getTop(), sQuinticInterpolator);
        }
    }

    /**
     * Scrolls by row height plus topMargin minus header height, so the next row lands where the
     * current one was: 600 + 320 - 120 = 800. Items sit one behind positions, so with 5 items at
     * positions 1 to 5, position 5 gives nextPos 6, which pauses on the cover instead.
     */
    private void nextScrollPosition() {
        int nextPos = currentPosition + 1;
        if (nextPos <= items.size()) {
            VideoFlowItemView itemView = getCurrentItemView();
            if (itemView != null) {
                recyclerView.smoothScrollBy(recyclerView.getScrollX(), recyclerView.getScrollY() + itemView.getHeight() + topMargin - getHeaderHeight(), sQuinticInterpolator);
                nextVideoImg.setVisibility(View.GONE);
            }
        } else {
            playerController.pausePlay();
            playerController.mControllerViewListener.setLoadingViewVisibility(false);
            if (currentItem != null) {
                setVideoCover(currentItem.cover, currentItem.width, currentItem.height);
            }
        }
    }


    @Override
    public void onBuffering(int percent) {
        // Requests the detail once per started URL, when buffering reaches 100 and the network
        // allows play.
        if (percent == 100 && isNetworkReady() && isRequestVideoDetail) {
            requestVideoDetail();
            isRequestVideoDetail = false;
        }
    }

    /**
     * Player height cached for setDanmakuViewLayout; 0 means read it again.
     */
    int initPlayerHeight = 0;

    @Override
    public void onPlaying() {
        // Keeps the screen on during playback, tells the unmasked row and closes the comment
        // footer, then clears isPlayerError so a later error may refetch again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(curentItemPos);
        if (viewHolder != null && viewHolder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) viewHolder;
            vh.videoFlowItem.onPlaying();
            showOrHideCommentView(false);
        }
        isPlayerError = false;
    }

    @Override
    public void onError() {
        // Only the first error since the last onPlaying refetches the URL; the detail is requested
        // on every error while the network allows play.
        if (!isPlayerError) {
            requestVideoUrl();
            isPlayerError = true;
        }
        if (isNetworkReady()) {
            requestVideoDetail();
        }
    }

    @Override
    public void onVideoPause() {
        // The screen may turn off again while paused; the unmasked row is told.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(curentItemPos);
        if (viewHolder != null && viewHolder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) viewHolder;
            vh.videoFlowItem.onVideoPause();
        }
    }

    /**
     * When auto-advance is allowed, list mode scrolls to the next row and fullscreen switches the
     * running player to the next item with changeUrl; past the last item nothing happens.
     * Otherwise playback stops and the bound data is kept.
     */
    @Override
    public void onVideoComplete() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (nextVideoImg != null) {
            nextVideoImg.setVisibility(View.GONE);
        }
        if (multiTypeAdapter != null && shouldAutoPlay() && isNetworkReady()) {
            if (!isFullscreen) {
                nextScrollPosition();
            } else {
                int nextPos = currentPosition + 1;
                if (nextPos <= items.size()) {
                    currentItem = (MainVideoItem) items.get(nextPos - 1);
                    currentPosition = nextPos;
                    playerCurrentItemVideo(true);
                }
            }
        } else {
            stopPlay();
        }
    }

    @Override
    public void onVideoStop() {

    }


    @Override
    public void onSeekTo(int newPositionMillis) {
        // Sets the row's currentProgress to -1 after a seek.
        if (currentItemView != null) {
            currentItemView.currentProgress = -1;
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        fullscreen(isFullscreen);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment pauses a video in a playback state; onResume resumes it only when
        // the network allows play, and otherwise lets the portrait controller re-check the
        // network.
        if (playerController != null && playerController.isInPlaybackState()) {
            playerController.pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerController != null) {
            if (playerController.isInPlaybackState()) {
                if (isNetworkReady()) {
                    playerController.play();
                } else {
                    if (portrait != null) {
                        portrait.checkNetwork();
                    }
                }
            }
        }
    }

    private FullScreenShareView fullScreenDialog;

    @Override
    public void onDetach() {
        super.onDetach();
        // The share dialog loses its callback and is destroyed, so a later openShareView builds a
        // new one.
        if (fullScreenDialog != null) {
            fullScreenDialog.setCallback(null);
            fullScreenDialog.destroy();
            fullScreenDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending run is removed before the runnable is cleared, since removeCallbacks needs
        // the same reference; the listeners are detached and then cleared the same way.
        cancelAutoPlay();
        autoPlayRunnable = null;

        if (recyclerView != null) {
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = null;

            if (preDrawListener != null) {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
            preDrawListener = null;
        }
        if (currentItemView != null) {
            currentItemView.destory();
        }
        // The player is released and destroyed before the controller, and all player references
        // are cleared, so later callbacks find them null.
        if (playerView != null) {
            playerView.releasePlayer();
            playerView.destory();
        }
        if (playerController != null) {
            playerController.destory();
        }

        if (videoCommentView != null) {
            videoCommentView.setCallback(null);
        }

        playerView = null;
        playerController = null;
        videoCommentView = null;
        currentItemView = null;
    }

    /**
     * Holds the VideoFlowItemView found in each row layout; getCurrentItemView, onPlaying and
     * onVideoPause cast holders to this type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        VideoFlowItemView videoFlowItem;

        ViewHolder(View itemView) {
            super(itemView);
            videoFlowItem = (VideoFlowItemView) itemView.findViewById(R.id.videoFlowItem);
        }
    }

    class VideoListProvider extends ItemViewProvider<MainVideoItem, ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View root = inflater.inflate(R.layout.item_view_flow_video_list, parent, false);
            return new ViewHolder(root);
        }

        /**
         * Every bound row starts masked, and updateMaskPostion later unmasks the chosen one; the
         * fragment itself is passed as the row's play-state listener.
         */
        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MainVideoItem videoModel) {
            holder.videoFlowItem.setData(holder.getAdapterPosition(), videoModel, VideoListFragment.this);
            holder.videoFlowItem.setMask(true);
        }
    }
}
