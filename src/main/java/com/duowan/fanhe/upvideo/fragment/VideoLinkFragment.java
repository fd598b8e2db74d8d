/*
 * Takes a video link from the user, asks the API about it, and moves on to the description step.
 * On each resume, discoverUrl scans the clipboard for text starting with http and offers it in a
 * dialog that fills the input. Submitting validates the text, shows a progress dialog and
 * subscribes to getInfoByUrl. A data response opens LinkEditDescFragment_ on a new page with the
 * title and the link, then finishes this activity.
 */
package com.duowan.fanhe.upvideo.fragment;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.base.PageActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.upvideo.db.remote.ExplainLinkInfo;
import com.duowan.evterex.upvideo.support.widget.DiscoverUrlDialog;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.upvideo_fragment_video_link)
public class VideoLinkFragment extends BaseFragment {

    @ViewById
    EditText videoLink;

    ProgressDialog progressDialog;

    @SystemService
    ClipboardManager clipboardManager;

    @Bean
    ApiService apiService;

    @InstanceState
    String clipUrl;

    @AfterViews
    void doAfterViews() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在分析链接..");
    }

    void discoverUrl() {
        if (clipboardManager == null) {
            return;
        }
        if (!clipboardManager.hasPrimaryClip()) {
            return;
        }
        ClipData data = clipboardManager.getPrimaryClip();
        if (data == null) {
            return;
        }
        // Cleared so an earlier match cannot show the dialog when the current clipboard has no
        // link.
        clipUrl = null;
        for (int i = 0; i < data.getItemCount(); i++) {
            ClipData.Item item = data.getItemAt(i);
            CharSequence itemText = item.getText();
            String text = itemText == null ? null : itemText.toString();
            // The "http" prefix also matches "https"; the first matching item wins.
            if (!TextUtils.isEmpty(text) && text.startsWith("http")) {
                clipUrl = text;
                break;
            }
            // This check runs after the item test, so at most five items (indexes 0 to 4) are
            // examined.
            if (i > 3) {
                break;
            }
        }
        if (!TextUtils.isEmpty(clipUrl)) {
            new DiscoverUrlDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoLink.setText(clipUrl);
                }
            }).show();
        }
    }

    void loadData() {
        String url = videoLink.getText().toString();
        if (!(url.startsWith("http://") || url.startsWith("https://")) || url.length() < 20) {
            ToastUtils.showToast("请输入正确的链接");
            return;
        }
        ResponseDataSubscriber<ExplainLinkInfo> subscription = new ResponseDataSubscriber<ExplainLinkInfo>() {

            // The anomaly, error and completion callbacks each cancel the progress dialog after
            // the superclass handling.
            @Override
            public void onAnomalyCompleted(HttpResponse<ExplainLinkInfo> response) {
                super.onAnomalyCompleted(response);
                progressDialog.cancel();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.cancel();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                progressDialog.cancel();
            }

            @Override
            public void onDataResponse(ExplainLinkInfo result) {
                // Only the title is taken from the response; nextStep re-reads the link from the
                // input field.
                nextStep(result.title);
            }
        };
        addSubscription(subscription);
        progressDialog.show();
        apiService.getApi()
                .getInfoByUrl(url)
                .subscribe(subscription);
    }

    void nextStep(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("videoLinkTitle", title);
        // Sends whatever text the field holds at this moment, not the url value that was
        // validated.
        bundle.putString("videoLink", videoLink.getText().toString());
        PageActivity.launchActivity(getContext(), "转发视频", LinkEditDescFragment_.class.getName(), bundle);
        getActivity().finish();
    }

    @Click
    void jiaoxue() {
        String url = "http://docs.example/shuoming";
        ActivityNavigationUtil.toWebView(getActivity(), url, "转发教学");
    }

    @Click
    void submit() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        discoverUrl();
    }
}
