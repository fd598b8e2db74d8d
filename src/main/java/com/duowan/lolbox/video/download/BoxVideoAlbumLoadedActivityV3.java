/*
 * Shows the saved video albums read from a database cache and lets the user open an album or, in
 * edit mode, check albums and delete them. Row clicks go through MyListener, which forwards to a
 * navigation listener or a checkbox-toggling listener depending on the mode. A confirmed delete
 * runs on a background executor. It updates the parent tab, removes stored records, posts an
 * EventBus event and clears cached videos by source URL. It then sends a message to a main-thread
 * Handler, which prunes the shared items list, clears the adapter's checks and refreshes the
 * delete button.
 */
package com.duowan.lolbox.video.download;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.download.HoloAlertDialog;
import com.duowan.lolbox.download.HoloDialog;
import com.duowan.lolbox.download.IDownUpdateUIListener;
import com.duowan.lolbox.download.utils.ExecuteUtils;
import com.duowan.lolbox.download.utils.MemorySpaceCheck;
import com.duowan.lolbox.download.utils.StringUtils;
import com.duowan.lolbox.downloader.offline.EDownStatus;
import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;
import com.duowan.lolbox.event.BoxVideoAlbumItemDeletedEvent;
import com.duowan.lolbox.microvideo.newui.BoxVideoAlbumHelper;
import com.duowan.lolbox.microvideo.newui.adapter.BoxVideoAlbumLoadedAdapterV3;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs embedded in a LolBoxVideoDownMainTabActivity, which is reached through getParent() for the
 * dialog context, toasts and delete notifications.
 */
public class BoxVideoAlbumLoadedActivityV3 extends BoxBaseActivity implements View.OnClickListener{

    private ListView lv;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared, filled or
     * pruned in place, followed by notifyDataSetChanged.
     */
    private List<BoxVideoAlbumListItemSeri> items = new ArrayList<BoxVideoAlbumListItemSeri>();
    private BoxVideoAlbumLoadedAdapterV3 adapter;
  
    private TextView emptyTv;
    /**
     * Assigned by casting getParent(), so hosting this activity anywhere else throws
     * ClassCastException in initView.
     */
    private LolBoxVideoDownMainTabActivity parentActivity;
    /**
     * Fixed ListView listener whose delegate is swapped when edit mode changes, so the ListView
     * itself is never re-bound.
     */
    private MyListener myListener;
    private DlItemClickListener dlItemClickListener;
    private DelItemClickListener delItemClickListener;
    
    // *** 以下内容为编辑模式部分 ***
    private Button mCheckAllBtn; //全选按钮
    private Button mCheckOKBtn;  //确定按钮
    private View mCheckLayout; //整个底部的layout
    
    /**
     * Whether the check-all button last checked every row; editBegin and editFinish both reset it
     * to false.
     */
    private boolean isCheckAll = false;
    private TextView mDiskAll;
    private TextView mDiskUsed;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_video_album_loaded_activity_v3);
        initView();        
        initListener();
        initEditModelUI();
    }
        
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up albums saved while this screen was in the background.
        initData();
    }
    
    @Override
    protected void initView() {
        dlItemClickListener = new DlItemClickListener();
        delItemClickListener = new DelItemClickListener();
        myListener = new MyListener(dlItemClickListener);
        
        parentActivity = (LolBoxVideoDownMainTabActivity) getParent();
        lv = (ListView) findView(R.id.box_video_album_loaded_lv);
        emptyTv = (TextView)findView(R.id.box_video_album_empty_tv);
        lv.setEmptyView(emptyTv);
        // The adapter reads the shared items list directly, so later changes to items show up
        // after notifyDataSetChanged.
        adapter = new BoxVideoAlbumLoadedAdapterV3(this, items, null);
        // The adapter reports checkbox changes through this listener, which routes them to
        // notifyCheckDownEntityChange to refresh the delete button.
        adapter.setDownUpdateUIListener(downUpdateUIListener);
        lv.setAdapter(adapter);        
    }

    @Override
    protected void initData() {
        // If nothing is cached under this key, items and the list stay as they were; otherwise the
        // object is cast unchecked to an ArrayList.
        Object obj = DBCache.getInstance().getObject("BoxVideoAlbumListItemSeri");
        if(obj != null) {
            ArrayList<BoxVideoAlbumListItemSeri> list = (ArrayList<BoxVideoAlbumListItemSeri>)obj;
            // Clearing first keeps repeated resumes from duplicating rows; an empty cached list
            // leaves items empty, so the ListView shows emptyTv.
            items.clear();
            if(list.size() > 0) {
                items.addAll(list);         
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    private void initSpaceView() {

        // Reports external storage only when it is mounted and its directory exists; otherwise it
        // falls back to the system storage figures.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && Environment.getExternalStorageDirectory().exists()) {

            mDiskUsed.setText("剩余空间：" + StringUtils.getSizeDesc(MemorySpaceCheck.getSDAvailableSize()));
            mDiskAll.setText("总空间：" + StringUtils.getSizeDesc(MemorySpaceCheck.getSDTotalSize()));
        } else {
            mDiskUsed.setText("剩余空间：" + StringUtils.getSizeDesc(MemorySpaceCheck.getSystemAvailableSize()));
            mDiskAll.setText("总空间：" + StringUtils.getSizeDesc(MemorySpaceCheck.getSysTotalSize()));
        }
    }

    @Override
    protected void initListener() {
        // Set once; later behaviour changes only through myListener's delegate.
        lv.setOnItemClickListener(myListener);
    }
    
    @Override
    public void onClick(View v) {        
        // 跳转到视频详情页
        if(R.id.box_video_album_loaded_item_rl == v.getId()) {
            Object tag = v.getTag();
            if(tag instanceof BoxVideoAlbumLoadedAdapterV3.ViewHolder) {
                BoxVideoAlbumLoadedAdapterV3.ViewHolder holder = (BoxVideoAlbumLoadedAdapterV3.ViewHolder)tag;
                BoxVideoAlbumListItemSeri item = items.get(holder.position);
                
                // An album counts as downloaded only when its status is FinishedALL, and that flag
                // is passed on to the detail screen.
                boolean isDownLoad = false;
                if(item.status == EDownStatus.FinishedALL){
                    isDownLoad = true;
                }
                BoxMomentNavigationParam param = new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_VIDEO_ALBUM_CONTENT,item.id,isDownLoad, BoxMomentActivity.UmengVideoSource.ALBUM.source, 1,  null, 0);
                ActivityNavigationUtil.toBoxMomentActivity(BoxVideoAlbumLoadedActivityV3.this, param);
                
            }
        }
    }
        
    public void toggleEditModel() {
        toggleEditModelView();
    }
    
    public void toggleEditModelView() {
        // A visibility of INVISIBLE matches neither branch, so the toggle then does nothing.
        if(mCheckLayout.getVisibility() == View.VISIBLE) {
            resetEditModelView();
        } else if(mCheckLayout.getVisibility() == View.GONE) {
            setEditModelView();
        }
    }    
    
    public void resetEditModelView() {
        mCheckLayout.setVisibility(View.GONE);
         //恢复adapter
        editFinish();
    }
    
    public void setEditModelView() {
        mCheckLayout.setVisibility(View.VISIBLE);
        editBegin();
    }
    
    /**
     * 更新删除后的UI
     * @param downEntitys
     */
    private void updateDeleteUI(ArrayList<BoxVideoAlbumListItemSeri> downEntitys){        

        // Removing through the iterator avoids ConcurrentModificationException while walking
        // items. The break is needed because remove may be called only once per next(). Example:
        // with item ids 1, 2, 3 and deleted id 2, items becomes 1, 3.
        Iterator<BoxVideoAlbumListItemSeri> it = items.iterator();
        while(it.hasNext()){
            BoxVideoAlbumListItemSeri entity = it.next();
            Iterator<BoxVideoAlbumListItemSeri> checkit = downEntitys.iterator();
            
            while(checkit.hasNext()){
                BoxVideoAlbumListItemSeri checkEntity = checkit.next();
                if(entity.id == checkEntity.id){
                    it.remove();
                    break;
                }
            }
        }         
        adapter.notifyDataSetChanged();
        
    }
    
    /**
     * 删除发送更新UI
     * @param downEntitys
     */
    private void sendUpdateDeleteUI(ArrayList<BoxVideoAlbumListItemSeri> downEntitys){
        // Called from the executor thread, the message is handled by updateUIHandler on the thread
        // that created it, so list and view changes happen there.
        Message msg = updateUIHandler.obtainMessage();
        msg.what = UPDATE_DELETE;
        msg.getData().putSerializable("downEntitys", downEntitys);
        updateUIHandler.sendMessage(msg);
    }
    
    class MyListener implements AdapterView.OnItemClickListener {

        /**
         * Must be non-null before the first click; the constructor and both mode switches assign
         * it.
         */
        AdapterView.OnItemClickListener ada = null;
        public MyListener(AdapterView.OnItemClickListener ada) {
            this.ada = ada;
        }

        public void setAdapterListener(AdapterView.OnItemClickListener ada) {
            this.ada = ada;
        }
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            ada.onItemClick(parent, view, position, id);
        }
    }
    
    class DlItemClickListener implements AdapterView.OnItemClickListener{
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            Object tag = view.getTag();
            if(tag instanceof BoxVideoAlbumLoadedAdapterV3.ViewHolder) {
                BoxVideoAlbumLoadedAdapterV3.ViewHolder holder = (BoxVideoAlbumLoadedAdapterV3.ViewHolder)tag;
                // Uses the holder's stored index instead of the position argument.
                BoxVideoAlbumListItemSeri item = items.get(holder.position);
                
                boolean isDownLoad = false;
                if(item.status == EDownStatus.FinishedALL){
                    isDownLoad = true;
                }
                BoxMomentNavigationParam param = new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_VIDEO_ALBUM_CONTENT,item.id, isDownLoad,BoxMomentActivity.UmengVideoSource.ALBUM.source,1,null, 0);
                ActivityNavigationUtil.toBoxMomentActivity(BoxVideoAlbumLoadedActivityV3.this, param);
                
            }
        }              
    }
    
    class DelItemClickListener implements AdapterView.OnItemClickListener{
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Simulates a click on the row's checkbox so the checkbox's own handling updates the
            // check state; every row in edit mode must contain edit_check_cb.
            view.findViewById(R.id.edit_check_cb).performClick();
        }               
    }
    

    /*** download update ui listener start ***/
    
    private IDownUpdateUIListener downUpdateUIListener = new IDownUpdateUIListener(){
    
        @Override
        public void notifyCheckDownEntityChange() {
            BoxVideoAlbumLoadedActivityV3.this.notifyCheckDownEntityChange();            
        }
      
    };  
    
    /*** download update ui listener end ***/
    
    private static int UPDATE_CHECK_CHANGE = 3;
    /**
     * Passed to the parent tab after a confirmed delete; UPDATE_DELETE marks this handler's delete
     * message.
     */
    private static int UPDATE_FINISH = 4;
    private static int UPDATE_DELETE = 5;
    
    /*** handle update ui message start ***/
    
    private Handler updateUIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {           
            // Every message is treated as a delete result, and sendUpdateDeleteUI is the only
            // sender here. The order matters: prune items, clear checks, then recount so the
            // button returns to the gray "删除" state.
            ArrayList<BoxVideoAlbumListItemSeri> delDownEntities = (ArrayList<BoxVideoAlbumListItemSeri>)msg.getData().getSerializable("downEntitys");
            updateDeleteUI(delDownEntities);            
            adapter.clearCheckedMap();
            //当取消的时候需要改变底部删除的文案信息
            notifyCheckDownEntityChange();            
        }
        
    };
    
    /*** handle update ui message end ***/
    
    /**
     * 退出编辑模式
     */
    public void editFinish(){
        // Leaving edit mode restores navigation on row click and unchecks every row so the next
        // edit session starts empty.
        isCheckAll = false;
        mCheckAllBtn.setText("全选");
        mCheckOKBtn.setText("删除");
        adapter.setEditMode(0);
        myListener.setAdapterListener(dlItemClickListener);
        
        adapter.unCheckAll();
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 进入编辑模式
     */
    public void editBegin(){
        isCheckAll = false;
        mCheckAllBtn.setText("全选");
        mCheckOKBtn.setText("删除");
        // Mode 1 tells the adapter to render rows for editing; editFinish sets 0 to return to
        // normal rows.
        adapter.setEditMode(1);
        myListener.setAdapterListener(delItemClickListener);
        //***添加提示信息***
        Toast.makeText(parentActivity, "请点击选项删除内容", Toast.LENGTH_SHORT).show();
                
        adapter.notifyDataSetChanged();
    }
    
    public int getCheckDownEntityCount(){
        // Returns 0 before the adapter exists.
        return adapter!=null?adapter.calculateCheckDownEntityCount():0;
    }
    
    //当取消删除,选择过程遇到的创造UI事件
    public void notifyCheckDownEntityChange(){
        // Example: three checked rows give a red button labelled "删除(3)"; zero gives gray and
        // plain "删除".
        int checkCount = getCheckDownEntityCount(); 
        if(checkCount>0){
            mCheckOKBtn.setBackgroundResource(R.drawable.border_bottom_red);            
            mCheckOKBtn.setText("删除("+checkCount+")");
        }else{
            mCheckOKBtn.setBackgroundResource(R.drawable.border_bottom_gray);
            mCheckOKBtn.setText("删除");
        }
    }
    
    private void initEditModelUI() {
        mCheckLayout =  findViewById(R.id.edit_model_layout);
        mCheckAllBtn = (Button)findViewById(R.id.edit_check_all);
        mCheckOKBtn = (Button)findViewById(R.id.edit_check_ok);
        mCheckAllBtn.setOnClickListener(onClickListener);
        mCheckOKBtn.setOnClickListener(onClickListener);
    }   
    
    private View.OnClickListener onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            //全选
            if(v == mCheckAllBtn){                              
                // Flips between checking and unchecking every row, updating the button label and
                // delete count each time.
                if(isCheckAll) {
                    isCheckAll = false;
                    adapter.unCheckAll();
                    mCheckAllBtn.setText("全选");
                    notifyCheckDownEntityChange();
                } else {
                    isCheckAll = true;
                    adapter.checkAll();
                    mCheckAllBtn.setText("取消全选");
                    notifyCheckDownEntityChange();
                }   
                   
            }
            //确定
            else if(v == mCheckOKBtn) {
            
                // Checked entities are captured once in a final list so the background task
                // deletes exactly what was confirmed.
                final ArrayList<BoxVideoAlbumListItemSeri> delDownEntities = adapter.getCheckDownEntities();              
                if(delDownEntities.size() > 0) {
                    
                    // The dialog is built on the parent activity because this activity is embedded
                    // in it.
                    HoloDialog adialog = new HoloAlertDialog.Builder(getParent()).setMessage("确定删除？").create();
                    final HoloDialog adialog2 = adialog;
                    adialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Closes the dialog before the work starts, so it is not left
                                    // open while the deletion runs.
                                    adialog2.cancel();

                                    // Storage and cache removal run on the executor, off the UI
                                    // thread.
                                    ExecuteUtils.getExecutor().execute(new Runnable() {

                                        @Override
                                        public void run() {

                                            // The parent is told about the delete only while it is
                                            // not finishing.
                                            if (!parentActivity.isFinishing()) {

                                                //需要加入通知界面删除操作  改变下载数量
                                                parentActivity.notifyUIChange(BoxVideoAlbumLoadedActivityV3.UPDATE_FINISH);

                                            }

                                            //移除选择的数据操作
                                            BoxVideoAlbumHelper.removeBoxVideoListSeri(delDownEntities);
                                            
                                            BoxVideoAlbumItemDeletedEvent event = new BoxVideoAlbumItemDeletedEvent();
                                            // The event carries the deleted entities themselves,
                                            // not just their ids.
                                            event.ids.addAll(delDownEntities);
                                            EventBus.getDefault().post(event);
                                            
                                            // Gathers the source URLs of every deleted album so
                                            // their cached video files can be removed in one call.
                                            List<String> urls = new ArrayList<String>();
                                            for(BoxVideoAlbumListItemSeri ele : delDownEntities) {
                                                urls.addAll(ele.srcs);
                                            }
                                            // The UI update is sent only after storage and cache
                                            // removal, so the list changes after the data is gone.
                                            BoxVideoAlbumHelper.removeLocalVideoAlbumCache(urls);
                                            
                                            // 发送更新UI事件                                                                      
                                            sendUpdateDeleteUI(delDownEntities);

                                        }
                                    });
                                }
                            });
                    // Cancelling only closes the dialog; checks and edit mode stay as they were.
                    adialog.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    adialog2.cancel();
                                }
                            });
                    adialog.show();
                }
                else {
                    // With nothing checked, only a prompt is shown and no dialog opens.
                    Toast.makeText(parentActivity, "请选择要删除的视频", Toast.LENGTH_SHORT).show();
                }      
                
            }           
        }          
    };
}
