/*
 * Builds message content objects in two ways. create turns a type code and three raw parts into a
 * decoded instance, and the createX helpers build outgoing instances straight from field values.
 * create calls decode on every object it builds, so each class's decode defines how received data
 * maps to its fields. Codes with no case, such as 4 or 10, fall to UnknowMessage instead of
 * failing.
 */
package com.duowan.imbox.message;

public class MessageFactory {

	/**
	 * Each case makes an empty instance for decode to fill. A new message type needs both a
	 * constant in MessageContent and a case here, or it decodes as unknown.
	 */
	public static MessageContent create(int type, String content, byte[] extra, byte[] attachment) {
		MessageContent msgContent;
		switch (type) {
		case MessageContent.MSG_TYPE_TEXT:
			msgContent = new TextMessage();
			break;
		case MessageContent.MSG_TYPE_IMAGE:
			msgContent = new ImageMessage();
			break;
		case MessageContent.MSG_TYPE_VOICE:
			msgContent = new VoiceMessage();
			break;
		case MessageContent.MSG_TYPE_ZHANJI:
			msgContent = new ZhanjiMessage();
			break;
		case MessageContent.MSG_TYPE_KAIHEI:
			msgContent = new KaiheiMessage();
			break;
		case MessageContent.MSG_TYPE_LINK:
			msgContent = new ShareLinkMessage();
			break;
		case MessageContent.MSG_TYPE_RICH_TEXT:
			msgContent = new RichTextMessage();
			break;
		case MessageContent.MSG_TYPE_MULTI_RICH_TEXT:
			msgContent = new MultiRichTextMessage();
			break;
		case MessageContent.MSG_TYPE_VIDEO:
			msgContent = new VideoMessage();
			break;
		case MessageContent.MSG_TYPE_NOTIFY:
			msgContent = new NotifyMessage();
			break;
		case MessageContent.MSG_TYPE_GIFT:
			msgContent = new GiftMessage();
			break;
		case MessageContent.MSG_TYPE_GIFT_NOTIFY:
			msgContent = new GiftNotifyMessage();
			break;
		case MessageContent.MSG_TYPE_DUBIOUS_MSG:
			msgContent = new DubiousMessage();
			break;
		case MessageContent.MSG_TYPE_RED_ENVELOPE_NORMAL:
			msgContent = new RedEnvelopeNormalMessage();
			break;
		case MessageContent.MSG_TYPE_RED_ENVELOPE_PRIVATE:
			msgContent = new RedEnvelopePrivateMessage();
			break;
		case MessageContent.MSG_TYPE_RED_ENVELOPE_PASSWORD:
			msgContent = new RedEnvelopePasswordMessage();
			break;
		case MessageContent.MSG_TYPE_GAME_DICE:
			msgContent = new GameDiceMessage();
			break;
		case MessageContent.MSG_TYPE_GAME_CYCLES:
			msgContent = new GameCyclesMessage();
			break;
		// Unmatched codes are still decoded, through UnknowMessage, so create never returns null.
		default:
			msgContent = new UnknowMessage();
			break;
		}
		msgContent.decode(content, extra, attachment);
		return msgContent;
	}
	
	/**
	 * The helpers below do not call decode; their fields come directly from the arguments.
	 */
	public static TextMessage createText(String text){
		return new TextMessage(text);
	}
	
	public static ImageMessage createImage(String file){
		return new ImageMessage(file);
	}
	
	public static VoiceMessage createVoice(String file, int duration){
		return new VoiceMessage(file, duration);
	}
	
	public static ZhanjiMessage createZhanji(String serverName, String playerName, int zdl){
		return new ZhanjiMessage(serverName, playerName, zdl);
	}
	
	/**
	 * The constructor replaces any pipes in the text with spaces.
	 */
	public static KaiheiMessage createKaihei(String text, long time){
		return new KaiheiMessage(text, time);
	}
	
	public static ShareLinkMessage createShareLink(String title, String brief, String url, String iconUrl){
		return new ShareLinkMessage(title, brief, url, iconUrl);
	}
	
	/**
	 * The one-argument form uses action 0.
	 */
	public static NotifyMessage createNotify(String text){
		return new NotifyMessage(0, text);
	}
	
	public static NotifyMessage createNotify(int action, String text){
		return new NotifyMessage(action, text);
	}
	
	/**
	 * The new gift has an empty anim and a giftId of 0, because this constructor does not set
	 * them.
	 */
	public static GiftMessage createGiftMessage(String giftName, int giftCount, int addCharm, int addHeziTicket,
			int addCloseness, String giftIcon, String postscript){
		return new GiftMessage(giftName, giftCount, addCharm, addHeziTicket,
				addCloseness, giftIcon, postscript);
	}
	
	public static GiftNotifyMessage createGiftNotifyMessage(String desc){
		return new GiftNotifyMessage(desc);
	}
	
	public static DubiousMessage createDubiousMessage(String text){
		return new DubiousMessage(text);
	}
	
	public static RedEnvelopeNormalMessage createRedEnvelopeNormalMessage(long id, String desc){
		return new RedEnvelopeNormalMessage(id, desc);
	}
	
	public static RedEnvelopePrivateMessage createRedEnvelopePrivateMessage(long id, String desc){
		return new RedEnvelopePrivateMessage(id, desc);
	}
	
	public static RedEnvelopePasswordMessage createRedEnvelopePasswordMessage(long id, String desc){
		return new RedEnvelopePasswordMessage(id, desc);
	}
	
	/**
	 * The number is stored as given. Only getContent and decode apply modulo 6, so 7 is sent as
	 * "1".
	 */
	public static GameDiceMessage createGameDiceMessage(int number){
		return new GameDiceMessage(number);
	}
	
	public static GameCyclesMessage createGameCyclesMessage(GameCyclesMessage.HandShape shape){
		return new GameCyclesMessage(shape);
	}
}
