/*
 * Runs a keyword search of posts and shows the results in a paged list. A button click resets the
 * list and starts SearchThread for page 1, and scrolling to the footer starts one for the next
 * page. The thread sends a message to SearchResultHandler, which merges the page into the shared
 * results list through mergeResults and updates the footer. The footer's progress bar also serves
 * as the in-flight flag: it is shown before each request and hidden when the answer arrives, so
 * the scroll listener starts no second load meanwhile.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.PostListAdapter;
import com.duowan.bbs.bean.NoticeAlert;
import com.duowan.bbs.bean.Post;
import com.duowan.bbs.bean.SearchList;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Shared by the adapter and mergeResults, and changed by the click listener and the handler;
     * the adapter is notified after each change.
     */
    List results = new ArrayList();
    View footerView;
    ListView resultListView;

    ProgressBar loadingBar;
    TextView loadingText;
    private PostListAdapter adapter;

    /**
     * Counts the posts received for the current keyword, and the scroll listener derives the next
     * page from it. Example: after two pages of 20, offset is 40, so the next request asks for
     * page 40/20+1 = 3.
     */
    int offset;
    /** The last page came short or empty: there is no next one to ask for. */
    boolean allLoaded;
    /**
     * Set only by a click with a nonempty keyword. It is null before the first search, which keeps
     * the scroll listener from loading.
     */
    String keyword;
    EditText keywordInput;
    private Button searchButton;
    private ListView resultList;
    Handler searchHandler;
    private View backButton;
    
    AppContext appContext;
    InputMethodManager inputMethodManager;//软键盘管理器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.search);
        
        a_2.a();
        a_2.a(this, "Search");
        
        appContext = (AppContext) getApplication();
        getIntent();
        
        backButton = findViewById(ViewIds.search_back);
        backButton.setOnClickListener(ActivityFinishListener.create(this));
        
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        keywordInput = (EditText) findViewById(ViewIds.search_keyword);
        searchButton = (Button) findViewById(ViewIds.search_button);
        resultList = (ListView) findViewById(ViewIds.search_list);

        searchButton.setOnClickListener(new SearchClickListener(this));
        keywordInput.setOnFocusChangeListener(new SearchFocusListener(this));
        adapter = new PostListAdapter(this, results, LayoutIds.search_item);
        LayoutInflater inflater = getLayoutInflater();
        footerView = inflater.inflate(LayoutIds.list_footer, null);
        loadingText = (TextView) footerView.findViewById(ViewIds.footer_text);
        loadingBar = (ProgressBar) footerView.findViewById(ViewIds.footer_progress);
        resultListView = (ListView) findViewById(ViewIds.search_list);
        // Kept hidden until the first search, so the footer does not show under an empty screen.
        resultListView.setVisibility(View.GONE);
        // Older Android versions require footers to be added before setAdapter, so this order
        // matters.
        resultListView.addFooterView(footerView);
        resultListView.setAdapter(adapter);
        resultListView.setOnItemClickListener(new ResultItemClickListener(this));

        // 为ListView添加scroll事件
        resultListView.setOnScrollListener(new ResultScrollListener(this));

        // 注册Handler
        searchHandler = new SearchResultHandler(this, resultListView, adapter, loadingText);
    }

    static void enableSearch(SearchActivity activity) {
        activity.updateSearchState(2);
    }

    /**
     * State 1 turns the search button off while a request runs and state 2 turns it back on; other
     * values change nothing.
     */
    final void updateSearchState(int state) {
        switch (state) {
            case 1:
                searchButton.setClickable(false);
                break;
            case 2:
                searchButton.setClickable(true);
                break;

        }
    }

    // 禁用搜索按钮，显示结果列表，并在后台线程中执行搜索
    static void startSearch(SearchActivity activity, int page, Handler handler, int action) {
        activity.updateSearchState(1);
        activity.resultListView.setVisibility(View.VISIBLE);
        // The thread carries the action so the answer message can tell mergeResults whether to
        // replace the list or append to it.
        new SearchThread(activity, action, page, handler).start();
    }

    // action为1、2时替换结果；为3时累加偏移并追加尚未存在的帖子
    static NoticeAlert mergeResults(SearchActivity activity, int count, Object data, int action) {
        // Only the post list of data is used, and count is that list's size as sent by
        // SearchThread.
        SearchList list = (SearchList) data;
        switch (action) {
            case 1:
            case 2:
                // A fresh search sets offset to the size of its first page, so 20 posts give an
                // offset of 20.
                activity.offset = count;
                activity.results.clear();
                activity.results.addAll(list.getPostList());
                break;
            case 3:
                // Offset grows by the full page count even when posts below are skipped as
                // duplicates, so page numbers follow the server's paging rather than the list
                // length.
                activity.offset += count;
                if (activity.results.size() > 0) {
                    // Each new post is compared with every loaded one: a page of 20 against 200
                    // loaded posts takes up to 4000 id comparisons.
                    for (Post post : (List<Post>) list.getPostList()) {
                        boolean exists = false;
                        for (Object item : activity.results) {
                            if (post.getId() == ((Post) item).getId()) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            activity.results.add(post);
                        }
                    }
                    break;
                }
                // An empty list cannot hold duplicates, so the page is added whole.
                activity.results.addAll(list.getPostList());
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard if it is still up when the screen goes away.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        a_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        a_2.a(this);
    }

    /** Searches for the keyword typed, from the first page. */
    static class SearchClickListener implements View.OnClickListener {
        private final SearchActivity activity;

        SearchClickListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The keyword is trimmed, so one made only of spaces counts as empty and shows a
            // prompt instead of searching.
            String keyword = activity.keywordInput.getText().toString().trim();
            if (keyword.length() == 0) {
                ActivityFinishListener.showMessage(activity, "请输入搜索内容");
                return;
            }
            activity.keyword = keyword;
            // The list is emptied and the adapter notified at once, so old results vanish before
            // the new page arrives. The empty list also keeps the scroll listener from loading in
            // the meantime.
            activity.results.clear();
            activity.offset = 0;
            activity.adapter.notifyDataSetChanged();
            activity.inputMethodManager.hideSoftInputFromWindow(activity.keywordInput.getWindowToken(), 0);
            // Showing the bar marks a request as in flight, and the scroll listener checks it.
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.loadingText.setText("正在搜索...");
            // Page 1 with action 1 makes mergeResults replace the list.
            startSearch(activity, 1, activity.searchHandler, 1);
        }
    }

    /** The keyboard comes with the keyword box and goes when it is left. */
    static class SearchFocusListener implements View.OnFocusChangeListener {
        private final SearchActivity activity;

        SearchFocusListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                activity.inputMethodManager.showSoftInput(v, 0);
            } else {
                activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    static class ResultItemClickListener extends ThreadOpenListener {
        ResultItemClickListener(SearchActivity activity) {
        }
    }

    /** Reaching the end of the results loads the next page, one load at a time. */
    static class ResultScrollListener implements android.widget.AbsListView.OnScrollListener {
        private final SearchActivity activity;

        ResultScrollListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
            // A load starts only when a search has results, the last row (the footer) is in view,
            // no request is running and the last page was full. Example: first 10 and visible 11
            // with total 21 (20 posts plus the footer) gives 21, which is not below total, so it
            // loads.
            if (activity.keyword == null || activity.results.isEmpty() || first + visible < total
                    || activity.loadingBar.getVisibility() == View.VISIBLE || activity.allLoaded) {
                return;
            }
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.loadingText.setText("正在加载...");
            // Action 3 makes mergeResults add to the list rather than replace it.
            startSearch(activity, activity.offset / PAGE_SIZE + 1, activity.searchHandler, 3);
        }
    }

    /** Results come PAGE_SIZE to a page. */
    static final int PAGE_SIZE = 20;

    /** Shows a page of results, or the error, and lets the user search again. */
    static class SearchResultHandler extends Handler {
        private final SearchActivity activity;
        private final PostListAdapter adapter;
        private final TextView loadingText;

        SearchResultHandler(SearchActivity activity, ListView listView, PostListAdapter adapter, TextView loadingText) {
            this.activity = activity;
            this.adapter = adapter;
            this.loadingText = loadingText;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs for success and failure alike, so the button is re-enabled and the bar hidden
            // after every answer.
            enableSearch(activity);
            activity.loadingBar.setVisibility(View.GONE);
            // A what of 1 means success; any other value carries an AppException in obj.
            if (msg.what != 1) {
                loadingText.setText("");
                ((com.duowan.bbs.AppException) msg.obj).showError(activity);
                return;
            }
            mergeResults(activity, msg.arg2, msg.obj, msg.arg1);
            // A page shorter than PAGE_SIZE ends paging. A full last page leads to one more
            // request, which comes back short or empty.
            activity.allLoaded = msg.arg2 < PAGE_SIZE;
            adapter.notifyDataSetChanged();
            // The footer says nothing was found, or that everything is loaded, or stays blank
            // while more pages may follow.
            loadingText.setText(activity.results.isEmpty() ? "没有找到相关内容" : msg.arg2 < PAGE_SIZE ? "已经全部加载" : "");
        }
    }

    /** Searches one page; arg2 of the answer is the number of posts found on it. */
    static class SearchThread extends Thread {
        private final SearchActivity activity;
        private final int action;
        private final int page;
        private final Handler handler;

        SearchThread(SearchActivity activity, int action, int page, Handler handler) {
            this.activity = activity;
            this.action = action;
            this.page = page;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // Runs off the main thread and reads activity.keyword when it runs. Results go
                // back only through handler messages, so only the handler touches the views.
                SearchList list = activity.appContext.getSearchList(activity.keyword, page, true);
                // The message has what 1, arg1 set to the action, arg2 set to this page's post
                // count and obj set to the SearchList.
                handler.obtainMessage(1, action, list.getPostList().size(), list).sendToTarget();
            } catch (com.duowan.bbs.AppException e) {
                // Errors become a message with what -1 and an AppException in obj, which
                // handleMessage shows.
                handler.obtainMessage(-1, e).sendToTarget();
            } catch (java.io.UnsupportedEncodingException e) {
                handler.obtainMessage(-1, com.duowan.bbs.AppException.wrapException(e)).sendToTarget();
            }
        }
    }
}
