/*
 * Collects a document number and an uploaded ID photo for girl verification, then hands both to
 * BoxAuthPublishActivity. Tapping the photo opens a picture dialog, and its callbacks start either
 * a camera shot or a gallery pick. onActivityResult turns the returned image into a file path,
 * compresses it and passes it to uploadPhoto. A successful upload stores the remote address in
 * photoUri, which nextAuth requires before moving on. picName carries the camera file name from
 * onTakePicture to onActivityResult, and a BoxAuthGirlAuthFinishEvent on the EventBus closes the
 * screen.
 */
package com.duowan.lolbox.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxAuthGirlAuthFinishEvent;
import com.duowan.lolbox.user.dialog.BoxProfilePictureDialog;
import com.duowan.lolbox.utils.BitmapUtil;
import com.duowan.lolbox.utils.LolBoxFileUtils;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.TakePictureUitl;
import com.duowan.lolbox.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxAuthGirlActivity extends BoxBaseActivity implements View.OnClickListener,BoxProfilePictureDialog.onGetPictureChoiceCallBack{
    private BoxActionBar actionBar;
    private TextView nextTv;
    private ImageView addPhotoIv;
    private EditText identificationEt;
    private BoxProfilePictureDialog picDialog;
    /**
     * Intent key for the trimmed document number; BoxAuthPublishActivity and
     * BoxAuthMediaRecordActivity read it by the same literal string, so renaming it here alone
     * breaks the hand-off.
     */
    public static final String EXTRA_INDENTIFICATION_INFO = "extra_identification_info";
    private LoadingView loadingView;
    /**
     * Remote address built from the upload reply as baseurl + filename; it stays null until an
     * upload reply parses, and nextAuth refuses to continue while it is empty.
     */
    private String photoUri;
    public static final String EXTRA_PIC_URI = "extra_pic_uri";
    /**
     * Name of the pending camera file, set in onTakePicture and used again when request code 1
     * returns, so both calls resolve the same temp file.
     */
    private String picName = "";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so a posted BoxAuthGirlAuthFinishEvent
        // closes this screen even while it sits in the back stack.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_auth_girl_activity);
        initView();
        initData();
        initListener();
    }
    
    public void onEventMainThread(BoxAuthGirlAuthFinishEvent event) {
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findView(R.id.box_auth_protocol_action_bar);
        nextTv = (TextView) findView(R.id.box_girl_auth_next_tv);
        addPhotoIv = (ImageView) findView(R.id.box_girl_auth_add_icon_iv);
        identificationEt = (EditText) findView(R.id.box_girl_auth_identification_et);
        picDialog = new BoxProfilePictureDialog(this);
        picDialog.setOnGetPictureChoiceCallBack(this);
        // The overlay starts hidden; loadStarted shows it, and the upload success, upload failure
        // and local error paths hide it again.
        loadingView = new LoadingView(this,null);
        loadingView.attachToRoot(this);
        loadingView.setMessage("图片处理中...");
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        actionBar.setOnTitleClickListener(this);
        nextTv.setOnClickListener(this);
        addPhotoIv.setOnClickListener(this);
    }
    
    public boolean IdNumCheck(String num)
    {
        //身份证号正则表达式(15位或18位)
        boolean isIDCard1 = true;
        // Accepts 15 or 18 characters, all digits except the last, which may be a letter: for
        // example 17 digits followed by X matches, while 16 digits do not, because matches()
        // requires the whole string to fit.
        Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher idNumMatcher = idNumPattern.matcher(num.toUpperCase(Locale.CHINA));
        isIDCard1 = idNumMatcher.matches();
        return isIDCard1;
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            finish();
        }else if (v == actionBar.getRightView()) {
            // Leaving through the right action-bar view asks first; the screen closes only when
            // the dialog reports button index 0.
            BoxAlertDialog dialog = new BoxAlertDialog(this);
            dialog.setTitle("确定要退出申请？");
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        finish();
                    }
                }
            });
            dialog.show();
        }else if (v == nextTv) {
            nextAuth();
        }else if (v == addPhotoIv) {
            picDialog.show();
        }
    }

    private void nextAuth() {
        // Trimmed, so input of only spaces counts as empty and triggers the first error.
        String s = identificationEt.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            BoxToast.error("请输入证件号");
        }else if (TextUtils.isEmpty(photoUri)) {
            BoxToast.error("请上传身份证照");
        }else {
            // Both values travel under this class's extra keys, and BoxAuthPublishActivity copies
            // them onward only if they are present.
            Intent it = new Intent(this, BoxAuthPublishActivity.class);
            it.putExtra(EXTRA_INDENTIFICATION_INFO, s);
            it.putExtra(EXTRA_PIC_URI, photoUri);
            startActivity(it);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null if no branch resolves a path, for example a content URI whose query returns
        // no row.
        String picPath = null;
        // Cancelled or failed picks do nothing here and go straight to the superclass.
        switch (resultCode) {
        case RESULT_OK:
            // 2: 从相册选取, 1: 拍照
            if (requestCode == 2 && data!= null) {
                Uri selectedImage = data.getData(); 
                if (selectedImage == null) {
                    BoxToast.error("照片选取失败");
                    loadingView.setVisibility(View.GONE);
                    return;
                }
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    picPath = TakePictureUitl.getPath(this, selectedImage);
                }
                if (android.os.Build.VERSION.SDK_INT < 19) {
                    if(data.getData().toString().startsWith("file://")){
                        picPath = selectedImage.getPath();
                    }else {
                        String[] filePathColumn = { "_data" };
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null); 
                        if (cursor != null) {
                            if (cursor.moveToNext()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                picPath = cursor.getString(columnIndex);
                            }
                            cursor.close();
                        } 
                    }
                }
                // Only non-GIF images are compressed and uploaded; an empty compressed path counts
                // as a failure, and the overlay is hidden.
                if (!BitmapUtil.isImgGif(picPath)) {
                    String compressionPath = BitmapUtil.getDefaultCompressBitmap(picPath);
                    if (!TextUtils.isEmpty(compressionPath)) {
                        uploadPhoto(compressionPath);
                    }else {
                        BoxToast.error("图片压缩有误!");
                        loadingView.setVisibility(View.GONE);
                    }
                }else{
                    BoxToast.error("暂不支持gif动态图！");
                    loadingView.setVisibility(View.GONE);
                }
            }else if (requestCode == 1) {
                // The camera wrote to the temp file named by picName in onTakePicture, so the same
                // name rebuilds its path here.
                File picFile = LolBoxFileUtils.getTempImageFile(this, picName);
                String compressionPath = BitmapUtil.getDefaultCompressBitmap(picFile.getAbsolutePath());
                if (!TextUtils.isEmpty(compressionPath)) {
                    uploadPhoto(compressionPath);
                }else {
                    BoxToast.error("图片压缩有误!");
                    loadingView.setVisibility(View.GONE);
                }
            }
            break;

        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void uploadPhoto(final String localPath){
        // loadStarted shows the overlay, loadSuccess and loadFailed hide it, and progress reports
        // are ignored.
        PictureUploader.getInstance().uploadFile(localPath, new PictureUploader.OnFileLoaderListener() {
            @Override
            public void loadSuccess(String localPath, String key) {
                loadingView.setVisibility(View.GONE);
                BoxToast.success("图片上传成功!");
                JSONObject jsonObject;
                // The reply key is JSON holding baseurl and filename, e.g. baseurl "b/" and
                // filename "f.jpg" give photoUri "b/f.jpg"; a parse error leaves photoUri
                // unchanged.
                if (!TextUtils.isEmpty(key)) {
                    try {
                        jsonObject = new JSONObject(key);
                        String baseurl = jsonObject.getString("baseurl");
                        String filename = jsonObject.getString("filename");
                        photoUri = baseurl + filename ;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The preview is drawn from the local compressed file and is shown even if the key
                // did not parse.
                addPhotoIv.setImageDrawable(Drawable.createFromPath(localPath));
            }
            @Override
            public void loadStarted(String localPath) {
                loadingView.setVisibility(View.VISIBLE);
            }
            @Override
            public void loadProgress(String localPath, int percent) {
            }
            @Override
            public void loadFailed(String localPath, String failedMsg) {
                loadingView.setVisibility(View.GONE);
                BoxToast.error("图片上传失败!");
            }
        });
    }

    @Override
    public void onTakePicture() {
        try {
            // A fresh name is made for each shot; any exception while building the file or
            // starting the camera is reported as a missing camera.
            picName = TakePictureUitl.getPictureName();
            File tempFile = LolBoxFileUtils.getTempImageFile(this, picName);
            TakePictureUitl.takeAPicture(tempFile,this);
        } catch (Exception e) {
            BoxToast.error(R.string.boxRegist_noCamera);
        }
    }

    @Override
    public void onPickPicture() {
        TakePictureUitl.pickAPicture(this);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
