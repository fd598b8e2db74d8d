/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): sign-in and sharing are not available
 * here; it reports that the Weibo app is missing and that the user cancelled.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
