/*
 * Shows image paths grouped into folders and returns the path the user taps. QueryManager.InitData
 * fills the folder list, and the first folder's paths fill the grid. The title view's popup
 * switches folders by index. A tap returns its path under the "path" extra with RESULT_OK, and the
 * left "取消" view returns RESULT_CANCELED. finish is overridden to play a fixed exit transition.
 */
package com.duowan.lolbox.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.videoeditor.adapter.BoxPhotoSingleSelectAdapter;
import com.duowan.lolbox.videoeditor.bean.FolderItem;
import com.duowan.lolbox.view.PhotoSelectPopupMenuTitleView;

import java.util.ArrayList;

/**
 * 描述 : 视频发送图片单选界面
 */
public class BoxPhotoSingleSelectActivity extends BoxBaseActivity implements View.OnClickListener {
    /**
     * The same list instance is given to the adapter. Clearing and refilling it, then calling
     * notifyDataSetChanged, is how the grid switches folders.
     */
    private ArrayList<String> paths = new ArrayList<String>();
    private PhotoSelectPopupMenuTitleView titleTv;
    private ImageView arrowIv;
    private GridView gridView;
    private BoxPhotoSingleSelectAdapter adapter;
    private ArrayList<FolderItem> folderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_photo_single_select_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition right after super.finish sets the animation for this
        // page's exit.
        overridePendingTransition(R.anim.right_in_slow , R.anim.below_out_anim);
    }

    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.box_video_eidt_gw);
        titleTv = (PhotoSelectPopupMenuTitleView) findViewById(R.id.title_view);
        arrowIv = (ImageView) findViewById(R.id.popup_menu_title_indicates);
    }

    @Override
    protected void initData() {
        adapter = new BoxPhotoSingleSelectAdapter(this, paths);
        gridView.setAdapter(adapter);
        QueryManager queryManager = new QueryManager();
        queryManager.InitData(this);
        folderList = queryManager.folderItems;
        // With no folders the grid stays empty, and the possibly empty list is still passed to the
        // title popup.
        if (folderList != null && folderList.size() > 0) {
            paths.clear();
            paths.addAll(folderList.get(0).paths);
            adapter.notifyDataSetChanged();
        }
        titleTv.setPopupData(folderList);
    }

    @Override
    protected void initListener() {
        titleTv.addLeftView("取消", this);
        titleTv.setOnClickListener(this);
        arrowIv.setOnClickListener(this);
        titleTv.setOnPopupMenuItemClickListener(new Method.Func2<Integer, String, Void>() {

            @Override
            public Void invoke(Integer t1, String t2) {
                paths.clear();
                paths.addAll(folderList.get(t1.intValue()).paths);
                adapter.notifyDataSetChanged();
                return null;
            }

        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes paths directly, because the adapter is built on the same list.
                data.putExtra("path" ,paths.get(position));
                setResult(RESULT_OK ,data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == titleTv.getLeftView()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
