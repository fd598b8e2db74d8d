/*
 * Shows one user's live replay records as a paged pull-to-refresh list, with a mode for selecting
 * and deleting records. onCreateView reads the uid from the arguments, wires the views and starts
 * the first load. loadData asks IMobileLiveCore for a page, and the answer arrives later in
 * onQueryRecordListInfo, which is matched to this fragment through isMyRequest and the uid.
 * Deleting runs from startDelete to the confirm dialog, then confirmDelete, then
 * onDeleteMobileLiveReplayHistories, which reloads the list on success. The flags isRefreshView,
 * clearData and isLastPage decide how each answer is applied, and the 10-second handler timeouts
 * are cancelled when an answer arrives.
 */
package com.yy.mobile.ui.mobilelive;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.AnchorReplayInfo;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.profile.IProfileCore;
import com.garvato.yylive.R;

public class MobileLivePersonalReplayFragment extends BaseFragment {

    private static final String TAG = "MobileLivePersonalReplayFragment";
    private PullToRefreshListView mListView;
    private MobileLivePersonalReplayAdapter mAdapter;
    private EndlessListScrollListener mEndlessListScrollListener;
    /**
     * Set by pull-to-refresh and by a successful delete. loadData then empties the adapter so the
     * query starts at offset 0, and setData receives the flag; it is reset after a non-empty
     * answer.
     */
    private boolean isRefreshView = false;
    /**
     * Taken from each successful answer, or forced true when the answer is empty; shouldLoadData
     * returns its negation, which stops endless scrolling.
     */
    private boolean isLastPage;
    /**
     * Armed just before a query or delete request. Both event handlers ignore events while it is
     * false and clear it on the first event they accept, so only one answer per request is
     * applied.
     */
    private boolean isMyRequest = false;
    /**
     * Page length sent with each query; with 10 rows loaded, the next load-more asks for offset 10
     * and 10 rows.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * True for reloads and false for load-more. Only when it is true does an empty answer clear
     * the adapter, show the no-data view and hide the delete control.
     */
    private boolean clearData;

    private RecycleImageView confirmDelImage;
    private TextView confirmDelText;
    private View confirmDelBtn;
    private View replayLine;

    private DeleteStateListener mDeleteStateListener;
    private DialogManager mDialogManager;

    /**
     * Becomes true only through showReplayShowTips, and nothing here sets it back; it is passed to
     * the adapter and to the no-data view.
     */
    private boolean isShowNoRecordTips = false;

    private long userId;
    private static final String UID = "UID";
    /**
     * Setting Mode.DISABLED also makes shouldLoadData refuse, so no page loads while rows are
     * being selected.
     */
    public void startDelete() {
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter.setEnableDeleteMode(true);
        confirmDelBtn.setVisibility(View.VISIBLE);
        replayLine.setVisibility(View.VISIBLE);
    }

    public void cancelDelete() {
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter.setEnableDeleteMode(false);
        confirmDelBtn.setVisibility(View.GONE);
        replayLine.setVisibility(View.GONE);

    }

    /**
     * Same view changes as cancelDelete, then tells the listener to show the delete control again;
     * it expects setmDeleteStateListener to have been called first.
     */
    private void finishDelete() {
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter.setEnableDeleteMode(false);
        confirmDelBtn.setVisibility(View.GONE);
        replayLine.setVisibility(View.GONE);
        mDeleteStateListener.updateState(DeleteStateListener.State.ShowDeleteState);
    }

    public void setmDeleteStateListener(DeleteStateListener mDeleteStateListener) {
        this.mDeleteStateListener = mDeleteStateListener;
    }

    public MobileLivePersonalReplayFragment() {
    }

    /**
     * The uid is kept in the arguments, where onCreateView reads it back, so the fragment relies
     * on being built through this method.
     */
    public static MobileLivePersonalReplayFragment newInstance(long uid) {
        MobileLivePersonalReplayFragment fragment = new MobileLivePersonalReplayFragment();
        Bundle lBundle = new Bundle();
        lBundle.putLong(UID, uid);
        fragment.setArguments(lBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobilelive_personal_replay, container, false);
        userId = getArguments().getLong(UID);
        // When the activity was opened with this extra and no cached profile exists for the uid,
        // the profile is requested.
        if (getActivity().getIntent().hasExtra("to_mobile_live_replay_path") && CoreManager.getCore(IProfileCore.class).getCachedProfileInfo(userId) == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(userId);
        }
        confirmDelImage = (RecycleImageView) view.findViewById(R.id.confirm_del_image);
        confirmDelBtn = view.findViewById(R.id.comfirm_del_btn);
        replayLine = view.findViewById(R.id.replay_line);
        mDialogManager = new DialogManager(getActivity());
        confirmDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK runs confirmDelete; Cancel does nothing, so delete mode stays on.
                mDialogManager.showOkCancelDialog("若删除，则无法找回，是否确定删除?", "确认", "取消", new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        confirmDelete();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });
        confirmDelText = (TextView) view.findViewById(R.id.confirm_del_text);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mAdapter = new MobileLivePersonalReplayAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag makes loadData empty the list first. The 10-second fallback stops the
                // refresh spinner if no answer arrives, and onQueryRecordListInfo removes it when
                // one does.
                isRefreshView = true;
                reLoadData();
                getHandler().postDelayed(timeoutRefrsehView, 10000);
            }
        });
        mAdapter.setReplayDelSelectListener(new MobileLivePersonalReplayAdapter.ReplayDelSelectListener() {
            @Override
            public void replayDelSelected(int itemCount) {
                // Selecting at least one row enables the confirm button; zero rows greys the text
                // and image and makes the button not clickable.
                if (itemCount > 0) {
                    confirmDelBtn.setClickable(true);
                    confirmDelBtn.setEnabled(true);
                    confirmDelImage.setEnabled(true);
                    confirmDelText.setTextColor(Color.parseColor("#F95B4F"));
                } else {
                    confirmDelText.setTextColor(Color.parseColor("#2A000000"));
                    confirmDelText.setEnabled(false);
                    confirmDelImage.setEnabled(false);
                    confirmDelBtn.setClickable(false);
                }
            }
        });
        StatusLayout statusLayout = (StatusLayout) view.findViewById(R.id.status_container);
        mEndlessListScrollListener = new EndlessListScrollListener(statusLayout);
        // Passed to EndlessListScrollListener as 3 through setVisibleThreshold.
        mEndlessListScrollListener.setVisibleThreshold(3);
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                loadMoreData();
            }

            @Override
            public boolean shouldLoadData() {
                // Refuses while in delete mode or when the network check fails, and posts
                // onLoadComplete after 500 ms to reset the listener's loading state; otherwise it
                // loads until the last page.
                PullToRefreshBase.Mode curMode = mListView.getMode();
                if (curMode == PullToRefreshBase.Mode.DISABLED || !checkNetToast()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
                return !isLastPage;
            }
        });
        mListView.setOnScrollListener(mEndlessListScrollListener);
        // The first load shows the loading status and arms timeoutHandle, which shows the no-data
        // view if nothing comes back within 10 seconds.
        showLoading(view);
        getHandler().postDelayed(timeoutHandle, 10000);
        isRefreshView = false;
        reLoadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns without a request when checkNetToast fails. The offset is the adapter size after any
     * clearing: a refresh gives 0, and a load-more after 20 rows gives 20.
     */
    private void loadData() {
        if (!checkNetToast()) {
            return;
        }
        if (isRefreshView) {
            mAdapter.clearList();
        }
        isMyRequest = true;
        int offset = mAdapter.getListSize();
        CoreManager.getCore(IMobileLiveCore.class).queryRecordListInfoHistory(userId, offset, PAGE_SIZE);
    }

    private void reLoadData() {
        clearData = true;
        loadData();
    }

    private void loadMoreData() {
        clearData = false;
        isRefreshView = false;
        loadData();
    }

    /**
     * Fallback for the initial or retry load; onQueryRecordListInfo cancels it.
     */
    private Runnable timeoutHandle = new Runnable() {
        @Override
        public void run() {
            showNoMobileLivePersonalReplayData(userId, isShowNoRecordTips);
        }
    };

    /**
     * Fallback that only stops the refresh and load-more indicators.
     */
    private Runnable timeoutRefrsehView = new Runnable() {
        @Override
        public void run() {
            finishLoadData();
        }
    };

    /**
     * Retry handler handed out through getNoMobileLiveDataListener; it repeats the initial-load
     * sequence of onCreateView.
     */
    private View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            getHandler().postDelayed(timeoutHandle, 10000);
            isRefreshView = false;
            reLoadData();
        }
    };

    private void finishLoadData() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        if (mEndlessListScrollListener != null) {
            mEndlessListScrollListener.onLoadComplete();
        }
    }

    /**
     * When the network check passes, it sends the selected pids and arms isMyRequest. In every
     * case delete mode is left through finishDelete, so a failed network check also exits
     * selection.
     */
    private void confirmDelete() {
        if (checkNetToast()) {
            mDeleteStateListener.updateState(DeleteStateListener.State.ShowDeleteState);
            CoreManager.getCore(IMobileLiveCore.class).deleteMobileLiveReplayHistories(mAdapter.getSelectedPids());
            isMyRequest = true;
        }
        finishDelete();
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onQueryRecordListInfo(int errorCode, long userId, AnchorReplayInfo anchorReplayInfo) {
        // Drops events that this fragment did not request, or that belong to another user's list.
        if (!isMyRequest || userId != this.userId) {
            return;
        }
        isMyRequest = false;
        // Cancels both timeouts so they cannot later overwrite the state shown for this answer.
        getHandler().removeCallbacks(timeoutHandle);
        getHandler().removeCallbacks(timeoutRefrsehView);
        hideStatus();
        finishLoadData();
        if (errorCode == 0) {
            // A null info, a null list or an empty list counts as no data. An empty load-more
            // keeps the existing rows and only stops paging; an empty reload clears everything and
            // hides the delete control.
            boolean isNoData = anchorReplayInfo == null || anchorReplayInfo.replayList == null || anchorReplayInfo.replayList.size() <= 0;
            if (isNoData) {
                isLastPage = true;
                if (clearData) {
                    if (mAdapter != null) {
                        mAdapter.clearList();
                        mAdapter.deleteRefreshData();
                    }
                    showNoMobileLivePersonalReplayData(this.userId, isShowNoRecordTips);
                    if (mDeleteStateListener != null) {
                        mDeleteStateListener.updateState(DeleteStateListener.State.HideState);
                    }
                }
                return;
            } else {
                // Rows are appended, or replace the list when isRefreshView is set, and the host
                // is told to show the delete control.
                isLastPage = anchorReplayInfo.isLastPage();
                mAdapter.setData(anchorReplayInfo.replayList, isRefreshView, isLastPage, isShowNoRecordTips);
                isRefreshView = false;
                if (mDeleteStateListener != null) {
                    mDeleteStateListener.updateState(DeleteStateListener.State.ShowDeleteState);
                }
            }
        } else {
            // Any non-zero code shows the network error status and leaves the list as it is.
            showNetworkErr();
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onDeleteMobileLiveReplayHistories(int errorCode) {
        // Success reloads from offset 0 with isRefreshView set and shows a toast; failure shows
        // the resource-string toast. Delete mode was already left in confirmDelete.
        if (!isMyRequest) return;
        isMyRequest = false;
        if (errorCode == 0) {
            isRefreshView = true;
            reLoadData();
            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.replay_delete_failed_toast_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return mOnclick;
    }

    @CoreEvent(coreClientClass = IReplayShowTipsClient.class)
    public void showReplayShowTips(boolean dontShowAgain) {
        // Tips apply only when this list belongs to the signed-in user and dontShowAgain is false.
        if (userId != CoreManager.getAuthCore().getUserId() || dontShowAgain) {
            return;
        }

        isShowNoRecordTips = true;
        if (mAdapter != null) {
            mAdapter.setnoRecordTips(isShowNoRecordTips);
        }
    }

    /**
     * Callbacks to the host about the delete control: HideState after an empty reload,
     * ShowDeleteState after data or a delete request. ShowCancelState is never sent from this
     * class.
     */
    public interface DeleteStateListener {
        enum State {
            HideState,
            ShowDeleteState,
            ShowCancelState
        }

        void updateState(State state);
    }
}
