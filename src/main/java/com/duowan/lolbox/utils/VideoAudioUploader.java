/*
 * Uploads local files over HTTP to a resource host obtained from AddressManager. It handles two
 * kinds of job: a single video, audio or picture file, or a batch of pictures. Every job runs as a
 * Runnable on a ten-thread pool, and every listener callback is posted to LolBoxApplication's
 * handler. Single jobs are keyed by local path in uploadTaskList and batch jobs by an integer id
 * in uploadPicListTaskMap, and each job removes its own entry when it ends. Batch results are
 * cached per local path so that later batches reuse earlier uploads. These plain HashMaps are read
 * and written from both the calling thread and the pool threads.
 */
package com.duowan.lolbox.utils;

import MDW.UserId;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.Address;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.wup.proto.ProDoLaunch;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.video.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频语音等文件上传管理类
 */
public class VideoAudioUploader {

    /**
     * Single uploads in flight, keyed by local path; an entry lives from addUploadTask until
     * UploadTask.removeTask, which runs on both the success and the failure path.
     */
    private HashMap<String, UploadTask> uploadTaskList = new HashMap<String, UploadTask>();
    /**
     * Batch uploads in flight, keyed by the id returned from uploadPictureList; an entry is
     * removed in the finally block of UploadFileListTask.run, so a finished id is no longer found
     * by cancelUploadTask.
     */
    private HashMap<Integer,UploadFileListTask> uploadPicListTaskMap = new HashMap<Integer, VideoAudioUploader.UploadFileListTask>();
    /**
     * Maps a local picture path to its final decorated URL (prefix plus size query); each picture
     * is looked up here before it is sent, so a path uploaded successfully once is not sent again
     * while this singleton lives.
     */
    private HashMap<String, String> localPathMapToUrl = new HashMap<String, String>();
    /**
     * Next batch id; it starts at 0xFFFF and is incremented on every uploadPictureList call,
     * including calls that fail at once because the list is empty.
     */
    private int uploadTaskId = 0XFFFF;

    /**
     * At most ten uploads run at the same time; further tasks wait in the pool's queue.
     */
    private Executor taskExecutor = Executors.newFixedThreadPool(10);
    
    private static VideoAudioUploader instance;
    private VideoAudioUploader() {
    }
    
    /**
     * Created on the first call; every upload shares the maps and the pool of this one instance.
     */
    public static VideoAudioUploader getInstance() {
        if (instance == null) {
            instance = new VideoAudioUploader();
        }
        return instance;
    }
    
    /**
     * The number is sent as the type query parameter of the upload URL; batch uploads always use
     * ETypePicture (7).
     */
    public static enum EFileType {
        ETypeMicroVideo(1),ETypeAudio(2),ETypePicture(7);
        private int type = 1;
        private EFileType(int t) {
            type = t;
        }
        public int getType(){
            return type;
        }
    }

    /**
     * Callbacks for a single upload, each posted to the application handler; loadSuccess receives
     * the whole server response string as diskPath.
     */
    public interface OnVideoLoaderListener {
        public void loadStarted(String localPath);
        public void loadProgress(String localPath, int progress);
        public void loadSuccess(String localPath, String diskPath);
        public void loadFailed(String localPath, String desc);
    }

    /**
     * Empty implementation so that callers override only the batch callbacks they need.
     */
    public static class OnFileListLoaderListenerAdapter implements OnFileListLoaderListener {
        @Override
        public void loadStarted(int uploadTaskId) {
        }
        @Override
        public void loadProgress(int uploadTaskId,int failListSize, String netUrl, int progress) {
        }
        @Override
        public void loadSuccess(int uploadTaskId,ArrayList<String> localPathList, ArrayList<String> netUrlList) {
        }
        @Override
        public void loadFailed(int uploadTaskId,ArrayList<String> failUrlList, int failListSize, String desc) {
        }
    }
    
    public interface OnFileListLoaderListener {
        public void loadStarted(int uploadTaskId);
        public void loadProgress(int uploadTaskId,int failListSize, String netUrl, int progress);
        public void loadSuccess(int uploadTaskId,ArrayList<String> localPathList, ArrayList<String> netUrlList);
        public void loadFailed(int uploadTaskId,ArrayList<String> failUrlList, int failListSize, String desc);
    }
    
    public void uploadFile(String localPath, EFileType type) {
        // Without a listener, neither the outcome nor a failure is reported to anyone.
        uploadFile(localPath, type, null);
    }
    
    public void uploadFile(final String localPath,final EFileType type, final OnVideoLoaderListener listener) {
        // A null or blank path is reported through the handler rather than inline, so the listener
        // always hears back on the handler thread, as it does for real uploads.
        if (localPath==null || localPath.trim().equals("")) {
            // 本地路径为空
            LolBoxApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.loadFailed(localPath, "本地路径为空");
                    }
                }
            });
        } else {
            // 添加上传任务
            addUploadTask(localPath, type, listener);
        }
    }
    
    public void cancelUploadTask(int uploadTaskId){
        // Only sets the flag. The running task checks it before each picture, so the picture being
        // sent still finishes, and a cancelled task sends no callback. An unknown or finished id
        // is ignored.
        UploadFileListTask task = uploadPicListTaskMap.get(uploadTaskId);
        if(task!=null){
            task.hasCancel = true;
        }
    }
    
    /**
     * 批量文件上传
     * @param picList 本地文件列表
     * @param listener 监听
     * @return 任务ID
     */
    public int uploadPictureList(final ArrayList<String> picList,final OnFileListLoaderListener listener) {
        // The id is taken before the list is checked, so an empty-list failure also reports and
        // returns its own distinct id.
        final int currUploadTaskId = uploadTaskId ++;
        if (picList != null && picList.size()>0) {
            UploadFileListTask task = new UploadFileListTask(currUploadTaskId, picList, listener);
            // Registered before the task is queued, so cancelUploadTask can find it as soon as the
            // id is returned.
            uploadPicListTaskMap.put(currUploadTaskId, task);
            LolBoxApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.loadStarted(currUploadTaskId);
                    }
                }
            });
            
            taskExecutor.execute(task);
        } else {
            // 文件列表为空
            LolBoxApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.loadFailed(currUploadTaskId,null, 0, "本地路径为空");
                    }
                }
            });
        }
        
        return currUploadTaskId;
    }

    /**
     * 添加视频/音频上传任务
     */
    private void addUploadTask(String localPath, EFileType type, OnVideoLoaderListener listener) {
        // For a path already uploading, the existing task keeps its original listener. This new
        // listener gets only loadStarted and the task's current prog, and never the final success
        // or failure.
        if (uploadTaskList.containsKey(localPath)) {
            final UploadTask task = uploadTaskList.get(localPath);
            final String tPath = localPath;
            final OnVideoLoaderListener tListener = listener;
            LolBoxApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (tListener != null) {
                        tListener.loadStarted(tPath);
                        tListener.loadProgress(tPath, task.prog);
                    }
                }
            });
        } else {
            final UploadTask task = new UploadTask(localPath, type, listener);
            uploadTaskList.put(localPath, task);
            final String tPath = localPath;
            final OnVideoLoaderListener tListener = listener;
            LolBoxApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (tListener != null) {
                        tListener.loadStarted(tPath);
                    }
                }
            });

            taskExecutor.execute(task);
        }
    }

    /**
     * Runs a batch in two passes. First it checks that every file exists, then it uploads the
     * pictures one after another, appending each URL to resultList in list order. It stops at the
     * first failure.
     */
    class UploadFileListTask implements Runnable {
        private Address address;
        ArrayList<String> picList;
        ArrayList<String> resultList;
        OnFileListLoaderListener listener;
        public int currIndex = 0;
        public int taskId = 0;
        public boolean hasCancel = false;
        /**
         * Keeps the caller's list by reference; resultList starts empty and grows by one URL per
         * picture that succeeds.
         */
        public UploadFileListTask(int taskId,ArrayList<String> picList,OnFileListLoaderListener listener) {
            this.picList = picList;
            this.listener = listener;
            this.taskId = taskId;
            resultList = new ArrayList<String>();
        }
        
        @Override
        public void run() {
            try {
                // 先检查
                for(int i=0;i<picList.size();i++){
                    final String localPath = picList.get(i);
                    File file = new File(localPath);
                    if (!file.exists()) {
                        final int index = i;
                        LolBoxApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.loadFailed(taskId, resultList,0, "第" + index+ "个文件的本地路径为空");
                                    DWLogPrint.debug("第" + index+ "个文件的本地路径为空");
                                }
                            }
                        });
                        return;
                    }
                }
                
                // One address serves the whole batch; when an exception occurs, this same address
                // is passed to AddressManager.next in the catch block.
                address = AddressManager.getInstance().getAddress(AddressType.RES);
                String UPLOAD_RES = "http://" + address.getHostPort();
                // 再执行上传操作
                for(int i=0;i<picList.size();i++){
                    // Cancellation ends the task silently, with no listener callback; the finally
                    // block still removes it from the map.
                    if(hasCancel){
                        DWLogPrint.debug("在上传第"+i+"张图片时被取消！！！");
                        return;
                    }
                    
                    final String localPath = picList.get(i);
                    
                    // 有的话就直接用上传过的结果
                    String picUrl = localPathMapToUrl.get(localPath);
                    // A null or blank cache entry means the picture must be uploaded; otherwise
                    // the cached URL is reused as it is.
                    if(picUrl==null || picUrl.trim().equals("")){
                        // 没有上传过
                        UserId uid = ImClient.getUserId();
                        String yyuid = String.valueOf(uid.yyuid);
                        HashMap<String, String> reqParams = new HashMap<String, String>();
                        HashMap<String, File> files = new HashMap<String, File>();
                        reqParams.put("yyuid",yyuid);
                        File file = new File(localPath);
                        files.put("upload", file);
                        HashMap<String, String> header = new HashMap<String, String>();
                        header.put("Dw-Guid",ProDoLaunch.getGuidHex());
                        header.put("Dw-Ua",CommonUtils.getUA());
                        // Unlike single uploads, this call passes the header map and adds
                        // app=mboxMomPic to the URL.
                        String result = FileUploadUtils.uploadFile(UPLOAD_RES + "/upload?type=" + EFileType.ETypePicture.getType()+"&app=mboxMomPic", reqParams, files, header);
                        
                        // On an empty response, failListSize receives the index of the failing
                        // picture, and resultList already holds the URLs of the pictures before
                        // it.
                        if(TextUtils.isEmpty(result)) {
                            // 上传失败
                            final int index = i;
                            LolBoxApplication.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.loadFailed(taskId,resultList, index, "第" + index
                                                + "个文件上传失败");
                                        DWLogPrint.debug("第" + index
                                                + "个文件上传失败");
                                    }
                                }
                            });
                            // 跳出
                            return;
                        }else{
                            
                            // Malformed JSON or a missing ret or pic key throws here and ends up
                            // in the generic catch below, which also moves to the next address.
                            JSONObject resultJson = new JSONObject(result);
                            int ret = resultJson.getInt("ret");
                            if (0 == ret) {
                                // 图片宽高：优先使用服务端返回的，否则读取本地文件
                                String picSizeStr = "";
                                // Server sizes win; for example, width 640 and height 480 give
                                // "w=640&h=480". The fallback only decodes the file's bounds, so
                                // no bitmap is loaded into memory.
                                if( resultJson.has("width") && resultJson.has("height") ){
                                    picSizeStr = "w=" + resultJson.getInt("width") + "&h=" + resultJson.getInt("height");
                                }else{
                                    BitmapFactory.Options opts = new BitmapFactory.Options();  
                                    opts.inJustDecodeBounds = true;  
                                    BitmapFactory.decodeFile(localPath, opts);  
                                    picSizeStr = "w=" + opts.outWidth + "&h=" + opts.outHeight;
                                }
                                
                                picUrl = resultJson.getString("pic");
                                // 非gif图在文件名前加 "120_120_" 前缀，最后附上 "?w=..&h=.."
                                String urlHead = picUrl.substring(0, picUrl.lastIndexOf("/") + 1);
                                String urlTail = picUrl.substring(picUrl.lastIndexOf("/") + 1);
                                if(!BitmapUtil.isImgGif(localPath)){
                                    picUrl = urlHead + "120_120_" + urlTail + "?"+picSizeStr;
                                    resultList.add(picUrl);
                                    
                                    localPathMapToUrl.put(localPath, picUrl);
                                }else{
                                    // GIF URLs keep their file name and get only the size query.
                                    picUrl = picUrl + "?"+picSizeStr;
                                    resultList.add(picUrl);
                                    
                                    localPathMapToUrl.put(localPath, picUrl);
                                }
                            } else {
                                // 上传失败
                                final int index = i;
                                LolBoxApplication.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.loadFailed(taskId,resultList, index, "第" + index
                                                    + "个文件上传失败");
                                            DWLogPrint.debug("第" + index
                                                    + "个文件上传失败");
                                        }
                                    }
                                });
                                return;
                            }
                        }
                    }else{
                        DWLogPrint.debug("此图片已经上传过index: "+i+"; url: "+picUrl+"; local: "+localPath);
                        // A cached picture counts as a success without any request, so a repeated
                        // batch can finish with no network use.
                        resultList.add(picUrl);
                    }
                }
                
                // 全部上传完成
                LolBoxApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.loadSuccess(taskId,picList, resultList);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception, such as a network, JSON or null-pointer error, gives one failure
                // with failListSize 0.
                e.printStackTrace();
                AddressManager.getInstance().next(AddressType.RES, address);
                LolBoxApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.loadFailed(taskId,resultList, 0, "文件上传失败");
                            DWLogPrint.debug("文件上传失败");
                        }
                    }
                });
            } finally {
                // Runs on success, failure, cancellation and exception alike, so the map never
                // keeps a finished batch.
                removeTask();
            }
        }

        private void removeTask() {
            uploadPicListTaskMap.remove(taskId);
        }
    }

    /**
     * Uploads one file and reports the outcome through the listener it was created with; it is
     * removed from uploadTaskList on both exit paths.
     */
    class UploadTask implements Runnable {
        private Address address;
        public String localPath;
        OnVideoLoaderListener listener;
        public EFileType fileType;
        /**
         * Read by addUploadTask when the same path is requested again while this task is running.
         */
        public int prog = 0;
        public String diskPath;

        public UploadTask(String localPath, EFileType type, OnVideoLoaderListener listener) {
            this.localPath = localPath;
            this.listener = listener;
            fileType = type;
        }

        @Override
        public void run() {
            File file = new File(localPath);
            String result = null;
            Exception exception = null;
            // A missing file skips the network and falls through to the failure path with a null
            // exception and a null result.
            if (!file.exists()) {
                // 本地路径不存在
            } else {
                address = AddressManager.getInstance().getAddress(AddressType.RES);
                String UPLOAD_RES = "http://" + address.getHostPort();
                try {
                    // 可以上传了
                    UserId uid = ImClient.getUserId();
                    String yyuid = String.valueOf(uid.yyuid);
                    HashMap<String, String> reqParams = new HashMap<String, String>();
                    HashMap<String, File> files = new HashMap<String, File>();
                    reqParams.put("yyuid", yyuid);
                    files.put("upload", file);
                    HashMap<String, String> header = new HashMap<String, String>();
                    header.put("Dw-Guid",ProDoLaunch.getGuidHex());
                    header.put("Dw-Ua",CommonUtils.getUA());
                    // The URL's type parameter comes from fileType, so the server receives 1, 2 or
                    // 7.
                    result = FileUploadUtils.uploadFile(UPLOAD_RES + "/upload?type=" + fileType.getType(), reqParams, files);
                    DWLogPrint.debug("actionUrl: " + UPLOAD_RES + "result: " + result);
                    // Success needs a non-empty response whose JSON has ret equal to 0; the raw
                    // response, not a field parsed from it, is handed to loadSuccess.
                    if (!StringUtils.isEmpty(result)) {
                        boolean isSuccess = checkUploadResult(result);
                        if (isSuccess) {
                            // 上传成功
                            final String resultPath = result;
                            LolBoxApplication.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.loadSuccess(localPath, resultPath);
                                    }
                                }
                            });
                            // Removing the task and returning here skips the failure report below.
                            removeTask();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are reported to AddressManager together with the address used, so
                    // it can take the failure into account for later requests.
                    AddressManager.getInstance().report(AddressType.RES, address, e);
                    exception = e;
                }
            }

            // 上传失败
            int errorType = (fileType == EFileType.ETypeMicroVideo ? 0 : 1);
            ContentReportUtil.getInstance().reportError(errorType, 1, "", exception, result);
            
            LolBoxApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.loadFailed(localPath, "上传失败");
                    }
                }
            });
            removeTask();
        }

        private void removeTask() {
            uploadTaskList.remove(localPath);
        }
    }
    
    /**
     * 网络返回结果检查
     *
     * @param result 服务端返回的json
     * @return if success return true else return false;
     */
    private boolean checkUploadResult(String result){
        // Starts at -1, so unparsable JSON or a missing ret counts as a failure instead of
        // throwing.
        int ret = -1;
        try {
            DWLogPrint.debug("result : " + result);
            JSONObject resultJson = new JSONObject(result);
            ret = resultJson.getInt("ret");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (ret == 0);
    }
}
