/*
 * Message types of the connect family; INVALID_PROTOCOL_VALUE is what a bare YYConnectProto
 * reports.
 */
package com.duowan.mobile.parser;

public enum ConnectProtoParser$YYConnectProto$Type
  {
	INVALID_PROTOCOL_VALUE,
    EXCHANGE_KEY_ACK, 
    HEART_BEAT_REQ, 
    HEART_BEAT_ACK, 
    TRANSMIT_DATA_NOTIFY,
    SHUTDOWN_NOTIFY,
    ISP_TYPE_CHANGED,
    UPDATE_IGNORE_PUSH_ACK,
    GET_TICKET_ACK,
    ANTI_REQUEST;
  }
