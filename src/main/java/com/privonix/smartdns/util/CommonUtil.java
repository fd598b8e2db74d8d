/*
 * Helpers for the DNS SDK that persist byte blobs in private SharedPreferences with an MD5
 * checksum, build and update SmartDns.DNS_RES result objects, and reshape IP string lists.
 * cacheData and getDataFromCache form a pair: bytes written under a key by the first are read back
 * and verified by the second, so both rely on the same preference file and key. The result helpers
 * set success, the error text from ErrCodeUtil and flag bits, with flags OR'ed in through
 * BitFlagHelper. The list helpers sort, merge and truncate lists in place or by copy.
 */
package com.privonix.smartdns.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.privonix.smartdns.SmartDns;
import com.privonix.smartdns.cache.DnsIPInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class CommonUtil {

    /**
     * Preference file name shared by both cache methods, so reads find what writes stored.
     */
    private static final String SPPrefix = "hjc_smartdns";
    private static final String TAG = "smartdns";

    /**
     * Bounds, in milliseconds, that fixTimeout clamps any requested timeout into.
     */
    public static final long kValidTimeoutLeftBoundry = 2000;//ms
    public static final long kValidTimeoutRightRoundry = 5000;//ms

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void cacheData(String key, byte[] data, Context context) {
        long begin = System.currentTimeMillis();
        Log.i(TAG, "cache Data begin ");
        String SharePeferenceName = SPPrefix;
        // A null context, data or key ends the call with nothing stored.
        if (context == null || data == null || key == null) {
            Log.i(TAG, "cache Data fail: context is null");
            return;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The MD5 of the raw bytes is packed ahead of the data so getDataFromCache can detect
            // a corrupted entry.
            byte[] checksum = md.digest(data);
            Marshallable m = new Marshallable(true);
            m.pushBytes(checksum);
            m.pushBytes(data);
            // SharedPreferences stores strings, so the packed bytes are Base64-encoded; flag 0 is
            // Base64.DEFAULT.
            String dataStr = Base64.encodeToString(m.marshall(), 0);
            SharedPreferences sp = context.getSharedPreferences(SharePeferenceName, Context.MODE_PRIVATE);
            Log.i(TAG, "cache Data len=" + data.length);
            // apply() writes asynchronously and exists from API 9; older releases fall back to the
            // blocking commit().
            if (Build.VERSION.SDK_INT >= 9) {
                Log.i(TAG, "build version " + Build.VERSION.SDK_INT + " apply");
                sp.edit().putString(key, dataStr).apply();
            } else {
                Log.i(TAG, "build version " + Build.VERSION.SDK_INT + " commit");
                sp.edit().putString(key, dataStr).commit();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "cache Data end cost=" + (System.currentTimeMillis() - begin));
    }

    public static byte[] getDataFromCache(String key, Context context) {
        long begin = System.currentTimeMillis();
        Log.i(TAG, "getDataFromCache begin");
        byte[] ret = null;
        String SharePeferenceName = SPPrefix;
        if (context == null) {
            Log.i(TAG, "cache Data fail: context is null");
            return ret;
        }
        SharedPreferences sp = context.getSharedPreferences(SharePeferenceName, Context.MODE_PRIVATE);
        String dataStr = "";
        dataStr = sp.getString(key, dataStr);
        byte[] data = Base64.decode(dataStr, 0);
        if (data != null) {
            try {
                Marshallable m = new Marshallable(false);
                // Fields are popped in the order cacheData pushed them: checksum first, then
                // payload.
                m.unmarshall(data);
                byte[] checksum = m.popBytes();
                byte[] binData = m.popBytes();
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] realCheckSum = md.digest(binData);
                // The payload is returned only when the stored checksum matches a fresh MD5 of it;
                // a mismatch leaves ret null.
                if (Arrays.equals(checksum, realCheckSum)) {
                    ret = binData;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "getDataFromCache key=" + key + " datasize=" + data.length
                    + " cost=" + (System.currentTimeMillis() - begin));
        }
        return ret;
    }

    /**
     * Clamps to the range 2000 to 5000 ms: 800 becomes 2000, 3000 stays, and 9000 becomes 5000.
     */
    public static long fixTimeout(long timeoutMs) {
        long fixedTimeoutMs = timeoutMs;
        if (timeoutMs < kValidTimeoutLeftBoundry) {
            fixedTimeoutMs = kValidTimeoutLeftBoundry;
        } else if (timeoutMs > kValidTimeoutRightRoundry) {
            fixedTimeoutMs = kValidTimeoutRightRoundry;
        }

        return fixedTimeoutMs;
    }

    /**
     * Builds a short log string that omits the list size and message when they are null, e.g.
     * {DNS_RES: success=true iplist.size=2}.
     */
    public static String toString(SmartDns.DNS_RES res) {
        String ret = "{DNS_RES:";
        ret += " success=" + res.success;
        if (res.IPList != null) {
            ret += " iplist.size=" + res.IPList.size();
        }
        if (res.errMsg != null) {
            ret += " errmsg=" + res.errMsg;
        }
        ret += "}";
        return ret;
    }


    /**
     * The flag is assigned directly here, whereas the five-argument setDnsRes ORs it into the
     * existing bits.
     */
    public static SmartDns.DNS_RES newDnsRes(boolean success, ArrayList<String> IPList, String errMsg, int flag) {
        SmartDns.DNS_RES res = new SmartDns.DNS_RES();
        res.success = success;
        res.IPList = IPList;
        res.errMsg = errMsg;
        res.dnsResFlag = flag;
        return res;
    }

    /**
     * On success the previous errMsg is kept; only a failure overwrites it with the code's text.
     */
    public static void setDnsRes(SmartDns.DNS_RES res, boolean success, int errCode) {
        res.success = success;
        if (!success) {
            res.errMsg = ErrCodeUtil.toString(errCode);
        }
    }

    /**
     * Maps protocol 1, 2 and 3 to flag bits 8, 4 and 16, OR'ed into dnsResFlag; any other value
     * leaves the flags unchanged.
     */
    public static void setDnsResProtoFlag(SmartDns.DNS_RES res, int proto) {
        if (proto == 1) {
            res.dnsResFlag = BitFlagHelper.setFlag(res.dnsResFlag, 8);
        } else if (proto == 2) {
            res.dnsResFlag = BitFlagHelper.setFlag(res.dnsResFlag, 4);
        } else if (proto == 3) {
            res.dnsResFlag = BitFlagHelper.setFlag(res.dnsResFlag, 16);
        }
    }

    /**
     * Unlike the three-argument form, errMsg is always replaced, so a success with kSuccess stores
     * "success"; the flag is OR'ed into the existing bits rather than assigned.
     */
    public static void setDnsRes(SmartDns.DNS_RES res, boolean success, int errCode, ArrayList<String> IPList, int dnsResFlag) {
        res.IPList = IPList;
        res.success = success;
        res.errMsg = ErrCodeUtil.toString(errCode);
        res.dnsResFlag = BitFlagHelper.setFlag(res.dnsResFlag, dnsResFlag);
    }

    public static ArrayList<String> toIPArray(ArrayList<DnsIPInfo> IPInfoList) {
        ArrayList<String> ret = null;
        if (IPInfoList == null) {
            return ret;
        }
        // Sorts the caller's list in place by DnsIPInfo's natural ordering, so the returned
        // strings follow that order and the caller's list is reordered too.
        Collections.sort(IPInfoList);
        if (null != IPInfoList) {
            ret = new ArrayList<String>();
            for (DnsIPInfo ipInfo : IPInfoList) {
                String ip = new String(ipInfo.ip);
                ret.add(ip);
            }
        }

        return ret;

    }

    /**
     * Takes the path of the first entry; an empty list yields "resp_unkown".
     */
    public static String getResPath(ArrayList<DnsIPInfo> IPInfoList) {
        String ret = "resp_unkown";
        if (IPInfoList.size() > 0) {
            ret = IPInfoList.get(0).getResPath();
        }

        return ret;
    }


    /**
     * Appends srcList to dstList in place. Without allowDup, entries already in dstList are
     * skipped. The set holds only dstList's original entries, so repeats inside srcList are all
     * added, and an empty dstList takes everything at once.
     */
    public static void mergeList(ArrayList<String> srcList, ArrayList<String> dstList, boolean allowDup) {
        if (srcList == null || dstList == null) {
            return;
        }

        if (allowDup || dstList.size() == 0) {
            dstList.addAll(srcList);
        } else {
            HashSet<String> tmpSet = new HashSet<String>(dstList);
            for (String str : srcList) {
                if (!tmpSet.contains(str)) {
                    dstList.add(str);
                }
            }
        }
    }

    /**
     * When the list is longer than cnt, returns a new list of its first cnt items, e.g. 5 items
     * with cnt 3 give a copy of the first three; otherwise the same instance comes back, null
     * included.
     */
    public static ArrayList<String> cutoffList(ArrayList<String> list, int cnt) {
        if (list != null && list.size() > cnt && cnt > 0) {
            return new ArrayList<String>(list.subList(0, cnt));

        } else {
            return list;
        }

    }
}
