/*
 * Shows a grid of images from the shared ImageManager so the user can pick pictures, and passes a
 * picked result back to its caller. onCreate initialises the manager with the application context,
 * reads its image list and builds the grid adapter over that list. It then attaches the back and
 * item-click listeners, which receive this activity. When a child activity returns OK for request
 * code 100, its "pic_path" list is returned under the key "list" as this activity's own OK result,
 * and the activity finishes.
 */
package com.duowan.lolbox.moment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MomentSelectionPicActivity extends Activity {
    GridView gridView;
    com.duowan.lolbox.moment.adapter.PicGridAdapter picAdapter;
    ImageManager picCache;
    List picList;
    int maxSize;
    /**
     * Public and static, so the placeholder decoded in onCreate can be read through the class
     * without an instance; each onCreate replaces it.
     */
    public static Bitmap previewBitmap;

    private TitleView titleView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_moment_selection_pic_act);

        picCache = ImageManager.getInstance();
        // init runs before getImageList so that the list comes from a manager that is already set
        // up with a context.
        picCache.init(getApplicationContext());

        // Defaults to 0 when the caller passes no "size" extra.
        maxSize = getIntent().getIntExtra("size", 0);

        picList = picCache.getImageList();

        previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_null_pic);

        gridView = (GridView) findViewById(R.id.gv);
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.addLeftView(R.drawable.btn_icon_back, new SelectionPicBackListener(this));
        titleView.setTitle("选取图片文件");

        picAdapter = new com.duowan.lolbox.moment.adapter.PicGridAdapter(this, picList);
        gridView.setAdapter(picAdapter);

        gridView.setOnItemClickListener(new SelectionPicItemClickListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Any other request code, a failed result or null data leaves this activity open with
            // no result set.
            if (requestCode == 100) {
                if (data != null) {
                    ArrayList<String> pictures = data
                            .getStringArrayListExtra("pic_path");
                    
                    Intent intent = new Intent();
                    // If the child sent no "pic_path" extra, the null list is passed on unchanged
                    // under "list".
                    intent.putStringArrayListExtra("list", pictures);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
