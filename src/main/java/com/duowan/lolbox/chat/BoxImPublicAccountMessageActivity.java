/*
 * Screen for the messages of one public account, built on BoxImBaseActivity with the input panel
 * hidden, so every send method here does nothing. Older messages are fetched from ImClient in
 * pages of 20 and inserted at the top of mMessageItems. Live messages arrive through EventBus on
 * the main thread; they are filtered by account id, some are reported as read, and they are
 * appended. onResume and onPause open and close the conversation in ConversationModel, and
 * EventBus is registered in onCreate only when init() succeeds.
 */
package com.duowan.lolbox.chat;

import MDW.UserProfile;

import android.os.Bundle;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.PublicMessage;
import com.duowan.imbox.event.ReceivePublicMessageEvent;
import com.duowan.imbox.message.ConversationType;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.model.UserModel;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.DuoWanToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BoxImPublicAccountMessageActivity extends BoxImBaseActivity {
	public static final String EXTRA_PUBLIC_ID = "public_id";
	public static final String EXTRA_PUBLIC_NAME = "public_name";

	/**
	 * -1 when the extra is absent, which makes onCreate finish.
	 */
	private long publicId;
	private String publicName;
	/**
	 * Its id equals publicId; it is used to filter incoming messages and to open the conversation.
	 */
	private ConversationModel.ConversationBasic conversationBasic;

	/**
	 * Empty, like the other send overrides, because onCreate hides the input panel.
	 */
	@Override
	public void sendTextMessage(String content) {
		// Not use
	}

	@Override
	public void sendImageMessage(String imagePath) {
		// not use

	}
	
	@Override
	public void sendZhanjiMessage(String serverName, String modeName, int sscore){
		
	}

	@Override
	public void sendVoiceMessage(String localPath, int voicetime) {
		// not use
	}

	@Override
	public void sendShareLinkMessage() {
		// not use
	}

	/**
	 * Appends only non-null messages whose public id matches this conversation. A null or empty
	 * argument returns without refreshing the list.
	 */
	void addConversations(PublicMessage... ims) {
		if (ims == null || ims.length == 0) {
			return;
		}
		List<MessageItem> itemsToAppend = new ArrayList<MessageItem>();
		for (PublicMessage item : ims) {
			if (item != null && item.getPublicId().longValue() == conversationBasic.id) {
				MessageItem cItem = new MessageItem(item);
				itemsToAppend.add(cItem);
			}
		}
		mMessageItems.addAll(itemsToAppend);
		adapter.notifyDataSetChanged();
		// 如果当前可见的消息大于总消息的倒数第3项，表示用户正在浏览最新的消息，此时强制要刷新到最新一条
		if (messageLv.getLastVisiblePosition() > mMessageItems.size() - 3) {
			messageLv.setSelection(messageLv.getAdapter().getCount() - 1);
		}
	}

	@Override
	protected void onUserProfileChange(UserProfile res) {
		// not use
	}

	@Override
	protected void showTargetProfile() {
		ActivityNavigationUtil.toFriendProfile(this, conversationBasic.id);
	}

	@Override
	long getTargetId() {
		return publicId;
	}

	@Override
	protected void getLastPageMessagesFromDb(final long time) {
		//每次取20条
		ImClient.getPublicMessages(conversationBasic.id, time, 20, new ImClient.ImCallback<List<PublicMessage>>() {
			@Override
			public void onCallback(List<PublicMessage> value) {
				// Positions are read before the insertion so the view can be kept on the same rows
				// afterwards.
				int currentSeletedPos = messageLv.getSelectedItemPosition();
				int firstVisiblePos = messageLv.getFirstVisiblePosition();
				if (null != value && value.size() > 0) {
					List<MessageItem> mis = new LinkedList<MessageItem>();
					for (int i = 0; i < value.size(); i++) {
						PublicMessage item = value.get(i);
						// The page's first message resets preMsgTime to -1, so its time comparison
						// starts fresh, and its time is kept in prePageTime.
						if (i == 0) {
							preMsgTime = -1;
							prePageTime = item.getTime();
						}
						BaseInfo userBaseInfo = null;
						// Sender details are looked up only for a positive public id; otherwise
						// the item is built from the message alone.
						if (item.getPublicId() > 0) {
							UserModel userModel = ModelManager.getInstance().get(UserModel.class);
							userBaseInfo = userModel.getUserBaseInfo(item.getPublicId(), true);
						}
						MessageItem ci = null;
						if (null != userBaseInfo) {
							ci = new MessageItem(item, userBaseInfo);
						} else {
							ci = new MessageItem(item);
						}
						// Compares each message with the one before it in the page, so the order
						// of value matters.
						ci.CompareTime(preMsgTime);
						preMsgTime = item.getTime();
						mis.add(ci);
					}
					// The merge runs against the current items before the page is inserted at
					// index 0, so the older page sits above the rows already shown.
					nonDuplicateMerge(mMessageItems, mis);
					mMessageItems.addAll(0, mis);
					adapter.notifyDataSetChanged();
					if (-1 == time) {
						messageLv.setSelection(mMessageItems.size() - 1);
					}
					else {
						// This shifts the selection by the page size. For example, with selected
						// position 3, a page of 20 and first visible 0, the selection becomes 24.
						messageLv.setSelection(currentSeletedPos + value.size() - firstVisiblePos + 1);
					}
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		publicId = getIntent().getLongExtra(EXTRA_PUBLIC_ID, -1);
		publicName = getIntent().getStringExtra(EXTRA_PUBLIC_NAME);
		if (publicId < 0) {
			DuoWanToast.makeDuoWanErrorToast(this, getString(R.string.boxchat_get_user_fail), Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		conversationBasic = new ConversationModel.ConversationBasic(ConversationType.PUBLIC_ACCOUNT, publicId);

		// When init() fails, the title, the hiding of the panel and the EventBus registration are
		// all skipped.
		if (init()) {
			if (publicName != null) {
				titleView.setTitle(publicName);
			}

			// 公众号隐藏掉聊天输入框
			getSupportFragmentManager().beginTransaction().hide(inputPanel).commit();
			// This registration is what delivers ReceivePublicMessageEvent to onEventMainThread.
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread, so the list and adapter are safe to change here.
	 */
	public void onEventMainThread(ReceivePublicMessageEvent e) {
		List<PublicMessage> messagesReceived = e.getMessages();
		List<Long> ids = new ArrayList<Long>();
		List<PublicMessage> messagesForThisRemoteId = new ArrayList<PublicMessage>();
		for (PublicMessage item : messagesReceived) {
			if (item.getPublicId().longValue() == conversationBasic.id) {
				// 类型3以外的消息标记为状态5并上报已读
				if (item.getType().intValue() != 3) {
					item.setState(5);
					ids.add(item.getId());
				}
				messagesForThisRemoteId.add(item);
			}
		}
		// The list is copied to an array for the varargs addConversations; an empty array leaves
		// the list untouched.
		PublicMessage[] array = new PublicMessage[messagesForThisRemoteId.size()];
		for (int msgIndex = 0; msgIndex < messagesForThisRemoteId.size(); msgIndex++) {
			array[msgIndex] = messagesForThisRemoteId.get(msgIndex);
		}
		addConversations(array);

		// The read report is sent only when at least one message was marked.
		if (ids.size() > 0) {
			ImClient.setChatMessageReaded(0, ids, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the conversation opened in onResume, so the two calls stay paired with the screen
		// being in front.
		AppModel.getInstance().getConversationModel().endConversation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppModel.getInstance().getConversationModel().beginConversation(conversationBasic);
	}
}
