package com.duowan.lolbox.video;

/**
 * Text checks shared by the app's screens.
 */
public class TextUtil extends StringUtils {
}
