package com.yy.mobile.backgroundprocess.processprotecter;

/**
 * The assist service of the background process.
 */
public class ForegroundAssistServiceBg extends ForegroundAssistService {
}
