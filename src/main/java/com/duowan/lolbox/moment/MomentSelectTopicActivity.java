/*
 * Lets the user pick a topic from a list that puts recently used topics ahead of a server topic
 * list, or search for one by text. onCreate first reads the intent extras in initView, then wires
 * listeners, then loads the list for the requested topic type. topicInfos is the one list the
 * adapter shows, so each handled response edits it in place and then calls notifyDataSetChanged. A
 * search replaces the list with its result, and clearing the search text reloads the default list.
 * Tapping a row either opens that topic's moment list or posts the chosen topic on the EventBus
 * and closes the page.
 */
package com.duowan.lolbox.moment;

import MDW.ETopicListType;
import MDW.TopicInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxTopicSelectEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.moment.adapter.MomentSelectTopicAdapter;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SearchViewController;
import com.duowan.lolbox.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择话题界面
 */
public class MomentSelectTopicActivity extends BoxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TitleView selectTopicTitleView;
    private EditText searchEt;
    private Button searchBtn;
    private ListView selectTopicSearchLv;
    private String source;// 话题的来源，用来给titleview赋值和判断话题的点击事件是跳转到话题详情页还是返回所选话题
    private TextView selectTopicSearchEmptyTv;
    private ArrayList<TopicInfo> topicInfos;
    private MomentSelectTopicAdapter adapter;
    private InputMethodManager imm;
    private LoadingView loadingView;
    public static final String TOPIC_TYPE = "topic_type";
    public static final String TITLE = "source";// 对应话题来源的常量

    private int topicType;//话题类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moment_select_hot_topic);
        // initView must run first: it reads topicType from the intent, which initData then uses,
        // and it finds the views that initListener binds.
        initView();
        initListener();
        initData(topicType);
    }

    @Override
    protected void initView() {
        source = getIntent().getStringExtra(TITLE);
        // Without the extra, the list type defaults to E_TOPIC_SELECT.
        topicType = getIntent().getIntExtra(TOPIC_TYPE, ETopicListType.E_TOPIC_SELECT.value());

        searchEt = (EditText) findViewById(R.id.search_et);
        searchBtn = (Button) findViewById(R.id.search_btn);
        selectTopicTitleView = (TitleView) findViewById(R.id.titleview_select_topic);
        selectTopicSearchLv = (ListView) findViewById(R.id.select_topic_search_lv);
        selectTopicSearchEmptyTv = (TextView) findViewById(R.id.select_topic_search_empty_tv);

        if (!TextUtils.isEmpty(source)) {
            selectTopicTitleView.setTitle(source);
        }
        // The loading overlay is attached to the activity root and stays hidden until a non-empty
        // search is sent.
        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);
        SearchViewController searchController = new SearchViewController(this);
        // Search bar clicks come back to this activity's onClick, which runs the search.
        searchController.setOnClickListener(this);
        searchController.handleSearchBar(searchEt, searchBtn);
        searchController.setOnTextChangedForFilterListener(new SearchViewController.TextChangedForFilterListener() {
            
            @Override
            public void doFilterFinish() {
            }
            
            @Override
            public void doFilter(String content) {
                // Emptying the search box reloads the default list for the same topic type;
                // non-empty text triggers nothing here, because searching runs from onClick.
                if (TextUtils.isEmpty(content)) {
                    initData(topicType);
                }
            }
        });
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // The adapter keeps this list instance, so later code clears and refills it rather than
        // replacing it.
        topicInfos = new ArrayList<TopicInfo>();
        adapter = new MomentSelectTopicAdapter(topicInfos, this);
        selectTopicSearchLv.setAdapter(adapter);
    }

    /**
     * Left empty: loading needs the topic type, so it goes through initData(int) from onCreate and
     * from the search filter.
     */
    @Override
    protected void initData() {
    }
    
    private void initData(int topicType) {
        AppModel.getInstance().getMomentModel().getTopicList(topicType, new MUICallback<ArrayList<TopicInfo>>() {

            @Override
            public void onResponse(DataFrom from, int code, ArrayList<TopicInfo> rsp) {
                // A failed or empty response leaves the current rows untouched, and the empty hint
                // is shown only if nothing is listed yet.
                if (code == 0 && rsp != null && rsp.size() > 0) {
                    topicInfos.clear();
                    // Each stored recent topic becomes a synthetic entry marked 最近使用 with a zero
                    // moment count, in the stored order.
                    LinkedList<String> recentTopicsString = AppModel.getInstance().getMomentModel().getRecentTopics();
                    if (!(recentTopicsString == null || recentTopicsString.isEmpty())) {
                        ArrayList<TopicInfo> recentTopics = new ArrayList<TopicInfo>(recentTopicsString.size()); 
                        for (int i = 0; i < recentTopicsString.size() ; i++) {
                            TopicInfo ti = new TopicInfo();
                            ti.sTopicStr = recentTopicsString.get(i);
                            ti.sDesc = "最近使用";
                            ti.iMomNum = 0;
                            recentTopics.add(ti);
                        }
                        // A server topic that matches any recent one, ignoring case, is dropped.
                        // The i-- after remove makes the loop revisit the index the next element
                        // moved into: with rsp [A, B, C] and recent [b], B is removed at i=1, i
                        // drops to 0 and steps back to 1 for C, and the final list is [b, A, C].
                        for (int i = 0; i < rsp.size(); i++) {
                            TopicInfo ti1 = rsp.get(i);
                            for (int j = 0; j < recentTopics.size(); j++) {
                                TopicInfo ti2 = recentTopics.get(j);
                                if (ti1.sTopicStr.equalsIgnoreCase(ti2.sTopicStr)) {
                                    rsp.remove(i--);
                                    break;
                                }
                            }
                        }
                        // The recent entries go in front of the remaining server topics.
                        rsp.addAll(0, recentTopics);
                    }
                    topicInfos.addAll(rsp);
                    selectTopicSearchEmptyTv.setVisibility(View.INVISIBLE);
                } else {
                    if (topicInfos.size() == 0) {
                        selectTopicSearchEmptyTv.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    protected void initListener() {
        selectTopicSearchLv.setOnItemClickListener(this);
        // The left title button labeled 取消 closes the page without choosing a topic.
        selectTopicTitleView.addLeftView("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) selectTopicTitleView.getLeftView()).setTextColor(Color.WHITE);
        ((TextView) selectTopicTitleView.getLeftView()).setBackgroundDrawable(null);
    }

    @Override
    public void onClick(View v) {
        final String content = searchEt.getText().toString().trim();
        // An empty query only hides the loading view; the current list stays as it is.
        if (TextUtils.isEmpty(content)) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            AppModel.getInstance().getMomentModel().searchTopic(content, new UICallback<List<TopicInfo>>() {

                @Override
                public void onResponse(int code, List<TopicInfo> rsp) {
                    loadingView.setVisibility(View.GONE);
                	topicInfos.clear();
                	// A successful search with no matches offers the typed text itself as a single
                	// 新话题 entry, so a new topic can still be chosen. A null result leaves the list
                	// empty, and the empty hint is hidden in every case.
                	if(code == 0 && rsp!=null && rsp.isEmpty()){
                		TopicInfo ti = new TopicInfo();
                        ti.sTopicStr = content;
                        ti.sDesc = "新话题";
                        ti.iMomNum = 0;
                        rsp.add(ti);
                	}
                    if (rsp != null) {
                        topicInfos.addAll(rsp);
                    }
                    selectTopicSearchEmptyTv.setVisibility(View.INVISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });            
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {

        // Only the 热门话题 source opens the topic's moment list and keeps this page open; any other
        // source returns the tapped topic through BoxTopicSelectEvent and finishes. No header view
        // is added to this list, so position indexes topicInfos directly.
        if ("热门话题".equals(source)) {
            TopicInfo topicInfo = topicInfos.get(position);
            Intent intent = new Intent(this, MomentTopicListActivity.class);
            intent.putExtra(MomentTopicListActivity.EXTRA_TOPIC_TITLE, topicInfo.sTopicStr);
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new BoxTopicSelectEvent(topicInfos.get(position)));
            finish();
        }
    }

}
