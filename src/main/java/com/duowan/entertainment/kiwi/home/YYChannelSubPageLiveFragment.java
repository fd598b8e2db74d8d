/*
 * Shows one channel's live list in a pull-to-refresh list, loaded page by page. loadData checks
 * connectivity, switches between retry button, spinner and list, and sends a request built from
 * menuInfo and page. parseLiveList turns the response into items and sets isLastPage, and
 * onLiveListLoaded fills the adapter and picks the pull mode. Without network a connectivity
 * receiver is registered and later removed in onDestroy; onResume reloads once the last fill is
 * older than refreshInterval.
 */
package com.duowan.entertainment.kiwi.home;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.douwan.entertainment.kiwi.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYChannelSubPageLiveFragment extends Fragment {
    
    PullToRefreshListView listView;
    private Button noNetworkButton;
    private ProgressBar loadingBar;
    LiveListAdapter adapter;
    
    /**
     * One-based page sent with each request; onResume resets it to 1 before a stale reload.
     */
    int page = 1;
    /**
     * Set by parseLiveList from the response and read by onLiveListLoaded to choose the pull mode.
     */
    boolean isLastPage = false;
    /**
     * Holds the subDataCode string passed to newInstance, not a MenuInfo object; it goes into
     * every request and into the adapter.
     */
    String menuInfo;
    /**
     * onLiveListLoaded sets it only on the branch that fills the adapter, so a load that only
     * shows the toast leaves a later resume free to reload; the initial 0 makes the first resume
     * always load.
     */
    long lastLoadTime = 0L;
    //默认刷新间隔
    private long refreshInterval = 120000L;
    private NetworkChangeReceiver changeReceiver;

    PullToRefreshBase.d<ListView> refreshListener = new RefreshListener(this);

    com.douwan.entertainment.kiwi.net.RequestManager.Callback<JSONObject> requestCallback = new RequestCallback(this);

    public static YYChannelSubPageLiveFragment newInstance(String menuInfo) {
        YYChannelSubPageLiveFragment fragment = new YYChannelSubPageLiveFragment();
        Bundle args = new Bundle();
        args.putString("key_menu_info", menuInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.menuInfo = bundle.getString("key_menu_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.entertainment_yychannel_fragment_yychannelsubpage_layout, container, false);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.sub_page_listview);

        noNetworkButton = (Button) rootView.findViewById(R.id.no_network);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);

        adapter = new LiveListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        noNetworkButton.setOnClickListener(new RetryClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //超过刷新间隔则重新加载
        if (System.currentTimeMillis() - lastLoadTime > refreshInterval) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterChangeReceiver();
    }

    private void unregisterChangeReceiver() {
        // A second unregister throws IllegalArgumentException, which is swallowed; the field is
        // cleared so a later call does nothing.
        if (changeReceiver != null) {
            try {
                getActivity().unregisterReceiver(changeReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            changeReceiver = null;
        }
    }

    final void loadData() {
        
        // Without network the retry button replaces list and spinner, and a fresh
        // CONNECTIVITY_CHANGE receiver replaces any earlier one so at most one stays registered;
        // no request is sent.
        if (!com.duowan.entertainment.kiwi.AppUtils.isNetworkAvailable(getActivity())) {
            noNetworkButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            unregisterChangeReceiver();
            changeReceiver = new NetworkChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(changeReceiver, filter);
            return;
        }

        noNetworkButton.setVisibility(View.INVISIBLE);
        // A list that already has items stays visible during the reload; only an empty adapter is
        // swapped for the spinner.
        if (adapter != null && !adapter.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            listView.r();
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }

        YYChannelRequestModel model = new YYChannelRequestModel(menuInfo, page);
        com.douwan.entertainment.kiwi.net.ApiRequest request = new com.douwan.entertainment.kiwi.net.ApiRequest(
                "http://api.channel.example/data/liveList", model, new ResponseListener());
        com.douwan.entertainment.kiwi.net.RequestManager.execute(getActivity(), request, requestCallback);
    }

    final void showList() {
        listView.setVisibility(View.VISIBLE);
        listView.p();
        loadingBar.setVisibility(View.INVISIBLE);
    }

    // Called from the request callback with the parsed live list
    void onLiveListLoaded(List list) {
        // The list is shown before the result is checked, so the spinner is hidden even when
        // nothing is added.
        showList();
        if (com.douwan.entertainment.kiwi.astuetz.a_2.a(list)) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                com.duowan.entertainment.kiwi.AppUtils.showToast(getActivity(), R.string.yy_null_list);
            }
        } else {
            if (page == 1) {
                adapter.setData(list, true, menuInfo);
            } else {
                adapter.setData(list, false, menuInfo);
            }
            lastLoadTime = System.currentTimeMillis();
            // On the last page only pulling from the start remains; otherwise pulling from both
            // ends is allowed.
            listView.setMode(isLastPage ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 
     * @param response - 请求结果
     * @return - 解析后列表数据
     */
    List<YYChannelSubPageLiveInfo.PageLiveInfo> parseLiveList(JSONObject response) {

        List<YYChannelSubPageLiveInfo.PageLiveInfo> list = null;
        try {
            JSONObject dataObj = null;
            String code = response.optString("code");

            // Any "code" other than "0", including a missing one, returns null; a missing "data"
            // object also returns null because list is never created.
            if (!code.equals("0")) {
                return list;
            }
            dataObj = response.optJSONObject("data");


            if (dataObj != null) {

                String lastPage = dataObj.optString("isLastPage");
                com.douwan.entertainment.kiwi.net.NetLog.d("isLastPage", lastPage);
                // Only the exact string "1" marks the last page; any other or missing value means
                // more pages follow.
                isLastPage = "1".equals(lastPage);

                list = new ArrayList<YYChannelSubPageLiveInfo.PageLiveInfo>();
                JSONArray liveListArr = dataObj.optJSONArray("liveList");
                YYChannelSubPageLiveInfo.PageLiveInfo item;
                // A missing "liveList" array makes optJSONArray return null, and the exception
                // this causes is caught below so the whole method returns null; the same holds for
                // an entry that is not a JSON object.
                int len = liveListArr.length();

                for (int i = 0; i < len; i++) {
                    JSONObject itemObj = liveListArr.optJSONObject(i);
                    item = new YYChannelSubPageLiveInfo.PageLiveInfo();

                    // Missing numbers become 0 and missing strings become empty through the opt
                    // getters; the key "start" fills startTime, and category stays 0.
                    item.sid = itemObj.optLong("sid");
                    item.ssid = itemObj.optLong("ssid");
                    item.thumb = itemObj.optString("thumb");
                    item.liveId = itemObj.optInt("liveId");
                    item.liveName = itemObj.optString("liveName");
                    item.liveTime = itemObj.optLong("liveTime");
                    item.startTime = itemObj.optLong("start");
                    item.users = itemObj.optInt("users");
                    item.liveType = itemObj.optInt("liveType");
                    item.specificRecommend = itemObj.optInt("specificRecommend");

                    list.add(item);
                }

            }

        } catch (Exception e) {
            return null;
        }
        return list;
    }


}
