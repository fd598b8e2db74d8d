package com.garvato.core.report;

import com.garvato.core.IBaseCore;

import java.util.Map;

public interface IReportCore extends IBaseCore {

    //1:贴吧, 2：画册，3：热区，4：语音(废弃), 5：微视频, 6: PC端, 7: 娱乐直播, 8：电竞, 9:娱乐, 10:未知(废弃), 11:游戏, 12:交友, 13.教育, 14.我滴歌房, 15.财经, 16.卧底
    public static final int COMMON_REPORT_CHID_TIEBA = 1;
    public static final int COMMON_REPORT_CHID_ALBUM = 2;
    public static final int COMMON_REPORT_CHID_SHERQU = 3;
    public static final int COMMON_REPORT_CHID_MOBILELIVE = 4;
    public static final int COMMON_REPORT_CHID_TINYVIDEO = 5;
    public static final int COMMON_REPORT_CHID_PC = 6;
    public static final int COMMON_REPORT_CHID_ENTLIVE = 7;
    public static final int COMMON_REPORT_CHID_ESPORT = 8;
    public static final int COMMON_REPORT_CHID_ENTERTAINMENT = 9;
    public static final int COMMON_REPORT_CHID_UNKOWN = 10;
    public static final int COMMON_REPORT_CHID_GAME = 11;
    public static final int COMMON_REPORT_CHID_MAKEFRIENDS = 12;
    public static final int COMMON_REPORT_CHID_EDUCATION = 13;
    public static final int COMMON_REPORT_CHID_SNOW = 14;
    public static final int COMMON_REPORT_CHID_ECONOMICS = 15;
    public static final int COMMON_REPORT_CHID_UNDERCOVER = 16;
    /**
     * Values 17 to 19 and 31 to 41 are not listed in the comment above, and 20 to 30 are unused;
     * new channel ids must not reuse an existing number.
     */
    public static final int COMMON_REPORT_CHID_MOMENT = 17;
    public static final int COMMON_REPORT_CHID_MOBILE = 18;
    public static final int COMMON_REPORT_CHID_REPLAY = 19;
    public static final int COMMON_REPORT_CHID_MOBILELIVE_NORMAL = 31;
    public static final int COMMON_REPORT_CHID_FORBID_USER_TEXT = 32;
    public static final int COMMON_REPORT_CHID_IM_USER = 41;


    /**
     * 发送举报/收藏请求
     * @param type 上报类型（已收藏是1）
     * @param chid 业务类型，如18（移动业务），14（雪缘直播）等
     * @param style 举报内容类型，如：1：文字，2：图文混合
     * @param suid 举报内容发布者uid，默认为0
     * @param content 举报或者收藏的内容主体
     * @param extParUrlEncoder 跳转参数定义，为一串字符串（外层需要urlencoder）。格式为："key=value&key=value&key=value"
     * @param extProductorParm 预留跟生产者相关的扩展数据（暂不需要，空字符串）
     * @param extendInfo 扩展数据（暂时不需要，空Map）
     */
    public void sendReport(int type, long chid, int style, long suid, final String content,
                           final String extParUrlEncoder, String extProductorParm, Map<String,String> extendInfo);

    /**
     * 上传截图
     * @param filepath :sd卡的截图路径
     * @param style :上传成功时随 IReportUploadClient:onUploadSuccess 一起返回
     * @param title :上传成功时随 IReportUploadClient:onUploadSuccess 一起返回
     */
    void uploadScreenshot(String filepath, int style, String title);

    /**
     * Implementations notify IReportClient with "onChatSettingGetScreenShot", a method this
     * interface does not declare.
     */
    void getChatSettingGetScreenShot(String tag);

    /**
     * Broadcasts the tag and screenshot path under "onBroadChatSettingGetScreenShot", also called
     * by name only.
     */
    void broadChatSettingGetScreenShot(String tag, String screenShotPath);
}
