/*
 * Concrete base for call messages; subclasses override getUri, otherwise it reports
 * INVALID_PROTOCOL_VALUE.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public class CallProtoParser$YYCallProto implements IProto {

@Override
public CallProtoParser$YYCallProto$Type getUri() {
	return CallProtoParser$YYCallProto$Type.INVALID_PROTOCOL_VALUE;
}
}
