/*
 * Lists the logged-in user's private messages and notices under two tabs that share one
 * pull-to-refresh list. onCreate reads the login state again, requires a non-zero uid, and opens
 * the tab named by the "type" extra, "pm" by default. Each tab switch builds a fresh adapter and
 * PmLoadHandler over pmList or noticeList and starts a load: messages through PmLoadTask in pages
 * of 15, notices through PmRunLoadTask in one request. PmLoadHandler ends the pull, passes the
 * data to applyPmResult or applyNoticeResult according to the type it was built with, and
 * refreshes its adapter.
 */
package com.duowan.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.bbs.ActivityStack;
import com.duowan.bbs.AppContext;
import com.duowan.bbs.DrawableIds;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.NoticeAdapter;
import com.duowan.bbs.adapter.PmAdapter;
import com.duowan.bbs.bean.Notice;
import com.duowan.bbs.bean.NoticeAlert;
import com.duowan.bbs.bean.NoticeList;
import com.duowan.bbs.bean.Pm;
import com.duowan.bbs.bean.PmList;
import com.duowan.bbs.common.ActivityFinishListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.List;

public class PmActivity extends BaseActivity {
    private TextView pmTabText;
    private TextView noticeTabText;
    private ImageView backButton;
    private TextView titleView;
    private TextView pmTabButton;
    private TextView noticeTabButton;

    PullToRefreshListView listView;
    private PullToRefreshListView noticeListView;
    Handler loadHandler;
    Handler noticeLoadHandler;
    /**
     * Set and raised by applyNoticeResult; notice loads always ask for page 1, so it does not
     * choose the next page.
     */
    int noticePageIndex;
    /**
     * Pages of messages merged so far; a mode 3 pull asks for pageIndex + 1.
     */
    int pageIndex;
    private PmAdapter pmAdapter;
    private NoticeAdapter noticeAdapter;

    private InputMethodManager inputMethodManager;

    AppContext appContext;

    /**
     * Both lists outlive tab switches: each new adapter is built over the same list, so the other
     * tab's entries stay until that tab loads again.
     */
    List pmList = new ArrayList();
    List noticeList = new ArrayList();

    private int uid;

    LinearLayout loadingLayout;
    LinearLayout contentLayout;

    private String listType;

    /**
     * Tags PmLoadHandler compares with pmType to pick its merge method; any other value is treated
     * as notices.
     */
    int pmType = 1;
    int noticeType = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.pm);

        a_2.a();
        a_2.a(this, "Pm");

        appContext = (AppContext) getApplication();
        // The login state is read again first, so the uid reflects it.
        appContext.initLoginInfo();
        this.uid = appContext.getLoginUid();
        // No logged-in user: toast and return before any view is wired, so nothing loads.
        if (this.uid == 0) {
            ActivityFinishListener.showToast(this, "用户未登录");
            return;
        }

        // Matched without regard to case; a value other than "pm" or "notice" opens neither tab
        // and nothing loads.
        this.listType = getIntent().getStringExtra("type");

        backButton = (ImageView) findViewById(ViewIds.pm_back);
        titleView = (TextView) findViewById(ViewIds.title);
        loadingLayout = (LinearLayout) findViewById(ViewIds.loading_layout);
        contentLayout = (LinearLayout) findViewById(ViewIds.content_layout);

        pmTabText = (TextView) findViewById(ViewIds.pm_tab_text);
        noticeTabText = (TextView) findViewById(ViewIds.notice_tab_text);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        backButton.setOnClickListener(new PmBackClickListener(this));

        pmTabButton = (TextView) findViewById(ViewIds.pm_tab_button);
        noticeTabButton = (TextView) findViewById(ViewIds.notice_tab_button);

        pmTabButton.setOnClickListener(new PmTabClickListener(this));
        noticeTabButton.setOnClickListener(new NoticeTabClickListener(this));

        if (this.listType == null)
            this.listType = "pm";
        if (this.listType.equalsIgnoreCase("pm"))
            showPm();
        else if (this.listType.equalsIgnoreCase("notice"))
            showNotice();
    }

    /**
     * Every call, a tab click included, builds a new adapter and handler and reloads page 1,
     * replacing the previous loadHandler.
     */
    final void showPm() {
        pmTabText.setBackgroundResource(DrawableIds.tab_selected);
        noticeTabText.setBackgroundResource(DrawableIds.tab_normal);

        pmAdapter = new PmAdapter(PmActivity.this, pmList, LayoutIds.pm_item);
        listView = (PullToRefreshListView) findViewById(ViewIds.pm_list);
        listView.a(pmAdapter);

        listView.a(new PmListClickListener(this));
        listView.a(new PmItemClickListener(this));

        // Stored so that PmListClickListener's later pulls reach this same handler and adapter.
        this.loadHandler = createLoadHandler(pmAdapter, pmType);

        startLoad(1, loadHandler, 1);
    }

    final void showNotice() {
        pmTabText.setBackgroundResource(DrawableIds.tab_normal);
        noticeTabText.setBackgroundResource(DrawableIds.tab_selected);

        noticeAdapter = new NoticeAdapter(PmActivity.this, noticeList, LayoutIds.notice_item);
        // The same pm_list view serves both tabs; listView now shows notices, and PmLoadHandler
        // ends the pull on whichever listView is current.
        listView = (PullToRefreshListView) findViewById(ViewIds.pm_list);
        listView.a(noticeAdapter);

        listView.a(new NoticeListClickListener(this));
        listView.a(new NoticeItemClickListener(this));

        this.noticeLoadHandler = createLoadHandler(noticeAdapter, noticeType);

        // Notices always load as a mode 1 request for page 1.
        runLoad(noticeLoadHandler, 1);
    }

    /**
     * The page number is turned into an offset inside PmLoadTask.
     */
    final void startLoad(int loadMode, Handler handler, int pageIndex) {
        new PmLoadTask(this, pageIndex, loadMode, handler).start();
    }

    /**
     * Mode is fixed at 1 by PmRunLoadTask; the page is passed along but the notice request does
     * not take it.
     */
    private void runLoad(Handler handler, int pageIndex) {
        new PmRunLoadTask(this, pageIndex, handler).start();
    }

    private Handler createLoadHandler(BaseAdapter adapter, int type) {
        return new PmLoadHandler(this, type, adapter);
    }

    // Modes 1 and 2 replace the list; mode 3 appends messages whose id is not yet present.
    static NoticeAlert applyPmResult(PmActivity activity, int count, Object data, int loadMode) {
        // Leaving the loading view happens before any merge, so every successful result shows the
        // content.
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        NoticeAlert alert;
        switch (loadMode) {
            case 1:
            case 2: {
                PmList list = (PmList) data;
                // A full reload sets the page counter to count, e.g. 1, so the next pull for more
                // asks for page 2.
                activity.pageIndex = count;
                if (loadMode == 2 && activity.pmList.size() > 0) {
                    for (Pm pm : (List<Pm>) list.getPmList()) {
                        for (Pm existing : (List<Pm>) activity.pmList) {
                            if (pm.getMessageId() == existing.getMessageId()) {
                                break;
                            }
                        }
                    }
                }
                // Refilled in place, because the adapter holds this same list.
                activity.pmList.clear();
                activity.pmList.addAll(list.getPmList());
                alert = null;
                break;
            }
            case 3: {
                PmList list = (PmList) data;
                alert = list.getNotice();
                // With pageIndex 2 and count 1 this gives 3.
                activity.pageIndex += count;
                // Each incoming message is checked by message id against every one present,
                // including ones added earlier in this loop, and only new ids are appended.
                if (activity.pmList.size() > 0) {
                    for (Pm pm : (List<Pm>) list.getPmList()) {
                        boolean found = false;
                        for (Pm existing : (List<Pm>) activity.pmList) {
                            if (pm.getMessageId() == existing.getMessageId()) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            activity.pmList.add(pm);
                        }
                    }
                    break;
                }
                // An empty list takes the whole page with no id check.
                activity.pmList.addAll(list.getPmList());
                break;
            }
            default:
                alert = null;
                break;
        }
        return alert;
    }

    // Modes 1 and 2 replace the list; mode 3 appends notices whose id is not yet present.
    static NoticeAlert applyNoticeResult(PmActivity activity, int count, Object data, int loadMode) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        NoticeAlert alert;
        switch (loadMode) {
            case 1:
            case 2: {
                NoticeList list = (NoticeList) data;
                // Set on each full load, though notice loads never use it to choose a page.
                activity.noticePageIndex = count;
                if (loadMode == 2 && activity.noticeList.size() > 0) {
                    for (Notice notice : (List<Notice>) list.getNoticeList()) {
                        for (Notice existing : (List<Notice>) activity.noticeList) {
                            if (notice.getId() == existing.getId()) {
                                break;
                            }
                        }
                    }
                }
                activity.noticeList.clear();
                activity.noticeList.addAll(list.getNoticeList());
                // Only a full load that returns no notices shows the empty toast; mode 3 never
                // shows it.
                if (list.getNoticeList().size() == 0) {
                    ActivityFinishListener.showToast(activity, "您还没有收到任何提醒。");
                }
                alert = null;
                break;
            }
            case 3: {
                NoticeList list = (NoticeList) data;
                alert = list.getNotice();
                activity.noticePageIndex += count;
                // Same id check as for messages, keyed on the notice id.
                if (activity.noticeList.size() > 0) {
                    for (Notice notice : (List<Notice>) list.getNoticeList()) {
                        boolean found = false;
                        for (Notice existing : (List<Notice>) activity.noticeList) {
                            if (notice.getId() == existing.getId()) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            activity.noticeList.add(notice);
                        }
                    }
                    break;
                }
                activity.noticeList.addAll(list.getNoticeList());
                break;
            }
            default:
                alert = null;
                break;
        }
        return alert;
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this is the only activity on the stack, back opens ThreadList instead of leaving the
        // app.
        if ((ActivityStack.activities.size() == 1) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            startActivity(new Intent(this, ThreadList.class));
            finish();
            return false;
        }
        // Other keys, or back when more activities are on the stack, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike the back key, the back icon only finishes and never opens ThreadList.
     */
    static class PmBackClickListener implements View.OnClickListener {
        private final PmActivity activity;

        PmBackClickListener(PmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * Tapping the tab already shown still rebuilds the adapter and reloads.
     */
    static class PmTabClickListener implements View.OnClickListener {
        private final PmActivity activity;

        PmTabClickListener(PmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showPm();
        }
    }

    static class NoticeTabClickListener implements View.OnClickListener {
        private final PmActivity activity;

        NoticeTabClickListener(PmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showNotice();
        }
    }

    static class PmListClickListener extends PagedRefreshListener {
        private final PmActivity activity;

        PmListClickListener(PmActivity activity) {
            this.activity = activity;
        }

        @Override
        void load(int mode) {
            // Mode 3 continues from the next page; any other mode restarts at page 1.
            activity.startLoad(mode, activity.loadHandler, mode == 3 ? activity.pageIndex + 1 : 1);
        }
    }

    /** Opens the message tapped. */
    static class PmItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final PmActivity activity;

        PmItemClickListener(PmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
            // Rows whose item is not a Pm are ignored.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Pm) {
                Intent intent = new Intent(activity, PmDetail.class);
                // The message id goes as "mid", the extra PmDetail reads.
                intent.putExtra("mid", ((Pm) item).getMessageId());
                activity.startActivity(intent);
            }
        }
    }

    /** The notices come as one page: any pull loads them again. */
    static class NoticeListClickListener extends PagedRefreshListener {
        private final PmActivity activity;

        NoticeListClickListener(PmActivity activity) {
            this.activity = activity;
        }

        @Override
        void load(int mode) {
            // The mode is ignored: every pull reloads the whole notice list as page 1.
            activity.runLoad(activity.noticeLoadHandler, 1);
        }
    }

    /** Shows the notice tapped in full, its links followable. */
    static class NoticeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final PmActivity activity;

        NoticeItemClickListener(PmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (!(item instanceof Notice)) {
                return;
            }
            TextView text = new TextView(activity);
            text.setPadding(24, 24, 24, 24);
            // The note is parsed as HTML so its markup shows, and LinkMovementMethod lets its
            // links be tapped inside the dialog.
            text.setText(android.text.Html.fromHtml(((Notice) item).getNote()));
            text.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            new android.app.AlertDialog.Builder(activity).setView(text).setPositiveButton("确定", null).show();
        }
    }

    /** Loads a page of the user's private messages, 15 to a page. */
    static class PmLoadTask extends PagedLoadThread {
        private final PmActivity activity;

        PmLoadTask(PmActivity activity, int page, int mode, Handler handler) {
            super(handler, mode, page);
            this.activity = activity;
        }

        @Override
        Object load() throws com.duowan.bbs.AppException {
            // Page to offset: page 1 gives 0, page 3 gives 30.
            return activity.appContext.getPmList((page - 1) * 15);
        }
    }

    /** Loads the user's notices. */
    static class PmRunLoadTask extends PagedLoadThread {
        private final PmActivity activity;

        PmRunLoadTask(PmActivity activity, int page, Handler handler) {
            // Mode is fixed at 1, so notice results always take the full-reload branch.
            super(handler, 1, page);
            this.activity = activity;
        }

        @Override
        Object load() throws com.duowan.bbs.AppException {
            return activity.appContext.getNoticeList();
        }
    }

    /** Shows a loaded page of messages or notices (by type), or the error. */
    static class PmLoadHandler extends Handler {
        private final PmActivity activity;
        private final int type;
        private final BaseAdapter adapter;

        PmLoadHandler(PmActivity activity, int type, BaseAdapter adapter) {
            this.activity = activity;
            this.type = type;
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // The pull is ended first, on success and error alike, so the refresh indicator never
            // stays on.
            activity.listView.onRefreshComplete();
            // Any what other than 1 carries an AppException in obj.
            if (msg.what != 1) {
                activity.loadingLayout.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.VISIBLE);
                ((com.duowan.bbs.AppException) msg.obj).showError(activity);
                return;
            }
            if (type == activity.pmType) {
                // arg2 is passed as the count and arg1 as the load mode.
                applyPmResult(activity, msg.arg2, msg.obj, msg.arg1);
            } else {
                applyNoticeResult(activity, msg.arg2, msg.obj, msg.arg1);
            }
            // The merge changed the list in place, so the adapter has to be told to redraw.
            adapter.notifyDataSetChanged();
        }
    }
}
