/*
 * Keys and string values for the statistics maps built by DownloadStatsHelper. Every value there
 * is a string, so flags use "1" and "0" rather than ints. Base keys go into every report, and the
 * DownloadInfo subclass adds detail keys for failures.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.base;

/**
 * DownloadStatsHelper sizes its success and request maps from STRING_MAX_LENGTH / 20, which is 12.
 */
public class StatsKeyDef {
	/**
	 * Added last to every report, so an entry copied from an error map with this key is
	 * overwritten.
	 */
	public static final String KEY_UID = "uid";
	/**
	 * Values stored under RESULT; addSendDownloadRequestStats uses a third value, "2".
	 */
	public static final String VALUE_TRUE="1";
	public static final String VALUE_FALSE="0";
	/**
	 * These process markers are stored under the GROUP key "dgroup", not a separate process key;
	 * DownloadService passes BACKGROUND_PROCESS.
	 */
	public static final String MAIN_PROCESS="1";
	public static final String BACKGROUND_PROCESS ="2";
	/**
	 * item、value最大长度
	 */
	public static final int STRING_MAX_LENGTH=250;
	/**
	 * 下载中心通用Key
	 */
	public static class DownloadBaseInfo{
		/**
		 * 下载是否成功
		 */
		public final static  String RESULT="res";
		/**
		 * 网络状态
		 * @see NetworkUtils#getNetworkType(Context)
		 */
		public final static  String NETTYPE="net";
		/**
		 * 下载任务文件名
		 */
		public final static String FILENAME ="name";
		/**
		 * 重试次数
		 */
		public final static  String RETRYTIMES="retry";
		/**
		 * 下载组
		 */
		public final static String GROUP="dgroup";

		/**
		 * 总下载耗时
		 */
		public final static String TOTAL_TIME="tust";

	}

	
	/**
	 * 下载信息Key
	 */
	public static class DownloadInfo extends DownloadBaseInfo{
		/**
		 * 异常信息
		 */
		public final static  String EXCEPTION="exc";
		/**
		 * 异常扩展信息串
		 */
		public final static  String EXCEPTION_EXTEND="excex";
		/**
		 * 网络连接情况
		 */
		public final static  String NETCONNECT="netc";
		/**
		 * 下载文件实际大小
		 */
		public final static String FILESIZE="filesize";
		/**
		 * 已下载文件大小
		 */
		public final static  String RECEIVED_SIZE="dsize";
		/**
		 * guid值
		 */
		public final static  String GUID="guid";
		/**
		 * 下载etag值
		 */
		public final static  String ETAG="etag";
		/**
		 * 返回数据尾部字节
		 */
		public final static  String FILETAIL="ftail";
		/**
		 * 返回数据头部字节
		 */
		public final static  String FILEHEAD="fhead";
		/**
		 * 文件网络重定向后地址
		 */
		public final static  String LOCATION="location";
		/**
		 * 请求URL
		 */
		public final static String REQUEST_URL="url";
		/**
		 * http response code
		 */
		public final static String HTTPCODE= "httpcode";
		/**
		 * 空间信息
		 */
		public final static String SPACE_INFO="spaceinfo";
		
		/**
		 * 临时文件不存在
		 */
		public final static String TEMP_FILE_NOT_EXIST ="notempfile";
		
		/**
		 * 临时文件大小
		 */
		public final static String TEMP_FILE_SIZE ="tempfilesize";
		
		/**
		 * 文件Dir不存在
		 */
		public final static String DIR_NOT_EXISTED ="nodir";
		/**
		 * baidu.com连接状态
		 */
		public final static String PING_BAIDU_RESULT ="pnet";
		/**
		 * 获取http response 失败,wifi不可用
		 */
		public final static  String CONNECT_BAIDU_ERROR="wnet";
		
		/**
		 * 相关失败任务的错误信息
		 */
		public final static  String RELATIVE_ERROR_INFO="relativeinfo";
		
		/**
		 * 单次http request花费时间
		 */
		public final static String USE_UP_TIME="useuptime";
		/**
		 * http response content-type
		 */
		public final static String CONTENT_TYPE = "contenttype";
		/**
		 * http response content-location
		 */
		public final static String CONTENT_LOCATION = "contentlocation";
		/**
		 * http resposne content-length
		 */
		public final static String CONTENT_LENGTH = "contentlength";
		
		/**
		 * 文件重命名失败
		 */
		public final static String RENAME_ERROR ="renameerror";
		/**
		 * 单次http request花费的时间
		 */
		public final static  String CURRENT_THREAD_USE_TIME = "cthreaduptime";
		
	}
}
