package com.yy.mobile.richtext;

import java.util.regex.Pattern;

/**
 * Picture emoticons in channel chat: PC senders put a picture into the chat as
 * "[img]http://...[/img]" (or "[emoticon]...[/emoticon]"). The app cannot show those, so a
 * message made of them only is recognised (and left out by the message checks).
 */
public class ChannelImageEmoticonFilter {

    public static final Pattern IMAGE_EMOTICON = Pattern.compile(
            "\\[(img|emoticon)\\]\\s*https?://[^\\s\\[\\]]+\\s*\\[/\\1\\]", Pattern.CASE_INSENSITIVE);

    /** Whether msg holds a picture emoticon. */
    public static boolean containsEmoji(CharSequence msg) {
        return msg != null && IMAGE_EMOTICON.matcher(msg).find();
    }

    /** Whether msg is picture emoticons only (with nothing but spaces around them). */
    public static boolean isEmojiMessage(CharSequence msg) {
        if (msg == null) {
            return false;
        }
        String rest = IMAGE_EMOTICON.matcher(msg).replaceAll("");
        return containsEmoji(msg) && rest.trim().isEmpty();
    }
}
