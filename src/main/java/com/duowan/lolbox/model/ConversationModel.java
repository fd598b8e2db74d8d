package com.duowan.lolbox.model;

import android.util.DisplayMetrics;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.ChatMessage;
import com.duowan.imbox.db.GreetRecentMessage;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.PublicRecentMessage;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.imbox.db.SingleMessageDao;
import com.duowan.imbox.event.DeleteChatMessageEvent;
import com.duowan.imbox.event.NewFriendChangeEvent;
import com.duowan.imbox.event.ReceiveBarNotifyMessageEvent;
import com.duowan.imbox.event.ReceiveMomentCommentMsgEvent;
import com.duowan.imbox.event.SendSingleMessageEvent;
import com.duowan.imbox.message.ConversationType;
import com.duowan.imbox.message.MessageUtils;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.R;
import com.duowan.lolbox.download.utils.StringUtils;
import com.duowan.lolbox.event.MessagesChangeEvent;
import com.duowan.lolbox.event.RecentMessageReadEvent;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The message centre's conversations: the recent message of each chat with its unread count, the
 * system rows (新的朋友, 贴吧小喇叭, 提醒) with their notices' count, the conversation on screen
 * (whose messages arrive read), and the gift animations shown in chats.
 * Changes are posted as MessagesChangeEvent, a conversation read as RecentMessageReadEvent.
 */
public class ConversationModel extends BaseModel {

	/**
	 * A conversation: its type and the id of the user, group or list it is with.
	 */
	public static class ConversationBasic {
		public final ConversationType type;
		public final long id;

		public ConversationBasic(ConversationType type, long id) {
			this.type = type;
			this.id = id;
		}
	}

	private volatile ConversationBasic current;

	@Override
	public void init() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void uninit() {
		EventBus.getDefault().unregister(this);
		current = null;
	}

	/**
	 * A sent chat message makes or updates its conversation's recent message, as a received one does.
	 */
	public void onEvent(SendSingleMessageEvent event) {
		onReceiveSingleMessage(Collections.singletonList(event.getMessage()));
	}

	/**
	 * New friends (recommended at sign-in, or a friend request) make or update the 新的朋友 row,
	 * with the id its screen begins.
	 */
	public void onEvent(NewFriendChangeEvent event) {
		onReceiveNotice(ConversationType.NEW_FRIEND, 3L, ImClient.getApplicationContext().getString(R.string.lolbox_new_friend),
				null, event.getNewFriends().size());
	}

	public void onEvent(ReceiveBarNotifyMessageEvent event) {
		onReceiveNotice(ConversationType.BAR_NOTIFY, 6L, "贴吧小喇叭", null, 1);
	}

	/**
	 * A notice on the user's moments: the 提醒 row, which opens them, previews its text.
	 */
	public void onEvent(ReceiveMomentCommentMsgEvent event) {
		onReceiveNotice(ConversationType.COMMENT_NOTIFY, 7L, "提醒", event.message == null ? null : event.message.sMsg, 1);
	}

	/**
	 * A deleted message, or a cleared chat: the chat's row previews the newest message the chat
	 * still keeps, at its time, or nothing. Only single chats have rows here.
	 */
	public void onEvent(final DeleteChatMessageEvent event) {
		if (event.getChatType() != 0) {
			return;
		}
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				RecentMessage recent = ImDBManager.getInstance().recentMessageDao()
						.loadUnique(ConversationType.SINGLE_CHAT, event.getTargetId());
				if (recent == null) {
					return;
				}
				SingleMessage last = ImDBManager.getInstance().singleMessageDao().loadUnique(null,
						SingleMessageDao.COLUMN_REMOTE_ID + "=?", new String[] {String.valueOf(event.getTargetId())},
						SingleMessageDao.COLUMN_TIME + " DESC");
				recent.setContent(last == null ? "" : MessageUtils.getContentBrief(last.getMessage()));
				if (last != null) {
					recent.setTime(last.getTime());
				}
				ImDBManager.getInstance().recentMessageDao().setMessage(recent);
				EventBus.getDefault().post(new MessagesChangeEvent(ConversationType.SINGLE_CHAT));
			}
		});
	}

	/**
	 * Makes or updates a system row with its notices' count; the row on screen adds none.
	 */
	private void onReceiveNotice(final ConversationType type, final long id, final String title, final String content,
			final int count) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (ConversationModel.this) {
					RecentMessage recent = recentMessage(type, id, count);
					recent.setTitle(title);
					recent.setContent(content);
					recent.setTime(System.currentTimeMillis());
					ImDBManager.getInstance().recentMessageDao().setMessage(recent);
				}
				EventBus.getDefault().post(new MessagesChangeEvent(type));
			}
		});
	}

	/**
	 * The conversation's row, made if it has none yet, with count more unread unless the
	 * conversation is on screen.
	 */
	private RecentMessage recentMessage(ConversationType type, long id, int count) {
		RecentMessage recent = ImDBManager.getInstance().recentMessageDao().loadUnique(type, id);
		int unread = recent == null || recent.getUnreadCount() == null ? 0 : recent.getUnreadCount();
		ConversationBasic onScreen = current;
		if (onScreen == null || onScreen.type != type || onScreen.id != id) {
			unread += count;
		}
		if (recent == null) {
			recent = new RecentMessage();
			recent.setTargetId(id);
			recent.setType(type.value);
		}
		recent.setUnreadCount(unread);
		return recent;
	}

	/**
	 * The conversation comes on screen: its messages count as read from now on.
	 */
	public void beginConversation(final ConversationBasic conversation) {
		current = conversation;
		if (conversation == null) {
			return;
		}
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (conversation.type == ConversationType.GREET_LIST) {
					ImDBManager.getInstance().greetRecentMessageDao().setAllReaded();
				} else if (conversation.type == ConversationType.PUBLIC_ACCOUNT) {
					ImDBManager.getInstance().publicRecentMessageDao().setUnreadCount(conversation.id, 0);
				}
				ImDBManager.getInstance().recentMessageDao().setUnreadCount(conversation.id,
						conversation.type.value, 0);
				EventBus.getDefault().post(new RecentMessageReadEvent(conversation.type, conversation.id));
			}
		});
	}

	public void endConversation() {
		current = null;
	}

	/**
	 * Records received chat messages as their conversations' recent message; a message from the
	 * conversation on screen adds no unread count.
	 */
	public void onReceiveSingleMessage(final List<SingleMessage> messages) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				for (SingleMessage message : messages) {
					boolean in = message.getDirection() != null && message.getDirection() == ChatMessage.DIRECTION_IN;
					synchronized (ConversationModel.this) {
						RecentMessage recent = recentMessage(ConversationType.SINGLE_CHAT, message.getRemoteId(), in ? 1 : 0);
						recent.setTitle(message.getRemoteName());
						recent.setIcon(message.getRemoteIcon());
						// a received message older than the row's (a batch handed on late) only adds to its count
						if (!in || recent.getTime() == null || message.getTime() >= recent.getTime()) {
							recent.setContent(MessageUtils.getContentBrief(message.getMessage()));
							recent.setState(message.getState());
							recent.setTime(message.getTime());
						}
						ImDBManager.getInstance().recentMessageDao().setMessage(recent);
					}
				}
				EventBus.getDefault().post(new MessagesChangeEvent(ConversationType.SINGLE_CHAT));
			}
		});
	}

	/**
	 * Rereads the recent messages, then calls back on the main thread.
	 */
	public void refreshRecentMessage(final UISimpleCallback callback) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ImDBManager.getInstance().recentMessageDao().loadMessages();
				respond(callback);
			}
		});
	}

	/**
	 * Fills the list with the recent messages, newest first, then calls back on the main thread.
	 */
	public void cloneRecentMessages(final LinkedList<RecentMessage> messages, final UISimpleCallback callback) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<RecentMessage> loaded = ImDBManager.getInstance().recentMessageDao().loadMessages();
				messages.clear();
				if (loaded != null) {
					messages.addAll(loaded);
				}
				respond(callback);
			}
		});
	}

	public void getGreetRecentMessages(final ImClient.ImCallback<List<RecentMessage>> callback) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<RecentMessage> result = new ArrayList<RecentMessage>();
				List<GreetRecentMessage> greets = ImDBManager.getInstance().greetRecentMessageDao().loadMessages();
				if (greets != null) {
					for (GreetRecentMessage greet : greets) {
						RecentMessage item = new RecentMessage();
						item.setTargetId(greet.getYyuid());
						item.setType(ConversationType.SINGLE_CHAT.value);
						item.setIcon(greet.getIcon());
						item.setTitle(greet.getTitle());
						item.setContent(greet.getContent());
						item.setState(greet.getState());
						item.setTime(greet.getTime());
						item.setUnreadCount(greet.getUnreadCount());
						item.setDistance(greet.getDistance());
						item.setAuthType(greet.getAuthType());
						item.setAuthIconUrl(greet.getAuthIconUrl());
						item.setLevel(greet.getLevel());
						item.setFrameIconUrl(greet.getFrameIconUrl());
						result.add(item);
					}
				}
				TaskExecutor.callbackInUI(callback, result);
			}
		});
	}

	public void getPublicRecentMessages(final ImClient.ImCallback<List<RecentMessage>> callback) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<RecentMessage> result = new ArrayList<RecentMessage>();
				List<PublicRecentMessage> publics = ImDBManager.getInstance().publicRecentMessageDao().loadMessages();
				if (publics != null) {
					for (PublicRecentMessage pub : publics) {
						RecentMessage item = new RecentMessage();
						item.setTargetId(pub.getPublicId());
						item.setType(ConversationType.PUBLIC_ACCOUNT.value);
						item.setIcon(pub.getIcon());
						item.setTitle(pub.getTitle());
						item.setContent(pub.getContent());
						item.setState(pub.getState());
						item.setTime(pub.getTime());
						item.setUnreadCount(pub.getUnreadCount());
						item.setAuthType(pub.getAuthType());
						result.add(item);
					}
				}
				TaskExecutor.callbackInUI(callback, result);
			}
		});
	}

	public void delRecentMessage(final RecentMessage message, final ImClient.ImCallback<Boolean> callback) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				int n = ImDBManager.getInstance().recentMessageDao().delete(message.getTargetId(), message.getType());
				deleted(n, message.getType(), callback);
			}
		});
	}

	public void delGreetRecentMessage(final RecentMessage message, final ImClient.ImCallback<Boolean> callback) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				int n = ImDBManager.getInstance().greetRecentMessageDao().delete(message.getTargetId());
				deleted(n, ConversationType.GREET_LIST.value, callback);
			}
		});
	}

	public void delPublicRecentMessage(final RecentMessage message, final ImClient.ImCallback<Boolean> callback) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				int n = ImDBManager.getInstance().publicRecentMessageDao().delete(message.getTargetId());
				deleted(n, ConversationType.PUBLIC_ACCOUNT_LIST.value, callback);
			}
		});
	}

	private void deleted(int rows, Integer type, ImClient.ImCallback<Boolean> callback) {
		if (rows > 0) {
			for (ConversationType t : ConversationType.values()) {
				if (type != null && t.value == type) {
					EventBus.getDefault().post(new MessagesChangeEvent(t));
				}
			}
		}
		TaskExecutor.callbackInUI(callback, rows > 0);
	}

	private static void respond(final UISimpleCallback callback) {
		if (callback != null) {
			TaskExecutor.runInUIThread(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(0);
				}
			});
		}
	}

	/**
	 * The scale a gift animation is made for on this screen, "@1x" to "@3x"; it names the
	 * animation's zip and the folder inside it.
	 */
	public static String getAnimScale(DisplayMetrics metrics) {
		int scale = Math.round(metrics.density);
		return "@" + Math.max(1, Math.min(3, scale)) + "x";
	}

	/**
	 * Where the animation zip of the url is kept.
	 */
	public static String getAnimFilePath(String url) {
		File dir = new File(ImClient.getApplicationContext().getCacheDir(), "giftanim");
		return new File(dir, StringUtils.getMd5Str(url) + ".zip").getAbsolutePath();
	}

	/**
	 * Downloads the gift animation of this screen's scale into its place, in the background.
	 */
	public static void loadGiftAnim(String flashUrl, DisplayMetrics metrics) {
		final String url = flashUrl + getAnimScale(metrics) + ".zip";
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(getAnimFilePath(url));
				File temp = new File(file.getPath() + ".tmp");
				file.getParentFile().mkdirs();
				InputStream in = null;
				OutputStream out = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						in = connection.getInputStream();
						out = new FileOutputStream(temp);
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
						out.close();
						out = null;
						temp.renameTo(file);
					}
				} catch (Exception e) {
					temp.delete();
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}
}
