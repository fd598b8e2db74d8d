/*
 * Column names and the CREATE statement for the table of downloaded files. It repeats most
 * download entry columns under the same names, has no image URL column, and adds the file name,
 * length, size and download time that mirror DownFile's fields; tempFileName has no column.
 */
package com.duowan.lolbox.download.db;

public class DownloadFileTable {

	public static final String TABLE_NAME = "download_file";

	public static final String _ID = "_id";
	public static final String DL_ID = "dl_id";
	public static final String DL_ID2 = "dl_id2";
	public static final String DL_PROVIDER = "dl_provider";
	public static final String DL_ENTITYSEG_TOTALNUM = "dl_segnum";
	public static final String DL_TITLE = "dl_title";

	public static final String DL_CREATE_TIME = "dl_create_time";
	public static final String DL_UPDATE_TIME = "dl_update_time";
	public static final String DL_FILE_SIZE = "dl_file_size";
	public static final String DL_DOWN_SIZE = "dl_down_size";
	public static final String DL_URL = "dl_url";
	public static final String DL_PAGEURL = "page_url";
	public static final String DL_STORAGE_PATH = "dl_storage_path";
	public static final String DL_EXT_IDS = "dl_ext_ids";

	public static final String DL_FILENAME = "filename";
	public static final String DL_LENGTH = "length";
	public static final String DL_SIZE = "size";
	/**
	 * Same column name as DownEntityTable.DL_DOWN_TIME.
	 */
	public static final String DL_TIME = "dl_time";

	public static final String DL_STATUS = "dl_status";

	public static final String[] COLS = new String[] {};

	/**
	 * Unlike DownEntityTable's CREATE, dl_time comes after size, just before dl_status, and no
	 * dl_img_url column is created.
	 */
	static final String CREATE = "create table " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ DL_ID + " text," + DL_ID2 + " text," + DL_PROVIDER + " text," + DL_ENTITYSEG_TOTALNUM + " integer,"
			+ DL_TITLE + " text, " + DL_CREATE_TIME + " text, " + DL_UPDATE_TIME + " text," + DL_FILE_SIZE + " long, "
			+ DL_DOWN_SIZE + " long, " + DL_URL + " text, " + DL_PAGEURL + " text, " + DL_STORAGE_PATH + " text, "
			+ DL_EXT_IDS + " text, " + DL_FILENAME + " text, " + DL_LENGTH + " long, " + DL_SIZE + " long, " + DL_TIME
			+ " long, " + DL_STATUS + " integer)";
}
