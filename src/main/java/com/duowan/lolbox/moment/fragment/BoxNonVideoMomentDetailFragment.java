/*
 * Shows the detail page for a moment that is not a video: text, single image, image grid, audio
 * clip, link card or red envelope. newInstance stores the moment in the fragment arguments.
 * onCreateView then inflates the header layout for the moment's view type and binds that type's
 * views. initDifferentListHeaderData later fills those views, and onClick handles taps on them.
 * The view fields are shared state: only the group for the current view type is bound, so the
 * others stay null. The fill and click code reads a group only in the branch for its own view
 * type. getData asks for the moment content and, when the moment has a bar id, for the bar info,
 * whose result lands in mBarInfo and mBarId.
 */
package com.duowan.lolbox.moment.fragment;

import MDW.RedEnvlpInfo;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.adapter.MultiImageChildAdapter;
import com.duowan.evterex.util.UIUtils;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.gen.Comm.ServerCustomResource;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.FileDownloader;
import com.duowan.lolbox.downloader.FileDownloadingListener;
import com.duowan.lolbox.downloader.MomentFileDownloadManager;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.view.BoxMomentColorSoundView;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetBarInfo;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.BitmapUtil;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.StringUtils;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.mobile.service.YService;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.audioengine.AudioManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Header views are grouped by moment view type: singleImageIv, the multiImage pair, the audio
 * pair, the url trio and the red-envelope group are each bound only when the moment has the
 * matching viewType.
 */
public class BoxNonVideoMomentDetailFragment extends BoxMomentDetailBaseFragment {
    private SimpleDraweeView singleImageIv;
    private ViewGroup multiImageRl;
    private RecyclerView multiImageIvs;
    private BoxMomentColorSoundView audioV;
    private TextView audioLoadingTv;
    private LinearLayout urlLl;
    private ImageView redEnvelopeBgIv;
    private TextView redEnvelopeTypeTv;
    private TextView redEnvelopeTextTv;
    private ImageView redEnvelopeIcontIv;
    private View redEnvelopeLayout;
    private ImageView urlIconIv;
    private TextView urlTitleTv;
    /**
     * Upper and lower pixel bounds passed to BoxMomentOuiAdapter.getImageLayoutParams when sizing
     * the single-image view, computed from 200dp and 40dp.
     */
    private int mMaxSingleImgSide;
    private int mMinSingleImgSide;
    /**
     * Photo-pattern preference read in onCreateView; value 2 hides the single image or grid and
     * shows imageModeIv in its place.
     */
    private int imgMode;

    /**
     * The moment is passed as a Serializable under the "frag_arg_boxmom" key of the arguments
     * bundle; fragment arguments are kept by the framework when the fragment is recreated.
     */
    public static BoxNonVideoMomentDetailFragment newInstance(BoxMoment moment) {
        BoxNonVideoMomentDetailFragment instance = new BoxNonVideoMomentDetailFragment();

        Bundle b = new Bundle();
        b.putSerializable("frag_arg_boxmom", moment);
        instance.setArguments(b);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once per view creation, so a preference change takes effect the next time the view
        // is built.
        imgMode = PreferenceService.getInstance().getPhotoPattern();
        // applyDimension turns dp into pixels for the current density and the cast truncates; at
        // density 2.0, 200dp gives 400 px and 40dp gives 80 px.
        mMaxSingleImgSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                200.0F, getResources().getDisplayMetrics());
        mMinSingleImgSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                40.0F, getResources().getDisplayMetrics());
        // Inflated with a null parent, so the root's layout attributes are not turned into layout
        // params here.
        fragmentView = inflater.inflate(R.layout.box_non_video_moment_detail_fragment, null);

        initCommonFragmentView(fragmentView);

        // initHeaderView leaves headerView unset for a view type outside its six cases; in that
        // case the activity is finished, an error toast is shown, and an empty View is returned
        // instead of going on with no header.
        initHeaderView(inflater);
        if (headerView == null) {
            getActy().finish();
            BoxToast.error("动态跳转失败...");
            return new View(getActy());
        }
        // The type-specific binding must come after initHeaderView, since it looks up ids inside
        // the inflated header.
        initCommonListHeaderView(headerView);
        initDifferentListHeaderView(headerView);

        initPtrlvView();
        // Type 0 makes the first load use cache-then-network for the bar info.
        getData(0);

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initDifferentFragmentView(View fragmentView) {
    }

    /**
     * The base handler runs first; the type-specific handling below runs only when a moment is
     * present, and each branch matches one id bound in initDifferentListHeaderView or created by
     * the header layout.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (extraBoxMoment != null) {
            switch (v.getId()) {

            // Each of the nine image ids opens the gallery at its own index 0 to 8, but only when
            // the list is long enough; e.g. tapping image3 when pics has 3 entries logs the
            // analytics event and does nothing else.
            case R.id.box_moment_oui_image_content_image0_iv:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");

                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() >= 1) {
                    ActivityNavigationUtil.gotoGalleryActivity(getActivity(), extraBoxMoment.pics, 0, false, null);
                }
                break;
            case R.id.box_moment_oui_image_content_image1_iv:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");

                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() >= 2) {
                    ActivityNavigationUtil.gotoGalleryActivity(getActivity(), extraBoxMoment.pics, 1, false, null);
                }
                break;
            case R.id.box_moment_oui_image_content_image2_iv:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");

                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() >= 3) {
                    ActivityNavigationUtil.gotoGalleryActivity(getActivity(), extraBoxMoment.pics, 2, false, null);
                }
                break;
            case R.id.box_moment_oui_image_content_image3_iv:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");

                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() >= 4) {
                    ActivityNavigationUtil.gotoGalleryActivity(getActivity(), extraBoxMoment.pics, 3, false, null);
                }
                break;
            case R.id.box_moment_oui_image_content_image4_iv:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");

                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() >= 5) {
                    ActivityNavigationUtil.gotoGalleryActivity(getActivity(), extraBoxMoment.pics, 4, false, null);
                }
                break;
            case R.id.box_moment_oui_image_content_image5_iv:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");

                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() >= 6) {
                    ActivityNavigationUtil.gotoGalleryActivity(getActivity(), extraBoxMoment.pics, 5, false, null);
                }
                break;
            case R.id.box_moment_oui_image_content_image6_iv:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");

                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() >= 7) {
                    ActivityNavigationUtil.gotoGalleryActivity(getActivity(), extraBoxMoment.pics, 6, false, null);
                }
                break;
            case R.id.box_moment_oui_image_content_image7_iv:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");

                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() >= 8) {
                    ActivityNavigationUtil.gotoGalleryActivity(getActivity(), extraBoxMoment.pics, 7, false, null);
                }
                break;
            case R.id.box_moment_oui_image_content_image8_iv:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");

                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() >= 9) {
                    ActivityNavigationUtil.gotoGalleryActivity(getActivity(), extraBoxMoment.pics, 8, false, null);
                }
                break;

            // The single-image view always opens the gallery at the first picture.
            case R.id.box_moment_oui_image_content_single_iv:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");

                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() >= 1) {
                    ActivityNavigationUtil.gotoGalleryActivity(getActivity(), extraBoxMoment.pics, 0, false, null);
                }
                break;
            case R.id.box_moment_oui_url_content_ll:

                // The link card navigates by the moment's shareUri.
                ActivityNavigationUtil.toDestinationByUrl(getActivity(), extraBoxMoment.shareUri);

                break;

            // The local path is resolved again on every tap and written back to the moment; if
            // none can be resolved, the tap does nothing.
            case R.id.box_moment_oui_audio_content_sv:
                extraBoxMoment.filePath = MomentFileDownloadManager.getInstance().getLocalPath(
                        VideoAudioUploader.EFileType.ETypeAudio, extraBoxMoment.targetUrl);

                if (!TextUtils.isEmpty(extraBoxMoment.filePath)) {
                    File localF = new File(extraBoxMoment.filePath);

                    // Tapping while this file is playing works as a stop toggle; both the
                    // sound-view animation and the shared AudioManager are stopped.
                    if (AudioManager.getInstance().isPlaying(extraBoxMoment.filePath)) {
                        audioV.stop();
                        AudioManager.getInstance().stop();
                    } else {
                        if (localF.exists()) {
                            AudioManager.getInstance().play(extraBoxMoment.filePath);
                            audioV.start();
                            audioLoadingTv.setVisibility(View.GONE);
                        } else {
                            // If the file is not on disk yet, it is downloaded to the resolved
                            // path: the loading text shows on start, switches to the failure text
                            // on failure, and is hidden once playback starts after completion.
                            FileDownloader.getInstance().downloadFile(extraBoxMoment.targetUrl, extraBoxMoment.filePath,
                                    new FileDownloadingListener() {

                                        @Override
                                        public void onLoadingStarted(String targetUrl) {
                                            audioLoadingTv.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onLoadingProgressUpdate(String targetUrl, int total) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String targetUrl, String saveFilePath) {

                                            audioLoadingTv.setVisibility(View.VISIBLE);
                                            audioLoadingTv.setText("加载失败");

                                        }

                                        @Override
                                        public void onLoadingComplete(String targetUrl, String saveFilePath) {

                                            // The download finishes asynchronously, so playback
                                            // only starts if the activity is still alive by then.
                                            if (!isActivityDestroyed()) {
                                                AudioManager.getInstance().play(extraBoxMoment.filePath);
                                                audioV.start();
                                                audioLoadingTv.setVisibility(View.GONE);
                                            }

                                        }
                                    });

                        }

                    }

                }

                break;
            case R.id.box_moment_oui_red_envelope_layout:
                // A logged-out user is sent to login and nothing else happens for this tap.
                if (!ImClient.isLogin()) {
                    ActivityNavigationUtil.toLogin(getActy());
                    return;
                }
                if (extraBoxMoment != null && extraBoxMoment.redEnvlpInfo != null
                        && extraBoxMoment.redEnvlpInfo.lRedEnvlpId > 0) {
                    RedEnvlpInfo info = extraBoxMoment.redEnvlpInfo;
                    // An envelope that is expired, fully snatched, has no per-user info, or was
                    // already snatched by this user leads to its record list; only an open,
                    // unsnatched one leads to the input box.
                    if (info.isExpired != 0 || info.isAllSnatched != 0 || info.tMyInfo == null || info.tMyInfo.isSnatched != 0) {
                        ActivityNavigationUtil.toBoxRedEnvlpList(getActivity(), info.lRedEnvlpId);
                    } else {
                        // For type 2 the password is pre-filled in the activity's input box with
                        // the cursor at its end before the keyboard opens; type 3 opens the
                        // keyboard with an empty prompt and hint; any other type does nothing.
                        if (info.iType == 2) {
                            getActy().inputEt.setText(TextUtils.isEmpty(info.sPassword) ? "" : info.sPassword);
                            if (!TextUtils.isEmpty(getActy().inputEt.getText())) {
                                getActy().inputEt.setSelection(getActy().inputEt.getText().length());
                            }
                            getActy().showInputMethod();
                        } else if (info.iType == 3) {
                            getActy().showInputMethod();
                            getActy().inputEt.setHint("请输入红包口令:");
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Picks one header layout per view type; there is no default branch, so any other type leaves
     * headerView as it was, which onCreateView checks for null.
     */
    @Override
    protected void initHeaderView(LayoutInflater inflater) {
        switch (extraBoxMoment.viewType) {
        case TEXT:
            headerView = inflater.inflate(R.layout.box_moment_oui_text_detail_header, null);
            break;
        case SINGLE_IMAGE:
            headerView = inflater.inflate(R.layout.box_moment_oui_single_image_detail_header, null);
            break;
        case MULTI_IMAGE:
            headerView = inflater.inflate(R.layout.box_moment_oui_multi_image_detail_header, null);
            break;
        case AUDIO:
            headerView = inflater.inflate(R.layout.box_moment_oui_audio_detail_header, null);
            break;
        case URL:
            headerView = inflater.inflate(R.layout.box_moment_oui_url_detail_header, null);
            break;
        case RED_ENVELOPE:
            headerView = inflater.inflate(R.layout.box_moment_oui_envelope_pass_detail_header, null);
            break;
        }
    }

    /**
     * Binds only the views of the current view type, so the fields of every other type remain null
     * for the fragment's lifetime.
     */
    @Override
    protected void initDifferentListHeaderView(View headerView) {
        switch (extraBoxMoment.viewType) {
        case TEXT:
            break;
        case SINGLE_IMAGE:
            singleImageIv = (SimpleDraweeView) headerView.findViewById(R.id.box_moment_oui_image_content_single_iv);
            singleImageIv.setOnClickListener(this);
            break;
        case MULTI_IMAGE: {
            multiImageRl = (ViewGroup) headerView.findViewById(R.id.box_moment_oui_multi_image_content_rl);
            multiImageIvs = (RecyclerView) headerView.findViewById(R.id.recyclerView);
            // With nested scrolling off, the grid inside the list header does not take part in
            // nested scrolling with its parent.
            multiImageIvs.setNestedScrollingEnabled(false);
            // Spacing of 5dp converted to pixels, captured by the decoration below.
            int padding = UIUtils.dip2px(5);
            multiImageIvs.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Positions 0, 3, 6 get only top spacing and all others get left and top
                    // spacing; e.g. position 4 gets left 5dp and top 5dp, and position 3 gets top
                    // 5dp only.
                    int position = parent.getChildLayoutPosition(view);
                    if (position % 3 == 0)
                        outRect.set(0, padding, 0, 0);
                    else {
                        outRect.set(padding, padding, 0, 0);
                    }
                }
            });
        }

            break;
        case AUDIO:
            audioV = (BoxMomentColorSoundView) headerView.findViewById(R.id.box_moment_oui_audio_content_sv);
            audioLoadingTv = (TextView) headerView.findViewById(R.id.box_moment_oui_audio_content_audio_loading_tv);
            // Only the sound view is clickable; the loading text is just shown or hidden by the
            // audio branch of onClick.
            audioV.setOnClickListener(this);
            break;
        case URL:
            urlLl = (LinearLayout) headerView.findViewById(R.id.box_moment_oui_url_content_ll);
            urlIconIv = (ImageView) headerView.findViewById(R.id.box_moment_oui_url_icon_iv);
            urlTitleTv = (TextView) headerView.findViewById(R.id.box_moment_oui_url_title_tv);
            urlLl.setOnClickListener(this);
            break;
        case RED_ENVELOPE:
            // The envelope views are bound without a listener; the click listener is attached only
            // in initDifferentListHeaderData, once envelope info is known.
            redEnvelopeLayout = headerView.findViewById(R.id.box_moment_oui_red_envelope_layout);
            redEnvelopeBgIv = (ImageView) headerView.findViewById(R.id.box_red_envelope_bg_iv);
            redEnvelopeTypeTv = (TextView) headerView.findViewById(R.id.box_red_envelope_type_tv);
            redEnvelopeTextTv = (TextView) headerView.findViewById(R.id.box_red_envelope_content_text_tv);
            redEnvelopeIcontIv = (ImageView) headerView.findViewById(R.id.box_red_envelope_content_icon_iv);
            break;
        }
    }

    /**
     * Type 0 requests bar info cache-then-network, type 1 network only, type 2 no bar info; a bar
     * id of 0 also skips the bar request, and any other type leaves both policy and request null.
     */
    @Override
    protected void getData(int type) {
        // 获取动态内容
        getMomentContent(type);
        // 获取吧信息
        CachePolicy cachePolicy = null;
        ProGetBarInfo tempGetBarInfo = null;
        switch (type) {
        case 0:
            tempGetBarInfo = (extraBoxMoment.barId == 0 ? null : new ProGetBarInfo(extraBoxMoment.barId));
            cachePolicy = CachePolicy.CACHE_NET;
            break;
        case 1:
            tempGetBarInfo = (extraBoxMoment.barId == 0 ? null : new ProGetBarInfo(extraBoxMoment.barId));
            cachePolicy = CachePolicy.ONLY_NET;
            break;
        case 2:
            tempGetBarInfo = null;
            break;
        }
        // Copied into a final local so the anonymous callback can read it.
        final ProGetBarInfo proGetBarInfo = tempGetBarInfo;
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode resultCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> wrappers) {
                // The response is ignored once the activity is destroyed; on success with a bar
                // request, the parsed info is stored and its id copied into mBarId only when
                // parsing gave a value.
                if (!isActivityDestroyed()) {
                    if (resultCode == ResponseCode.SUCCESS) {
                        if (proGetBarInfo != null) {
                            mBarInfo = proGetBarInfo.getHandleResult(dataFrom);
                            if (mBarInfo != null) {
                                mBarId = mBarInfo.lBarId;
                            }
                        }

                    } else if (resultCode == ResponseCode.NETWORK_ERROR) {
                        // A network error gets the shared network-error string; every other
                        // non-success code gets a generic error toast.
                        BoxToast.error(R.string.box_net_error);
                    } else {
                        BoxToast.error("未知错误");
                    }
                }

            }

        }, true, cachePolicy, proGetBarInfo);

    }

    /**
     * audioV is bound only for audio moments, so for other types this does nothing; for audio it
     * stops both the animation and the shared player.
     */
    @Override
    protected void stopPlay() {

        if (audioV != null) {
            audioV.stop();
            AudioManager.getInstance().stop();
        }
    }

    /**
     * 为不同类型的动态设置独有内容
     */
    @Override
    public void initDifferentListHeaderData() {
        // Without a header, onCreateView has already given up, so there is nothing to fill.
        if (headerView == null) {
            return;
        }
        switch (extraBoxMoment.viewType) {
        case TEXT:
            break;
        case SINGLE_IMAGE:
            // In photo pattern 2 the image itself is never loaded; only the mode placeholder is
            // shown.
            if (imgMode == 2) {
                singleImageIv.setVisibility(View.GONE);
                imageModeIv.setVisibility(View.VISIBLE);
            } else {
                singleImageIv.setVisibility(View.VISIBLE);
                imageModeIv.setVisibility(View.GONE);
                if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() > 0) {
                    RelativeLayout.LayoutParams singleIvParam = (RelativeLayout.LayoutParams) singleImageIv
                            .getLayoutParams();
                    // The view's params are sized from the picture's stored width and height
                    // within the pixel bounds computed in onCreateView, then applied back to the
                    // view.
                    BoxMomentOuiAdapter.getImageLayoutParams(extraBoxMoment.getSinglePicWidth(),
                            extraBoxMoment.getSinglePicHeight(), mMaxSingleImgSide, mMinSingleImgSide, singleIvParam);
                    singleImageIv.setLayoutParams(singleIvParam);
                    String picUrl=extraBoxMoment.pics.get(0);
                    // Non-GIF pictures load a resized URL variant chosen by PictureUploader
                    // between the 120 and 300 size options; GIFs load the full URL through a
                    // controller with auto-play so the animation runs.
                    if (!StringUtils.hasGif(picUrl)) {
                        picUrl=  PictureUploader.converImageUrl(picUrl,  PictureUploader.EImgUrlSize.SIZE_120_120,  PictureUploader.EImgUrlSize.SIZE_300_300 );
                        singleImageIv.setImageURI(picUrl);
                    }else {
                        Uri uri=Uri.parse(picUrl);
                        DraweeController draweeController= Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                        singleImageIv.setController(draweeController);
                    }
                }
            }
            break;
        case MULTI_IMAGE:
            if (imgMode == 2) {
                multiImageRl.setVisibility(View.GONE);
                imageModeIv.setVisibility(View.VISIBLE);
            } else {
                multiImageRl.setVisibility(View.VISIBLE);
                imageModeIv.setVisibility(View.GONE);
                // Empty URLs are removed in place from the moment's own list, so the grid and the
                // gallery indices used in onClick both see the same pruned list.
                if (extraBoxMoment.pics != null) {
                    Iterator<String> iterator = extraBoxMoment.pics.iterator();
                    while (iterator.hasNext()) {
                        String item = iterator.next();
                        if (TextUtils.isEmpty(item)) {
                            iterator.remove();
                        }
                    }
                    setMultiImage(extraBoxMoment.pics.size());
                }
            }

            break;
        case AUDIO:
            // The label is the duration followed by a double-quote mark, e.g. an audioDuration of
            // 15 shows 15"; the color is cast down to int.
            audioV.set((int) extraBoxMoment.momColor, extraBoxMoment.audioDuration + "\"");
            break;
        case URL:
            if (extraBoxMoment.pics != null && extraBoxMoment.pics.size() > 0) {

                String url = extraBoxMoment.pics.get(0);
                if (url.indexOf("http://") != -1) {
                    YService.runInServiceThread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = BitmapUtil.getHttpBitmap(url);

                            UiThreadExecutor.runTask("", new Runnable() {
                                @Override
                                public void run() {
                                    urlIconIv.setImageBitmap(bitmap);
                                }
                            }, 10L);

                        }
                    });
                } else {
                    GlideUtil.displayTempImage(Glide.with(this).load(extraBoxMoment.pics.get(0)), urlIconIv);
                }

            } else {
                // Without pictures, the icon comes from a drawable, with iType 3 choosing a
                // different one.
                if (extraBoxMoment.iType == 3) {
                    urlIconIv.setImageResource(R.drawable.box_moment_oui_interview_url_icon);
                } else {
                    urlIconIv.setImageResource(R.drawable.box_moment_oui_url_icon);
                }

            }
            // With no link title, the moment text is used as the title and contentTv is hidden so
            // the text is not shown twice.
            if (TextUtils.isEmpty(extraBoxMoment.urlTitle)) {
                urlTitleTv.setText(extraBoxMoment.momContent);
                contentTv.setVisibility(View.GONE);
            } else {
                urlTitleTv.setText(extraBoxMoment.urlTitle);
                contentTv.setVisibility(View.VISIBLE);
            }

            break;
        case RED_ENVELOPE:
            // Expired or fully snatched state takes precedence over the envelope type; if both
            // flags are set, the fully-snatched label wins.
            RedEnvlpInfo info = extraBoxMoment.redEnvlpInfo;
            int vipLevel = extraBoxMoment.vipLevel;
            ServerCustomResource resource = ImClient.getServerCustomResource();
            if (info != null) {
                if (info.isExpired == 1 || info.isAllSnatched == 1) {
                    redEnvelopeIcontIv.setVisibility(View.GONE);
                    redEnvelopeTextTv.setVisibility(View.GONE);
                    if (info.isAllSnatched == 1) {
                        redEnvelopeTypeTv.setText("红包已抢完");
                    } else {
                        redEnvelopeTypeTv.setText("红包已过期");
                    }
                    // A VIP author (vipLevel above 0) gets the resource URL passed through
                    // StringUtils.changeVipUrl; the same choice repeats for every envelope image
                    // below.
                    if (vipLevel > 0) {
                        GlideUtil.displayRedEnvlpEmptyBgImage(
                                Glide.with(this).load(StringUtils.changeVipUrl(resource.sRedEnvSnatchOutUrl)),
                                redEnvelopeBgIv);
                    } else {
                        GlideUtil.displayRedEnvlpEmptyBgImage(
                                Glide.with(this).load(resource.sRedEnvSnatchOutUrl), redEnvelopeBgIv);
                    }
                } else if (2 == info.iType) {
                    if (extraBoxMoment.vipLevel > 0) {
                        GlideUtil.displayRedEnvlpKeyImage(
                                Glide.with(this).load(StringUtils.changeVipUrl(resource.sRedEnvPwdKeyUrl)),
                                redEnvelopeIcontIv);
                        GlideUtil.displayRedEnvlpPasswordBgImage(
                                Glide.with(this).load(StringUtils.changeVipUrl(resource.sRedEnvPasswordUrl)),
                                redEnvelopeBgIv);
                    } else {
                        GlideUtil.displayRedEnvlpKeyImage(
                                Glide.with(this).load(resource.sRedEnvPwdKeyUrl), redEnvelopeIcontIv);
                        GlideUtil.displayRedEnvlpPasswordBgImage(Glide.with(this).load(resource.sRedEnvPasswordUrl),
                                redEnvelopeBgIv);
                    }
                    redEnvelopeIcontIv.setVisibility(View.VISIBLE);
                    redEnvelopeTextTv.setVisibility(View.VISIBLE);
                    redEnvelopeTextTv.setText(info.sPassword);
                    redEnvelopeTextTv.setBackgroundDrawable(null);
                    redEnvelopeTextTv.setTextColor(0xffffd522);
                    redEnvelopeTextTv.setGravity(Gravity.CENTER_VERTICAL);
                    redEnvelopeTypeTv.setText("口令红包");
                } else if (3 == info.iType) {
                    if (extraBoxMoment.vipLevel > 0) {
                        GlideUtil.displayRedEnvlpPrivateBgImage(Glide.with(this)
                                .load(StringUtils.changeVipUrl(resource.sRedEnvSecretUrl)), redEnvelopeBgIv);
                    } else {
                        GlideUtil.displayRedEnvlpPrivateBgImage(Glide.with(this).load(resource.sRedEnvSecretUrl),
                                redEnvelopeBgIv);
                    }
                    redEnvelopeIcontIv.setVisibility(View.GONE);
                    redEnvelopeTextTv.setVisibility(View.VISIBLE);
                    redEnvelopeTextTv.setText(TextUtils.isEmpty(info.sPassword) ? "0个字" : (info.sPassword.length()
                            + "个字"));
                    redEnvelopeTextTv.setBackgroundResource(R.drawable.box_red_envlp_private_pwtips_bg);
                    redEnvelopeTextTv.setTextColor(0xff595959);
                    redEnvelopeTextTv.setGravity(Gravity.CENTER);
                    redEnvelopeTypeTv.setText("私密红包");
                }
                // The listener is attached for any non-null info, including expired ones, for
                // which onClick then opens the record list.
                redEnvelopeLayout.setOnClickListener(this);
            }
            break;
        }
    }

    /**
     * Builds the image grid from the moment's pictures: 3 columns when there are more than 2
     * pictures and 2 otherwise, so 2 pictures fill one row of 2 and 4 pictures take two rows of 3.
     */
    private void setMultiImage(int count) {

        if (headerView != null && multiImageIvs != null) {
            if (extraBoxMoment != null && extraBoxMoment.pics != null && !extraBoxMoment.pics.isEmpty()) {
                GridLayoutManager layoutManager = new GridLayoutManager(multiImageIvs.getContext(),
                        extraBoxMoment.pics.size() > 2 ? 3 : 2);
                multiImageIvs.setLayoutManager(layoutManager);
                // The picture list and the moment's iType go to MultiImageChildAdapter, wrapped in
                // a WrapAdapter before being set on the grid.
                WrapAdapter wrapAdapter = new WrapAdapter(new MultiImageChildAdapter(extraBoxMoment.pics,
                        extraBoxMoment.iType));
                multiImageIvs.setAdapter(wrapAdapter);
            } else {
                // With no pictures, the adapter is cleared so no stale grid stays visible.
                multiImageIvs.setAdapter(null);
            }
            // The moment is stored as the grid's tag whether or not it has pictures.
            multiImageIvs.setTag(extraBoxMoment);
        }
    }
}
