/*
 * Shows the app's log file in a paged list and searches it with highlighting. readLog loads the
 * file through ScheduledTask and posts message 1, and the handler then cuts the text into
 * 900-character pages for the adapter. A search resets state and records every case-insensitive
 * match per page with a red span, plus a blue span on the current match. It then posts message 2
 * to show the count and scroll to the first hit. The previous and next buttons walk the matches in
 * order, wrapping at both ends, and move the blue span and the position/total counter.
 */
package com.yy.mobile.ui.setting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.setting.adpater.LogAdapter;
import com.yy.mobile.ui.widget.EasyClearEditText;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志查看
 */

public class LogActivity extends BaseActivity {

    /**
     * 数据
     */
    private String mLogContent;
    /**
     * Log text split into pages by sliceLog. A page's index in this list is also its key in the
     * search structures below.
     */
    private List<String> mLogList;
    /**
     * Indices of pages holding at least one match, stored as strings, in ascending page order and
     * without duplicates.
     */
    private List<String> mMatchPageList;
    /**
     * One builder per page, including pages without matches, so it is indexed by page number just
     * like mLogList.
     */
    private List<SpannableStringBuilder> mSpannableList;
    /**
     * Maps a page index string to the start offsets of its matches, stored as strings in the order
     * found.
     */
    private HashMap<String, List<String>> mPagePosMap;
    private String mSearchKey;

    /**
     * 点
     */
    private int mMatchPageIndex;
    /**
     * With mMatchPageIndex (the position in mMatchPageList), this marks the current match: its
     * position in that page's offset list.
     */
    private int mSearchIndex;
    /**
     * Page index of the current match, i.e. the value mMatchPageList holds at mMatchPageIndex.
     */
    private int mCurrentPage;

    /**
     * Total matches over all pages for the current key.
     */
    private int mResultCount;
    /**
     * 1-based number of the current match shown in the counter. It starts at 1 because a new
     * search begins on the first match.
     */
    private int mGlobalIndex;
    /**
     * Blue background span sitting on the current match's page. It is removed before the highlight
     * moves.
     */
    private CharacterStyle mLastSpan;

    /**
     * 组件
     */
    private ListView mLogListView;
    private LogAdapter mAdapter;
    private SimpleTitleBar mTitleBar;
    private TextView mResultTextView;
    private EasyClearEditText mSearchInput;
    private View mSearchBtn;
    private Button mPreButton;
    private Button mNextButton;

    public Handler mHandler = new LogHandler(this);

    /**
     * Holds the activity weakly and ignores messages once the activity has been collected. Message
     * 1 means the log text is ready; message 2 means the match data is ready.
     */
    private static class LogHandler extends SafeDispatchHandler {
        WeakReference<LogActivity> mActivity;

        LogHandler(LogActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LogActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 1 means the background read has finished; 2 means match positions have been
                // computed.
                case 1:
                    // 分割日志
                    activity.sliceLog();
                    // The adapter gets the page list only after slicing has filled it.
                    activity.mAdapter.setLogList(activity.mLogList);
                    break;
                case 2:
                    activity.updateResultCount();
                    // 更新后自动滚动到第1个搜索结果的位置
                    activity.scrollToFirst();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        mMatchPageIndex = 0;

        initTitleBar();

        // Starts the file read before the list and adapter are set up. The pages reach the adapter
        // only when message 1 is handled.
        readLog();

        mLogListView = (ListView) findViewById(R.id.log_listview);
        mAdapter = new LogAdapter(LogActivity.this);
        mLogListView.setAdapter(mAdapter);
        mResultTextView = (TextView) findViewById(R.id.result_textview);
        mSearchBtn = findViewById(R.id.search_img);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        mSearchInput = (EasyClearEditText) findViewById(R.id.search_input);
        mSearchInput.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        mSearchInput.setBackgroundResource(R.drawable.bg_search_top_btn_unactived);
        mSearchInput.addTextChangedListener(textWatcher);

        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("InlinedApi")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action runs a search. Returning false leaves the
                // event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchKey = mSearchInput.getText().toString();
                    search();
                }
                return false;
            }
        });
        mPreButton = (Button) findViewById(R.id.pre_btn);
        mNextButton = (Button) findViewById(R.id.next_btn);
        mPreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPre();
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchNext();
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //以下在文字改变后执行的操作
            //当内容改变的时候更换背景
            String searchKey = s.toString().trim();
            try {
                while (searchKey.startsWith("　")) {//这里的"　"是全角的空格；
                    searchKey = searchKey.substring(1, searchKey.length()).trim();//这里不使用replaceAll或replace空字符串的方式
                }
                while (searchKey.endsWith("　")) {
                    searchKey = searchKey.substring(0, searchKey.length() - 1).trim();
                }
            } catch (Exception e) {
                MLog.error("[AboutActivity]", "数据越界异常: ", e);
            }

            // The trimmed key only changes the search field's look and the search button's
            // visibility. search() itself reads the untrimmed text.
            if (searchKey == null || searchKey.length() <= 0) {
                mSearchInput.setBackgroundResource(R.drawable.bg_search_top_btn_unactived);
                mSearchBtn.setVisibility(View.GONE);
            } else {
                mSearchInput.setBackgroundResource(R.drawable.bg_search_top_btn_actived);
                mSearchBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte("Log");
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Clears all match state before a new search, reusing the lists when they already exist.
     */
    public void resetData() {
        mSearchIndex = 0;
        mMatchPageIndex = 0;
        mResultCount = 0;
        mGlobalIndex = 1;

        if (mMatchPageList == null) {
            mMatchPageList = new ArrayList<>();
        } else {
            mMatchPageList.clear();
        }

        if (mSpannableList == null) {
            mSpannableList = new ArrayList<>();
        } else {
            mSpannableList.clear();
        }
        if (mPagePosMap == null) {
            mPagePosMap = new HashMap<>();
        } else {
            mPagePosMap.clear();
        }
    }

    public void calculateStartPos(String target) {
        boolean isFirstMatch = true;
        if (mLogList == null) {
            return;
        }

        // Each page is searched on its own, so a key that straddles a 900-character page boundary
        // is not counted.
        for (int index = 0; index < mLogList.size(); index++) {
            String content = mLogList.get(index);
            // Pattern.quote makes the key literal, so characters like '.' or '(' match themselves.
            // CASE_INSENSITIVE on its own folds ASCII letters only.
            Pattern p = Pattern.compile(Pattern.quote(target),Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(content);

            String key = String.valueOf(index);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            // Added for every page, matched or not, so positions in this list stay equal to page
            // indices.
            mSpannableList.add(spannableStringBuilder);
            // find() yields non-overlapping matches from left to right. For example, key 'err' on
            // page 3 holding 'Err err' records offsets 0 and 4 under key "3" and adds 2 to the
            // total.
            while (m.find()) {
                mResultCount++;
                if (!mMatchPageList.contains(key)) {
                    mMatchPageList.add(key);
                }

                List<String> subList = mPagePosMap.get(key);
                if (subList == null) {
                    subList = new ArrayList<>();
                    mPagePosMap.put(key, subList);
                }
                subList.add(String.valueOf(m.start()));

                // Note: hl是highlight的缩写
                CharacterStyle span = new ForegroundColorSpan(Color.RED); // 需要重复！
                // Only the first match of the whole search gets the blue background. This matches
                // the counter's start at 1 and the page scrollToFirst picks.
                if (isFirstMatch) {
                    CharacterStyle hl = new BackgroundColorSpan(Color.BLUE);
                    spannableStringBuilder.setSpan(hl, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    isFirstMatch = false;
                    mLastSpan = hl;
                }
                spannableStringBuilder.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

        }

    }

    public void updateResultCount() {
        // With no matches, an emptied spannable list is handed to the adapter. Otherwise the label
        // reads e.g. 匹配结果：2/5条 for the second of five.
        if (mResultCount == 0) {
            mResultTextView.setText("共0条结果");
            resetTextview();
        } else {
            mResultTextView.setText("匹配结果：" + mGlobalIndex + "/" + mResultCount + "条");
        }
    }

    /**
     * Returns the start offset of the searchIndex-th match on the page, or -1 when that index is
     * out of range or the map is not built. The page passed in must hold matches.
     */
    public int startPostion(int page, int searchIndex) {

        if (mPagePosMap != null) {
            List<String> subList = mPagePosMap.get(String.valueOf(page));
            if (searchIndex >= 0 && searchIndex < subList.size()) {
                String postion = subList.get(searchIndex);
                return Integer.parseInt(postion);
            }
        }
        return -1;
    }

    /**
     * Offsets for a page, or null when the map is not built or the page has no matches.
     */
    public List<String> postionList(int page) {

        if (mPagePosMap != null) {
            List<String> subList = mPagePosMap.get(String.valueOf(page));
            return subList;
        }
        return null;
    }

    /**
     * Page index string at this position in mMatchPageList, or null when out of range.
     */
    public String matchPage(int index) {
        if (mMatchPageList != null && index >= 0 && index < mMatchPageList.size()) {
            String matchString = mMatchPageList.get(index);
            return matchString;
        }
        return null;
    }

    /**
     * index is a page index, since the list holds one builder per page.
     */
    public SpannableStringBuilder spannableStringBuilder(int index) {
        if (mSpannableList != null && index >= 0 && index < mSpannableList.size()) {
            SpannableStringBuilder spannableStringBuilder = mSpannableList.get(index);
            return spannableStringBuilder;
        }
        return null;
    }

    /**
     * Runs calculateStartPos on the UI thread and posts message 2 so the count and scrolling
     * happen afterwards.
     */
    public void highlight(final String target) {

        // 计算匹配位置，完成后通知Handler刷新结果
        calculateStartPos(target);
        Message message = new Message();
        message.what = 2;
        mHandler.sendMessage(message);

    }

    /**
     * Empties the list the adapter shares, which also drops the page builders from the last
     * search.
     */
    public void resetTextview() {
        mSpannableList.clear();
        mAdapter.setSpannableList(mSpannableList);
    }

    /**
     * Searches the raw field text. An empty key stops after resetData, leaving the counts at zero
     * without updating the result label.
     */
    public void search() {
        ImeUtil.hideIME(this);
        this.resetData();
        mSearchKey = mSearchInput.getText().toString();
        if (mSearchKey == null || mSearchKey.length() <= 0) {
            mSearchInput.setBackgroundResource(R.drawable.bg_search_top_btn_unactived);
            mSearchBtn.setVisibility(View.GONE);
        } else {
            mSearchInput.setBackgroundResource(R.drawable.bg_search_top_btn_actived);
            mSearchBtn.setVisibility(View.VISIBLE);
            highlight(mSearchKey);
        }
    }

    /**
     * Steps to the previous match. Example: match pages ["2","7"], page 2 offsets [5,30], current
     * match at page 7 index 0 with counter 3/3. Previous moves to page 2 index 1 (offset 30),
     * counter 2/3.
     */
    public void searchPre() {
        if (mMatchPageList == null || mMatchPageList.size() == 0) {
            return;
        }

        List<String> subList = postionList(mCurrentPage);

        if (subList == null) {
            MLog.info("[LogActivity]", "not exit subList:");
            return;
        }

        //只有1个页面，1个位置
        if (mMatchPageList.size() == 1 && subList.size() == 1) {
            return;
        }

        // Must run while mCurrentPage still names the page carrying the span.
        removeLastHighlightPos();

        if (mSearchIndex == 0) {
            //当前页第一个位置，跳到上一页
            if (mMatchPageIndex == 0) {
                mMatchPageIndex = mMatchPageList.size() - 1;
            } else {
                mMatchPageIndex--;
            }

            String lastPage = matchPage(mMatchPageIndex);
            mCurrentPage = Integer.parseInt(lastPage);

            subList = postionList(mCurrentPage);
            if (subList != null) {
                mSearchIndex = subList.size() - 1;
            }
        } else {
            mSearchIndex--;
        }

        // 更新第几个
        if (mGlobalIndex == 1) {
            mGlobalIndex = mResultCount;
        } else {
            mGlobalIndex--;
        }

        highlightCurPos();

        updateResultCount();
        scrollToPage(mCurrentPage);
    }

    /**
     * Mirror of searchPre. After a page's last offset it moves to offset 0 of the next match page,
     * and from the last match it wraps to the first with the counter back at 1, e.g. 3/3 becomes
     * 1/3.
     */
    public void searchNext() {
        if (mMatchPageList == null || mMatchPageList.size() == 0) {
            return;
        }

        List<String> subList = postionList(mCurrentPage);

        if (subList == null) {
            MLog.info("[LogActivity]", "not exit subList:");
            return;
        }

        //只有1个页面，1个位置
        if (mMatchPageList.size() == 1 && subList.size() == 1) {
            return;
        }

        removeLastHighlightPos();

        if (mSearchIndex == subList.size() - 1) {
            //当前页最后一个位置，跳到下一页
            if (mMatchPageIndex == mMatchPageList.size() - 1) {
                mMatchPageIndex = 0;
            } else {
                mMatchPageIndex++;
            }

            String nextPage = matchPage(mMatchPageIndex);
            mCurrentPage = Integer.parseInt(nextPage);
            mSearchIndex = 0;
        } else {
            mSearchIndex++;
        }

        // 更新第几个
        if (mGlobalIndex == mResultCount) {
            mGlobalIndex = 1;
        } else {
            mGlobalIndex++;
        }

        highlightCurPos();
        updateResultCount();
        scrollToPage(mCurrentPage);
    }

    public void removeLastHighlightPos() {
        SpannableStringBuilder spannableStringBuilder = spannableStringBuilder(mCurrentPage);
        if (spannableStringBuilder != null) {
            // removeSpan leaves the builder unchanged when mLastSpan is not attached to it.
            spannableStringBuilder.removeSpan(mLastSpan);
        }
    }

    public void highlightCurPos() {
        // Turns the current page and index into an offset; -1 leaves the page without a blue span.
        int startPos = startPostion(mCurrentPage, mSearchIndex);
        if (startPos != -1) {
            SpannableStringBuilder spannableStringBuilder = spannableStringBuilder(mCurrentPage);
            if (spannableStringBuilder != null) {
                CharacterStyle hl = new BackgroundColorSpan(Color.BLUE);
                // A literal, ASCII-folded match is as long as the key, so for key 'err' at offset
                // 12 the span covers 12..15.
                spannableStringBuilder.setSpan(hl, startPos, mSearchKey.length() + startPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLastSpan = hl;
            }
            mAdapter.setSpannableList(mSpannableList);
        }
    }

    public void scrollToPage(int page) {
        // Uses the page index directly as the ListView row position.
        mLogListView.setSelection(page);
    }

    /**
     * mMatchPageIndex and mSearchIndex are already 0 from resetData. So this only sets
     * mCurrentPage to the first match page, the one holding the blue span.
     */
    public void scrollToFirst() {
        if (mMatchPageList == null) {
            return;
        }
        if (mMatchPageList.size() > 0) {
            String firstPageString = mMatchPageList.get(0);
            mCurrentPage = Integer.parseInt(firstPageString);
            mAdapter.setSpannableList(mSpannableList);
            scrollToPage(mCurrentPage);
        }
    }

    public void sliceLog() {
        // With no content, mLogList is left as it was, possibly null.
        if (mLogContent == null || mLogContent.length() <= 0) {
            return;
        }

        if (mLogList == null) {
            mLogList = new ArrayList<>();
        } else {
            mLogList.clear();
        }

        // 每段的字符数
        int slicePerCharCount = 900;
        int sliceCount = mLogContent.length() / slicePerCharCount;
        if (mLogContent.length() % slicePerCharCount != 0) {
            sliceCount++;
        }
        for (int i = 0; i < sliceCount; i++) {
            int start = i * slicePerCharCount;
            int end = (i + 1) * slicePerCharCount;
            if (i == sliceCount - 1) {
                end = mLogContent.length();
            }
            String subString = mLogContent.substring(start, end);
            if (subString != null && subString.length() > 0) {
                mLogList.add(subString);
            }
        }
    }

    public void readLog(){
        // Reads the whole file in one task with zero delay. The result reaches the list only
        // through message 1.
        ScheduledTask.getInstance().scheduledDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        MLog.info("[LogActivity]", "is reading log");
                        String LogPath = MLog.getLogPath();
                        MLog.LogOptions options = MLog.getOptions();

                        // Path is the MLog log directory joined with the configured log file name.
                        String logFilePath = LogPath + File.separator + options.logFileName;
                        MLog.info("[LogActivity]", logFilePath);

                        byte[] content = YYFileUtils.getBytes(logFilePath);
                        if (content != null) {
                            // Decoded with the platform default charset. A null read posts
                            // nothing, so the list stays empty.
                            mLogContent = new String(content);
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    }
                }, 0);
    }

}
