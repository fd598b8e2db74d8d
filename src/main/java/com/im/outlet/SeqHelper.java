/*
 * Orders two sequence ids. Each id is a pair of a main value and an extended value, compared main
 * first and extended only when the main values tie.
 */
package com.im.outlet;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;

/**
 * 序列号助手类
 */
public class SeqHelper {

    /**
     * 序列号比较方法
     * @return  0 left equal to right, 
     *          -1 or 1 otherwise 
     *          -2 seqId not in range
     */
    public static int compare(long seqIdLeft, long seqIdExLeft, long seqIdRight, long seqIdExRight) {
        // All four values must lie within 0 to NumberUtils.maxUint32(). Otherwise the result is
        // -2, which callers must tell apart from -1.
        if (seqIdLeft < 0 || seqIdLeft > NumberUtils.maxUint32()
                || seqIdExLeft < 0 || seqIdExLeft > NumberUtils.maxUint32()
                || seqIdRight < 0 || seqIdRight > NumberUtils.maxUint32()
                || seqIdExRight < 0 || seqIdExRight > NumberUtils.maxUint32()) {
            IMLog.warn(ImModule.ImModuleTag, "SeqHelper.compare seqIdLeft=%d, seqIdExLeft=%d, seqIdRight=%d, seqIdExRight=%d", seqIdLeft, seqIdExLeft, seqIdRight, seqIdExRight);
            return -2;
        }

        if (seqIdLeft == seqIdRight && seqIdExLeft == seqIdExRight) {
            return 0;
        }

        // Example: (5,9) against (5,3) returns 1 from the extended values; (4,100) against (5,0)
        // returns -1 from the main values.
        if (seqIdLeft > seqIdRight) {
            return 1;
        } else if (seqIdLeft < seqIdRight) {
            return -1;
        } else if (seqIdExLeft > seqIdExRight) {
            return 1;
        } else {
            return -1;
        }
    }
}
