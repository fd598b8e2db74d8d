/*
 * Column names and the CREATE statement for the table that holds one row per download entry: its
 * ids, provider, segment count, title, times, sizes, URLs, storage path and status.
 */
package com.duowan.lolbox.download.db;

/**
 * 下载信息实体表
 */
public class DownEntityTable {

	public static final String TABLE_NAME = "download_entity";

	public static final String _ID = "_id";
	// 下载id
	public static final String DL_ID = "dl_id";

	// 辅助id
	public static final String DL_ID2 = "dl_id2";
	// 存放downloadProvider
	public static final String DL_PROVIDER = "dl_provider";
	// 片段总数
	public static final String DL_ENTITYSEG_TOTALNUM = "dl_segnum";
	// 标题
	public static final String DL_TITLE = "dl_title";
	// 下载时间
	public static final String DL_DOWN_TIME = "dl_time";

	/**
	 * Created and updated times are declared text in CREATE, unlike the download time, which is
	 * declared long.
	 */
	public static final String DL_CREATE_TIME = "dl_create_time";

	public static final String DL_UPDATE_TIME = "dl_update_time";

	public static final String DL_FILE_SIZE = "dl_file_size";

	public static final String DL_DOWN_SIZE = "dl_down_size";
	// 页面url
	public static final String DL_PAGEURL = "page_url";
	// 图片url
	public static final String DL_IMGURL = "dl_img_url";
	public static final String DL_URL = "dl_url";

	public static final String DL_STORAGE_PATH = "dl_storage_path";

	public static final String DL_EXT_IDS = "dl_ext_ids";
	// 下载状态
	public static final String DL_STATUS = "dl_status";

	/**
	 * Holds no column names.
	 */
	public static final String[] COLS = new String[] {};

	/**
	 * SQLite accepts "long" as a declared type; it contains none of INT, CHAR, TEXT, BLOB, REAL,
	 * FLOA or DOUB, so those columns get NUMERIC affinity. The image URL column is written as a
	 * literal with the same name as DL_IMGURL.
	 */
	static final String CREATE = "create table " + TABLE_NAME + "(" + _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + DL_ID + " text," + DL_ID2 + " text," + DL_PROVIDER + " text,"
			+ DL_ENTITYSEG_TOTALNUM + " integer," + DL_TITLE + " text, " + DL_DOWN_TIME + " long, " + DL_CREATE_TIME
			+ " text, " + DL_UPDATE_TIME + " text," + DL_FILE_SIZE + " long, " + DL_DOWN_SIZE + " long, " + DL_PAGEURL
			+ " text, dl_img_url text, " + DL_URL + " text, " + DL_STORAGE_PATH + " text, " + DL_EXT_IDS
			+ " text, " + DL_STATUS + " integer)";

}
