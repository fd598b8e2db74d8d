/*
 * Shows the equipment items of one category in a pull-to-refresh grid and opens
 * LolBoxItemDetailActivity with the tapped item's id. The category tag and title arrive as intent
 * extras; the tag selects the API list, and the tag all also shows a search bar. loadData
 * downloads the list on a new thread and hands a JSON array to a main-thread Handler, which
 * refills data and sets a new ZBAdapter. zbSearch filters data locally without any request, and a
 * pull-to-refresh reloads from the API, replacing any filtered view.
 */
package com.duowan.lolbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.duowan.lolbox.adapter.ZBAdapter;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 装备列表
 */
@SuppressLint("HandlerLeak")
public class LolBoxZBListActivity extends Activity {

    private PullToRefreshGridView zbListGridView;
    /**
     * Holds the full, unfiltered list as maps with the keys id and text; zbSearch reads it and
     * never changes it.
     */
    private List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    private LoadingView loadingView;
    private String apiHost;
    private File cache;

    private TitleView titleTv;

    private String categoryTag;
    private String categoryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // The tag is appended as-is to the request URL in loadData; a missing extra becomes the
        // text null there.
        categoryTag = intent.getStringExtra("tag");
        categoryText = intent.getStringExtra("text");

        setContentView(R.layout.zb_list);

        titleTv = (TitleView) findViewById(R.id.setting_title);
        titleTv.setTitle(categoryText);
        titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, onClickListener);

        cache = CommonUtil.getCacheFile(this);

        zbListGridView = (PullToRefreshGridView) findViewById(R.id.zbListGridView);
        apiHost = getResources().getString(R.string.host_api);

        // Calling equals on the literal also covers a null tag.
        if ("all".equals(categoryTag)) {
            findViewById(R.id.zbSearchLayout).setVisibility(View.VISIBLE);
        }

        zbListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> hashMap = (HashMap<String, String>) arg0.getAdapter().getItem(arg2);
                if (hashMap != null) {
                    String zbId = hashMap.get("id");
                    Intent intent = new Intent(LolBoxZBListActivity.this, LolBoxItemDetailActivity.class);
                    intent.putExtra("itemId", zbId);
                    startActivity(intent);
                }
            }
        });

        zbListGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A refresh passes 0 as useCache instead of the 2 used at start-up;
                // CommonUtil.loadURL decides what each value means.
                loadData(0);
            }
        });

        if (loadingView == null) {
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
        }
        // Only the first load shows the loading view; refreshes rely on the pull indicator.
        loadingView.setVisibility(View.VISIBLE);
        loadData(2);
    }

    private void loadData(final int useCache) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 0 means the worker got no non-empty array, either from a failed parse or an
                // empty reply.
                if (msg.what == 0) {
                    DuoWanToast.makeDuoWanErrorToast(LolBoxZBListActivity.this, "加载失败").show();
                }
                else {
                    try {
                        JSONArray jsonArr = (JSONArray) msg.obj;
                        JSONObject jsonObj;
                        HashMap<String, String> hashMap;
                        String zbId, zbText;

                        int length = jsonArr.length();
                        // With at least one element the old items are dropped before the new ones
                        // are added; for 5 elements data ends with exactly 5 maps.
                        if (length > 0) {
                            data.clear();
                        }

                        for (int i = 0; i < length; i++) {
                            hashMap = new HashMap<String, String>();
                            jsonObj = (JSONObject) jsonArr.get(i);
                            zbId = jsonObj.getString("id");
                            zbText = jsonObj.getString("text");
                            hashMap.put("id", zbId);
                            hashMap.put("text", zbText);
                            data.add(hashMap);
                        }
                        // A fresh adapter over the full data replaces any filtered adapter left by
                        // zbSearch.
                        ZBAdapter zbAdapter = new ZBAdapter(data, R.layout.zb_grid_item,
                                LolBoxZBListActivity.this, cache);
                        zbListGridView.setAdapter(zbAdapter);
                        loadingView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs after success, failure and a parse exception alike, so the pull indicator
                // stops in each case.
                zbListGridView.onRefreshComplete();
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                // what stays 0 unless the reply parses to a non-empty array.
                msg.what = 0;
                String returns = CommonUtil.loadURL(apiHost + "/phone/apiZBItemList.php?tag=" + categoryTag, useCache, cache);
                try {
                    JSONArray jsonArr = new JSONArray(returns);
                    if (jsonArr.length() > 0) {
                        msg.what = 1;
                        msg.obj = jsonArr;
                        handler.sendMessage(msg);
                        // Returning stops the same Message from being sent again below.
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

    /**
     * Hides the soft keyboard if a view has focus, then filters the loaded items by the search box
     * text and shows the matches in the grid.
     */
    public void zbSearch(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        ArrayList<HashMap<String, String>> searchResult = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hashMap;
        
        EditText search = (EditText) findViewById(R.id.zbName);
        String searchKey = search.getText().toString();
        // Filtering needs loaded items and a non-empty key; with no items loaded, a non-empty key
        // leaves the grid unchanged.
        if (data.size() > 0 && (searchKey != null && !"".equals(searchKey))) {
            Iterator<HashMap<String, String>> iterator = data.iterator();
            while (iterator.hasNext()) {
                hashMap = iterator.next();
                // The id is searched for the lower-cased key and the text for the key as typed,
                // both case-sensitive; key Ab matches an id containing ab or a text containing Ab.
                if ((hashMap.get("id") != null && hashMap.get("id").indexOf(searchKey.toLowerCase()) > -1) || 
                    (hashMap.get("text") != null && hashMap.get("text").indexOf(searchKey) > -1)) {
                    searchResult.add(hashMap);
                }
            }
        
            // The grid is replaced even when nothing matched, so no matches shows an empty grid.
            ZBAdapter zbAdapter = new ZBAdapter(searchResult, R.layout.zb_grid_item,
                    LolBoxZBListActivity.this, cache);
            zbListGridView.setAdapter(zbAdapter);
        }
        
        // An empty key restores the full list.
        if ((searchKey == null || "".equals(searchKey))) {
            ZBAdapter zbAdapter = new ZBAdapter(data, R.layout.zb_grid_item,
                    LolBoxZBListActivity.this, cache);
            zbListGridView.setAdapter(zbAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
		MobclickAgent.onResume(this);
    }
}
