/*
 * Turns a version string into a Ver of three numbers plus a suffix, and turns a Ver back into the
 * text forms the app sends or shows. getVerFromStr does the parsing. getLocalVer parses the
 * package's versionName once and caches the result for the process, while getLocalName reads the
 * raw name on each call. Ver orders versions by their numbers alone, and every text form is built
 * from getVersionNameWithoutSnapshot, with "_beta" added for snapshots where the form calls for
 * it.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's version, read from its package as "major.minor.build" (or "major.minor", build 0)
 * with an optional "-SNAPSHOT" suffix.
 */
public class VersionUtil {

    /**
     * Group 1 is major, group 2 is minor, group 3 is an optional build and group 4 is everything
     * after. For example, "3.2.1-SNAPSHOT" gives 3, 2, 1 and "-SNAPSHOT", while "3.2rc" gives 3,
     * 2, no build and "rc".
     */
    private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)(?:\\.(\\d+))?(.*)");
    /**
     * Filled on the first getLocalVer call and kept for the life of the process, even when the
     * package lookup failed and it holds all zeros.
     */
    private static Ver sLocalVer;

    public static class Ver {
        public int mMajor;
        public int mMinor;
        public int mBuild;
        public String mSuffix = "";
        private String mOriginal = "";

        public boolean bigThan(Ver v) {
            return compare(v) > 0;
        }

        public boolean smallThan(Ver v) {
            return compare(v) < 0;
        }

        /**
         * Compares major, then minor, then build, and only the sign of the result matters. The
         * suffix is ignored, so "3.2.1" and "3.2.1-SNAPSHOT" are neither bigger nor smaller than
         * each other.
         */
        private int compare(Ver v) {
            if (mMajor != v.mMajor) {
                return mMajor - v.mMajor;
            }
            if (mMinor != v.mMinor) {
                return mMinor - v.mMinor;
            }
            return mBuild - v.mBuild;
        }

        public boolean isSnapshot() {
            // Upper-casing first means "-snapshot" and "-SNAPSHOT" both count.
            return mSuffix.toUpperCase().contains("SNAPSHOT");
        }

        public String getOriginalVersion() {
            return mOriginal;
        }

        public String getVersionNameWithoutSnapshot() {
            return mMajor + "." + mMinor + "." + mBuild;
        }

        /** The version sent with requests, e.g. "3.2.1". */
        public String getVersionNameFor3GReq() {
            return getVersionNameWithoutSnapshot();
        }

        /** The version the update check sends, e.g. "3.2.1". */
        public String getVersionName(Context context) {
            return getVersionNameWithoutSnapshot();
        }

        /** The version shown on the about page; a snapshot build says so. */
        public String aboutDisplayName(Context context) {
            return isSnapshot() ? getVersionNameWithoutSnapshot() + "_beta" : getVersionNameWithoutSnapshot();
        }

        /** The version named in feedback and log reports, with the package's version code. */
        public String feedbackVersionName(Context context) {
            int code = 0;
            try {
                code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                code = 0;
            }
            return getVersionNameWithoutSnapshot() + "." + code + (isSnapshot() ? "_beta" : "");
        }

        @Override
        public String toString() {
            return getVersionNameWithoutSnapshot() + mSuffix;
        }
    }

    public static Ver getVerFromStr(String version) {
        Ver ver = new Ver();
        // A null string leaves every number at 0 and both the suffix and the original empty.
        if (version == null) {
            return ver;
        }
        ver.mOriginal = version;
        // Matching runs on the trimmed text, but mOriginal keeps the text as given. Text that does
        // not match leaves the numbers at 0 and the suffix empty. A digit group too large for an
        // int makes parseInt throw NumberFormatException to the caller.
        Matcher m = VERSION.matcher(version.trim());
        if (m.matches()) {
            ver.mMajor = Integer.parseInt(m.group(1));
            ver.mMinor = Integer.parseInt(m.group(2));
            ver.mBuild = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
            ver.mSuffix = m.group(4);
        }
        return ver;
    }

    /**
     * synchronized, so concurrent first calls build and cache only one Ver.
     */
    public static synchronized Ver getLocalVer(Context context) {
        if (sLocalVer == null) {
            String name = null;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                name = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                name = null;
            }
            sLocalVer = getVerFromStr(name);
        }
        return sLocalVer;
    }

    public static String getLocalName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
