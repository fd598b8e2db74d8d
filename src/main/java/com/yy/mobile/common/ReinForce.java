/*
 * Keeps the last code 101 or 102 passed to handler in a static field and logs code 201 with its
 * file. handler returns the code unchanged, and init logs the kept code.
 */
package com.yy.mobile.common;

import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.DontProguardMethod;
import com.yy.mobile.util.log.MLog;

@DontProguardClass
public class ReinForce {
    private static String TAG = "ReinForce";
    /**
     * Stays -1 until handler receives 101 or 102.
     */
    private static int eType = -1;

    @DontProguardMethod
    public static int handler(int type, String file)
    {
        if(type == 101)
        {
            eType = type;
        }
        if(type == 102)
        {
            eType = type;
        }
        if(type == 201)
        {
            MLog.info(TAG, "tamper reason:"+type+ " file: "+file);
        }
        return type;
    }
    public static void init()
    {
        MLog.info(TAG, ": "+eType);
    }
}
