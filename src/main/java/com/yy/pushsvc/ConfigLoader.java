/*
 * Reads an optional text configuration file from external storage and returns its contents as a
 * UTF-8 string. readConfig builds the path, checks it with isFileExist and then reads it with
 * readSDFile. A missing, empty or unreadable file yields an empty string rather than an error.
 */
package com.yy.pushsvc;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class ConfigLoader
{
    private static final String CONFIG_FILE_NAME        = "config.txt";
    /**
     * With the service identification, this gives /YYPushService/config/, which is appended to the
     * external storage root.
     */
    private static final String CONFIG_FILE_DIR         = File.separator + CommonHelper.getPushIdentification() + "/config/";

    /**
     * 读取SD卡上的配置文件
     */
    public static String readConfig()
    {
        String filePath = ""; //the path to be read
        String config = "";

        String sdCardDir = Environment.getExternalStorageDirectory().getPath();
        filePath = sdCardDir + CONFIG_FILE_DIR + CONFIG_FILE_NAME;

        // A zero-length file also counts as absent here, so it is logged as missing and "" is
        // returned.
        if (isFileExist(filePath) == true)
        {
            // Catching Throwable means any failure during the read is logged and config stays "".
            try
            {
                config = readSDFile(filePath);
            }
            catch (Throwable e)
            {
                Log.e("PushSDK", "loadConfig.readSDFile exception, " + e);
            }

        }
        else
        {
            Log.i("PushSDK", "loadConfig.readSDFile file not exist");
        }

        return config;
    }

    /**
     * Returns false for a null or empty name, a missing file, a zero-length file, or any exception
     * thrown while checking.
     */
    public static Boolean isFileExist(String fileName)
    {
        Boolean result = false;
        // check file dir.
        if (fileName != null && !fileName.equals(""))
        {
            try
            {
                File file = new File(fileName);
                result = file.exists();
                if (result)
                {
                    if (file.length() <= 0)
                    {
                        result = false;
                    }
                }
            }
            catch (Exception e)
            {
                result = false;
            }
        }
        return result;
    }


    /**
     * Passes IOException on to its caller; readConfig catches it.
     */
    public static String readSDFile(String fileName) throws IOException
    {
        File file = new File(fileName);
        FileInputStream fis = new FileInputStream(file);

        // The buffer is sized from available() and is then passed to a single read call.
        int length = fis.available();

        byte [] buffer = new byte[length];
        fis.read(buffer);

        // The bytes are decoded as UTF-8.
        String res = EncodingUtils.getString(buffer, "UTF-8");

        fis.close();
        return res;
    }

}
