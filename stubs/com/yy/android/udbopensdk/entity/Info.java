// Stand-in for the account sign-in SDK's Info (udbopensdk): sign-in is not rebuilt; it only carries
// what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

/**
 * A stored callback and nonce index of one uid.
 */
public class Info {
    private final String id;
    private final String callback;
    private final long index;
    private final String yyuid;

    public Info(String id, String callback, long index, String yyuid) {
        this.id = id;
        this.callback = callback;
        this.index = index;
        this.yyuid = yyuid;
    }

    public String getId() {
        return id;
    }

    public String getCallback() {
        return callback;
    }

    public long getIndex() {
        return index;
    }
}
