/*
 * Groups the int, byte and boxed Short codes used by the protocol layer into nested interfaces,
 * one per topic such as client type, result codes, login state, chat text type and network
 * provider. Every field is implicitly public, static and final, and every nested interface is
 * implicitly public and static, so callers read a value as ImConst.ImConstSex.male or by
 * implementing the interface. There are no methods and no state; each number matters only where
 * other code compares against it, so changing one changes every such comparison. The same number
 * often appears under several names across the nested interfaces, and one name can carry different
 * numbers in different interfaces, so each value must be taken from the interface that fits its
 * context.
 */
package com.im.protocol.base;

public interface ImConst {
    //日志模块
    interface ImConstLogModuleName {
        /**
         * Module ids run 0 to 5 without gaps, and LOG_MODULE_UNKNOWN sits apart at 0xff (255), so
         * a range check against 0..5 separates the known modules from it.
         */
        int LOG_MODULE_IMPROTOCOL = 0;
        int LOG_MODULE_P2PTRANSMIT = 1;
        int LOG_MODULE_PROTOCOL = 2;
        int LOG_MODULE_VIDEO = 3;
        int LOG_MODULE_YYLOGFOLDER = 4;
        int LOG_MODULE_YYCOMSTOREFOLDER = 5;
        int LOG_MODULE_UNKNOWN = 0xff;
    }

    //网络状态
    interface ImConstNetStatus {
        int STATUS_WIFI = 0;
        int STATUS_MOBILE = 1;
        int STATUS_DISCONNECT = 2;
    }

    interface ImConstClientType {
        /**
         * CLIENT_UNKNOWN is 0xff (255), above every other type. The known types are not
         * contiguous: they jump from 5 to 53, then run 64 to 70 with 69 unused, so membership must
         * be tested by value rather than by range.
         */
        int CLIENT_UNKNOWN = 0xff;
        int CLIENT_PC = 0;
        int CLIENT_MOBILE = 1;
        int CLIENT_WEBYY = 2;
        int CLIENT_XMAN = 3;
        int CLIENT_PAD = 4;
        int CLIENT_HD = 5;
        int CLIENT_BELLE = 53;
        int CLIENT_WONDER_MOBILE = 64;
        int CLIENT_XUNHUAN_MOBILE = 65;
        int CLIENT_SHENQUYY_MOBILE = 66;
        int CLIENT_MAKEFRIEND_MOBILE = 67;
        int CLIENT_MOBILEGAME_VOICE = 68;
        int CLIENT_HUYA_MOBILE = 70;
    }

    interface ImConstAuthMode {
        /**
         * UNKNOWN_MODE is a byte while the other modes are int. It still equals an int 4 through
         * widening, and 4 follows the last real mode, BY_SESSION (3).
         */
        byte UNKNOWN_MODE = 4;
        int NO_AUTH = 0;
        int NEED_AUTH = 1;
        int NO_ADDING = 2;
        int BY_SESSION = 3;
    }

    interface ImConstTopicMode {
        int NO_AUTH = 0;
        int ADMIN_ADDING = 1;
        /**
         * The unknown marker here is 2, not the 4 used in ImConstAuthMode, so unknown values are
         * specific to each interface.
         */
        int UNKNOWN_MODE = 2;
    }

    interface ImConstGroupPropsMask {
        /**
         * Single-bit flags declared as boxed Short. Bitwise operators unbox them to int: for
         * example NAME | DESC gives 0x01 | 0x04 = 0x05, and 0x05 & AUTHMODE gives 0, meaning that
         * property is absent. LOGOURL at 0x400 is the highest bit, so all eleven flags fit in one
         * short.
         */
        Short NAME = 0x01;
        Short BULLETIN = 0x02;
        Short DESC = 0x04;
        Short AUTHMODE = 0x08;
        Short TOPICMODE = 0x10;
        Short CATGORY = 0x20;
        Short SUBCATGORY = 0x40;
        Short LOGOINDEX = 0x80;
        Short ADHOCCHAT = 0x100;
        Short PRIVACY = 0x200;
        Short LOGOURL = 0x400;
    }

    interface ImConstImportChannelRolesMask {
        /**
         * Same boxed Short bit scheme as the group property mask. VICEOWNER | MEMBER gives 0x01 |
         * 0x08 = 0x09, which selects both roles in one value.
         */
        Short VICEOWNER = 0x01;
        Short MANAGER = 0x02;
        Short SUBMANAGER = 0x04;
        Short MEMBER = 0x08;
    }

    interface ImConstGroupUserRole {
        int GROUP_OW = 0;
        int GROUP_ADMIN = 1;
        int FOLDER_ADMIN = 2;
        int UNKNOW_ROLE = 3;
    }

    interface ImConstAppGroupType {
        int UNKNOW_ROLE = 0;
        int GROUP_DEFAULT = 0;
        int GROUP_DISCUSS = 1;
        int GROUP_APP = 2;
    }

    //频道添加普通用户结果
    interface ImConstChannelAddBuddyResType {
        int UI_CABRT_SUCCESS = 200;
        int UI_CABRT_HAVE_NOT_IM = 2;
        int UI_CABRT_NEED_VALID = 3;
        int UI_CABRT_INCORRECT = 4;
        int UI_CABRT_ADD_SELF = 5;
        /**
         * UI_CABRT_ERROR is 407 here, while ImConstAddBuddyRes gives the same name the value 302,
         * so the two interfaces are not interchangeable.
         */
        int UI_CABRT_ERROR = 407;//内部错误
        /**
         * The 404 and 406 results equal RES_ENONEXIST and RES_EQUOTA in ImConstResCode.
         */
        int UI_CABRT_RES_ENONEXIST = 404;
        int UI_CABRT_RES_EQUOTA = 406;
    }

    interface ImConstRejectUserJoinGrpOrFldType {
        byte REJ_JOIN_GROUP = 0;            //拒绝加入我的id
        byte REJ_JOIN_FOLDER = 1;           //拒绝加入我的文件夹
        byte REJ_INV_GROUP = 2;             //拒绝邀请我id
        byte REJ_INV_FOLDER = 3;            //拒绝邀请我的文件夹
        byte REJ_UNKNOWN = 4;
    }

    interface ImConstAuthResult {
        int USR_IS_BANNED_TO_POST = 0;      //用户被该群或者该频道禁止发言
        int USR_IS_BANNED_CAUSE_AD = 1;     //用户在授权时告知其原因是因为其广告行为
        int ADMIN_MODE = 2;                 //群的模式为管理员模式，需要申请，授权才能发言
        int UNKNOWN_AUTH_RESULT = 255;      //未知
    }

    /**
     * 禁言原因
     */
    interface ImConstBanReason {
        int SYS_REASON_1 = 0;
        int SYS_REASON_2 = 1;
        int SYS_REASON_3 = 2;
        /**
         * The system reasons run 0 to 2, and the custom reason sits apart at 255.
         */
        int CUSTOM_REASON = 255;            //自定义
    }

    interface ImConstInvitationType {
        int INV_TO_GROUP = 0;               //邀请加入id
        int INV_TO_FOLDER = 1;              //邀请加入文件夹
        int INV_CODE_TO_GROUP = 2;          //通过普通链接加入id
        int INV_CODE_TO_FOLDER = 3;         //通过普通链接加入文件夹
        int INV_CHANNEL_TO_GROUP = 4;       //通过频道id加入id
        int INV_UNKNOWN = 5;
    }

    interface ImConstResCode {
        /**
         * Each code in this interface is distinct, so all of them can appear as labels in one
         * switch. The ranges mix, though: 500s, 700s, HTTP-style codes and the 10100 block are
         * interleaved rather than grouped by number.
         */
        int SS_ENESTFORUM = 763;
        int SS_EFOLDERNOTEXIST = 764;
        int SS_ECHATTOOFAST = 767;
        int SS_EPRIVATEFORUM = 783;                // “发言”权限不够
        int SS_EFOLDERNEMPTY = 784;
        int SS_EPROTECTEDFORUM = 785;
        int SS_EREJECTAUTO = 786;
        int SS_EREJECTADMIN = 787;//频道（管理员/超级管理员）已将你拒绝出去。
        int SS_ETOGROUPLIMIT = 788;
        int RES_EADDBUDDYTOOMUCHTODAY = 510;
        int RES_EADDBUDDYTOOMUCHFORME = 511;
        int RES_EADDBUDDYTOOMUCHFORBUDDY = 512;
        int RES_EQUOTA_MOBILE = 513;
        int RES_ENOTENOUGH = 507;
        //CMD
        int SS_EDELIVER = 703;           // 消息包转发失败
        int SS_ENOAUTH = 704;           // 无权操作
        int SS_EINVALIDOBJ = 706;           // 无效的对象
        int SS_ETOOMANYUSER = 707;           // 订阅用户过多
        int SS_EUNOTOPEN = 708;           // 文章未开放
        //HTTP Common
        int RES_SUCCESS = 200;  //OK
        int RES_ACCEPTED = 202;  //Accepted
        int RES_NOCHANGED = 204;//No Changed
        int RES_ERETRY = 300;  //retry
        int RES_EDROPD = 301;  //Droped
        int RES_EVOLATILE = 407;
        int RES_EREQUEST = 400;  //Bad Request
        int RES_EAUTH = 401;  //Unauthorized
        int RES_EPERM = 403;  //Forbidden
        int RES_ENONEXIST = 404;  //Not Found
        int RES_EQUOTA = 406;  //Not Acceptable
        int RES_ETIMEOUT = 408;  //Timeout
        //HTTP Other
        int RES_ECONFLICT = 409;  //Conflict
        //HTTP Extend
        int RES_ECONNURS = 417;   //LINK NOEXIST
        int RES_NODEMOVED = 418;  //该节点已经被删除
        int RES_MCNOEXISIT = 509;
        int RES_EBUSY = 504;
        int RES_EPROT = 505;
        int RES_EDATANOSYNC = 506;
        int RES_ENONEXIST_REAL = 508;
        int RES_EACCESS = 405;
        int RES_EDBERROR = 415;
        int RES_EDBNVALID = 416;
        int RES_EPARAM = 414;
        int RES_BUFOVERFLOW = 419;
        int SS_EBANNED = 761;
        int RES_EOVERTIMES = 453;

        //频道内部权限错误码
        int RES_GINFO_NO_PERMISSION = 10100;
        int RES_GINFO_DB_ERROR = 10101;
        int RES_GINFO_NO_CHANGE = 10102;
        int RES_GINFO_GEN_FAIL = 10103;
        int RES_GINFO_EXCEEDED = 10104;
        int RES_GINFO_ON_GOING = 10105;
        int RES_GINFO_OW_NOT_ALLOWED = 10110;
        int RES_GINFO_NOT_MEMBER = 10111;
        int RES_GINFO_INVALID_FOLDER = 10112;
        int RES_GINFO_COOKIE_ERROR = 10113;
        int RES_GINFO_ADMIN_REJECT = 10114;
        int RES_GINFO_EXPIRED = 10115;
        int RES_GINFO_BAD_ACT_CODE = 10116;
        int RES_GINFO_NOT_EMPTY = 10117;
        int RES_GINFO_INVALID_CHANNEL = 10118;
        int RES_GINFO_NOT_CH_MEMBER = 10119;//(不是该频道成员，加入该频道需要走流程)
        int RES_GINFO_IMPORT_EXCEEDED = 10120;
        int RES_GINFO_NEED_BINDMOB = 10121;
    }

    //CLIENT STATUS
    interface ImConstOnlineStatus {
        /**
         * Declared as byte, the six states run 0 to 5 without gaps.
         */
        byte IMONLINE = 0;
        byte IMHIDE = 1;
        byte IMOFFLINE = 2;
        byte IMSTATUS_BUSY = 3;
        byte IMSTATUS_LEAVE = 4;
        byte IMSTATUS_GAMING = 5;

    }

    interface ImConstCheckOps {
        byte ACCEPT = 0;
        byte NOTACCEPT = 1;
        byte CANCEL = 2;
    }

    interface ImConstSex {
        /**
         * male is 1, female is 0 and unknown is 2, so a plain nonzero test would group unknown
         * together with male.
         */
        byte male = 1;
        byte female = 0;
        byte unknown = 2;
    }

    interface ImConstMsgRcvMode {
        int MSG_RCV_POP = 0;
        int MSG_RCV_BEAT = 1;
        int MSG_RCV_SUM = 2;

        /**
         * The default equals MSG_RCV_BEAT (1), so the default mode is the beat mode.
         * MSG_RCV_INVALID at 0xff lies outside the real modes 0 to 2.
         */
        int MSG_RCV_DEFAULT = 1;
        int MSG_RCV_INVALID = 0xff;
    }

    interface ImConstAddToGrpOrFolderType {
        /**
         * The values are declared out of numeric order: approved is 0, moved 1, direct 2, other 3
         * and copied 4.
         */
        byte ADDTO_FLD_DIRECT = 2;//直接加入文件夹
        byte ADDTO_FLD_APPROVED = 0;//文件夹审批加入成功
        byte ADDTO_FLD_MOVED = 1;//在文件夹迁移成功
        byte ADDTO_FLD_COPIED = 4;
        byte ADDTO_OTHER = 3;
    }

    interface ImConstLoginStatus {
        //连接状态
        int NET_BROKEN = 0;//网络中断
        int OPEN_CONNECTION = 21;
        int CONNECTION_CONNECTED = 22;
        int CONNECTION_BROKEN = 23;
        int SEND_LOGIN_REQ = 24;
        int TRY_AUTO_RELOGIN = 25;

        //登录流程状态
        int LOGIN_SUCESS = 200;
        int LOGIN_FAILED = 201;
        int AUTO_RELOGIN = 202;
        int KICKOFF = 1;
        int CONNECTION_RECONNECTED = 26;
        int TIMEOUT = 2;
        int IM_ALREAY_LOGIN = 27;
        int PASSWD_ERROR = 1000403;
        int USER_BAN = 1000508;
        int USER_NOEXIST = 1100001;
    }

    /**
     * 发送IM聊天消息的结果码
     */
    interface ImConstSendImChatMsgResCode {
        /**
         * 成功
         */
        int RESCODE_SUCCESS = 0;
        /**
         * 发起人在陌生人黑名单里
         */
        int RESCODE_SENDER_INBLACK = 2;
        /**
         * 接收人在陌生人黑名单里
         */
        int RESCODE_RECV_INBLACK = 3;
        /**
         * 陌生人消息受限
         */
        int RESCODE_STRANGER_LIMIT = 5;
        /**
         * 需要手机验证
         */
        int RESCODE_NEED_MOBILE_VERIFY = 4;
        /**
         * 需要手机短信验证
         */
        int RESCODE_NEED_MOBILE_SMS = 6;
        /**
         * 内部错误
         */
        int RESCODE_INTERNAL_ERR = 1;
    }

    interface ImConstMsgNotifyKey {
        /**
         * The notify keys are 160 to 162 and 164, with 163 unused.
         */
        int UIT_IM_NOTIFY_CHATMSG = 160;
        int UIT_IM_NOTIFY_GREETMSG = 161;
        int UIT_IM_NOTIFY_MSG_SHOW_FLAG = 162;
        int UIT_IM_ENABLE_RECV_GREET = 164;
    }

    interface ImConstChatTextType {
        /**
         * The text types run 0 to 11 without gaps, so every one fits in a byte.
         */
        byte CHAT_TEXT_IM = 0;
        byte CHAT_TEXT_GROUP = 1;
        byte CHAT_TEXT_AUTO = 2;
        byte CHAT_TEXT_OPENPLATFORM = 3;

        //临时会话
        byte CHAT_TEXT_TEMP_IM = 4;
        byte CHAT_TEXT_APP_IM = 5;
        //x-man 消息与信令
        byte CHAT_TEXT_XMAN = 6;
        byte SIGNALING_XMAN = 7;

        //应用群消息
        byte CHAT_TEXT_APPGROUP = 8;
        byte CHAT_APPGROUP_PUSH = 9;

        //陌生人打招呼的保底会话消息
        byte CHAT_TEXT_STRANGER = 10;
        //打招呼消息
        byte CHAT_TEXT_SAY_HELLO = 11;
    }

    //im message property
    interface ImConstImChatMsgPorperty {
        int IM_CHAT_TEXT_TYPE = 0;
        int IM_CHAT_RETRY_TIMES = 1;
    }

    //IMInfo env
    interface ImConstGinfo {
        /**
         * N_VOID_ID and N_NON_ADMIN are both 0, so a zero read alone does not show which meaning
         * applies. N_IS_ADMIN is the only nonzero value.
         */
        int N_VOID_ID = 0;
        int N_NON_ADMIN = 0;
        int N_IS_ADMIN = 1;
    }

    interface ImConstChatProperty {
        byte CHAT_PROPERTY_NONE = 0;
        byte CHAT_PROPERTY_EDUCATION = 1;
    }

    interface ImConstAddBuddyTactics {
        int UI_CELUEOP_NOBIND = 303;  //no bind
        int UI_CELUEOP_FREQUENT = 304;   //too frequent
        int UI_CELUEOP_OVERFLOW = 305;   //too much today
        /**
         * Several values repeat ImConstResCode: UI_EDROPD matches RES_EDROPD (301), UI_EBANNED
         * matches SS_EBANNED (761) and UI_EQUOTA matches RES_EQUOTA (406). The 510 to 512 limits
         * match the RES_EADDBUDDYTOOMUCH codes, so a result code can be compared directly against
         * these names.
         */
        int UI_EDROPD = 301;    //已被禁用
        int UI_EBANNED = 761;
        int UI_EQUOTA = 406;

        int UI_ADDTOOMUCHTODAY = 510; // can't add
        int UI_ADDTOOMUCHFORME = 511; // can't be added
        int UI_ADDTOOMUCHFORBUDDY = 512; // buddy num max
        int UI_NOCELUE = 5;

        /**
         * The check outcomes 1 to 5 lie below every error value in this interface, and those
         * errors start at 301.
         */
        int UI_REJECT = 2;
        int UI_CHECKBYBUDDY = 1;
        int UI_CHECKJIFEN = 3;
        int UI_CHECKQUESTION = 4;
    }

    interface ImConstAddBuddyRes {
        int UI_CABRT_SUCCESS = 200;
        int UI_CABRT_HAVE_NOT_IM = 2;
        int UI_CABRT_NEED_VALID = 3;
        int UI_CABRT_INCORRECT = 4;
        /**
         * Results 200 and 2 to 5 match ImConstChannelAddBuddyResType. The 301 to 307 values appear
         * only here, and 306 and 307 report whether an SMS was sent rather than the outcome of the
         * add.
         */
        int UI_CABRT_ADD_SELF = 5;//add self
        int UI_CABRT_DROPED = 301;//已被禁用
        int UI_CABRT_ERROR = 302;//内部错误
        int UI_CABRT_NOMBIND = 303;//未绑定手机号
        int UI_CABRT_FREQUENT = 304;//短时间内重复添加
        int UI_CABRT_OVERFLOW = 305;//超出上限
        int UI_CABRT_SMSUCCESS = 306;//短信发送成功
        int UI_CABRT_SMSFAILED = 307;//短信发送失败
        int UI_CABRT_RES_ENONEXIST = 404;
        int UI_CABRT_RES_EQUOTA = 406;
    }

    interface ImConstLoginAPType {
        int IM_AUTO_AP_IP = 0;              //自动选择接入点
        int IM_COM_FREE_RATE_AP_IP = 1;     //免流接入点
    }

    interface ImConstISPType {
        int AUTO_DETECT = 0;
        /**
         * Below 0x20 the carrier values are single bits, and GENERAL_DEPLOY is CTL | CNC = 0x01 |
         * 0x02 = 0x03, as its comment says. AUTO_DETECT sets no bit.
         */
        int CTL = 0x01;
        int CNC = 0x02;
        int GENERAL_DEPLOY = 0x03; //联通和电信
        int CNII = 0x04;
        int WBN = 0x10;
        int EDU = 0x08;
        /**
         * The deploy values 0x2D to 0x30 (45 to 48) lie above all the single-bit carriers and are
         * consecutive ids rather than single flags.
         */
        int PIP_DEPLOY = 0x2E;
        int SIFU_DEPLOY = 0x2D;

        //IM专网
        int IM_DEPLOY = 0x2F;
        int MAFIA_DEPLOY = 0x30;
    }
}
