// Stand-in for the account sign-in SDK's AccountTransferUtils (udbopensdk): text conversions and
// the device facts put into sign-in requests and reports (unknown ones are empty).
package com.yy.android.udbopensdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.TransferAccount;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AccountTransferUtils {

    public static String bytesToString(byte[] data) {
        return bytesToString(data, "UTF-8");
    }

    public static String bytesToString(byte[] data, String charset) {
        if (data == null) {
            return null;
        }
        return new String(data, Charset.forName(charset));
    }

    public static String toLocalString(byte[] data) {
        return bytesToString(data);
    }

    public static String decodeString(byte[] data) {
        return bytesToString(data);
    }

    public static String convertCharset(byte[] data, String charset) {
        return bytesToString(data, charset);
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeToken(String token) {
        return token == null ? null : encode(token.getBytes(Charset.forName("UTF-8")));
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static String sha1Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return toHexString(md.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            return "";
        }
    }

    public static List<AccountData> toAccountDataList(List<TransferAccount> accounts) {
        return new ArrayList<AccountData>();
    }

    public static List<TransferAccount> toTransferAccounts(List<AccountData> accounts) {
        return new ArrayList<TransferAccount>();
    }

    private static Context context() {
        return OpenUdbSdk.INSTANCE.getContext();
    }

    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIpType() {
        return "";
    }

    public static String getClientIp() {
        return "";
    }

    public static String getDeviceId() {
        return "";
    }

    public static String getMacAddress() {
        return "";
    }

    public static String getAppVersion() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getKernelVersion() {
        String version = System.getProperty("os.version");
        return version == null ? "" : version;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
