/*
 * Lets the user pick where downloads are stored and which video quality to use for downloading and
 * for playback, saving each choice through DownloadPreferenceService. onCreate reads the saved
 * settings, ticks the matching checkboxes and only then attaches onCheckedChangeListener, so the
 * initial state does not trigger saves or toasts. Each external storage root gets a row built by
 * createCategoryLayoutGridItem, and its checkbox is collected in checkBoxs. The row's click
 * handler uses checkBoxs through clearChecked, so at most one storage row stays ticked after a
 * successful switch.
 */
package com.duowan.lolbox.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.download.utils.MemorySpaceCheck;
import com.duowan.lolbox.download.utils.StorageUtils;
import com.duowan.lolbox.download.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class DownloadSettingActivity extends Activity {
	LinearLayout sdcardSettingLayout;
	TextView sdcardTV;
	TextView downQualityTV;
	TextView playQualityTV;
	CheckBox downChaoQingCB;
	CheckBox downGaoChengCB;
	CheckBox downBiaoChengCB;
	CheckBox playGaoChengCB;
	CheckBox playBiaoChengCB;
	
	/**
	 * Holds only the storage-row checkboxes created in createCategoryLayoutGridItem, not the
	 * quality checkboxes; clearChecked walks this list.
	 */
	ArrayList<CheckBox> checkBoxs=new ArrayList<CheckBox>();
	ImageView back;
	DownloadPreferenceService preferenceService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_setting_newui_layout);
		sdcardSettingLayout=(LinearLayout)findViewById(R.id.sdcard_setting_ll);
		sdcardTV=(TextView) findViewById(R.id.sdcard_setting_tv);
		downQualityTV=(TextView) findViewById(R.id.quality_setting_tv);
		downChaoQingCB=(CheckBox) findViewById(R.id.quality_setting_cq_cb);
		downGaoChengCB=(CheckBox) findViewById(R.id.quality_setting_gq_cb);
		downBiaoChengCB=(CheckBox) findViewById(R.id.quality_setting_bq_cb);
		playQualityTV=(TextView) findViewById(R.id.play_quality_setting_tv);
		playGaoChengCB=(CheckBox) findViewById(R.id.play_quality_setting_gq_cb);
		playBiaoChengCB=(CheckBox) findViewById(R.id.play_quality_setting_bq_cb);
		back=(ImageView) findViewById(R.id.back);
		preferenceService=new DownloadPreferenceService(this);
		
		// If listing the storage roots throws, the exception is only printed and
		// sdcardSettingLayout gets no rows, so the rest of the screen still initialises.
		try {
			File[] files=StorageUtils.getExternalStorageList(this);
			if(files !=null && files.length>0){
				for(int i=0;i<files.length;i++){
					View v=createCategoryLayoutGridItem(files[i].getAbsolutePath());
					sdcardSettingLayout.addView(v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An empty saved root means the user never chose one, so the label falls back to the
		// default external storage root.
		if(!StringUtils.isEmpty(preferenceService.getSDCardSetting())){
			sdcardTV.setText("存储位置:"+preferenceService.getSDCardSetting());
		}else{
			sdcardTV.setText("存储位置:"+StorageUtils.getDefaultExternalStorageRootDirectory());
		}
		// Download quality maps hd1 to downBiaoChengCB and hd3 to downChaoQingCB; any other value,
		// including an empty or missing one, ticks downGaoChengCB.
		if(VideoDownQuality.hd1.name().equalsIgnoreCase(preferenceService.getVQualitySetting())){
			downQualityTV.setText("下载质量:标清");
			downBiaoChengCB.setChecked(true);
		}else if(VideoDownQuality.hd3.name().equalsIgnoreCase(preferenceService.getVQualitySetting())){
			downQualityTV.setText("下载质量:超清");
			downChaoQingCB.setChecked(true);
		}else{
			downQualityTV.setText("下载质量:高清");
			downGaoChengCB.setChecked(true);
		}
		// Playback quality ticks playGaoChengCB only for a saved hd2; anything else, including
		// empty, shows playBiaoChengCB.
		if(!StringUtils.isEmpty(preferenceService.getVQualitySettingPlay()) && VideoQuality.hd2.name().equalsIgnoreCase(preferenceService.getVQualitySettingPlay())){
			playQualityTV.setText("播放质量:高清");
			playGaoChengCB.setChecked(true);
		}else{
			playQualityTV.setText("播放质量:标清");
			playBiaoChengCB.setChecked(true);
		}
		//检查统一在onchange方法里面
		downChaoQingCB.setOnCheckedChangeListener(onCheckedChangeListener);
		downBiaoChengCB.setOnCheckedChangeListener(onCheckedChangeListener);
		downGaoChengCB.setOnCheckedChangeListener(onCheckedChangeListener);
		playGaoChengCB.setOnCheckedChangeListener(onCheckedChangeListener);
		playBiaoChengCB.setOnCheckedChangeListener(onCheckedChangeListener);
		
		if(SysDownConfig.isUseNewUI()){
			findViewById(R.id.back).setBackgroundResource(R.drawable.dl_btn_area_new);
		}else{
			findViewById(R.id.back).setBackgroundResource(R.drawable.dl_btn_area);
		}
	}
	
	/**
	 * Keeps each quality group mutually exclusive by unchecking its siblings when one box is
	 * checked. Unchecking a sibling re-enters this callback with isChecked false, which saves
	 * nothing; for the download group it still shows the toast, which is why the toast sits
	 * outside the isChecked test.
	 */
	OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			
			if(buttonView == downGaoChengCB ||buttonView == downBiaoChengCB || buttonView == downChaoQingCB ){
				Toast.makeText(DownloadSettingActivity.this, "如果有正在下载的任务，切换选项可能会导致错误，请注意！", Toast.LENGTH_SHORT).show();
				if(isChecked){
					// The box that was checked decides what is saved: quality_setting_bq_cb stores
					// hd1, quality_setting_cq_cb stores hd3, and the remaining download box stores
					// hd2.
					if(buttonView.getId() == R.id.quality_setting_bq_cb){
						downQualityTV.setText("下载质量:标清");
						preferenceService.saveVQualitySetting(VideoDownQuality.hd1.name());
						downGaoChengCB.setChecked(false);
						downChaoQingCB.setChecked(false);
					}else if(buttonView.getId() == R.id.quality_setting_cq_cb){
						downQualityTV.setText("下载质量:超清");
						preferenceService.saveVQualitySetting(VideoDownQuality.hd3.name());
						downBiaoChengCB.setChecked(false);
						downGaoChengCB.setChecked(false);
					}else{
						downQualityTV.setText("下载质量:高清");
						preferenceService.saveVQualitySetting(VideoDownQuality.hd2.name());
						downBiaoChengCB.setChecked(false);
						downChaoQingCB.setChecked(false);
					}
				}
			}else if(buttonView == playGaoChengCB||buttonView == playBiaoChengCB){
				// Unchecking a playback box by hand saves nothing, so the stored playback quality
				// stays at its last checked value.
				if(isChecked){
					if(buttonView.getId() == R.id.play_quality_setting_bq_cb){
						playGaoChengCB.setChecked(false);
						playQualityTV.setText("播放质量:标清");
						preferenceService.saveVQualitySettingPlay(VideoQuality.hd1.name());
					}else if(buttonView.getId() == R.id.play_quality_setting_gq_cb){
						playBiaoChengCB.setChecked(false);
						playQualityTV.setText("播放质量:高清");
						preferenceService.saveVQualitySettingPlay(VideoQuality.hd2.name());
					}
				}
			}
		}
	};

	/**
	 * Builds one row for a storage root, with the icon on the left, the root path and
	 * "available/total" size text in the middle, and a checkbox on the right. The fixed ids 10, 1,
	 * 2 and 3 repeat in every row, but the RIGHT_OF and LEFT_OF rules are resolved only among the
	 * children of each row's own RelativeLayout. If any step throws, the exception is printed and
	 * the row is returned with whatever children were added so far, possibly none.
	 */
	@SuppressLint("ResourceType")
	public View createCategoryLayoutGridItem(String sdRoot){
		RelativeLayout item_ll=new RelativeLayout(this);
		try {
			final ImageView sdcardIconIV=new ImageView(this);
			sdcardIconIV.setId(10);
			sdcardIconIV.setBackgroundResource(R.drawable.dl_sdcard_min_icon);
			
			final TextView sdcardRootTV=new TextView(this);
			sdcardRootTV.setId(1);
			final TextView sdcardDescTV=new TextView(this);
			sdcardDescTV.setId(2);
			final CheckBox checkBox=new CheckBox(this);
			checkBox.setId(3);
			
			// Registered before any state is set so clearChecked can reach this box from any other
			// row's click handler.
			checkBoxs.add(checkBox);
			
			RelativeLayout.LayoutParams sdcardIconIV_lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sdcardIconIV_lp.setMargins(5, 0, 5, 0);
			sdcardIconIV_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			sdcardIconIV_lp.addRule(RelativeLayout.CENTER_VERTICAL);
			sdcardIconIV.setLayoutParams(sdcardIconIV_lp);
			
			LinearLayout.LayoutParams item_ll_lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			item_ll.setLayoutParams(item_ll_lp);
			
			sdcardRootTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			sdcardRootTV.setLines(1);
			sdcardRootTV.setPadding(5, 0, 5, 0);
			sdcardRootTV.setTextSize(13);
			sdcardRootTV.setEllipsize(TextUtils.TruncateAt.END);
			sdcardRootTV.setTextColor(getResources().getColor(R.color.desc_tx_color));
			sdcardRootTV.setText(sdRoot);

			RelativeLayout.LayoutParams sdcardRootTV_lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sdcardRootTV_lp.setMargins(5, 0, 5, 0);
			// The path text sits between the icon and the size text, and the size text sits left
			// of the checkbox, so a long path is ellipsized instead of overlapping.
			sdcardRootTV_lp.addRule(RelativeLayout.LEFT_OF, sdcardDescTV.getId());
			sdcardRootTV_lp.addRule(RelativeLayout.RIGHT_OF, sdcardIconIV.getId());
			sdcardRootTV_lp.addRule(RelativeLayout.CENTER_VERTICAL);
			sdcardRootTV.setLayoutParams(sdcardRootTV_lp);
			
			sdcardDescTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			sdcardDescTV.setLines(1);
			sdcardDescTV.setPadding(5, 0, 5, 0);
			sdcardDescTV.setTextSize(13);
			
			sdcardDescTV.setEllipsize(TextUtils.TruncateAt.END);
			sdcardDescTV.setTextColor(getResources().getColor(R.color.desc_tx_color));
			
			RelativeLayout.LayoutParams sdcardDescTV_lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sdcardDescTV_lp.setMargins(5, 0, 5, 0);
			sdcardDescTV_lp.addRule(RelativeLayout.LEFT_OF, checkBox.getId());
			sdcardDescTV_lp.addRule(RelativeLayout.CENTER_VERTICAL);
			sdcardDescTV.setLayoutParams(sdcardDescTV_lp);
			
			String availableSize=StringUtils.getSizeDesc(MemorySpaceCheck.getAvailableSizeRoot(sdRoot));
			String totalSize=StringUtils.getSizeDesc(MemorySpaceCheck.getSDTotalSize(sdRoot));
			sdcardDescTV.setText(availableSize+"/"+totalSize);
			
			String root=preferenceService.getSDCardSetting();
			// A box starts ticked only when the saved root equals this row's root exactly; the
			// case-insensitive default-root match below may tick it later.
			if(StringUtils.isEmpty(root) || !root.equals(sdRoot)){
				checkBox.setChecked(false);
			}else{
				checkBox.setChecked(true);
			}
			// The root is kept in the tag so the shared click logic can read it from the clicked
			// view.
			checkBox.setTag(sdRoot);
			checkBox.setButtonDrawable(R.drawable.dl_checkbox_bg);
			
			checkBox.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(DownloadSettingActivity.this, "如果有正在下载的任务，切换选项可能会导致错误，请注意！", Toast.LENGTH_SHORT).show();
					String sdRoot=(String) v.getTag();
					boolean isAvailable=SysDownConfig.checkDownFileDirAvailable(sdRoot);
					if(isAvailable){
						clearChecked();
						sdcardTV.setText("存储位置:"+sdRoot);
						((CheckBox)v).setChecked(true);
						preferenceService.saveSDCardSetting(sdRoot);
						// Called only after the new root is saved, so that the download directory
						// is re-initialised against the new setting.
						SysDownConfig.initFileDir();
					}else{
						((CheckBox)v).setChecked(false);
						Toast.makeText(DownloadSettingActivity.this, "当前SDCard目录不可用，切换选项可能会导致下载失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			// With no extra external storage there is only one root to choose from, so its box is
			// forced on and made unclickable.
			if(!StorageUtils.isExtraExternalStorageDirectoryExist(this)){
				checkBox.setChecked(true);
				checkBox.setClickable(false);
			}else if(!StringUtils.isEmpty(preferenceService.getSDCardSetting())){
				//do nothing
			}else{
					// With nothing saved, the row whose root matches the default root
					// case-insensitively is ticked, mirroring the fallback label set in onCreate.
					if(sdRoot.equalsIgnoreCase(StorageUtils.getDefaultExternalStorageRootDirectory())){
						checkBox.setChecked(true);
					}
			}
			
			RelativeLayout.LayoutParams checkBox_lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			checkBox_lp.setMargins(5, 5, 5, 5);
			checkBox_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			checkBox_lp.addRule(RelativeLayout.CENTER_VERTICAL);
			checkBox.setLayoutParams(checkBox_lp);
			item_ll.addView(sdcardIconIV);
			item_ll.addView(sdcardRootTV);
			item_ll.addView(sdcardDescTV);
			item_ll.addView(checkBox);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item_ll;
	}
	
	/**
	 * Unticks every storage-row checkbox. setChecked does not fire their OnClickListener, so this
	 * saves nothing and shows no toast.
	 */
	private void clearChecked(){
		if(checkBoxs.size()>0){
			for(CheckBox cb : checkBoxs){
				cb.setChecked(false);
			}
		}
	}
	
	/**
	 * Closes the settings screen; choices are already saved at the moment each box changes, so
	 * nothing else needs storing here.
	 */
	public void back(View v){
		finish();
	}
}
