/*
 * Profile screen that shows the avatar, id, nickname, gender and city stored in UserPrefs_ and
 * opens an editor for each. An avatar change runs from a permission request to a camera-or-gallery
 * chooser, then to crop, then to uploadHead. uploadHead uploads the file, stores the returned url
 * as the new head, and then calls refreshUser. Nickname and gender open child activities for a
 * result, and any successful result not tied to the photo codes refetches the account. refreshUser
 * hands the server account to UserApi.refresh, which rewrites the preferences, and only then calls
 * refreshUserInfo to read them back into the views.
 */
package com.duowan.fanhe.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.apiservice.FileResponse;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.apiservice.StateResponse;
import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.user.prefs.UserPrefs_;
import com.duowan.fanhe.user.response.AuthGuestResponse;
import com.duowan.fanhe.user.view.BottomDialog;
import com.duowan.fanhe.util.PhotoUtils;
import com.duowan.fanhe.util.ToastUtils;
import com.eyeem.recyclerviewtools.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EActivity(resName = "user_activity_info")
public class UserInfoActivity extends ToolbarBaseActivity {

    @Pref
    UserPrefs_ userPrefs_;

    @Bean
    ApiService apiService;

    /**
     * These request codes are matched in onActivityResult; the child editors use 5 and 6, which
     * fall into its final branch.
     */
    public static final int REQUEST_PICK = 1;// 相册选择
    public static final int REQUEST_CAMERA = 2;// 调用相机拍照
    public static final int REQUEST_CROP = 3;// 剪切图片

    @ViewById
    SimpleDraweeView head;
    @ViewById
    TextView idValue;
    @ViewById
    TextView nickValue;
    @ViewById
    TextView genderValue;
    @ViewById
    TextView cityValue;

    @AfterViews
    void onAfterViews() {

        // Fills the views from preferences only, so values cached locally are shown until a
        // refetch replaces them.
        refreshUserInfo();
    }

    @Click
    void headLayout() {
        requestPermission(REQUEST_PICK, new Runnable() {
            @Override
            public void run() {
                final String[] items = {"拍照", "从手机相册选择"};

                final BottomDialog dialog = new BottomDialog(getActivity());
                dialog.setSubmitButton("取消");
                dialog.setItems(items, new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder holder) {
                        dialog.dismiss();
                        // Position 0 is the first item, "拍照" (take a photo); any other position
                        // opens the gallery.
                        if (position == 0) {
                            PhotoUtils.openCamera(getActivity(), REQUEST_CAMERA);
                        } else {
                            PhotoUtils.openAblum(getActivity(), REQUEST_PICK);
                        }
                    }
                });
                dialog.show();
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("没有访问权限");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Click
    void nick() {
        // Request code 5 matches none of the photo codes, so a RESULT_OK from the nickname editor
        // reaches refreshUser.
        UserInfoNickActivity_.intent(this).startForResult(5);
    }

    @Click
    void gender() {
        UserInfoGenderActivity_.intent(this).startForResult(6);
    }

    @Click
    void city() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {// 系统相机
                PhotoUtils.sendBroadcast(getActivity());

                //当调用相机时
                Uri uri = Uri.fromFile(new File(PhotoUtils.cameraPath));//获取拍照保存好的图片

                crop(uri);//裁剪图片
            } else if (requestCode == REQUEST_PICK) {
                // A gallery result with no Intent is dropped silently; one with an Intent but no
                // Uri shows a failure toast.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        Toast.makeText(UserInfoActivity.this, "图片选择失败", Toast.LENGTH_SHORT).show();
                    } else {
                        crop(uri);//裁剪图片
                    }
                }
            } else if (requestCode == REQUEST_CROP) {
                if (data != null) {

                    Uri uri = data.getData();
                    // The cropped image is shown right away, before the upload, so the avatar
                    // changes without waiting for the server.
                    head.setImageURI(uri);

                    try {
                        // A URISyntaxException is only printed; no upload happens and the locally
                        // shown image stays in place.
                        uploadHead(uri);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Covers codes 5 and 6 from the nickname and gender editors: the server account is
                // refetched so the new value reaches the preferences and views.
                refreshUser();
            }
        }
    }

    /**
     * 上传头像
     *
     * @param uri 图片地址
     */
    private void uploadHead(Uri uri) throws URISyntaxException {
        // File(URI) needs an absolute file: URI; a content: Uri makes it throw
        // IllegalArgumentException, which is not caught here.
        File file = new File(new URI(uri.toString()));
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("img", "img", requestFile);

        Api api = apiService.getApi();
        // Two requests in sequence: the upload runs on the io scheduler, then flatMap takes
        // response.data.url and calls userUpdateHead. The result comes back on the main thread,
        // and refreshUser runs only after both calls succeed.
        api.fileUploadImage(body)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<HttpResponse<FileResponse>, Observable<HttpResponse<StateResponse>>>() {
                    @Override
                    public Observable<HttpResponse<StateResponse>> call(HttpResponse<FileResponse> response) {
                        Api api = apiService.getApi();
                        return api.userUpdateHead(response.data.url);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseDataSubscriber<StateResponse>() {
                    @Override
                    public void onDataResponse(StateResponse data) {
                        refreshUser();
                    }
                });
    }

    /**
     * 上传城市
     *
     * @param province 省
     * @param city     市
     */
    private void uploadCity(String province, String city) {
        Api api = apiService.getApi();
        api.userUpdateLocation(province, city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseDataSubscriber<StateResponse>() {
                    @Override
                    public void onDataResponse(StateResponse data) {
                        refreshUser();
                    }
                });
    }

    /**
     * 刷新用户信息
     */
    private void refreshUser() {
        // Runs on io and reports on the main thread, so refreshUserInfo can touch views in
        // onDataResponse.
        Api api = apiService.getApi();
        api.authGetAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseDataSubscriber<AuthGuestResponse>() {
                    @Override
                    public void onDataResponse(AuthGuestResponse data) {
                        UserApi.refresh(data);
                        refreshUserInfo();
                    }
                });
    }

    /**
     * 刷新界面
     */
    private void refreshUserInfo() {
        // Gender defaults to 1 when unset: 1 shows "男" and any other value shows "女". A missing
        // city shows "未知城市".
        head.setImageURI(userPrefs_.head().get());
        idValue.setText(String.valueOf(userPrefs_.id().get()));
        nickValue.setText(userPrefs_.nick().get());
        genderValue.setText(userPrefs_.gender().getOr(1) == 1 ? "男" : "女");
        cityValue.setText(userPrefs_.inCity().getOr("未知城市"));
    }

    private void crop(Uri uri) {
    }
}
