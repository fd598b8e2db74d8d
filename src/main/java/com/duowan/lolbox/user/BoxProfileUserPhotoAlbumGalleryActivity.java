/*
 * Shows a full-screen, swipeable gallery of the picture URLs passed in the Intent extras, opening
 * at the requested position. currPos follows the page the user has selected, and both the
 * long-press save and the delete button act on the picture at that index. Deleting asks for
 * confirmation, removes the entry from the cached user profile's picture list and sends that list
 * with UserClient.setUserBase. It then drops the picture from the local list as well, and closes
 * the gallery when no pictures remain.
 */
package com.duowan.lolbox.user;

import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.pagerview.CirclePageIndicator;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.ViewPagerFixed;

import java.util.ArrayList;

public class BoxProfileUserPhotoAlbumGalleryActivity extends Activity {

	/**
	 * Shared by initData, which builds it, and the delete handler, which calls
	 * notifyDataSetChanged on it after a removal.
	 */
	BoxProfileUserPhotoAlbumGalleryAdapter adatper;

	/**
	 * 主界面的RelativeLayout
	 */
	protected RelativeLayout mainLayout;
	/**
	 * 点击看大图时显示的ViewPager
	 */
	protected ViewPagerFixed viewPager;
	
	private ArrayList<String> picList;
	private boolean isEdit;
	private boolean isSelf;
	private boolean isFromAvatar;
	/**
	 * Index of the visible page; onPageSelected updates it, and both the save callback and the
	 * delete handler read it.
	 */
	private int currPos;
	private CirclePageIndicator indicator;
	private BoxProgressView loadingView;
	private View btnDel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run first: initData and initListener both use the views found here.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		setContentView(R.layout.activity_user_photo_album_gallery);
		mainLayout = (RelativeLayout) findViewById(R.id.user_photo_album_gallery_main_layout_rl);
		viewPager = (ViewPagerFixed) findViewById(R.id.user_photo_album_gallery_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		btnDel = findViewById(R.id.btn_del);
		loadingView = new BoxProgressView(this);
	}

	private void initData() {
		// Is null when the extra is missing; the adapter then reports zero pages.
		picList =  getIntent().getStringArrayListExtra("pic_list");
		isEdit = getIntent().getBooleanExtra("is_edit", false);
		isSelf = getIntent().getBooleanExtra("is_self", false);
		currPos = getIntent().getIntExtra("curr_pos", 0);
		isFromAvatar = getIntent().getBooleanExtra("is_avatar", false);
		adatper = new BoxProfileUserPhotoAlbumGalleryAdapter(this, isFromAvatar, picList, new BoxProfileUserPhotoAlbumGalleryAdapter.OnPressDownLoadListener() {

			@Override
			public void onPressStartLoad() {
				// Saves the picture under currPos after getOrigImgUrl rewrites it, not the
				// thumbnail URL the pager may be showing.
				String url = getOrigImgUrl(picList.get(currPos));
                CommonUtil.savePictureNew(url, new CommonUtil.ImCallback3<Boolean, Integer, String>() {
                    @Override
                    public void onCallback(Boolean success, Integer type, String path) {
                        if(success){
                            // A type of 0 shows the "saved to album" toast; any other type shows
                            // the saved file path instead.
                            if(type==0){
                        	BoxToast.success("已经保存到相册");
                            }else{
                        	BoxToast.success("图片保存在"+path);
                            }
                        }else{
                        	BoxToast.error("下载失败");
                        }
                    }
                });

			}
		});
		viewPager.setAdapter(adatper);
		viewPager.setCurrentItem(currPos);
		// The indicator is bound with the same start index, so its dot matches the first page
		// shown.
		indicator.setViewPager(viewPager, currPos);
		// The delete button is shown only when both is_self and is_edit are true; otherwise it is
		// invisible but still keeps its space in the layout.
		if (isSelf && isEdit)
			btnDel.setVisibility(View.VISIBLE);
		else
			btnDel.setVisibility(View.INVISIBLE);
	}

	private void initListener() {
		btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				final BoxAlertDialog dialog = new BoxAlertDialog(BoxProfileUserPhotoAlbumGalleryActivity.this);
				dialog.setMessage(getString(R.string.boxProfile_sure_to_del_pic));
				dialog.setOnClickListener(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Acts only for which == 0 with currPos still inside picList; any other
						// choice just dismisses the dialog.
						if (which == 0 && currPos < picList.size()) {
							UserProfile up = ImClient.getUserProfile();
			        		if ( up != null) {
			        			UserBase ub = up.tUserBase;
			        			// The same currPos indexes both the profile's vPictureList and
			        			// picList, so the two lists must be in the same order.
			        			if ( ub != null && ub.vPictureList != null && currPos < ub.vPictureList.size()) {
			        				// The entry is removed from the cached profile before the
			        				// request is sent; the callback only hides the loading view,
			        				// and shows a toast when value is true.
			        				ub.vPictureList.remove(currPos);
			        				loadingView.show("正在删除");
			                		UserClient.setUserBase(ub, new ImClient.ImCallback<Boolean>() {
			    						
			    						@Override
			    						public void onCallback(Boolean value) {
			    		            		loadingView.hide();
			    		    				if(value){
			    		    					BoxToast.text("删除成功");
			    		    				}
			    							
			    						}
			    					});

			        			}
			        		}
							// The local list shrinks whether or not the profile update ran; an
							// empty list closes the gallery, otherwise the adapter rebuilds every
							// page.
							picList.remove(currPos);
							if (picList.size() == 0) {
								finish();
							} else {
								adatper.notifyDataSetChanged();
								indicator.notifyDataSetChanged();
							}
						} 
						dialog.dismiss();
					}

				});
				dialog.show();
				
			
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currPos = position;
				indicator.setCurrentItem(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	
    /**
     * Turns a resized image URL into the plain one, e.g. ".../120_120_a.jpg" becomes ".../a.jpg";
     * null or blank input is returned unchanged.
     */
    private String getOrigImgUrl(String imgUrl){
        if(imgUrl==null || imgUrl.trim().equals("")) {
            return imgUrl;
        }
        imgUrl=imgUrl.replace("/120_120_", "/");
        imgUrl=imgUrl.replace("/64_64_", "/");
        return imgUrl;
    }
	
	@Override
	protected void onDestroy() {
		// Dismisses the loading view before the activity goes away, since a delete request may
		// still be running.
		loadingView.dismiss();
		super.onDestroy();
	}

}
