/*
 * Downloads one URL into a local file on its own thread, resuming from the file's current length
 * with an HTTP Range request. run asks a second connection for the full content length and
 * finishes at once if the file already holds that many bytes. Otherwise it streams the rest
 * through writeFile, which reports each chunk to the listener. pause sets a flag that writeFile
 * checks once per chunk, ending the transfer with no callback, while socket failures end it with
 * onError.
 */
package com.yy.mobile.ui.gamecenter;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

public class PluginDownThread extends Thread
{
    private final String TAG = PluginDownThread.class.getSimpleName();

    private InitActivity.PluginDownloadListener mListener;
    private long mFileSize;
    private String mFilePath;
    private String mUrl;
    /**
     * Cleared by start and set by pause, after completion and on failure; writeFile stops at the
     * next chunk once it is true.
     */
    private Boolean isStop = false;

    /**
     * Marks a transfer that ended in an exception, so run can tell a socket failure from a pause
     * when writeFile returns false.
     */
    Boolean occurError = false;

    public PluginDownThread(String url, final String filePath, long fileSize, InitActivity.PluginDownloadListener listener)
    {
        mUrl = url;
        mFilePath = filePath;
        mListener = listener;
        mFileSize = fileSize;
    }

    public HttpURLConnection getHttpConnetion(String url) throws IOException
    {
        URL urlObj = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
        // Only the connect timeout is set; reads use the connection's default.
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("GET");
        return connection;
    }

    @Override
    public void start()
    {
        isStop = false;
        super.start();
    }

    public void pause()
    {
        isStop = true;
    }

    public boolean isStop()
    {
        return isStop;
    }

    /**
     * Appends the response body at the file's current position in 8192-byte chunks, counting up
     * from downloadedSize so that onUpdate sees the running total. Returns false on pause, or on a
     * SocketException with occurError set; any other IOException is rethrown to run.
     */
    private boolean writeFile(RandomAccessFile randomFile, long downloadedSize, HttpURLConnection conn) throws IOException
    {
        InputStream is = conn.getInputStream();
        int length = 0;
        try
        {
            byte[] buffer = new byte[8192];
            while ((length = is.read(buffer)) != -1)
            {
                if (isStop)
                {
                    return false;
                }
                randomFile.write(buffer, 0, length);
                downloadedSize += length;

                mListener.onUpdate(mFileSize, downloadedSize, length);
            }
        }
        catch (IOException ex)
        {
            occurError = true;

            is.close();

            if (ex instanceof SocketException)
            {
                Log.d(TAG, "writeFile " + ex.getMessage());
                return false;
            }

            throw ex;
        }
        is.close();
        return true;
    }

    public void run()
    {
        HttpURLConnection conn;
        RandomAccessFile randomFile = null;
        try
        {
            occurError = false;
            
            conn = getHttpConnetion(mUrl);
            Log.d(TAG, String.format("url:%s, path:%s", mUrl, mFilePath));
            randomFile = new RandomAccessFile(mFilePath, "rw");
            long fileLength = randomFile.length();

            // This separate connection has no Range header, so the length is the whole file rather
            // than the remainder, and it replaces the size passed in. Example: 500000 bytes online
            // and 200000 on disk sends bytes=200000- below.
            mFileSize = getHttpConnetion(mUrl).getContentLength();
            Log.d(TAG, "getContentLength, mFileSize:" + mFileSize);
            if (mFileSize <= 0)
            {
                occurError = true;

                mListener.onError(new Exception("getContentLength faild."), null, null);
                return;
            }

            if (fileLength > 0)
            {
                // A file at least as long as the server's copy counts as finished without any
                // response body being read.
                if (fileLength >= mFileSize && mFileSize > 0)
                {
                    mListener.onComplete(mUrl);
                    return;
                }
                else
                {
                    String Range = "bytes=" + fileLength + "-";
                    conn.setRequestProperty("Range", Range);
                    Log.d(TAG, "Range:" + Range);
                }
            }

            int contentLength = conn.getContentLength();
            // A value of -1 means the length is unknown and the body is still read; 0 skips
            // writing and goes straight to onComplete.
            if (contentLength == -1 || contentLength > 0)
            {
                randomFile.seek(fileLength);
                if (!writeFile(randomFile, fileLength, conn))
                {
                    if(occurError)
                        mListener.onError(new Exception("网络异常"), null, null);
                    return;
                }
            }
            mListener.onComplete(mUrl);
            isStop = true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            isStop = true;
            
            // Only Exception subclasses reach the listener, including any thrown by its own
            // onComplete; other throwables end the thread without a callback.
            if(e!=null && (e instanceof Exception)){
                Exception exception = (Exception)e;
                mListener.onError(exception, null, null);
                return;
            }
        }
        finally
        {
            if (randomFile != null)
            {
                try
                {
                    randomFile.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
