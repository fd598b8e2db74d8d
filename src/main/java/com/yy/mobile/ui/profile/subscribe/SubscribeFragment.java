/*
 * Shows a paged, pull-to-refresh list of the anchors a user subscribes to, and lets the owner of
 * the list unsubscribe from them. Requests go out through ISubscribeCore, and results come back as
 * @CoreEvent callbacks that update SubscribeAdapter and the count label. The first load,
 * pull-to-refresh and the reload button all reset shouldClear and pageNo before
 * requestSubscribeList, while scroll-to-end loads append the next page; these paths and
 * onGetSubscribeList share shouldClear, pageNo and isLastPage. Each request restarts a 10-second
 * timeout that ends the loading state if no list arrives, and results are applied only between
 * onResume and onStop.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.utils.FP;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.profile.user.UserCareActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.subscribe.SubscribeInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 用户关注的主播
 */
public class SubscribeFragment extends PagerFragment {
    public static final String EXTRA_UID = "extra_uid";
    public static final String FROM = "from";
    /**
     * Values for the FROM argument: FROM_SUBSCRIBEACTIVITY shows the title bar with its edit
     * buttons, and any other value hides the title bar.
     */
    public static final int FROM_SUBSCRIBEACTIVITY = 0;
    public static final int FROM_INSTANCE = 1;
    /**
     * Codes the adapter passes to UniversalCallback.onCallback; initListView switches on them.
     */
    public static final int TYPE_CALLBACK_DATACLEAR = 0;
    public static final int TYPE_CALLBACK_REMOVEITEM = 1;
    public static final int TYPE_CALLBACK_MORE_MENU_CLICKED = 2;
    /**
     * Delay after each list request before checkRequestTimeoutTask runs.
     */
    private static final int TIME_OUT_MILLIS = 10 * 1000; // 10 seconds
    private SubscribeAdapter mAdapter;

    private View mDeleteBtn;
    private View mDoneBtn;
    View mRoot;
    private PullToRefreshListView mListView;
    /**
     * Next page to request. The first-page paths send page 1 and advance it with pageNo++, and
     * updateData advances it only for appended pages.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    private long mUid;
    private SimpleTitleBar mTitleBar;
    private ISubscribeCore mSubscribeCore;
    /**
     * Taken from the server's lastPage flag, or set when a later page comes back empty; while
     * true, shouldLoadData blocks scroll loads.
     */
    private boolean isLastPage = false;
    /**
     * True while the pending request is a first-page load whose result replaces the rows; false
     * for a scroll load whose result is appended.
     */
    private boolean shouldClear = false;

    private EditCallback editCallback;
    private EndlessListScrollListener mEndlessListScrollListener;
    private DialogManager mDialog;

    private long mLiveNum = 0;
    private long mSumNum = -1;
    /**
     * Total subscription count from the latest onQuerySubscribeNumResult, used as the denominator
     * of the live/total label.
     */
    private long mCount = 0;

    private TextView mAnchorNum;
    private TextView mAnchorNum2;


    private View mHeadCare;
    /**
     * Set in onResume and cleared in onStop; list and unsubscribe results that arrive while it is
     * false are dropped.
     */
    private boolean shouldHandleData = true;
    /**
     * Runs the timeout task and the delayed onRefreshComplete; onDestroyView removes everything
     * posted to it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores uid and the from mode in the arguments, which onCreate and onCreateView read back. A
     * fragment not built here has null arguments.
     */
    public static SubscribeFragment instance(long uid, int from) {
        SubscribeFragment fragment = new SubscribeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        bundle.putInt(FROM, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mUid = getArguments().getLong(EXTRA_UID);
    }

    private boolean mIsMyself;
    private View mFloatHead;
    private View mHeadView;
    private View mHeadView3;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_subscribe_layout, container, false);
        // Compares mUid with the logged-in user id; this flag controls the owner-only features:
        // edit mode, long click, the unsubscribe buttons and the "my" texts.
        mIsMyself = mUid == CoreManager.getAuthCore().getUserId();
        MLog.info(this, "alden, isMySelf = " + mIsMyself + ", uid = " + mUid + ", login uid = " + CoreManager.getAuthCore().getUserId());
        TextView careAnchor = (TextView) mRoot.findViewById(R.id.tv_ta_care);
        if (mIsMyself) {
            careAnchor.setText(R.string.str_my_subscribe_anchor);
        } else {
            careAnchor.setText(R.string.str_its_subscribe_anchor);
        }
        if (getArguments().getInt(FROM) == FROM_SUBSCRIBEACTIVITY) {
            initTitleBar();
        } else {
            mRoot.findViewById(R.id.title_bar).setVisibility(View.GONE);
        }

        mFloatHead = mRoot.findViewById(R.id.float_head_number);
        mAnchorNum2 = (TextView) mRoot.findViewById(R.id.anchor_number);

        initListView(inflater, container, savedInstanceState);

        initNoDataView();

        mSubscribeCore = CoreFactory.getCore(ISubscribeCore.class);
        // With no network only the reload view is shown. Otherwise page 1 is requested and pageNo
        // becomes 2; updateData leaves it there because shouldClear is true.
        if (!isNetworkAvailable()) {
            showReload(mRoot, R.drawable.icon_error, R.string.click_screen_reload);
        } else {
            showLoading(mRoot, 0, 0);
            shouldClear = true;
            pageNo = 1;
            requestSubscribeList(mUid, pageNo++, pageSize);
        }

        return mRoot;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // editCallback is set only when the host activity implements EditCallback; onDetach clears
        // it, so no edit-mode change is reported after detach.
        if (activity instanceof EditCallback) {
            editCallback = (EditCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        editCallback = null;
    }
    /**
     * Adds a header that opens mUid's Y-friend subscription list to the layout above the list. It
     * starts GONE, and updateData sets it GONE again once the adapter has rows.
     */
    private void initNoDataView() {
        LinearLayout linearLayout = (LinearLayout) mRoot.findViewById(R.id.layout_subscribe_yyfriend);
        linearLayout.setVisibility(View.VISIBLE);
        mHeadView3 = LayoutInflater.from(getContext()).inflate(R.layout.fragment_subscribe_head_layout, null, false);
        TextView careTv = (TextView) mHeadView3.findViewById(R.id.head_care_tv);
        careTv.setText(mIsMyself ? "我关注的Y友" : "TA关注的Y友");
        View mHeadCare3 = mHeadView3.findViewById(R.id.head_care_friend);
        mHeadCare3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toSubscribeYFriend(getActivity(), mUid);
            }
        });
        linearLayout.addView(mHeadView3);
        mHeadView3.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.shouldHandleData = true;
        // Queries the total count on every resume; its result triggers the live-count query that
        // redraws the label.
        mSubscribeCore.querySubscribeNum(mUid);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.shouldHandleData = false;
    }

    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) mRoot.findViewById(R.id.title_bar);
        mTitleBar.setTitlte(mIsMyself ? "我的关注" : getString(R.string.str_its_subscribe));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mTitleBar.setRightLayout(R.layout.layout_title_bar_right_subscribe_list);
        mDeleteBtn = mTitleBar.findViewById(R.id.iv_delete);
        // Both buttons start hidden; when the page is the owner's, the DataSetObserver in
        // initListView shows the right one once data changes.
        mDeleteBtn.setVisibility(View.GONE);
        mDoneBtn = mTitleBar.findViewById(R.id.btn_done);
        mDoneBtn.setVisibility(View.GONE);
        // Only the owner gets click handlers; for other users the buttons stay hidden with no
        // action.
        if (mIsMyself) {
            mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets edit mode first so notifyEditModeChanged reports the new state, then
                    // redraws the rows and swaps the delete button for the done button.
                    mAdapter.setEditMode(true);
                    notifyEditModeChanged();
                    mAdapter.notifyDataSetChanged();
                    mDeleteBtn.setVisibility(View.GONE);
                    mDoneBtn.setVisibility(View.VISIBLE);
                }
            });
            mDoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.setEditMode(false);
                    notifyEditModeChanged();
                    mAdapter.notifyDataSetChanged();
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mDoneBtn.setVisibility(View.GONE);
                }
            });
        }

    }

    private void initListView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (PullToRefreshListView) mRoot.findViewById(R.id.lv_list);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setScrollingWhileRefreshingEnabled(true);
        // Replaced at the end of initListView by mEndlessListScrollListener, which chains its own
        // PauseOnScrollListener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true));
        mAdapter = new SubscribeAdapter(getActivity(), mUid);

        mAdapter.setSubscribeBtnClickAction(mSubscribeBtnClick);

        mAdapter.setOnUniversalCallback(new UniversalCallback<Integer>() {
            @Override
            public void onCallback(Integer callbackType, Object data) {
                switch (callbackType) {
                    case TYPE_CALLBACK_DATACLEAR:
                        showNoData(R.drawable.icon_no_anchors,
                                mIsMyself ? R.string.str_my_subscribe_no_data : R.string.str_its_subscribe_no_data);
                        break;
                    case TYPE_CALLBACK_REMOVEITEM:
                        mSubscribeCore.querySubscribeNum(mUid);
                        break;
                    // data is the row's SubscribeInfo. A one-item popup is shown; picking the item
                    // closes the popup and opens a confirmation before unsubscribing.
                    case TYPE_CALLBACK_MORE_MENU_CLICKED:
                        final SubscribeInfo info = (SubscribeInfo) data;
                        List<ButtonItem> list = new ArrayList<ButtonItem>(1);
                        ButtonItem buttonItem = new ButtonItem("取消关注", new ButtonItem.OnClickListener() {
                            @Override
                            public void onClick() {
                                // The popup is dismissed first, so that the confirmation dialog
                                // replaces it instead of opening over it.
                                getDialogManager().dismissDialog();

                                // The DialogManager is fetched once and kept in mDialog for later
                                // dialogs.
                                if (mDialog == null) {
                                    mDialog = getDialogManager();
                                }
                                mDialog.showOkCancelDialog(getString(R.string.str_subscribe_cancel_confirm), false, new DialogManager.OkCancelDialogListener() {
                                    @Override
                                    public void onOk() {
                                        // Unsubscribes only when checkNetToast returns true; the
                                        // row is removed later, in onUnSubscribeResult.
                                        if (checkNetToast()) {
                                            unSubscribe(info.uid);
                                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50202", "0002");
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        });
                        list.add(buttonItem);
                        getDialogManager().showCommonPopupDialog(list,
                                getString(R.string.yylive_cancel));
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50202", "0001");
                        break;
                }
            }
        });


        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without network the timeout task runs at once: the pull indicator closes, and
                // the reload view shows if the list is empty.
                if (!checkNetToast()) {
                    mainHandler.post(checkRequestTimeoutTask);
                    return;
                }

                shouldClear = true;
                pageNo = 1;
                requestSubscribeList(mUid, pageNo++, pageSize);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions whose item is not a SubscribeInfo are ignored.
                Object item = parent.getAdapter().getItem(position);
                if (item == null || !(item instanceof SubscribeInfo)) {
                    return;
                }
                SubscribeInfo subscribeUser = (SubscribeInfo) item;
                // In edit mode a tap does nothing. Otherwise it opens the anchor's page and, for
                // another user's list, also sends a statistic event.
                if (!mAdapter.isEditMode()) {
                    if (!mIsMyself) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "TaInfo", "ClickAnchor");
                    }
                    NavigationUtils.toPersonPage(getActivity(), subscribeUser.uid, mIsMyself);


                }
            }
        });
        // The observer is registered only when the title bar was set up, because mDeleteBtn and
        // mDoneBtn are assigned only in initTitleBar.
        if (mIsMyself) {
            if (getArguments().getInt(FROM) == FROM_SUBSCRIBEACTIVITY) {
                mAdapter.registerDataSetObserver(new DataSetObserver() {

                    @Override
                    public void onChanged() {
                        super.onChanged();
                        // Keeps the buttons in step with the data: none for an empty list, done
                        // while editing, delete otherwise.
                        if (mAdapter.getCount() == 0) {
                            mDeleteBtn.setVisibility(View.GONE);
                            mDoneBtn.setVisibility(View.GONE);
                        } else if (mAdapter.isEditMode()) {
                            mDeleteBtn.setVisibility(View.GONE);
                            mDoneBtn.setVisibility(View.VISIBLE);
                        } else {
                            mDeleteBtn.setVisibility(View.VISIBLE);
                            mDoneBtn.setVisibility(View.GONE);
                        }
                    }
                });
            }
            mListView.getRefreshableView().setOnItemLongClickListener(
                    new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {
                            // Long click toggles edit mode for the owner. Returning true consumes
                            // the press, so no item click follows.
                            mAdapter.setEditMode(!mAdapter.isEditMode());
                            notifyEditModeChanged();
                            mAdapter.notifyDataSetChanged();
                            return true;
                        }
                    });
        }

        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) mRoot.findViewById(R.id.status_layout));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // A scroll load appends to the list instead of replacing it. pageNo advances only
                // when the page arrives, so a request that times out or is dropped is asked again.
                shouldClear = false;
                requestSubscribeList(mUid, pageNo, pageSize);
            }

            @Override
            public boolean shouldLoadData() {
                // No request is sent while a refresh is pending or after the last page. Any
                // refresh indicator is closed after 500 ms.
                if (mListView.isRefreshing()) {
                    return false;
                }
                if (isLastPage) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }
        });
        mEndlessListScrollListener.setParentOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true, new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                })
        );
        // Set last, so this listener replaces the one set at the start of the method;
        // pause-on-scroll reaches the list through its parent listener.
        mListView.setOnScrollListener(mEndlessListScrollListener);
    }

    /**
     * 编辑模式被关闭
     */
    public void onCancelEdit() {
        mAdapter.setEditMode(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 通知编辑模式改变了
     */
    private void notifyEditModeChanged() {
        if (editCallback != null) {
            editCallback.onEditModeChanged(mAdapter.isEditMode());
        }
    }

    /**
     * The pending timeout is removed before a new one is posted, so only one timeout exists at a
     * time; a request sent 4 s after another pushes the deadline to 10 s after the second. The
     * total count is also re-queried with each page.
     */
    private void requestSubscribeList(long uid, int pageNo, int pageSize) {
        mSubscribeCore.requestSubscribeList(uid, pageNo, pageSize);
        mainHandler.removeCallbacks(checkRequestTimeoutTask);
        mainHandler.postDelayed(checkRequestTimeoutTask, TIME_OUT_MILLIS);
        mSubscribeCore.querySubscribeNum(uid);
    }

    /**
     * Row unsubscribe button: confirms first and unsubscribes only when checkNetToast returns
     * true.
     */
    private SubscribeAdapter.SubscribeBtnClickAction mSubscribeBtnClick = new SubscribeAdapter.SubscribeBtnClickAction() {
        @Override
        public void onUnsubscribe(final long anchorUid) {
            if (mDialog == null) {
                mDialog = getDialogManager();
            }
            mDialog.showOkCancelDialog(getString(R.string.str_subscribe_cancel_confirm), false, new DialogManager.OkCancelDialogListener() {
                @Override
                public void onOk() {
                    if (checkNetToast()) {
                        unSubscribe(anchorUid);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    };

    private void unSubscribe(long anchorUid) {
        mSubscribeCore.unSubscribe(anchorUid);
    }

    /**
     * Results for another uid, or arriving while shouldHandleData is false, are only logged, and
     * the pending timeout task is left to run.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onGetSubscribeList(long uid, List<SubscribeInfo> list, boolean lastPage) {
        if (uid == mUid && shouldHandleData) {
            mainHandler.removeCallbacks(checkRequestTimeoutTask);
            MLog.info(this, "[corvo][subscribe][onGetSubscribeList][ui] uid = " + uid + ", SubscribeInfo list = " + list.size());
            hideStatus();
            mListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
            // An empty first page shows the no-data view, and updateData is not called. An empty
            // later page marks the last page.
            if (FP.empty(list)) {
                // shouldClear covers a refresh that came back empty; an empty adapter covers a
                // scroll load that comes back empty before any rows exist.
                if (shouldClear || FP.empty(mAdapter.getData())) {
                    showNoData(R.drawable.icon_no_anchors,
                            mIsMyself ? R.string.str_my_subscribe_no_data : R.string.str_its_subscribe_no_data);
                } else {
                    isLastPage = true;
                }
            } else if (uid == mUid && list != null) {
                updateData(list, lastPage);

            }
        } else {
            MLog.info(this, "[corvo][subscribe][onGetSubscribeList] uid = " + uid + ", loginUid = " + mUid + ", shouldHandleData = " + shouldHandleData);
        }
    }

    @Override
    public void showNoData(int drawable, int tips) {
        super.showNoData(drawable, tips);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return mReloadClickListener;
    }

    // Ends the loading state when no list arrives in time
    private Runnable checkRequestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs 10 s after a request, or at once from onRefresh without network. It closes the
            // status view, the pull indicator and the endless-load state, and offers reload only
            // when no rows are shown.
            hideStatus();
            mListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
            if (FP.empty(mAdapter.getData())) {
                showReload(mRoot, R.drawable.icon_error, R.string.click_screen_reload);
            }
        }
    };

    /**
     * Returned by getLoadListener; restarts from page 1 with clearing, the same way the first load
     * in onCreateView does.
     */
    private View.OnClickListener mReloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideStatus();
            showLoading(mRoot, 0, 0);
            shouldClear = true;
            pageNo = 1;
            requestSubscribeList(mUid, pageNo++, pageSize);
        }
    };
    /**
     * A single Toast is reused, so a new message replaces the one showing instead of queueing
     * behind it.
     */
    private Toast mToast = null;

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        if (shouldHandleData) {
            if (success) {
                if(UserCareActivity.PagerAdapter.mPositon == 0)
                    showToast(getString(R.string.str_unsubscribe_succ));
                mAdapter.onUnSubscribe(anchorUid);
            } else {
                showToast(getString(R.string.str_unsubscribe_fail));
            }
        }
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onQuerySubscribeNumResult(long uid, long count) {
        if (uid == mUid) {
            MLog.debug(this, "[corvo] onQuerySubscribeNumResult uid=" + uid + " count=" + count);
            mCount = count;
            MLog.debug(this, "[corvo] queryBookAnchorLivingNumReq 查询正在主播的主播数");
            CoreFactory.getCore(ISubscribeCore.class).queryBookAnchorLivingNumReq(uid);
        }
    }

    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorLivingNumResult(long uid, long count) {
        MLog.debug(this, "[corvo] onQueryBookAnchorLivingNumResult uid=" + uid + " count=" + count);
        if (uid == mUid) {
            // mAnchorNum may be unassigned, so it is written only when set. These checks prevent
            // writing to views that do not exist.
            if (getActivity() == null || mAnchorNum2 == null) {
                return;
            }
            if (mAnchorNum != null) {
                mAnchorNum.setText("(" + count + "/" + mCount + ")");
            }
            mAnchorNum2.setText("(" + count + "/" + mCount + ")");
        }
    }

    /**
     * Example: a refresh sends page 1 and sets pageNo to 2, and its result clears and refills the
     * rows without changing pageNo. A scroll load then sends page 2, and its result is appended
     * and moves pageNo to 3. isLastPage always takes the server's flag.
     */
    private synchronized void updateData(List<SubscribeInfo> list, boolean lastPage) {
        if (shouldClear) {
            mAdapter.getData().clear();
        }
        MLog.debug(this, "[corvo] updateData shouldClear=" + shouldClear);
        isLastPage = lastPage;
        if (!shouldClear) {
            pageNo++;
        }
        mAdapter.getData().addAll(list);
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() > 0) {
            mHeadView3.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the toast on first use, then only changes its text.
     */
    private void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * Implemented by a host activity to learn when edit mode turns on or off.
     */
    public interface EditCallback {
        void onEditModeChanged(boolean isEditMode);
    }

    @Override
    public void onDestroyView() {
        // Removing every pending runnable, including the timeout task and the delayed
        // onRefreshComplete, keeps them from touching views that are gone.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacks(checkRequestTimeoutTask);
        super.onDestroy();
    }

}
