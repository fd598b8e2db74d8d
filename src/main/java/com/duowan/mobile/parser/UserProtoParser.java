/*
 * Defines the objects the user-protocol parser hands back. doDataParser passes the raw bytes to
 * UserProtoNative.nativeParse and returns the IProto it builds. The nested classes are the shapes
 * that result can take. Every message class extends YYUserProto and overrides getUri to report its
 * own Type constant, so code holding an IProto can tell which concrete class it has. Payload
 * classes such as ImUserInfo, UserInfo, ImUserDetail and UserStatus nest inside one another to
 * form message bodies, and have public fields and no behaviour. The enums turn integer codes into
 * constants through static valueOf(int) methods, which return null for any code they do not list.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

import java.util.List;

public class UserProtoParser extends BaseNativeParser {

    /**
     * Holds 1, whereas UserStatus.Platform.ANDROID below has value() 2, so the two are not
     * interchangeable as codes.
     */
    public static final int ANDROID = 1;

    /**
     * Passes the whole byte array to UserProtoNative.nativeParse and returns its IProto unchanged.
     * Nothing here checks for null or empty input, so what such input yields depends on that
     * native call.
     */
    @Override
    public IProto doDataParser(byte[] data) {
        return UserProtoNative.nativeParse(data);
    }

    /**
     * Codes are the declaration positions: value() returns ordinal(), and valueOf(int) lists 0 to
     * 2 in the same order. Inserting or reordering a constant shifts every later code unless both
     * are changed together. Example: MALE.value() is 1, and valueOf(1) returns MALE.
     */
    public static enum Gender {
        FEMALE, MALE, UNKNOWN;

        public final int value() {
            return this.ordinal();
        }

        /**
         * Overloads the compiler-generated valueOf(String). Any code outside 0..2, such as 3 or
         * -1, reaches default and returns null, so a caller must check before dereferencing.
         */
        public static Gender valueOf(int value) {
            switch (value) {
                case 0:
                    return FEMALE;
                case 1:
                    return MALE;
                case 2:
                    return UNKNOWN;
                default:
                    return null;
            }
        }
    }

    /**
     * Result codes for acks that declare no Result of their own. There is no value() method, so
     * the only mapping from code to constant is the switch in valueOf. For example, 2 gives
     * INVALID_REQ and 3 gives null.
     */
    public static enum Result {
        SUCCESS, UNKNOWN_ERROR, INVALID_REQ;

        public static Result valueOf(int value) {
            switch (value) {
                case 0:
                    return SUCCESS;
                case 1:
                    return UNKNOWN_ERROR;
                case 2:
                    return INVALID_REQ;
                default:
                    return null;
            }
        }
    }

    /**
     * Unlike Gender, the codes live in a field, so value() stays the same if the constants are
     * reordered. valueOf(int) still has to be extended by hand when a constant is added.
     */
    public static enum Operate {
        OP_BOTH(0), OP_SHADOW(1), OP_REBIND(2);

        private int value;

        private Operate(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }

        public static Operate valueOf(int value) {
            switch (value) {
                case 0:
                    return OP_BOTH;
                case 1:
                    return OP_SHADOW;
                case 2:
                    return OP_REBIND;
                default:
                    return null;
            }
        }
    }

    /**
     * Base of every message class here. Its own getUri answers INVALID_PROTOCOL_VALUE, which is
     * also what any subclass without an override would report.
     */
    public static class YYUserProto implements IProto {

        /**
         * One constant per message class plus INVALID_PROTOCOL_VALUE, and each subclass below
         * returns a different one from getUri. The constants carry no explicit codes, so nothing
         * in this file ties their order to a number.
         */
        public enum Type {
            INVALID_PROTOCOL_VALUE,
            MY_INFO_ACK,
            UPDATE_MY_INFO_ACK,
            CHANGE_PASSWORD_ACK,
            REGISTER_ACK,
            GET_BIND_MOBILE_ACK,
            QUERY_USER_PASS_ACK,
            IM_LOGIN_ACK,
            IM_USER_INFO_ACK,
            IM_USER_INFO_FROM_IMID_ACK,
            IM_NEIGHBORS_ACK,
            IM_USERS_LOCATION_ACK,
            IM_USER_IMID_ACK,
            IM_USER_DETAIL_ACK,
            IM_USER_INFO_CHANGED,
            IM_VIP_LIST,
            IM_USER_VIP_CHANGE_NOTIFY,
            IM_USER_STATUS_ACK,
            IM_USER_STATUS_CHANGE,
            IM_USER_PORTRAIT1x1_ACK,
            IM_UPDATE_MY_PORTRAIT1x1_ACK,
            IM_USER_PORTRAIT1x1_CHANGED,
            LAST_LOGOUT_QUERY_ACK,
            CLIENT_CONFIG_ACK,
            GET_ONLINE_STATUS_ACK,
            KICK_SOME_CLIENT_ACK,
            IM_USER_INFO_CHANGED_NOTIFY,
            IM_USER_CHANNEL_CHANGED,
            IM_QUERY_USER_CHANNEL_ACK,
            FRIEND_USER_PICTURES_ACK,
            FOLLOW_NOTICE,
            FRIEND_REMOVE_MY_PICTURE_ACK,
            IM_BUDDY_REMARK_ACK,
            IM_UPDATE_REMARK_ACK
        }

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.INVALID_PROTOCOL_VALUE;
        }
    }

    public static class Location {

        public String site;
        public String longitude;
        public String latitude;
    }

    public static class UserLocation {

        public Integer distance;
        /**
         * uid starts at 1 rather than null when an instance is created with new. distance and
         * location start as null like the other reference fields.
         */
        public Integer uid = 1;

        public Location location;
    }

    /**
     * result is the top-level UserProtoParser.Result because this class declares no nested Result.
     * my_detail nests ImUserDetail, which nests ImUserInfo and then UserInfo.
     */
    public static class MyInfoAck extends YYUserProto {

        public Result result;
        public ImUserDetail my_detail;
        /**
         * A boxed Boolean, so it can be null as well as true or false. Writing if
         * (ack.need_portrait) throws NullPointerException when it is null.
         */
        public Boolean need_portrait;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.MY_INFO_ACK;
        }
    }

    public static class UpdateMyInfoAck extends YYUserProto {

        public Result result;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.UPDATE_MY_INFO_ACK;
        }
    }

    /**
     * The nested Result shadows UserProtoParser.Result inside this class, so the result field
     * below is ChangePasswordAck.Result. Code outside must name the nested type. Codes 0..4 follow
     * declaration order, e.g. 3 gives INVALID_PASSWORD.
     */
    public static class ChangePasswordAck extends YYUserProto {

        public static enum Result {
            SUCCESS, SERVER_FAILURE, VERIFY_FAILED, INVALID_PASSWORD, INVALID_USERNAME;

            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return SERVER_FAILURE;
                    case 2:
                        return VERIFY_FAILED;
                    case 3:
                        return INVALID_PASSWORD;
                    case 4:
                        return INVALID_USERNAME;
                    default:
                        return null;
                }
            }
        }

        public Result result;


        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.CHANGE_PASSWORD_ACK;
        }
    }

    /**
     * Also shadows the top-level Result. Codes 0..6 follow declaration order: 5 gives
     * DUPLICATE_NAME, and 7 falls through to null.
     */
    public static class RegisterAck extends YYUserProto {

        public static enum Result {
            SUCCESS, INVALID_NAME, INVALID_PASSWORD, SERVER_FAILURE, VERIFY_FAILED, DUPLICATE_NAME, BIND_ALREADY;

            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return INVALID_NAME;
                    case 2:
                        return INVALID_PASSWORD;
                    case 3:
                        return SERVER_FAILURE;
                    case 4:
                        return VERIFY_FAILED;
                    case 5:
                        return DUPLICATE_NAME;
                    case 6:
                        return BIND_ALREADY;
                    default:
                        return null;
                }
            }
        }

        public Result result;
        public String user;
        public String password;
        public Integer life;
        public String mobile;
        /**
         * Boxed, so three states are possible, null included; unboxing a null value throws.
         */
        public Boolean is_new;
        public String shadow_pass;
        public String shadow_user;


        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.REGISTER_ACK;
        }
    }

    /**
     * Code 1 means NOT_FOUND here but INVALID_NAME in RegisterAck. A code has to be decoded with
     * the enum of the message it came in.
     */
    public static class GetBindMobileAck extends YYUserProto {

        public static enum Result {
            SUCCESS, NOT_FOUND, SERVER_FAILURE;

            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return NOT_FOUND;
                    case 2:
                        return SERVER_FAILURE;
                    default:
                        return null;
                }
            }
        }

        public Result result;
        public String user;
        public String password;
        public String mobile;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.GET_BIND_MOBILE_ACK;
        }
    }

    public static class QueryUserPassAck extends YYUserProto {

        /**
         * Codes include negatives and do not follow declaration order. SERVER_FAILURE is declared
         * last, so its ordinal() is 4 while its value() is -1. Convert with value() and
         * valueOf(int), not ordinal().
         */
        public static enum Result {
            SUCCESS(0), DUPLICATE_NAME(1), EXPIRED_KEY(-4), INVALID_KEY(-8), SERVER_FAILURE(-1);

            private int value;

            private Result(int value) {
                this.value = value;
            }

            public final int value() {
                return this.value;
            }

            /**
             * Example: valueOf(-8) returns INVALID_KEY, while codes such as -2 or 2 reach default
             * and return null.
             */
            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return DUPLICATE_NAME;
                    case -4:
                        return EXPIRED_KEY;
                    case -8:
                        return INVALID_KEY;
                    case -1:
                        return SERVER_FAILURE;
                    default:
                        return null;
                }
            }
        }

        public Result result;
        public String name;
        public String password;
        public String mobile;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.QUERY_USER_PASS_ACK;
        }

        /**
         * String.format prints a null field as the text null, so a partly filled ack still formats
         * without throwing.
         */
        @Override
        public String toString() {
            return String.format("QueryUserPassAck result %s, name %s, pwd %s, mobile %s", result, name, password, mobile);
        }
    }

    /**
     * Uses the top-level Result. Within each pair in id_list, uid and imid are boxed and may
     * separately be null.
     */
    public static class ImUserImidAck extends YYUserProto {

        public static class UidImidPair {
            public Integer uid;
            public Integer imid;
        }

        public Result result;
        public List<ImUserImidAck.UidImidPair> id_list;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_IMID_ACK;
        }
    }

    public static class ImLoginAck extends YYUserProto {

        /**
         * Shadows the top-level Result but lists only codes 0 and 1; INVALID_REQ has no
         * counterpart here, so 2 returns null.
         */
        public static enum Result {
            SUCCESS, UNKNOWN_ERROR;

            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return UNKNOWN_ERROR;
                    default:
                        return null;
                }
            }
        }

        public Result result;
        public Integer imid;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_LOGIN_ACK;
        }
    }

    /**
     * Reused by ImUserInfoAck, ImUserInfoChanged, ImUserInfoFromImidAck and ImUserDetail, so a
     * field change here alters all of those message shapes.
     */
    public static class ImUserInfo {

        public UserInfo user_info;
        public Integer imid;
        public Integer pid;
        public Integer exp;
        public String signature;
    }

    public static class UserInfo {

        public Integer uid;
        public String nickname;
        /**
         * Holds the converted enum. If it is set from Gender.valueOf, it is null for any code
         * outside 0..2.
         */
        public Gender gender;
    }

    public static class ImUserInfoAck extends YYUserProto {

        public Result result;
        public List<ImUserInfo> info_list;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_INFO_ACK;
        }
    }

    public static class ImUserRemark {
        public Integer uid;
        public String remark;
    }


    /**
     * The bare Type in the getUri signature resolves to the inherited YYUserProto.Type, the same
     * type the other classes spell out in full.
     */
    public static class ImBuddyRemarkAck extends YYUserProto {
        public Result result;
        public List<ImUserRemark> remark_list;

        @Override
        public Type getUri() {
            return YYUserProto.Type.IM_BUDDY_REMARK_ACK;
        }
    }

    public static class ImUpdateRemarkAck extends YYUserProto {
        public Result result;
        public Integer uid;

        @Override
        public Type getUri() {
            return YYUserProto.Type.IM_UPDATE_REMARK_ACK;
        }
    }

    public static class ImUserInfoChanged extends YYUserProto {

        public ImUserInfo user_info;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_INFO_CHANGED;
        }
    }

    /**
     * Shadows the top-level Result with six codes in declaration order. For example, 4 gives
     * SEARCH_TOO_OFTEN and 5 gives SEARCH_SELF.
     */
    public static class ImUserInfoFromImidAck extends YYUserProto {

        public static enum Result {
            SUCCESS, UNKNOWN_ERROR, INVALID_REQ, NON_EXISTENT, SEARCH_TOO_OFTEN, SEARCH_SELF;

            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return UNKNOWN_ERROR;
                    case 2:
                        return INVALID_REQ;
                    case 3:
                        return NON_EXISTENT;
                    case 4:
                        return SEARCH_TOO_OFTEN;
                    case 5:
                        return SEARCH_SELF;
                    default:
                        return null;
                }
            }
        }

        public Result result;
        public ImUserInfo user_info;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_INFO_FROM_IMID_ACK;
        }
    }

    /**
     * Has the same fields as ImUsersLocationAck below. The two differ only in the Type returned by
     * getUri, so that value, not the class shape, tells them apart.
     */
    public static class ImNeighborsAck extends YYUserProto {

        public Result result;
        public List<UserProtoParser.UserLocation> user_location_list;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_NEIGHBORS_ACK;
        }
    }

    public static class ImUsersLocationAck extends YYUserProto {

        public Result result;
        public List<UserProtoParser.UserLocation> user_location_list;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USERS_LOCATION_ACK;
        }
    }

    /**
     * Extends the per-user data with location codes, text fields and a version, and embeds the
     * ImUserInfo carried elsewhere on its own.
     */
    public static class ImUserDetail {

        public Integer area;
        public Integer province;
        public Integer city;
        public String birthday;
        public String intro;
        public Integer version;
        public ImUserInfo im_user_info;
    }

    public static class ImUserDetailAck extends YYUserProto {

        /**
         * Same constants and codes as the top-level Result, but a distinct type. A value of one
         * cannot be assigned to a field declared with the other.
         */
        public static enum Result {
            SUCCESS, UNKNOWN_ERROR, INVALID_REQ;

            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return UNKNOWN_ERROR;
                    case 2:
                        return INVALID_REQ;
                    default:
                        return null;
                }
            }
        }

        public Result result;
        public ImUserDetail user_detail;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_DETAIL_ACK;
        }
    }

    /**
     * Stored codes 0..2 match declaration order, and valueOf(int) returns null for anything else.
     */
    public static enum ImUserState {
        IMONLINE(0), IMHIDE(1), IMOFFLINE(2);

        private int value;

        private ImUserState(int value) {
            this.value = value;

        }

        public final int value() {
            return this.value;
        }

        public static ImUserState valueOf(int value) {
            switch (value) {
                case 0:
                    return IMONLINE;
                case 1:
                    return IMHIDE;
                case 2:
                    return IMOFFLINE;
                default:
                    return null;
            }
        }
    }

    public static class UserStatus {

        /**
         * Codes start at 1, so valueOf(0) returns null, and value() is ordinal() plus one. For
         * example, IOS has ordinal 2 but value 3.
         */
        public static enum Platform {
            WINDOWS(1), ANDROID(2), IOS(3), SYMBIAN(4), WINPHONE(5);

            private int value;

            private Platform(int value) {
                this.value = value;

            }

            public final int value() {
                return this.value;
            }

            public static Platform valueOf(int value) {
                switch (value) {
                    case 1:
                        return WINDOWS;
                    case 2:
                        return ANDROID;
                    case 3:
                        return IOS;
                    case 4:
                        return SYMBIAN;
                    case 5:
                        return WINPHONE;
                    default:
                        return null;
                }
            }
        }

        /**
         * Also numbered from 1: NET_3G has ordinal 2 and value 3, and 0 or 5 gives null.
         */
        public static enum Net {
            NET_WIFI(1), NET_2G(2), NET_3G(3), NET_LEGACY(4);

            private int value;

            private Net(int value) {
                this.value = value;
            }

            public final int value() {
                return this.value;
            }

            public static Net valueOf(int value) {
                switch (value) {
                    case 1:
                        return NET_WIFI;
                    case 2:
                        return NET_2G;
                    case 3:
                        return NET_3G;
                    case 4:
                        return NET_LEGACY;
                    default:
                        return null;
                }
            }
        }

        public Integer uid;
        public ImUserState im_state;
        public BaseNativeParser$UserStateDetail user_state_detail;

        public UserStatus.Platform platform;
        public UserStatus.Net net;
    }

    /**
     * Carries no result field, unlike most acks here; the ack is just a list of UserStatus
     * entries.
     */
    public static class ImUserStatusAck extends YYUserProto {

        public List<UserStatus> status_list;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_STATUS_ACK;
        }
    }

    public static class ImUserStatusChange extends YYUserProto {

        /**
         * One UserStatus with the same shape as an entry in ImUserStatusAck.status_list.
         */
        public UserStatus new_status;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_STATUS_CHANGE;
        }
    }

    /**
     * Holds one portrait_url alongside a list of UserPortrait entries, each with its own type code
     * and URL.
     */
    public static class ImUserPortrait {

        public Integer uid;
        public String portrait_url;
        public List<UserProtoParser.UserPortrait> portrait;
    }

    public static class ImUserPortrait1x1Ack extends YYUserProto {

        public Result result;
        public List<ImUserPortrait> portrait_list;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_PORTRAIT1x1_ACK;
        }
    }

    public static class ImUpdateMyPortrait1x1Ack extends YYUserProto {

        public Result result;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_UPDATE_MY_PORTRAIT1x1_ACK;
        }
    }

    public static class ImUserPortrait1x1Changed extends YYUserProto {

        public ImUserPortrait portrait;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_PORTRAIT1x1_CHANGED;
        }
    }

    /**
     * Has no valueOf(int), only the compiler-generated valueOf(String) that takes a constant name.
     * UserPortrait.portrait_type is a plain Integer, so compare it with value(): 2 is
     * ENUM_PORTRAIT_144_144.
     */
    public static enum EnumCustomPortraitType {
        ENUM_PORTRAIT_BASIC(0), ENUM_PORTRAIT_100_100(1), ENUM_PORTRAIT_144_144(2),
        ENUM_PORTRAIT_640_640(3);

        private int value;

        private EnumCustomPortraitType(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }
    }

    public static class UserPortrait {

        public Integer portrait_type;
        public String portrait_url;
    }

    public static class UserLog {

        public Integer uid;
        public Integer login;
        public Integer logout;
    }

    /**
     * Another ack without a result field. logs holds UserLog entries whose uid, login and logout
     * are boxed Integers that may be null.
     */
    public static class LastLogoutQueryAck extends YYUserProto {

        public List<UserProtoParser.UserLog> logs;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.LAST_LOGOUT_QUERY_ACK;
        }
    }

    /**
     * SimpleAppConfig reuses Location for its config entries, and the gallery and recording lists
     * reuse UserPortrait. Changing either shared class changes the shape of this ack too.
     */
    public static class ClientConfigAck extends YYUserProto {

        public static class SimpleAppConfig {

            public String app;
            public List<Location> config;
        }

        public List<SimpleAppConfig> simple_app_config;
        public List<UserPortrait> gallery_upload;
        public List<UserPortrait> gallery_download;
        public List<UserPortrait> gallery_remove;
        public List<UserPortrait> recording_upload;
        public List<UserPortrait> recording_download;

        public String cmcc;
        public String ctl;
        public String unicom;
        public String vip_emoticon_key;
        public List<String> vip_emoticon_url;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.CLIENT_CONFIG_ACK;
        }
    }

    /**
     * Three independent lists. Nothing here makes their lengths equal, so pairing them by index
     * needs a size check first.
     */
    public static class GetOnlineStatusAck extends YYUserProto {

        public List<Integer> type_list;
        public List<Integer> timestamp_list;
        public List<String> desc_list;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.GET_ONLINE_STATUS_ACK;
        }
    }

    public static class ImUserVipChangeNotify extends YYUserProto {

        public UserVipInfo user_vip_info;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_VIP_CHANGE_NOTIFY;
        }
    }

    public static class ImVipList extends YYUserProto {

        public List<UserVipInfo> user_vip_infos;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_VIP_LIST;
        }
    }

    /**
     * Shared by ImUserVipChangeNotify, which holds one instance, and ImVipList, which holds a
     * list.
     */
    public static class UserVipInfo {

        public Integer uid;
        public Integer grade;
        public Integer type;

        /**
         * Builds the copy with new and field assignments instead of super.clone(), so it needs no
         * Cloneable and throws no CloneNotSupportedException. The public covariant override can be
         * called from outside without a cast, and because Integer is immutable, reassigning a
         * field on the copy leaves the original unchanged.
         */
        @Override
        public UserProtoParser.UserVipInfo clone() {
            UserProtoParser.UserVipInfo copy = new UserProtoParser.UserVipInfo();
            copy.uid = uid;
            copy.grade = grade;
            copy.type = type;
            return copy;
        }
    }

    public static class KickSomeClientAck extends YYUserProto {

        /**
         * Shadows the top-level Result with codes 0..4 in declaration order. For example, 1 gives
         * ALREADY_OFFLINE, and 5 gives null.
         */
        public static enum Result {
            SUCCESS, ALREADY_OFFLINE, CURRENT_TYPE, FAIL, INVALID_REQ;

            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return ALREADY_OFFLINE;
                    case 2:
                        return CURRENT_TYPE;
                    case 3:
                        return FAIL;
                    case 4:
                        return INVALID_REQ;
                    default:
                        return null;
                }
            }
        }

        public Result result;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.KICK_SOME_CLIENT_ACK;
        }
    }

    public static class ImUserInfoChangedNotify extends YYUserProto {

        /**
         * Carries only the ids of changed users, not their new data.
         */
        public List<Integer> changed_uids;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_INFO_CHANGED_NOTIFY;
        }
    }

    public static class ImUserChannelChanged extends YYUserProto {

        public Integer uid;
        public Integer sid;
        public String description;
        /**
         * Boxed Boolean that may be null, so it needs a null check before being tested as a
         * condition.
         */
        public Boolean kick;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_USER_CHANNEL_CHANGED;
        }
    }

    public static class ImQueryUserChannelAck extends YYUserProto {

        /**
         * Two codes only: 0 gives SUCCESS, 1 gives FAIL, and anything else gives null.
         */
        public static enum Result {
            SUCCESS, FAIL;

            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return FAIL;
                    default:
                        return null;
                }
            }
        }

        public static class ChannelData {

            public Integer uid;
            public Integer sid;
            public String description;
            public String data2;
        }

        public Result result;
        public List<ChannelData> channel_data;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.IM_QUERY_USER_CHANNEL_ACK;
        }
    }

    /**
     * Uses the top-level Result. info_list groups picture items per uid, and invalid_uid_list is a
     * separate list of ids.
     */
    public static class FriendUserPicturesAck extends YYUserProto {

        public Result result;
        public String context;
        public List<FriendPictureInfo> info_list;
        public List<Integer> invalid_uid_list;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.FRIEND_USER_PICTURES_ACK;
        }

    }

    public static class FriendPictureInfo {

        public Integer uid;
        public List<FriendPictureItem> item_list;
    }

    public static class FriendPictureItem {

        /**
         * The accessor is named getValue(), not value() as in the other enums. The value field is
         * declared after the constructor, which Java allows. Codes 0..2 match declaration order.
         */
        public static enum VerificationStatus {
            VERIFICATION_PROCESSING(0), VERIFICATION_PASS(1), VERIFICATION_FAIL(2);

            private VerificationStatus(int value) {
                this.value = value;
            }

            private int value;

            public final int getValue() {
                return this.value;
            }

            public static VerificationStatus valueOf(int value) {
                switch (value) {
                    case 0:
                        return VERIFICATION_PROCESSING;
                    case 1:
                        return VERIFICATION_PASS;
                    case 2:
                        return VERIFICATION_FAIL;
                    default:
                        return null;
                }
            }
        }

        public Integer picture_id;
        public VerificationStatus verification_status;
    }

    /**
     * Same two fields as UserPortrait in the opposite order, but a separate class, so instances of
     * one cannot be passed where the other is expected.
     */
    public static class CustomPortraitItem {

        public String portrait_url;
        public Integer portrait_type;
    }

    /**
     * Holds a numeric type and a string payload with no result field; nothing in this class links
     * type to any enum.
     */
    public static class FollowNotice extends YYUserProto {

        public Integer type;
        public String payload;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.FOLLOW_NOTICE;
        }

    }

    /**
     * Uses the top-level Result and names the affected picture by its Integer id.
     */
    public static class FriendRemoveMyPictureAck extends YYUserProto {

        public Result result;
        public Integer picture_id;

        @Override
        public UserProtoParser.YYUserProto.Type getUri() {
            return YYUserProto.Type.FRIEND_REMOVE_MY_PICTURE_ACK;
        }

    }
}
