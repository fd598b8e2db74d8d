/*
 * Shows a history list with an edit mode for multi-select deletion, built on BaseListFragment's
 * items, recyclerView and refreshLayout. Loading and deleting are delegated: onLoadData hands the
 * page token and a ResponseSubscriber to OnLoadDataListener, and deleteSelectedItem removes rows
 * locally before passing their ids to OnDeleteListener. The toolbar's edit item toggles edit mode,
 * which slides in the action bar, sets the row provider's editing flag and disables
 * pull-to-refresh. Tapping a row opens the video list with the tapped item first.
 */
package com.duowan.fanhe.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.user.provider.History;
import com.duowan.fanhe.user.provider.HistoryResponse;
import com.duowan.fanhe.user.provider.HistoryViewProvider;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.videolist.VideoListActivity_;
import com.eyeem.recyclerviewtools.OnItemClickListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.github.magiepooh.recycleritemdecoration.ItemDecorations;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "user_fragment_edit_list")
public class EditListFragment extends BaseListFragment implements Toolbar.OnMenuItemClickListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    RelativeLayout actionLayout;
    @ViewById
    TextView customTitleName;
    @FragmentArg
    String title;
    /**
     * Current state of the select-all toggle, flipped on each tap of its text view.
     */
    boolean selectAll;

    private OnLoadDataListener onLoadDataListener;
    private OnDeleteListener onDeleteListener;
    HistoryViewProvider provider;
    int SELF = Animation.RELATIVE_TO_SELF;

    @AfterViews
    void onAfterViews() {
        customTitleName.setText(title);
        toolbar.inflateMenu(R.menu.user_edit_list);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(ItemDecorations.vertical(recyclerView.getContext()).
                type(0, R.drawable.divider).create());
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter adapter) {
        // Kept in a field so that edit mode can switch its editing flag.
        provider = new HistoryViewProvider();
        adapter.register(History.class, provider);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final WrapAdapter adapter = (WrapAdapter) recyclerView.getAdapter();
        adapter.setOnItemClickListener(recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder viewHolder) {
                try {
                    // Every row is expected to be a History; a failed cast or a bad position is
                    // caught, and the tap is ignored.
                    final History item = (History) items.get(position);
                    ArrayList<MainVideoItem> videoItems = new ArrayList<>();
                    // Copies all History rows in order and moves any row with the tapped id to the
                    // front: ids 1, 2, 3 with 2 tapped give 2, 1, 3. Each History is added as a
                    // MainVideoItem, so the video list receives the same objects.
                    for (Object obj : items) {
                        if (obj instanceof History) {
                            if (item.id == ((History) obj).id) {
                                videoItems.add(0, (History) obj);
                            } else {
                                videoItems.add((History) obj);
                            }
                        }
                        Log.d("www", "obj " + videoItems.size());

                    }
                    VideoListActivity_
                            .intent(EditListFragment.this.getContext())
                            .videoItems(videoItems)
                            .start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onLoadData(final String morePage) {
        if (onLoadDataListener != null) {
            // With no listener set, nothing is loaded and the list stays as it is.
            onLoadDataListener.onLoadData(morePage, new ResponseSubscriber<HistoryResponse>());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consume = false;
        if (item.getItemId() == R.id.action_edit) {
            consume = true;
            // The mode is read from the menu item's current title: while it shows the edit string,
            // a tap enters edit mode and switches the title to cancel, and a tap on the cancel
            // title reverses this.
            if (item.getTitle().equals(getString(R.string.edit))) {
                item.setTitle(getString(R.string.cancel));
                // Pull-to-refresh stays off for the whole edit session and is turned back on when
                // the session ends.
                refreshLayout.setEnabled(false);
                edit();
            } else {
                item.setTitle(getString(R.string.edit));
                refreshLayout.setEnabled(true);
                finishEdit();
            }

        }

        return consume;
    }

    public void edit() {
        AnimationSet set = new AnimationSet(true);
        // Slides up from 80% of its own height below its place while fading in, over 350 ms.
        // Visibility is set right after the animation starts, so the animation runs on the
        // now-visible layout.
        TranslateAnimation translateAnimation = new TranslateAnimation(SELF, 0f, SELF, 0f, SELF, 0.8f, SELF, 0f);
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        set.setDuration(350);
        set.addAnimation(translateAnimation);
        set.addAnimation(alpha);

        actionLayout.startAnimation(set);
        actionLayout.setVisibility(View.VISIBLE);
        provider.editing = true;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void finishEdit() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(SELF, 0f, SELF, 0f, SELF, 0f, SELF, 0.8f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        set.setDuration(350);
        set.addAnimation(translateAnimation);
        set.addAnimation(alpha);
        actionLayout.startAnimation(set);
        actionLayout.setVisibility(View.GONE);
        provider.editing = false;
        // Leaving edit mode clears every selection before the rebind, so no row starts the next
        // session already selected.
        toggleSelectAll(false);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void toggleSelectAll(boolean select) {
        for (int i = 0; i < items.size(); i++) {
            // Every item must be a History, or this cast throws.
            History item = (History) items.get(i);
            item.selected = select;
        }
    }

    @Click
    void selectAllTextView(TextView textView) {
        selectAll = !selectAll;
        // The label reads 取消全选 (deselect all) while all items are selected and 全选 (select all)
        // otherwise.
        textView.setText(selectAll ? "取消全选" : "全选");
        toggleSelectAll(selectAll);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Click
    void deleteTextView() {
        // When nothing is selected, only a toast is shown (你还没选哦, nothing chosen yet).
        if (!hasItemSelected()) {
            Toast.makeText(getContext(), "你还没选哦", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("确定要删除选中的条目么").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteSelectedItem();
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create();
            dialog.show();
        }
    }

    public boolean hasItemSelected() {
        boolean select = false;
        // Scans from the end and stops at the first selected item; an empty list gives false.
        for (int i = items.size() - 1; i >= 0; i--) {
            History item = (History) items.get(i);
            if (item.selected) {
                select = true;
                break;
            }
        }
        return select;
    }

    public void deleteSelectedItem() {
        String deleteId = "";
        // Walks backwards so that removing index i does not shift the items still to be visited.
        // Ids are joined with commas in reverse list order: ids 10, 20, 30 with 10 and 30 selected
        // give 30,10. The adapter is told of each removal at the index the item held.
        for (int i = items.size() - 1; i > -1; i--) {
            History item = (History) items.get(i);
            if (item.selected) {
                deleteId = deleteId + (deleteId.isEmpty() ? "" : ",") + item.id;
                recyclerView.getAdapter().notifyItemRemoved(i);
                items.remove(item);
            }
        }

        // The ids are sent after the local removal, so the rows are already gone whatever the
        // listener does with them.
        if (onDeleteListener != null) {
            onDeleteListener.delete(deleteId);
        }
    }

    public void deleteResult(boolean hasItemSelected) {
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.onLoadDataListener = onLoadDataListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Implemented by the host to fetch a page; morePage is passed through unchanged from
     * onLoadData.
     */
    interface OnLoadDataListener {
        void onLoadData(String morePage, ResponseSubscriber<HistoryResponse> historyResponseResponseSubscriber);
    }

    /**
     * Receives the comma-separated ids of the rows just removed.
     */
    interface OnDeleteListener {
        void delete(String deleteId);
    }
}
