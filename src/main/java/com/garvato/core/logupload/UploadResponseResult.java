/*
 * Holds the outcome of one upload request: a request code, status and error codes, a message, a
 * token, a session id, an upload URL, and the attached BS2 info and request info. Each constructor
 * fills the subset that one kind of response needs (a bare flag, an error, a URL with a session
 * id, or a token). The remaining fields keep Java defaults: 0, null or false. statusCode,
 * uploadBS2Info and requestInfo are set by no constructor, so they must be assigned directly.
 */
package com.garvato.core.logupload;

/**
 * 上传文件回调，包含具体错误的信息以及上传返回的信息
 * 备注：返回的code不一定有对应的errCode，如果有对应的error，
 *      就优先走error；其他的状态码再根据statusCode抛错误信息
 *
 */
public class UploadResponseResult {

    /**
     * 上传的请求code
     */
    public int requestCode;
    /**
     * 上传的状态码：请求成功但是判断逻辑不成功，例如：成功返回json，但是json数据有问题
     */
    public int statusCode;

    /**
     * 上传的错误code：上传错误信息，例如上传成功后返回的错误等
     */
    public int errorCode;

    /**
     * 上传的结果信息
     */
    public String message;
    /**
     * 上传获取的token
     */
    public String token;
    /**
     * 上传获取的session ID
     */
    public String sessionid;
    /**
     * 上传是否成功,对应请求成功，但是不等于上传成功
     */
    public boolean success;
    /**
     * 上传Url
     */
    public String uploadUrl;

    /**
     * bs2 info
     */
    public UploadBS2Info uploadBS2Info;

    /**
     * 请求内容的封装数据
     */
    public UploadRequestInfo requestInfo;

    public UploadResponseResult(boolean success) {
        this.success = success;
    }

    /**
     * The error form, which leaves statusCode at 0.
     */
    public UploadResponseResult(int requestCode,int errCode, String message, boolean success) {
        this.requestCode = requestCode;
        this.errorCode = errCode;
        this.message = message;
        this.success = success;
    }

    /**
     * The URL form, which leaves token, errorCode and statusCode unset.
     */
    public UploadResponseResult(int requestCode,boolean success, String uploadUrl, String message, String sessionid){
        this.success = success;
        this.requestCode = requestCode;
        this.message = message;
        this.sessionid = sessionid;
        this.uploadUrl = uploadUrl;
    }

    /**
     * The token form, which leaves message, sessionid and uploadUrl null.
     */
    public UploadResponseResult(boolean success, int requestCode,String token) {
        this.success = success;
        this.requestCode = requestCode;
        this.token = token;
    }

    @Override
    public String toString() {
        // Appends the nested objects through their own toString, so a set requestInfo prints as
        // UploadRequestInfo{...} and a null one prints as "null".
        return "UploadResponseResult{" +
                "requestCode=" + requestCode +
                ", statusCode=" + statusCode +
                ", errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", token='" + token + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", success=" + success +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", uploadBS2Info=" + uploadBS2Info +
                ", requestInfo=" + requestInfo +
                '}';
    }
}
