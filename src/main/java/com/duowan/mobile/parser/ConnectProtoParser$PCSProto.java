/*
 * Abstract PCS message base; concrete subclasses implement IProto's getUri.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public abstract class ConnectProtoParser$PCSProto implements IProto {
}
