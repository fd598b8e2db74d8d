/*
 * Integer codes compared with detail-model fields; zero is the default for favorite, feel and
 * follow.
 */
package com.duowan.fanhe.videolist;

//用于model标识的constant
public class ModelConstant {

    //默认
    public static final int FAVORITE_TYPE = 0;

    public static final int FEEL_TYPE_0 = 0;//不喜欢不讨厌
    public static final int FEEL_TYPE_1 = 1;//喜欢
    public static final int FEEL_TYPE_2 = -1;//讨厌


    public static final int FOLLOW_TYPE = 0;//没关注
}
