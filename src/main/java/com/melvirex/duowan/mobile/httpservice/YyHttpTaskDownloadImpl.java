/*
 * Writes an HTTP body stream to a file. Bytes go first to a temp path taken from YyHttpService,
 * and the temp file is renamed to the target only after the stream ends. Progress is reported each
 * time the percentage from HttpProgress changes. The gzip variant and the plain variant share the
 * same copy loop and differ only in whether they wrap the stream.
 */
package com.melvirex.duowan.mobile.httpservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class YyHttpTaskDownloadImpl {
    private static final int FILE_BUFFER_SIZE = 4096;

    public abstract static class ImplBase {
        public abstract HttpResultBase.Result transfer(InputStream is, String path, HttpProgress progress) throws IOException;

        protected HttpResultBase.Result transferDefault(InputStream is, String path, HttpProgress progress) throws IOException {
            FileOutputStream outStream = null;
            String tmpFilePath = YyHttpService.getDownloadTempPath(path);
            try {
                // append to the temp file when resuming a partial download
                outStream = new FileOutputStream(tmpFilePath, progress.downloadBytes > 0);
                int writeLength = 0;
                byte[] bufferTemp = new byte[FILE_BUFFER_SIZE];
                // Starts at -1 so the first chunk always sends a notification; after that,
                // notifications go out only when getProgress() returns a new value.
                int progressTemp = -1;
                while ((writeLength = is.read(bufferTemp)) > 0) {
                    progress.downloadBytes += writeLength;
                    int p = progress.getProgress();
                    if (progressTemp != p) {
                        progressTemp = p;
                        YyHttpServiceNotifier.notifyProgress(progress);
                    }
                    outStream.write(bufferTemp, 0, writeLength);
                }
            } finally {
                if (null != outStream) {
                    outStream.close();
                }
            }
            // The rename happens after the output is closed, and Success is returned once the copy
            // loop ends without an IOException.
            File tmp = new File(tmpFilePath);
            tmp.renameTo(new File(path));
            return HttpResultBase.Result.Success;
        }
    }

    public static class DefaultImpl extends ImplBase {
        @Override
        public HttpResultBase.Result transfer(InputStream is, String path, HttpProgress progress) throws IOException {
            return transferDefault(is, path, progress);
        }
    }

    /**
     * downloadBytes here counts decompressed bytes, while totalBytes comes from the compressed
     * Content-Length.
     */
    public static class GZipImpl extends ImplBase {
        @Override
        public HttpResultBase.Result transfer(InputStream is, String path, HttpProgress progress) throws IOException {
            // The body is gunzipped before it is written to the file.
            return transferDefault(new GZIPInputStream(is), path, progress);
        }
    }
}
