/*
 * Shows the threads one user started in a pull-to-refresh list, fetched page by page from the
 * server. onCreate takes the uid from the intent or from the login, builds the adapter over the
 * shared posts list, and starts a mode 1 load of page 1. MyThreadLoadTask fetches a page off the
 * UI thread and MyThreadLoadHandler hands the result to applyLoadResult, which fills posts and
 * moves pageIndex. The list listener reloads page 1 for modes 1 and 2 and asks for pageIndex + 1
 * for mode 3, so pageIndex must match the pages already merged.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.MyThreadAdapter;
import com.duowan.bbs.bean.MyThreadList;
import com.duowan.bbs.bean.NoticeAlert;
import com.duowan.bbs.bean.Post;
import com.duowan.bbs.common.ActivityFinishListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.List;

public class MyThread extends BaseActivity {
    /**
     * Count of pages merged so far: set to the load's count on modes 1 and 2, raised by it on mode
     * 3; the next mode 3 load asks for pageIndex + 1.
     */
    int pageIndex;
    PullToRefreshListView listView;
    private MyThreadAdapter threadAdapter;

    private ImageView backButton;
    private TextView titleView;

    AppContext appContext;
    Handler loadHandler;
    private InputMethodManager inputMethodManager;
    View headerView;
    private TextView footerText;
    private ProgressBar footerProgress;

    /**
     * The list the adapter shows; applyLoadResult changes it in place, so it must stay the same
     * object the adapter was built with.
     */
    List posts = new ArrayList();
    /**
     * Cleared on every mode 1 or 2 result.
     */
    List pendingPosts = new ArrayList();

    /**
     * Whose threads are listed: the "uid" extra, falling back to the logged-in user.
     */
    int uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.my_thread);

        appContext = (AppContext) getApplication();
        a_2.a();
        a_2.a(this, "MyThread");
        // A missing extra defaults to the login uid, so the user's own threads are listed; an
        // extra of 0 is caught below.
        this.uid = getIntent().getIntExtra("uid", appContext.getLoginUid());
        // Zero means no user: try the login uid, and if that is also 0 return before any view is
        // wired, so no load starts.
        if (this.uid == 0) {
            this.uid = appContext.getLoginUid();
            if (this.uid == 0) {
                ActivityFinishListener.showMessage(this, "用不存在，无法获取主题");
                return;
            }
        }

        backButton = (ImageView) findViewById(ViewIds.my_thread_back);
        titleView = (TextView) findViewById(ViewIds.title);
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        backButton.setOnClickListener(ActivityFinishListener.createBackListener(this));

        // Any uid other than the login uid gets a title for someone else's threads instead of the
        // user's own.
        if (uid != appContext.getLoginUid())
            titleView.setText("TA的主题");

        threadAdapter = new MyThreadAdapter(MyThread.this, posts, LayoutIds.my_thread_item);
        headerView = getLayoutInflater().inflate(LayoutIds.list_footer, null);
        footerText = (TextView) headerView.findViewById(ViewIds.footer_text);
        footerProgress = (ProgressBar) headerView.findViewById(ViewIds.footer_progress);
        listView = (PullToRefreshListView) findViewById(ViewIds.my_thread_list);
        listView.a(threadAdapter);

        listView.a(new MyThreadListClickListener(this));
        listView.a(new MyThreadItemClickListener(this));

        // The handler gets the list, adapter and footer views so it can update them when a page
        // arrives; it must exist before the first load below.
        this.loadHandler = new MyThreadLoadHandler(this, listView, threadAdapter, footerText, footerProgress);

        startLoad(1, loadHandler, 1);
    }

    /**
     * Each call starts a separate thread whose result goes to the handler, so two quick calls both
     * finish and each apply their result in turn.
     */
    final void startLoad(int loadMode, Handler handler, int pageIndex) {
        new MyThreadLoadTask(this, pageIndex, loadMode, handler).start();
    }

    // Modes 1 and 2 replace the list; mode 3 appends posts whose id is not yet present.
    static NoticeAlert applyLoadResult(MyThread thread, int count, Object data, int loadMode) {
        // count is the page figure the load reports and data must be a MyThreadList; only mode 3
        // returns the list's notice, every other mode returns null.
        NoticeAlert alert;
        switch (loadMode) {
            case 1:
            case 2: {
                MyThreadList list = (MyThreadList) data;
                // A full reload resets the counter: after a refresh with count 1, the next mode 3
                // load asks for page 2.
                thread.pageIndex = count;
                if (loadMode == 2 && thread.posts.size() > 0) {
                    for (Post post : (List<Post>) list.getThreadList()) {
                        for (Post existing : (List<Post>) thread.posts) {
                            if (post.getId() == existing.getId()) {
                                break;
                            }
                        }
                    }
                }
                // Emptied and refilled in place, because the adapter holds this same list.
                thread.posts.clear();
                thread.pendingPosts.clear();
                thread.posts.addAll(list.getThreadList());
                alert = null;
                break;
            }
            case 3: {
                MyThreadList list = (MyThreadList) data;
                alert = list.getNotice();
                // For example pageIndex 2 and count 1 give 3, so the following load asks for page
                // 4.
                thread.pageIndex += count;
                // Each new post is checked by id against every post present, including ones added
                // earlier in this loop: a page with ids 7, 8 onto a list holding 8 adds only 7.
                if (thread.posts.size() > 0) {
                    for (Post post : (List<Post>) list.getThreadList()) {
                        boolean found = false;
                        for (Post existing : (List<Post>) thread.posts) {
                            if (post.getId() == existing.getId()) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            thread.posts.add(post);
                        }
                    }
                    break;
                }
                // An empty list takes the whole page as it came, with no id check.
                thread.posts.addAll(list.getThreadList());
                break;
            }
            // Unknown modes leave the list untouched.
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

	static class MyThreadListClickListener extends PagedRefreshListener {
		private final MyThread activity;

		MyThreadListClickListener(MyThread activity) {
			this.activity = activity;
		}

		@Override
		void load(int mode) {
			// Mode 3 continues from the next page; any other mode starts again at page 1.
			activity.startLoad(mode, activity.loadHandler, mode == 3 ? activity.pageIndex + 1 : 1);
		}
	}

	/**
	 * The activity passed in is not kept; what a tap does comes from ThreadOpenListener.
	 */
	static class MyThreadItemClickListener extends ThreadOpenListener {
		MyThreadItemClickListener(MyThread activity) {
		}
	}

	static class MyThreadLoadHandler extends PagedLoadHandler {
		private final MyThread activity;

		MyThreadLoadHandler(MyThread activity, PullToRefreshListView listView, MyThreadAdapter adapter,
				TextView footerText, ProgressBar footerProgress) {
			super(activity, listView, adapter, footerText, footerProgress);
			this.activity = activity;
		}

		@Override
		void apply(int count, Object data, int mode) {
			// The notice returned by applyLoadResult is not used here.
			applyLoadResult(activity, count, data, mode);
		}
	}

	/** Loads a page of the threads the user started. */
	static class MyThreadLoadTask extends PagedLoadThread {
		private final MyThread activity;

		MyThreadLoadTask(MyThread activity, int page, int mode, Handler handler) {
			super(handler, mode, page);
			this.activity = activity;
		}

		@Override
		Object load() throws com.duowan.bbs.AppException {
			// The third argument is false only for the first load (mode 1) and true for modes 2
			// and 3.
			return activity.appContext.getMyThreadList(activity.uid, page, mode != 1);
		}
	}
}
