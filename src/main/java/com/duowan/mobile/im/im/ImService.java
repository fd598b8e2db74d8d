package com.duowan.mobile.im.im;

import com.duowan.mobile.core.AudioPlayer;
import com.duowan.mobile.im.model.MessageInfo;
import com.duowan.mobile.im.storage.MessageStore;
import com.duowan.mobile.parser.ImProtoBaseParser;
import com.duowan.mobile.parser.MsgProtoNative;
import com.duowan.mobile.service.ServiceRegistry;
import com.duowan.mobile.utils.YLog;

import java.util.List;

/**
 * The IM service (one instance, from ServiceRegistry.getService). Its voice player plays a voice
 * message or an audio file, one at a time, and posts its progress under ImService.class (see
 * AudioPlayer); leaving or pausing a screen stops what plays. Messages go to the IM server over
 * the SDK's link once a login has made it; the server's answers are posted under ImService.class.
 */
public class ImService {

	private final AudioPlayer player = new AudioPlayer(ImService.class);

	public void playVoice(String path) {
		player.play(path);
	}

	public void playAudio(String path) {
		player.play(path);
	}

	public void stopPlaying() {
		player.stop();
	}

	public void stopAudio() {
		player.stop();
	}

	public void pause() {
		player.stop();
	}

	public void onActivityPause() {
		player.stop();
	}

	public void onActivityPaused() {
		player.stop();
	}

	public void release() {
		player.release();
	}

	/** The received messages have been read: their state becomes read (1) in the message store. */
	public void markAsRead(List<MessageInfo> messages) {
		for (MessageInfo info : messages) {
			info.setState(1);
			MessageStore.getInstance().updateState(info);
		}
	}

	/**
	 * Sends the message again as a temporary one (to a user who is no friend), signed with the
	 * sender's nick name. Without the link nothing is sent and the message keeps its state; the
	 * server's acknowledgement comes as event 510 with the message's identifier.
	 */
	public void sendTempMessage(MessageInfo info, String nickName, ImProtoBaseParser.ImTempMsgType type) {
		if (!ServiceRegistry.getLoginService().isOnline()) {
			YLog.info("ImService", "no IM link, temp message %d not sent", info.msgId);
			return;
		}
		ImProtoBaseParser.ImMsgIdentifier id = new ImProtoBaseParser.ImMsgIdentifier();
		id.peer_id = info.toUid;
		id.msg_id = info.msgId;
		ImProtoBaseParser.ImMsg msg = new ImProtoBaseParser.ImMsg();
		msg.id = id;
		msg.msg_text = info.text;
		msg.send_time = info.timeStamp;
		ServiceRegistry.getInstance().send(MsgProtoNative.toImTempMsgSendReq(msg, nickName, type.value()));
	}
}
