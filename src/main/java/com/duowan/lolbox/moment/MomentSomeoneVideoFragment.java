/*
 * Shows the videos one user uploaded on that user's moment page and plays the one tapped.
 * onCreateView reads the user id from the host activity and wraps videoList in a VideoListAdapter.
 * reloadData, onRefresh and onLoadMore all go through loadVideos, which asks the common model for
 * a page of videos and hands the reply to a SomeoneVideoListCallback. First load and refresh pass
 * an offset of -1, while load-more passes lastVideoId. onItemClick plays a downloaded copy when
 * one exists and streams the video otherwise.
 */
package com.duowan.lolbox.moment;

import MDW.VideoInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.duowan.lolbox.adapter.VideoListAdapter;
import com.duowan.lolbox.download.DownloadManager;
import com.duowan.lolbox.entity.Video;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.moment.view.MomentSomeonBaseFragment;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.DebugLog;
import com.duowan.lolbox.utils.VideoPlayLauncher;
import com.duowan.lolbox.video.ExternalPlayerManager;
import com.duowan.lolbox.video.VideoPathUtils;
import com.duowan.lolbox.video.VideoPlayerHelper;
import com.duowan.lolbox.view.BoxToast;

import java.util.ArrayList;
import java.util.List;

public class MomentSomeoneVideoFragment extends MomentSomeonBaseFragment implements OnItemClickListener {

    /**
     * The same list object is passed to VideoListAdapter in onCreateView.
     */
    ArrayList videoList = new ArrayList();
    VideoListAdapter videoAdapter;
    long someoneUid = -1;
    /**
     * Starts at -1; only onLoadMore passes it as the offset, since reload and refresh always start
     * from -1.
     */
    long lastVideoId = -1;
    private DownloadManager downloadManager;
    protected VideoPlayerHelper videoPlayer;
    protected PreferenceService preferenceService;

    // 将服务端返回的 VideoInfo 列表转换为 Video 列表
    static List access$1800(ArrayList videoInfos) {
        // Copies id, title, cover, upload time and length from each VideoInfo into a new Video,
        // keeping the input order.
        List videos = new ArrayList();
        for (int i = 0; i < videoInfos.size(); i++) {
            VideoInfo info = (VideoInfo) videoInfos.get(i);
            Video video = new Video();
            video.videoId = info.sLetvVideoUniqId;
            video.videoTitle = info.sTitle;
            video.videoImageSrc = info.sCoverUrl;
            video.videoUploadedDate = info.sUploadTime;
            int videoLen = info.iVideoLen;
            // A length of 125 gives 125/60 = 2 and 125%60 = 5, so "2:5" with no zero padding; 0 or
            // a negative length gives "未知".
            video.videoDuration = videoLen > 0 ? videoLen / 60 + ":" + videoLen % 60 : "未知";
            videos.add(video);
        }
        return videos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.log("MomentSomeoneVideoFragment onCreate: " + this);
        super.onCreate(savedInstanceState);
        // onItemClick needs these three helpers, so they are built here once the activity is
        // attached.
        this.downloadManager = new DownloadManager(getActivity());
        this.videoPlayer = new VideoPlayerHelper(getActivity());
        this.preferenceService = new PreferenceService(getActivity());
        fragmentType=1;
    }

    @Override
    public void onResume() {
        DebugLog.log("MomentSomeoneVideoFragment onResume");
        super.onResume();
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("MomentSomeoneVideoFragment onCreateView");
        // The cast throws ClassCastException if the host activity is not a
        // MomentSomeoneListActivity.
        someoneUid = ((MomentSomeoneListActivity) getActivity()).userId;
        videoAdapter = new VideoListAdapter(videoList, getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void reloadData() {
        super.reloadData();
        // Reload uses CACHE_NET, while pull-to-refresh and load-more use ONLY_NET.
        loadVideos(true, -1, CachePolicy.CACHE_NET);
    }
    
    @Override
    public final void initListeners() {
        super.initListeners();
        getRefreshListView().setOnItemClickListener(this);
    }

    @Override
    public final BaseAdapter getListAdapter() {
        return videoAdapter;
    }

    @Override
    public final void onRefresh() {
        loadVideos(true, -1, CachePolicy.ONLY_NET);
    }

    @Override
    public final void onLoadMore() {
        loadVideos(false, lastVideoId, CachePolicy.ONLY_NET);
    }

    /**
     * isRefresh goes to the callback unchanged. The offset is -1 for a fresh list or lastVideoId
     * when paging.
     */
    private void loadVideos(final boolean isRefresh, final long offset, CachePolicy policy) {
        AppModel.getInstance().getComModel()
                .getVideoList(someoneUid, offset, policy, new SomeoneVideoListCallback(this, isRefresh));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A null item shows a toast, unless the activity is finishing, and plays nothing.
        Video video = (Video) parent.getItemAtPosition(position);
        if (video == null) {
            if (!getActivity().isFinishing()) {
                BoxToast.makeGlobalText("视频无效", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // 没有本地缓存，在线播放
        if (VideoPathUtils.isEmpty(downloadManager.getLocalVideoPath(video.videoId))) {
            if (VideoPlayerHelper.isExternalPlayerEnabled()
                    || preferenceService.isThirdPartyMediaPlayerOpen()) {
                // handleExternalPlayer runs before the engine check. An installed engine always
                // plays the video. Otherwise the default player is used only when
                // handleExternalPlayer returned false.
                boolean hasEngine = videoPlayer.handleExternalPlayer();
                if (ExternalPlayerManager.getInstance(getActivity()).isEngineInstalled()) {
                    VideoPlayLauncher.playWithEngine(getActivity(), video);
                } else if (!hasEngine) {
                    VideoPlayLauncher.playDefault(getActivity(), video);
                }
            } else {
                VideoPlayLauncher.playDefault(getActivity(), video);
            }
        } else { // 播放本地缓存
            BoxToast.makeText(getActivity(), "播放本地缓存视频",
                    Toast.LENGTH_SHORT).show();
            // The downloaded copy is played by video id through the DownloadManager.
            downloadManager.play(video.videoId);
        }
    }

}
