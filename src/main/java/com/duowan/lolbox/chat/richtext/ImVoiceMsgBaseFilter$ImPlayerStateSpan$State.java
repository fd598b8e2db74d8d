/*
 * The states a voice player span can show. getStateDrawable maps each one to an icon.
 */
package com.duowan.lolbox.chat.richtext;

public enum ImVoiceMsgBaseFilter$ImPlayerStateSpan$State {
	Bad, Ready, Unread, Downloading, Playing, Upload, Uploading
}
