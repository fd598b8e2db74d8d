/*
 * Returns the largest or smallest of any number of floats by scanning from the first element.
 */
package com.yy.mobile.ui.shenqu.tanmu;

/**
 * <p> float 可变参数的最大值/最小值计算,无参数时返回 0
 **/

public class ArkMath {

    public static float max(float... list){
        final int length=list.length;
        if(length==0) return 0;
        float max=list[0];
        // Math.max yields NaN when either argument is NaN, so one NaN element makes the result
        // NaN.
        for(int i=1;i<length;i++) max=Math.max(list[i],max);
        return max;
    }

    public static float min(float... list){
        final int length=list.length;
        if(length==0) return 0;
        float min=list[0];
        for(int i=1;i<length;i++) min=Math.min(list[i],min);
        return min;
    }
}
