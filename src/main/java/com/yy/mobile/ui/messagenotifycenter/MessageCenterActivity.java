/*
 * Shows the message notification center list and keeps it in step with the message core. Each
 * resume calls requestData, and the classified template list comes back through
 * onQueryMessageNotifyCenterClassifyAndThreeMessage, which fills the adapter or shows a no-data or
 * network-error state. Pull-to-refresh asks the core for the logged-in user's message list, and
 * the completion event triggers requestData again. The title bar's right button confirms and then
 * asks the core to update the status of every message, and a successful result also re-queries. A
 * 10-second runnable on the activity handler ends loading if no answer arrives, and the core
 * callbacks cancel it.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterClient;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.messagenotifycenter.templetmessage.TemplateMessage;
import com.garvato.yylive.R;

import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    private SimpleTitleBar mTitleBar;
    private PullToRefreshListView mListView;
    private MessageCenterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_center);
        initTitleBar();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries on every return to the foreground, including the first one right after onCreate,
        // so the list reflects changes made elsewhere.
        requestData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initTitleBar(){
        mTitleBar = (SimpleTitleBar)findViewById(R.id.message_center_title_bar);
        mTitleBar.setTitlte(getString(R.string.str_msg_center));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The view is inflated with no parent and then handed to the title bar through
        // setRightView.
        View rootRightView = getLayoutInflater().inflate(R.layout.layout_simple_text_title_right, null);
        TextView clearNotify = (TextView) rootRightView.findViewById(R.id.simple_text_title_right);
        clearNotify.setText(getString(R.string.str_msg_ignore));
        clearNotify.setTextSize(16);
        clearNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialogManager().showOkCancelDialog(getString(R.string.str_msg_ignore_content), true,new DialogManager.OkCancelDialogListener(){

                    @Override
                    public void onOk() {
                        MLog.info(this, "[MessageCenter].[updateAllMessageNotifyCenterStatus]");
                        // The result arrives in onUpdateMessageNotifyCenterAllStatus, which
                        // re-queries the list only when there is no error.
                        CoreFactory.getCore(IMessageNotifyCenterCore.class).updateAllMessageNotifyCenterStatus();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        mTitleBar.setRightView(rootRightView);
    }

    private void initListView(){
        mListView = (PullToRefreshListView) findViewById(R.id.lv_message_center);
        // Only a pull from the top of the list starts a refresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setScrollingWhileRefreshingEnabled(true);
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh header is still closed, 300 ms later by
                // fixCompleteRefreshMsg; removing any pending copy first leaves a single one
                // queued.
                if (!checkNetToast()) {
                    getHandler().removeCallbacks(fixCompleteRefreshMsg);
                    getHandler().postDelayed(fixCompleteRefreshMsg, 300);
                    return;
                }
                if(CoreManager.getAuthCore().isLogined()==true){
                    // Remove-then-post keeps one pending timeout whose deadline is 10 s after the
                    // latest pull, so a pull at t=0 and another at t=4 s fire it at t=14 s.
                    getHandler().removeCallbacks(checkRequestTimeoutTask);
                    getHandler().postDelayed(checkRequestTimeoutTask, TimeUtils.SECONDS.toMillis(10));
                    // The answer arrives in onCreateOrUpdateMessageNotifyCenterComplete, which
                    // cancels this timeout and re-queries the template list.
                    CoreFactory.getCore(IMessageNotifyCenterCore.class).requestMessageList(CoreManager.getAuthCore().getUserId());
                }else{
                    Toast.makeText(getContext(),getString(R.string.str_not_login_yet),Toast.LENGTH_SHORT).show();
                }
            }
        });
        mAdapter = new MessageCenterAdapter(this);
        mListView.setAdapter(mAdapter);
        // The loading state stays until a query result or the timeout hides it.
        showLoading();
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        // Arms the timeout for the first load; the query itself is sent from onResume, which runs
        // after onCreate.
        getHandler().postDelayed(checkRequestTimeoutTask, TimeUtils.SECONDS.toMillis(10));
    }

    private void requestData(){
        CoreFactory.getCore(IMessageNotifyCenterCore.class).queryMessageNotifyCenterClassifyAndThreeMessage();
        MLog.debug(this, "[MessageCenter].[RequestData]");
    }

    /**
     * Fallback when no callback arrives in time. The reload view appears only when the adapter is
     * empty, so items that were already loaded stay visible.
     */
    private Runnable checkRequestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            hideStatus();
            mListView.onRefreshComplete();
            if (mAdapter.getCount() == 0) {
                showReload();
            }
        }
    };

    @CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
    public void onDeleteMessageNotifyCenterByMessageId(long messageId,int result,CoreError error){
        MLog.info(this, "[MessageCenter].[onDeleteMessageNotifyCenterByMessageId] messageId"+String.valueOf(messageId)+",result="+result);
        // The list is re-queried whatever the delete result was.
        requestData();
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
    public void onCreateOrUpdateMessageNotifyCenterComplete(List<Uint64> messageIdList,CoreError error){
        // A response has arrived, so the pending timeout is dropped; the re-query that follows
        // does not arm a new one.
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        MLog.info(this, "[MessageCenter].[onCreateOrUpdateMessageNotifyCenterComplete]");
        requestData();
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
    public void onQueryMessageNotifyCenterClassifyAndThreeMessage(List<TemplateMessage> templetMessages,CoreError error){
        MLog.info(this, "[MessageCenter].[onQueryMessageNotifyCenterClassifyAndThreeMessage] ");
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        // The activity is checked before any view is touched, and the timeout has already been
        // removed.
        if(checkActivityValid()==false){
            return;
        }
        // A null, empty or failed result chooses between two states: no strict network gives the
        // network-error view plus a toast, otherwise the empty-message view.
        if(templetMessages==null||templetMessages.size()<=0||error!=null){
            if(checkActivityValid()){
                if (NetworkUtils.isNetworkStrictlyAvailable(getContext()) == false) {
                    showNetworkErr();
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                } else {
                    showNoData(R.drawable.no_message_bg, R.string.no_data_mesaage);
                }
            }
        }else{
            // templetMessages is known to be non-null in this branch; the other checks guard the
            // list view and the adapter.
            if(templetMessages!=null&&mListView!=null&&mAdapter!=null){
                mListView.onRefreshComplete();
                mAdapter.setData(templetMessages);
                mAdapter.notifyDataSetChanged();
            }else{
                if(mListView!=null){
                    mListView.onRefreshComplete();
                }
            }
            // Clears any loading, empty or error state in both inner branches.
            hideStatus();
        }
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
    public void onUpdateMessageNotifyCenterAllStatus(int result, CoreError error) {
        MLog.info(this, "[MessageCenter].[onUpdateMessageNotifyCenterAllStatus] result=" + result);
        // On error the code is only logged and the list keeps its current content.
        if (error != null) {
            MLog.info(this, "[MessageCenter].[Error] error=" + error.code);
        } else {
            requestData();
        }
    }

    /**
     * Closes the refresh header; posted by the offline path of onRefresh.
     */
    private Runnable fixCompleteRefreshMsg = new Runnable() {
        @Override
        public void run() {
            mListView.onRefreshComplete();
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter's context reference and the adapter itself.
        if(mAdapter != null){
            mAdapter.mContext = null;
            mAdapter = null;
        }
    }
}
