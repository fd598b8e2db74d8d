package com.duowan.lolbox.wxapi;

/** The share panel under another name; hands on to WeChatShareHelper. */
public class ShareHelper extends WeChatShareHelper {
}
