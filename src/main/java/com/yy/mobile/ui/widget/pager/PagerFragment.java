/*
 * A pager fragment that manages a status area inside the view whose id is status_layout. After the
 * view state is restored, it reattaches listeners to the child fragment tagged "STATUS_TAG".
 * showNoMobileLivePersonalReplayData places a replay placeholder fragment into that area under the
 * same tag, so the two methods work as a pair. The other show methods run the same checks on the
 * activity, the view and the layout id. The login and dialog helpers hand off to the hosting
 * BaseActivity.
 */
package com.yy.mobile.ui.widget.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.common.IStatusFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.mobilelive.NoMobileLivePersonalReplayDataFragment;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

/**
 * This fragment can call loading fragment
 */
public class PagerFragment extends IPagerFragment {

    private LoginPopupDialog mLoginDialog;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A non-null bundle means the fragment was recreated. The child fragment manager has
        // brought back the status fragment, but its listener is a plain object reference that
        // saved state does not keep, so it must be set again.
        if (savedInstanceState != null) {
            Fragment statusFragment = getChildFragmentManager().findFragmentByTag("STATUS_TAG");
            // The two no-live-data types are tested before the general IStatusFragment branch. If
            // either of them also implements IStatusFragment, it still gets the no-live-data
            // listener rather than the load listener.
            if (statusFragment != null && statusFragment instanceof NoMobileLiveFragment) {
                ((NoMobileLiveFragment) statusFragment).setListener(getNoMobileLiveDataListener());
            } else if (statusFragment != null && statusFragment instanceof NoMobileLivePersonalReplayDataFragment) {
                ((NoMobileLivePersonalReplayDataFragment) statusFragment).setListener(getNoMobileLiveDataListener());
            } else if (statusFragment != null && statusFragment instanceof IStatusFragment) {
                MLog.verbose(this, "johndoe, onViewStateRestored re-set listener");
                ((IStatusFragment) statusFragment).setListener(getLoadListener());
            }
        }
    }

    public void showNoMobileLivePersonalReplayData(long uid, boolean isShowNonReocrdTips) {
        // Returns early whenever checkActivityValid reports false.
        if (!checkActivityValid())
            return;
        if (getView() == null) {
            MLog.error(this, "janedoe, showNoMobileLivePersonalReplayData view is NULL");
            return;
        }
        // The status area must have a positive id, because the fragment transaction uses that id
        // to place the child fragment.
        View view = getView().findViewById(R.id.status_layout);
        if(view == null || view.getId()<=0){
            MLog.error(this, "janedoe, had not set layout id");
            return;
        }
        NoMobileLivePersonalReplayDataFragment fragment = NoMobileLivePersonalReplayDataFragment.newInstance(uid, isShowNonReocrdTips);
        fragment.setListener(getNoMobileLiveDataListener());
        // The fragment is replaced under "STATUS_TAG" so that onViewStateRestored can find it
        // again. commitAllowingStateLoss lets the swap happen even after state has been saved, at
        // the risk that the change is lost on restore.
        getChildFragmentManager().beginTransaction().replace(view.getId(), fragment, "STATUS_TAG").commitAllowingStateLoss();
    }

    public void showNoNearByData(int image, int text) {
        // A mobileLiveImage of 0 stands for no extra image.
        showNoNearByData(image, text, 0);
    }

    public void showNoNearByData(int image, int text, int mobileLiveImage) {
        if (!checkActivityValid())
            return;
        if (null == getView()) {
            MLog.error(this, "showNoNearByData getView is NULL");
            return;
        }

        // Uses the same guards as the replay placeholder path: a missing container or a
        // non-positive id stops the call.
        View view = getView().findViewById(R.id.status_layout);
        if (null == view || view.getId() <= 0) {
            MLog.error(this, "had not set layout id");
            return;
        }
    }

    public void showNoMomentTabData(String text) {
        if (!checkActivityValid())
            return;
        if (getView() == null) {
            MLog.error(this, "janedoe, showNoMobileLivePersonalReplayData view is NULL");
            return;
        }
        View view = getView().findViewById(R.id.status_layout);
        if(view.getId()<=0){
            MLog.error(this, "janedoe, had not set layout id");
            return;
        }
    }

    public void showMomentTabLoading(View root) {
        if (!checkActivityValid())
            return;
        if (root == null) {
            MLog.error(this, "janedoe, showNoMobileLivePersonalReplayData view is NULL");
            return;
        }
        // Searches the root that is passed in rather than getView(), so the caller chooses which
        // view hierarchy holds status_layout.
        View view = root.findViewById(R.id.status_layout);
        if (view.getId() <= 0) {
            MLog.error(this, "janedoe, had not set layout id");
            return;
        }
    }

    public void showMomentTabReload() {
        if (!checkActivityValid())
            return;
        if (getView() == null) {
            MLog.error(this, "janedoe, showNoMobileLivePersonalReplayData view is NULL");
            return;
        }
        View view = getView().findViewById(R.id.status_layout);
        if(view.getId()<=0){
            MLog.error(this, "janedoe, had not set layout id");
            return;
        }
    }

    public void showLoginDialog() {
        // Returns early when no activity is attached, and otherwise forwards to the activity's own
        // login dialog.
        if (getActivity() == null || (BaseActivity) getActivity() == null)
            return;
        ((BaseActivity) getActivity()).showLoginDialog();
    }

    /**
     * 显示登录弹框
     */
    public void showLoginDialog(long sid, long ssid){
        ((BaseActivity) getActivity()).showLoginDialog(sid, ssid);
    }

    /**
     * This override does nothing on logout.
     */
    @Override
    public void onLogout() {

    }

    /**
     * This override does nothing with notifications.
     */
    @Override
    public void onNotify(NotifyInfo notifyInfo) throws Exception {

    }

    public DialogManager getDialogManager(){
        // With an attached activity, the activity's shared DialogManager is returned. Without one,
        // each call builds a new DialogManager from the context, so dialogs opened through
        // separate calls do not share a manager.
        return getActivity() == null ? new DialogManager(getContext()) : ((BaseActivity)getActivity()).getDialogManager();
    }
}
