/*
 * Lets the user choose a new cover picture for a bar, crops it, uploads it and then submits the
 * uploaded address as the bar's cover. Tapping the cover image opens picDialog, whose callbacks
 * start the camera or the gallery. onActivityResult handles code 1 as a camera result and code 2
 * as a gallery result, passing either through startPhotoZoom with the arguments 4 and 3. It
 * handles code 3 as the cropped file, which goes to uploadPhoto. A successful upload fills
 * photoUri and path, which the action bar's right button later reads in modBarInfo to send the
 * change and post the local path in an event.
 */
package com.duowan.lolbox.bar;

import MDW.ModBarInfoRsp;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxModBarCoverEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProModBarInfo;
import com.duowan.lolbox.user.dialog.BoxProfilePictureDialog;
import com.duowan.lolbox.utils.BitmapUtil;
import com.duowan.lolbox.utils.LolBoxFileUtils;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.TakePictureUitl;
import com.duowan.lolbox.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改封面
 *
 */
public class BoxBarModifyCoverActivity extends BoxBaseActivity implements View.OnClickListener,BoxProfilePictureDialog.onGetPictureChoiceCallBack {

	private BoxActionBar actionBar;
	private ImageView coverIv;
	/**
	 * Target bar id from the "extra_bar_id" extra; 0 when the extra is missing.
	 */
	private long barId;
	/**
	 * Remote address built from the upload reply; it stays null until an upload succeeds, and
	 * modBarInfo refuses to submit while it is empty.
	 */
	private String photoUri;
	/**
	 * Local path of the last uploaded file, carried to listeners in BoxModBarCoverEvent.
	 */
	private String path;
	private BoxProfilePictureDialog picDialog;
	/**
	 * Temp file name for the camera shot; set in onTakePicture and read again for result code 1,
	 * so both must see the same value.
	 */
	private String picName ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "bar_mod_bar_cover_click");
		setContentView(R.layout.box_bar_modify_cover_activity);
		// Views must exist before initListener attaches click handlers to them.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		actionBar = (BoxActionBar) findView(R.id.action_bar);
		coverIv = (ImageView) findView(R.id.cover_iv);
		//从相机或相册选择图片
		picDialog = new BoxProfilePictureDialog(this);
		picDialog.setOnGetPictureChoiceCallBack(this);
		// loadingView is inherited, not declared here; it starts hidden and is shown during upload
		// and submit.
		this.loadingView = new LoadingView(this);
		loadingView.setMessage("图片处理中...");
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		barId = getIntent().getLongExtra("extra_bar_id", 0l);
	}

	@Override
	protected void initListener() {
		actionBar.setOnTitleClickListener(this);
		coverIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == actionBar.getLeftView()){
			finish();
		}else if(v == actionBar.getRightView()){
			// Submits the uploaded remote address, not the local file.
			modBarInfo(photoUri );
		}else if(v == coverIv){
			picDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; cancelled or failed results fall through to super without
		// touching the loading view.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 2 && data != null) {
				//从相册发起的请求
				Uri uri = data.getData();
				if(uri == null){
					BoxToast.error("照片选取失败");
					loadingView.setVisibility(View.GONE);
					return;
				}
				String picPath = null;
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //API_19
				    picPath = TakePictureUitl.getPath(this, uri);
				 }else {
					if (data.getData().toString().startsWith("file://")) {
					    picPath = uri.getPath();
					}else{
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
					    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
					    if (null != cursor && cursor.moveToNext()) {
					    	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					        picPath = cursor.getString(columnIndex);
					        cursor.close();
					    } 
					}
			}
				
				// GIF images are rejected before cropping, and an empty path is reported as a
				// compression error.
				if(!BitmapUtil.isImgGif(picPath)){
					if(!TextUtils.isEmpty(picPath)){
						TakePictureUitl.startPhotoZoom(this, Uri.fromFile(new File(picPath)), TakePictureUitl
								.getPhotoZoomFileUri(this),4,3);
					} else {
						BoxToast.error("图片压缩有误!");
						loadingView.setVisibility(View.GONE);
					}
				}else{
					BoxToast.error("暂不支持gif动态图！");
					loadingView.setVisibility(View.GONE);
				}
			}else if(requestCode == 1) {
				//从相机发起的请求
				File file = LolBoxFileUtils.getTempImageFile(this, picName);
				String compressionPath = BitmapUtil.getDefaultCompressBitmap(file.getAbsolutePath());
				if (!TextUtils.isEmpty(compressionPath)) {
					
					TakePictureUitl.startPhotoZoom(this, Uri.fromFile(new File(compressionPath)), TakePictureUitl
							.getPhotoZoomFileUri(this),4,3);
				} else {
					BoxToast.error("图片压缩有误!");
					loadingView.setVisibility(View.GONE);
				}
			} else if (requestCode == 3 && data != null) {
				//用户选择裁剪图片完毕
				Bundle extras = data.getExtras();
				File file = null;
				if (extras != null) {
					Uri uri = (Uri)extras.getParcelable(MediaStore.EXTRA_OUTPUT);
					if(uri == null){
						uri = TakePictureUitl.getPhotoZoomFileUri(this);
					}
					file = new File(uri.getPath());
				} else if (data.getData() != null && data.getData().getPath() != null) {
					String path = data.getData().getPath();
					file = new File(path);
				}
				if (file != null && file.exists()) {
					uploadPhoto(file.getAbsolutePath());
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onTakePicture() {
		try {
			// A fresh name is stored before the camera starts, so that the result for code 1 can
			// find the file. Any exception, such as having no camera, ends in a toast.
			picName = TakePictureUitl.getPictureName();
			File out = LolBoxFileUtils.getTempImageFile(this, picName);
			TakePictureUitl.takeAPicture(out, this);
		} catch (Exception e) {
			BoxToast.error(R.string.boxRegist_noCamera);
		}
	}

	@Override
	public void onPickPicture() {
		TakePictureUitl.pickAPicture(this);
	}
	
	/**
	 * 提交封面修改
	 */
	private void modBarInfo(String photoSrc) {
		// An empty source means no upload has succeeded yet.
		if(TextUtils.isEmpty(photoSrc)){
			BoxToast.error("请选择封面图");
		}else{
			loadingView.setVisibility(View.VISIBLE);

			final ProModBarInfo proModBarInfoReq = new ProModBarInfo(barId, photoSrc, 1);
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {
				@Override
				public void onResponse(ResponseCode responseCode, DataFrom dataFrom,Set<ProtocolWrapper<?>> packets) {
					if (responseCode == ResponseCode.SUCCESS) {
						// 有网
						ModBarInfoRsp rsp = proModBarInfoReq.getHandleResult(dataFrom);
						if (rsp!= null && rsp.iRet==0) {
							BoxToast.success("修改成功!");
							EventBus.getDefault().post(new BoxModBarCoverEvent(path));
							finish();
						}
					}else if (responseCode == ResponseCode.NETWORK_ERROR) {
						// 没网
						BoxToast.error(R.string.box_net_error);
					}
					loadingView.setVisibility(View.GONE);
				}
			}, CachePolicy.ONLY_NET, proModBarInfoReq);
			
		} 
	}
	
	/**
	 * 上传封面图
	 * 
	 * @param path
	 *            图片本地路径
	 */
	public void uploadPhoto( String path) {
		// Uploads the cropped file; the listener callbacks drive the loading view and fill
		// photoUri and path.
		PictureUploader.getInstance().uploadFile( path, new PictureUploader.OnFileLoaderListener() {
			@Override
			public void loadSuccess( String localPath, String netPath) {
				loadingView.setVisibility(View.GONE);
				BoxToast.success("图片上传成功!");
				// The toast above shows even when netPath is empty, and in that case photoUri is
				// left unset.
				if(!TextUtils.isEmpty(netPath)) {
					try {
						// netPath holds JSON with "baseurl" and "filename" that are joined as they
						// are; for example "a/" and "b.jpg" give "a/b.jpg". A parse error leaves
						// photoUri and the preview unchanged.
						JSONObject jsonObject = new JSONObject(netPath);
						String base = jsonObject.getString("baseurl");
						netPath = jsonObject.getString("filename");
						photoUri = base + netPath;

						BoxBarModifyCoverActivity.this.path = localPath;
						// The preview is drawn from the local file rather than downloaded again.
						Drawable drawable = Drawable.createFromPath(localPath);
						coverIv.setImageDrawable(drawable);
						coverIv.setScaleType(ImageView.ScaleType.FIT_XY);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void loadStarted(String localPath) {
				loadingView.setVisibility(View.VISIBLE);
			}
			@Override
			public void loadProgress(String localPath, int progress)  {
				
			}
			@Override
			public void loadFailed( String localPath, String errorCode) {
				loadingView.setVisibility(View.GONE);
				BoxToast.error("图片上传失败!");
			}
		});

	}
	
}
