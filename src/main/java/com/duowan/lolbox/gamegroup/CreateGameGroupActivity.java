/*
 * Screen for creating a game group: the user enters a name limited by a 16-length input filter,
 * may pick a picture, and needs a location before submitting. A Baidu LocationClient is started in
 * onCreate with a GroupLocationListener bound to this activity and stopped in onDestroy; the
 * location picker's result in onActivityResult case 0 replaces selectedLocation. Picture choice
 * runs through PhotoSourceDialog, then a camera or album result, then a crop result that stores
 * picturePath. On submit, a chosen picture is uploaded first with GroupPictureUploadCallback given
 * the name and location; without one, createGroup is called directly with a null picture.
 */
package com.duowan.lolbox.gamegroup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.user.dialog.PhotoSourceDialog;
import com.duowan.lolbox.dialog.PhotoSourceListener;
import com.duowan.lolbox.utils.LengthInputFilter;
import com.duowan.lolbox.utils.PhotoHelper;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.utils.StorageUtils;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;

public class CreateGameGroupActivity extends Activity implements View.OnClickListener, PhotoSourceListener{

	private TitleView titleView;
	private EditText groupNameInput;
	View locationRow;
	private View submitButton;
	
	private ImageView groupImageView;
	
	/**
	 * Both are passed to and read back from GameGroupLocationListActivity as serializable extras;
	 * selectedLocation must be non-null before submit, and its name and coordinates go into the
	 * create request.
	 */
	GameGroupLocationListActivity$GGLocationInfo currentLocation; // 当前坐标
	GameGroupLocationListActivity$GGLocationInfo selectedLocation; //选定的坐标
	TextView locationText;
	LoadingView loadingView = null;
	
	/**
	 * Absolute path of the last cropped image that existed on disk; null or blank means the group
	 * is created without a picture.
	 */
	private String picturePath = null;
    /**
     * Set by onTakePhoto and read back in onActivityResult case 1 to locate the captured file, so
     * a camera result depends on onTakePhoto having run first.
     */
    private String cameraFileName = "";
    
    boolean isFirstLocation = true;

	//百度定位SDK
	LocationClient locationClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_create_activity);
		this.groupNameInput = (EditText)this.findViewById(R.id.create_gg_name_input);
		
		 InputFilter[] filters={new LengthInputFilter(16, this)};   //群名字的限制
	        groupNameInput.setFilters(filters);
		
		this.locationText = (TextView)this.findViewById(R.id.create_gg_location_text);
		this.titleView = (TitleView)this.findViewById(R.id.title_view);
		this.titleView.addLeftView(R.drawable.mode_titlebar_back_icon, this);
		this.locationRow = this.findViewById(R.id.create_gg_location_row);
		this.submitButton = this.findViewById(R.id.create_gg_submit_button);
		groupImageView = (ImageView) this.findViewById(R.id.create_group_image);
		
		// Created once and attached to the root hidden; it is shown on submit with a progress
		// message.
		if (loadingView == null) {
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.GONE);
        }
		
		//百度定位SDK
		//定义Client
		locationClient = new LocationClient(this);    //声明LocationClient类
		locationClient.registerLocationListener(new GroupLocationListener(this));    //注册监听函数
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		
		this.findViewById(R.id.create_group_image_modify_btn).setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(locationClient != null){
			locationClient.stop();
			locationClient = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == titleView.getLeftView()){
			this.finish();
		}else if(v == submitButton){
		    // Without a current user id the click is ignored with no message.
		    if (AccountManager.getInstance().getCurrentUserId() == null){
		    	return;
		    }
			boolean canCreate = true;
			String name = this.groupNameInput.getText().toString();
			// Blank or whitespace-only names are rejected first, and only a valid name goes on to
			// the location check, so "  " gets the name toast while a real name with no location
			// yet gets the waiting toast.
			if(name == null || name.trim().equals("")){
				canCreate = false;
				getApplicationContext();
				ToastHelper.makeText("请输入名称！", Toast.LENGTH_SHORT).show();
			}else if(null == this.selectedLocation){
				canCreate = false;
				getApplicationContext();
				ToastHelper.makeText("正在获取位置信息, 请稍等！", Toast.LENGTH_SHORT).show();
			}
			
			if(canCreate){
				// The untrimmed text is sent as the group name.
				final String nameF = this.groupNameInput.getText().toString();
				final String locationF = this.selectedLocation.name;
				
				loadingView.setMessage("正在创建游戏圈...");
                loadingView.setVisibility(View.VISIBLE);
                
                if(null != this.picturePath && !this.picturePath.trim().equals("")){
                    String uploadFile = this.picturePath;
                    PictureUploader.getInstance().uploadFile(uploadFile, new GroupPictureUploadCallback(this, nameF, locationF));
                }else{
                    this.createGroup(nameF, null, locationF);
                }
				
			}
		} else if(v.getId() == R.id.create_group_image_modify_btn) {
		    PhotoSourceDialog dialog=new PhotoSourceDialog(this);
            dialog.setPhotoSourceListener(this);
            dialog.show();
		} else if(v.getId() == R.id.create_gg_location_text){
			Intent intent = new Intent(this.getApplicationContext(), GameGroupLocationListActivity.class);
			intent.putExtra("sel_location_info",this.selectedLocation);
			intent.putExtra("curr_location_info", this.currentLocation);
			// Request code 0 is the one onActivityResult treats as the picker's returned location.
			startActivityForResult(intent,0);
		}
	}
	
	/**
	 * Sends the name, the picture (null when none), the location name and selectedLocation's
	 * longitude and latitude with an empty member list; the result goes to CreateGroupCallback.
	 */
	final void createGroup(final String nameF, String picture, final String locationF){
        AccountManager.getInstance().getGameGroupModel().createGroup(nameF, picture, locationF, this.selectedLocation.longitude, this.selectedLocation.latitude, new ArrayList<Long>(), new CreateGroupCallback(this));
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Cancelled or failed results are ignored for every request code.
	    if (resultCode == RESULT_OK) {
	        switch (requestCode) {
	        case 0:
	            this.selectedLocation = (GameGroupLocationListActivity$GGLocationInfo)data.getSerializableExtra("sel_location_info");
	            this.locationText.setText(this.selectedLocation.name);
                break;
	        case 1:
	            // Rebuilds the camera file from cameraFileName, prepares the crop output,
	            // processes the capture, then crops it into the crop output uri; a failure in
	            // handleCapturedPhoto is only logged and cropping still starts.
	            File firstFile = StorageUtils.getImageFile(this, cameraFileName);
	            PhotoHelper.prepareCropOutput();	            
                try {
                    PhotoHelper.handleCapturedPhoto(this, firstFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
	            PhotoHelper.startCrop(this, Uri.fromFile(firstFile), PhotoHelper.getCropOutputUri());
	            break;
	        
	        case 2:
	            if(data != null){             
	                Uri uri = data.getData(); 	            
	                PhotoHelper.prepareCropOutput();
	                // From API 19 the picked uri is turned into a file path and re-wrapped as a
	                // file uri before cropping; older versions crop the returned uri as is.
	                if (Build.VERSION.SDK_INT >= 19){
	                    String imagePath = PhotoHelper.getPathFromUri(this,uri);
	                    File f = new File(imagePath);
                        PhotoHelper.startCrop(this, Uri.fromFile(f), PhotoHelper.getCropOutputUri());
	                }else{           
	                    PhotoHelper.startCrop(this, uri, PhotoHelper.getCropOutputUri());
	                }
	            }
	            break;
	        case 3: // 裁剪
	            if(data != null){        
	                Bundle ext = data.getExtras();
	                Uri mSaveUri = null;
	                File file = null;
	                if(ext != null){
	                	// Prefers the output uri in the extras, then PhotoHelper's crop output
	                	// uri; with no extras at all it falls back to the path of the result's
	                	// data uri.
	                	mSaveUri = ext.getParcelable(MediaStore.EXTRA_OUTPUT);
	                	if (mSaveUri == null) {
    	                    mSaveUri= PhotoHelper.getCropOutputUri();
    	                }
	                    file = new File(mSaveUri.getPath());
	                }else{
	                    if(data.getData() != null && data.getData().getPath() != null ){
	                        String path = data.getData().getPath();         
	                        file = new File(path);
	                    }
	                }
		                   	                
	                if(file != null && file.exists()){                
	                    // The path is stored before decoding, so a decode that returns null or
	                    // throws keeps the old preview while the new file is still uploaded on
	                    // submit.
	                    picturePath = file.getAbsolutePath();
	               
	                    try {
	                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
	                        if(bitmap != null){
	                            groupImageView.setImageBitmap(bitmap);
	                        }	                                
                        } catch (Exception e) {
                            e.printStackTrace();
                        }catch(OutOfMemoryError error){
	                        error.printStackTrace();
	                    }	                    
	                }	                
	            }	            
	            
	            break;	       
	        default:
	            break;
	        }
	    }
	}
	
    @Override
    public final void onTakePhoto() {        
        try {
            cameraFileName = PhotoHelper.createPhotoFileName();
            PhotoHelper.startCamera(StorageUtils.getImageFile(this, cameraFileName), this);  
        } catch (Exception e) {
            // Any failure creating the file name or starting the camera shows the storage error
            // toast.
            ToastHelper.makeTextRes(R.string.sd_card_mounted_error_could_not_take_photo, Toast.LENGTH_SHORT).show();
        }

    }
    
    @Override
    public final void onPickPhoto() {
        PhotoHelper.pickFromAlbum(this);
    }
}
