/*
 * Holds the integer request and result codes passed between activities, grouped by feature into
 * numbered blocks (1xxx pay, 2xxx photo and file picking, 3xxx chat, 4xxx login, 5xxx my chat,
 * 6xxx tag, 7xxx tag refresh), and all values are distinct. The 2xxx codes are offsets from
 * REQUEST_WEB_CHOOSE_FILE, giving 2002 camera, 2003 photo selected, 2005 gallery, 2006 gallery
 * upload and 2007 video, so changing 2001 shifts all of them.
 */
package com.yy.mobile.ui.common;

public class ActivityCodes {

    /**
     * Paired with the result code below; both sit in the 1xxx block.
     */
    public static final int REQUEST_CODE_YY_PAY_DO_CONFIRM = 1001;

    public static final int RESULT_CODE_YY_PAY_DO_CONFIRM = 1002;

    /**
     * Webview中调起文件选择对话框
     */
    public static final int REQUEST_WEB_CHOOSE_FILE = 2001;
    /**
     * 拍照方式
     */
    public static final int REQUEST_CODE_CAMERA_AS_PHOTO = REQUEST_WEB_CHOOSE_FILE + 1;
    /**
     * 相册方式
     */
    public static final int REQUEST_CODE_GALLERY_AS_PHOTO = REQUEST_WEB_CHOOSE_FILE + 4;
    
    /**
    * 相册方式 直接浏览
    */
    public static final int REQUEST_CODE_SELF_PHOTO_GALLERY_UPLOAD = REQUEST_WEB_CHOOSE_FILE + 5;

    /**
     * 拍摄视频和相册选择视频
     */
    public static final int REQUEST_CODE_SELF_VIDEO_UPLOAD = REQUEST_WEB_CHOOSE_FILE + 6;
    
    /** 选择图片  */
    public static final int REQUEST_PHOTO_SELETED = REQUEST_CODE_CAMERA_AS_PHOTO + 1;

    /**
     * 与聊天页面联系的开始和响应
     */
    public static final int REQUEST_CODE_CHAT = 3001;

    /**
     * Result code paired with REQUEST_CODE_CHAT (3001).
     */
    public static final int RESULT_CODE_CHAT = 3002;

    /**
     * 登陆模块的开始和响应
     */
    public static final int RESULT_CODE_VALIDATE = 4001;

    public static final int RESULT_ACTION_VIDEO_CAPTURE = 4002;

    public static final int REQUEST_CODE_GALLERY_AS_PORTRAIT = 4003;

    /**
     * 聊天模块的开始和响应
     */
    public static final int REQUEST_CODE_MY_CHAT = 5001;

    /**
     * Success and error outcomes paired with REQUEST_CODE_MY_CHAT (5001).
     */
    public static final int RESULT_CODE_MY_CHAT_SUCC = 5002;

    public static final int RESULT_CODE_MY_CHAT_ERROR = 5003;

    /**
     * 主播上传私密照中，跳转并上传的请求码
     */
    public static final int REQUEST_CODE_SHARP_GIRL_UPLOAD = 5005;

    /**
     * TAG Use 直播间的各个按钮启动的activity
     * 6xxx专指蓝v tag相关的module
     */
    public static final int REQUEST_CODE_TAG_MIN = 6100;
    /**
     * These three codes fall inside the 6100 to 6900 range bounded by REQUEST_CODE_TAG_MIN and
     * REQUEST_CODE_TAG_TASK_MAX.
     */
    public static final int REQUEST_CODE_TAG_CAMERA_AS_PORTRAIT = 6101;
    public static final int REQUEST_CODE_TAG_GALLERY_AS_PORTRAIT = 6102;
    public static final int REQUEST_CODE_TAG_GALLERY_MULTI_AS_PORTRAIT = 6103;
    public static final int REQUEST_CODE_TAG_TASK_MAX = 6900;

    /**
     * TAG refresh广播
     */
    public static final int REQUEST_CODE_TAG_REFRESH = 7100;
    /**
     * Partial refresh counterpart of REQUEST_CODE_TAG_REFRESH, in its own 7200 block above the
     * 6100 to 6900 tag range.
     */
    public static final int REQUEST_CODE_TAG_REFRESHPART = 7200;

}
