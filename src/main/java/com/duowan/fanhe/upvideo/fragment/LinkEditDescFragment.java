/*
 * Lets the user describe a video link, pick a tag and a bar, and submit it for review.
 * doAfterViews prepares a shared UploadVideoObj and a progress dialog. The tag and bar buttons
 * open pickers whose choices come back through the two onEventMainThread handlers, which write
 * tagId and barId into that object. submit fills in the title and account fields, checkValid gates
 * the request, and uploadVideo posts the object as JSON together with the link. The dialog is
 * closed on every outcome; on success the user's moment page opens and the activity finishes.
 */
package com.duowan.fanhe.upvideo.fragment;

import MDW.BarInfo;
import MDW.UserBase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.base.PageActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.upvideo.db.local.UploadVideoObj;
import com.duowan.fanhe.upvideo.db.remote.UploadVideoResult;
import com.duowan.fanhe.upvideo.db.remote.VideoTag;
import com.duowan.fanhe.upvideo.event.VideoTagSelectedEvent;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.lorlator.UdbClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxBarSelectActivity;
import com.duowan.lolbox.event.BoxBarSelectEvent;
import com.duowan.lolbox.service.PreferenceService;
import com.google.gson.Gson;
import com.yy.mobile.ui.login.LianYunLogin;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.upvideo_fragment_link_edit_desc)
public class LinkEditDescFragment extends BaseFragment {

    @Bean
    ApiService apiService;
    @FragmentArg
    String videoLink;
    @FragmentArg
    String videoLinkTitle;
    @ViewById
    TextView tagText;
    @ViewById
    TextView heBarText;
    @InstanceState
    UploadVideoObj uploadVideoObj;
    @ViewById
    EditText desc;
    /**
     * Built in doAfterViews, so uploadVideo must not run before the views are set up.
     */
    ProgressDialog progressDialog;

    @AfterViews
    void doAfterViews() {
        // This runs on every view creation, so a fresh object is made only when none was restored
        // into uploadVideoObj from saved state, keeping any tag or bar chosen earlier.
        if (uploadVideoObj == null) {
            uploadVideoObj = new UploadVideoObj();
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在提交视频...");
        // The link title prefills the description, which submit later reads back as the video
        // title.
        desc.setText(videoLinkTitle);
    }


    @Click
    public void tag() {
        Bundle data = new Bundle();
        // The empty bundle carries no current selection; the picked tags return as a
        // VideoTagSelectedEvent handled below.
        PageActivity.launchActivity(getContext(), "视频标签", VideoTagFragment_.class.getName(), data);
    }

    @Click
    public void heBar() {
        PreferenceService.getInstance().setIsFirstSelectBar(false);
        // The chosen bar returns as a BoxBarSelectEvent handled below.
        startActivity(new Intent(getActivity(), BoxBarSelectActivity.class));
    }

    /**
     * Requires a title of at least five characters: a null title, an empty one or, for example, a
     * four-character one shows a toast and returns false.
     */
    boolean checkValid() {
        if (TextUtils.isEmpty(uploadVideoObj.title) || uploadVideoObj.title.length() < 5) {
            ToastUtils.showToast("视频介绍过短");
            return false;
        }
        return true;
    }

    @Click
    public void submit() {
        // Title, uid and udb are written before validation, so they stay set on the object even
        // when checkValid rejects it.
        uploadVideoObj.title = desc.getText().toString();
        LianYunLogin lianyunApi = UdbClient.getInstance().getLianyunApi();
        uploadVideoObj.uid = lianyunApi.getUserId();
        uploadVideoObj.udb = lianyunApi.getAccountName();
        if (checkValid()) {
            uploadVideo();
        }
    }

    void uploadVideo() {
        // The object is serialized at this moment, so changes made after this point do not reach
        // this request.
        String articleWaitJson = new Gson().toJson(uploadVideoObj);

        ResponseDataSubscriber<UploadVideoResult> subscription = new ResponseDataSubscriber<UploadVideoResult>() {

            @Override
            public void onAnomalyCompleted(HttpResponse<UploadVideoResult> t) {
                // A response that ends as a failure closes the dialog and shows the same failure
                // toast as onError.
                super.onAnomalyCompleted(t);
                progressDialog.cancel();
                ToastUtils.showToast("视频提交失败");
            }

            @Override
            public void onCompleted() {
                // Only closes the dialog; the success handling lives in onDataResponse.
                super.onCompleted();
                progressDialog.cancel();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.cancel();
                ToastUtils.showToast("视频提交失败");
            }

            @Override
            public void onDataResponse(UploadVideoResult result) {
                progressDialog.cancel();
                ToastUtils.showToast("视频已提交，待审核中..");
                // The fragment may be detached by the time the response arrives, in which case
                // only the toast is shown.
                if (getActivity() != null) {
                    UserBase userBase = UserClient.getUserBase();
                    // Without user info the moment page is skipped, but the activity is still
                    // finished.
                    if (userBase != null) {
                        NewBoxUserMomentPageActivity_.intent(getActivity()).toVideo(1).mYYuid(userBase.yyuid)
                                .mUsername(userBase.sNickName).mAvatar(userBase.sIconUrl).mRecomSource(5).start();
                    }
                    getActivity().finish();
                }
            }
        };
        addSubscription(subscription);
        // Replaces the message set in doAfterViews.
        progressDialog.setMessage("正在提交视频..");
        // The dialog is shown before subscribing so it is already up when any callback cancels it.
        progressDialog.show();
        apiService.getApi().uploadUrl(videoLink, articleWaitJson).subscribe(subscription);
    }

    public void onEventMainThread(BoxBarSelectEvent event) {
        // A null event or a null bar leaves the current choice unchanged.
        if (event == null || event.barInfo == null) {
            return;
        }
        BarInfo info = event.barInfo;
        uploadVideoObj.barId = event.barInfo.lBarId;
        heBarText.setText(String.format("发布到：%s", info.sName));
    }

    /**
     * Each tag overwrites tagId, so only the last tag's id is kept, while every non-empty name is
     * joined with commas. Example: names "A", "" and "B" leave the id of "B" and the label "A,B"
     * once the trailing comma is cut. If every name is empty, tagId still changes but the label is
     * left as it was.
     */
    public void onEventMainThread(VideoTagSelectedEvent event) {
        if (!event.tags.isEmpty()) {
            StringBuilder buf = new StringBuilder();
            for (VideoTag tag : event.tags) {
                uploadVideoObj.tagId = tag.id;
                if (!TextUtils.isEmpty(tag.name)) {
                    buf.append(tag.name).append(",");
                }
            }
            if (!buf.toString().isEmpty()) {
                tagText.setText(String.format("视频标签：%s", buf.toString().substring(0, buf.toString().length() - 1)));
            }
        }
    }
}
