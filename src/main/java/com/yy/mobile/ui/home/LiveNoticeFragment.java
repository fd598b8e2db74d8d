/*
 * Shows a panel listing live subscribed entries, inside a container added to the activity's
 * content view. attachToActivity creates or reveals that container and replaces its contents with
 * a new fragment. For a logged-in user, onCreateView wires the views, requests the list and shows
 * a loading state with a 10 s timeout. The list response or the timeout decides which of six views
 * showView leaves visible. Background taps, the back key, item clicks, the login button and
 * kick-off each remove the fragment and hide the container; FRAGMENT_STATE is 1 after attach and 2
 * after removal.
 */
package com.yy.mobile.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.livepush.ILivePushClient;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.yylive.R;

import java.util.List;

public class LiveNoticeFragment extends BaseLinkFragment implements BackHandledListener {
    /**
     * Ids matched by showView; after each valid call only the view with the matching id is
     * visible.
     */
    public static final int SHOW_LOADING = 1;
    public static final int SHOW_NOLOGIN = 2;
    public static final int SHOW_NODATA = 3;
    public static final int SHOW_LIST = 4;
    public static final int SHOW_TITLE = 5;
    public static final int SHOW_LINE = 6;

    private static int PageNo = 1;
    private static int PageSize = 100;

    public static String TAG_FRAGMENT = "liveNotice";
    public static int FRAGMENT_STATE = 0;

    private View mStatusView;
    private TextView mLiveNoticeNumView;
    private PullToRefreshListView mListView;
    private HomeLiveNoticeAdapter mAapter;
    private View mLine;
    private View mLoginView;
    private View mLiveNoticeNoData;
    private int mItemHeight = 0;
    /**
     * Number of rows shown in full before the list height stops growing.
     */
    private int MAX_ITEM_NUM = 4;

    public static LiveNoticeFragment newInstance() {
        LiveNoticeFragment fragment = new LiveNoticeFragment();
        return fragment;
    }

    /**
     * The container is created once per activity with a fixed id, then reused by making it visible
     * again. commitAllowingStateLoss lets the replace go through even after the activity has saved
     * its state.
     */
    public static void attachToActivity(FragmentActivity act) {
        View fView = act.findViewById(R.id.home_live_notice_fragment);
        if (fView == null) {
            LinearLayout linearLayout = new LinearLayout(act);
            linearLayout.setId(R.id.home_live_notice_fragment);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            act.addContentView(linearLayout, layoutParams);
        } else {
            fView.setVisibility(View.VISIBLE);
        }

        FRAGMENT_STATE = 1;
        FragmentManager fm = act.getSupportFragmentManager();
        Fragment fragment = LiveNoticeFragment.newInstance();
        fm.beginTransaction().replace(R.id.home_live_notice_fragment, fragment, TAG_FRAGMENT).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livenotice, container, false);
        initView(view);
        initData(view);
        return view;
    }

    /**
     * Does nothing when checkActivityValid fails. Otherwise the matching view becomes VISIBLE and
     * the others GONE; null views are skipped.
     */
    public void showView(int currentShowId) {
        if (checkActivityValid()) {
            viewStateChange(mStatusView, SHOW_LOADING, currentShowId);
            viewStateChange(mLoginView, SHOW_NOLOGIN, currentShowId);
            viewStateChange(mLiveNoticeNoData, SHOW_NODATA, currentShowId);
            viewStateChange(mListView, SHOW_LIST, currentShowId);
            viewStateChange(mLiveNoticeNumView, SHOW_TITLE, currentShowId);
            viewStateChange(mLine, SHOW_LINE, currentShowId);
        }
    }

    private void viewStateChange(View view, int viewId, int currentShowId) {
        if (view != null) {
            if (viewId == currentShowId) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void initData(View view) {
        // Row height of 64dp in pixels, used to size the list once data arrives.
        mItemHeight = DimenConverter.dip2px(getContext(), 64);
        if (ICoreManager.getAuthCore().isLogined()) {
            // The timeout is posted before the request, so a missing or slow reply still ends the
            // loading state; the response handler removes it.
            getHandler().postDelayed(mTimeOut, 10000);
            ICoreManager.getCore(ILivePushCore.class).onLivePushList(CoreFactory.getCore(IAuthCore.class).getUserId(), 0, 0);
            showView(SHOW_LOADING);
            showLoading(view, 0, 0);
        } else {
            showView(SHOW_NOLOGIN);
        }
    }

    private void initView(View view) {
        mStatusView = view.findViewById(R.id.status_layout);
        View mLiveNoticeBg1 = view.findViewById(R.id.live_notice_bg1);
        View mLiveNoticeBg2 = view.findViewById(R.id.live_notice_bg2);
        // Both background views close the panel and ask the live push core to re-issue its notice
        // request.
        mLiveNoticeBg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
                CoreFactory.getCore(ILivePushCore.class).reinvokeNoticeReq();
            }
        });

        mLiveNoticeBg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
                CoreFactory.getCore(ILivePushCore.class).reinvokeNoticeReq();
            }
        });

        mLiveNoticeNumView = (TextView) view.findViewById(R.id.live_notice_num);

        mLine = view.findViewById(R.id.live_notice_split_line);

        mListView = (PullToRefreshListView) view.findViewById(R.id.live_notice_list);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // After an unfollow the title count is updated; at zero the list is swapped for the
        // no-data view.
        mAapter = new HomeLiveNoticeAdapter(getContext(), new com.yy.mobile.ui.home.HomeLiveNoticeAdapter.OnClickCallBack() {
            @Override
            public void cancelFollow(int size) {
                mLiveNoticeNumView.setText(String.format("正在直播(%d)", size));
                if (size == 0) {
                    mListView.setVisibility(View.GONE);
                    mLiveNoticeNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void itemClick() {
                removeFragment();
            }
        });
        mListView.setAdapter(mAapter);

        mLoginView = view.findViewById(R.id.live_notice_login);
        View loginBtn = view.findViewById(R.id.live_notice_login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
                NavigationUtils.toLogin(getContext(), true, false);
            }
        });

        mLiveNoticeNoData = view.findViewById(R.id.live_notice_head_none_care);

        // Registers for back presses only when the activity dispatches them; onDestroyView
        // unregisters.
        if (getActivity() instanceof BackHandledDispatcher) {
            ((BackHandledDispatcher)getActivity()).pushBackPressedListener(this);
        }
    }

    @CoreEvent(coreClientClass = ILivePushClient.class)
    public void onQueryLivePushList(int result, int pageNo, int endFlag, int size, List<SubscriptionInfo> list, long uid) {
        // Responses for other users are ignored and leave the timeout running.
        if (uid == ICoreManager.getAuthCore().getUserId()) {
            getHandler().removeCallbacks(mTimeOut);
            hideStatus();
            if (result == 0 && !FP.empty(list)) {
                MLog.info(this, "[onQueryLivePushList] list.size=" + list.size());
                // showView(SHOW_LIST) hides the title and divider, so the next two lines show them
                // again.
                showView(SHOW_LIST);
                mLiveNoticeNumView.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
                // Height is capped at four and a half rows. With 128 px rows, six items give 4 *
                // 128 + 64 = 576 px. Four or fewer items get exactly their rows plus 2dp.
                if (list.size() > MAX_ITEM_NUM) {
                    layoutParams.height = MAX_ITEM_NUM * mItemHeight + mItemHeight / 2;
                } else {
                    layoutParams.height = list.size() * mItemHeight + DimenConverter.dip2px(getContext(), 2);
                }
                mListView.setLayoutParams(layoutParams);
                mLiveNoticeNumView.setText(String.format("正在直播(%d)", list.size()));
                mAapter.setData(list);
            } else {
                // A failed result, a null list and an empty list all show the no-data view.
                showView(SHOW_NODATA);
                MLog.warn(this, "[onQueryLivePushList] result=" + result + ",list.size=" + (list == null ? "null" : list.size()));
            }
        }
    }

    public void removeFragment() {
        if (checkActivityValid()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // 2 marks the panel as removed, as opposed to 1 set in attachToActivity.
            FRAGMENT_STATE = 2;
            View fView = getActivity().findViewById(R.id.home_live_notice_fragment);
            if (fView != null) {
                fView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onKickOff(byte[] strReason, int uReason) {
        super.onKickOff(strReason, uReason);
        removeFragment();
    }

    @Override
    public void onDestroyView() {
        // Unregisters by hashCode, pairing with the listener pushed in initView.
        if (checkActivityValid() && getActivity() instanceof BackHandledDispatcher) {
            ((BackHandledDispatcher)getActivity()).popBackPressedListener(hashCode());
        }
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        removeFragment();
    }
    /**
     * Fires 10 s after the request if no matching response has arrived, ending the loading state
     * with the no-data view.
     */
    public Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            hideStatus();
            showView(SHOW_NODATA);
        }
    };
}
