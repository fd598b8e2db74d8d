package com.yy.mobile.yyprotocol.core;

/**
 * A structure that writes its fields into a Pack and reads them back, in the same order, from an
 * Unpack.
 */
public interface Marshallable {

    void marshall(Pack pack);

    void unmarshall(Unpack unpack);
}
