/*
 * Tags returned by getUri; INVALID_PROTOCOL_VALUE is what the plain base class reports.
 */
package com.duowan.mobile.parser;

public enum CallProtoParser$YYCallProto$Type {
INVALID_PROTOCOL_VALUE,
SESSION_1ON1_CALL_ACK,
SESSION_1ON1_JOIN_ACK,
SESSION_1ON1_CALL_RESPONSE,
SESSION_1ON1_CANCEL_ACK,
SESSION_1ON1_EVENT,
SESSION_1ON1_INCOMING_CALL_REQ
}
