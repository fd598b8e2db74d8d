/*
 * Message.what codes and data keys used between clients and the background download service.
 * Service-to-client codes count up from 1000 and client-to-service codes from 1, so the two ranges
 * do not overlap. Task-creation results are 0 for success and negative numbers for each failure
 * reason.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.base;

/**
 * 客户端与后台服务进程的通信协议
 */
public class MessageDef {
    /**
     * 后台服务进程发送到客户端的消息
     */
    public static class ServiceCallMessage{
        /**
         * Codes are assigned by post-increment in declaration order, giving 1000, 1001, 1002 and
         * 1003; reordering the lines changes the values.
         */
        private static int BASE_VALUE = 1000;
        /** 下载任务创建结果 */
        public static final int ON_TASK_CREATE_RESULT = BASE_VALUE++;
        /** 下载任务状态改变 */
        public static final int ON_TASK_STATE_UPDATED = BASE_VALUE++;
        /** 下载任务进度改变 */
        public static final int ON_TASK_PROGRESS_UPDATED = BASE_VALUE++;
        /** 下载任务删除 */
        public static final int ON_TASK_DELETED = BASE_VALUE++;
    }
    /**
     * 客户端发送到后台服务进程的消息
     */
    public static class ClientSendMessage {
        /**
         * Assigned in declaration order: CREATE_TASK is 1 and so on up to TRANSMIT_BASE_INFO at 7.
         */
        private static int BASE_VALUE = 1;
        /** 创建后台下载任务 */
        public static final int CREATE_TASK = BASE_VALUE++;
        /** 开始下载任务 */
        public static final int START_TASK = BASE_VALUE++;
        /** 暂停下载任务 */
        public static final int PAUSE_TASK = BASE_VALUE++;
        /** 删除并移除下载任务 */
        public static final int DELETE_TASK = BASE_VALUE++;
        /** 注册 */
        public static final int REGISTER = BASE_VALUE++;
        /** 反注册 */
        public static final int UNREGISTER = BASE_VALUE++;
        /** 传输基础信息 */
        public static final int TRANSMIT_BASE_INFO = BASE_VALUE++;
    }

   /**
    * Keys read from Message data Bundles.
    */
   public static class MessageDataKey {
       public static final String DEV_VER = "devver";
       public static final String UID = "uid";
   }
    /**
     * Results returned by IDownloadCenter.createTask.
     */
    public static class CreateTaskResult {
        /** 结果：--成功*/
        public static final int SUCCESSED = 0;
        /** 下载信息不完整 */
        public static final int TASK_DATA_INVALID = -1;
        /** 队列中已存在相同URL的任务 */
        public static final int EXIST_SAME_URL_TASK = -2;
        /** 队列中已存在相同保存地址的任务*/
        public static final int EXIST_SAME_PATH_TASK = -3;
        /** 已存在对应文件:不下载 */
        public static final int FILE_EXISTED = -4;

        /** 创建文件目录失败*/
        public static final int CREATE_DIR_FAILED = -5;
    }
	
	
}
