package com.garvato.core.jsonp;

import com.yy.mobile.yyprotocol.core.Unpack;

import java.nio.charset.Charset;

/**
 * Unpack of JSONP replies, whose body may pass the 16-bit length of popString.
 */
public class JSONUnpack extends Unpack {

    public JSONUnpack(byte[] bytes) {
        super(bytes);
    }

    /** A UTF-8 text after a 32-bit length. */
    public String popStringEx() {
        return new String(popBytes32(), Charset.forName("UTF-8"));
    }
}
