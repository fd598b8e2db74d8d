/*
 * Full-screen pager over a generated list of photos. setupViews fills a JSONArray with PHOTO_COUNT
 * objects, each holding a "pUrl" string. It passes the array to PhotoPagerAdapter, sets a fixed
 * caption, and wires the pager and two buttons. The page-change callbacks are empty, and the
 * download and share buttons only show a toast.
 */
package com.yy.mobile.ui.profile.photo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garvato.yylive.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPagerActivity extends Activity {
    private static final int PHOTO_COUNT = 100;
    private PhotoPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private JSONArray mJsonArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_viewpager);
        setupViews();
    }

    private void setupViews() {
        mJsonArray = new JSONArray();
        // Each entry is a separate JSONObject with a single "pUrl" key. If a put fails, its stack
        // trace is printed and that entry is left out of the array.
        for (int i=0; i<PHOTO_COUNT; i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("pUrl",getPhotoUrl(i));
                mJsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        TextView info = (TextView)findViewById(R.id.photo_Info);
        // The caption is set once here, and the empty page listener below never changes it.
        info.setText("照片 1");
        info.setTextColor(Color.WHITE);

        mViewPager = (ViewPager)findViewById(R.id.photo_viewpager);
        mViewPagerAdapter = new PhotoPagerAdapter(this, mJsonArray);
        mViewPager.setAdapter(mViewPagerAdapter);
        // All three callbacks are empty, so changing pages triggers no side effect in this
        // activity.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The download and share handlers only show a short toast. They use the activity as the
        // context.
        Button download_btn = (Button)findViewById(R.id.photo_download_btn);
        download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PhotoPagerActivity.this,"DowanloadButton clicked!",Toast.LENGTH_SHORT).show();
            }
        });

        Button share_btn = (Button)findViewById(R.id.photo_share_btn);
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PhotoPagerActivity.this,"ShareButton clicked!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String getPhotoUrl(int index) {
        String []photoUrls = {
                "http://photo-cdn.example/group10/sample_1.jpg",
                "http://photo-cdn.example/group16/sample_2.jpg",
                "http://photo-cdn.example/group16/sample_3.jpg",
                "http://photo-cdn.example/group16/sample_4.jpg",
                "http://photo-cdn.example/group16/sample_5.jpg",
        };
        // The index wraps around the five entries, so the 100 photos repeat this set in turn. For
        // example, index 7 gives 7 % 5 = 2, the third entry.
        return photoUrls[index%photoUrls.length];
    }
}
