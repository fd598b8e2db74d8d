/*
 * Lets the user fill in a form to create a bar: an avatar taken with the camera or picked from the
 * gallery and then cropped, a name, a type chosen from a list loaded over the network, a remark, a
 * slogan and a location from the Baidu location client. onCreate starts the location lookup and
 * the type request. onActivityResult sends camera results (code 1) and gallery results (code 2)
 * into a crop, and the crop result (code 3) sets avatarPath and the preview. The finish button
 * checks the fields in a fixed order, then uploads the avatar through PictureUploader with a
 * BarCreateCallback that carries the text fields.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.duowan.boxbase.widget.SelectDialog;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.BarTypesRequest;
import com.duowan.lolbox.user.dialog.AvatarPickDialog;
import com.duowan.lolbox.utils.FileUtil;
import com.duowan.lolbox.utils.GGLocationInfo;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.Logger;
import com.duowan.lolbox.utils.PhotoUtil;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastUtil;

import java.io.File;
import java.util.List;

public class BoxCreateBarActivity extends Activity implements
		View.OnClickListener, SelectDialog.OnSelectListener, AvatarPickDialog.OnPickListener {
	
	TitleView titleView;
	private ImageView iconImage;
	private TextView uploadIconText; 
	private EditText nameEdit;
	private LinearLayout tagLayout;
	TextView typeText;
	private EditText remarkEdit;
	private EditText sloganEdit;
	
	private DisplayMetrics displayMetrics;
	private InputMethodManager inputMethodManager;
	
	/**
	 * Stays null until something outside this class assigns it, and the type row click does
	 * nothing while it is null.
	 */
	List<String> barTypes;
	/**
	 * Absolute path of the last cropped image that was found on disk; while it is empty,
	 * submission is refused.
	 */
	private String avatarPath;
	/**
	 * Name of the camera photo created in onTakePhoto; it is kept in the saved state because the
	 * activity can be recreated while the camera app is in front.
	 */
	private String photoPath;
	
	LoadingView loadingView;
	ToastUtil toast;
	String pendingMessage;
	
	private SelectDialog typeDialog;
	
	/**
	 * A fix is used only if it carries a non-blank address string, which is why onCreate asks for
	 * addresses; the client is stopped on the first such fix.
	 */
	public final class LocationListener implements BDLocationListener {

		@Override
		public final void onReceiveLocation(BDLocation location) {

			if(location != null && null != location.getAddrStr() && !location.getAddrStr().trim().equals("")){
				
				if(getApplicationContext() == null) {
					Logger.log("getApplicationContext null.");
					return;
				}
				if(locationClient!=null) locationClient.stop();
				
				// Only the first usable fix is stored, even if another callback arrives before
				// stop takes effect.
				if(locationPending) {
					locationPending = false;
					
					String localAddress = location.getAddrStr();
					locationText.setText( localAddress );
					
					//save local location info
					locationInfo = new GGLocationInfo();
					locationInfo.latitude = location.getLatitude();
					locationInfo.longitude = location.getLongitude();
					locationInfo.addrInfo = localAddress;
					locationInfo.isCurrLoc = true;
				}
			}else{
				// A null fix or one without an address shows the failure label and leaves
				// locationInfo unchanged.
				Logger.log("location is null.");
				locationText.setText("定位失败");
			}
		}
	}
	
	private LinearLayout nameLayout;
	private LinearLayout remarkLayout;
	private TextView locationText;
	private LinearLayout sloganLayout;
	
	private LocationClient locationClient;
	/**
	 * Stays null until the first fix that has an address.
	 */
	GGLocationInfo locationInfo;
	private boolean locationPending = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring photoPath here lets a camera result delivered after recreation find its file
		// in case 1.
		if(savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
		setContentView(R.layout.box_create_bar_activity);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new LocationListener());
		// GPS on, bd09ll coordinates, address requested; without an address every fix falls into
		// the failure branch of the listener.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		
		// Must exist before loadBarTypes at the end of onCreate, because that call makes it
		// visible.
		if(loadingView==null){
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		
		// Shared toast that onPause cancels.
		toast = ToastUtil.makeText("网络不给力", Toast.LENGTH_SHORT);
		titleView = (TitleView) findViewById(R.id.box_create_bar_title);
		titleView.setTitle(R.string.bar_creating_title);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.addRightView(R.drawable.box_icon_finish, this);
		iconImage=(ImageView)findViewById(R.id.box_create_bar_icon_iv);
		uploadIconText=(TextView)findViewById(R.id.box_create_bar_upload_icon_tv);
		uploadIconText.setOnClickListener(this);
		nameEdit=(EditText)findViewById(R.id.box_create_bar_name_et);
		tagLayout=(LinearLayout)findViewById(R.id.box_create_bar_tag_ll);
		tagLayout.setOnClickListener(this);
		typeText=(TextView)findViewById(R.id.box_create_bar_type_tv);
		remarkEdit=(EditText)findViewById(R.id.box_create_bar_remark_et);
		sloganEdit=(EditText)findViewById(R.id.box_create_bar_slogan_et);
		locationText=(TextView)findViewById(R.id.box_create_bar_location_tv);
		nameLayout=(LinearLayout)findViewById(R.id.box_create_bar_name_ll);
		nameLayout.setOnClickListener(this);
		
		remarkLayout=(LinearLayout)findViewById(R.id.box_create_bar_remark_ll);
		remarkLayout.setOnClickListener(this);
		
		sloganLayout=(LinearLayout)findViewById(R.id.box_create_bar_slogan_ll);
		sloganLayout.setOnClickListener(this);
		
		loadBarTypes();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onPause() {
		toast.cancel();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the client makes the listener's own stop call skip it.
		if(locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
	}
	
	/**
	 * Shows the loading overlay and runs BarTypesRequest with CachePolicy.CACHE_NET;
	 * BarTypesCallback receives this activity.
	 */
	private void loadBarTypes(){
		loadingView.setVisibility(View.VISIBLE);
		BarTypesRequest barTypesReq = new BarTypesRequest();
		NetworkTaskRunner.execute(new BarTypesCallback(this, barTypesReq), true, CachePolicy.CACHE_NET, barTypesReq);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled camera, gallery or crop results are ignored, so avatarPath keeps its previous
		// value.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				// On API 19 and later the gallery URI is resolved to a file path and wrapped again
				// as a file URI before cropping; older versions pass it unchanged. The crop writes
				// to PhotoUtil.getCropOutput().
				case 2:
					//剪切拿到的图片
					if(intent != null) {
						Uri uri = intent.getData();
						PhotoUtil.prepare();
						if (Build.VERSION.SDK_INT >= 19) {
							String path = PhotoUtil.getPathFromUri(this, uri);
	                        PhotoUtil.cropImage(BoxCreateBarActivity.this, Uri.fromFile(new File(path)), PhotoUtil.getCropOutput());
						} else {
	                        PhotoUtil.cropImage(BoxCreateBarActivity.this, uri, PhotoUtil.getCropOutput());
						}
					}
					
					break;
					
				// The crop file comes from the "output" extra, which falls back to getCropOutput()
				// when missing, or from the intent data when there are no extras.
				case 3:
					// 裁剪结果
					if(null != intent) {
						File cropFile = null;
						Bundle extra = intent.getExtras();
						if(extra != null) {
							Uri uri = (Uri)extra.getParcelable("output");
							
							if(null==uri) {
								uri = PhotoUtil.getCropOutput();
							}
							cropFile = new File(uri.getPath());
						} else if(intent.getData() != null && intent.getData().getPath() != null){
							String path = intent.getData().getPath();
							cropFile = new File(path);
						}
						// avatarPath is set as soon as the file exists, so a decode failure or
						// OutOfMemoryError leaves the old preview while the new path is still
						// submitted; RGB_565 uses 2 bytes per pixel instead of 4.
						if (cropFile != null && cropFile.exists()) {
							String cropFilePath = cropFile.getAbsolutePath();
							avatarPath = cropFilePath; // 保存图片
							Bitmap bitmap = null;
							BitmapFactory.Options options = new BitmapFactory.Options();
		                    options.inPreferredConfig = Bitmap.Config.RGB_565;
		                    try {
		                        bitmap = BitmapFactory.decodeFile(cropFilePath, options);
		                        if (bitmap != null) {
		                        	iconImage.setImageBitmap(bitmap);
								}
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    } catch (OutOfMemoryError e) {
		                        e.printStackTrace();
		                    }
						}
					}
					
					break;
					
				// No intent is read here because the camera writes to the file named by photoPath;
				// an orientation fix that fails is logged and cropping goes on.
				case 1:
					// 拍照返回
					File photoFile = FileUtil.getPhotoFile(this, photoPath);
					PhotoUtil.prepare();
					try {
						PhotoUtil.fixOrientation(this, photoFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Uri imageUri = Uri.fromFile(photoFile);
					PhotoUtil.cropImage(this, imageUri, PhotoUtil.getCropOutput());
					
					break;

				default:
					break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==titleView.getLeftView()){
			finish();
		}else if(v==titleView.getRightView()){
			// A user who is not logged in is sent to login and nothing else happens.
			ModelManager.init();
			if (!ModelManager.isLoggedIn()) {
				IntentRouter.toLogin(this);
			}else {
				// The overlay is shown and the finish button disabled before validation, so every
				// failing check below must restore both, or the button stays locked.
				loadingView.setVisibility(View.VISIBLE);
				titleView.getRightView().setClickable(false);
				String name = nameEdit.getText().toString();
				String tag = typeText.getText().toString();
				String remark = remarkEdit.getText().toString();
				String slogan = sloganEdit.getText().toString();
				// Checks run in order: avatar, name, type, remark, slogan; only the first failure
				// shows its toast.
				if (TextUtils.isEmpty(avatarPath)) {
					titleView.getRightView().setClickable(true);
					loadingView.setVisibility(View.GONE);
					ToastUtil.makeText("请选择吧头像",Toast.LENGTH_SHORT).show();
				}else if (!NickNameCheck(name)) {
					titleView.getRightView().setClickable(true);
					loadingView.setVisibility(View.GONE);
					ToastUtil.makeText("吧名由最多8个中英文和数字字符组成",Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(tag)) {
					titleView.getRightView().setClickable(true);
					loadingView.setVisibility(View.GONE);
					ToastUtil.makeText("请选择吧类型",Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(remark)|| remark.trim().length()<=0 ||remark.trim().length()>20) {
					titleView.getRightView().setClickable(true);
					loadingView.setVisibility(View.GONE);
					ToastUtil.makeText("请填写吧介绍",Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(slogan)||slogan.trim().length()<=0||slogan.trim().length()>30) {
					titleView.getRightView().setClickable(true);
					loadingView.setVisibility(View.GONE);
					ToastUtil.makeText("请填写吧招募语",Toast.LENGTH_SHORT).show();
				}else{
					// The avatar upload starts first, and BarCreateCallback gets the empty BarInfo
					// plus the four text values.
					BarInfo info = new BarInfo();
					PictureUploader.getInstance().uploadFile(avatarPath,	new BarCreateCallback(this,info,name,tag,remark,slogan));
				}
				
			}
		
		}else if(v==uploadIconText){
			AvatarPickDialog avatarDialog = new AvatarPickDialog(this);
			avatarDialog.setOnPickListener(this);
			avatarDialog.show();
		}else if(v==tagLayout){
			// An empty type label triggers a reload of the types instead of opening the dialog.
			if(TextUtils.isEmpty(typeText.getText())){
				loadBarTypes();
				return;
			}
			
			if( barTypes==null ) {
				return;
			}
			
			// The dialog is built once and reused, holding the list it was given on first open.
			if( typeDialog==null ) {
				typeDialog = new SelectDialog(this);
				typeDialog.setData(barTypes);
				typeDialog.setOnSelectListener(this);
				typeDialog.setTitle("吧类型");
			}
			typeDialog.show();
			
		}else if(v==nameLayout){
			// Tapping a row focuses its field and asks for the soft keyboard; name and remark pass
			// a window token, while slogan passes the view itself.
			nameEdit.requestFocus();
			inputMethodManager.showSoftInputFromInputMethod(nameEdit.getWindowToken(), 0);
		}else if(v==remarkLayout){
			remarkEdit.requestFocus();
			inputMethodManager.showSoftInputFromInputMethod(remarkEdit.getWindowToken(), 0);
		}else if(v==sloganLayout){
			sloganEdit.requestFocus();
			inputMethodManager.showSoftInput(sloganEdit, 0);
		}
	}
	
	/**
	 * Computes a weighted length: each character in U+4E00–U+9FA5 counts 2, each ASCII letter or
	 * digit counts 1 (a '|' also matches that class), and any other character, such as an inner
	 * space, rejects the name. "ab中" gives 4, eight CJK characters give 16 and pass, nine give 18
	 * and fail.
	 */
	private boolean NickNameCheck(String name) {
		if (name != null) {
			name = name.trim();
		}else {
			return false;
		}
		int len = 0;
		for (int i = 0; i < name.length(); i++) {
			String temp = name.substring(i, i + 1);
			if (temp.matches("[\u4E00-\u9FA5]*")) {
				len += 2;
			} else if (temp.matches("[a-z|A-Z|0-9]*")) {
				len++;
			} else {
				return false;
			}
		}
		// len is 0 only for an empty or blank name.
		if (len <= 0 || len >= 17) {
			return false;
		} else {
			return true;
		}
	}
	 
	/**
	 * The new path is stored before the camera starts so case 1 can locate the file; any exception
	 * shows the boxRegist_noCamera toast.
	 */
	@Override
	public final void onTakePhoto() {
		try {
			photoPath = PhotoUtil.newPhotoPath();
			PhotoUtil.takePhoto(FileUtil.getPhotoFile(this, photoPath), this);
		}catch (Exception e) {
			ToastUtil.makeText(R.string.boxRegist_noCamera, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onPickPhoto() {
		PhotoUtil.pickFromGallery(this);
	}


	/**
	 * The label set here is what validation and submission read as the bar's tag.
	 */
	@Override
	public final void onSelect(SelectDialog dialog, int selection, List<String> data) {
		typeText.setText(data.get(selection));
	}

}
