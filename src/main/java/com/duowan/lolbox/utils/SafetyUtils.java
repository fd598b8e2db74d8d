/*
 * Checks a downloaded upgrade package before it is installed. The checks are that the file exists,
 * that its package name matches the running app, and that one of its signatures hashes to a fixed
 * MD5 digest. Each check is a separate static call that returns a code or a boolean.
 */
package com.duowan.lolbox.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class SafetyUtils
{
    public static final int SUCCESS = 0;
    private static final boolean NEED_VERIFY_CERT = true;
    /**
     * 自动升级的包证书和旧的不匹配
     */
    public static final int SIGNATURES_INVALIDATE = 3;
    /**
     * 验证签名出现异常
     */
    public static final int VERIFY_SIGNATURES_FAIL = 4;
    
    /**
     * 验证包的签名信息
     * @param context
     * @param srcNewFile 下载好的新包
     */
    public static int checkPagakgeSign(Context context, File srcNewFile)
    {
        // Each signature's character form is MD5-hashed and compared with a fixed digest, and the
        // first match returns SUCCESS. Any Throwable is caught and ends at the lines below, for
        // example a null PackageInfo from an unreadable archive or a null signature array. A
        // package with no matching signature ends there too.
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(srcNewFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            Signature[] rawSignature = packageInfo.signatures;
            for (Signature signature : rawSignature)
            {
                String sigCharStr = signature.toCharsString();
                if( TextUtils.isEmpty(sigCharStr))
                    continue;
                MD5 md5 = MD5.getInstance();
                String sigMd5 = md5.encode(signature.toCharsString());
                if ("cc0e1cb6e38dc7732d8ccf8f43723a96".equals(sigMd5))
                    return SUCCESS;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        Log.e("升级包证书和旧版本证书不一致", srcNewFile.getAbsolutePath());
        // A package that fails is deleted, so it must be downloaded again before it can be checked
        // again.
        srcNewFile.delete();
        return VERIFY_SIGNATURES_FAIL;
    }
    
    /**
     * 不要安装一个包名不一致的包！
     */
    public static boolean checkPagakgeName(Context context, File srcNewFile)
    {
        // Returns true only when the archive can be parsed and its package name equals this app's.
        // An archive that cannot be parsed gives null info and returns false.
        PackageManager pm = context.getPackageManager();
        PackageInfo newPkgInfo = pm.getPackageArchiveInfo(srcNewFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if(newPkgInfo != null && TextUtils.equals(context.getPackageName(), newPkgInfo.packageName))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean checkFile(File srcNewFile, Context context)
    {
        if (srcNewFile == null || !srcNewFile.exists())
        {
            Toast.makeText(context, "安装包已被恶意软件删除", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (context == null)
        {
            Toast.makeText(context, "安装包异常", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
