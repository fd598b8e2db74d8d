/*
 * Empty common base for the message-protocol classes; getUri is declared by IProto.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public abstract class MsgProtoParser$YMsgProto implements IProto {
}
