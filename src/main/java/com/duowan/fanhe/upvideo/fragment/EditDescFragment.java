/*
 * Lets the user describe a trimmed video, choose its cover, tag and bar, and upload it. After the
 * views exist, a background task grabs the first sync frame of videoPath, records the rotated
 * display size, saves the frame as a JPEG under the upload root and shows it sized to the screen.
 * The cover, tag and bar pickers are separate screens whose results come back as events that
 * update uploadVideoObj and the labels. On submit the form is checked, the cover file is uploaded
 * first when uploadVideoObj.cover has no URL yet, and the video upload then sends outVideoPath
 * together with the JSON of uploadVideoObj.
 */
package com.duowan.fanhe.upvideo.fragment;

import MDW.BarInfo;
import MDW.UserBase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.fanhe.apiservice.FileResponse;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.base.PageActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.upvideo.PathManager;
import com.duowan.fanhe.upvideo.db.local.UploadVideoObj;
import com.duowan.fanhe.upvideo.db.remote.UploadVideoResult;
import com.duowan.fanhe.upvideo.db.remote.VideoTag;
import com.duowan.fanhe.upvideo.event.CoverSelectedEvent;
import com.duowan.fanhe.upvideo.event.VideoTagSelectedEvent;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.lorlator.UdbClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxBarSelectActivity;
import com.duowan.lolbox.event.BoxBarSelectEvent;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.BitmapUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.yy.mobile.ui.login.LianYunLogin;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.upvideo_fragment_edit_video_desc)
public class EditDescFragment extends BaseFragment {


    /**
     * Source video; the cover frame is read from it and it is handed to the cover picker.
     */
    @FragmentArg
    String videoPath;
    /**
     * The file actually uploaded; checkValid requires it to exist and be at most 30 MB.
     */
    @FragmentArg
    String outVideoPath;

    @ViewById
    EditText desc;
    @ViewById
    SimpleDraweeView cover;
    @ViewById
    TextView heBarText;
    @ViewById
    TextView tagText;

    /**
     * Display size of the video after its rotation is applied, set by getSnapshot and used to size
     * the cover view.
     */
    @InstanceState
    int coverWidth;
    @InstanceState
    int coverHeight;

    /**
     * Upload payload filled piece by piece by submit, the upload callback and the event handlers;
     * its JSON form is sent with the video.
     */
    @InstanceState
    UploadVideoObj uploadVideoObj;
    /**
     * Local JPEG of the current cover; null until a frame or a picked bitmap has been saved.
     */
    @InstanceState
    String coverPath;

    /**
     * One spinner shared by both uploads; its message is reset before each show.
     */
    ProgressDialog progressDialog;

    @AfterViews
    void doAfterViews() {
        // A fresh payload is created here, so tag, bar and cover URL start empty.
        uploadVideoObj = new UploadVideoObj();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在剪辑视频...");
        // Runs in the background, so the screen appears before the first frame has been read.
        getCover();

    }

    @UiThread
    void setCover() {
        Uri uri = Uri.fromFile(new File(coverPath));
        cover.setImageURI(uri);
    }

    @Background
    void getCover() {
        // If no frame can be read nothing is saved and coverPath keeps its value, which is null at
        // first, so checkValid refuses submit until a cover is picked.
        Bitmap bitmap = getSnapshot();
        if (bitmap != null) {
            savaBitmap(bitmap);
        }
    }

    void savaBitmap(Bitmap bitmap) {
        coverPath = PathManager.getUpVideoRoot()+ String.format("cover_%s.jpg", String.valueOf(System.currentTimeMillis()));
        BitmapUtil.saveBitmap(bitmap,coverPath,80);
        resetCoverLayoutParams();
        setCover();
    }

    @UiThread
    void resetCoverLayoutParams() {
        // Portrait video: the height is a third of the screen height and the width follows the
        // ratio, e.g. 1080x1920 on a 1920-pixel-high screen gives 640 high and 640*1080/1920 = 360
        // wide.
        if (coverHeight > coverWidth) {
            cover.getLayoutParams().height = UIUtils.screenHeight / 3;
            cover.getLayoutParams().width = cover.getLayoutParams().height * coverWidth / coverHeight;
        } else {
            // Landscape or square video: full screen width with proportional height, e.g.
            // 1920x1080 on a 1080-pixel-wide screen gives 1080*1080/1920 = 607 after integer
            // division.
            cover.getLayoutParams().width = UIUtils.screenWidth;
            cover.getLayoutParams().height = cover.getLayoutParams().width * coverHeight / coverWidth;
        }
        // The layout params were changed in place, so a new layout pass is needed for them to take
        // effect.
        cover.requestLayout();
    }

    /**
     * Opens the tag picker; its choice comes back as a VideoTagSelectedEvent.
     */
    @Click
    public void tag() {
        Bundle data = new Bundle();
        PageActivity.launchActivity(getContext(), "视频标签", VideoTagFragment_.class.getName(), data);
    }

    /**
     * Opens the cover picker on the source video with the fromMs and toMs this fragment was given;
     * the pick comes back as a CoverSelectedEvent.
     */
    @Click
    public void cover() {
        Bundle data = new Bundle();
        data.putString("videoPath", videoPath);
        data.putInt("fromMs", getArguments().getInt("fromMs"));
        data.putInt("toMs", getArguments().getInt("toMs"));
        PageActivity.launchActivity(getContext(), "编辑封面", SelectCoverFragment_.class.getName(), data);
    }

    /**
     * Records in preferences that the bar picker has been used, then opens it; the result comes
     * back as a BoxBarSelectEvent.
     */
    @Click
    public void heBar() {
        PreferenceService.getInstance().setIsFirstSelectBar(false);
        startActivity(new Intent(getActivity(), BoxBarSelectActivity.class));
    }

    /**
     * Title and login identity go into the payload before checkValid, because the title check
     * reads uploadVideoObj.title.
     */
    @Click
    public void submit() {
        uploadVideoObj.title = desc.getText().toString();
        LianYunLogin li = UdbClient.getInstance().getLianyunApi();
        uploadVideoObj.uid = li.getUserId();
        uploadVideoObj.udb = li.getPassport();
        if (checkValid()) {
            // An empty cover URL means the current cover file has not been uploaded yet, either on
            // the first submit or after a new cover was picked.
            if (TextUtils.isEmpty(uploadVideoObj.cover)) {
                uploadImage();
            } else {
                uploadVideo();
            }
        }
    }


    /**
     * Checks in order and stops at the first failure with a toast: a cover file on disk, the
     * output video on disk, its size at most 30*1024*1024 = 31457280 bytes, and a title of at
     * least 5 characters, so "abcd" is refused.
     */
    boolean checkValid() {
        File file = coverPath == null ? null : new File(coverPath);
        if (file == null || !file.exists()) {
            ToastUtils.showToast("没有指定封面");
            return false;
        }
        file = new File(outVideoPath);
        if (!file.exists()) {
            ToastUtils.showToast("视频转码失败");
            return false;
        }else if(file.length()>30*1024*1024){
            ToastUtils.showToast("视频文件超过30M限制.");
            return false;
        }
        if (TextUtils.isEmpty(uploadVideoObj.title) || uploadVideoObj.title.length()<5) {
            ToastUtils.showToast("视频介绍过短");
            return false;
        }
        return true;
    }


    @Bean
    ApiService apiService;


    /**
     * Sends the cover JPEG as multipart part "img" and on success stores the returned URL and goes
     * on to uploadVideo; the failure paths only close the dialog and toast, leaving cover empty so
     * the next submit uploads the cover again.
     */
    void uploadImage() {
        File file = new File(coverPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", "img", requestBody);
        ResponseDataSubscriber<FileResponse> subscription = new ResponseDataSubscriber<FileResponse>() {
            @Override
            public void onAnomalyCompleted(HttpResponse<FileResponse> t) {
                super.onAnomalyCompleted(t);
                progressDialog.cancel();
                ToastUtils.showToast("视频封面上传失败");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.cancel();
                ToastUtils.showToast("视频封面上传失败");
            }

            // The dialog is cancelled on normal completion too, so it closes whichever callback
            // arrives.
            @Override
            public void onCompleted() {
                super.onCompleted();
                progressDialog.cancel();
            }

            @Override
            public void onDataResponse(FileResponse fileResponse) {
                progressDialog.cancel();
                // The URL is set before uploadVideo so that it is part of the serialized payload.
                uploadVideoObj.cover = fileResponse.url;
                uploadVideo();
            }
        };
        addSubscription(subscription);
        progressDialog.setMessage("正在上传封面..");
        progressDialog.show();
        apiService.getApi().fileUploadImage(body).subscribe(subscription);
    }

    /**
     * Runs on the UI thread because it shows the dialog and is also reached from the cover upload
     * callback.
     */
    @UiThread
    void uploadVideo() {
        File file = new File(outVideoPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        // The video goes as part "video" named video.mp4, and the whole payload, with title, uid,
        // udb, cover URL, barId and tagId, goes as a second JSON body.
        MultipartBody.Part body = MultipartBody.Part.createFormData("video", "video.mp4", requestBody);

        String articleWaitJson = new Gson().toJson(uploadVideoObj);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), articleWaitJson);

        ResponseDataSubscriber<UploadVideoResult> subscription = new ResponseDataSubscriber<UploadVideoResult>() {
            @Override
            public void onAnomalyCompleted(HttpResponse<UploadVideoResult> t) {
                super.onAnomalyCompleted(t);
                progressDialog.cancel();
                ToastUtils.showToast("视频上传失败");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                progressDialog.cancel();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.cancel();
                ToastUtils.showToast("视频上传失败");
            }

            // The returned aid is not read; the user is told the video awaits review, is sent to
            // their moment page with their yyuid, nickname and icon when a UserBase exists, and
            // the hosting activity is closed either way.
            @Override
            public void onDataResponse(final UploadVideoResult fileResponse) {
                progressDialog.cancel();
                ToastUtils.showToast("视频已上传，待审核中..");
                // Skips navigation when the fragment is no longer attached after the upload.
                if (getActivity() != null) {
                    UserBase userBase = UserClient.getUserBase();
                    if (userBase != null) {
                        NewBoxUserMomentPageActivity_.intent(getActivity()).
                                toVideo(1).mYYuid(userBase.yyuid)
                                .mUsername(userBase.sNickName).mAvatar(userBase.sIconUrl).mRecomSource(5).start();
                    }
                    getActivity().finish();
                }

            }
        };
        addSubscription(subscription);
        progressDialog.setMessage("正在上传视频..");
        progressDialog.show();
        apiService.getApi().uploadVideo(body, requestBody2).subscribe(subscription);
    }


    /**
     * Bar picker result: stores lBarId in the payload and shows the bar name in the label.
     */
    public void onEventMainThread(BoxBarSelectEvent event) {
        if (event != null && event.barInfo != null) {
            BarInfo barInfo = event.barInfo;
            uploadVideoObj.barId = event.barInfo.lBarId;
            heBarText.setText(String.format("发布到：%s", barInfo.sName));
        }
    }

    /**
     * A newly picked cover replaces the local file and clears the cover URL, so submit uploads it
     * again instead of reusing the old URL.
     */
    public void onEventMainThread(CoverSelectedEvent event) {
        // The weak reference may already be cleared, in which case the current cover is kept.
        Bitmap bitmap = event.bitmapReference.get();
        if (bitmap != null) {
            savaBitmap(bitmap);
            uploadVideoObj.cover=null;
        }
    }


    /**
     * Tag picker result: each tag overwrites tagId, so the last tag's id is kept, while every
     * non-empty name is appended with a comma.
     */
    public void onEventMainThread(VideoTagSelectedEvent event) {
        if (!event.tags.isEmpty()) {
            StringBuilder buf = new StringBuilder();
            for (VideoTag tag : event.tags) {
                uploadVideoObj.tagId = tag.id;
                if(!TextUtils.isEmpty(tag.name)){
                    buf.append(tag.name).append(",");
                }
            }
            if(!buf.toString().isEmpty()){
                // Drops the trailing comma, e.g. "a,b," becomes "a,b"; if no tag had a name the
                // label stays unchanged.
                tagText.setText(String.format("视频标签：%s", buf.toString().substring(0,buf.toString().length()-1)));
            }
        }
    }

    /**
     * Reads the frame nearest time 0 with OPTION_CLOSEST_SYNC and records the display size; an
     * IllegalArgumentException or RuntimeException, such as unparsable metadata, is swallowed and
     * null is returned.
     */
    Bitmap getSnapshot() {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap result = null;
        try {
            media.setDataSource(videoPath);
            int width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String orientation = "0";
            // Before API 17 the rotation key is not read, so the video is treated as unrotated.
            if (Build.VERSION.SDK_INT >= 17) {
                orientation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            }
            // Rotation in quarter turns, e.g. 90 gives 1.0 and 180 gives 2.0; the remainder by 2
            // is nonzero only for odd quarter turns, so 1920x1080 with rotation 90 is recorded as
            // 1080x1920.
            float degree = Integer.parseInt(orientation) / 90.0F;
            // rotated by 90 or 270 degrees: swap width and height
            if (degree % 2.0F > 0.0F) {
                int temp;
                temp = width;
                width = height;
                height = temp;
            }
            // Set before the frame is fetched, so the size is kept even when getFrameAtTime
            // returns null.
            coverWidth = width;
            coverHeight = height;
            result = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } finally {
            // Release failures are ignored so that a frame already read is still returned.
            try {
                media.release();
            } catch (Exception ex) {
            }
        }
        return result;
    }
}
