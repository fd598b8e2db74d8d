/*
 * Streams a successful answer's body into a temporary file, posts progress as bytes arrive, checks
 * the length against Content-Length, and then renames the temporary file to the target. Non-2xx
 * answers go to the base class's handling. Progress throttling goes through needProgress, which
 * subclasses can override. A cancel seen during the read calls onCancel, which deletes the partial
 * file by default.
 */
package com.yy.mobile.http;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the body of a 2xx answer to a temporary file beside the target, renames it to the
 * target when complete and answers with the target's path (as bytes).
 */
public class DownloadNetwork extends BaseNetwork {

    public static final int DEFAULT_BUFFER_SIZE = 8 * 1024;
    public static final String TMP_SURFIX = ".tmp";

    protected String mDownloadFilePath;
    protected String mDownloadFileTempPath;

    public DownloadNetwork(String downloadFilePath) {
        mDownloadFilePath = downloadFilePath;
        // E.g. "/sdcard/a.apk" writes to "/sdcard/a.apk.tmp" until complete, so the target never
        // holds a partial file.
        mDownloadFileTempPath = downloadFilePath.concat(TMP_SURFIX);
    }

    /** Called when the request is cancelled while downloading, with the bytes written so far. */
    protected void onCancel(long downloadedSize) {
        new File(mDownloadFileTempPath).delete();
    }

    protected OutputStream openTempFile(File tempFile) throws IOException {
        File dir = tempFile.getParentFile();
        if (dir != null && !dir.exists()) {
            // Creates missing parent directories so the stream can be opened.
            dir.mkdirs();
        }
        return new BufferedOutputStream(new FileOutputStream(tempFile));
    }

    @Override
    public byte[] entityToBytes(Request<?> request, HttpResponse httpResponse) throws IOException, ServerError {
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        if (statusCode < 200 || statusCode > 299) {
            return super.entityToBytes(request, httpResponse);
        }
        HttpEntity entity = httpResponse.getEntity();
        ByteArrayPool pool = request.getRequestProcessor().getByteArrayPool();
        File tempFile = new File(mDownloadFileTempPath);
        OutputStream out = openTempFile(tempFile);
        byte[] buf = null;
        try {
            InputStream in = getContentStream(entity);
            if (in == null) {
                throw new ServerError();
            }
            long downloadedSize = 0;
            long contentLength = entity.getContentLength();
            // The buffer comes from the processor's shared pool and goes back in the finally
            // block.
            buf = pool.getBuf(DEFAULT_BUFFER_SIZE);
            int count;
            while ((count = in.read(buf)) != -1) {
                // Cancellation is checked once per read. A cancelled download closes the file,
                // hands the byte count to onCancel and answers with an empty array.
                if (request.isCanceled()) {
                    out.close();
                    onCancel(downloadedSize);
                    return new byte[0];
                }
                out.write(buf, 0, count);
                downloadedSize += count;
                // The last chunk always posts progress when the length is known, even if
                // needProgress would skip it.
                if (downloadedSize == contentLength || needProgress(count, contentLength, request, downloadedSize)) {
                    request.postProgress(new ProgressInfo(downloadedSize, contentLength));
                }
            }
            // Only a known length (above 0) is checked, so a body without Content-Length is
            // accepted at any size.
            if (contentLength > 0 && downloadedSize < contentLength) {
                throw new ServerError("Download size less than contentLength " + downloadedSize + "/" + contentLength);
            }
            out.close();
            File target = new File(mDownloadFilePath);
            // An existing target is deleted first so the rename does not meet an existing file.
            target.delete();
            if (!tempFile.renameTo(target)) {
                throw new IOException("File rename failed " + mDownloadFileTempPath);
            }
            // The answer is the target's path encoded in the platform default charset, not the
            // file's content.
            return mDownloadFilePath.getBytes();
        } finally {
            try {
                // Consuming the entity releases the connection even when the download failed or
                // was cancelled.
                entity.consumeContent();
            } catch (IOException e) {
                HttpLog.d("entity to bytes consumingContent error");
            }
            pool.returnBuf(buf);
            out.close();
        }
    }
}
