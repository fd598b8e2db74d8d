/*
 * Uploads local image files to a picture server in the background and reports results through
 * listener callbacks posted on the application handler. Single files go through uploadFile, which
 * keeps at most one UploadTask per local path in uploadTaskList. Lists go through
 * uploadPictureList, which numbers each UploadPicListTask and keeps it in uploadPicListTaskMap
 * until it ends, so cancelUploadTask can flag it. Both task kinds run on one shared thread pool
 * and send the file together with the user's yyuid, and checkUploadResult reads the server's JSON
 * to decide whether an upload worked. List uploads store each built URL in localPathMapToUrl so a
 * later list can reuse it, and static helpers rewrite the size prefix in those URLs.
 */
package com.duowan.lolbox.utils;

import MDW.UserId;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.LolBoxApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 简介:上传图片类！
 */
public class PictureUploader
{
    /**
     * Created by getInstance on its first call, so every caller shares the same maps and pool
     * below.
     */
    private static PictureUploader instance;
    /**
     * Single-file uploads in flight, keyed by local path. An entry is added before its task is
     * queued and removed once it reports success or failure, so a second request for the same path
     * while it runs starts no new upload.
     */
    private HashMap<String, UploadTask> uploadTaskList;
    /**
     * List uploads in flight, keyed by the id uploadPictureList returned. Each task removes itself
     * in its finally block, so cancelling an id that has already finished finds nothing.
     */
    private HashMap<Integer, UploadPicListTask> uploadPicListTaskMap;
    /**
     * 本地路径与http下地址映射，再次上传时如果已经在此表中则不再上传，提高体验；
     */
    private HashMap<String, String> localPathMapToUrl;
    /**
     * Next id for uploadPictureList. It starts at 0x0000FFFF and goes up by one per call, so the
     * first list gets 65535 and the second 65536.
     */
    private int uploadTaskId;
    /**
     * Thumbnail sizes as they appear in URL file names. The three square sizes are the prefixes
     * 64_64_, 120_120_ and 300_300_ placed after the last slash, while SIZE_ORIG means no prefix.
     */
    public static enum EImgUrlSize
    {
        SIZE_64_64,
        SIZE_120_120,
        SIZE_300_300,
        SIZE_ORIG
    }

    /**
     * Callbacks for one single-file upload, posted through the application handler. loadSuccess
     * receives the server's raw response text, not a built URL.
     */
    public interface OnFileLoaderListener
    {
        void loadStarted(String localPath);
        void loadSuccess(String localPath, String result);
        void loadFailed(String localPath, String errMsg);
        void loadProgress(String localPath, int prog);
    }

    /**
     * Callbacks for a list upload, identified by the task id that uploadPictureList returned.
     */
    public interface OnPictureListLoaderListener
    {
        void loadStarted(int taskId);
        /**
         * @Title: loadSuccess
         * @Description: 加载全部成功！
         * @param @param localPathList 本地路径的列表
         * @param @param urlList 对应上本地路径的http下地址！
         * @return void
         */
        void loadSuccess(int taskId, ArrayList<String> localPathList, ArrayList<String> urlList);
        /**
         * @Title: loadFailed
         * @Description: 上传一个失败了
         * @param @param urlList 对应上本地路径的http下地址！
         * @param @param failedLptIdx 上传失败的本地路径的下次，即其之前的本地路径已经上传成功
         * @param @param errMsg
         * @return void
         */
        void loadFailed(int taskId, ArrayList<String> urlList, int failedLptIdx, String errMsg);
        void loadProgress(int taskId, int lptIdx, String localPath, int prog);
    }

    /**
     * Fixed pool of 10 threads shared by single and list tasks, so at most 10 uploads from this
     * class run at once and further tasks wait in its queue.
     */
    private Executor taskExecutor;

    /**
     * Creates the one instance on the first call and returns that same instance on every later
     * call.
     */
    public static PictureUploader getInstance()
    {
        if (instance == null)
        {
            instance = new PictureUploader();
        }
        return instance;
    }

    private PictureUploader()
    {
        uploadTaskList = new HashMap<String, PictureUploader.UploadTask>();
        uploadPicListTaskMap = new HashMap<Integer, PictureUploader.UploadPicListTask>();
        localPathMapToUrl = new HashMap<String, String>();
        uploadTaskId = 0x0000FFFF;
        taskExecutor = Executors.newFixedThreadPool(10);
    }

    public void uploadFile(String localPath)
    {
        uploadFile(localPath, null);
    }

    /**
     * A null or blank path creates no task and only posts loadFailed to the listener, if there is
     * one. Any other path is handed to addUploadTask.
     */
    public void uploadFile(final String localPath, final OnFileLoaderListener listener)
    {
        if (localPath == null || localPath.trim().equals(""))
        {
            LolBoxApplication.getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null)
                    {
                        listener.loadFailed(localPath, "本地路径为空");
                    }
                }
            });
            return;
        }
        addUploadTask(localPath, listener);
    }

    /**
     * If the path is already uploading, the new listener is not attached to the running task. It
     * only gets loadStarted and the task's current prog, and the final success or failure goes to
     * the listener the task was created with. Otherwise the task is registered before it is
     * queued, so a repeat call made while it still waits in the pool is also caught by the check.
     */
    private void addUploadTask(final String localPath, OnFileLoaderListener listener)
    {
        if (uploadTaskList.containsKey(localPath))
        {
            final UploadTask task = uploadTaskList.get(localPath);//这样就会把当前的监听替换为之前的監聽
            LolBoxApplication.getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null)
                    {
                        listener.loadStarted(localPath);
                        listener.loadProgress(localPath, task.prog);
                    }
                }
            });
        }
        else
        {
            UploadTask task = new UploadTask(localPath, listener);
            uploadTaskList.put(localPath, task);
            LolBoxApplication.getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null)
                    {
                        listener.loadStarted(localPath);
                    }
                }
            });
            // The task is queued after both the map entry and the loadStarted post, so its own
            // result callback always comes after loadStarted on the handler.
            taskExecutor.execute(task);
        }
    }

    /**
     * Parses the response as JSON and reads its result field. It returns true when the string
     * "success" ends with that value, as for {"result":"success"}. It returns false for
     * {"result":"error"}, for text that is not JSON, and for JSON without a result field, because
     * getString throws JSONException in that case.
     */
    private boolean checkUploadResult(String result)
    {
        boolean uploadSuccess = false;
        try
        {
            JSONObject resJson = new JSONObject(result);
            String uploadResult = resJson.getString("result");
            if ("success".endsWith(uploadResult))
            {
                uploadSuccess = true;
            }
            else if ("error".endsWith(uploadResult))
            {
                uploadSuccess = false;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            uploadSuccess = false;
        }
        return uploadSuccess;
    }
    
    /**
     * Only sets a flag. The list task checks it before each picture, so an upload that is already
     * sending finishes, the task then stops without any callback, and an unknown or finished id is
     * ignored.
     */
    public void cancelUploadTask(int taskId)
    {
        UploadPicListTask task = uploadPicListTaskMap.get(taskId);
        if(task != null)
            task.hasCancel = true;
    }

    /**
     * An id is taken even for a null or empty list. In that case loadFailed is posted with a null
     * URL list and index 0, and no task is registered. Otherwise the task is registered under the
     * id before it is queued, so the returned id can be cancelled at once.
     */
    public int uploadPictureList(ArrayList<String> picList, OnPictureListLoaderListener listener)
    {
        final int currUploadTaskId = uploadTaskId++;
        if (picList == null || picList.size() <= 0)
        {
            LolBoxApplication.getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null)
                    {
                        listener.loadFailed(currUploadTaskId,null,0,"本地路径为空");
                    }
                }
            });
        }
        else
        {
            UploadPicListTask task = new UploadPicListTask(currUploadTaskId, picList, listener);
            uploadPicListTaskMap.put(currUploadTaskId, task);
            LolBoxApplication.getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null)
                    {
                        listener.loadStarted(currUploadTaskId);
                    }
                }
            });
            taskExecutor.execute(task);
        }
        return currUploadTaskId;
    }

    /**
     * Uploads the pictures of one list in order and stops at the first failure. resultList gets
     * one URL per picture, in the same order as picList.
     */
    class UploadPicListTask implements Runnable
    {
        ArrayList<String> picList;
        /**
         * URLs built or reused so far, one per finished picture. On failure it is passed to
         * loadFailed and holds only the pictures before the failed index.
         */
        ArrayList<String>resultList;
        OnPictureListLoaderListener listener;
        public int currIndex = 0;
        public int taskId;
        /**
         * Set by cancelUploadTask from the caller's thread and read only at the top of each upload
         * step.
         */
        public boolean hasCancel = false;

        public UploadPicListTask(int taskId, ArrayList<String> picList, OnPictureListLoaderListener listener)
        {
            this.picList = picList;
            this.listener = listener;
            this.taskId = taskId;
            this.resultList = new ArrayList<String>();
        }

        /**
         * Checks that every file exists before uploading any, then uploads the files one by one,
         * reusing cached URLs. Each exit posts at most one callback, none on cancellation, and the
         * finally block always removes the task from the map.
         */
        @Override
        public void run()
        {
            File file;
            // Declared outside the loops so the catch block can report the index that was being
            // processed.
            int i = 0;
            try
            {
                for (i = 0; i < picList.size(); i++)
                {
                    final String localPath = picList.get(i);
                    file = new File(localPath);
                    // A missing file ends the task before anything is uploaded. loadFailed gets
                    // index argument 0 and an empty URL list, and only the message names the
                    // missing file's position.
                    if (!file.exists())
                    {
                        final int index = i;
                        LolBoxApplication.getHandler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (listener != null)
                                {
                                    listener.loadFailed(taskId, resultList, 0,  "第" + (index) + "个文件的本地路径为空");
                                    DWLogPrint.debug( "第" + (index) + "个文件的本地路径为空");
                                }
                            }
                        });
                        return;
                    }
                }

                for (i = 0; i < picList.size(); i++)
                {
                    // Cancelling returns without any callback. URLs already built stay in
                    // localPathMapToUrl.
                    if(hasCancel)
                    {
                        DWLogPrint.debug("在上传第" + i + "张图片时被取消！！！");
                        return;
                    }
                    final String localPath = picList.get(i);
                    // A path that any list task uploaded earlier reuses its stored URL instead of
                    // sending the file again. Nothing in this class removes entries, so the cache
                    // lasts as long as the singleton.
                    String picUrl = PictureUploader.this.localPathMapToUrl.get(localPath);
                    if (picUrl != null && !picUrl.trim().equals(""))
                    {
                        DWLogPrint.debug( "此图片已经上传过index: " + i + "; url: " + picUrl+"; local: "+localPath);
                        this.resultList.add(picUrl);
                    }
                    else
                    {
                        file = new File(localPath);

                        // Every upload carries the user's yyuid as a form field and the file under
                        // the part name upload.
                        String userId = String.valueOf(ImClient.getUserId().yyuid);

                        HashMap<String, String> params = new HashMap<String, String>();
                        HashMap<String, File> files = new HashMap<String, File>();
                        params.put("yyuid", userId);
                        files.put("upload", file);

                        String result = FileUploadUtils.uploadFile("http://fileupload.picbox.example/thumbimg/index.php", params, files);
                        // The do-while(false) body runs once: return leaves the task on failure,
                        // and break moves on to the next picture after success.
                        do
                        {
                            // An empty response, or one that checkUploadResult rejects, ends the
                            // whole list. loadFailed gets this picture's index, and resultList
                            // holds the URLs of the pictures before it.
                            if (com.duowan.lolbox.video.StringUtils.isEmpty(result) || !checkUploadResult(result))
                            {
                                final int index = i;
                                LolBoxApplication.getHandler().post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (listener != null)
                                        {
                                            listener.loadFailed(taskId, resultList, index, "第" + (index) + "个文件上传失败");
                                            DWLogPrint.debug( "第" + (index) + "个文件上传失败");
                                        }
                                    }
                                });
                                return;
                            }
                            JSONObject reqJson = new JSONObject(result);
                            String imgSize;
                            // The size suffix takes the server's width and height when both are
                            // present. Otherwise inJustDecodeBounds reads only the local file's
                            // dimensions, without loading its pixels.
                            if (reqJson.has("width") && reqJson.has("height"))
                            {
                                imgSize = "w=" + reqJson.getInt("width") + "&h=" + reqJson.getInt("height");
                            }
                            else
                            {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(localPath, opts);
                                imgSize =  "w=" + opts.outWidth + "&h=" + opts.outHeight;
                            }
                            // Builds the 120x120 thumbnail URL: a baseurl of X/, a filename of
                            // a.jpg, width 800 and height 600 give X/120_120_a.jpg?w=800&h=600. A
                            // missing baseurl or filename throws JSONException, which the catch
                            // below reports as this picture's failure.
                            picUrl = reqJson.getString("baseurl") + "120_120_" + reqJson.getString("filename")  + "?" + imgSize;
                            this.resultList.add(picUrl);
                            // The URL is cached only once it is fully built, so a picture that
                            // failed is sent again next time.
                            PictureUploader.this.localPathMapToUrl.put(localPath, picUrl);
                            break;
                        }
                        while (false);
                    }
                }
                LolBoxApplication.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            // localPathList here is the caller's own picList, and urlList lines up
                            // with it index by index.
                            listener.loadSuccess(taskId, picList, resultList);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                // Any exception, such as a JSONException from parsing the response, reports the
                // index of the picture being handled and the URLs built before it.
                e.printStackTrace();
                final int index = i;
                LolBoxApplication.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            listener.loadFailed(taskId, resultList, index, "第" + (index) + "个文件上传失败");
                        }
                    }
                });
            }
            finally
            {
                // Runs after every exit, including cancellation and early returns, so the id can
                // no longer be cancelled.
                removeTask();
            }
        }

        private void removeTask()
        {
            uploadPicListTaskMap.remove(taskId);
        }
    }

    /**
     * Uploads one file and reports the raw server response. Unlike the list task, it neither reads
     * nor fills localPathMapToUrl.
     */
    class UploadTask implements Runnable
    {
        public String localPath;
        public String diskPath;
        OnFileLoaderListener listener;
        /**
         * Progress value sent to listeners that join an upload already in flight.
         */
        public int prog = 0;

        public UploadTask(String localPath, OnFileLoaderListener listener)
        {
            this.localPath = localPath;
            this.listener = listener;
        }

        @Override
        public void run()
        {
            // A missing file, an empty response, a rejected response and any exception all fall
            // through to the single loadFailed post at the end.
            File file = new File(localPath);
            if (file.exists())
            {
                try
                {
                    UserId user = ImClient.getUserId();
                    String userId = String.valueOf(user.yyuid);

                    HashMap<String, String> params = new HashMap<String, String>();
                    HashMap<String, File> files = new HashMap<String, File>();
                    params.put("yyuid", userId);
                    files.put("upload", file);

                    final String result = FileUploadUtils.uploadFile("http://fileupload.picbox.example/thumbimg/index.php", params, files);
                    do
                    {
                        if (com.duowan.lolbox.video.StringUtils.isEmpty(result))
                        {
                            break;
                        }
                        boolean flag = checkUploadResult(result);

                        if (flag)
                        {
                            LolBoxApplication.getHandler().post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (listener != null)
                                    {
                                        listener.loadSuccess(UploadTask.this.localPath, result);
                                    }
                                }
                            });
                            // Removing the entry here lets the path be uploaded again. The return
                            // skips the failure post below.
                            removeTask();
                            return;
                        }
                        else
                        {
                            break;
                        }
                    }
                    while (false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            LolBoxApplication.getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null)
                    {
                        listener.loadFailed(UploadTask.this.localPath, "下载失败");
                    }
                }
            });
            // Removing the entry lets a later call for the same path start a fresh upload.
            removeTask();
        }

        private void removeTask()
        {
            uploadTaskList.remove(localPath);
        }
    }

    /**
     * Strips every 120_120_, 300_300_ and 64_64_ prefix that follows a slash, so X/120_120_a.jpg
     * becomes X/a.jpg. Null or empty input comes back unchanged.
     */
    public static String converImageUrl4RealSize(String imageUrl)
    {
        if (null != imageUrl && imageUrl.length() > 0)
        {
            imageUrl = imageUrl.replace("/120_120_", "/");
            imageUrl = imageUrl.replace("/300_300_", "/");
            imageUrl = imageUrl.replace("/64_64_", "/");
        }
        return imageUrl;
    }
    
    /**
     * Removes only the first prefix kind found, checked in the order 64, 120, 300. It removes
     * every occurrence of that prefix anywhere in the URL, not only after a slash, so
     * X/300_300_a.jpg becomes X/a.jpg.
     */
    public static String getOrigImageUrl(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            String[] preImgUrls = new String[] {"64_64_", "120_120_", "300_300_"};
            for (String preImgUrl : preImgUrls)
            {
                if (url.contains(preImgUrl))
                {
                    url = url.replace(preImgUrl, "");
                    break;
                }
            }
        }
        return url;
    }
    /**
     * Swaps the size prefix from one EImgUrlSize to another. A null or blank URL, equal from and
     * to, or a target of SIZE_ORIG (which no case handles) returns the URL unchanged.
     */
    public static String converImageUrl(String imageUrl, EImgUrlSize from, EImgUrlSize to)
    {
        String origUrl = imageUrl;
        try
        {
        	if(imageUrl != null && !imageUrl.trim().equals("") && from != to) {
        		switch (to)
        		{
        		    case SIZE_120_120:
        		        switch (from)
        		        {
        		             case SIZE_300_300 :
                                 imageUrl = imageUrl.replace("/300_300_", "/120_120_"); 
        		                 break;
                             case SIZE_64_64 :
                                 imageUrl = imageUrl.replace("/64_64_", "/120_120_");
                                 break; 
        		        }
        		        // If the target prefix is still missing, for example when from is
        		        // SIZE_ORIG, it is inserted after the last slash, so X/a.jpg becomes
        		        // X/120_120_a.jpg. A URL with no slash, or one ending in a slash, is left
        		        // as it is.
        		        if (!imageUrl.contains("/120_120_"))
        		        {
        		            int last = imageUrl.lastIndexOf("/");
        		            if (last >=0 && last < imageUrl.length() - 1)
        		            {
        		                imageUrl = imageUrl.substring(0, last + 1) + "120_120_" + imageUrl.substring(last + 1);
        		            }
        		        }
        		        break;
        		    case SIZE_300_300: 
                        switch (from)
                        {
                            case SIZE_120_120 :
                                imageUrl = imageUrl.replace("/120_120_", "/300_300_"); 
                                break;
                            case SIZE_64_64: 
                                imageUrl = imageUrl.replace("/64_64_", "/300_300_");
                                break; 
                        }                        
                        // Same insertion as for 120_120_: X/a.jpg becomes X/300_300_a.jpg.
                        if (!imageUrl.contains("/300_300_"))
                        {
                            int last = imageUrl.lastIndexOf("/");
                            if (last >= 0 && last < imageUrl.length() - 1)
                            {
                                imageUrl = imageUrl.substring(0, last + 1) + "300_300_" + imageUrl.substring(last + 1);
                            }
                        }
                        break;
                    case SIZE_64_64: 
                        switch (from)
                        {
                            case SIZE_120_120 :
                                imageUrl = imageUrl.replace("/120_120_", "/64_64_"); 
                                break;
                            case SIZE_300_300 :            
                                imageUrl = imageUrl.replace("/300_300_", "/64_64_"); 
                                break;
                        }
                        // Same insertion again: X/a.jpg becomes X/64_64_a.jpg.
                        if (!imageUrl.contains("/64_64_"))
                        {
                            int last = imageUrl.lastIndexOf("/");
                            if (last >= 0 && last < imageUrl.length() - 1)
                            {
                                imageUrl = imageUrl.substring(0, last + 1) + "64_64_" + imageUrl.substring(last + 1);
                            }
                        }
                        break;
        		}
        	 }
        }
        catch (Exception e)
        {
            // Any runtime failure while rewriting falls back to the input URL.
            imageUrl = origUrl;
        }
        return imageUrl;
    }

}
