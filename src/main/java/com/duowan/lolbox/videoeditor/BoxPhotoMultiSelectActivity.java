/*
 * Multi-select photo picker for the video editor: a grid shows one album's photos, a drop-down
 * panel with a dim mask lists albums, and a horizontal strip shows numbered thumbnails of the
 * picks. SelectedPhotoAdapter holds the picks in selectedPaths and reports changes to
 * itemListener, while addSelectedThumb and renumberSelectedThumbs keep the strip's numbers and
 * tags in step with that list. Confirming needs at least three picks; it then opens the edit
 * activity with the paths plus bar info and topic from the starting intent, posts an EventBus2
 * event and finishes. isPopupShown tracks the panel, which onClick toggles and hidePopup or back
 * closes.
 */
package com.duowan.lolbox.videoeditor;

import MDW.BarInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.image.BoxImageLoader;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.videoeditor.adapter.BoxFolderSelectAdapter;
import com.duowan.lolbox.videoeditor.adapter.SelectedPhotoAdapter;
import com.duowan.mobile.event.EventBus2;

import java.util.ArrayList;

public class BoxPhotoMultiSelectActivity extends BoxBaseActivity implements View.OnClickListener{
    private GridView gridView;

	TextView titleView;
	private TextView leftView, rightView;

	private ImageView indicatorView;
	LinearLayout selectedContainer;  //已选择的缩略图
	private RelativeLayout topBar;
	HorizontalScrollView selectedScrollView;
	SelectedPhotoAdapter selectedAdapter;

    LayoutInflater inflater;
    private LinearLayout topLayout; //  类似下拉的那个框
	private View maskView;
    BoxFolderSelectAdapter albumAdapter;
    private boolean isPopupShown = false;
    ArrayList<String> selectedPhotos = new ArrayList<String>();
    SelectedPhotoAdapter.OnSelectChangeListener itemListener = new SelectChangeListener(this);

	/**
	 * 在已选栏末尾添加一张缩略图
	 */
	void addSelectedThumb(String path) {
		// The thumb's number comes from selectedPaths.size(), so call this after the path is
		// added. Example: the third pick gets label "3" and tag 2, its zero-based index.
		View itemView = inflater.inflate(R.layout.box_video_edit_select_item, null);
		TextView numView = (TextView) itemView.findViewById(R.id.select_num_tv);
		ImageView thumbView = (ImageView) itemView.findViewById(R.id.select_iv);
		((ImageView) itemView.findViewById(R.id.select_arrow_iv)).setVisibility(View.INVISIBLE);
		BoxImageLoader.getInstance().displayImage("file://" + path, thumbView);
		int size = selectedAdapter.selectedPaths.size();
		numView.setText("" + size);
		itemView.setTag(Integer.valueOf(size - 1));
		itemView.setOnClickListener(new SelectedThumbClickListener(this));
		selectedContainer.addView(itemView);
		// Shows the arrow on the previous last thumb, so arrows sit only between thumbs and the
		// new last one has none.
		if (selectedContainer.getChildCount() > 1) {
			((ImageView) selectedContainer.getChildAt(selectedContainer.getChildCount() - 2).findViewById(R.id.select_arrow_iv))
					.setVisibility(View.VISIBLE);
		}
		// Posted rather than run directly, so it runs after this add is processed by the view.
		selectedContainer.post(new ScrollToEndTask(this));
	}

	/**
	 * 重新编号已选缩略图，并隐藏最后一张的箭头
	 */
	void renumberSelectedThumbs() {
		int childCount = selectedContainer.getChildCount();
		if (childCount > 0) {
			// Tags are reset to 0..n-1 and labels to 1..n; removing the second of three leaves
			// tags 0,1 labelled 1,2.
			for (int index = 0; index < childCount; index++) {
				View child = selectedContainer.getChildAt(index);
				TextView numView = (TextView) child.findViewById(R.id.select_num_tv);
				child.setTag(Integer.valueOf(index));
				numView.setText(String.valueOf(index + 1));
			}
			if (childCount > 0) {
				((ImageView) selectedContainer.getChildAt(selectedContainer.getChildCount() - 1).findViewById(R.id.select_arrow_iv))
						.setVisibility(View.INVISIBLE);
			}
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_video_edit_photo_select_activity);
        gridView = (GridView) findViewById(R.id.box_video_eidt_gw);
        titleView = (TextView) findViewById(R.id.popup_menu_title);
        indicatorView = (ImageView) findViewById(R.id.popup_menu_title_indicates);
        leftView = (TextView) findViewById(R.id.popup_menu_left_view);
		rightView = (TextView) findViewById(R.id.popup_menu_right_view);
		selectedContainer = (LinearLayout) findViewById(R.id.box_video_edit_layout);
		topBar = (RelativeLayout) findViewById(R.id.box_video_edit_top_layout);
		selectedScrollView = (HorizontalScrollView) findViewById(R.id.box_video_edit_horizontal_scroll_view);

        inflater = LayoutInflater.from(this);
        selectedAdapter = new SelectedPhotoAdapter(this, selectedPhotos, itemListener);
        // selectedPhotos is the grid's data, the paths of the shown album, while picks live in
        // selectedAdapter.selectedPaths.
        gridView.setAdapter(selectedAdapter);
       
       	QueryManager loader = new QueryManager(); //图片文件管理
        loader.InitData(this);
        topLayout = (LinearLayout)findViewById(R.id.top_layout);
        ListView lv = (ListView)findViewById(R.id.box_photo_select_pop_lv);
        maskView = findViewById(R.id.box_video_edit_view);
        int width = getResources().getDisplayMetrics().widthPixels;
    	int height = getResources().getDisplayMetrics().heightPixels;
        // The album panel spans the full width and three fifths of the height, e.g. 1152 px on a
        // 1920 px screen.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, (height * 3/5));
        topLayout.setLayoutParams(param);
        
        albumAdapter = new BoxFolderSelectAdapter(this, loader.folderItems, 0);
        lv.setAdapter(albumAdapter);
        lv.setOnItemClickListener(new AlbumItemClickListener(this));
        maskView.setOnClickListener(new MaskClickListener(this));
        // With no albums a toast appears and the grid stays empty, but the listeners are still
        // set.
        if(loader.folderItems == null || loader.folderItems.size() == 0){
		 ToastUtil.show("本地没有图片！");
        	
        }else{
        	//加载第一个仓库的图片
        	selectedPhotos.addAll(loader.folderItems.get(0).paths);
            // The first album's directory name becomes the title, or "" when blank.
            titleView.setText(!TextUtils.isEmpty(loader.folderItems.get(0).dirName) ? loader.folderItems.get(0).dirName : "");
            selectedAdapter.notifyDataSetChanged();
        }
        
        titleView.setOnClickListener(this);
        leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
        indicatorView.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in_slow, R.anim.below_out_anim);
    }
    

	/**
	 * 标题、箭头及左右按钮的点击处理
	 */
	@Override
	public void onClick(View v) {
		if(v == titleView || v == indicatorView){
			// 切换相册列表的显示
			if(isPopupShown){
				hidePopup();
			}else{
				topLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in_anim));
	            topLayout.setVisibility(View.VISIBLE); //显示 选择照片图层
	            leftView.setVisibility(View.INVISIBLE);
				rightView.setVisibility(View.INVISIBLE);
	            isPopupShown = true;
	            maskView.setVisibility(View.VISIBLE);
	            indicatorView.setImageResource(R.drawable.pull_down_icon);
			}		
		}else if(v == leftView){
			finish();
		}else if(v == rightView){
			// Zero picks and one or two picks get different toasts, so three is the minimum to
			// continue.
			if(selectedAdapter.selectedPaths.size() == 0){
				ToastUtil.show("亲，您还未选择任何图片哦！");
			}else if(selectedAdapter.selectedPaths.size() < 3){
				ToastUtil.show("亲，至少上传3张图片哦！");
			}else{
				BarInfo barInfo = (BarInfo)getIntent().getSerializableExtra("bar_info");
				String topic = getIntent().getStringExtra("topic");
				// Passes a copy of selectedPaths, so the editor keeps its own list after this
				// activity finishes.
				IntentRouter.startEditActivity(this, new ArrayList<String>(selectedAdapter.selectedPaths), "EvteRex_Source=Original", barInfo,
						topic);
				EventBus2.post(BoxPhotoMultiSelectActivity.class, 9, new Object[0]);
				finish();
			}
		}
	}
    
	final void hidePopup(){
		topLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out_anim));
        topLayout.setVisibility(View.GONE);
        leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
        isPopupShown = false;
        maskView.setVisibility(View.GONE);
        indicatorView.setImageResource(R.drawable.pull_up_icon);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open album panel first and leaves only on a second press.
		if(isPopupShown){
			hidePopup();
		}else{
			super.onBackPressed();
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
