/*
 * Shows a grid of images to pick from, built from a list passed in the launching intent under
 * "imagelist", with a size value under "size". The title bar gets a back action and a done action,
 * each a separate listener class given this activity. The shared ImageManager singleton is
 * initialised with the application context before use. A handler bound to this activity goes to
 * the adapter, and grid taps go to an item-click listener.
 */
package com.duowan.lolbox.moment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.moment.adapter.ImageGridAdapter;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageGridActivity extends Activity
{
  
  List imageList;
  ImageGridAdapter adapter;
  ImageManager imageManager;
  GridView gridView;
  


  HashMap selectedMap;
  ArrayList selectedList = new ArrayList();
  
  private int imageSize;

  Handler handler = new ImageGridHandler(this);
  private TitleView titleView;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.moment_image_grid);
    // Defaults to 0 when the intent has no "size" extra; the adapter receives it unchanged.
    imageSize = getIntent().getIntExtra("size", 0);

    titleView = ((TitleView)findViewById(R.id.titleView));
    titleView.addLeftView(2130838191, new ImageGridBackListener(this));
    titleView.setTitle("选取图片");
    titleView.addRightView("完成", new ImageGridDoneListener(this));

    this.imageManager = ImageManager.getInstance();
    this.imageManager.init(getApplicationContext());

    this.imageList = ((List)getIntent().getSerializableExtra("imagelist"));
    this.gridView = ((GridView)findViewById(R.id.myGrid));
    this.gridView.setSelector(new ColorDrawable(0));

    this.adapter = new ImageGridAdapter(this, this.imageList, this.handler, this.imageSize);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
  }
}
