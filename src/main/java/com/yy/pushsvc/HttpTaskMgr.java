/*
 * Queues push messages and later processes them, turning a message of type 10000 into uploads of
 * the service's log files. addTask appends to a list held by the lazily created singleton, and
 * handleTasks drains that list in order, passing each message to handlePushEvtSpecialPushMsg. When
 * the message carries no time range, each main, backup, native and rotated native log that
 * setOriLog accepts is zipped and uploaded whole. When it does carry a range, the main and backup
 * logs are first cut down to that range in temporary files. Every zip name embeds the app key, the
 * tag from setTag, the uid, the message id and one upload timestamp.
 */
package com.yy.pushsvc;

import android.util.Log;

import com.yy.base.DateInfo;
import com.yy.base.FileUtils;
import com.yy.pushsvc.msg.InternalServiceBroadcastMsg;
import com.yy.pushsvc.msg.PushMessage;
import com.yy.pushsvc.util.AppInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class HttpTaskMgr 
{
	private static final String TAG = "HttpTaskMgr"; // the log tag
	
	/**
	 * Created by the first call to instance() and reused after that, since nothing in this class
	 * resets it.
	 */
	private static HttpTaskMgr mInstance = null;
	/**
	 * Pending messages in arrival order; addTask fills it and handleTasks empties it.
	 */
	private ArrayList<PushMessage> mTaskList = new ArrayList<PushMessage>();
	/**
	 * Part of every zip name; while setTag has not been called, string concatenation puts the text
	 * "null" into the name.
	 */
	private String mTag = null;
	
	private HttpTaskMgr()
	{
		
	}
	
	public void setTag(String tag)
	{
		mTag = tag;
	}
	
	public String getTag()
	{
		return mTag;
	}
	
	public static HttpTaskMgr instance()
	{
		if (mInstance == null)
		{
			mInstance = new HttpTaskMgr();
		}
		return mInstance;
	}
	
	public void addTask(PushMessage task)
	{
		Log.d(TAG, "addTask");
		mTaskList.add(task);
	}
	
	/**
	 * Each message is removed only after it has been handled, through the iterator so the
	 * traversal stays valid; if handling throws, that message and the ones after it stay queued.
	 */
	public void handleTasks()
	{
		Iterator<PushMessage> itr = mTaskList.iterator();
		while(itr.hasNext())
		{
			PushMessage task = itr.next();
			handlePushEvtSpecialPushMsg(task);
			itr.remove();
		}
	}
	
	
	/**
	 * Only msgType 10000 does anything. timeDate stays null when the body is null, becomes "" when
	 * the payload is null, and otherwise holds the payload text; null and "" both take the
	 * whole-file path.
	 */
	public void handlePushEvtSpecialPushMsg(PushMessage msg)
	{
		switch(msg.msgType)
        {
        case 10000: // upload log request
        	String timeDate = null;
        	if (msg.msgBody != null)
        	{
	        	InternalServiceBroadcastMsg bdmsg = new InternalServiceBroadcastMsg();
	        	bdmsg.unmarshall(msg.msgBody);
        		if (bdmsg.payload == null) // just upload log as usual
        		{
        			timeDate = "";
        		}
        		else // upload log according to time conditions
        		{
        			timeDate = new String(bdmsg.payload);
        		}
        	}
        	
        	// Formatted once, so every zip made for this message shares the same UploadTime part.
        	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH-mm-ss-SSS");
            Date curDate = new Date(System.currentTimeMillis());
            String timeString = formatter.format(curDate); 
        	
    		if (timeDate == null || timeDate.isEmpty())
    		{
    			UploadLog uploadLog = new UploadLog();
    	    	String fileName = AppInfo.instance().getLogName();
    	    	// A log is zipped and uploaded only when setOriLog returns true for it; otherwise
    	    	// that file is skipped.
    	    	if (uploadLog.setOriLog(AppInfo.instance().getLogPath(), fileName))
    	    	{
    	    		String dstZipName = "PushLog_" + "AppKey" + msg.appKey + "_" + 
    	    				mTag + "_" + "UID" + msg.uid + "_" + "MsgID" + msg.msgID 
	    					+ "_" + "UploadTime" + timeString + ".zip";
    				uploadLog.setDstZip(AppInfo.instance().getLogPath(), dstZipName);
    	    		uploadLog.uploadLogDirectly();
    	    	}
    			
    	    	// The same UploadLog object is reused for the backup log, whose zip name adds
    	    	// "_BAK" so it does not clash with the main log's zip.
    	    	fileName = AppInfo.instance().getLogNameBak();
    	    	if (uploadLog.setOriLog(AppInfo.instance().getLogPath(), fileName))
    	    	{
    	    		String dstZipName = "PushLog_" + "AppKey" + msg.appKey + "_" + 
    	    				mTag + "_" + "UID" + msg.uid + "_" + "MsgID" + msg.msgID 
	    					+ "_" + "UploadTime" + timeString + "_" + "BAK" + ".zip";
    				uploadLog.setDstZip(AppInfo.instance().getLogPath(), dstZipName);
    	    		uploadLog.uploadLogDirectly();
    	    	}
    			
    	    	fileName = CommonHelper.getJNILogName() + ".txt";
    	    	if (uploadLog.setOriLog(AppInfo.instance().getLogPath(), fileName))
    	    	{
    	    		String dstZipName = "PushLog_" + "AppKey" + msg.appKey + "_" + 
    	    				mTag + "_" + "UID" + msg.uid + "_" + "MsgID" + msg.msgID 
	    					+ "_" + "UploadTime" + timeString + "_" + "JNI" + ".zip";
    				uploadLog.setDstZip(AppInfo.instance().getLogPath(), dstZipName);
    	    		uploadLog.uploadLogDirectly();
    	    	}
    			
    	    	// find rotated jni logs
    			File fileDir = new File(AppInfo.instance().getLogPath());
    			// Rotated native logs are files whose names start with the native log name plus
    			// ".txt" but are longer, such as "<name>.txt.1". They are visited in the order
    			// listFiles returns, which that method does not guarantee.
    			if(fileDir.isDirectory())
    			{	
    				File [] fileList = fileDir.listFiles();
    				if(fileList != null && fileList.length > 0)
    				{
    					// Counts only the files that setOriLog accepted, so the JNI_BAK numbers
    					// run 0, 1, 2 with no gaps.
    					int logNo = 0;
    					for (File file : fileList)
    					{
    						String fName = file.getName();
    						if (fName.startsWith(CommonHelper.getJNILogName() + ".txt") 
    								&& !fName.equals(CommonHelper.getJNILogName() + ".txt") )
    						{ // jni log name with a suffix
    				    		if (uploadLog.setOriLog(AppInfo.instance().getLogPath(), fName))
    				    		{
    	    		    	    	String dstZipName = "PushLog_" + "AppKey" + msg.appKey + "_" + 
    	    		    	    			mTag + "_" + "UID" + msg.uid + "_" + "MsgID" + msg.msgID 
    	    			    				+ "_" + "UploadTime" + timeString + "_" + "JNI_BAK" + logNo + ".zip";
    				    			uploadLog.setDstZip(AppInfo.instance().getLogPath(), dstZipName);
    				    			uploadLog.uploadLogDirectly();
    				    			++logNo;
    				    		}
    						}
    					}
    				}
    			}
    		}	
    		else
    		{		
				// Parses the payload into a start and end time; if parsing gives null or either
				// bound is missing, the method returns without uploading anything.
				DateInfo []dateInfo = UploadLog.handleUploadLogDate(timeDate);
				if (dateInfo == null || dateInfo[0] == null || dateInfo[1] == null)
				{
					return;
				}
				// startTime and endTime are built only to be logged.
				String startTime = dateInfo[0].mYear + "-" +
				dateInfo[0].mMonth + "-" +
				dateInfo[0].mDay + "-" + 
				dateInfo[0].mHour + "-" + 
				dateInfo[0].mMinute + "-" + 
				dateInfo[0].mSecond;
				Log.i("StateConnected", "startTime=" + startTime);

				String endTime = dateInfo[1].mYear + "-" + 
						dateInfo[1].mMonth + "-" + 
						dateInfo[1].mDay + "-" + 
						dateInfo[1].mHour + "-" + 
						dateInfo[1].mMinute + "-" +
						dateInfo[1].mSecond;
				Log.i("StateConnected", "endTime=" + endTime);

				// traverseFileByLine works from the begin and end times, source log, temporary
				// destination and zip set before it, so these setters must run first.
				UploadLog uploadLog = new UploadLog();
				uploadLog.setLogBeginTime(dateInfo[0]);
				uploadLog.setLogEndTime(dateInfo[1]);
				uploadLog.setOriLog(AppInfo.instance().getLogPath(), AppInfo.instance().getLogName());
				// The temporary file that holds the filtered lines is named from the log name and
				// both bounds.
				String tmpName = UploadLog.uploadFileName(AppInfo.instance().getLogName(), dateInfo[0], dateInfo[1]);
				uploadLog.setDstLog(AppInfo.instance().getLogPath(), tmpName);
				String dstZipName = "PushLog_" + "AppKey" + msg.appKey + "_" + 
						mTag + "_" + "UID" + msg.uid + "_" + "MsgID" + msg.msgID + "_" + 
						"UploadTime" + timeString + ".zip";
				uploadLog.setDstZip(AppInfo.instance().getLogPath(), dstZipName);

				// add this zip file to removable list
				UploadLog.mFileToRemove.add(AppInfo.instance().getLogPath() + File.separator + dstZipName);
				
				uploadLog.traverseFileByLine();
				// The temporary filtered file is deleted once the traversal returns.
				FileUtils.deleteFile(AppInfo.instance().getLogPath(), tmpName);
				
				uploadLog.setOriLog(AppInfo.instance().getLogPath(), AppInfo.instance().getLogNameBak());
				tmpName = UploadLog.uploadFileName(AppInfo.instance().getLogNameBak(), dateInfo[0], dateInfo[1]);
				uploadLog.setDstLog(AppInfo.instance().getLogPath(), tmpName);
				dstZipName = "PushLog_" + "AppKey" + msg.appKey + "_" + 
						mTag + "_" + "UID" + msg.uid + "_" + "MsgID" + msg.msgID + "_" +
						"UploadTime" + timeString + "_" + "BAK" + ".zip";
				uploadLog.setDstZip(AppInfo.instance().getLogPath(), dstZipName);
				// add this zip file to removable list
				UploadLog.mFileToRemove.add(AppInfo.instance().getLogPath() + File.separator + dstZipName);
				
				uploadLog.traverseFileByLine();
				FileUtils.deleteFile(AppInfo.instance().getLogPath(), tmpName);
			
				// Native logs are not filtered by time; they are uploaded whole, just as in the
				// branch with no range.
				if (uploadLog.setOriLog(AppInfo.instance().getLogPath(), CommonHelper.getJNILogName() + ".txt"))
				{
					dstZipName = "PushLog_" + "AppKey" + msg.appKey + "_" + 
							mTag + "_" + "UID" + msg.uid + "_" + "MsgID" + msg.msgID 
							+ "_" + "UploadTime" + timeString + "_" + "JNI" + ".zip";
					uploadLog.setDstZip(AppInfo.instance().getLogPath(), dstZipName);
					
		    		uploadLog.uploadLogDirectly();
		    	}
		    	
		    	// find rotated jni logs
				File fileDir = new File(AppInfo.instance().getLogPath());
				// Same scan for rotated native logs as in the branch with no range, with a new
				// counter starting at 0.
				if(fileDir.isDirectory())
				{	
					File [] fileList = fileDir.listFiles();
					if(fileList != null && fileList.length > 0)
					{
						int logNo = 0;
						for (File file : fileList)
						{
							String fName = file.getName();
							if (fName.startsWith(CommonHelper.getJNILogName() + ".txt") 
									&& !fName.equals(CommonHelper.getJNILogName() + ".txt") )
							{ // jni log name with a suffix
					    		if (uploadLog.setOriLog(AppInfo.instance().getLogPath(), fName))
					    		{
		    		    	    	dstZipName = "PushLog_" + "AppKey" + msg.appKey + "_" + 
		    		    	    			mTag + "_" + "UID" + msg.uid + "_" + "MsgID" + msg.msgID 
		    			    				+ "_" + "UploadTime" + timeString + "_" + "JNI_BAK" + logNo + ".zip";
					    			uploadLog.setDstZip(AppInfo.instance().getLogPath(), dstZipName);
					    			uploadLog.uploadLogDirectly();
					    			++logNo;
					    		}
							}
						}
					}
				}
			}
    		
			break;
        default: break;
        } // switch(msg.msgType)
	}
}
