/*
 * Base for rich-text filters that turn voice tags in chat text into spans. applyTo parses the tags
 * and calls applyVoiceSpan for a tag whose local voice file exists, or applyTextSpan otherwise;
 * subclasses supply both. It keeps the host so that clearSpans can later strip ImVoiceSpan spans
 * and release and remove every player span. Static helpers load state icons into a shared cache
 * and attach a player span over a tag's range.
 */
package com.duowan.lolbox.chat.richtext;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.SparseArray;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ChatImageUtils;
import com.duowan.mobile.im.text.ImTextTag;
import com.duowan.mobile.im.text.ImTextUtils;
import com.duowan.mobile.media.voice.VoiceFileUtils;
import com.duowan.mobile.utils.TextUtils2;

import java.util.List;

/**
 * 自定义消息过滤器基类
 */
public abstract class ImVoiceMsgBaseFilter extends RichTextFilter {

	protected ChatTextHost host;

	/**
	 * Keyed by resource id and shared by every span. All users of one id get the same Drawable
	 * object and bounds.
	 */
	private static SparseArray<Drawable> drawableCache = new SparseArray<Drawable>();

	protected static Drawable loadDrawable(int id) {
		Drawable d = drawableCache.get(id);
		if (d == null) {
			Resources res = LolBoxApplication.getInstance().getResources();
			d = res.getDrawable(id);
			// Bounds are set once to a square of im_player_state_size, which getSize and draw rely
			// on.
			int size = (int) res.getDimension(R.dimen.im_player_state_size);
			d.setBounds(0, 0, size, size);
			drawableCache.put(id, d);
		}
		return d;
	}

	/**
	 * IM URIs map to their local voice cache path; any other text is returned unchanged. The
	 * result is a span's voicePath, so player events must carry this same path to match.
	 */
	protected static String processText(String text) {
		if (ImTextUtils.isImUri(text)) {
			text = ChatImageUtils.getVoiceCachePath(text);
		}
		return text;
	}

	protected static void setPlayerState(ChatTextHost host, Spannable ss,
			ImTextTag tag, ImVoiceMsgBaseFilter$ImPlayerStateSpan$State state) {
		String key = processText(tag.text);
		ImVoiceMsgBaseFilter$ImPlayerStateSpan playerSpan = new ImVoiceMsgBaseFilter$ImPlayerStateSpan(host, key,
				state);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the tag out of the span.
		ss.setSpan(playerSpan, tag.start, tag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	protected static ImVoiceMsgBaseFilter$ImPlayerStateSpan findPlayerSpan(Spannable ss, int start,
			int end) {
		ImVoiceMsgBaseFilter$ImPlayerStateSpan[] spans = ss.getSpans(start, end,
				ImVoiceMsgBaseFilter$ImPlayerStateSpan.class);
		// Returns the first player span overlapping the range, or null when there is none.
		return spans.length > 0 ? spans[0] : null;
	}

	@Override
	public final void applyTo(ChatTextHost host, Spannable ss) {
		this.host = host;

		List<ImTextTag> tags = ImTextUtils.parseTags(ss
				.toString());

		for (ImTextTag tag : tags) {
			/* 音频播放按钮 */
			if (VoiceFileUtils.exists(processText(tag.text))) {
				applyVoiceSpan(host, ss, tag);
			} else {
				applyTextSpan(host, ss, tag);
			}
		}

		/* xml字符串存在，将textview的movementmethod设置回来 */
		if (!TextUtils2.isEmpty(tags)) {
			host.getTextView().setMovementMethod(SimpleClickMovementMethod.getInstance());
		}
	}

	@Override
	public void clearSpans() {
		if (host != null) {
			Spannable ss = host.getSpannable();
			if (ss != null) {
				ImTextUtils.removeSpans(ss, 0, ss.length(),
						ImVoiceSpan.class);
				ImVoiceMsgBaseFilter$ImPlayerStateSpan[] stateSpans = ss.getSpans(0, ss.length(),
						ImVoiceMsgBaseFilter$ImPlayerStateSpan.class);
				// Each span is released before removal, so it leaves the bus and stops its
				// spinner.
				for (ImVoiceMsgBaseFilter$ImPlayerStateSpan span : stateSpans) {
					span.release();
					ss.removeSpan(span);
				}
			}
		}
	}

	public abstract void applyVoiceSpan(ChatTextHost host, Spannable ss,
			ImTextTag tag);
	public abstract void applyTextSpan(ChatTextHost host, Spannable ss,
			ImTextTag tag);
}
