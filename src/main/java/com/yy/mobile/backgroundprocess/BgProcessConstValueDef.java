/*
 * Shared integer and string keys for starting the background process service: the intent extra
 * names, the business service IDs that messages are routed by, the start-type codes and the
 * broadcast-type codes.
 */
package com.yy.mobile.backgroundprocess;

public class BgProcessConstValueDef {
    public static final String INTENT_KEY_START_TYPE = "startType";
    public static final String INTENT_KEY_START_MESSEGE = "startMessege";
    public static final String INTENT_KEY_BROADCAST_TYPE = "broadcast_type";
    // 服务的唯一ID
    public static final int BG_PROCESS_SELF = 0;
    public static final int DWONLOAD_SERVICE = 1;
    public static final int PUSH_SERVICE = 2;

    // 启动 的类型
    public static final int START_TYPE_UN_REMARK = 0;
    public static final int START_TYPE_FROM_BROADCAST_REVEIVER = 1;
    public static final int START_TYPE_FROM_SELF = 2;

    // 后台进程相关协议需要知道广播类型
    public static final int OTHER_BROADCAST = 0;
    public static final int POWER_CONNECTED_BROADCAST = 2;
    public static final int POWER_DISCONNECTED_BROADCAST = 3;
    public static final int CONNECTIVITY_CHANGE_BROADCAST = 1;

}
