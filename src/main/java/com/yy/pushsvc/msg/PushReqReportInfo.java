/*
 * Builds a type-37 request that reports an app id, a version, a token and a string-to-string map
 * of report entries. The PI_KEY constants give the key strings that can be used in that map.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.Map;
import java.util.TreeMap;

public class PushReqReportInfo extends Marshallable
{
      public static final String PI_KEY_DB_ERROR = "DBFailed";
      public static final String PI_KEY_FILE_ERROR = "FileIOFailed";
      public static final String PI_KEY_STABLE_PING_INTERVAL = "StablePingInterval";
      public static final String PI_KEY_SYS_ELAPSED_TIME_BEFORE_APP_START = "SysElapsedTimeBeforeAppStart";
      public static final String PI_KEY_REPORT_APP_LIST = "AppList";
      public static final String PI_KEY_RECEIVER_DISABLE = "ReceiverDisable";
      public int mAppID;
      public int mVersion;
      public byte[] mToken;
      /**
       * A TreeMap keeps entries sorted by key, so the same set of reports is always marshalled in
       * the same order.
       */
      public Map<String, String> mReportInfos = new TreeMap();

      public PushReqReportInfo()
      {
            super.setType(37);
      }

      public byte[] marshall()
      {
            marshallInit();
            pushInt(this.mAppID);
            pushInt(this.mVersion);
            pushBytes(this.mToken);
            pushMap(this.mReportInfos, String.class);
            // The fields are written in the order app id, version, token, map, and a decoder has
            // to read them in that order.
            return super.marshall();
      }
}
