/*
 * A base fragment that shows a status child fragment inside the layout's status_layout view and
 * forwards login and dialog requests to its BaseActivity host. The child status fragment is added
 * under the tag "STATUS_TAG". After a restore, onViewStateRestored finds that child again and
 * reattaches the listener that matches its type, because listeners set through setters are not
 * part of saved fragment state.
 */
package com.yy.mobile.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.mobile.ui.common.IStatusFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.mobilelive.NoMobileLivePersonalReplayDataFragment;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

public class BaseFragment extends BaseLinkFragment {

    private LoginPopupDialog mLoginDialog;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("STATUS_TAG");
            // The two concrete no-live fragment types are tested before the generic
            // IStatusFragment branch, so they get the no-mobile-live listener rather than the load
            // listener.
            if (fragment != null && fragment instanceof NoMobileLiveFragment) {
                ((NoMobileLiveFragment) fragment).setListener(getNoMobileLiveDataListener());
            } else if (fragment != null && fragment instanceof NoMobileLivePersonalReplayDataFragment) {
                ((NoMobileLivePersonalReplayDataFragment) fragment).setListener(getNoMobileLiveDataListener());
            } else if(fragment !=null && fragment instanceof IStatusFragment){
                MLog.verbose(this,"xuwakao, onViewStateRestored re-set listener");
                ((IStatusFragment) fragment).setListener(getLoadListener());
            }
        }
    }

    /**
     * 显示 非手游直播主播录播
     */
    public void showNoMobileLivePersonalReplayData(long mUid, boolean startFrom) {
        if (!checkActivityValid())
            return;
        if (getView() == null) {
            MLog.error(this, "wuting, showNoMobileLivePersonalReplayData view is NULL");
            return;
        }
        View statusLayout = getView().findViewById(R.id.status_layout);
        // A missing status_layout gives 0, which logs an error and ends the call without adding a
        // fragment.
        int id = statusLayout == null ? 0 : statusLayout.getId();
        if (id <= 0) {
            MLog.error(this, "wuting, had not set layout id");
            return;
        }
        NoMobileLivePersonalReplayDataFragment loadFragment = NoMobileLivePersonalReplayDataFragment.newInstance(mUid, startFrom);
        loadFragment.setListener(getNoMobileLiveDataListener());
        // Uses the same tag that onViewStateRestored looks up; commitAllowingStateLoss lets the
        // replace go through even after the activity state has been saved.
        getChildFragmentManager().beginTransaction().replace(id, loadFragment, "STATUS_TAG").commitAllowingStateLoss();
    }

    public void showLoginDialog() {
        if (getActivity() != null && (BaseActivity) getActivity() != null) {
            ((BaseActivity) getActivity()).showLoginDialog();
        }
    }

    /**
     * 展示登录弹层
     *
     * @param sid
     * @param ssid
     */
    public void showLoginDialog(long sid,long ssid) {
        ((BaseActivity) getActivity()).showLoginDialog(sid,ssid);
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onNotify(NotifyInfo info) throws Exception {

    }

    /**
     * Without a host activity, a new DialogManager is built from getContext on each call, so it is
     * not shared with the activity's manager.
     */
    public DialogManager getDialogManager() {
        if (getActivity() == null) {
            return new DialogManager(getContext());
        } else {
            return ((BaseActivity) getActivity()).getDialogManager();
        }
    }
}
