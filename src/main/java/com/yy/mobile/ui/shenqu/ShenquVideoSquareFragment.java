/*
 * Fills the grid with the latest-rank list: each page request goes to IShenquCore, and the
 * latest-rank reply and error events are passed to the base fragment's onPage and onPageError.
 */
package com.yy.mobile.ui.shenqu;

import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ent.EntError;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;

import java.util.List;

/**
 * The short-video ("duanpai") home tab: the latest short videos, newest first.
 */
public class ShenquVideoSquareFragment extends ShenquGridFragment {

    public static ShenquVideoSquareFragment newInstance(int index) {
        ShenquVideoSquareFragment fragment = new ShenquVideoSquareFragment();
        fragment.setArguments(args(index));
        return fragment;
    }

    @Override
    protected void requestPage(int pageIndex, int pageSize) {
        // pageIndex starts at 1 and pageSize is always PAGE_SIZE, as sent by refresh and loadMore.
        CoreFactory.getCore(IShenquCore.class).reqQueryShenquLatestRank(pageIndex, pageSize);
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryShenquLatestRank(int resId, List<ShenquDetailMarshall> list, boolean hasMore) {
        // resId is not checked, so any latest-rank reply is taken as the answer to the current
        // request.
        onPage(list, hasMore);
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryShenquLatestRankError(EntError error) {
        // The error details are dropped; the base class only logs the page number and may show
        // reload.
        onPageError();
    }
}
