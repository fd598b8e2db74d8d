/*
 * Lets the user look up other users: on start it either fills a grid with recommended profiles
 * from the server, or, when the launching intent carries a "word" extra, runs an exact search for
 * that text. Typing sends a nickname search on every change and shows replies in a list. Tapping a
 * list row or the search button switches to the grid, and tapping a grid cell opens that user's
 * moment list. Both adapters are built on the one `list` field, so every reply or selection
 * replaces its contents. Two flags guard the text watcher and late replies.
 */
package com.duowan.lolbox.friend;

import MDW.RecomFollowRsp;
import MDW.SearchNickNameRsp;
import MDW.UserProfile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxSearchGvAdapter;
import com.duowan.lolbox.friend.adapter.BoxSearchLvAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetRecomFollow;
import com.duowan.lolbox.protocolwrapper.ProSearchNickName;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 查找新朋友
 * 
 */
public class BoxSearchActivity extends BoxBaseActivity implements
        View.OnClickListener {
    /**
     * Shared backing data for both adapters; after changing it, only the adapter of the currently
     * relevant view is notified.
     */
    private List<UserProfile> list = new ArrayList<UserProfile>();
    // 为 false 时忽略正在进行的搜索结果
    private boolean isNeedResponse = true;
    // 填充默认值
    private boolean isExtra = false;
    private GridView searchGv;
    private BoxSearchGvAdapter gvAdapter;
    private ListView searchLv;
    private BoxSearchLvAdapter lvAdapter;
    private ImageView closeIv;
    private EditText searchEt;
    private ImageView clearIv;
    private TextView searchTv;
    private TextView recommentTitleTv;
    private TextView findTitleTv;
    private LoadingView loadingView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_friend_search_activity);
        initView();
        initListener();
        // The order matters: initData writes into searchEt, so the views and the text watcher must
        // already exist.
        initData();
    }

    @Override
    protected void initView() {
        searchGv = (GridView) findView(R.id.box_search_gv);
        searchLv = (ListView) findView(R.id.box_search_lv);
        gvAdapter = new BoxSearchGvAdapter(this, list);
        lvAdapter = new BoxSearchLvAdapter(this, list);
        closeIv = (ImageView) findView(R.id.box_search_close_iv);
        searchEt = (EditText) findView(R.id.box_search_et);
        clearIv = (ImageView) findView(R.id.box_search_clear_iv);
        searchTv = (TextView) findView(R.id.box_search_tv);
        recommentTitleTv = (TextView) findView(R.id.box_search_recommend_title_tv);
        findTitleTv = (TextView) findView(R.id.box_search_find_title_tv);
        emptyView = findViewById(R.id.box_search_empty_view);

        // The loading view is attached to the activity root but stays hidden until searchData
        // shows it.
        loadingView = new LoadingView(this);
        loadingView.attachToRoot(this);
        loadingView.setMessage("查找中...");
        loadingView.setVisibility(View.GONE);

        searchGv.setAdapter(gvAdapter);
        searchLv.setAdapter(lvAdapter);
        // Only the grid has an empty view, so a search with no match shows that view only in grid
        // mode.
        searchGv.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        String extra = null;
        if (getIntent() != null) {
            extra = getIntent().getStringExtra("word");
        }
        if (TextUtils.isEmpty(extra)) {
            // 初始化时，填充推荐数据
            isExtra = false;
            getRecomData();
        } else {
            // isExtra is set before setText so the watcher call that setText triggers skips the
            // incremental search; searchData then clears it again so later typing searches
            // normally.
            isExtra = true;
            showGridView();
            searchEt.setText(extra);
            // isClick is true here, so the reply fills the grid as an exact search rather than the
            // dropdown list.
            searchData(searchEt.getText().toString().trim(), true);
        }
    }

    /**
     * 获取盒子推荐的关注用户，为用户填充界面
     */
    private void getRecomData() {
        // The recommendation request is built for the current IM user id.
        final ProGetRecomFollow proGetRecomFollow = new ProGetRecomFollow(
                ImClient.getYYuid());
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom from,
                    Set<ProtocolWrapper<?>> wrappers) {
                if (code == ResponseCode.SUCCESS) {
                    RecomFollowRsp rsp = proGetRecomFollow
                            .getHandleResult(from);
                    // A failed, empty or missing reply leaves the list untouched, so the grid
                    // keeps whatever it showed before.
                    if (rsp != null && rsp.vProfile != null
                            && rsp.vProfile.size() > 0) {
                        list.clear();
                        list.addAll(rsp.vProfile);
                        // Only the grid adapter is told, because recommendations are shown only in
                        // the grid.
                        gvAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, CachePolicy.ONLY_NET, proGetRecomFollow);
    }

    @Override
    protected void initListener() {
        closeIv.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        // Picking a dropdown row shows just that profile in the grid without sending another
        // request.
        searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Object object = parent.getItemAtPosition(position);
                if (object != null) {
                    UserProfile profile = (UserProfile) object;
                    // Rows whose profile lacks a nickname are ignored.
                    if (profile.tUserBase != null
                            && !TextUtils.isEmpty(profile.tUserBase.sNickName)) {
                        // 显示界面并清空数据
                        showGridView();
                        list.clear();
                        // 放入一个userprofile,更新gvAdapter
                        list.add(profile);
                        gvAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        searchGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Object object = parent.getItemAtPosition(position);
                if (object != null) {
                    UserProfile profile = (UserProfile) object;
                    if (profile.tUserBase != null) {
                        // Opening the moment list needs the profile's user base, so entries
                        // without one do nothing.
                        ActivityNavigationUtil.toSomeoneMomentList(
                                BoxSearchActivity.this, profile.tUserBase);
                    }
                }
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // While isExtra is true the text was set by code, not typed, and no search is
                // sent.
                if (!isExtra) {
                    if (s.length() == 0) {
                        // 不自动获取数据，否则刷新数据
                        isNeedResponse = false;
                        clearIv.setVisibility(View.INVISIBLE);
                        searchLv.setVisibility(View.GONE);
                        searchGv.setVisibility(View.VISIBLE);
                        findTitleTv.setVisibility(View.GONE);
                        recommentTitleTv.setVisibility(View.VISIBLE);
                        // Emptying the box reloads recommendations, and the false isNeedResponse
                        // makes any search reply still in flight be discarded.
                        getRecomData();
                    } else {
                        // Each non-empty change sends its own request with the trimmed text, and
                        // every applied reply replaces the list, so the last reply to arrive
                        // decides what is shown.
                        isNeedResponse = true;
                        showListView();
                        searchData(searchEt.getText().toString().trim(), false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 搜索用户
     */
    protected void searchData(final String searchStr, final boolean isClick) {
        // isClick selects the target: true fills the grid for an exact search, false fills the
        // dropdown list and passes the search text to the list adapter.
        final ProSearchNickName proSearchNickName = new ProSearchNickName(
                searchStr);
        loadingView.setVisibility(View.VISIBLE);
        // Clearing isExtra here re-enables the watcher after a prefilled search.
        isExtra = false;
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
                    Set<ProtocolWrapper<?>> protocolWrapper) {
                if (responseCode == ResponseCode.SUCCESS) {
                    // Keystroke replies are dropped once the grid is shown for a chosen result.
                    if (isNeedResponse
                            && (isClick || searchGv.getVisibility() != View.VISIBLE)) {
                        SearchNickNameRsp nickNameRsp = proSearchNickName
                                .getHandleResult(dataFrom);
                        // The list is cleared before filling, so a reply with no users leaves it
                        // empty and, in grid mode, reveals the empty view.
                        list.clear();
                        if (nickNameRsp != null && nickNameRsp.vUsers != null
                                && nickNameRsp.vUsers.size() > 0) {
                            list.addAll(nickNameRsp.vUsers);
                        }
                        if (isClick) {
                            // 执行更新gv
                            gvAdapter.notifyDataSetChanged();
                        } else {
                            lvAdapter.setSearchStr(searchStr);
                            lvAdapter.notifyDataSetChanged();
                            searchLv.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (responseCode == ResponseCode.NETWORK_ERROR) {
                    // Only a network error gives feedback; other failure codes are silent.
                    BoxToast.error(R.string.box_net_error);
                }
                // The loading view is hidden after every reply, including failed and discarded
                // ones.
                loadingView.setVisibility(View.GONE);
            }
        }, CachePolicy.ONLY_NET, proSearchNickName);
    }

    @Override
    public void onClick(View v) {
        if (v == closeIv) {
            finish();
        } else if (v == clearIv) {
            // Setting empty text triggers the watcher's zero-length branch, which restores the
            // recommendation grid.
            searchEt.setText("");
            clearIv.setVisibility(View.INVISIBLE);
        } else if (v == searchTv) {
            // 精确匹配
            if (!loadingView.isShown()) {
                // Taps are ignored while the loading view from any search is showing, so the
                // button cannot stack exact searches.
                showGridView();
                searchData(searchEt.getText().toString().trim(), true);
            }
        }
    }

    private void showGridView() {
        searchLv.setVisibility(View.GONE);
        searchGv.setVisibility(View.VISIBLE);
        findTitleTv.setVisibility(View.VISIBLE);
        recommentTitleTv.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * The list itself is not made visible here; it appears only when a keystroke reply arrives.
     */
    private void showListView() {
        clearIv.setVisibility(View.VISIBLE);
        searchGv.setVisibility(View.GONE);
        recommentTitleTv.setVisibility(View.GONE);
        findTitleTv.setVisibility(View.GONE);
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports a view active.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
        }
    }

}
