/*
 * Collects the fields for a new bar (name, description, theme tag, public or private access, and
 * an optional cover image and location) and sends them in one create request. Theme tags are
 * fetched from the server into mBarThemes and offered in a menu dialog, and the device location is
 * fetched once and kept in mLoca. A cover goes from the camera or gallery, through a crop step, to
 * PictureUploader. While an upload has begun or is in progress, mCoverUploadState blocks both
 * picking another cover and creating the bar. As written, onCreate shows a short toast and calls
 * finish right after super.onCreate.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.BarTagListRsp;
import MDW.CreateBarRsp;
import MDW.LocationInf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxMenuDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProCreateBar;
import com.duowan.lolbox.protocolwrapper.ProGetBarTagList;
import com.duowan.lolbox.user.dialog.BoxProfilePictureDialog;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.utils.LolBoxFileUtils;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.TakePictureUitl;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * @Package com.duowan.lolbox.bar
 * @Description: 创建吧
 */
public class BoxBarCreationActivity extends BoxBaseActivity implements View.OnClickListener, BoxMenuDialog.OnMenuSelectListener, BoxProfilePictureDialog.onGetPictureChoiceCallBack {

    private BoxActionBar bab;
    private TextView barAuthDescTv;
    private EditText barNameInputEt;
    private EditText barDescInputEt;
    private TextView barThemeInputTv;
    private TextView barAuthPublicTv;
    private ImageView barCoverInputIv;
    private TextView barAuthPrivateTv;

    private BoxMenuDialog barThemeDialog;
    private BoxProgressView bpv;
    
    /**
     * Theme tags from the last non-empty tag-list response, and empty until then; a theme tap uses
     * that emptiness to decide whether to fetch again.
     */
    private List<String> mBarThemes;
    /**
     * Latest location reported by LocationUtil; it stays null if none has arrived, and then the
     * bar is created without tLocation.
     */
    private BDLocation mLoca;

    private int mBarAuth = 1; // 1 公开吧, 3 加密吧
    private int mCoverUploadState = STATE_NONE;//封面上传状态 0:未上传 1:开始上传 2:正在上传 3：上传成功 -1:上传失败
    /**
     * Built from the upload response and sent as the bar's sIconUrl; it is null when no cover
     * upload has succeeded.
     */
    private String mRemoteCoverUrl;
    /**
     * Absolute path of the cropped image, which is passed to PictureUploader and later shown in
     * the cover view.
     */
    private String mLocalCoverPath;
    private String mPhotoLocalPath; // 拍照临时路径

    /**
     * Shown in barAuthDescTv when the public option is selected; mPrivateAuthDesc is shown for the
     * private option.
     */
    private String mPublicAuthDesc = "吧、聊天室可公开浏览\n所有人可直接加入吧和聊天室";
    private String mPrivateAuthDesc = "通过你审核才能加入吧\n加入吧才可浏览吧、发吧动态、进入聊天室";
    
    private static final int STATE_NONE = 0;
    private static final int STATE_UPLOAD_BEGIN = 1;
    private static final int STATE_UPLOADING = 2;
    private static final int STATE_UPLOAD_SUCCESS = 3;
    private static final int STATE_UPLOAD_FAILED = -1;

    /**
     * Starts this screen from any Context with a plain intent that carries no extras.
     */
    public static void toThis(Context context){
        Intent intent = new Intent(context, BoxBarCreationActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
     	super.onCreate(savedInstanceState);
     	// Shows a short toast and then finishes, so this method itself sets no layout and starts
     	// no requests.
     	Toast.makeText(getApplicationContext(), "创建吧的功能已关闭", Toast.LENGTH_SHORT).show();
     	finish();
    }
    
    @Override
    protected void initView() {
        bpv = new BoxProgressView(this);
        bab = (BoxActionBar) findView(R.id.bab);
        barAuthDescTv = (TextView)findView(R.id.box_bar_auth_desc_tv);
        barNameInputEt = (EditText)findView(R.id.box_bar_name_input_et);
        barDescInputEt = (EditText)findView(R.id.box_bar_desc_input_et);
        // Menu for picking a theme; tapping outside it closes it without a selection.
        barThemeDialog = new BoxMenuDialog(this);
        barThemeDialog.getDialog().setCanceledOnTouchOutside(true);
        barThemeInputTv = (TextView)findView(R.id.box_bar_theme_input_tv);
        barAuthPublicTv = (TextView)findView(R.id.box_bar_auth_public_tv);
        barCoverInputIv = (ImageView)findView(R.id.box_bar_cover_input_iv);
        barAuthPrivateTv = (TextView)findView(R.id.box_bar_auth_private_tv);
    }

    @Override
    protected void initData() {
        bab.setTitle("创建吧");
        bab.setRightBtn("创建");
        mBarThemes = new ArrayList<String>();
        // Both requests start together. The location call only fills mLoca, and the tag fetch runs
        // with isFirstInit true, so it fills mBarThemes without opening the menu.
        getLocation();
        getBarThemeList(true); //抓取标签列表
    }
    
    /**
     * With isFirstInit true the call only fills the cache. False comes from a theme tap while the
     * list is empty, and then the menu opens once tags arrive. A null or empty vTags leaves
     * mBarThemes untouched, so a later tap fetches again.
     */
    private void getBarThemeList(final boolean isFirstInit){
        final ProGetBarTagList getBarTagList = new ProGetBarTagList();
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // The callback may arrive after the screen is gone, and returning early keeps it
                // from touching released views.
                if(isActivityDestroyed()){return;}

                if (code == ResponseCode.SUCCESS) {
                    BarTagListRsp barTagRsp = getBarTagList.getHandleResult(dataFrom);
                    if(barTagRsp != null && barTagRsp.vTags != null && barTagRsp.vTags.size()!=0){
                        mBarThemes.clear();
                        mBarThemes.addAll(barTagRsp.vTags);
                        if(!isFirstInit){
                        	barThemeDialog.setItems(mBarThemes.toArray(new String[mBarThemes.size()]));
                        	barThemeDialog.show();
                        }
                    }
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                }
            }

        }, true, CachePolicy.CACHE_NET, getBarTagList);
    }
    private void getLocation(){
        LocationUtil.getInstance().getLocation(new LocationUtil.LocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                if(isActivityDestroyed()){return;}

                mLoca = location;
            }
        });
    }
    
    @Override
    protected void initListener() {
        bab.getRightView().setOnClickListener(this);
        barThemeDialog.setOnMenuSelectListener(this);
        barThemeInputTv.setOnClickListener(this);
        barAuthPublicTv.setOnClickListener(this);
        barCoverInputIv.setOnClickListener(this);
        barAuthPrivateTv.setOnClickListener(this);
    }
    
    @Override
    public void onSelect(BoxMenuDialog menu, MenuItem item, Object obj) {
	// Only the chosen text is kept, and createBar later reads this TextView as the tag, so the
	// view also stores the selection.
	barThemeInputTv.setText(item.text);
    }
    @Override
    public void onTakePicture() {
        try {
            // The generated name is stored so that the camera result (request code 1) can find the
            // same temp file again.
            mPhotoLocalPath = TakePictureUitl.getPictureName(); 
            File out = LolBoxFileUtils.getTempImageFile(this, mPhotoLocalPath);
            TakePictureUitl.takeAPicture(out, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onPickPicture() {
      	TakePictureUitl.pickAPicture(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the cover state and image stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            //拍照
            case 1:
                final File file =LolBoxFileUtils.getTempImageFile(this, mPhotoLocalPath);
                // Removes any earlier crop output before a new crop writes to it.
                TakePictureUitl.deleteTepmPicFile(this, "picture_crop_temp.jpg");

                boolean resfreshSuccess = false;
                try {
                    TakePictureUitl.sendBroadcastScanner(this, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                Uri uri = null;
                if (resfreshSuccess == false) {
                    uri = Uri.fromFile(file);
                }
                // The photo then goes to the crop step, whose result comes back with request code
                // 3.
                TakePictureUitl.startPhotoZoom(this, uri, TakePictureUitl.getPhotoZoomFileUri(this), 4,3);
                break;
                //从相册取相片
             case 2:
                if (data != null) {
                    Uri imageUri = data.getData();
                    
                    TakePictureUitl.deleteTepmPicFile(this, "picture_crop_temp.jpg");
                    // From API 19 on, the picked Uri is turned into a file path and wrapped again
                    // as a file Uri; older versions pass the Uri as it is.
                    if(Build.VERSION.SDK_INT >= 19){
                        String imagePath = TakePictureUitl.getPath(this, imageUri);
                        TakePictureUitl.startPhotoZoom(this, Uri.fromFile(new File(imagePath)), TakePictureUitl.getPhotoZoomFileUri(this), 4,3);
                    }else{
                        TakePictureUitl.startPhotoZoom(this, imageUri, TakePictureUitl.getPhotoZoomFileUri(this), 4,3);
                    }
                }
                break;
                // 接收裁剪后的回调
            case 3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    File tmpfile = null;
                    if (extras != null) {
                        // uri is the variable declared in case 1. A switch body shares one scope,
                        // and the variable is assigned here before any read.
                        uri = extras.getParcelable("output");
                        
                        if(uri == null){
                            // Falls back to the crop output Uri that the crop was started with.
                            uri = TakePictureUitl.getPhotoZoomFileUri(this);
                        }
                        tmpfile = new File(uri.getPath());
                    } else if (data.getData() != null && data.getData().getPath() != null) {
                        String path = data.getData().getPath();
                        tmpfile = new File(path);
                    }
                    // The upload starts only if the cropped file is really on disk.
                    if (tmpfile != null &&tmpfile.exists()) {
                        mLocalCoverPath = tmpfile.getAbsolutePath();
                        uploadBarCover();
                    }
                }
                break;
            }
        }
    }
    /**
     * The listener callbacks move mCoverUploadState through begin and uploading, then to success
     * or failed, and onClick reads that state to block new picks and bar creation.
     */
    private void uploadBarCover(){
        PictureUploader.getInstance().uploadFile(mLocalCoverPath, new PictureUploader.OnFileLoaderListener() {
            
            @Override
            public void loadSuccess(String localPath, String url) {
                if(isActivityDestroyed()){return;}

                mCoverUploadState = STATE_UPLOAD_SUCCESS;
                
                try {
                    JSONObject obj = new JSONObject(url);
                    // The url argument holds JSON; for example, baseurl "X/" and filename "y.jpg"
                    // give "X/y.jpg".
                    mRemoteCoverUrl = obj.getString("baseurl") + obj.getString("filename");
                    barCoverInputIv.setImageURI(Uri.parse(mLocalCoverPath));
                    barCoverInputIv.setScaleType(ImageView.ScaleType.FIT_XY);
                    bpv.show("上传图片成功...");
                    bpv.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void loadStarted(String localPath) {
                if(isActivityDestroyed()){return;}

                mCoverUploadState = STATE_UPLOAD_BEGIN;
                // Resets the cover view to its placeholder while the new image uploads.
                barCoverInputIv.setImageResource(R.drawable.box_bar_cover_input_iv_shape);
                barCoverInputIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                bpv.show("开始上传图片...");
            }
            
            @Override
            public void loadProgress(String localPath, int progress) {
                if(isActivityDestroyed()){return;}

                mCoverUploadState = STATE_UPLOADING;
                bpv.show("正在上传图片...");
            }
            
            @Override
            public void loadFailed(String localPath, String error) {
                if(isActivityDestroyed()){return;}

                // The failed state is below zero, so the user may pick another cover or create the
                // bar without one.
                mCoverUploadState = STATE_UPLOAD_FAILED;
                barCoverInputIv.setImageResource(R.drawable.box_bar_cover_input_iv_shape);
                barCoverInputIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                BoxToast.error("上传图片失败...");
            }
        });
        
    }
    
    /**
     * The create button is made unclickable first to stop repeated submits. Every early return for
     * a blank field, and the response callback, make it clickable again.
     */
    private void createBar(){
      	bab.getRightView().setClickable(false);
        final BarInfo barInfo = new BarInfo();
        // Name and description are trimmed, so input made only of spaces counts as empty; the
        // theme is taken untrimmed.
        barInfo.sName = barNameInputEt.getText().toString().trim();
        if(TextUtils.isEmpty(barInfo.sName)){
            bab.getRightView().setClickable(true);
            BoxToast.error("吧名不能为空");
            return;
        }
        barInfo.sRemark = barDescInputEt.getText().toString().trim();
        if(TextUtils.isEmpty(barInfo.sRemark)){
            bab.getRightView().setClickable(true);
            BoxToast.error("吧介绍不能为空");
            return;
        }
        barInfo.sTag = barThemeInputTv.getText().toString();
        if(TextUtils.isEmpty(barInfo.sTag)){
            bab.getRightView().setClickable(true);
            BoxToast.error("吧主题不能为空");
            return;
        }
        barInfo.iBarState = mBarAuth;
        // May be null when no cover was uploaded.
        barInfo.sIconUrl= mRemoteCoverUrl;
        if(mLoca != null){
            LocationInf locationInf = new LocationInf();
            locationInf.dLat = mLoca.getLatitude();
            locationInf.dLng = mLoca.getLongitude();
            barInfo.tLocation = locationInf;
        }
        
        
        final ProCreateBar proCreateBar = new ProCreateBar(barInfo);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if(isActivityDestroyed()){return;}

                bab.getRightView().setClickable(true);
                CreateBarRsp createBarRsp = proCreateBar.getHandleResult(dataFrom);
                // The server code, not just the transport result, decides success: 0 means the bar
                // was created, and any other value shows the server's sDesc. If either the code or
                // the response is null, nothing is shown.
                Integer returnCode = proCreateBar.getResponsePacketCode(dataFrom);
                if(code == ResponseCode.SUCCESS){
                    if(returnCode != null && createBarRsp != null){
                        if (returnCode == 0) {
                        	// The analytics event is sent only for private bars (state 3).
                        	if (barInfo.iBarState == 3){
                        		MobclickAgent.onEvent(BoxBarCreationActivity.this, "bar_create_secret_bar_click");
                        	}
                            BoxToast.success("创建成功");
                            finish();
                        }else{
                            BoxToast.error(createBarRsp.sDesc);
                        }
                    }
                }else if(code == ResponseCode.NETWORK_ERROR){
                    BoxToast.error(R.string.box_net_error);
                }
            }
        }, true, CachePolicy.ONLY_NET, proCreateBar);
    }
    
    @Override
    public void onClick(View v) {
        if(v == barThemeInputTv){
        	// An empty list means no tags have loaded yet, so this fetch opens the menu when the
        	// tags arrive.
        	if (mBarThemes.size() == 0){
        		getBarThemeList(false);
        	}else{
        		barThemeDialog.setItems(mBarThemes.toArray(new String[mBarThemes.size()]));
        		barThemeDialog.show();
        	}
        	
        }else if(v == barAuthPublicTv){
            // Acts only when switching from private, so repeated taps on the option already
            // selected change nothing; the private branch mirrors this.
            if(mBarAuth == 3){
                mBarAuth = 1;
                barAuthPublicTv.setBackgroundResource(R.drawable.box_bar_auth_public_shape1);
                barAuthPublicTv.setTextColor(0xffffffff);
                barAuthPrivateTv.setBackgroundResource(R.drawable.box_bar_auth_private_shape);
                barAuthPrivateTv.setTextColor(0xff999999);
                barAuthDescTv.setText(mPublicAuthDesc);
            }
        }else if(v == barAuthPrivateTv){
            if(mBarAuth != 3){
                mBarAuth = 3;
                barAuthPublicTv.setBackgroundResource(R.drawable.box_bar_auth_public_shape);
                barAuthPublicTv.setTextColor(0xff999999);
                barAuthPrivateTv.setBackgroundResource(R.drawable.box_bar_auth_private_shape1);
                barAuthPrivateTv.setTextColor(0xffffffff);
                barAuthDescTv.setText(mPrivateAuthDesc);
            }
        }else if(v == barCoverInputIv){
            // Only states 1 and 2 block. For example, state 2 shows the uploading toast, while
            // states 0, 3 and -1 open the picture dialog.
            if(mCoverUploadState >0 && mCoverUploadState != STATE_UPLOAD_SUCCESS){
                BoxToast.text("正在上传图片...");
            }else{
                BoxProfilePictureDialog bppd = new BoxProfilePictureDialog(this);
                bppd.setOnGetPictureChoiceCallBack(this);
                bppd.show();
            }
        }else if (v == bab.getRightView()){
            // Login is checked first, then the upload state, and only after both pass does
            // createBar validate the fields.
            if(!ImClient.isLogin()) {
                ActivityNavigationUtil.toLogin(this);
            }else if(mCoverUploadState >0 && mCoverUploadState != STATE_UPLOAD_SUCCESS){
                BoxToast.text("正在上传图片...");
            }else{
                createBar();
            }
        }
    }
    @Override
    protected void onDestroy() {
    
    	// The progress view is dismissed before super.onDestroy so that it does not stay shown
    	// after the activity ends.
    	if (bpv != null) {
    		bpv.dismiss();
    	}
    	super.onDestroy();
    }
    private boolean isValid(String str){
        if(str != null){
            str = str.trim();
            int count = 0;
            for(int i = 0; i<str.length(); i++){
                String singleChar = str.substring(i, i+1);
                if(singleChar.matches("[\u4e00-\u9fa5]*")){
                    count +=2;
                }else if(singleChar.matches("[a-z|A-Z|0-9]*")){
                    count +=1;
                }else{
                    return false;
                }
            }
            if(count>0 && count < 17){
                return true;
            }
        }
        return false;
    }
}
