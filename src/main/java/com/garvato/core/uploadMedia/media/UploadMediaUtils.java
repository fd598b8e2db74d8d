/*
 * Uploads a local file to a media server as a multipart POST through RequestManager. The two image
 * overloads get the upload URL and the part's file name from UrlGenerator, which derives both from
 * the file's MD5, and send the file as the "screenshot" part. They differ in where uid and cookie
 * come from and in who receives the response. The video upload instead sends a web token and uid
 * in the query string of a fixed endpoint, with the VideoInfo fields beside the file in the body.
 * Each method sends nothing and returns false or an empty string when the file does not exist.
 */
package com.garvato.core.uploadMedia.media;

import android.text.TextUtils;
import android.util.Pair;

import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.BasicFileUtils;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.log.MLog;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.camera.VideoInfo;

import java.io.File;
import java.io.IOException;

public class UploadMediaUtils {

    /**
     * Uses the uid and cookie the caller passes in, and the response and any error only reach the
     * log. So true means just that the file existed and the request was submitted, not that the
     * server accepted it.
     */
    public static boolean uploadByHttp(final String path, UrlGenerator.MediaType mediaType, final String uid, final String cookie) {
        boolean result = false;
        if (BasicFileUtils.isFileExisted(path)) {
            String post = UrlGenerator.getUploadUrl(path, mediaType);
            final DefaultRequestParam param = new DefaultRequestParam();
            param.put("uid", uid);
            param.put("cookie", cookie);
            File file = new File(path);
            // The download URL is computed here only to be logged; the part is sent under the
            // size-dash-MD5 file name from the same pair.
            Pair<String, String> pair = UrlGenerator.getDownloadUrlAndFileName(path, mediaType);
            String downloadUrl = pair.first;
            String fileName = pair.second;
            param.put("screenshot", new RequestParam.FileWrapper(file, fileName,"image/jpg"));

            com.yy.mobile.http.RequestManager.instance().submitMultipartPostRequest(post, param, new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    MLog.info("lpark", " upload photo response = " + response + ", path = " + path);
                }
            }, new ResponseErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    MLog.debug("lpark", "error = " + error);
                }
            });
            MLog.debug("lpark", "downloadUrl = " + downloadUrl + "; post = " + post);
            result = true;
        }
        return result;
    }

    /**
     * 上传图片
     */
    public static String uploadByHttp(final String path, UrlGenerator.MediaType mediaType,
                                                            ResponseListener<String> responseListener,
                                      ResponseErrorListener responseErrorListener,
                                                            ProgressListener progressListener) {
        MLog.debug("UploadMediaUtils", "path = " + path);

        // Stays empty unless the file exists and an upload URL could be built. The URL returned is
        // derived locally from the MD5, not read from any server response.
        String downloadUrl = "";
        if (BasicFileUtils.isFileExisted(path)) {
            String post = UrlGenerator.getUploadUrl(path, mediaType);
            final DefaultRequestParam param = new DefaultRequestParam();
            // Identity comes from the current auth core here, unlike the first overload.
            param.put("uid", String.valueOf(CoreManager.getAuthCore().getUserId()));
            param.put("cookie", CoreManager.getAuthCore().getCookie());
            File file = new File(path);
            Pair<String, String> pair = UrlGenerator.getDownloadUrlAndFileName(path, mediaType);
            downloadUrl = pair.first;
            String fileName = pair.second;
            param.put("screenshot", new RequestParam.FileWrapper(file, fileName, "image/jpg"));
            MLog.debug("UploadMediaUtils", "downloadUrl = " + downloadUrl + "; post = " + post);
            // getUploadUrl returns null when it fails, for example when no MD5 could be obtained.
            // In that case nothing is sent and the download URL is cleared, so the caller sees the
            // failure as an empty string.
            if (!TextUtils.isEmpty(post)) {
                com.yy.mobile.http.RequestManager.instance().submitMultipartPostRequest(post, param, responseListener, responseErrorListener, progressListener);
            } else {
                downloadUrl = "";
            }
        }
        return downloadUrl;
    }

    /**
     * 上传本地视频文件
     */
    public static boolean uploadVideoByHttp(VideoInfo info, UrlGenerator.MediaType mediaType,
                                                                ResponseListener<String> responseListener,
                                                                ResponseErrorListener responseErrorListener,
                                                                ProgressListener progressListener){
        boolean result = false;
        if (info != null && BasicFileUtils.isFileExisted(info.url)) {
            MLog.info("dmorin uploadVideoByHttp", "file path = "+info.url);

            final DefaultRequestParam param = new DefaultRequestParam();
            // Token and uid travel in the query string of the upload endpoint, not in the
            // multipart body built below.
            param.put("token",AuthSDK.getWebToken());
            param.put("uid", String.valueOf(CoreManager.getAuthCore().getUserId()));
            String uploadVideoUrl = RequestManager.getUrlWithQueryString(UriProvider.SHENQU_VIDEO_UPLOAD,param);

            MLog.info("dmorin uploadVideoByHttp",
                    "uploadUrl = "+uploadVideoUrl);

            File file = new File(info.url);
            final DefaultRequestParam param2 = new DefaultRequestParam();
            param2.put("name", info.name);//视频名称
            param2.put("title", info.title);//视频标题
            param2.put("desc", info.describe);//视频描述
            param2.put("axis", info.axis);//地理坐标
            param2.put("fileLength", String.valueOf(file.length()));//文件长度
            // If hashing fails, the upload still goes ahead with an empty filemd5 field.
            try{
                param2.put("filemd5",MD5Utils.getFileMD5String(file));//md5
            } catch (IOException e) {
                MLog.error("CameraCoreImpl","dmorin getFileMD5String error="+e);
                param2.put("filemd5", "");
            }

            // The file's base name serves as both the video id and the name of the uploaded part.
            param2.put("videoId", file.getName());//视频ID
            String fileName = file.getName();
            param2.put("workFile", new RequestParam.FileWrapper(file, fileName,"application/octet-stream"));
            MLog.info("dmorin uploadVideoByHttp",
                    "RequestParam="+param2);

            com.yy.mobile.http.RequestManager.instance().submitMultipartPostRequest(uploadVideoUrl, param2, responseListener
                    , responseErrorListener, progressListener);

            // As in the first overload, true only means the request was submitted; the outcome
            // goes to the given listeners.
            result = true;
        }
        return result;
    }

}
