/*
 * Integer codes, 1 through 6, that classify how another account relates to the current user, from
 * friend to nonexistent.
 */
package com.garvato.core.im;

public class ImPersonalRelationShipType {
    public static final int IM_FRIEND = 1; //好友
    public static final int IM_SAYHELLO = 2; //打过招呼的陌生人
    public static final int IM_STRANGER = 3;//没有打过招呼的陌生人
    public static final int IM_OFFICIAL = 4; //官方账号
    public static final int IM_UNSUER = 5; //不存在
    public static final int IM_SELF_OFFICIAL = 6; // 自己发官方消息；
}
