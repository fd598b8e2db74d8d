/*
 * Shared intent-extra keys and integer codes used when screens start each other. String keys name
 * extras to put and read. GROUP_CREATE, GROUP_ADD_MEMBERS and GROUP_DEL_MEMBERS are distinct codes
 * 0 to 2. The EXTRA_FROM_* codes 1 to 3 tell a started screen its caller; BoxCommonSettingActivity
 * sends EXTRA_FROM_COMMSETTING under EXTRA_FROM.
 */
package com.duowan.lolbox;

public class BoxConstants {
    public static final String EXTRA_LARGE_VIDEO_LIST_TYPE = "large_video_list_type";
    public static final String EXTRA_LARGE_VIDEO_RECOMMEND_INFO  = "large_video_recommend_info";
    public static final String EXTRA_IS_FORCE_INIT_DATA = "extra_is_force_init_data";
    public static final String EXTRA_IM_BACKGROUND_PATH = "im_background_path";
    public static final String EXTRA_IM_SINGLE_REMOTE_USER_PROFILE = "im_single_remote_user_profile";
    public static final String EXTRA_IM_SINGLE_REMOTE_YYUID = "im_single_remote_yyuid";
    public static final String EXTRA_IM_GROUP_OP_TYPE = "im_group_op_type";
    public static final String EXTRA_IM_GROUP_ID = "im_group_id";
    public static final String EXTRA_IM_GROUP_MEMBERS = "im_group_members";
    public static final String IM_SINGLE_RESET_BACKGROUND = "im_single_reset_background";
    public static final String TAKE_PHOTO_TEMP_FILE_NAME = "tp_temp";
    public static final String EXTRA_FROM = "extra_from";
    /**
     * Receivers compare these codes by value, so each must stay unique.
     */
    public static final int GROUP_CREATE = 0;
    public static final int GROUP_ADD_MEMBERS = 1;
    public static final int GROUP_DEL_MEMBERS = 2;

    //EXTRA_FROM
    public static int EXTRA_FROM_IM_SINGLE = 1;
    /**
     * These origin codes are static but not final, so any code can reassign them at runtime. Their
     * values must stay distinct for receivers to tell callers apart.
     */
    public static int EXTRA_FROM_IM_GROUP = 2;
    public static int EXTRA_FROM_COMMSETTING = 3;
}
