package com.duowan.mobile.im.format;

import com.duowan.mobile.im.text.ImTextUtils;

/**
 * Builds the text of IM messages that carry a file (see ImTextUtils for their tags).
 */
public class MessageFormatter {

	/** The text of a picture message: the picture's path between the picture tags. */
	public static String buildImageMessage(String path) {
		return ImTextUtils.IMAGE_BEGIN + path + ImTextUtils.IMAGE_END;
	}
}
