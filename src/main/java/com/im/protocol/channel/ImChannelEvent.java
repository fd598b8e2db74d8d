/*
 * Defines the numeric event codes for an instant-messaging protocol module, and two event classes
 * that decode channel text messages from raw bytes. The codes are plain int constants grouped by
 * topic rather than by value, so related requests, responses and broadcasts are spread through the
 * list. Both event classes extend a shared base that reports module code 100 and returns whatever
 * event code the subclass constructor stored. A caller constructs an event and then passes the
 * received bytes to unmarshall. That method first lets ProtoEvent process the buffer, then pops
 * the fields in a fixed order that must match the sender's layout.
 */
package com.im.protocol.channel;

import com.im.protobase.ProtoEvent;

/**
 * Serves only as an enclosing namespace: it has no fields or methods of its own, and all behavior
 * lives in the nested static classes.
 */
public class ImChannelEvent {
    /**
     * These static final ints with constant initializers are compile-time constants, so they may
     * be used as switch case labels. Their values are copied into the code that reads them, so
     * changing a value requires recompiling that code. Nothing here enforces that two names have
     * different values, so search the whole class for a number before assigning it.
     */
    public static class evtType{
        /**
         * ImEvtChatText stores this value in mEvtType from its constructor, so its eventType()
         * returns 0. Because 0 is also the default of an unset int field, a subclass that never
         * assigns mEvtType would report this same code.
         */
        public static final int MSG_IM_CHANNEL_ONTEXT        = 0;        //收到频道聊天附言消息
        /**
         * ImEvtOfflineMsg's constructor selects this value, so its eventType() returns 1.
         */
        public static final int MSG_IM_CHANNEL_UNREAD_MSG    = 1;        //收到离线应用消息

        /**
         * Declaration order does not follow value order: 115 and 116 are declared ahead of 105,
         * while 117 to 122 follow it, so pick a new number by checking values, not positions.
         */
        public static final int EVENT_IM_BIND_GROUP_WITH_CHANNELID_RES = 115;
        public static final int EVENT_IM_GET_BIND_GROUP_WITH_CHANNELID_RES = 116;

        public static final int EVENT_GET_GMEM_DETAIL_INFO = 105;

        public static final int EVENT_IM_GET_GROUP_MEMBER_PAGES = 117;
        public static final int EVENT_IM_GET_GROUP_PAGE_MEMBERS = 118;
        public static final int EVENT_IM_GET_GROUP_IMPORT_CHANNEL_TIMES = 119;
        public static final int EVENT_IM_IMPORT_CHANNELMEMBER_TOGROUP_RES = 120;
        public static final int EVENT_IM_IMPORT_CHANNELMEMBER_TOGROUP_BROC = 121;

        public static final int EVENT_IM_INVITE_JOIN_GROUP_RES = 122;              //邀请其他人入群

        /**
         * Codes 82, 123 and 144 cover one operation as request, response and broadcast. The
         * APP-group counterparts use 135, 134 and 145, which are not in the same numeric order.
         */
        public static final int EVENT_IM_REJECT_USER_JOIN_GRP_OR_FLD = 82; //拒绝用户加入普通群
        public static final int EVENT_IM_REJECT_USER_JOIN_GRP_OR_FLD_RES = 123;
        public static final int EVENT_IM_REJECT_USER_JOIN_GRP_OR_FLD_BROC = 144; //全体管理员拒绝用户加入群广播

        /**
         * 97 and 98 are the invite and accept pair for ordinary groups reached from a channel; the
         * APP-group equivalents are 142 and 137.
         */
        public static final int EVENT_IM_INVITE_TO_GROUP_FROM_CHANNEL = 97;            //首次邀请群(从频道进)
        public static final int EVENT_IM_ACCEPTED_INVITATION_TO_GRP_FROM_CHANNEL = 98;            //接受群邀请(从频道进)
        public static final int EVENT_IM_ACCEPTED_INVITATION_TO_GRP_OR_FLD = 91;


        /**
         * 18, 19 and 20 are consecutive codes for the score-checked add-buddy flow; the score, op
         * and question replies use 14, 15 and 16 further down.
         */
        public static final int EVENT_IM_CHECK_SCORE_BEFORE_ADD_BUDDY = 18;        //加好友检测积分
        public static final int EVENT_IM_REQ_ADD_BUDDY_BY_SCORE_VERIFY_RES = 19;
        public static final int EVENT_IM_REQ_ADD_BUDDY_BY_SCORE_RES    = 20;

        public static final int EVENT_IM_ANALYZER_MSG_ALERT = 264;

        public static final int EVENT_IM_HISTORY_FRIENDMSG = 212;//在线漫游消息->代替mphone
        public static final int EVENT_IM_LOGIN_CHAT_MSGV2 = 210; //在线消息V2
        public static final int EVENT_IM_LOGIN_CHAT_APPMSGV2 = 211;

        public static final int EVENT_IM_CA_VERIFY = 267;//ca验证

        public static final int EVENT_IM_GET_LATEST_CONTACT = 268;//最近联系列表
        public static final int EVENT_IM_GET_STRANGER_TEXT_TYPE = 262;   //陌生人消息设置
        public static final int EVENT_IM_RESET_STRANGER_TEXT_TYPE = 263;   //陌生人消息设置
        public static final int EVENT_IM_STRANGER_CHAT_MSG = 265;           //陌生人消息

        /**
         * These three values lie far outside the 0 to 601 span that every other code in this class
         * falls within, so a range check written against the rest of the list would not include
         * them.
         */
        public static final int EVENT_ONLINE_STAT              = 10006;    //在线状态变化  急！
        public static final int EVENT_APP_ADD                 = 10007;    //APP增加一个元素  急！
        public static final int EVENT_APP_DEL                 = 10008;    //APP删除一个元素  急！

        /**
         * Login offline messages use 76 and 196, while the V2 forms declared above use 210 and
         * 211. A switch that lists only one of these pairs will not match events carrying the
         * other.
         */
        public static final int EVENT_IM_LOGIN_CHAT_MSG       = 76;            //处理登录时返回的离线好友消息
        public static final int EVENT_IM_LOGIN_CHAT_APPMSG    = 196;        //处理应用消息,每个应用的离线消息一个回包  急！

        public static final int EVENT_IM_SYNC_IMMSG_READ_INFO = 77;

        public static final int EVENT_SYSMSG_RECV_MSG_V2             = 401;
        public static final int EVENT_MPHONE_PHOTO                   = 501;

        public static final int EVENT_IM_ADD_GROUP_RES = 61;

        public static final int EVENT_IM_NOTIFY_GROUP_PROPS_CHANGE = 101;

        public static final int EVENT_IM_GMEMINFO_CHANGE             = 104;
        public static final int EVENT_IM_SET_GMEM_INFO_RES             = 103;
        public static final int EVENT_IM_UPDATE_GROUP_PROPS_RES     = 100;
        public static final int EVENT_IM_NOTIFY_FOLDER_PROPS_CHANGE = 102;
        public static final int EVENT_IM_ADD_BUDDY_PEER_RES = 8;

        public static final int EVENT_IM_KICK_GRP_OR_FLD_MEMBER_NOTIFY = 80;        //踢掉群或者群组成员通知
        public static final int EVENT_IM_QUIT_PRIGROUP = 108;            //退出私有群
        public static final int EVENT_IM_DISMISS_GRP = 81;                    //解散群 急！
        public static final int EVENT_IM_DISMISS_FLD = 83;                                //解散群组 急！
        public static final int EVENT_IM_NEW_GRP_NOTIFY = 87;                    //新建普通群(需要验证的群或不需要验证的群) 急！通知  急！
        public static final int EVENT_IM_NEW_FLD_BROC    = 88;                    //新建群组   广播 急！
        public static final int EVENT_IM_NOTIFY_NEW_FLD = 89;                    //新建群组   通知 急！
        public static final int EVENT_IM_INVITE_USER_TO_GRP_OR_FLD = 90;   //邀请其他用户加入群或群组

        public static final int EVENT_IM_GET_GRP_FLD_CHAT_BAN_LIST_NOTIFY   = 94;    //获取群组中能够禁言的成员列表 通知 急！
        public static final int EVENT_IM_GRP_FLD_BAN_ME = 85;
        public static final int EVENT_IM_GRP_FLD_UNBAN_ME = 86;
        public static final int EVENT_IM_JOIN_GROUP_REQUEST = 95;                    //申请加入群(需要验证的群或不需要验证的群)
        public static final int EVENT_IM_JOIN_FOLDER_REQUEST = 96;            //申请加入群组  急！
        public static final int EVENT_IM_SET_GROUP_ALIAS_RES = 99;
        public static final int EVENT_IM_SYNC_GROUP_ALIAS_RES = 62;
        public static final int EVENT_IM_ADD_FOLDER_RES = 30;
        public static final int EVENT_IM_MOVE_TO_FOLDER_RES = 32;
        public static final int EVENT_IM_REMOVE_FOLDER_RES = 31;            //删除自定义标签
        public static final int EVENT_IM_DELETE_BUDDY_RES = 33;
        /**
         * Every value from 300 through 307 is assigned, but the declarations are scattered through
         * the class.
         */
        public static final int EVENT_IM_BUDDY_CHANNEL_INFO_UPDATE  =   302;

        public static final int EVENT_IM_GET_USER_RECENT_MSG_RES    =   261;

        public static final int EVENT_IM_BUDDY_CHANNEL_LIST         =   301;

        public static final int EVENT_IM_BUDDY_MY_CHANNEL_INFO_UPDATE  =    300;

        /**
         * 201 to 205 form a consecutive block, with 201 declared last of the five.
         */
        public static final int EVENT_IM_UID_TO_IMID = 202;
        public static final int EVENT_IM_UID_TO_PHOTO_LIST =  204;  //批量获取头像
        public static final int EVENT_IM_UID_TO_UINFO = 203; //批量获取简要信息
        public static final int EVENT_IM_UID_TO_ONLINE_STATE = 205;
        public static final int EVENT_IM_USER_SIMPLE_INFO_WITH_MASK = 201;//新模式的详情获取
        public static final int EVENT_IM_BUDDY_SHEN_QIN_RES = 38;         //申请好友信息
        public static final int EVENT_IM_GET_BUDDY_CE_LUE_VERIFY_RES = 9;
        public static final int EVENT_IM_BUDDY_REMARK_BY_UIDS   = 305;

        //头像相关
        public static final int EVENT_IM_GET_GROUP_LOGO_URL_RES             =    66;     //获取群组头像回包
        public static final int EVENT_IM_GROUP_LOGO_URL_UPDATE_NOTIFY       =    182;    //群组头像有更新

        public static  final int EVENT_IM_PULL_JOIN_APP_GRPFLD_BROC         =     189;
        public static  final int EVENT_IM_GET_USERS_LBS_RES                 =     256;//获取指定用户Lbs状态(galaxyID,latitude,longitude)

        public static final int EVENT_IM_GET_USERS_MSGSETTINGS_RES          =     259;

        public static final int EVENT_IM_SYNC_GCHAT_READ_INFO = 92;            //同步未读群消息计数

        public static final int EVENT_IM_GET_NEARBY_USERS_RES               =     255;//获取指定用户Lbs状态&&附属群信息(galaxyID,latitude,longitude)
        public static final int EVENT_IM_GET_USERS_LINKSTATE_RES            =     257;//获取群成员在线状
        public static final int EVENT_IM_SET_MY_MSGSETTINGS_RES             =     260; //设置消息免打扰区域返回
        public static final int EVENT_IM_USERS_LINKSTATE_NOTIFY             =     258;//群内上下线

        /**
         * Codes between 250 and 269 are declared in scattered places; within that range, 266 is
         * not assigned in this class, and 254 appears near the end of the list.
         */
        public static final int EVENT_IM_GET_SMS_VERIFY_CODE_RES            =     250;
        public static final int EVENT_IM_DEL_BLACKLIST_BATCH_RES            =     252;
        public static final int EVENT_IM_GET_BLACKLIST_BATCH_RES            =     251;
        public static final int EVENT_IM_IS_IN_BLACKLIST_BATCH_RES          =     269;
        public static final int EVENT_IM_IS_IN_BLACKLIST_RES                =     253;

        public static final int EVENT_IM_DEL_FROM_BLACK_LIST                  = 79; //从黑名单删除 急！
        public static final int EVENT_IM_MOVE_BUDDY_TO_BLACK_LIST_RES         = 44;

        public static final int EVENT_IM_CHECK_ANSWER_BEFORE_ADD_BUDDY        =     22;//校验对请求加好友的回答
        public static final int EVENT_IM_USER_DETAIL_INFO                     =     3;

        public static final int EVENT_IM_SYNC_GROUP_LIST_RES      = 60;
        public static final int EVENT_IM_SYNC_GROUP_LIST_TIME_OUT = 59;

        /**
         * Every value from 47 to 58 carries a group-chat name, but they are declared in several
         * places rather than together, so look up the whole range before reusing a number in it.
         */
        public static final int EVENT_IM_GCHAT_MSG_TIMEOUT = 54;                //服务端超时推送
        public static final int EVENT_IM_GCHAT_MSG = 53;             //新的群聊消息
        public static final int EVENT_IM_GCHAT_MSG_RES = 50;
        public static final int EVENT_IM_GCHAT_MSG_RECORD_RES = 55;
        public static final int EVENT_IM_GCHAT_MSG_AUTH_RES = 57;

        public static final int EVENT_IM_NEW_MSG_AND_READ_INFO = 24;           //离线消息提示回包

        public static final int EVENT_IM_GCHAT_GET_TOKEN = 47;     //获取身份校验token
        public static final int EVENT_IM_GCHAT_GET_UNREAD_MSG_CNT_BY_TS = 48;
        public static final int EVENT_IM_GET_BUDDY_ONLINE_STAT = 43;                //获取在线状态

        public static final int EVENT_IM_USER_SIMPLE_INFO = 4;
        public static final int EVENT_IM_QUIT_GROUP_OR_FOLDER_NOTIFY = 84;        //自己主动退出 急！通知 急！
        public static final int EVENT_IM_GROUP_FOLDER_LIST_RES = 184;                     //获取APP群列表
        public static final int EVENT_IM_GET_GID_BY_ALAIS_ID = 46;            //根据Alais获取gid

        public static final int EVENT_IM_GET_MY_IMID_RES = 601;                            //获取自己的IMID

        public static final int EVENT_IM_CHAT_APPMSG = 197;            //应用消息

        public static final int EVEMT_IM_SEARCH_BUDDY_RES        = 7;        //查找好友 急！

        public static final int EVENT_IM_REQ_ADD_BUDDY_RES = 6;
        public static final int EVENT_IM_REQ_ADD_ME = 5;
        
        public static final int EVENT_IM_GCHAT_UNREAD_MSG_RES = 52;           //拉取未读消息(上次资费点断开后的所有未读消息)

        public static final int EVENT_IM_GCHAT_MUTAL_LOGIN_SYNC_MSG = 51;//此事件只用于登入时的群聊拉取

        public static final int EVENT_IM_BUDDY_REMARK_UPDATE       = 304;

        public static final int EVENT_IM_BUDDY_INFO_CHANGE = 36;         //好友信息发生改变

        public static final int EVENT_IM_REMARK_CHANGE_RES = 37;                 //修改备注或设置星标好友 急！

        /**
         * The Ver2 search reply uses 11, distinct from the original search reply value 7 above, so
         * code that accepts either search reply must list both values.
         */
        public static final int EVENT_IM_SEARCH_BUDDY_RES_Ver2             = 11;    //查找好友版本2 急！
        public static final int EVENT_IM_SEARCH_BUDDY_NEED_CODE            = 12;    //判断查找好友是否需要code 急！
        public static final int EVENT_IM_GET_PEER_OPERATION_RES = 28;         //佩带积分使用权限

        public static final int EVENT_IM_JOIN_GROUP_OR_FOLDER_RES = 71;            //处理加入群回包
        public static final int EVENT_IM_JOIN_GROUP_WITH_VERIFY_RES = 72;       //直接添加用户入群(需要验证的群)(主动或邀请), 创建者自动加入群(需要验证的群)
        public static final int EVENT_IM_NEW_PRIGRP_NOTIFY             = 106;  //新建私有群通知
        public static final int EVENT_IM_INVITE_USER_TO_PRIGRP         = 107;  //请求加入私有群

        //以下是聊天
        public static final int EVENT_IM_SEND_IM_MSG_TIME_OUT           = 23;
        public static final int EVENT_IM_CHAT_MSG_RES                   = 73;   //聊天回包
        public static final int EVENT_IM_NEW_MSG_NOTIFY                 = 74;   //有新消息推送
        public static final int EVENT_IM_CHAT_MSG                       = 75;   //聊天通知，其他客户端发送文本消息
        public static final int EVENT_IM_SYNC_APP_GROUP_LIST_RES = 180;         //获取APP群列表
        public static final int EVENT_IM_SYNC_APP_GROUP_LIST_TIME_OUT = 181; //获取APPGRP列表出错
        public static final int EVENT_IM_SYNC_APP_PRIVATE_GROUP_LIST_RES = 183;  //APppid获取私有群列表
        public static final int EVENT_IM_NEW_APP_GRP_NOTIFY = 130;          //新建普通APP群(需要验证的群或不需要验证的群) 通知 急！
        public static final int EVENT_IM_NEW_APP_PRIVATE_GRP_NOTIFY = 160;     //新建Private群通知

        public static final int EVENT_IM_JOIN_APP_GROUP_REQUEST = 131; //申请加入APP群(需要验证的群或不需要验证的群)
        public static final int EVENT_IM_JOIN_APP_GROUP_OR_FOLDER_RES = 132;
        public static final int EVENT_IM_JOIN_APP_FOLDER_REQUEST = 194;
        public static final int EVENT_IM_INVITE_USER_TO_APP_GRP_OR_FLD = 141;    //邀请其他用户加入APP群或APP群组
        public static final int EVENT_IM_INVITE_USER_TO_APP_PRIVATE_GROUP_NOTIFY = 162;
        public static final int EVENT_IM_KICK_APP_GRP_OR_FLD_MEMBER_NOTIFY = 139;           //踢掉APP群或者APP群组成员通知
        public static final int EVENT_IM_KICK_USER_OUTOF_APP_GROUPORFOLDER_RES = 138;
        public static final int EVENT_IM_QUIT_APP_PRIVATE_GROUP_NOTIFY = 161;
        public static final int EVENT_IM_QUIT_APP_GROUP_OR_FOLDER_NOTIFY = 143;    //自己主动退出APP群 急！通知 急！

        public static final int EVENT_IM_INVITE_JOIN_APP_GROUP_RES = 140;               //有人邀请我加入APP群
        public static final int EVENT_IM_INVITE_TO_APP_GROUP_FROM_CHANNEL = 142;        //首次邀请APP群
        public static final int EVENT_IM_ACCEPTED_INVITATION_TO_APP_GRP_FROM_CHANNEL = 137;     //接受APP群邀请
        public static final int EVENT_IM_ACCEPTED_INVITATION_TO_APP_GRP_OR_FLD = 136;//接受APP群(组)邀请

        public static final int EVENT_IM_REJECT_USER_JOIN_APP_GRP_OR_FLD = 135;//拒绝用户加入APP群
        public static final int EVENT_IM_REJECT_USER_JOIN_APP_GRP_OR_FLD_RES = 134;//拒绝用户加入APP群回包，通知 急！
        public static final int EVENT_IM_REJECT_USER_JOIN_APP_GRP_OR_FLD_BROC = 145;//拒绝用户加入APP群广播，给管理员 急！

        public static final int EVENT_IM_GCHAT_MSG_POP_INFO_RES           = 56;    //新群消息聊天弹窗

        public static final int EVENT_IM_KICK_USER_OUTOF_GROUPORFOLDER_RES = 114;        //踢掉群或者群组成员回包 急！
        public static final int EVENT_IM_KICK_USER_OUTOF_APP_PRIVATE_GROUP_NOTIFY = 163;

        //修改群/群组 信息
         public static final int EVENT_IM_SET_GROUP_MSG_RCV_MODE_RES   = 63;        //消息方式通知
         public static final int EVENT_IM_NEW_GROUP_PROP_RES =   69;  //普通群属性
         public static final int EVENT_IM_NEW_FOLDER_PROP_RES        = 70;


        public static final int EVENT_IM_GCHAT_MSG_BAN_RES              = 58;           //指定禁言返回
        public static final int EVENT_IM_GET_WAIT_CHECK_LIST_RES = 29; //获取待审核好友申请列表 急！

        public static final int EVENT_IM_ADD_BUDDY_RES = 35;                                    //添加好友返回

        public static final int EVENT_IM_GET_BUDDY_LIST_RES = 17;                                //获取好友列表

        public static final int EVENT_IM_GCHAT_HISTORY_MSG_RES = 49;                  //新群历史消息回包
        public static final int EVENT_IM_GET_BUDDY_CE_LUE_RES                   =  13;  //获取好友策略(备注名策略)

        public static final int EVENT_IM_REQ_ADD_BUDDY_BY_JIFEN_RES             =  14;
        public static final int EVENT_IM_REQ_ADD_BUDDY_BY_OP_RES                =  15;
        public static final int EVENT_IM_REQ_ADD_BUDDY_BY_QUESTION_RES          =  16;

        public static final int EVENT_IM_REQ_ADD_BUDDY_VERIFY_RES = 10;              //添加好友需要验证返回

        public static final int EVENT_IM_ANSWER_BUDDY_QUESTION_RES              = 21;   //回复好友问题返回
        public static final int EVENT_IM_PHOTO_LIST_RES                         = 39;
        public static final int EVENT_IM_GET_ALL_GROUP_MGS_CNT = 45; //获取所有群组消息数量

        //图片通用头像
        public  static final int EVENT_IM_BUDDY_HEAD_PHOTO_RES     =   40;   //成员头像

        public static final int EVENT_IM_CREATE_FIXED_FOLDER_RES                = 41;   //创建默认自定义标签
        public static final int EVENT_IM_SET_FOLDER_ORDER_RES = 42;       //设置标签顺序

        public static final int EVENT_IM_BUDDY_REMARK_LIST                      = 303;

        /**
         * Every value from 185 to 195 is assigned, mostly in this block, but 189 and 194 are
         * declared further up.
         */
        public static final int EVENT_IM_APPROVE_PULL_JOIN_APP_GRPFLD_RES      = 191;//受邀人同意加入群或组回执,include/ImPkgPullJoinAppGrpFldRes
        public static final int EVENT_IM_REJECT_PULL_JOIN_APP_GRPFLD_RES       = 192;//ImPkgRejectPullJoinAppGrpFldRes

        public static final int EVENT_IM_GET_ADDBUDDY_TACTICS_RES              = 307;//ImPkgGetAddBuddyTacticsRes
        public static final int EVENT_IM_SET_ADDBUDDY_TACTICS_RES              = 306;//ImPkgSetAddBuddyTacticsRes

        public static final int EVENT_IM_ADD_APP_GROUPORFOLDER_ADMIN_BATCH_RES = 186; //ImPkgAppAddGroupfolderAdminBatchRes
        public static final int EVENT_IM_REVOKE_APP_GROUPORFOLDER_ADMIN_BATCH_RES = 187; //ImPkgAppRevokeGroupfolderAdminBatchRes
        public static final int EVENT_IM_PULL_JOIN_APP_GRPFLD_RES              = 188;//ImPkgPullJoinAppGrpFldRes
        public static final int EVENT_IM_PULL_JOIN_APP_GRPFLD_REQUEST_TOADMIN  = 190; //ImPkgPullJoinAppGrpFldRequestToAdmin
        public static final int EVENT_IM_REJECT_PULL_JOIN_APP_GRPFLD_BROC      = 193;//ImPkgRejectPullJoinAppGrpFldBroc
        public static final int EVENT_IM_DISMISS_APP_FLD                       = 195; //ImPkgDismissAppPrivateGroupOrFolderNotify
        public static final int EVENT_IM_COPY_GRPFLD_MEMBER_NOTIFY             = 185; //ImPkgCopyGrpFldMemberNotify

        /**
         * Ordinary-group admin codes occupy 109 to 113, APP-group admin codes occupy 147 to 150,
         * and the batch APP variants sit at 186 and 187.
         */
        public static final int EVENT_IM_ADD_GROUPORFOLDER_ADMIN_BROC  = 110;  //增加普通群管理员广播
        public static final int EVENT_IM_REVOKE_GROUPORFOLDER_ADMIN_BROC   = 112;  //撤销普通群管理员广播
        public static final int EVENT_IM_ADD_GROUPORFOLDER_ADMIN_RES   =  109; //添加普通群/群组管理员回包
        public static final int EVENT_IM_ADD_APP_GROUPORFOLDER_ADMIN_RES   =   147; //给APP群/群组添加管理员回包
        public static final int EVENT_IM_ADD_APP_GROUPORFOLDER_ADMIN_BROC   = 148;  //给APP群/群组添加管理员广播
        public static final int EVENT_IM_REVOKE_GROUPORFOLDER_ADMIN_RES = 111; //撤销普通群/群组管理员回包
        public static final int EVENT_IM_REVOKE_APP_GROUPORFOLDER_ADMIN_RES = 149; //撤销APP群/群组管理员回包
        public static final int EVENT_IM_REVOKE_APP_GROUPORFOLDER_ADMIN_BROC = 150; //撤销APP群/群组管理员广播
        public static final int EVENT_IM_GET_GROUPORFOLDER_ROLELIST = 113;

        public static final int EVENT_IM_DELETE_APP_GROUP       =  146;    //解散APP群 急！   ImPkgDeletePersonalGroupRes

        public static final int EVENT_IM_ADD_USER_TO_GROUP_OR_FOLDER    = 93; //直接添加用户入群或群组(无),加入群组
        public static final int EVENT_IM_ADD_USER_TO_APP_GROUP_OR_FOLDER = 133; //直接添加用户入群或群组(任意),加入群组

        public static final int EVENT_IM_BUDDY_STATE_CHANGE = 34;
        public static final int EVENT_IM_GET_GROUP_SIMPLE_PROP_RES = 64; //申请获取群/群组信息回包 急！

        public static final int EVENT_IM_DELETE_LOCATION_RES = 254;           //LBS

        public static final int EVENT_IM_GET_GROUP_DETAIL_PROP_RES = 65;
        public static final int EVENT_IM_GET_FOLDER_SIMPLE_PROP_RES = 67;
        public static final int EVENT_IM_GET_FOLDER_DETAIL_PROP_RES = 68;    //取群组详细信息
    }

    /**
     * Common parent for the channel events: it fixes the module code and returns the event code
     * chosen by the subclass. It never sets mEvtType itself, so a subclass must assign it in its
     * constructor, or eventType() returns 0.
     */
    public static class ImEvtChannelBase extends ProtoEvent {
        /**
         * Protected so subclass constructors can write it directly; no method in this class
         * changes it afterwards.
         */
        protected int mEvtType;
        /**
         * Returns the stored code rather than a constant, letting one base implementation serve
         * every subclass.
         */
        @Override
        public int 	eventType() { return mEvtType; }
        @Override
        public int  modType()	{
            // Hard-coded, so all subclasses share module 100 and are told apart only by
            // eventType(); changing it moves every channel event to another module code.
            return 100;
        }
    }

    /**
     * Carries decoded chat text from a channel. After construction it holds code 0, and unmarshall
     * fills uid, text, sendBuddy and parm from the buffer in that order.
     */
    public static class ImEvtChatText extends ImEvtChannelBase{
        /**
         * All four public fields keep Java defaults (0, null, false, 0) until unmarshall runs.
         */
        public int uid;
        public String text;
        public boolean sendBuddy;
        public int parm;

        public ImEvtChatText()
        {
            // Assigned in the constructor so eventType() is already correct before any bytes are
            // decoded.
            mEvtType = evtType.MSG_IM_CHANNEL_ONTEXT;
        }

        @Override
        public void unmarshall(byte[] buf)
        {
            // Must run before the pops: it lets ProtoEvent handle buf first, and the reads below
            // depend on that having happened.
            super.unmarshall(buf);

            // The four reads must follow the sender's field order exactly: int, string, boolean,
            // int. If the int were popped after the string instead of before it, the bytes of one
            // field would be read as another, and every later field would be misaligned too.
            uid = popInt();
            // Decodes the string with the utf-8 charset name passed here.
            text = popString16("utf-8");
            sendBuddy = popBool();
            parm = popInt();
        }
    }

    /**
     * Carries a decoded unread offline message using the same pattern as ImEvtChatText, with code
     * 1 and three fields read as int, string, int.
     */
    public static class ImEvtOfflineMsg extends ImEvtChannelBase {
        public int mId;
        public String mText;
        /**
         * Kept exactly as the int read from the buffer; no conversion happens in this class.
         */
        public int mSendTime;
        public ImEvtOfflineMsg()
        {
            mEvtType = evtType.MSG_IM_CHANNEL_UNREAD_MSG;
        }

        @Override
        public void unmarshall(byte[] buf)
        {
            // As in ImEvtChatText, the base decoding must come before the field reads.
            super.unmarshall(buf);

            // The order int, utf-8 string, int must match the sender; reading mSendTime before
            // mText would take the string's bytes as the time.
            mId = popInt();
            mText = popString16("utf-8");
            mSendTime = popInt();
        }
    }

}
