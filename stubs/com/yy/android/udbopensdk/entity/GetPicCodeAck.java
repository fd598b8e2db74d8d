// Stand-in for the account sign-in SDK's GetPicCodeAck (udbopensdk): sign-in is not rebuilt; it
// only carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class GetPicCodeAck implements IUdbResult {
    public String strSeq;
}
