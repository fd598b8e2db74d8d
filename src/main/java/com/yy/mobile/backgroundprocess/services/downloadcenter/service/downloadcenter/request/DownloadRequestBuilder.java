/*
 * Builds a DownloadRequest from the string and number fields stored in a DownloadTask. Both
 * createRequest overloads first require non-empty "url", "path" and "filename" via
 * isBaseDataValid, then join path and filename into the target file and set a resume offset from
 * "cursize" when "ctrans" is 1. They finish by copying optional referer, cookie and user-agent
 * extras into headers through fillOtherParams. The IP overload also points the URL at the given IP
 * and keeps the real hostname in a Host header. Either overload returns null when its checks fail,
 * so callers must handle a null request.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadUtil;
import com.yy.mobile.util.StringUtils;

import java.io.File;

/**
 * DownloadRequest构建
 *
 */
public class DownloadRequestBuilder {

    /**
     * 判断任务基本数据信息是否合理
     *
     * @Param 下载任务的数据信息
     */
    private static boolean isBaseDataValid(DownloadTask task) {
        // Starts false so that a null task, or any one of the three fields being empty, makes the
        // check fail.
        boolean isBaseDataValid = false;
        if (task != null) {
            String url = task.getString("url");
            String path = task.getString("path");
            String fileName = task.getString("filename");
            if (!StringUtils.isEmpty(url)
                    && !StringUtils.isEmpty(path)
                    && !StringUtils.isEmpty(fileName)) {
                isBaseDataValid = true;
            }
        }
        return isBaseDataValid;
    }

    /**
     * 创建DownloadRequest
     *
     * @Param 下载任务的数据信息
     * @Param IP地址
     */
    public static DownloadRequest createRequest(DownloadTask task, String ip) {
        DownloadRequest downloadRequest = null;
        // An empty ip gives null here instead of falling back to the plain URL; that fallback is
        // the one-argument overload.
        if (isBaseDataValid(task) && !StringUtils.isEmpty(ip)) {
            String url = task.getString("url");
            String host = DownloadUtil.getHostFromUrl(url);
            // If no host can be taken from the URL, nothing is built and null is returned.
            if (!StringUtils.isEmpty(host)) {
                File file = new File(task.getString("path"),
                        task.getString("filename"));
                String newUrl = url.replace(host, ip);
                // Resume only applies when ctrans is exactly 1 and cursize is positive; e.g.
                // cursize 4096 starts at byte 4096, while cursize 0 or ctrans 0 downloads from the
                // start.
                boolean isCTrans = task.getInt("ctrans") == 1;
                long resumeBreakPos = task.getLong("cursize");
                downloadRequest = new DownloadRequest(newUrl, file.getPath(), isCTrans);
                if (isCTrans && resumeBreakPos > 0) {
                    downloadRequest.setStartPos(resumeBreakPos);
                }
                // The connection now targets the bare IP, so the original hostname must go in the
                // Host header for the server to pick the right site.
                downloadRequest.getHeaders().put("Host", host);

                // Runs after Host is set and adds different header names, so it cannot overwrite
                // Host.
                fillOtherParams(task, downloadRequest);
            }
        }
        return downloadRequest;
    }

    /**
     * 创建DownloadRequest
     *
     * @Param 下载任务的数据信息
     */
    public static DownloadRequest createRequest(DownloadTask task) {
        DownloadRequest downloadRequest = null;
        if (isBaseDataValid(task)) {
            String url = task.getString("url");
            File file = new File(task.getString("path"),
                    task.getString("filename"));
            boolean isCTrans = task.getInt("ctrans") == 1;
            long resumeBreakPos = task.getLong("cursize");
            // Here the URL is used unchanged and no Host header is added.
            downloadRequest = new DownloadRequest(url, file.getPath(), isCTrans);
            if (isCTrans && resumeBreakPos > 0) {
                downloadRequest.setStartPos(resumeBreakPos);
            }
            fillOtherParams(task, downloadRequest);
        }
        return downloadRequest;
    }

    /**
     * Adds only the headers whose extra value passes StringUtils.isEmpty, so a missing referer,
     * cookie or user agent simply leaves that header unset.
     */
    private static void fillOtherParams(DownloadTask task,
                                        DownloadRequest downloadRequest) {
        String referer = task
                .getExtendString("referer");
        String cookie = task.getExtendString("cookie");
        String userAgent = task
                .getExtendString("useragent");
        if (!StringUtils.isEmpty(referer)) {
            downloadRequest.getHeaders().put("Referer", referer); // 注意Referer是错的，而不是正确的Referrer
        }
        if (!StringUtils.isEmpty(cookie)) {
            downloadRequest.getHeaders().put("Cookie", cookie);
        }
        if (!StringUtils.isEmpty(userAgent)) {
            downloadRequest.getHeaders().put("User-Agent", userAgent);
        }
    }
}
