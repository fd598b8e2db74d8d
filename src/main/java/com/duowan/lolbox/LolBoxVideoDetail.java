/*
 * Shows a video's title and cover from intent extras and lists its segments, one row for each URL
 * in the videoList extra. Rows are labelled 第N段, counting from 1. Tapping any segment opens
 * UnsupportVersionActivity, and titleBack finishes the activity.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.duowan.lolbox.entity.Config;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.StorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LolBoxVideoDetail extends Activity {

    private TextView headerText;
    private RelativeLayout contentLayout;
    private String videoTitle;
    private String videoSource;
    private String videoFrom = Config.VIDEO_FROM;
    private String videoImage;
    private String backText;
    private ListView episodeList;
    private SimpleAdapter episodeAdapter;

    private TextView titleText;
    private ImageView coverImage;
    private TextView infoText;
    List episodeItems = new ArrayList();
    private List videoList;
    private String sessionKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This empty list is replaced by the intent extra a few lines below.
        videoList = new ArrayList();
        setContentView(R.layout.lolbox_video_detail);
        sessionKey = new PreferenceService(this).getSk();

        Intent intent = getIntent();
        backText = this.getResources().getString(R.string.lolbox_push_title);
        videoTitle = intent.getStringExtra("videoTitle");
        videoSource = intent.getStringExtra("videoSrc");
        videoImage = intent.getStringExtra("videoImg");
        videoList = intent.getStringArrayListExtra("videoList");

        // Each row map holds id, display text and url, but only text is bound by the adapter. For
        // example, three URLs give rows 第1段, 第2段 and 第3段 with ids "0" to "2".
        if (videoList.size() > 0) {
            int size = videoList.size();
            for (int i = 0; i < size; i++) {
                HashMap map = new HashMap();
                map.put("id", "" + i);
                map.put("text", "第" + (i + 1) + "段");
                map.put("url", videoList.get(i));
                episodeItems.add(map);
            }
        }

        headerText = (TextView) findViewById(R.id.header_title);
        headerText.setText(R.string.lolbox_videomain_title);

        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        titleText = (TextView) findViewById(R.id.publicity_text);
        coverImage = (ImageView) findViewById(R.id.videoImage);
        infoText = (TextView) findViewById(R.id.video_info);
        episodeList = (ListView) findViewById(R.id.published_text);
        // Maps the text key of each row onto video_episodetext in the simpe_list_text row layout.
        episodeAdapter = new SimpleAdapter(this, episodeItems, R.layout.simpe_list_text,
                new String[] { "text" }, new int[] { R.id.video_episodetext });

        episodeList.setAdapter(episodeAdapter);
        episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every segment tap goes to the same screen; the position and the row's url are
                // not used.
                startActivity(new Intent(LolBoxVideoDetail.this, UnsupportVersionActivity.class));
            }
        });

        titleText.setText(videoTitle);
        StorageUtil.checkStorage(this);
        // The cover is loaded from the videoImg extra after the storage check.
        ImageLoader.getInstance().displayCover(videoImage, coverImage);
    }

    public void titleBack(View view) {
        finish();
    }
}
