/*
 * Implements IDataStatus with default methods built on four Fragment methods redeclared here, so
 * any fragment gains the status pages by implementing the interface. Every show method funnels
 * into showStatus, which swaps one tagged child fragment into the container; the forms without a
 * view use getView() as the root. The listeners from the three getters are attached to the pages,
 * so implementations override them to make the pages react to taps. Load-more states go instead to
 * the StatusLayout holding the list's footer.
 */
package com.yy.mobile.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.common.NoDataFragmentWithBtn;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

/**
 * {@link IDataStatus} for fragments: each status page replaces what the fragment's child fragment
 * manager holds in the R.id.status_layout view of the given root (the fragment's view by default),
 * under one tag, so hideStatus finds and removes it. Nothing is shown once the activity is gone.
 */
public interface FragmentDataStatus extends IDataStatus {
    /**
     * Shared by every status page, so a new page replaces the old one and hideStatus can find
     * whichever page is shown.
     */
    String STATUS_TAG = "STATUS_TAG";

    /* Fragment's own methods */
    Activity getActivity();

    View getView();

    FragmentManager getChildFragmentManager();

    String getString(int resId);

    /**
     * Guard used before touching fragments or resources: the activity must exist and be neither
     * finishing nor destroyed.
     */
    private boolean valid() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private void showStatus(View root, Fragment statusFragment) {
        // A null root, such as getView() before the view is created, finds no container and the
        // page is skipped.
        View container = root == null ? null : root.findViewById(R.id.status_layout);
        // A view without an id, whose id is View.NO_ID (-1), cannot be the target of a replace.
        if (!valid() || container == null || container.getId() <= 0) {
            MLog.error(this, "status page not shown: no status_layout or activity gone");
            return;
        }
        // replace removes whatever fragments the container holds before adding the page;
        // commitAllowingStateLoss lets it run after the state is saved, though the change is then
        // lost if the fragment is restored.
        getChildFragmentManager().beginTransaction()
                .replace(container.getId(), statusFragment, STATUS_TAG).commitAllowingStateLoss();
    }

    @Override
    default View.OnClickListener getLoadListener() {
        // Null leaves the reload, no-data and network error pages without a tap action; override
        // to reload on tap.
        return null;
    }

    @Override
    default View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    @Override
    default View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    default void showLoading() {
        showLoading(getView(), 0, 0);
    }

    @Override
    default void showLoading(View view) {
        showLoading(view, 0, 0);
    }

    @Override
    default void showLoading(int drawable, int text) {
        showLoading(getView(), drawable, text);
    }

    @Override
    default void showLoading(View view, int drawable, int text) {
        showStatus(view, LoadingFragment.newInstance(drawable, text));
    }

    @Override
    default void showReload() {
        showReload(getView(), 0, 0);
    }

    @Override
    default void showReload(int drawable, int text) {
        showReload(getView(), drawable, text);
    }

    @Override
    default void showReload(View view, int drawable, int text) {
        ReloadFragment fragment = ReloadFragment.newInstance(drawable, text);
        // The listener is read once when the page is created, so a different value returned later
        // does not reach a page already shown.
        fragment.setListener(getLoadListener());
        showStatus(view, fragment);
    }

    @Override
    default void showNoData() {
        showNoData(getView(), 0, "");
    }

    @Override
    default void showNoData(int drawable, int text) {
        showNoData(getView(), drawable, text);
    }

    @Override
    default void showNoData(View view, int drawable, int text) {
        // A text id of 0 or less, or a gone activity, becomes an empty text, which picks the plain
        // page below: showNoData(view, icon, 0) shows NoDataFragment.newInstance() and the icon is
        // dropped. getString runs only while the activity is alive.
        showNoData(view, drawable, text <= 0 || !valid() ? "" : getString(text));
    }

    @Override
    default void showNoData(int drawable, CharSequence text) {
        showNoData(getView(), drawable, text);
    }

    @Override
    default void showNoData(View view, int drawable, CharSequence text) {
        // The drawable is used only together with a non-empty text.
        NoDataFragment fragment = text == null || text.length() == 0 ? NoDataFragment.newInstance()
                : NoDataFragment.newInstance(drawable, text);
        fragment.setListener(getLoadListener());
        showStatus(view, fragment);
    }

    /**
     * The no-data page for a panel shown over a landscape room: the same page, which centres
     * itself in whatever room its container has.
     */
    default void showNoDataLandScape(View view, int drawable, CharSequence text) {
        showNoData(view, drawable, text);
    }

    @Override
    default void showNoDataWithBtn(int image, String desc, String btnText, View.OnClickListener listener) {
        NoDataFragmentWithBtn fragment = NoDataFragmentWithBtn.newInstance(image, desc);
        // The button gets its own listener, while taps on the page itself use getLoadListener.
        fragment.setBtnContent(btnText, listener);
        fragment.setListener(getLoadListener());
        showStatus(getView(), fragment);
    }

    @Override
    default void showNetworkErr() {
        NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
        fragment.setListener(getLoadListener());
        showStatus(getView(), fragment);
    }

    @Override
    default void showNoMobileLiveData() {
        NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
        // This page alone uses getNoMobileLiveDataListener instead of the load listener.
        fragment.setListener(getNoMobileLiveDataListener());
        showStatus(getView(), fragment);
    }

    @Override
    default void hideStatus() {
        // Requires only an attached activity, unlike the show methods, so a finishing activity
        // still removes the page.
        if (getActivity() == null) {
            return;
        }
        // Found by STATUS_TAG, so whichever status page was shown last is the one removed.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    default void showPageError(int text) {
        showPageError(getView(), text);
    }

    /** The list's load-more footer (R.id.loading_more) shows an error that reloads on click. */
    @Override
    default void showPageError(View view, int text) {
        View more = view == null ? null : view.findViewById(R.id.loading_more);
        // The footer's parent must be a StatusLayout; it shows the error with getLoadMoreListener
        // as the retry action.
        if (valid() && more != null) {
            ((StatusLayout) more.getParent()).showErrorPage(text, getLoadMoreListener());
        }
    }

    @Override
    default void showPageLoading() {
        // Same lookup as showPageError, but always under the fragment's own view.
        View more = getView() == null ? null : getView().findViewById(R.id.loading_more);
        if (valid() && more != null) {
            ((StatusLayout) more.getParent()).showLoadMore();
        }
    }
}
