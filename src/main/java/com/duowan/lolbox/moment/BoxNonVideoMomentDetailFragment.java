/*
 * Shows the detail page of a moment whose content is text, one image, several images, audio or a
 * link, with a comment list under a header. onCreateView inflates a header layout chosen by
 * moment.viewType, looks up only that type's views, and makes the fragment their click listener.
 * bindContent then fills those views. Comments and bar info are fetched through loadComments, and
 * PageLoadCallback hands the results back to the fragment. A moment from the network is bound at
 * once, while one from the DB is bound only after the first load returns; audio taps play, stop or
 * download via AudioDownloadCallback.
 */
package com.duowan.lolbox.moment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.AudioFileResolver;
import com.duowan.lolbox.downloader.DownloadListener;
import com.duowan.lolbox.downloader.Downloader;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.view.BoxMomentColorSoundView;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.BarInfoRequest;
import com.duowan.lolbox.protocolwrapper.MomentCommentRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.mobile.audio.AudioPlayManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 用来浏览非视频状态片段，例如图片，音频，文字，链接等.
 */
public class BoxNonVideoMomentDetailFragment extends BoxMomentDetailBaseFragment {
    // 单图
    private ImageView singleImageView;
    /**
     * Pixel bound for the single image, set in onCreateView and read by bindContent together with
     * a fifth of itself.
     */
    private int singleImageSizePx;

    // 多图
    private RelativeLayout multiImageLayout;
    /**
     * Nine tiles, filled only for MULTI_IMAGE; tile i shows moment.pics.get(i), and onClick maps
     * each tile id to the same index.
     */
    private ImageView[] multiImageViews;

    // 语音
    BoxMomentColorSoundView audioView;
    /**
     * Both audio fields stay null unless the moment is AUDIO, which is why hideInput checks
     * audioView before using it.
     */
    TextView audioLoadingText;

    // 文字链接
    private LinearLayout urlContentLayout;
    private ImageView urlIconView;
    private TextView urlTitleView;

    /**
     * Read once per onCreateView from PreferenceService; the value 2 makes bindContent hide the
     * image views and show imageModeIcon instead.
     */
    private int photoPattern;

	/**
	 * The arguments go into a Bundle set with setArguments, so they survive fragment recreation;
	 * moment, comments and dataFrom must be Serializable for putSerializable.
	 */
	public static BoxNonVideoMomentDetailFragment newInstance(BoxMoment moment, ArrayList<BoxComment> comments, DataFrom dataFrom, long targetId) {
		BoxNonVideoMomentDetailFragment f = new BoxNonVideoMomentDetailFragment();
		Bundle b = new Bundle();
		b.putSerializable(BoxMomentDetailActivity.KEY_MOMENT, moment);
		b.putSerializable(BoxMomentDetailActivity.KEY_COMMENTS, comments);
		b.putSerializable(BoxMomentDetailActivity.KEY_DATA_FROM, dataFrom);
		b.putLong(BoxMomentDetailActivity.KEY_TARGET_ID, targetId);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    photoPattern = PreferenceService.getInstance().getPhotoPattern();
	    // 170dp is converted to pixels for this screen, for example 340px at a density of 2.0. It
	    // is the size bound passed to getImageLayoutParams.
	    singleImageSizePx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170f, getResources().getDisplayMetrics());

        rootView = inflater.inflate(R.layout.box_non_video_moment_detail_fragment, null);
		initViews(rootView);

        // Picks the header layout by content type; any other viewType leaves listHeaderView
        // untouched.
        switch (moment.viewType) {
        case TEXT:
            listHeaderView = inflater.inflate(R.layout.box_moment_oui_text_detail_header, null);
            break;
        case SINGLE_IMAGE:
            listHeaderView = inflater.inflate(R.layout.box_moment_oui_single_image_detail_header, null);
            break;
        case MULTI_IMAGE:
            listHeaderView = inflater.inflate(R.layout.box_moment_oui_multi_image_detail_header, null);
            break;
        case AUDIO:
            listHeaderView = inflater.inflate(R.layout.box_moment_oui_audio_detail_header, null);
            break;
        case URL:
            listHeaderView = inflater.inflate(R.layout.box_moment_oui_url_detail_header, null);
            break;
        default:
            break;
        }

        // Shared header views are set up first; the type-specific lookups below read from the same
        // header.
        initDetailViews(listHeaderView);

        // Only the views for the current type are looked up, so the fields of the other types stay
        // null. bindContent and onClick switch on the same type and so touch only fields set here.
        switch (moment.viewType) {
        case SINGLE_IMAGE:
            singleImageView = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_image_content_single_iv);
            singleImageView.setOnClickListener(this);
            break;
        case MULTI_IMAGE:
            multiImageLayout = (RelativeLayout) listHeaderView.findViewById(R.id.box_moment_oui_multi_image_content_rl);
            // The array index equals the digit in each view id, and onClick relies on that to open
            // the matching picture.
            multiImageViews = new ImageView[9];
            multiImageViews[0] = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_image_content_image0_iv);
            multiImageViews[1] = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_image_content_image1_iv);
            multiImageViews[2] = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_image_content_image2_iv);
            multiImageViews[3] = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_image_content_image3_iv);
            multiImageViews[4] = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_image_content_image4_iv);
            multiImageViews[5] = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_image_content_image5_iv);
            multiImageViews[6] = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_image_content_image6_iv);
            multiImageViews[7] = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_image_content_image7_iv);
            multiImageViews[8] = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_image_content_image8_iv);
            for (ImageView iv : multiImageViews) {
                iv.setOnClickListener(this);
            }
            break;
        case AUDIO:
            audioView = (BoxMomentColorSoundView) listHeaderView
                    .findViewById(R.id.box_moment_oui_audio_content_sv);
            audioLoadingText = (TextView) listHeaderView.findViewById(R.id.box_moment_oui_audio_content_audio_loading_tv);
            audioView.setOnClickListener(this);
            break;
        case URL:
            urlContentLayout = (LinearLayout) listHeaderView.findViewById(R.id.box_moment_oui_url_content_ll);
            urlIconView = (ImageView) listHeaderView.findViewById(R.id.box_moment_oui_url_icon_iv);
            urlTitleView = (TextView) listHeaderView.findViewById(R.id.box_moment_oui_url_title_tv);
            urlContentLayout.setOnClickListener(this);
            break;
        default:
            break;
        }

        setupCommentList();

        // A moment from the network is bound right away and its list refreshed from offset 0. A
        // moment from the DB is bound later by PageLoadCallback. loadComments(0) runs in both
        // cases.
        if (dataFrom == DataFrom.NET) {
            updateCountLabels();
            bindMomentData();
            updateFollowState();
            bindContent();
            refreshCommentList(0);
        }
        loadComments(0);

		return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
        case R.id.box_moment_oui_audio_content_sv:
            // The local path is resolved again on every tap and stored on the moment; if it comes
            // back empty the tap does nothing.
            moment.filePath = AudioFileResolver.getInstance().resolve(VideoAudioUploader.EFileType.ETypeAudio, moment.targetUrl);
            if (!TextUtils.isEmpty(moment.filePath)) {
                File audioFile = new File(moment.filePath);
                // Acts as a toggle: tapping while this same file plays stops both the view's
                // animation and the player.
                if (AudioPlayManager.getInstance().getPlayer().isPlaying(moment.filePath)) { // 如果链接相同且正在播放
                    audioView.stop();
                    AudioPlayManager.getInstance().stop();
                } else if (audioFile.exists()) { // 如果文件存在，则播放
                    AudioPlayManager.getInstance().play(moment.filePath);
                    audioView.start();
                    audioLoadingText.setVisibility(View.GONE);
                } else {// 如果文件不存在，就重新下载
                    // Downloads to the resolved path; the callback shows the loading text and
                    // starts playback on success.
                    Downloader.getInstance().download(moment.targetUrl, moment.filePath, new AudioDownloadCallback(this));
                }
            }
            break;
        // Each tile logs the same event, then opens the photo browser at the tile's index only if
        // pics is long enough. For example, tile 4 needs a size of at least 5.
        case R.id.box_moment_oui_image_content_image0_iv:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");
            if(moment.pics != null && moment.pics.size() > 0){
                IntentRouter.openPhotoBrowser(getActivity(), moment.pics, 0, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image1_iv:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");
            if(moment.pics != null && moment.pics.size() >= 2){
                IntentRouter.openPhotoBrowser(getActivity(), moment.pics, 1, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image2_iv:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");
            if(moment.pics != null && moment.pics.size() >= 3){
                IntentRouter.openPhotoBrowser(getActivity(), moment.pics, 2, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image3_iv:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");
            if(moment.pics != null && moment.pics.size() >= 4){
                IntentRouter.openPhotoBrowser(getActivity(), moment.pics, 3, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image4_iv:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");
            if(moment.pics != null && moment.pics.size() >= 5){
                IntentRouter.openPhotoBrowser(getActivity(), moment.pics, 4, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image5_iv:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");
            if(moment.pics != null && moment.pics.size() >= 6){
                IntentRouter.openPhotoBrowser(getActivity(), moment.pics, 5, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image6_iv:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");
            if(moment.pics != null && moment.pics.size() >= 7){
                IntentRouter.openPhotoBrowser(getActivity(), moment.pics, 6, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image7_iv:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");
            if(moment.pics != null && moment.pics.size() >= 8){
                IntentRouter.openPhotoBrowser(getActivity(), moment.pics, 7, false, null);
            }
            break;
        case R.id.box_moment_oui_image_content_image8_iv:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");
            if(moment.pics != null && moment.pics.size() >= 9){
                IntentRouter.openPhotoBrowser(getActivity(), moment.pics, 8, false, null);
            }
            break;
        // The single image always opens the browser at index 0.
        case R.id.box_moment_oui_image_content_single_iv:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "moment_big_image_click");
            if(moment.pics != null && moment.pics.size() > 0){
                IntentRouter.openPhotoBrowser(getActivity(), moment.pics, 0, false, null);
            }
            break;
        case R.id.box_moment_oui_url_content_ll:
            // 外部链接
            IntentRouter.openUri(getActivity(), moment.shareUri);
            break;
        default:
            break;
        }
    }

    /**
     * loadType: 0 首次加载（可用缓存），1 刷新，2 加载下一页.
     */
    @Override
    protected final void loadComments(int loadType) {
        // Either request may stay null, and both are passed to NetworkTaskRunner as they are.
        MomentCommentRequest momentRequest = null;
        BarInfoRequest barRequest = null;

        switch (loadType) {
        // On first load, comments are requested only for a DB moment with an attached activity. If
        // the activity has a comment id above 0, the four-argument request carries 2 and that id.
        // A network moment gets only the bar request here.
        case 0:
            if (dataFrom == DataFrom.DB) {
                targetId = 0L;
                if (getActivity() != null) {
                    if (((BoxMomentDetailActivity) getActivity()).getCommentId() > 0L) {
                        momentRequest = new MomentCommentRequest(moment.momId, targetId, 2,
                                ((BoxMomentDetailActivity) getActivity()).getCommentId());
                    } else {
                        momentRequest = new MomentCommentRequest(moment.momId, targetId);
                    }
                }
            }
            if (moment.barId != 0) {
                barRequest = new BarInfoRequest(moment.barId);
            }
            break;
        case 1:
            // Refresh resets targetId to 0 so the comment request starts from the first page
            // again.
            targetId = 0L;
            momentRequest = new MomentCommentRequest(moment.momId, targetId);
            if (moment.barId != 0) {
                barRequest = new BarInfoRequest(moment.barId);
            }
            break;
        case 2:
            // A targetId of -2 means no further page: the hint is shown, the pull-up is ended
            // through a posted NoMorePageTask, and the method returns without any network call.
            if (targetId == -2L) {
                ToastUtil.showToast(R.string.box_base_no_more_page_hint);
                LolBoxApplication.getHandler().post(new NoMorePageTask(this));
                return;
            } else {
                // Otherwise the current targetId is sent as the position of the next page.
                momentRequest = new MomentCommentRequest(moment.momId, targetId);
            }
            break;
        default:
            break;
        }

        // Only the first load may be served from cache. For example, loadType 1 or 2 gives
        // ONLY_NET.
        CachePolicy policy = (loadType == 0) ? CachePolicy.CACHE_NET
                : CachePolicy.ONLY_NET;
        NetworkTaskRunner.execute(new PageLoadCallback(this, momentRequest,
                loadType, barRequest), true, policy, momentRequest, barRequest);
    }

    @Override
    protected final void hideInput() {
        // 停止播放音频
        if (audioView != null) {
            // Stops both the sound view's animation and the shared player.
            audioView.stop();
            AudioPlayManager.getInstance().stop();
        }
    }

	/**
	 * Called from onCreateView for network moments and from PageLoadCallback after the first load
	 * of DB moments. It relies on the view fields that onCreateView set for the same viewType.
	 */
	public final void bindContent() {
		switch (moment.viewType) {
		case SINGLE_IMAGE:
            // With photoPattern 2 no image is loaded at all; only the mode icon is shown.
            if (photoPattern == 2) {
                singleImageView.setVisibility(View.GONE);
                imageModeIcon.setVisibility(View.VISIBLE);
		    } else {
                singleImageView.setVisibility(View.VISIBLE);
                imageModeIcon.setVisibility(View.GONE);
                if (moment.pics != null && moment.pics.size() > 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) singleImageView.getLayoutParams();
                    // getImageLayoutParams fills lp from the picture's width and height, using
                    // singleImageSizePx and a fifth of it. At density 2.0 these are 340 and 68.
                    BoxMomentOuiAdapter.getImageLayoutParams(moment.getSinglePicWidth(),
                            moment.getSinglePicHeight(), singleImageSizePx, singleImageSizePx / 5, lp);
                    singleImageView.setLayoutParams(lp);
                    String url = moment.pics.get(0);
                    // The URL is converted with the two sizes before display, so the loader gets
                    // the converted address rather than the stored one.
                    url = PictureUploader.converImageUrl(url, PictureUploader.EImgUrlSize.SIZE_120_120,
                            PictureUploader.EImgUrlSize.SIZE_300_300);
                    ImageLoader.getInstance().display(url, singleImageView);
                }
            }
			break;
		case MULTI_IMAGE:
		    if (photoPattern == 2) {
		        multiImageLayout.setVisibility(View.GONE);
                imageModeIcon.setVisibility(View.VISIBLE);
            } else {
                multiImageLayout.setVisibility(View.VISIBLE);
                imageModeIcon.setVisibility(View.GONE);
                if (moment.pics != null) {
                    // Removes empty URLs from moment.pics in place. Tile indexes and onClick's
                    // size checks therefore use the compacted list: ["a", "", "b"] becomes ["a",
                    // "b"] in tiles 0 and 1.
                    Iterator<String> it = moment.pics.iterator();
                    while (it.hasNext()) {
                        String val = it.next();
                        if (TextUtils.isEmpty(val)) {
                            it.remove();
                        }
                    }
                    int N = moment.pics.size();
                    for (int i = 0; i < N; i++) {
                        String url = moment.pics.get(i);
                        // Only tiles that have a picture are made visible here; the remaining
                        // tiles keep their layout visibility.
                        multiImageViews[i].setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().display(url, multiImageViews[i]);
                    }
                }
            }
			break;
		case AUDIO:
			// The duration gets a trailing double quote as its label, so 12 becomes 12".
			audioView.set((int) moment.momColor, moment.audioDuration + "\"");
			break;
		case URL:
			// The first picture serves as the link icon. Without one, iType 3 picks the interview
			// drawable and any other value the plain link drawable.
			if (moment.pics != null && moment.pics.size() > 0) {
				ImageLoader.getInstance().display(moment.pics.get(0), urlIconView);
			} else {
			    if (moment.iType == 3) {
			        urlIconView.setImageResource(R.drawable.box_moment_oui_interview_url_icon);
			    } else {
			        urlIconView.setImageResource(R.drawable.box_moment_oui_url_icon);
			    }
			}
			// With no title, the moment text becomes the card title and contentView is hidden so
			// the text is not shown twice. Otherwise the title and the content both show.
			if (TextUtils.isEmpty(moment.urlTitle)) {
				urlTitleView.setText(moment.momContent);
				contentView.setVisibility(View.GONE);
			} else {
				urlTitleView.setText(moment.urlTitle);
				contentView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/** 没有下一页：结束上拉加载 */
	static final class NoMorePageTask implements Runnable {
		private final BoxNonVideoMomentDetailFragment fragment;

		NoMorePageTask(BoxNonVideoMomentDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Clears the paging flag and ends the list's pull-up state, as the failure path of
			// PageLoadCallback does.
			fragment.loadingMore = false;
			fragment.listView.onRefreshComplete();
		}
	}

	/**
	 * 评论页和吧信息返回：评论交给 onCommentsLoaded，吧信息用于菜单；从数据库来的动态在首次加载后绑定头部。
	 */
	static final class PageLoadCallback implements ProtocolWrapperCallback {
		private final BoxNonVideoMomentDetailFragment fragment;
		private final MomentCommentRequest momentRequest;
		private final int loadType;
		private final BarInfoRequest barRequest;

		PageLoadCallback(BoxNonVideoMomentDetailFragment fragment, MomentCommentRequest momentRequest, int loadType,
				BarInfoRequest barRequest) {
			this.fragment = fragment;
			this.momentRequest = momentRequest;
			this.loadType = loadType;
			this.barRequest = barRequest;
		}

		@Override
		public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
			// Responses that arrive after the fragment lost its activity, or with no moment, are
			// dropped.
			if (fragment.getActivity() == null || fragment.moment == null) {
				return;
			}
			// barInfo is replaced only when a bar response actually came back, so an earlier value
			// survives a failed or skipped bar request.
			if (barRequest != null && barRequest.getRsp() != null) {
				fragment.barInfo = barRequest.getRsp();
			}
			// If comments came back they go to onCommentsLoaded. Otherwise, including when no
			// comment request was made, only the loading state is ended. updateFollowState runs in
			// both cases.
			if (momentRequest != null && momentRequest.getRsp() != null) {
				fragment.onCommentsLoaded(loadType, momentRequest.getRsp());
				// This is where a DB moment gets its header bound, after its first comment page
				// arrives.
				if (loadType == 0 && fragment.dataFrom == DataFrom.DB) {
					fragment.bindMomentData();
					fragment.bindContent();
				}
			} else {
				fragment.loadingMore = false;
				fragment.listView.onRefreshComplete();
			}
			fragment.updateFollowState();
		}
	}

	/** 语音下载：下载完成后播放 */
	static final class AudioDownloadCallback implements DownloadListener {
		private final BoxNonVideoMomentDetailFragment fragment;

		AudioDownloadCallback(BoxNonVideoMomentDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onStart(String url) {
			// Shows the loading text while the download runs; progress updates are ignored.
			fragment.audioLoadingText.setVisibility(View.VISIBLE);
		}

		@Override
		public void onProgress(String url, int percent) {
		}

		@Override
		public void onSuccess(String url, String path) {
			// The loading text is hidden first, even if the fragment has detached. Playback uses
			// the path reported by the downloader and only starts while an activity is attached.
			fragment.audioLoadingText.setVisibility(View.GONE);
			if (fragment.getActivity() != null) {
				AudioPlayManager.getInstance().play(path);
				fragment.audioView.start();
			}
		}

		@Override
		public void onFailure(String url, String reason) {
			// On failure the loading text is hidden and nothing plays; a later tap tries the
			// download again.
			fragment.audioLoadingText.setVisibility(View.GONE);
		}
	}
}
