package com.duowan.lolbox.model;

import MDW.UserId;

import com.duowan.lolbox.db.MsgManager;
import com.duowan.lolbox.db.entity.BoxPublicMsg;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.mobile.service.YService;

import java.util.List;

/**
 * A public account's messages kept on the phone (MsgManager), and the public chat on screen.
 */
public class PublicMsgModel {

	/** Messages a history page holds. */
	private static final int PAGE_SIZE = 20;

	private static final PublicMsgModel instance = new PublicMsgModel();

	private volatile long currentPublicId;

	public static PublicMsgModel getInstance() {
		return instance;
	}

	/**
	 * The public chat on screen; 0 when none is.
	 */
	public void setCurrentPublicId(long publicId) {
		this.currentPublicId = publicId;
	}

	public long getCurrentPublicId() {
		return currentPublicId;
	}

	/**
	 * A page of the account's messages from the public account, older than the message
	 * beforeMsgId (0: the newest page); read off the main thread, the callback runs on it.
	 */
	public void loadHistory(final long publicId, final long beforeMsgId, final UICallback<List<BoxPublicMsg>> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				UserId me = AccountManager.getInstance().getCurrentUserId();
				long yyuid = me == null ? 0 : me.yyuid;
				BoxPublicMsg before = beforeMsgId > 0 ? MsgManager.getInstance().getPublicMsg(beforeMsgId) : null;
				long endTime = before == null ? 0 : before.getTime();
				List<BoxPublicMsg> msgs = MsgManager.getInstance().getPublicMsg(yyuid, publicId, endTime, PAGE_SIZE);
				CallbackInUI.post(callback, msgs != null ? 0 : -1, msgs);
			}
		});
	}

	public void deleteMessage(long msgId) {
		MsgManager.getInstance().delPublicMsg(msgId);
	}
}
