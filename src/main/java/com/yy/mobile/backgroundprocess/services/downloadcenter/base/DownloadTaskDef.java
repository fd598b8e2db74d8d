/*
 * String keys and int codes shared by download tasks. They cover the keys of a task's Bundle,
 * state, type and group values, the keys of the nested extend Bundle, and the keys of the
 * in-process map from DownloadTask.getProcessLocalInfo. Only constants are declared here.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.base;

/**
 * 下载任务key声明
 */
public class DownloadTaskDef {
    /**
     * Equals the fallback returned by DownloadTask.getInt(key) and getLong(key) for absent keys.
     */
    final public static int INVALID_INT_VALUE = -1;
    /**
     * 同时请求数上限
     */
    public final static int MAX_SIMULTANEOUS_REQUEST_NUMBER = 3;
    /**
     * Int forms of true and false for flags kept as ints in a task Bundle.
     */
    public final static int VALUE_TRUE = 1;
    public final static int VALUE_FALSE = 0;
    /**
     * Keys of a task's main Bundle. The factories store a DownloadStateDef value under STATE and
     * the caller's type and group under TYPE and GROUP. EXTEND_MAP holds a nested Bundle rather
     * than a plain value.
     */
    public static class TaskCommonKeyDef {
        /**
         * 任务id
         */
        public final static String ID = "id";
        /**
         * 创建时间
         */
        public final static String CREATE_TIME = "ctime";
        /**
         * 当前下载任务是否支持断点续传
         */
        public final static String SUPPORT_CONTINUE_TRANSFER = "ctrans";
        /**
         * 下载任务类型
         */
        public static final String TYPE = "type";
        /**
         * 下载任务组,如插件，附属包等等
         */
        public static final String GROUP = "dgroup";
        /**
         * 下载任务标签，用于同组列表下用户自定义信息识别
         */
        public static final String LABEL = "label";
        /**
         * 下载任务状态
         */
        public static final String STATE = "state";
        /**
         * 下载任务url
         */
        public static final String URL = "url";
        /**
         * 下载任务存放路径
         */
        public static final String PATH = "path";
        /**
         * 下载任务文件名
         */
        public static final String FILENAME = "filename";
        /**
         * 下载任务已完成文件大小
         */
        public static final String CURSIZE = "cursize";

        /**
         * unzip
         */
        public static final String UNZIP = "unzip";

        /**
         * etag check type
         */
        public static final String ETAG_CHECK_TYPD = "etagkey";
        /**
         * 错误信息
         */
        public final static String ERROR_INFO = "errorinfo";
        /**
         * 当前任务重试次数
         */
        public final static String CUR_RETRY_TIMES = "crtimes";
        /**
         * 当前任务最大重试次数
         */
        public final static String MAX_RETRY_TIMES = "mrtimes";
        /**
         * 下载任务总大小
         */
        public final static String SIZE = "size";
        /**
         * 是否只允许3g以上网络下载
         */
        public final static String ONLY_ABOVE_3G = "tgabove";

        /**
         * 下载额外信息存储Bundle key
         */
        public static final String EXTEND_MAP = "extmap";
    }
    /**
     * 下载状态
     */
    public static class DownloadStateDef {
        /**
         * 等待下载
         */
        public static final int WAITING = 1;
        /**
         * 暂停
         */
        public static final int PAUSED = 2;
        /**
         * 下载中
         */
        public static final int DOWNLOADING = 3;
        /**
         * 下载失败
         */
        public static final int ERRORED = 4;
        /**
         * 下载完成
         */
        public static final int FINISHED = 5;
    }
    /**
     * 下载任务类型
     */
    public static class DownloadTypeDef {
        /**
         *  通用下载任务类型，如apk,pic等
         */
        public static final int NORMAL = 1;
        /**
         * 不受网络限制的静默下载类型
         */
        public static final int SILIENT = 2;

    }
    /**
     * 下载任务组定义
     */
    public static class DownloadGroupDef {
        /**
         * 其他下载类型
         */
        public static final int OTHER_GROUP = 1;
        /**
         * 插件动态库
         */
        public static final int DYNAMICLOAD_SO = 2;
    }
    /**
     * Keys for the nested extend Bundle, set through putExtendString and therefore included in
     * getExtendMapString output.
     */
    public static class TaskExtendKeyDef {
    	/**
		 * user-agent
		 */
		public final static String USER_AGENT = "useragent";
    	/**
		 * referer
		 */
		public final static String REFERER = "referer";
		/**
		 * cookie
		 */
		public final static String COOKIE = "cookie";
    	
    }
    /**
     * Keys for the per-process map, not the Bundle, so these values stay inside one process.
     */
    public static class ProcessLocalDataKey {
    	public static final String KEY_LAST_UPDATE_TIME = "lastProgressUpdateTime";
    	/**
    	 * Same text as TaskCommonKeyDef.ERROR_INFO, but it lives in a different map, so the two
    	 * never clash. DownloadStatsHelper expects an ArrayList of HashMap<String, String> under
    	 * this key.
    	 */
    	public static final String KEY_ERROR_INFO_LIST = "errorinfo";
    	public static final String KEY_ERROR_EXCEPTION = "exception";
    	public static final String KEY_HAS_STAT_REQUEST = "statrequest";
    	public static final String KEY_IPS = "ips";
    	public static final String KEY_LAST_IP_INDEX = "lastipindex";
    }


}
