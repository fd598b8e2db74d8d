/*
 * Builds string maps describing download outcomes and reports each one as a "dldownload" event
 * through HiidoSDK. There are three reports, one each for a request sent, a success and a failure,
 * marked by RESULT values "2", "1" and "0". Each report adds the uid and, when given, the process
 * marker under the GROUP key. Failure details come from the task's process-local map, which is
 * expected to hold an ArrayList of HashMap<String, String> under KEY_ERROR_INFO_LIST. addStats
 * copies the map into a StatisContent and catches any error from the SDK.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTaskDef.ProcessLocalDataKey;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTaskDef.TaskCommonKeyDef;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.StatsKeyDef;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.StatsKeyDef.DownloadInfo;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.DownloadRequestManager;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载统计上报
 */
public class DownloadStatsHelper {

	/**
	 * A null name reports nothing.
	 */
	public static void addSendDownloadRequestStats(String name, final long uid,final String process){
		if(name!=null){
			// Initial capacity is 250 / 20 = 12; the map still grows past that.
			Map<String, String> stats = new HashMap<String, String>(StatsKeyDef.STRING_MAX_LENGTH/ 20);
			stats.put(StatsKeyDef.DownloadBaseInfo.RESULT, String.valueOf(2));
			stats.put(StatsKeyDef.DownloadBaseInfo.FILENAME, name);
			stats.put(StatsKeyDef.KEY_UID, String.valueOf(uid));
			if (null != process) {
				stats.put(StatsKeyDef.DownloadBaseInfo.GROUP, process);
			}
			addStats(stats);
		}
	}
	
	/**
	 * 
	 * @param context
	 * @param downloadTask
	 * @param process 区分主进程或后台进程下载，@see StatsKeyDef.BACKGROUND_PROCESS
	 */
	public static void addDownloadSuccessStats(Context context, DownloadTask downloadTask,final long uid, final String process) {
		if(downloadTask!=null){
			Map<String, String> stats = new HashMap<String, String>(StatsKeyDef.STRING_MAX_LENGTH/ 20);
			stats.put(StatsKeyDef.DownloadBaseInfo.RESULT, StatsKeyDef.VALUE_TRUE);
			stats.put(StatsKeyDef.DownloadBaseInfo.FILENAME, downloadTask.getString(TaskCommonKeyDef.FILENAME));
			// The network type is added only in the success report.
			stats.put(StatsKeyDef.DownloadBaseInfo.NETTYPE, String.valueOf(NetworkUtils.getNetworkType(context)));
			// getInt returns -1 when the retry count is absent, so "-1" is reported.
			stats.put(StatsKeyDef.DownloadBaseInfo.RETRYTIMES, String.valueOf(downloadTask.getInt(TaskCommonKeyDef.CUR_RETRY_TIMES)));

			// Holds whether DownloadRequestManager reports IPs-only mode, as "1" or "0", rather
			// than exception text.
			stats.put(StatsKeyDef.DownloadInfo.EXCEPTION_EXTEND, DownloadRequestManager.isJustUseIpsType() ? StatsKeyDef.VALUE_TRUE : StatsKeyDef.VALUE_FALSE);
			// Elapsed time since creation in milliseconds. If CREATE_TIME is absent, getLong
			// returns -1, so the value becomes now + 1.
			stats.put(StatsKeyDef.DownloadBaseInfo.TOTAL_TIME, String.valueOf(System.currentTimeMillis() - downloadTask.getLong(TaskCommonKeyDef.CREATE_TIME)));
	        //相关失败任务的错误信息
	        if(downloadTask.getInt(TaskCommonKeyDef.CUR_RETRY_TIMES)>0){
	        	// Only entries whose NETCONNECT is "1" are joined, with HashMap.toString and no
	        	// separator, e.g. "{a=b}{c=d}". RELATIVE_ERROR_INFO is added only when something
	        	// matched.
	        	Object object = downloadTask.getProcessLocalInfo().get(ProcessLocalDataKey.KEY_ERROR_INFO_LIST);
	        	if(object instanceof ArrayList<?>){
	        		@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) object;
	        		HashMap<String, String> tempMap;
	        		StringBuilder builder = new StringBuilder();
	        		for (int i = 0; i < list.size(); i++) {
						tempMap = list.get(i);
						if(tempMap!=null&&StringUtils.equal(StatsKeyDef.VALUE_TRUE, tempMap.get(DownloadInfo.NETCONNECT))){
							builder.append(tempMap.toString());
						}
					}
	        		if(builder.length()>0){
	        			stats.put(StatsKeyDef.DownloadInfo.RELATIVE_ERROR_INFO, builder.toString());
	        		}
	        	}
	        }
	        // uid and GROUP are put last.
	        stats.put(StatsKeyDef.KEY_UID, String.valueOf(uid));
			if (null != process) {
				stats.put(StatsKeyDef.DownloadBaseInfo.GROUP, process);
			}
			addStats(stats);

			MLog.debug("DownloadStatsHelper", "addDownloadSuccessStats :" + stats.toString());
		}
		
	}
	
	public static void addDownloadErrorStats(Context context, DownloadTask downloadTask,final long uid, final String process) {
		if (downloadTask != null) {
			// Uses the default capacity, unlike the other two reports.
			Map<String, String> stats = new HashMap<String, String>();
			stats.put(StatsKeyDef.DownloadBaseInfo.RESULT, StatsKeyDef.VALUE_FALSE);
			stats.put(StatsKeyDef.DownloadBaseInfo.FILENAME, downloadTask.getString(TaskCommonKeyDef.FILENAME));
			stats.put(StatsKeyDef.DownloadBaseInfo.RETRYTIMES, String.valueOf(downloadTask.getInt(TaskCommonKeyDef.CUR_RETRY_TIMES)));
			stats.put(StatsKeyDef.DownloadInfo.EXCEPTION_EXTEND, DownloadRequestManager.isJustUseIpsType() ? StatsKeyDef.VALUE_TRUE : StatsKeyDef.VALUE_FALSE);
			long useTime = System.currentTimeMillis() - downloadTask.getLong(TaskCommonKeyDef.CREATE_TIME);
			stats.put(StatsKeyDef.DownloadBaseInfo.TOTAL_TIME, String.valueOf(useTime));
			//相关失败任务的错误信息
			{
				HashMap<String, String> tempMap;
				ArrayList<HashMap<String, String>> list = null;
	        	// An absent or non-ArrayList value leaves list null, so no error details are
	        	// added.
	        	Object object = downloadTask.getProcessLocalInfo().get(ProcessLocalDataKey.KEY_ERROR_INFO_LIST);
	        	if(object instanceof ArrayList<?>){
	        		@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> temp = (ArrayList<HashMap<String, String>>) object;
	        		list = temp;
	        	}
				if (list != null && list.size() > 0) {
					// The last entry counts as the final error. putAll copies its keys to the top
					// level and can overwrite RESULT, FILENAME or TOTAL_TIME put above; uid and
					// GROUP are put afterwards and win.
					tempMap = list.get(list.size() - 1);
					if (tempMap != null) {
						stats.putAll(tempMap);
					}
					StringBuilder builder = new StringBuilder();
					// Joins all entries except the last, with no NETCONNECT filter.
					// RELATIVE_ERROR_INFO is set even when empty, e.g. a one-entry list gives "".
					for (int i = 0; i < list.size() - 1; i++) {
						tempMap = list.get(i);
						if (tempMap != null) {
							builder.append(tempMap.toString());
						}
					}
					stats.put(StatsKeyDef.DownloadInfo.RELATIVE_ERROR_INFO, builder.toString());
				}
			}
			stats.put(StatsKeyDef.KEY_UID, String.valueOf(uid));
			if (null != process) {
				stats.put(StatsKeyDef.DownloadBaseInfo.GROUP, process);
			}
			addStats(stats);
			MLog.debug("DownloadStatsHelper", "addDownloadErrorStats :" + stats.toString());
		}
	}
	
	/**
	 * <b>方法描述</b>：添加统计
	 * @param stats
	 */
	private static void addStats(Map<String, String> stats){
		// Null or empty maps report nothing.
		if(stats==null||stats.isEmpty()){
			return;
		}
		StatisContent statisContent = new StatisContent();
		for (Map.Entry<String, String> statsEntry : stats.entrySet()) {
			statisContent.put(statsEntry.getKey(), statsEntry.getValue());
		}
		// Any Throwable from the SDK is logged and swallowed, so a failed report never reaches
		// callers such as DownloadService.onTaskStateUpdated.
		try {
			HiidoSDK.instance().reportStatisticContent("dldownload", statisContent);
		} catch (Throwable throwable) {
			MLog.error("DownloadStatsHelper HiidoSDK:", throwable);
		}
	}
	

}
