/*
 * An exception that carries a numeric code and a text description. The description is looked up in
 * a static map keyed by the code's decimal string. Codes with no entry give a null description.
 */
package com.zalsaza.common;

import java.util.HashMap;

/**
 * The common exception class will be used in the facility methods.
 * 
 */
public class MediaError extends Exception {
	private static final long serialVersionUID = 5482590384056522748L;

	/**
	 * Keys are decimal strings, so ERROR_IO maps under "40101". The constants below are
	 * compile-time values, so they are valid here even though they are declared later.
	 */
	public static HashMap<String, String> errorDescriptionList = new HashMap<String, String>() {
		private static final long serialVersionUID = 2077113475390396088L;

		{
			put(String.valueOf(OK), "success");
			put(String.valueOf(ERROR_UNKNOWN), "unknown error");
			put(String.valueOf(ERROR_IO), "io error");
			put(String.valueOf(HTTP_INTERNAL_ERROR), "http error");
			put(String.valueOf(ERROR_PERMISSION), "permission error");
			put(String.valueOf(ERROR_PARAMETERS), "parameters error");
			put(String.valueOf(ERROR_TIMEOUT), "timeout error");
			put(String.valueOf(ERROR_FILE_EXIST), "file has exist");
			put(String.valueOf(ERROR_FILE_NOTFOUND), "file not found");
			put(String.valueOf(ERROR_FILE_ILLEGAL), "file is illegal");
			put(String.valueOf(ERROR_FORMATS_NO_SUPPORT), "file formats no support");
			put(String.valueOf(ERROR_NATIVE), "native execute fail");
		}
	};

	/**
	 * The values are not in declaration order, but all 12 are distinct, so the map holds 12
	 * entries.
	 */
	public static final int OK = 0; // succeed
	public static final int ERROR_UNKNOWN = 40100; // unkown error
	public static final int ERROR_IO = 40101; // io error
	public static final int HTTP_INTERNAL_ERROR = 40102; // http error
	public static final int ERROR_PERMISSION = 40105; // no permission
	public static final int ERROR_PARAMETERS = 40103; // input parameters is illegal
	public static final int ERROR_TIMEOUT = 40104; // opration timeout
	public static final int ERROR_FILE_EXIST = 40107; // file exist
	public static final int ERROR_FILE_NOTFOUND = 40106; // file not found
	public static final int ERROR_FILE_ILLEGAL = 40108; // file is illegal
	public static final int ERROR_FORMATS_NO_SUPPORT = 40109; // formats no support
	public static final int ERROR_NATIVE = 40110; // native execute fail

	private int mErrorCode = 0;
	private String mDescription = "";;

	public MediaError(int errorCode) {
		mErrorCode = errorCode;
		// An unmapped code such as 500 leaves the description null.
		mDescription = getErrorDescription(errorCode);
	}

	public MediaError(int errorCode, String errorInfo) {
		mErrorCode = errorCode;
		// new MediaError(ERROR_IO, "disk full") gives "io error:disk full". An unmapped code gives
		// "null:disk full".
		mDescription = getErrorDescription(errorCode) + ":" + errorInfo;
	}

	public MediaError(Exception e) {
		// The wrapped exception's own type is lost; only its toString text is kept.
		mErrorCode = ERROR_UNKNOWN;
		mDescription = e.toString();
	}
	
	public int getErrorCode() {
		return mErrorCode;
	}

	public String getDescription() {
		return mDescription;
	}
	
	public String getErrorDescription(int errorCode) {
		return errorDescriptionList.get(String.valueOf(errorCode));
	}
	
	@Override
	public String toString() {
		// For example, code 40106 prints "errorCode:40106", a newline, then "error
		// Description:file not found".
		return "errorCode:" +  mErrorCode + "\n"
				+ "error Description:" + (mDescription == null ? "null" : mDescription);
		
	}
}
