package com.duowan.mobile.parser;

/**
 * One IM message: its identifier, text, uuid and send time.
 */
public class ImProtoBaseParser$ImMsg {
    public ImProtoBaseParser$ImMsg() {
    }

    public ImProtoBaseParser$ImMsgIdentifier id;
    public String msg_text;
    public String uuid;
    public Integer send_time;
  }
