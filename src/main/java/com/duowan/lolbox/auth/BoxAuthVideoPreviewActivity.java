/*
 * Plays a recorded clip on a loop as a preview, then uploads it and submits a certification
 * request that carries the uploaded video's URL. The video path and the certification type arrive
 * as extras on the starting intent. uploadVideo hands the file to VideoAudioUploader, and the
 * uploader's callbacks show and hide the loading view. On a good upload response, type 5 sends a
 * ProCertifyGirl request and any other type sends a ProCertifyVideo request. Either response opens
 * BoxAuthResultActivity, posts a finish event on the default EventBus and closes this screen.
 * Re-record and back both return to BoxAuthMediaRecordActivity with the same type.
 */
package com.duowan.lolbox.auth;

import MDW.CertifyGirlRsp;
import MDW.CertifyVideoRsp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxAuthGirlAuthFinishEvent;
import com.duowan.lolbox.event.BoxAuthVideoAuthorFinishEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProCertifyGirl;
import com.duowan.lolbox.protocolwrapper.ProCertifyVideo;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxAuthVideoPreviewActivity extends BoxBaseActivity implements View.OnClickListener {
    private BoxActionBar actionBar;
    private VideoView videoView;
    private TextView uploadTv;
    private TextView cameraAgainTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_auth_video_preview_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findView(R.id.action_bar);
        videoView = (VideoView) findView(R.id.box_auth_preview_video_view);
        uploadTv = (TextView) findView(R.id.box_auth_upload_tv);
        cameraAgainTv = (TextView) findView(R.id.box_auth_camera_again_tv);
        // The loading view is attached to the activity root here so the upload callbacks can
        // toggle it later; it stays hidden until loadStarted fires.
        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        loadingView.setMessage("上传中...");
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // A null or empty path shows an error toast and closes the screen, so playback and upload
        // only ever run with a non-empty path.
        String videoPath = getIntent().getStringExtra("extra_video_path");
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVideoPath(videoPath);
            videoView.start();
            // Restarting on completion makes the preview loop until the user leaves or pauses the
            // screen.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                }
            });
        } else {
            BoxToast.error("视频路径错误！");
            finish();
        }
    }

    @Override
    protected void initListener() {
        uploadTv.setOnClickListener(this);
        cameraAgainTv.setOnClickListener(this);
        actionBar.setOnTitleClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * Resume restarts the playback that onPause stopped; on first launch it runs right after
     * initData has already started the video.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    /**
     * Re-record and the action bar's left view do the same thing: they forward the incoming type
     * (5 when the extra is absent) to the recorder and finish, so this preview is not left on the
     * back stack.
     */
    @Override
    public void onClick(View v) {
        if (v == uploadTv) {
            uploadVideo();
        } else if (v == cameraAgainTv) {
            Intent intent = new Intent(this, BoxAuthMediaRecordActivity.class);
            intent.putExtra("extra_auth_type", getIntent().getIntExtra("extra_auth_type", 5));
            startActivity(intent);
            finish();
        } else if (v == actionBar.getLeftView()) {
            Intent intent = new Intent(this, BoxAuthMediaRecordActivity.class);
            intent.putExtra("extra_auth_type", getIntent().getIntExtra("extra_auth_type", 5));
            startActivity(intent);
            finish();
        }
    }

    private void uploadVideo() {
        String videoPath = getIntent().getStringExtra("extra_video_path");
        // Only null is checked here; an empty path never reaches this point because initData
        // already finished the activity.
        if (videoPath != null) {
            VideoAudioUploader.getInstance().uploadFile(videoPath, VideoAudioUploader.EFileType.ETypeMicroVideo, new VideoAudioUploader.OnVideoLoaderListener() {
                @Override
                public void loadSuccess(String localPath, String response) {
                    try {
                        // The uploader's response is parsed as JSON; when ret is not 0, or the
                        // JSON is malformed, no request is sent and only the loading view is
                        // hidden.
                        JSONObject json = new JSONObject(response);
                        if (json.getInt("ret") == 0) {
                            // optString returns an empty string when "video" is absent, so the
                            // request would then carry an empty URL rather than null.
                            String url = json.optString("video");
                            // A missing type extra falls back to 5, which routes to the girl
                            // certification branch.
                            final int autoType = getIntent().getIntExtra("extra_auth_type", 5);
                            // type 5 is the girl certification, anything else is the video author certification
                            if (autoType == 5) {
                                String identityInfo = getIntent().getStringExtra("extra_identification_info");
                                String picUrl = getIntent().getStringExtra("extra_pic_uri");
                                final ProCertifyGirl proCertifyGirl = new ProCertifyGirl(identityInfo, picUrl, url);
                                RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                                    @Override
                                    public void onResponse(ResponseCode code, DataFrom from, Set<ProtocolWrapper<?>> wrappers) {
                                        if (code == ResponseCode.SUCCESS) {
                                            // The packet code decides the result screen: 0 maps to
                                            // result type 0, and any other value, including null,
                                            // maps to 2. For example, a code of 3 gives result
                                            // type 2.
                                            Integer result = proCertifyGirl.getResponsePacketCode(from);
                                            CertifyGirlRsp rsp = proCertifyGirl.getHandleResult(from);
                                            String msg = "";
                                            // The server hint is passed through only when the
                                            // response exists and its hint is non-empty; otherwise
                                            // the result screen gets an empty string.
                                            if (rsp != null && !TextUtils.isEmpty(rsp.sReturnHint)) {
                                                msg = rsp.sReturnHint;
                                            }
                                            Intent intent = new Intent(BoxAuthVideoPreviewActivity.this, BoxAuthResultActivity.class);
                                            if (result != null && result == 0) {
                                                intent.putExtra("extra_result_type", 0);
                                            } else {
                                                intent.putExtra("extra_result_type", 2);
                                            }
                                            intent.putExtra("extra_auth_type", 5);
                                            intent.putExtra("extra_result_info", msg);
                                            startActivity(intent);
                                            // The event is posted before finish so any subscriber
                                            // on the default bus learns that this certification
                                            // flow has ended.
                                            EventBus.getDefault().post(new BoxAuthGirlAuthFinishEvent());
                                            finish();
                                        } else if (code == ResponseCode.NETWORK_ERROR) {
                                            BoxToast.error(R.string.box_net_error);
                                        }
                                        loadingView.setVisibility(View.GONE);
                                    }
                                }, CachePolicy.ONLY_NET, proCertifyGirl);
                            } else {
                                // Each author field is read from its own extra; an extra that was
                                // never put yields null in the request.
                                Intent extra = getIntent();
                                String nickName = extra.getStringExtra("extra_nick_name");
                                String realName = extra.getStringExtra("extra_author_name");
                                String identity = extra.getStringExtra("extra_identity_id");
                                String cellPhone = extra.getStringExtra("extra_mobile");
                                String qqNum = extra.getStringExtra("extra_qq");
                                String wxNum = extra.getStringExtra("extra_weixin");
                                String otherNum = extra.getStringExtra("extra_other_account");
                                String localVideoUri = extra.getStringExtra("extra_local_video_uri");
                                final ProCertifyVideo proCertifyVideo = new ProCertifyVideo(nickName, realName, identity, cellPhone, qqNum, wxNum, otherNum, localVideoUri, url);
                                RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                                    @Override
                                    public void onResponse(ResponseCode code, DataFrom from, Set<ProtocolWrapper<?>> wrappers) {
                                        if (code == ResponseCode.SUCCESS) {
                                            Integer result = proCertifyVideo.getResponsePacketCode(from);
                                            CertifyVideoRsp rsp = proCertifyVideo.getHandleResult(from);
                                            String msg = "";
                                            if (rsp != null && !TextUtils.isEmpty(rsp.sReturnHint)) {
                                                msg = rsp.sReturnHint;
                                            }
                                            Intent intent = new Intent(BoxAuthVideoPreviewActivity.this, BoxAuthResultActivity.class);
                                            if (result != null && result == 0) {
                                                intent.putExtra("extra_result_type", 0);
                                            } else {
                                                intent.putExtra("extra_result_type", 2);
                                            }
                                            // The result screen always receives type 8 here,
                                            // whatever non-5 value came in on the intent.
                                            intent.putExtra("extra_auth_type", 8);
                                            intent.putExtra("extra_result_info", msg);
                                            startActivity(intent);
                                            EventBus.getDefault().post(new BoxAuthVideoAuthorFinishEvent());
                                            finish();
                                        } else if (code == ResponseCode.NETWORK_ERROR) {
                                            BoxToast.error(R.string.box_net_error);
                                        }
                                        loadingView.setVisibility(View.GONE);
                                    }
                                }, CachePolicy.ONLY_NET, proCertifyVideo);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingView.setVisibility(View.GONE);
                    }
                    // This runs once the request has been handed to RequestManager, on every path
                    // through loadSuccess, including ret not being 0.
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void loadStarted(String localPath) {
                    loadingView.setMessage("视频上传中...");
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void loadProgress(String localPath, int progressValue) {

                }

                @Override
                public void loadFailed(String localPath, String error) {
                    // The uploader's error text is appended to the toast, and the screen stays
                    // open for another attempt.
                    BoxToast.error("视频文件上传失败error=" + error);
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    }
}
