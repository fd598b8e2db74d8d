/*
 * Forwards log lines from the media layer to Logger under the tag mLog, choosing the Logger method
 * from an integer level from 0 for trace to 5 for assert, and prefixing each message with the
 * instance id.
 */
package com.duowan.mobile.media;

import com.duowan.mobile.utils.Logger;

public class YLogProxy {
	static final String TAG = "mLog";
	static final int kLogTrace = 0;
	static final int kLogDebug = 1;
	static final int kLogInfo = 2;
	static final int kLogWarning = 3;
	static final int kLogError = 4;
	static final int kLogAssert = 5;

	
	public static void LogText(int level, int instanceid, String szInformation) {
		switch (level) {
		case kLogTrace:
			Logger.verbose(TAG, "[media_sdk: %d] V %s", instanceid, szInformation);
			break;
		case kLogDebug:
			Logger.debug(TAG, "[media_sdk: %d] D %s", instanceid, szInformation);
			break;
		case kLogInfo:
			Logger.info(TAG, "[media_sdk: %d] I %s", instanceid, szInformation);
			break;
		case kLogWarning:
			Logger.warn(TAG, "[media_sdk: %d] W %s", instanceid, szInformation);
			break;
		case kLogError:
		// Assert is logged at error level, and unknown levels are dropped silently.
		case kLogAssert:
			Logger.error(TAG, "[media_sdk: %d] E %s", instanceid, szInformation);
			break;
		default:
			break;
		}
	}
}
