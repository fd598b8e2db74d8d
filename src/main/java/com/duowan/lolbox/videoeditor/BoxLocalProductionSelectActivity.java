/*
 * Lists the user's saved local videos in a grid and manages a batch-delete mode. The list is
 * queried once for the id from ImClient.getYYuid() and handed to BoxLocalProductionAdapter. This
 * page reads and changes that adapter's localVideos, selectLocalVideos and isDeleteState fields
 * directly. The page registers with EventBus in onCreate and unregisters in onDestroy, so it
 * closes when a post page opens and drops an entry when a single video is deleted elsewhere.
 * Delete mode swaps the batch-delete bar for a cancel/delete bar, and cancel, back or a finished
 * delete brings the normal bar back.
 */
package com.duowan.lolbox.videoeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxComePostActivityEvent;
import com.duowan.lolbox.event.BoxLocalProductionDeleteEvent;
import com.duowan.lolbox.videoeditor.adapter.BoxLocalProductionAdapter;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 描述 : 本地作品选择页面
 */
public class BoxLocalProductionSelectActivity extends BoxBaseActivity implements View.OnClickListener {
    private GridView gridView ;
    private BoxLocalProductionAdapter adapter;
    private RelativeLayout batchDeleteRl ;
    private LinearLayout deleteLl ;
    private TextView cancelTv ;
    private TextView deleteTv ;

    /**
     * EventBus delivers this on the main thread, so opening a post page closes this list.
     */
    public void onEventMainThread(BoxComePostActivityEvent event) {
        finish();
    }

    /**
     * List.remove(Object) finds the entry through LocalVideo's equals. The grid is refreshed only
     * when an entry was actually removed.
     */
    public void onEventMainThread(BoxLocalProductionDeleteEvent event) {
        if(adapter ==  null|| event == null || event.localVideo == null) return;
        boolean remove = adapter.localVideos.remove(event.localVideo);
        if(remove) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this , "local_video_production_open");
        setContentView(R.layout.box_local_proction_select_activity);
        initView();
        initData();
        initListener();
    }
    @Override
    protected void initView() {
        gridView = (GridView) findView(R.id.grid_view);
        batchDeleteRl = (RelativeLayout) findView(R.id.batch_delete_rl);
        deleteLl = (LinearLayout) findView(R.id.delete_ll);
        cancelTv = (TextView) findView(R.id.cancel_tv);
        deleteTv = (TextView) findView(R.id.delete_tv);
        // An empty result shows a toast, but the adapter is still attached, so the grid is simply
        // empty.
        List<LocalVideo> queryLocalVideos = QueryManager.queryLocalVideos(this , String.valueOf(ImClient.getYYuid()));
        if(queryLocalVideos.size() == 0) {
            Toast.makeText(this , "你暂时没有自己的作品！" , Toast.LENGTH_SHORT).show();
        }
        adapter = new BoxLocalProductionAdapter(this, queryLocalVideos);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        batchDeleteRl.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == batchDeleteRl) {
            changeState(adapter);
        }else if(v == cancelTv) {
            hideDelete();
        }else if(v == deleteTv) {
            delete(adapter);
        }
    }

    /**
     * Entering delete mode is refused with a toast when there are no videos. Otherwise each tap
     * flips the mode and swaps which bar is visible.
     */
    private void changeState(BoxLocalProductionAdapter adapter) {
        if(adapter != null) {
            if(adapter.localVideos.size() == 0) {
                Toast.makeText(this , "没有可删除的作品" , Toast.LENGTH_SHORT).show();
                return;
            }
            adapter.isDeleteState = !adapter.isDeleteState;
            adapter.notifyDataSetChanged();
            if(adapter.isDeleteState) {
                batchDeleteRl.setVisibility(View.GONE);
                deleteLl.setVisibility(View.VISIBLE);
            }else {
                batchDeleteRl.setVisibility(View.VISIBLE);
                deleteLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This also clears the selection, so items chosen before cancelling are not kept the next time
     * delete mode opens.
     */
    private void hideDelete() {
        adapter.isDeleteState = false;
        adapter.selectLocalVideos.clear();
        adapter.notifyDataSetChanged();
        batchDeleteRl.setVisibility(View.VISIBLE);
        deleteLl.setVisibility(View.GONE);
    }

    /**
     * With nothing selected, only a hint toast is shown and the cancel/delete bar stays. Otherwise
     * the adapter deletes the selected entries and the normal bar comes back.
     */
    private void delete(BoxLocalProductionAdapter adapter) {
        if(adapter.selectLocalVideos.size() == 0) {
            BoxToast.text("请选择要删除的视频", Toast.LENGTH_SHORT);
        }else {
            if(adapter != null) {
                adapter.deleteProduction();
            }
            batchDeleteRl.setVisibility(View.VISIBLE);
            deleteLl.setVisibility(View.GONE);
            BoxToast.text("删除成功", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode, and only a second back closes the page.
        if(adapter.isDeleteState) {
            hideDelete();
        }else{
            super.onBackPressed();
        }
    }
}
