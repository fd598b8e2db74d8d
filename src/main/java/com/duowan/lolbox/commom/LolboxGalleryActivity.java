/*
 * Full-screen pager over a list of picture URLs passed in through the launching intent, opened at
 * a given index. The adapter receives the same list object, so removals made here are what the
 * pager shows after a refresh. Each page change updates currIndex, which both the delete button
 * and the save-picture callback read to pick the current picture. Deleting reports the shortened
 * list through a static callback on ActivityNavigationUtil and closes the screen once no picture
 * is left.
 */
package com.duowan.lolbox.commom;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.pagerview.CirclePageIndicator;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.ViewPagerFixed;

import java.util.ArrayList;

public class LolboxGalleryActivity extends Activity {

	protected RelativeLayout mainLayout;
	protected ProgressBar loadingView;
	protected ViewPagerFixed viewPager;
	LolboxGalleryAdapter adatper;
	boolean isDelBtnVisible = false;
	CirclePageIndicator circlePageIndicator;
	private View btnDel;
	private ArrayList<String> picList;
	private int currIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Order matters: initData writes to btnDel, viewPager and the indicator, which initView
		// looks up, and the page listener is attached only after the adapter exists.
		initView();
		initData();
		initListener();
	}
	
	private void initView(){
		setContentView(R.layout.activity_user_photo_album_gallery);
		
		mainLayout = (RelativeLayout) findViewById(R.id.user_photo_album_gallery_main_layout_rl);
		loadingView = (ProgressBar) findViewById(R.id.user_photo_album_gallery_loading_pb);
		viewPager = (ViewPagerFixed) findViewById(R.id.user_photo_album_gallery_viewpager);
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		btnDel = findViewById(R.id.btn_del);
		btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BoxAlertDialog dialog=new BoxAlertDialog(LolboxGalleryActivity.this);
				dialog.setMessage(getString(R.string.boxProfile_sure_to_del_pic));
				dialog.setOnClickListener(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only button index 0 of the dialog deletes; any other choice leaves the
						// list alone.
						if(which == 0){// delete picture
							picList.remove(currIndex);
							// The callback gets the same list instance, already without the
							// removed entry.
							if (ActivityNavigationUtil.commomGalleryPicEditCallback != null) {
								ActivityNavigationUtil.commomGalleryPicEditCallback.invoke(picList);
							}
							if(picList.size()==0){// no pic,finish this page
								LolboxGalleryActivity.this.finish();
							}else{
								// change pic position
								adatper.notifyDataSetChanged();
								circlePageIndicator.notifyDataSetChanged();
							}
						}
					}
				});
				dialog.show();
			}
		});
		
	}
	
	private void initData(){
		picList =  getIntent().getStringArrayListExtra("pic_list");
		currIndex = getIntent().getIntExtra("curr_index",0);
		// Without the extra the button is hidden, but INVISIBLE still keeps its space in the
		// layout.
		isDelBtnVisible = getIntent().getBooleanExtra("is_support_del",false);
		if(isDelBtnVisible){
			btnDel.setVisibility(View.VISIBLE);
		}else{
			btnDel.setVisibility(View.INVISIBLE);
		}
		adatper = new LolboxGalleryAdapter(this,picList,new OnPressDownLoadListener() {
			
			@Override
			public void onstartDownLoad() {
				// currIndex is the last page reported by onPageSelected, or the starting index if
				// the user never swiped.
				String currPictureUrl = picList.get(currIndex);
				if(currPictureUrl!=null){
					// The size prefix is removed from the URL so the full-size image is saved
					// rather than a thumbnail.
					String origImgUrl = LolboxGalleryAdapter.getPicOrigImgUrl(currPictureUrl);
					CommonUtil.savePictureNew(origImgUrl,new CommonUtil.ImCallback3<Boolean, Integer, String>() {
						
						@Override
						public void onCallback(Boolean value,Integer insertType,String path) {
							if(value){
								if(insertType == 0){ // saved to the album
									BoxToast.success("已经保存到相册");
								}else{ // saved to the given path
									BoxToast.success("图片保存在"+path);
								}
							}else{
								BoxToast.error("下载失败");
							}
						}
					});
				}
			}
		});
		viewPager.setAdapter(adatper);
		viewPager.setCurrentItem(currIndex);
		// The indicator gets the same start index so its dot matches the page shown first.
		circlePageIndicator.setViewPager(viewPager,currIndex);
	}
	
	private void initListener(){
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currIndex = position;
				circlePageIndicator.setCurrentItem(currIndex);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(viewPager!=null){
			// Clearing the adapter makes the pager remove its current pages through destroyItem.
			viewPager.setAdapter(null);
		}
	}

}
