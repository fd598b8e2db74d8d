package com.zalsaza.mediarecord.mediacodec;

/**
 * The recorder checks its encoders' formats by the editor's rules.
 */
public class MediaFormatValidator extends com.zalsaza.mediaedit.mediacodec.MediaFormatValidator {
}
