/*
 * Derives upload and download URLs and a server-side file name for a local media file from its MD5
 * hex string. The path-based methods take the MD5 from a size-dash-MD5 file name when the path
 * already has one, and otherwise hash the file contents. The last hex digit picks one of eight
 * host names, the digit before it becomes a host prefix, and digits 24 to 29 form nested folders
 * of the download path. Upload URLs join a host built from the same two digits with a per-type
 * script path, so the upload host and the download location both follow from the file's content.
 */
package com.garvato.core.uploadMedia.media;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.melvirex.duowan.mobile.utils.Md5;
import com.yy.mobile.util.BasicFileUtils;
import com.yy.mobile.util.log.MLog;

import java.io.File;

/**
 * 根据图片服务器的规则，生成图片下载和上传的Url和文件名
 */
public class UrlGenerator {
    private static final int HTTP_PORT = 80;
    private static final String HTTP_PREFIX = "http://";
    /**
     * Indexed by MediaType.number(), so only IMAGE, SMILE and AUDIO have a folder; VIDEO (3) has
     * no entry here or in the two path tables.
     */
    private static final String[] SUB_FOLDER = {"upl", "sml", "snd"};
    /**
     * Filled with MD5 character 30, the host, the type folder, the character pairs at 28-29, 26-27
     * and 24-25, and the file name.
     */
    private static final String DOWNLOAD_URL_FMT = "http://%c.dx%s/%s_%c%c/%c%c/%c%c/%s";
    /**
     * Maps CTL and CNC to the label placed after the prefix character in upload hosts.
     */
    private static final SparseArray<String> OPERATORS = new SparseArray<String>();
    private static final SparseArray<String> MEDIA_UPLOAD_PHP_PATHS = new SparseArray<String>();
    private static final SparseArray<String> MEDIA_DOWNLOAD_PHP_PATHS = new SparseArray<String>();
    private static final String[] MEDIA_SERVER = {
            "imgshot1.media.alpha.example",
            "imgshot2.media.alpha.example",
            "imgshot3.media.alpha.example",
            "imgshot4.media.alpha.example",
            "imgshot5.media.alpha.example",
            "imgshot6.media.alpha.example",
            "imgshot7.media.alpha.example",
            "imgshot8.media.alpha.example",
    };
    private static final String FILE_TAG = "-";
    /**
     * 电信
     */
    public static final int CTL = 0;
    /**
     * 联通
     */
    public static final int CNC = 1;

    static {
        OPERATORS.put(CTL, ".dx");
        OPERATORS.put(CNC, ".wt");

        //upload php
        MEDIA_UPLOAD_PHP_PATHS.put(MediaType.IMAGE.number(), "/user_upl.php");
        MEDIA_UPLOAD_PHP_PATHS.put(MediaType.SMILE.number(), "/user_sml.php");
        MEDIA_UPLOAD_PHP_PATHS.put(MediaType.AUDIO.number(), "/user_snd.php");

        //download php
        MEDIA_DOWNLOAD_PHP_PATHS.put(MediaType.IMAGE.number(), "/upl");
        MEDIA_DOWNLOAD_PHP_PATHS.put(MediaType.SMILE.number(), "/sml");
        MEDIA_DOWNLOAD_PHP_PATHS.put(MediaType.AUDIO.number(), "/snd");
    }

    public static enum MediaType {
        IMAGE(0),
        SMILE(1),
        AUDIO(2),
        VIDEO(3);
        private int number;

        MediaType(int number) {
            this.number = number;
        }

        public int number() {
            return this.number;
        }
    }

    /**
     * @param filePath 文件在本地的存储路径
     * @return md5 download url
     */
    public static String getDownloadUrl(String filePath, MediaType mediaType) {
        // Unlike getDownloadUrlAndFileName, this always hashes the file contents and never reads
        // an MD5 from the name.
        String md5 = Md5.fileMd5(filePath);
        int serverIndex = getServerIndex(md5.charAt(31));
        String httpServer = MEDIA_SERVER[serverIndex];
        // Download hosts have "alpha" replaced by "beta"; upload hosts keep the name unchanged.
        return String.format(DOWNLOAD_URL_FMT,
                md5.charAt(30), httpServer.replace("alpha", "beta"),
                SUB_FOLDER[mediaType.number()], md5.charAt(28),
                md5.charAt(29), md5.charAt(26),
                md5.charAt(27), md5.charAt(24),
                md5.charAt(25), getFileName(filePath, md5));
    }

    /**
     * @param filePath 文件在本地的存储路径
     * @return download url and file name
     */
    public static Pair<String, String> getDownloadUrlAndFileName(String filePath, MediaType mediaType) {
        MLog.debug("lpark", "filePath = " + filePath);
        String md5 =  getMd5FromPath(filePath);
        MLog.debug("lpark", "md5 = " + md5);
        int serverIndex = getServerIndex(md5.charAt(31));
        String httpServer = MEDIA_SERVER[serverIndex];
        String fileName = getFileName(filePath, md5);
        String downloadString = String.format(DOWNLOAD_URL_FMT,
                md5.charAt(30), httpServer.replace("alpha", "beta"),
                SUB_FOLDER[mediaType.number()], md5.charAt(28),
                md5.charAt(29), md5.charAt(26),
                md5.charAt(27), md5.charAt(24),
                md5.charAt(25), fileName);
        // The name is returned with the URL so the uploader sends the file under the same name the
        // URL points to.
        Pair<String, String> pair = new Pair<String, String>(downloadString, fileName);
        return pair;
    }

    /**
     * @param filePath 文件在本地的存储路径
     * @return upload url
     */
    public static String getUploadUrl(String filePath, MediaType mediaType) {
        StringBuilder builder = new StringBuilder();
        String httpServer = null;
        try {
            String md5 = getMd5FromPath(filePath);
            MLog.debug("lpark", "md5 = " + md5 + ";path = " + filePath);
            // Upload hosts always use the CTL label.
            httpServer = getHostAndPort(md5, CTL);

            builder.append(httpServer);
            builder.append(MEDIA_UPLOAD_PHP_PATHS.get(mediaType.number()));
            return builder.toString();
        } catch (Exception e) {
            MLog.error("UrlGenerator", e);
            return null;
        }
    }

    private static String getHostAndPort(String md5, int operator) {
        char ch = md5.charAt(30);
        String operStr = OPERATORS.get(operator);
        int serverIndex = getServerIndex(md5.charAt(31));
        String httpServer = MEDIA_SERVER[serverIndex];
        StringBuilder builder = new StringBuilder();
        builder.append(HTTP_PREFIX);
        builder.append(ch);
        builder.append(operStr);
        builder.append(httpServer);
        builder.append(":").append(HTTP_PORT);
        return builder.toString();
    }

    /**
     * Reduces a hex digit to an index into MEDIA_SERVER; for example, 'c' is 12 % 8 = 4. A non-hex
     * character makes valueOf throw, and the index falls back to 0.
     */
    private static int getServerIndex(char hexChar) {
        try {
            return Integer.valueOf(String.valueOf(hexChar), 16)
                    % MEDIA_SERVER.length;
        } catch (Throwable throwable) {
            MLog.error("UrlGenerator", throwable);
            return 0;
        }
    }

    /**
     * Builds the file size, a dash, the MD5, and whatever getFileExt returns. The size is the
     * file's current length, which is 0 if the file does not exist.
     */
    private static String getFileName(String filePath, String md5) {
        File file = new File(filePath);
        StringBuilder builder = new StringBuilder();
        builder.append(file.length()).append(FILE_TAG)
                .append(md5).append(BasicFileUtils.getFileExt(filePath));
        return builder.toString();
    }

    private static String getMd5FromPath(String filePath) {
        String md5 = null;
        if (!TextUtils.isEmpty(filePath)) {
            String name = new File(filePath).getName();
            // Reuses an MD5 embedded in a name such as 2048-<32 hex>.jpg: the text between the
            // first dash and the first dot is taken, but only when that dot comes after the dash.
            if ((name.indexOf(FILE_TAG) + 1 > 0) && name.indexOf(".") > 0 && name.indexOf(".") > name.indexOf(FILE_TAG) + 1) {
                md5 = name.substring(name.indexOf(FILE_TAG) + 1, name.indexOf("."));
            }
            // A candidate that is not exactly 32 characters long falls back to hashing the file; a
            // null or empty path skips both steps and returns null.
            if (md5 == null || md5.length() != 32) {
                md5 = Md5.fileMd5(filePath);
            }
        }
        return md5;
    }

    /**
     * Produces the same size-dash-MD5 stem that getMd5FromPath parses back once an extension with
     * a dot is appended.
     */
    public static String createMd5FileName(long size, String path) {
        return size + FILE_TAG + Md5.fileMd5(path);
    }
}
