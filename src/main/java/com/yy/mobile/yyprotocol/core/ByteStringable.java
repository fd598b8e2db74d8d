package com.yy.mobile.yyprotocol.core;

/**
 * A message that turns itself into the bytes of a ByteString and back.
 */
public interface ByteStringable {

    void toString(ByteString bs);

    void unString(ByteString bs);
}
