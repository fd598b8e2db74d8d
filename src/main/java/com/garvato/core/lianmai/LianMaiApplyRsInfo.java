/*
 * Result of an apply or auth check for a user in a top/sub channel. The result codes run 0 to 4
 * and differ from the 101-based codes in LianMaiAuthExInfo.
 */
package com.garvato.core.lianmai;

import com.garvato.core.basechannel.MessageBase;

public class LianMaiApplyRsInfo extends MessageBase{
    public static final int LIANMAI_SUCCESS=0;
    public static final int LIANMAI_AUTH_FAILED=1;
    public static final int LIANMAI_AUTH_ARG_ERROR=2;
    public static final int LIANMAI_AUTH_NOT_MOBI_PLATFORM=3;
    public static final int LIANMAI_AUTH_ACHOR_NOT_EXIST=4;
    public int result;
    public long uid;
    public long tcid;
    public long scid;
}
