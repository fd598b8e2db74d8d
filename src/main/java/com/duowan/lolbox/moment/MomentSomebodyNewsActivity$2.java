/*
 * Service-bus observer that keeps the activity's moment list and its adapter in step with changes
 * made on other screens. Every handler matches moments by getMomId. Report (event 6) and delete
 * (event 5) remove the first match by index. Event 0 copies the comment count, favor count and
 * favored flag from the returned moment into the local one. Event 1 removes the match and toggles
 * the empty view. Each handler stops at the first match and calls notifyDataSetChanged only when
 * the list or a moment changed.
 */
package com.duowan.lolbox.moment;

import android.view.View;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.mobile.service.ServiceEvent;

import java.util.Iterator;

/**
 * Holds the activity so it can reach momentList, newsAdapter and emptyView directly.
 */
class MomentSomebodyNewsActivity$2 extends com.duowan.mobile.service.ServiceObserver {
    final MomentSomebodyNewsActivity activity;

    MomentSomebodyNewsActivity$2(MomentSomebodyNewsActivity activity) {
        super();
        this.activity = activity;
    }

    @ServiceEvent(id = 6) public void onReport(BoxMoment moment) {
        if(moment != null) {
            int i;
            for(i = 0; i < this.activity.momentList.size(); ++i) {
                BoxMoment curMoment = (BoxMoment)this.activity.momentList.get(i);
                // Only the first moment with the same id is removed; the immediate return avoids
                // stepping past the shifted element that follows it.
                if(moment.getMomId() == curMoment.getMomId()) {
                    this.activity.momentList.remove(i);
                    this.activity.newsAdapter.notifyDataSetChanged();

                    return;
                }
            }
            // With no match, the list is left as it was and the adapter is not notified.
            return;
        }

    }

    @ServiceEvent(id = 5) public void onDelete(BoxMoment moment) {
        if(moment != null) {
            int i;
            for(i = 0; i < this.activity.momentList.size(); ++i) {
                BoxMoment localMoment = (BoxMoment)this.activity.momentList.get(i);
                if(moment.getMomId() == localMoment.getMomId()) {
                    this.activity.momentList.remove(i);
                    this.activity.newsAdapter.notifyDataSetChanged();

                    return;
                }
            }
            return;
        }

    }

    @ServiceEvent(id = 0) public void onBackFromMomentDetail(BoxMoment moment) {
        // An empty list returns at once, without creating an iterator.
        if(moment != null && this.activity.momentList.size() > 0) {
            Iterator localMoments = this.activity.momentList.iterator();
            while(true) {
                if(!localMoments.hasNext()) {
                    return;
                }

                Object localMoment = localMoments.next();
                // Only these three fields are copied; everything else in the local moment, and its
                // position, stays the same.
                if(moment.getMomId() == ((BoxMoment)localMoment).getMomId()) {
                    ((BoxMoment)localMoment).setComCount(moment.getComCount());
                    ((BoxMoment)localMoment).setFavorCount(moment.getFavorCount());
                    ((BoxMoment)localMoment).setFavored(moment.isFavored());
                    this.activity.newsAdapter.notifyDataSetChanged();

                    return;
                }
            }
        }
    }

    @ServiceEvent(id = 1) public void onBackFromMomentDetailDelete(BoxMoment moment) {
        if(moment != null && this.activity.momentList.size() > 0) {
            Iterator momentIter = this.activity.momentList.iterator();
            while(true) {
                if(!momentIter.hasNext()) {
                    return;
                }

                BoxMoment localMoment = ((BoxMoment)momentIter.next());
                if(moment.getMomId() == localMoment.getMomId()) {
                    // Removing through the list while its iterator is live is only workable
                    // because the method returns at once; calling next() again would throw
                    // ConcurrentModificationException.
                    this.activity.momentList.remove(localMoment);
                    this.activity.newsAdapter.notifyDataSetChanged();
                    if(this.activity.momentList.isEmpty()) {
                        // The isShown check skips a redundant visibility change when the empty
                        // view is already showing.
                        if(!this.activity.emptyView.isShown()) {
                            this.activity.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        this.activity.emptyView.setVisibility(View.GONE);
                    }

                    return;
                }
            }
        }
    }

}
