/*
 * Contract for screens that swap status pages over their content and switch a list footer between
 * load-more states, with the click listeners those pages use for retry.
 */
package com.yy.mobile.ui;

import android.view.View;

/**
 * 页面的数据状态：加载中、重新加载、无数据、网络错误，以及列表底部的加载更多。
 */
public interface IDataStatus {

    /**
     * Supplies the tap action for reload, no-data and network error pages; FragmentDataStatus
     * returns null by default, leaving them without one.
     */
    View.OnClickListener getLoadListener();

    View.OnClickListener getNoMobileLiveDataListener();

    View.OnClickListener getLoadMoreListener();

    void showLoading();

    void showLoading(View view);

    void showLoading(int drawable, int text);

    void showLoading(View view, int drawable, int text);

    void showReload();

    void showReload(int drawable, int text);

    void showReload(View view, int drawable, int text);

    void showNoData();

    void showNoData(int drawable, int text);

    void showNoData(View view, int drawable, int text);

    void showNoData(int drawable, CharSequence text);

    void showNoData(View view, int drawable, CharSequence text);

    void showNoDataWithBtn(int image, String desc, String btnText, View.OnClickListener listener);

    void showNetworkErr();

    void showNoMobileLiveData();

    void hideStatus();

    void showPageError(int text);

    void showPageError(View view, int text);

    void showPageLoading();
}
