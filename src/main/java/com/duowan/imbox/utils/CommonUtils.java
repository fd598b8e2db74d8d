/*
 * Static helpers that read app and device information through ImClient's application context:
 * manifest metadata, version, screen metrics, device id, network type and APN, process name,
 * channel, Wi-Fi MAC address, and two user-agent strings. Most helpers swallow failures and return
 * null, "" or a fixed default. ua, boxua and channel are cached in static fields once computed;
 * the user-agent builders depend on getChannel() and ImPreferences.getAppType().
 * wrapUrlWithLoginState turns a target URL into a login-jump URL when a uid and ticket are
 * present.
 */
package com.duowan.imbox.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.lorlator.SimpleLoginModel;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonUtils {

    public static String ua = null;

    /**
     * IM盒子 ua "adr&$版本名&$渠道&$versionCode&$应用类型"
     */
    public static String boxua;

    private static String channel;

    public static String getAppMetaValue(String key) {

        // A null or empty key returns null without touching PackageManager.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Application context = ImClient.getApplicationContext();
            final PackageManager pm = context.getPackageManager();
            final ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Only string meta-data comes back; a missing key or a non-string value yields null.
            return info.metaData != null ? info.metaData.getString(key) : null;
        } catch (final Exception e) {
        }
        return null;
    }

    public static PackageInfo getPackageInfo() {
        try {
            Application context = ImClient.getApplicationContext();
            PackageManager manager = context.getPackageManager();
            return manager.getPackageInfo(context.getPackageName(), 0);
        } catch (final Exception e) {
        }
        return null;
    }

    public static int getVersionCode() {
        PackageInfo packgeInfo = getPackageInfo();
        // Falls back to 1 when the package info cannot be read.
        return packgeInfo == null ? 1 : packgeInfo.versionCode;
    }

    public static DisplayMetrics getDisplayMetrics() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) ImClient.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            // Metrics of the default display; any failure gives null.
            wm.getDefaultDisplay().getMetrics(dm);
            return dm;
        } catch (final Exception e) {
        }
        return null;
    }


    public static String getIMEI() {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    ImClient.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure, for example a refused permission, leaves the result as "". getDeviceId
            // can itself return null, which is passed through.
            deviceId = telephonyManager.getDeviceId();
        } catch (Throwable t) {

        }
        return deviceId;
    }

    /**
     * 获得当前的APN
     *
     * @return 空字符串 未找到相关信息
     */
    public static String getCurrAPN() {
        String curAPN = null;
        try {
            ConnectivityManager conManager = (ConnectivityManager) ImClient.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reads the extra info of the mobile network, which carries the APN name. The result
            // is "" when there is no mobile network info or on error.
            NetworkInfo info = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                curAPN = info.getExtraInfo();
            }
        } catch (Throwable t) {

        }
        return curAPN == null ? "" : curAPN;
    }

    public static String getCurrNetTypeName() {
        String type = null;
        try {
            ConnectivityManager conManager = (ConnectivityManager) ImClient.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = conManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                // Type name of the active network, such as "WIFI" or "MOBILE"; "" when nothing is
                // connected.
                type = activeNetInfo.getTypeName();
            }
        } catch (Throwable t) {
        }
        return type == null ? "" : type;
    }

    /**
     * 获取当前的进程名，获取的名字包括包名
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Finds this process by pid. The result is null when no entry matches or the process
            // list cannot be read, since the catch also covers a null list.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * ua "lolbox&$版本名-$versionCode&adr&$渠道&$应用类型"
     */
    public static String getUA() {
        // Cached after the first call, including a failed "" result, so later calls never rebuild.
        if (ua != null) {
            return ua;
        }
        try {
            PackageInfo pkg = getPackageInfo();
            StringBuilder sb = new StringBuilder();
            // For example, versionName 2.1, versionCode 30, channel "official" and GAME give
            // "lolbox&2.1-30&adr&official&game". A null package info throws inside the try, and ""
            // is cached.
            String app = ImPreferences.getAppType().name().toLowerCase();

            sb.append("lolbox").append("&");
            sb.append(pkg.versionName).append('-').append(pkg.versionCode).append('&');

            sb.append("adr").append('&');
            sb.append(getChannel()).append("&");
            sb.append(app);

            ua = sb.toString();
        } catch (Exception e) {
            ua = "";
        }
        return ua;
    }

    /**
     * IM盒子 ua "adr&$版本名&$渠道&$versionCode&$应用类型"
     */
    public static String getBoxUA() {
        // Same caching as getUA, but with a different field order: the same example gives
        // "adr&2.1&official&30&game".
        if (boxua != null) {
            return boxua;
        }
        try {
            PackageInfo pkg = getPackageInfo();
            StringBuilder sb = new StringBuilder();
            String app = ImPreferences.getAppType().name().toLowerCase();

            sb.append("adr").append('&');
            sb.append(pkg.versionName).append("&");
            sb.append(getChannel()).append("&");
            sb.append(pkg.versionCode).append("&");
            sb.append(app);

            boxua = sb.toString();
        } catch (Exception e) {
            boxua = "";
        }
        return boxua;
    }


    /**
     * 获取url中的参数列表
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new HashMap<>();

        if (url == null) return map;

        // Only the text after the last '?' is parsed; a URL without '?' gives an empty map.
        int positon = url.lastIndexOf('?');
        if (positon == -1) {
            return map;
        }

        String urlParams = url.substring(positon + 1, url.length());
        String[] queryItems = urlParams.split("&");
        for (String s : queryItems) {
            String[] param = s.split("=");
            // Items with an empty name are skipped. "a" or "a=" maps a to "", "a=b%20c" maps a to
            // "b c", and "a=b=c" splits into three parts and is dropped.
            if (!(param.length <= 0 || param[0].length() == 0)) {
                if (param.length == 1) {
                    map.put(param[0], "");
                } else if (param.length == 2) {
                    map.put(param[0], URLDecoder.decode(param[1]));
                }
            }
        }

        return map;
    }


    /**
     * 构造带登陆态的URL，未登录时返回原地址
     *
     * @param targetUrl 目标地址
     */
    public static String wrapUrlWithLoginState(String targetUrl) {

        // Returns the URL unchanged when there is no uid (0 or less) or no ticket. Otherwise the
        // target becomes the busiUrl parameter of a jump URL that also carries the uid, the Base64
        // ticket and the device id, each URL-encoded as UTF-8.
        long yyuid = ImClient.getYYuid();
        byte[] ticket = ModelManager.getInstance().get(SimpleLoginModel.class).getLocalTicket();
        if (yyuid <= 0 || ticket == null || ticket.length == 0) {
            return targetUrl;
        }

        try {

            StringBuilder url = new StringBuilder();
            String encodeType = "UTF-8";
            url.append("https://login.example/lgn/jump/authentication.do?action=ms1&yyuid=");

            // NO_WRAP keeps the Base64 on one line, so no line breaks end up in the query.
            String ticketString = Base64.encodeToString(ticket, Base64.NO_WRAP);
            url.append(yyuid).append("&ticket=").append(URLEncoder.encode(ticketString, encodeType));
            url.append("&deviceId=").append(URLEncoder.encode(
                    com.yy.mobile.util.CommonUtils.getImei(ImClient.getApplicationContext()), encodeType));

            url.append("&appid=").append("APP_ID_PLACEHOLDER");
            url.append("&busiId=").append("APP_ID_PLACEHOLDER");
            url.append("&busiUrl=").append(URLEncoder.encode(targetUrl, encodeType));
            url.append("&direct=").append("1");
            return url.toString();
        } catch (Exception e) {
        }

        // Any failure while building the URL falls back to the original address.
        return targetUrl;
    }

    public static String getChannel() {
        // A non-empty cached value is returned without reopening the APK.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        Application application = ImClient.getApplicationContext();
        ApplicationInfo appinfo = application.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String channelStr = "";
        ZipFile zipfile = null;
        try {
            // Opens the installed APK as a zip and takes the first entry whose name starts with
            // META-INF/channel.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/channel")) {
                    channelStr = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The channel is the text after the first dot; for example, "META-INF/channel.abc" gives
        // "abc". With no matching entry, "" yields a single element and the channel becomes
        // "official", which is cached like any other value.
        String[] split = channelStr.split("\\.");
        String substring = null;
        if (split != null && split.length >= 2) {
            substring = split[1];
        }
        if (TextUtils.isEmpty(substring)) {
            substring = "official";
        }
        channel = substring;
        return channel;
    }

    public static String getMacAddress() {
        String res = null;
        try {
            // Reads the wifi.interface system property by reflection, because
            // android.os.SystemProperties is not part of the public SDK.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String wifiInterfaceName = (String) get.invoke(null, "wifi.interface");

            NetworkInterface wifiinterface = NetworkInterface.getByName(wifiInterfaceName);
            if (wifiinterface == null) {
                // null when the named interface does not exist or has no hardware address.
                return res;
            }

            byte[] mac = wifiinterface.getHardwareAddress();
            if (mac == null) {
                return res;
            }

            StringBuilder buf = new StringBuilder();
            for (byte aMac : mac) {
                // Each byte becomes two uppercase hex digits and a colon; negative bytes print
                // unsigned, so 0x0A and -1 give "0A:FF:".
                buf.append(String.format("%02X:", aMac));
            }
            // Drops the trailing colon, leaving "0A:FF".
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            res = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
