/*
 * Lists recent greeting messages and lets the user open a chat, delete one entry, or mark them all
 * read. While the screen is resumed, a greeting-list conversation is marked active in the
 * conversation model, and it is ended on pause. The list is reloaded in full on each resume, on
 * each GreetMessageChangeEvent and after a mark-all-read that changed rows. The adapter and the
 * click handlers share one LinkedList, and each row view carries a ViewHolder whose position
 * indexes into that list.
 */
package com.duowan.lolbox.friend;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.message.ConversationType;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.GreetMessageChangeEvent;
import com.duowan.lolbox.friend.adapter.BoxMessageListAdapter;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * 打招呼消息
 */
public class BoxGreetMeesageActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
    private BoxActionBar titleTv;
    private ListView messageLv;
    /**
     * Shared by reference with the adapter, so it is only cleared and refilled, never replaced, to
     * keep the adapter's view of the data current.
     */
    private LinkedList<RecentMessage> messages = new LinkedList<RecentMessage>();
    private BoxMessageListAdapter adapter;
    private TextView emptyTv;
    private ConversationModel conversationModel = AppModel.getInstance().getConversationModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_public_message_list);
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        titleTv = (BoxActionBar) findViewById(R.id.public_message_title);
        titleTv.setOnTitleClickListener(this);

        messageLv = (ListView) findViewById(R.id.message_list);
        emptyTv = (TextView) findViewById(R.id.message_empty);
    }

    protected void initData() {
        adapter = new BoxMessageListAdapter(this, messages, this, this);
        messageLv.setEmptyView(emptyTv);
        messageLv.setAdapter(adapter);
    }

    protected void initListener() {
        // Registration lasts until onDestroy, so change events still reach the screen and reload
        // the list while it is paused.
        EventBus.getDefault().register(this);
    }

    private void getData() {
        conversationModel.getGreetRecentMessages(new ImClient.ImCallback<List<RecentMessage>>() {

            @Override
            public void onCallback(List<RecentMessage> items) {
                // The list is replaced as a whole rather than merged, so read-state changes and
                // deletions made elsewhere show up on each reload.
                messages.clear();
                messages.addAll(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppModel.getInstance().getConversationModel()
                .beginConversation(new ConversationModel.ConversationBasic(ConversationType.GREET_LIST, 5L));
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppModel.getInstance().getConversationModel().endConversation();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(GreetMessageChangeEvent event) {
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v == titleTv.getRightView()) {
            // Marking all as read writes to the database, so it runs on a pool thread, and the
            // list reloads only if at least one row changed, so a tap with nothing unread triggers
            // no fetch.
            TaskExecutor.runInPoolThread(new Runnable() {

                @Override
                public void run() {
                    int res = ImDBManager.getInstance().greetRecentMessageDao().setAllReaded();
                    if (res > 0) {
                        getData();
                    }
                }
            });
        } else if (v.getId() == R.id.conversation_item_rl) {
            Object tag = v.getTag();
            if (tag instanceof BoxMessageListAdapter.ViewHolder) {
                BoxMessageListAdapter.ViewHolder holder = (BoxMessageListAdapter.ViewHolder) tag;
                // holder.position is the row index the adapter stored, used directly as an index
                // into messages.
                RecentMessage recentItem = messages.get(holder.position);
                ActivityNavigationUtil.toChat(this, recentItem.getTargetId().longValue());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof BoxMessageListAdapter.ViewHolder) {
            BoxMessageListAdapter.ViewHolder holder = (BoxMessageListAdapter.ViewHolder) tag;
            final RecentMessage item = messages.get(holder.position);
            BoxAlertDialog dialog = new BoxAlertDialog(this);
            dialog.setTitle("删除消息");
            dialog.setMessage("确定删除 " + item.getTitle() + " 的消息");
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only button index 0 starts the deletion, and any other button does nothing
                    // here.
                    if (which == 0) {
                        conversationModel.delGreetRecentMessage(item, new ImClient.ImCallback<Boolean>() {

                            @Override
                            public void onCallback(Boolean value) {
                                if (!value) {
                                    Toast.makeText(BoxGreetMeesageActivity.this, "删除消息失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The row leaves the local list only after the model reports
                                    // success, so a failed delete keeps the row and shows a toast
                                    // instead.
                                    messages.remove(item);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }).show();
        }
        // Returning true consumes the long press, so the row's click handler does not also open
        // the chat.
        return true;
    }
}
