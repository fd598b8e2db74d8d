/*
 * Shows video search results in a list backed by mData. onCreate sets the layout, then initView
 * builds the progress view, search bar, adapter and empty view, and initData starts a first
 * request with no keyword. Pressing the search button goes through onClick and search into
 * getData, which posts a ProSearchVideo packet through RequestManager and handles the reply in a
 * callback that refills mData or shows a toast. The progress view is hidden on every reply and on
 * the back key, and dismissed in onDestroy.
 */
package com.duowan.lolbox;

import MDW.LargeVideoDetail;
import MDW.SearchVideoRsp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProSearchVideo;
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.video.adapter.BoxLargeVideoListAdapter;
import com.duowan.lolbox.view.SearchViewController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 视频搜索结果界面
 * 
 */
public class LolBoxVideoSearchActivity extends BoxBaseActivity implements View.OnClickListener {
    protected final static String TAG = LolBoxVideoSearchActivity.class.getSimpleName();

    private BoxProgressView mLoadingView;
    private ListView mLv;
    /**
     * The adapter is given this same list, so results are copied into it in place and announced
     * with notifyDataSetChanged instead of replacing the list.
     */
    private List<LargeVideoDetail> mData = new ArrayList<LargeVideoDetail>();
    private BoxLargeVideoListAdapter mAdapter;
    private View emptyView;
    private SearchViewController searchViewController;
    protected EditText mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "videoMainSearch");
        // The layout must be set before initView, since initView and initSearchBar find their
        // views in it.
        setContentView(R.layout.box_large_video_search_activity);
        initView();
        initListener();
        initData();
    }

    @Override
    public void initView() {
        mLoadingView = new BoxProgressView(this);
        initSearchBar();
        mLv = (ListView) findView(R.id.large_video_searched_lv);
        mAdapter = new BoxLargeVideoListAdapter(this, mData);
        mLv.setAdapter(mAdapter);
        emptyView = initEmptyView(LayoutInflater.from(this), "无搜索结果，请重新搜索");
        mLv.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        mLoadingView.show();
        // The first request sends a null key, unlike search, which never sends an empty one.
        getData(null);
    }

    private void getData(final String key) {
        final ProSearchVideo proSearchVideo = new ProSearchVideo();
        proSearchVideo.mKey = key;
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> wrappers) {
                mLoadingView.hide();
                if (responseCode == ResponseCode.SUCCESS) {
                    SearchVideoRsp rsp = proSearchVideo.getHandleResult(dataFrom);
                    // Old results are replaced only by a non-empty list; a null or empty reply
                    // keeps the previous rows and just shows a toast.
                    if (rsp != null && rsp.vResults != null && !rsp.vResults.isEmpty()) {
                        mData.clear();
                        mData.addAll(rsp.vResults);
                        mAdapter.notifyDataSetChanged();
                    } else
                        BoxToast.text("没有找到相关视频！");

                } else
                    BoxToast.error("搜索失败");
            }

        }, true, CachePolicy.ONLY_NET, proSearchVideo);
    }

    /**
     * Makes the header search bar visible and lets SearchViewController wire its text field and
     * button, with clicks sent to this activity's onClick; mSearchView is the field that search
     * later reads.
     */
    protected View initSearchBar() {
        View headerView = findViewById(R.id.ll_headerview_search);
        headerView.setVisibility(View.VISIBLE);
        Button btn_go = (Button) headerView.findViewById(R.id.search_btn);
        EditText editText = (EditText) headerView.findViewById(R.id.search_et);
        searchViewController = new SearchViewController(this);
        searchViewController.setOnClickListener(this);
        searchViewController.handleSearchBar(editText, btn_go);
        mSearchView = searchViewController.getSearchView();
        mSearchView.setHint("输入搜索视频关键字");
        return headerView;
    }

    private void search() {
        String keyword = mSearchView.getText().toString();
        // An empty keyword never reaches getData, so the list keeps its current rows.
        if (!StringUtils.isEmpty(keyword)) {
            getData(keyword);
        } else {
            BoxToast.text("搜索关键字为空");
        }
    }

    private View initEmptyView(LayoutInflater inflater, String textTip) {
        LinearLayout emptyView = (LinearLayout) inflater.inflate(R.layout.lolbox_empty_view, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
        // A null or empty tip leaves the text that the layout already holds.
        if (textTip != null && !"".equals(textTip)) {
            textView.setText(textTip);
        }
        Button button = (Button) emptyView.findViewById(R.id.empty_refresh_btn);
        // The refresh button is hidden, so the empty view only shows the tip.
        button.setVisibility(View.GONE);
        button.setOnClickListener(this);

        return emptyView;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击返回键隐藏加载进度条
            mLoadingView.hide();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Only the search button is handled; the keyboard is hidden before the request starts.
        if (view.getId() == R.id.search_btn) {
            searchViewController.hideSoftInputFromWindow();
            search();
        }
    }

    @Override
    protected void onDestroy() {
        mLoadingView.dismiss();
        super.onDestroy();
    }
}
