/*
 * Implements Http.Requester with HttpURLConnection, running every post and download on a single
 * background thread so requests execute one at a time in submission order. post writes the given
 * body and hands the response text to the callback. download streams the body into a .temp file
 * next to the target and then renames it onto the target. Callbacks run on the worker thread, and
 * failures are logged and reported with code 0.
 */
package com.yy.small.pluginmanager.http;

import android.os.Build;

import com.yy.small.pluginmanager.logging.Logging;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SimpleHttpRequester implements Http.Requester {
    private static final String TAG = "SimpleHttpRequester";
    private static final int HTTP_TIME_OUT = 60 * 1000;

    public SimpleHttpRequester() {
        // One core and one maximum thread with an unbounded queue, so tasks wait behind the
        // running one instead of being rejected; on API 9 and later the idle thread may exit after
        // 60 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        if (Build.VERSION.SDK_INT >= 9) {
            executor.allowCoreThreadTimeOut(true);
        }
        mExecutor = executor;
    }

    public void post(final String urlString, final String urlParameters, final Http.HttpCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doPost(urlString, urlParameters, callback);
            }
        });
    }
    private void doPost(String urlString, String urlParameters, Http.HttpCallback callback) {

        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(HTTP_TIME_OUT);
            // A read timeout of 0 lets reads wait indefinitely; only connecting is limited to 60
            // seconds.
            connection.setReadTimeout(0);
            // On API levels above 13, asks for the connection to be closed after this exchange.
            if (Build.VERSION.SDK_INT > 13) {
                connection.setRequestProperty("Connection", "close");
            }

            // Opening the output stream sends the request body; writeBytes keeps only the low byte
            // of each char, so the parameters must be single-byte text such as URL-encoded data.
            DataOutputStream wr = new DataOutputStream(
                    connection.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();

            // Without a callback, the response is never read.
            if(callback != null){
                // Makes the request complete. The status is not inspected, so an error status
                // still reaches onSuccess, with whatever getResponse returns (an empty string if
                // getInputStream throws).
                connection.getResponseCode();
                callback.onSuccess(getResponse(connection));
            }

        } catch (Exception e) {
            Logging.error(TAG, "Connected Error! Exception:" + e.toString());
            if (callback != null) {
                callback.onError(0, e.toString());
            }

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins the body's lines without separators, so line breaks are dropped; any failure is logged
     * and yields an empty string instead of an exception.
     */
    private String getResponse(HttpURLConnection urlConnection) {
        InputStream is = null;
        try {
            is = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sBuilder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sBuilder.append(line);
            }
            return sBuilder.toString();
        } catch (Exception e) {
            Logging.error(TAG, "get http response error: %s", e);
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logging.error(TAG, "close stream error: %s", e);
                }
            }
        }
    }

    public void download(final String url, final String downloadPath, final Http.DownloadCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doDownload(url, downloadPath, callback);
            }
        });
    }

    private void doDownload(String urlString, String downloadPath, Http.DownloadCallback callback) {
        HttpURLConnection connection = null;
        // Stays false unless saveFile both copies and renames, so any exception before that ends
        // in onError.
        boolean isSuccess = false;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(HTTP_TIME_OUT);
            connection.setReadTimeout(0);
            if (Build.VERSION.SDK_INT > 13) {
                connection.setRequestProperty("Connection", "close");
            }
            connection.getResponseCode();

            isSuccess = saveFile(connection, downloadPath);
        } catch (Exception e) {
            Logging.error(TAG, "Connected Error! Exception:" + e.toString());

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Runs after the finally block disconnects, so the callback sees either a finished file or
        // an error with code 0 and an empty message.
        if (callback != null) {
            if (isSuccess) {
                callback.onSuccess(downloadPath);
            }else {
                callback.onError(0, "");
            }
        }

    }

    /**
     * Returns true only when the whole body was copied to downloadPath plus .temp and that file
     * was renamed onto downloadPath.
     */
    private boolean saveFile(HttpURLConnection urlConnection, String downloadPath) {
        String tmpFilePath = "";
        String updateFilePath = "";

        OutputStream opStream = null;
        boolean result = false;
        int fileLength = 0;
        try {
            // Is -1 when the server sends no length, which turns off the progress logging below.
            fileLength = urlConnection.getContentLength();
            ensureDirExists(downloadPath);
            updateFilePath = downloadPath;

            // Data is written to a temp file, then renamed to the target path
            File tempFile = new File(downloadPath + ".temp");
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            tmpFilePath = tempFile.getPath();
            // append false truncates any temp file left over from an earlier attempt.
            opStream = new FileOutputStream(tempFile, false);
            int cnt = 0;
            byte[] data = new byte[1024 * 4];
            InputStream ipStream = urlConnection.getInputStream();
            long total = 0;
            while ((cnt = ipStream.read(data)) != -1) {
                total += cnt;
                opStream.write(data, 0, cnt);
                // Example: for a 10000-byte body where each read fills the 4096-byte buffer,
                // progress logs totals 4096, 8192 and 10000.
                if (fileLength > 0) {
                    onDownloadProgress(fileLength, total);
                }
            }
            result = true;
        } catch (Exception e) {
            Logging.error(TAG, "download error, updateFilePath=%s, exception:%s", updateFilePath, e.toString());
        } finally {
            if (opStream != null) {
                try {
                    opStream.close();
                } catch (IOException e) {
                    Logging.error(TAG, "close file error: %s", e);
                }
            }
        }

        // The rename happens only after the stream is closed; if copying failed, short-circuit
        // evaluation skips it and the temp file is left in place.
        result = result && renameFile(tmpFilePath, updateFilePath);

        return result;
    }

    private boolean renameFile(String oldName, String newName) {
        boolean result;
        File tmpFile = new File(oldName);
        File updateFile = new File(newName);
        // The existing target is deleted first because File.renameTo may fail when the destination
        // already exists.
        if (updateFile.exists()) {
            updateFile.delete();
        }
        result = tmpFile.renameTo(updateFile);
        if (!result) {
            Logging.error(TAG, "rename file error, oldName=%s, newName=%s", oldName, newName);
        }

        return result;
    }

    private void onDownloadProgress(int fileLength, long total) {
        Logging.info(TAG, "on download progress: %d, %d", fileLength, total);
    }

    private void ensureDirExists(String downloadPath) {
        String dirPath = downloadPath;
        File dir = new File(dirPath);
        boolean isExist = dir.exists();
        if (!isExist) {
            boolean isCreateSuc = dir.mkdirs();
            if (!isCreateSuc) {
                Logging.error(TAG, "create folder failed, file path: %s", downloadPath);
            } else {
                Logging.info(TAG, "folder created, file path: %s", downloadPath);
            }
        }
    }

    private ExecutorService mExecutor;

}
