/*
 * Shows one user's videos on top of TagChildFragment, from which it inherits statefulLayout,
 * items, recyclerView and apiService. When targetUid equals ImClient's uid, the empty state
 * becomes a publish prompt. That prompt opens a bottom sheet whose two options go through onClick
 * to HostApi.launchPostVideoActivity, and rows render in owner mode. Pages come from getMaNew.
 * Tapping an approved video opens VideoListActivity_ with that video and the videos after it. A
 * DelEvent removes the matching video from items.
 */
package com.duowan.fanhe.user.fragment;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.video.db.remote.MainVideoList;
import com.duowan.fanhe.video.event.DelEvent;
import com.duowan.fanhe.video.fragment.TagChildFragment;
import com.duowan.fanhe.video.support.provider.VideoViewStateProvider;
import com.duowan.fanhe.videolist.VideoListActivity_;
import com.duowan.imbox.ImClient;

import java.util.ArrayList;
import java.util.Iterator;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import rx.Observable;

@EFragment(resName = "user_layout_author_creation_child")
public class CreationVideoListFragment extends TagChildFragment implements View.OnClickListener {

    @FragmentArg
    long targetUid;

    /**
     * Runs the base class's setup first, then customizes the empty state.
     */
    protected void onBaseAfterViews() {
        super.onBaseAfterViews();

        // Only the owner's own list gets a clickable empty state; other users keep the base empty
        // view unchanged.
        if (targetUid == ImClient.getYYuid()) {
            statefulLayout.setEmptyText("点击发布");
            statefulLayout.setEmptyClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity is null once the fragment is detached, and then the tap does
                    // nothing.
                    if (getActivity() != null) {
                        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                        dialog.setContentView(LayoutInflater.from(v.getContext()).inflate(R.layout.evterex_dialog_moment_video, null));
                        // Both options share this fragment as their listener, and onClick tells
                        // them apart by view id.
                        dialog.findViewById(R.id.momentVideo).setOnClickListener(CreationVideoListFragment.this);
                        dialog.findViewById(R.id.momentVideoLink).setOnClickListener(CreationVideoListFragment.this);
                        dialog.show();
                    }
                }
            });
        }
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter adapter) {
        // Passes owner mode to VideoViewStateProvider when the list belongs to the current user.
        boolean mine = targetUid == ImClient.getYYuid();
        adapter.register(MainVideoItem.class, new VideoViewStateProvider(mine));
    }

    @Override
    protected Observable<HttpResponse<MainVideoList>> createObservable(String morePage) {
        Api api = apiService.getApi();
        // Unlike the article list, this passes morePage through unchanged, including null.
        Observable<HttpResponse<MainVideoList>> observable = api.getMaNew(targetUid, morePage);
        return observable;
    }

    @Override
    protected void onListItemClick(Context context, MainVideoItem item) {

        // Only audit 1 opens the player. Audit 0 shows the under-review toast, and any other value
        // shows the failed-review toast.
        if (item.audit != 1) {
            ToastUtils.showToast(item.audit == 0 ? "审核中" : "安全审核不通过");
        } else {
            ArrayList<MainVideoItem> videoItems = new ArrayList<>();

            // Collects the clicked video and every video after it, matched by identity. For items
            // [A, header, B(clicked), text, D], the list is [B, D].
            boolean startAdd = false;
            for (Object itemObj : items) {
                if (itemObj == item) {
                    startAdd = true;
                } else {
                    if (!startAdd) continue;
                }

                if (startAdd && itemObj instanceof MainVideoItem) {
                    videoItems.add((MainVideoItem) itemObj);
                }
            }

            VideoListActivity_.intent(context).videoItems(videoItems).start();
        }
    }

    /**
     * Left empty, so this fragment shows no refresh tips.
     */
    @Override
    public void showRefreshTips(String str) {

    }

    /**
     * Removes the first video item whose id matches and tells the adapter its position; other
     * items are skipped, and any failure is printed and ignored.
     */
    public void onEventMainThread(DelEvent event) {
        try {
            int pos = 0;
            // pos counts every entry in items, videos or not, so it is the index of the removed
            // entry.
            Iterator it = items.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                if (item instanceof MainVideoItem && ((MainVideoItem) item).id == event.id) {
                    // Removing through the list while the iterator is live works because the
                    // method returns at once and the iterator is never advanced again.
                    items.remove(item);
                    recyclerView.getAdapter().notifyItemRemoved(pos);
                    return;
                }

                pos++;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The id is either momentVideo or momentVideoLink, and it tells the post screen which
        // option was chosen.
        int vid = v.getId();
        HostApi.launchPostVideoActivity(v.getContext(), vid);
    }
}
