package com.garvato.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * An ent (mobile service) protocol message: its max and min type pick the handler, and it writes
 * itself to and reads itself from the packet's bytes.
 */
public interface IEntProtocol {

    Uint32 getMaxType();

    Uint32 getMinType();

    void toString(ByteString dst);

    void unString(ByteString src);
}
