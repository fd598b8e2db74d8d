/*
 * Sends one byte range of a file, from start up to but not including end, as a single-use HTTP
 * entity body, and reports upload progress to the FileUploadRequest about every hundredth of the
 * range. The constructor checks the range and opens the file. writeTo seeks to the start and
 * copies the range in pooled 2048-byte buffers. It then returns the buffer and closes the file, so
 * the entity is not repeatable. The input stream passed in is kept for getContent and closed by
 * consumeContent.
 */
package com.yy.mobile.http.form;

import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.http.FileUploadRequest;
import com.yy.mobile.http.HttpLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.http.entity.AbstractHttpEntity;

public class RandomProgressStreamEntity extends AbstractHttpEntity {

    /** 内容的输入流 */
    protected final InputStream content;
    /** 分段的输入流 */
    protected final RandomAccessFile mRaf;
    /** 请求的开始位置 */
    protected final long mStart;
    /** 请求的结束位置 */
    protected final long mEnd;
    /** 分段的长度 */
    protected final long length;
    /** 是否消耗完毕 */
    protected boolean consumed = false;
    /** 总分片数量 */
    protected long progressPercent = 100;
    /** 增量 */
    protected long progressStep;
    /** 进度百分比 */
    protected static final long DEFAULT_PROGRESS_PERCENT = 100;

    protected static final int BUFFER_SIZE = 2048;

    protected FileUploadRequest mRequest;

    public RandomProgressStreamEntity(
            final InputStream instream, FileUploadRequest request, File sourceFile, long start, long end)
            throws FileNotFoundException {
        super();
        if (instream == null) {
            throw new IllegalArgumentException("Source input stream may not be null");
        }
        this.content = instream;
        if (start < 0) {
            throw new IllegalArgumentException("Start index could not less than 0");
        }

        if (end <= 0) {
            throw new IllegalArgumentException("End index must be more than 0");
        }
        if (end <= start) {
            throw new IllegalArgumentException("End index could not less than start");
        }
        // Byte count of the half-open range, for example start 100 and end 300 give 200; the
        // checks above keep it positive.
        this.length = end - start;

        this.mRequest = request;

        // The file is opened in "r" mode because it is only read here, so the file need not be
        // writable.
        this.mRaf = new RandomAccessFile(sourceFile, "r");
        this.mStart = start;
        this.mEnd = end;
    }

    public boolean isRepeatable() {
        return false;
    }

    public long getContentLength() {
        return this.length;
    }

    public InputStream getContent() throws IOException {
        return this.content;
    }

    public void writeTo(final OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        InputStream instream = this.content;

        ByteArrayPool byteArrayPool = mRequest.getRequestProcessor().getByteArrayPool();
        byte[] buf = byteArrayPool.getBuf(BUFFER_SIZE);

        HttpLog.d("RandomProgressStreamEntity get buffer from pool");
        try {

            // 每推送一次进度所需的字节数
            long chunk = this.length / progressPercent;

            // With a length of 250000 the chunk above is 2500 bytes per progress push; a length
            // below 100 gives a chunk of 0, so every read pushes progress.
            long amount = this.length;
            int l = 0;
            if (amount < 0) {
                while ((l = instream.read(buf)) != -1) {
                    outstream.write(buf, 0, l);
                }
            } else {
                long progress = 0;

                final long remaining = amount;
                // Seeking first makes the reads start at mStart instead of the beginning of the
                // file.
                mRaf.seek(mStart);
                while (amount > 0) {
                    // Reads at most one buffer and never more than is left of the range, so no
                    // bytes past end are sent; the int cast holds because the value is at most
                    // 2048.
                    l = mRaf.read(buf, 0, (int) Math.min(2048, amount));
                    // If the file ends before end, the loop stops early and fewer bytes than
                    // getContentLength are written.
                    if (l == -1) {
                        break;
                    }
                    outstream.write(buf, 0, l);
                    amount -= l;
                    progress += l;
                    if (this.needProgress(l, remaining, chunk)) {
                        HttpLog.d("RamdomProgressStreamEntity progress=%d,total=%d", progress,
                                remaining);
                        // Progress is the running byte count, measured against the whole range
                        // size.
                        mRequest.pushProgress(progress, remaining);
                    }
                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // Runs on failure too. Because mRaf is closed here, a second writeTo works on a closed
            // file.
            byteArrayPool.returnBuf(buf);
            mRaf.close();
            HttpLog.d("RandomProgressStreamEntity return buffer to pool");
        }

        // Reached only after a successful write, which makes isStreaming return false.
        consumed = true;
    }

    public boolean isStreaming() {
        return !this.consumed;
    }

    public void consumeContent() throws IOException {
        consumed = true;
        content.close();
    }

    /**
     * Adds each read to progressStep and reports true, resetting it, once the total exceeds
     * progressLevel or one read covers the whole length; with a level of 2500, reads of 2048 give
     * false and then true at 4096.
     */
    public boolean needProgress(final long read, final long length, final long progressLevel) {
        progressStep += read;
        if (progressStep > progressLevel || read >= length) {
            progressStep = 0;
            return true;
        } else {
            return false;
        }
    }
}
