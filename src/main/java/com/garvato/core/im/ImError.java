/*
 * Integer error-code constants for group operations; the values are not contiguous, so compare
 * results against the named constants.
 */
package com.garvato.core.im;

public class ImError {
    //群操作错误码
    public static final int Im_Group_Invalid_Folder = 10112; //非法群分组
    public static final int Im_Group_Cookie_Error = 10113; // 客服端Cookie过期
    public static final int Im_Group_Expired = 10115; //操作过期
    public static final int Im_Group_Bad_Act_Code = 10116;//不合法的操作
    public static final int Im_Group_Owner_Cant_Quit_Group = 10110;

}
