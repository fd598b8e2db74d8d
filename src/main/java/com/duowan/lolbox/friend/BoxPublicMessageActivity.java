/*
 * Shows the user's recent public-account messages in a list and keeps it current while the screen
 * is visible. onCreate inflates the layout, binds the adapter to the shared messages list and
 * registers with the default EventBus. onResume opens a PUBLIC_ACCOUNT_LIST conversation and
 * reloads the list, and onPause ends it. A MessagesChangeEvent of type PUBLIC_ACCOUNT also
 * triggers a reload. Tapping a row opens that account's chat, and long-pressing it asks for
 * confirmation before deleting it through ConversationModel.
 */
package com.duowan.lolbox.friend;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.message.ConversationType;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.MessagesChangeEvent;
import com.duowan.lolbox.friend.adapter.BoxMessageListAdapter;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class BoxPublicMessageActivity  extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener{

	private BoxActionBar titleTv;
	private ListView messageLv;
	private TextView emptyTv;
	
	//消息数据
	private LinkedList<RecentMessage> messages = new LinkedList<RecentMessage>();
	//消息列表适配器
	private BoxMessageListAdapter adapter;
	
	private ConversationModel conversationModel = AppModel.getInstance().getConversationModel();

	/**
	 * activity生命周期--创建。
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.friend_public_message_list);
		
		initView();
		// initView must run first because initData uses the action bar and list view it looks up.
		initData();
		initListener();
	}
	
	protected void initView() {
		titleTv = (BoxActionBar) findViewById(R.id.public_message_title);
		messageLv = (ListView) findViewById(R.id.message_list);
		emptyTv = (TextView) findViewById(R.id.message_empty);
	}
	
	protected void initData() {
		titleTv.setTitle("公众账号");
		titleTv.removeRightView();
		//初始化adapter
		adapter = new BoxMessageListAdapter(this, messages, this, this);
		
		messageLv.setEmptyView(emptyTv);
		messageLv.setAdapter(adapter);
	}
	
	
	/**
	 * activity生命周期--开始。开始公众号会话并刷新消息列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Opening the conversation here and ending it in onPause brackets exactly the time the
		// screen is in the foreground.
		AppModel.getInstance().getConversationModel().beginConversation(new ConversationModel.ConversationBasic(ConversationType.PUBLIC_ACCOUNT_LIST, 2L));
		getData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppModel.getInstance().getConversationModel().endConversation();
	}

	/**
	 * 初始化监听器
	 */
	protected void initListener() {
		// 注册消息变化
		EventBus.getDefault().register(this);
	}
	
	public void onEventMainThread(MessagesChangeEvent event) {
		if (event.getType() == ConversationType.PUBLIC_ACCOUNT) {
			getData();
		}
	}
	
	/**
	 * Asks ConversationModel for the public-account recent messages and applies the result in the
	 * callback.
	 */
	private void getData() {
		
		conversationModel.getPublicRecentMessages(new ImClient.ImCallback<List<RecentMessage>>(){
			@Override
			public void onCallback(List<RecentMessage> items) {
				// The list is cleared and refilled rather than reassigned, so the instance passed
				// to the adapter stays the one it is notified about.
				messages.clear();
				messages.addAll(items);
				
				adapter.notifyDataSetChanged();
			}
			
		});
	}


	/**
	 * 界面销毁时，取消注册消息接收
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 点击列表项时进入公众号聊天页面
	 */
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if(tag instanceof BoxMessageListAdapter.ViewHolder) {
			BoxMessageListAdapter.ViewHolder holder = (BoxMessageListAdapter.ViewHolder)tag;
			// holder.position is used directly as an index into messages, so it must match the
			// row's position in this list.
			RecentMessage item = messages.get(holder.position);
			ActivityNavigationUtil.toPublicChat(this, item);
		}
	}
	
	/**
	 * 当长按列表对应项，弹出对话框，提供删除功能 
	 */
	@Override
	public boolean onLongClick(View v) {
		Object tag = v.getTag();
		if(tag instanceof BoxMessageListAdapter.ViewHolder) {
			BoxMessageListAdapter.ViewHolder holder = (BoxMessageListAdapter.ViewHolder)tag;
			final RecentMessage item = messages.get(holder.position);
			if(item != null) {
				BoxAlertDialog dialog = new BoxAlertDialog(this);
				dialog.setTitle("删除消息");
				dialog.setMessage("确定删除 " + item.getTitle() + " 的消息");
				dialog.setOnClickListener(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// Only dialog button index 0 starts the deletion; any other button just
						// closes the dialog.
						if (which == 0) { 
							conversationModel.delPublicRecentMessage(item, new ImClient.ImCallback<Boolean>(){
								@Override
								public void onCallback(Boolean value) {
									if (!value) {
										Toast.makeText(BoxPublicMessageActivity.this, "删除消息失败", Toast.LENGTH_SHORT).show();
									} else {
										// The row is removed from the local list only after the
										// server reports success, without reloading the whole
										// list.
										messages.remove(item);
										adapter.notifyDataSetChanged();
									}
								}
							});
						}
					}
				}).show();
			}		
		}
		// Returning true marks the long press as consumed, so Android does not also deliver a
		// click for the same touch.
		return true;
	}

}
