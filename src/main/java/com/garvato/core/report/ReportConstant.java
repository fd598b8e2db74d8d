/*
 * Groups report-related integer codes into nested holder classes by role, plus one string prefix.
 * The file holds values only and no code here reads them. Each class numbers its codes from 1 on
 * its own, so the same number means different things depending on which class it comes from: 1 is
 * TIEBA in both Channel and ContentType, but POLITICS in Style.
 */
package com.garvato.core.report;

public class ReportConstant {
    public static final String REPORT_PREFIX_DUANPAI = "rpt&RA@";

    public static class Channel {
        public static final int TIEBA = 1;
        public static final int PHOTO = 2;
        public static final int SHENQU = 3;
        public static final int CLIENT = 4;
        public static final int DUANPAI = 5;
        public static final int PC_CLIENT = 6;
    }

    /**
     * Type and UpLoadType overlap: both use 1 for text and 2 for image-bearing content, so check
     * which set a receiving field expects.
     */
    public static class Type {
        public static final int TEXT = 1;
        public static final int IMG_TEXT_MIX = 2;
    }

    public static class Style {
        public static final int POLITICS = 1;
        public static final int VULGAR = 2;
        public static final int ADVERTISEMENT = 3;
        public static final int ABUSE = 4;
        public static final int OTHER = 5;
        public static final int SOUND	 = 6;
        public static final int FRAUD	 = 7;
    }

    public static class 	ContentType {
        public static final int TIEBA	= 1;
        public static final int PHOTO	= 2;
        public static final int VIDEO	= 3;
        public static final int LIVING	= 4;
        public static final int COMMENT	= 5;
        public static final int DANMU	= 6;
        public static final int MOMENT = 7;
        public static final int IM_CONTENT = 8;
    }

    /**
     * Media kinds for an upload; MOMENT here is 5, while ContentType.MOMENT is 7.
     */
    public static class   UpLoadType {
        /**
         * 文字
         */
        public static final int TEXT = 1;
        /**
         * 图片
         */
        public static final int PHOTO = 2;
        /**
         * 语音
         */
        public static final int AUDIO = 3;
        /**
         * 视频
         */
        public static final int VIDEO = 4;
        /**
         * 动态
         */
        public static final int MOMENT = 5;

    }

    
}
