package com.duowan.mobile.parser;

/**
 * Identifies a message by peer and message id, with a flag.
 */
public class ImProtoBaseParser$ImMsgIdentifier {
    public ImProtoBaseParser$ImMsgIdentifier() {
    }

    public Integer peer_id;
    public Integer msg_id;
    public Integer flag;
  }
