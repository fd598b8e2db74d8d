/*
 * Lists equipment categories fetched from the API and opens LolBoxZBListActivity for the tapped
 * one. onCreate sets up the title, list and loading view, reads the API host and cache file, then
 * calls loadData. loadData fetches a JSON array on a new thread through CommonUtil.loadURL and
 * passes it in a Message to a Handler, which rebuilds listData and binds a new SimpleAdapter on
 * the UI thread. The item click listener reads the tag and text of the tapped row from that same
 * listData.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 装备分类列表
 */
public class LolBoxZBCategoryActivity extends Activity {

    private CornerListView cornerListView = null;
    /**
     * Each map holds the keys text and tag, in the same order as the list rows, so a row position
     * indexes straight into it.
     */
    private List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
    private LoadingView loadingView;
    private SimpleAdapter adapter = null;
    private String apiHost;
    private File cache;


    private TitleView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zb_category);

        titleTv = (TitleView) findViewById(R.id.setting_title);
        titleTv.setTitle(getString(R.string.label_item_category));
        titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, onClickListener);


        // 加载列表
        cornerListView = (CornerListView) findViewById(R.id.zb_category_list);
        setListData();

        // apiHost and cache must be set before loadData runs, because the worker thread reads
        // them.
        apiHost = getResources().getString(R.string.host_api);
        cache = CommonUtil.getCacheFile(this);

        cornerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the row position; it matches listData because the adapter is built from
                // that list.
                Map<String, String> map = listData.get(arg2);
                String tag = map.get("tag");
                String text = map.get("text");
                Intent intent = new Intent(LolBoxZBCategoryActivity.this, LolBoxZBListActivity.class);
                intent.putExtra("tag", tag);
                intent.putExtra("text", text);
                startActivity(intent);
            }
        });

        // The loading view is attached to the window root once and kept hidden until loadData
        // shows it.
        if (loadingView == null) {
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.GONE);
        }
        // 2 is passed to CommonUtil.loadURL as useCache; its meaning is defined there.
        loadData(2);
    }

    private void setListData() {
    }

    private void loadData(final int useCache) {
        loadingView.setVisibility(View.VISIBLE);
        // Created on the main thread, this Handler runs handleMessage there, so the view updates
        // below happen on the UI thread while the download runs elsewhere.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 0 means failure or an empty array; the spinner is hidden and a short notice
                // is shown.
                loadingView.setVisibility(View.GONE);
                if (msg.what != 0) {
                    try {
                        JSONArray jsonArr = (JSONArray) msg.obj;
                        JSONObject jsonObj;
                        HashMap<String, String> hashMap;
                        String text, tag;

                        int length = jsonArr.length();
                        // The worker only sends what 1 with a non-empty array, so the old rows are
                        // cleared; for example a 3-element reply leaves exactly 3 maps.
                        if (length > 0) {
                            listData.clear();
                        }

                        for (int i = 0; i < length; i++) {
                            hashMap = new HashMap<String, String>();
                            jsonObj = (JSONObject) jsonArr.get(i);
                            // getString throws on a missing key, which drops the rest of the batch
                            // into the catch.
                            text = jsonObj.getString("text");
                            tag = jsonObj.getString("tag");
                            hashMap.put("text", text);
                            hashMap.put("tag", tag);
                            listData.add(hashMap);
                        }

                        // Only the text key is shown in each row; tag stays in the map for the
                        // click listener.
                        adapter = new SimpleAdapter(
                                LolBoxZBCategoryActivity.this,
                                listData,
                                R.layout.zb_category_item,
                                new String[] { "text" },
                                new int[] { R.id.setting_list_item_text });
                        cornerListView.setAdapter(adapter);
                        loadingView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(LolBoxZBCategoryActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LolBoxZBCategoryActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
            	// what starts at 0 and becomes 1 only for a parsed, non-empty array; a reply of []
            	// or a string that fails to parse is sent as 0.
            	msg.what = 0;
                String returns = CommonUtil.loadURL(apiHost + "/phone/apiZBCategory.php", useCache, cache);
                try {
                    JSONArray jsonArr = new JSONArray(returns);
                    if (jsonArr.length() > 0) {
                        msg.what = 1;
                        msg.obj = jsonArr;
                        handler.sendMessage(msg);
                        // Returning here keeps the same Message from being sent a second time by
                        // the line below.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        };

        new Thread(runnable).start();
    }

    @Override
    protected void onResume() {
        // A transparent selector is set on each resume, before super.onResume.
        cornerListView.setSelector(R.drawable.transparent);
        super.onResume();
		MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
    }

    /**
     * Built as a field initializer, so it exists before onCreate passes it to addLeftView.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == titleTv.getLeftView()) {
                titleBack(v);
            }
        }
    };

    public void titleBack(View v) {
        finish();
    }
}
