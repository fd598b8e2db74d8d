/*
 * Reads an update description XML stream with a pull parser into an Update holding the version
 * code, version name, download URL and change log.
 */
package com.duowan.bbs.bean;

import android.util.Xml;

import com.duowan.bbs.AppException;
import com.duowan.bbs.common.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Update implements Serializable {
    private int versionCode;

    private String versionName;
    private String downloadUrl;
    private String updateLog;

    public final int getVersionCode() {
        return versionCode;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final String getUpdateLog() {
        return updateLog;
    }


    /**
     * Returns null when no android element appears. Child tags are read only after it, matched
     * ignoring case, and other tags are ignored. Parser errors are rethrown through
     * AppException.wrapException. The stream is closed in every case, so callers must not reuse
     * it.
     */
    public static Update parse(InputStream inputstream) throws AppException, IOException {
        Update update = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inputstream, "UTF-8");
            int i = parser.getEventType();
            // Walks events until END_DOCUMENT; s is used only in the START_TAG case, where it
            // names the tag.
            for (; i != XmlPullParser.END_DOCUMENT; i = parser.next()) {
                String s = parser.getName();
                switch (i) {
                case XmlPullParser.START_TAG:
                    if (s.equalsIgnoreCase("android")) {
                        // A later android tag starts a fresh Update and drops values read before
                        // it.
                        update = new Update();
                    } else if (update != null) {
                        if (s.equalsIgnoreCase("versionCode")) {
                            // nextText leaves the parser on the element's end tag, which the
                            // loop's next call then steps past.
                            update.versionCode = StringUtils.toInt(parser.nextText());
                        } else if (s.equalsIgnoreCase("versionName")) {
                            update.versionName = parser.nextText();
                        } else if (s.equalsIgnoreCase("downloadUrl")) {
                            update.downloadUrl = parser.nextText();
                        } else if (s.equalsIgnoreCase("updateLog")) {
                            update.updateLog = parser.nextText();
                        }
                    }
                    break;
                }
            }

            return update;
        } catch (XmlPullParserException e) {
            throw AppException.wrapException(e);
        } finally {
            inputstream.close();
        }
    }
}
