/*
 * Fills the grid with the hot-rank list: page requests go to IShenquCore, and the hot-rank reply
 * and error events are passed to the base fragment's onPage and onPageError.
 */
package com.yy.mobile.ui.shenqu.videocommunity;

import com.yy.mobile.ui.shenqu.ShenquGridFragment;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ent.EntError;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;

import java.util.List;

/**
 * The music-video ("shenqu") home tab: the hot music videos, most watched first.
 */
public class ShenquMusicFragment extends ShenquGridFragment {

    public static ShenquMusicFragment newInstance(int index) {
        ShenquMusicFragment fragment = new ShenquMusicFragment();
        fragment.setArguments(args(index));
        return fragment;
    }

    @Override
    protected void requestPage(int pageIndex, int pageSize) {
        // pageIndex starts at 1 and pageSize is always PAGE_SIZE; both come from the base class's
        // refresh and loadMore.
        CoreFactory.getCore(IShenquCore.class).reqQueryShenquHotRank(pageIndex, pageSize);
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryShenquHotRank(long id, List<ShenquDetailMarshall> list, boolean hasMore) {
        // The id is ignored, so every hot-rank reply is treated as the answer to the current
        // request.
        onPage(list, hasMore);
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryShenquHotRankError(EntError error) {
        // The error itself is not inspected; the base class logs the page number and shows reload
        // if the grid is empty.
        onPageError();
    }
}
