package com.yy.mobile.http;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a request: texts go in the query string (GET) or the form (POST); files and
 * byte data go as parts of a multipart POST.
 */
public interface RequestParam {

    /** Sets name to value, replacing an earlier value. */
    void put(String name, String value);

    /** Adds value under name, keeping earlier values of the same name. */
    void add(String name, String value);

    void put(String name, FileWrapper file);

    void put(String name, FileData data);

    void remove(String name);

    /** The text parameters in the order they were put, one pair a value. */
    List<Map.Entry<String, String>> getUrlParams();

    Map<String, FileWrapper> getFileParams();

    Map<String, FileData> getFileDataParams();

    String getParamsEncoding();

    CacheController getCacheController();

    void setCacheController(CacheController controller);

    /** A file sent as a multipart part. */
    class FileWrapper {
        public final File file;
        public final String fileName;
        public final String contentType;
        public final String charset;

        public FileWrapper(File file, String fileName) {
            this(file, fileName, null, null);
        }

        public FileWrapper(File file, String fileName, String contentType) {
            this(file, fileName, contentType, null);
        }

        public FileWrapper(File file, String fileName, String contentType, String charset) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            this.charset = charset;
        }
    }

    /** Bytes sent as a multipart part under a file name. */
    class FileData {
        public final byte[] data;
        public final String fileName;
        public final String contentType;
        public final String charset;

        public FileData(byte[] data, String fileName, String contentType, String charset) {
            this.data = data;
            this.fileName = fileName;
            this.contentType = contentType;
            this.charset = charset;
        }
    }
}
