// Stand-in for the account sign-in SDK's TicketUtils (udbopensdk): the tickets handed to other
// apps; sign-in is not rebuilt, so there is none (null).
package com.yy.android.udbopensdk.utils;

import com.yy.android.udbopensdk.entity.AccountData;

public class TicketUtils {
    public static byte[] createJumpOtps(int count, AccountData account, long yyUid, String tagAppId) throws UdbException {
        return null;
    }
}
