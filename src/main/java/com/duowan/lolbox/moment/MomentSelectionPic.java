/*
 * Lists image buckets from the shared ImageManager in a grid for picking; the manager is first
 * initialised with the application context. A "size" limit is read from the launching intent, and
 * a placeholder bitmap is decoded into a public static field. Grid taps go to
 * SelectionPicItemClickListener. When request 100 returns OK with data, that result intent becomes
 * this activity's result and the activity finishes.
 */
package com.duowan.lolbox.moment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.moment.adapter.ImageBucketAdapter;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MomentSelectionPic extends Activity
{

  List pictures;
  ImageBucketAdapter adapter;
  ImageManager imageManager;
  GridView gridView;
  public static Bitmap placeholderBitmap;
  private TitleView titleView;
  int maxCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.moment_selection_pic);

    this.imageManager = ImageManager.getInstance();
    this.imageManager.init(getApplicationContext());
    // Defaults to 0 when the intent has no "size" extra.
    maxCount = getIntent().getIntExtra("size", 0);
    
    this.pictures = imageManager.getImageBuckets();
    placeholderBitmap = BitmapFactory.decodeResource(getResources(), 2130837793);

    gridView = (GridView)findViewById(R.id.myGrid);
    titleView = ((TitleView)findViewById(R.id.titleView));
    titleView.addLeftView(2130838191, new SelectionPicBackListener(this));
    titleView.setTitle("选取图片文件");
    this.adapter = new ImageBucketAdapter(this, this.pictures);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(new SelectionPicItemClickListener(this));
  }

protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
  super.onActivityResult(requestCode, resultCode, data);
  // Non-OK results and request codes other than 100 are ignored, and the activity stays open.
  switch(resultCode){
  case RESULT_OK:
	  switch(requestCode){
	  case 100:
		  if(data!=null){
			  ArrayList<String> str = data.getStringArrayListExtra("pic_path");
			  Intent bundle = new Intent();
			  bundle.putStringArrayListExtra("pic_list", str);
			  this.setResult(Activity.RESULT_OK, data);  
			  MomentSelectionPic.this.finish();
		  }
		  break;
	  }
	  break;
  }
}
  
}
