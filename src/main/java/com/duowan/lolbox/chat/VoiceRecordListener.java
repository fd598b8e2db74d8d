package com.duowan.lolbox.chat;

/**
 * A finished voice recording of a chat screen is sent as its voice message.
 */
class VoiceRecordListener implements VoiceRecordContorler.VoiceRecordListener {
	private final BaseChatActivity activity;

	VoiceRecordListener(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordEnd(String voiceMessage) {
		if (voiceMessage != null) {
			activity.sendVoice(voiceMessage);
		}
	}
}
