/*
 * Builds the whole multipart body in memory as parts are added. Each add writes a boundary line,
 * headers, the data and a CRLF to one byte buffer, and bytes() appends the closing boundary each
 * time the body is read. A part whose file cannot be read or zipped is logged and left out. Errors
 * from addFileParts, addFileBlock and addZipFile are also kept in failure, which writeTo rethrows.
 * The boundary is random for each entity and fixed for its life.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.duowan.mobile.utils.IMLog;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A multipart/form-data body: text fields and file parts (a file, a block of it, a file zipped,
 * or data given as a file or zipped), written in the order they are added. The files it was made
 * from are kept by path (with their field names), for the caller to clean up after sending.
 */
public class HttpMultipartEntity extends AbstractHttpEntity {

    private final Charset charset;
    /**
     * A random UUID with its dashes removed, so each entity gets its own boundary.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    /**
     * Maps each path to its field name in insertion order; a path added twice keeps one entry,
     * holding the latest name.
     */
    private final Map<String, String> files = new LinkedHashMap<String, String>();
    /**
     * The last file error; once set it stays set and makes every writeTo throw.
     */
    private IOException failure;

    public HttpMultipartEntity(Charset charset) {
        this.charset = charset;
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    /**
     * Returns the live map, so callers also see files added later.
     */
    public Map<String, String> getFiles() {
        return files;
    }

    public void addStringPart(String name, String value) {
        head("Content-Disposition: form-data; name=\"" + name + "\"\r\n"
                + "Content-Type: text/plain; charset=" + charset.name());
        // A null value becomes an empty part rather than the text "null".
        put(value == null ? new byte[0] : value.getBytes(charset));
        put("\r\n".getBytes(charset));
    }

    public void addFileParts(String name, String path) {
        File file = new File(path);
        try {
            // Reads the whole file. The path is recorded only after its part is written, so a file
            // that fails to read is not listed.
            filePart(name, file.getName(), readFile(file, 0, file.length()));
            files.put(path, name);
        } catch (IOException e) {
            IMLog.error(this, "cannot read %s: %s", path, e);
            failure = e;
        }
    }

    /** The size bytes of the file from startPos, as the index-th block of it. */
    public void addFileBlock(String name, String path, int startPos, int size, int index) {
        File file = new File(path);
        try {
            // Block parts are named after the file plus the index; for example, block 2 of a.log
            // is sent as a.log.2.
            filePart(name, file.getName() + "." + index, readFile(file, startPos, size));
            files.put(path, name);
        } catch (IOException e) {
            IMLog.error(this, "cannot read %s: %s", path, e);
            failure = e;
        }
    }

    public void addFileData(String name, String data) {
        // The text is sent as a file named after the field, encoded in the entity's charset.
        filePart(name, name, data.getBytes(charset));
    }

    public void addZipData(String name, String data) {
        try {
            // An error here is only logged, not kept in failure, so writeTo still succeeds, just
            // without this part.
            filePart(name, name + ".zip", zip(name, data.getBytes(charset)));
        } catch (IOException e) {
            IMLog.error(this, "cannot zip %s: %s", name, e);
        }
    }

    public void addZipFile(String name, String path) {
        File file = new File(path);
        try {
            filePart(name, file.getName() + ".zip", zip(file.getName(), readFile(file, 0, file.length())));
            files.put(path, name);
        } catch (IOException e) {
            IMLog.error(this, "cannot read %s: %s", path, e);
            failure = e;
        }
    }

    private void put(byte[] data) {
        body.write(data, 0, data.length);
    }

    private void head(String headers) {
        put(("--" + boundary + "\r\n" + headers + "\r\n\r\n").getBytes(charset));
    }

    private void filePart(String name, String fileName, byte[] data) {
        head("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream");
        put(data);
        put("\r\n".getBytes(charset));
    }

    private static byte[] readFile(File file, long start, long size) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            // Reads at most the bytes that exist past start. For example, a 100-byte file with
            // start 80 and size 50 gives 20 bytes. A start past the end gives an empty array.
            byte[] data = new byte[(int) Math.max(0, Math.min(size, in.length() - start))];
            in.seek(start);
            in.readFully(data);
            return data;
        } finally {
            in.close();
        }
    }

    private static byte[] zip(String entry, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(data);
        zip.closeEntry();
        // close writes the end of the zip archive, so it must run before the bytes are taken from
        // out.
        zip.close();
        return out.toByteArray();
    }

    private byte[] bytes() {
        byte[] parts = body.toByteArray();
        // The closing boundary ends with two dashes. It is added on each read, not stored in body,
        // so parts added after a read still come before it.
        byte[] end = ("--" + boundary + "--\r\n").getBytes(charset);
        byte[] out = new byte[parts.length + end.length];
        System.arraycopy(parts, 0, out, 0, parts.length);
        System.arraycopy(end, 0, out, parts.length, end.length);
        return out;
    }

    @Override
    public boolean isRepeatable() {
        // Every read rebuilds the same bytes from the in-memory body, so the content can be sent
        // more than once.
        return true;
    }

    @Override
    public long getContentLength() {
        // Builds the whole body only to measure it; the result matches what writeTo sends as long
        // as no part is added in between.
        return bytes().length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(bytes());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (failure != null) {
            throw failure;
        }
        out.write(bytes());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
