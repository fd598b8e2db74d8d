/*
 * Sends a RequestParam as a multipart/form-data POST body with a fresh random boundary for each
 * entity. Parts are written in a fixed order: text parameters, then files streamed from disk, then
 * in-memory byte data, then the closing boundary. While files are copied, progress is pushed with
 * a running byte count against the summed length of all files. The entity can be written more than
 * once, because each write rebuilds the body from the parameters and reopens the files.
 */
package com.yy.mobile.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data POST: each text parameter, file and byte data of the RequestParam is a
 * part.
 */
public class MultipartPostRequest<T> extends AbstractUploadRequest<T> {

    /**
     * Multipart framing needs CRLF line endings between the headers, the data and the boundaries.
     */
    private static final String CRLF = "\r\n";

    public MultipartPostRequest(String url, RequestParam param, ResponseListener<T> successListener,
                                ResponseErrorListener errorListener, ProgressListener progressListener) {
        super(url, param, successListener, errorListener, progressListener);
    }

    public MultipartPostRequest(String url, RequestParam param, ResponseListener<T> successListener,
                                ResponseErrorListener errorListener) {
        this(url, param, successListener, errorListener, null);
    }

    @Override
    public HttpEntity getPostEntity() {
        // The boundary is a random UUID with its dashes removed, after a "----" prefix. The entity
        // puts it in its Content-Type, so the header and the body always use the same boundary.
        return new MultipartEntity(mParam, "----" + UUID.randomUUID().toString().replace("-", ""));
    }

    private class MultipartEntity extends AbstractHttpEntity {

        private final RequestParam mParams;
        private final String mBoundary;

        MultipartEntity(RequestParam params, String boundary) {
            mParams = params;
            mBoundary = boundary;
            setContentType("multipart/form-data; boundary=" + boundary);
        }

        @Override
        public boolean isRepeatable() {
            // The body is regenerated from mParams on every writeTo, so it can be produced again
            // for a retry.
            return true;
        }

        @Override
        public long getContentLength() {
            // A length of -1 tells HttpClient that the length is unknown; the body is written
            // straight to the stream and never measured first.
            return -1;
        }

        @Override
        public InputStream getContent() throws IOException {
            // The whole body, file contents included, is built in memory before the stream is
            // returned.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeTo(out);
            return new java.io.ByteArrayInputStream(out.toByteArray());
        }

        @Override
        public boolean isStreaming() {
            return false;
        }

        /**
         * Writes the opening boundary and the part headers, then the blank line that ends them.
         * The Content-Type line is left out when contentType is null.
         */
        private void writeHead(OutputStream out, String disposition, String contentType) throws IOException {
            StringBuilder sb = new StringBuilder();
            sb.append("--").append(mBoundary).append(CRLF);
            sb.append("Content-Disposition: form-data; ").append(disposition).append(CRLF);
            if (contentType != null) {
                sb.append("Content-Type: ").append(contentType).append(CRLF);
            }
            sb.append(CRLF);
            out.write(sb.toString().getBytes("UTF-8"));
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            // Text values are encoded with the params' encoding, or UTF-8 when there are no
            // params. The framing itself is always written as UTF-8.
            String charset = mParams == null ? "UTF-8" : mParams.getParamsEncoding();
            if (mParams != null) {
                for (Map.Entry<String, String> e : mParams.getUrlParams()) {
                    writeHead(out, "name=\"" + e.getKey() + "\"", "text/plain; charset=" + charset);
                    out.write(e.getValue().getBytes(charset));
                    out.write(CRLF.getBytes("UTF-8"));
                }
                // Only files count toward the progress total; FileData parts are not reported.
                long total = 0;
                for (RequestParam.FileWrapper f : mParams.getFileParams().values()) {
                    total += f.file.length();
                }
                long sent = 0;
                byte[] buf = new byte[4096];
                for (Map.Entry<String, RequestParam.FileWrapper> e : mParams.getFileParams().entrySet()) {
                    RequestParam.FileWrapper f = e.getValue();
                    writeHead(out, "name=\"" + e.getKey() + "\"; filename=\"" + f.fileName + "\"",
                            f.contentType != null ? f.contentType : "application/octet-stream");
                    InputStream in = new FileInputStream(f.file);
                    try {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            sent += n;
                            // sent accumulates across all files. For example, with files of 3000
                            // and 5000 bytes and 4096-byte reads, the reports are 3000/8000, then
                            // 7096/8000, then 8000/8000.
                            pushProgress(sent, total);
                        }
                    } finally {
                        // The file stream is closed even if a read or write throws.
                        in.close();
                    }
                    out.write(CRLF.getBytes("UTF-8"));
                }
                for (Map.Entry<String, RequestParam.FileData> e : mParams.getFileDataParams().entrySet()) {
                    RequestParam.FileData d = e.getValue();
                    writeHead(out, "name=\"" + e.getKey() + "\"; filename=\"" + d.fileName + "\"",
                            d.contentType != null ? d.contentType : "application/octet-stream");
                    out.write(d.data);
                    out.write(CRLF.getBytes("UTF-8"));
                }
            }
            // The closing boundary is written even with null params, so that body is just the
            // closing delimiter.
            out.write(("--" + mBoundary + "--" + CRLF).getBytes("UTF-8"));
            out.flush();
        }
    }
}
