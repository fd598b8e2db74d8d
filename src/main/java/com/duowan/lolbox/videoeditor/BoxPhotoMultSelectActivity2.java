/*
 * Lets the user pick photos from local albums in a grid and returns their paths to the caller as
 * the "get_photo" string list. QueryManager loads the albums once in onCreate, and the first album
 * fills the grid behind an empty-string entry at index 0. Selection is kept in
 * adapter.selectedPaths and returned by the done button. A camera result for request 1 is returned
 * instead, with photoFile kept in saved state so it survives recreation.
 */
package com.duowan.lolbox.videoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.videoeditor.adapter.PhotoGridAdapter;
import com.duowan.lolbox.videoeditor.bean.FolderItem;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PhotoSelectPopupMenuTitleView;

import java.io.File;
import java.util.ArrayList;

/**
 * 编辑视频界面选择图片
 * 
 */
public class BoxPhotoMultSelectActivity2 extends BoxBaseActivity implements View.OnClickListener{
    private GridView gridView;
    PhotoGridAdapter adapter;
    ArrayList<String> selectedPhotos = new ArrayList<String>();
    private LoadingView loadingView;
    private PhotoSelectPopupMenuTitleView titleView;
    private ImageView arrowView;
    File photoFile;
    private final String photoSavePathKey = "photo_save_path";
    ArrayList<FolderItem> albumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_photo_single_select_activity);
        gridView = (GridView) findViewById(R.id.box_video_eidt_gw);
        titleView = (PhotoSelectPopupMenuTitleView) findViewById(R.id.title_view);
        arrowView = (ImageView) findViewById(R.id.popup_menu_title_indicates);
        loadingView = new LoadingView(this, null);
        loadingView.setMessage("处理中...");
        loadingView.setVisibility(View.GONE);
        titleView.setTitle("全部图片");
        // Count supplied by the caller, 0 if absent, and handed to the adapter with the grid data.
        final int hasSelectedNum = getIntent().getIntExtra("has_selected_num", 0);
        adapter = new PhotoGridAdapter(this, selectedPhotos, hasSelectedNum, new PhotoCheckListener(this));
        gridView.setAdapter(adapter);
       	QueryManager loader = new QueryManager();
        loader.InitData(this);
        albumList = loader.folderItems;
        if(albumList != null && albumList.size() > 0){
        	// selectedPhotos is the grid's data source, the current album's paths, not the
        	// selection.
        	selectedPhotos.clear();
        	selectedPhotos.addAll(albumList.get(0).paths);
        	// Index 0 always holds "" ahead of the album paths, so the first photo sits at
        	// position 1.
        	selectedPhotos.add(0, "");
        	adapter.notifyDataSetChanged();
        }
        
        // albumList may be null or empty here when the device has no photos.
        titleView.setPopupData(albumList);
        titleView.addLeftView("取消", this);
        titleView.addRightView("完成", this);
        titleView.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        titleView.setOnPopupMenuItemClickListener(new AlbumSwitchListener(this));
        
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in_slow, R.anim.below_out_anim);
    }
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 1){ //拍照成功，返回图片
				// A single-element list holding the captured photo's path is returned in the same
				// "get_photo" extra as the grid selection.
				if(photoFile != null && !TextUtils.isEmpty(photoFile.getAbsolutePath())){
					//返回拍照
					Intent intent = new Intent();
					ArrayList<String> retLs = new ArrayList<String>();
					retLs.add(photoFile.getAbsolutePath());
					intent.putStringArrayListExtra("get_photo", retLs);
					setResult(RESULT_OK, intent);
			    	Intent attachIntent;
			    	// Below API 19 a media-mounted broadcast asks for a rescan; from 19 the
			    	// per-file scan action is used so the new photo is indexed.
			    	if (Build.VERSION.SDK_INT < 19) {
			    		attachIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.fromFile(photoFile));
			    	} else {
			    		attachIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(photoFile));
			    	}
			    	sendBroadcast(attachIntent);
		    		finish();
				}
			}
		}
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	if(photoFile != null){
    		// Keeps the pending capture path in case the activity is recreated while the camera is
    		// open.
    		outState.putString(photoSavePathKey, photoFile.getAbsolutePath());
    	}
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	// Missing key gives null, leaving photoFile unchanged.
    	String savedPath = savedInstanceState.getString(photoSavePathKey);
    	if(savedPath != null){
    		photoFile = new File(savedPath);
    	}
    }

	@Override
	public void onClick(View v) {
		if(v == titleView.getLeftView()){
			setResult(RESULT_CANCELED);
			finish();
		}else if(v == titleView.getRightView()){
			// Done needs at least one selected path; the list is copied so the result does not
			// share the adapter's list.
			if(adapter.selectedPaths.size() == 0){
				ToastUtil.show("请至少选择一张图片");
			}else{
				loadingView.setVisibility(View.VISIBLE);
				Intent intent = new Intent();
				ArrayList<String> retList = new ArrayList<String>();
				retList.addAll(adapter.selectedPaths);
				intent.putStringArrayListExtra("get_photo", retList);
				setResult(RESULT_OK, intent);
				finish();
			}
		}	
	}
	

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}
}
