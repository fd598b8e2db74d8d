/*
 * Converts server album items into serializable entries that carry their saved download status,
 * and keeps a list of downloaded albums in DBCache under one key. Adding moves an album to the
 * front and marks it FinishedALL. Removing drops matching ids and resets the status to None, even
 * when no cached list exists. Converting a list also resets Start statuses to None when the
 * download service is not running. The other helpers size list items from the screen width, delete
 * cached .mp4 files named by the MD5 of their URL, and check whether a service is running.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.VideoAlbumListItem;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.downloader.offline.EDownStatus;
import com.duowan.lolbox.downloader.offline.MicroVideoDownHelper;
import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;
import com.calbero.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoxVideoAlbumHelper {

	public static final String BOX_VIDEO_ALBUMDOWN_SERVICE = "com.duowan.lolbox.downloader.offline.BoxMicroVideoAlbumDownService";

	/**
	    * 美女视频列表的Item的宽和高,  以设备屏幕宽为基础，
	    * @param ratio  高对于宽的比率
	    * @param dpValue  如左右都是10dp,  dpValue = 20
	    * @return int[] 0 ：视图的宽,  1 ：视图的高,
	    */
	public static int[] getVideoAlbumItemSides(Context context, float ratio, int dpValue) {
		int[] wh = new int[2];
		// Without a context, no measuring is done and the fixed pair -1, -2 is returned.
		if (context == null) {
			wh[0] = -1;
			wh[1] = -2;
		} else {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int windowX = dm.widthPixels;
			// The width is the screen width minus the dp margins in pixels, and the height is that
			// width times the ratio, truncated. With a 1080 px screen, density 3 and dpValue 20:
			// 60 px, width 1020, and ratio 0.5 gives height 510.
			int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, dm);
			wh[0] = windowX - pixel;
			wh[1] = (int) (wh[0] * ratio);
		}
		return wh;
	}
	
	/**
	 * The item must be non-null. The status comes from the download helper's saved state for the
	 * album id, not from the item.
	 */
	public static  BoxVideoAlbumListItemSeri videoAlbum2BoxVideoAlbumSeri( VideoAlbumListItem item){
	    MicroVideoDownHelper downHelper = MicroVideoDownHelper.getInstance();
        BoxVideoAlbumListItemSeri seri = new BoxVideoAlbumListItemSeri();
        seri.id = item.lAlbumId;
        seri.name = item.sAlbumName;
        seri.status = downHelper.getEDownStatus(item.lAlbumId);
        seri.url = item.sUrl;
        seri.desc = item.sAlbumDesc;
        return seri;
	}
	
	public static  ArrayList<BoxVideoAlbumListItemSeri> videoAlbumList2BoxVideoAlbumListSeri( List<VideoAlbumListItem> items){
	    ArrayList<BoxVideoAlbumListItemSeri> seris = new ArrayList<BoxVideoAlbumListItemSeri>();
	    try {
	        // The service check runs once, before the loop. An entry in Start without the service
	        // running is reset to None, both in the result and in saved state.
	        boolean isServiceRunning = isServiceRunning(BOX_VIDEO_ALBUMDOWN_SERVICE);
	        for(VideoAlbumListItem item : items){
	            if(item != null){
	                BoxVideoAlbumListItemSeri seri = videoAlbum2BoxVideoAlbumSeri(item);
	                if(seri.status ==  EDownStatus.Start && !isServiceRunning){
	                    seri.status = EDownStatus.None;
	                    MicroVideoDownHelper.getInstance().saveEDownStatus(seri.id, EDownStatus.None);
	                }
	                seris.add(seri);
	            }
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
	   
	    return seris; 
	}
	
	public static final String BoxVideoAlbumListItemSeriKey = "BoxVideoAlbumListItemSeri";
	
	/**
	 * Removes every cached entry with the same id and writes the list back. The status is reset to
	 * None whether or not the cache held a list.
	 */
	public static void removeBoxVideoListItemSeri(BoxVideoAlbumListItemSeri egame) {
		Object ogame = DBCache.getInstance().getObject(BoxVideoAlbumListItemSeriKey);
		if ( ogame instanceof ArrayList ){
			ArrayList<BoxVideoAlbumListItemSeri> games = (ArrayList<BoxVideoAlbumListItemSeri>) ogame;
			Iterator<BoxVideoAlbumListItemSeri> iterator = games.iterator();
			while (iterator.hasNext()) {
				BoxVideoAlbumListItemSeri seri = iterator.next();
				if (egame.id == seri.id) {
					iterator.remove();
				}
			}
			DBCache.getInstance().set(BoxVideoAlbumListItemSeriKey, games);
		}
		MicroVideoDownHelper.getInstance().saveEDownStatus(egame.id, EDownStatus.None);
	}
	
	/**
	 * This is the batch form of the single removal. Each entry in egames is matched against the
	 * cached list, and one write follows after all removals.
	 */
	public static void removeBoxVideoListSeri(List<BoxVideoAlbumListItemSeri> egames){
        Object ogame = DBCache.getInstance().getObject(BoxVideoAlbumListItemSeriKey);
        if ( ogame instanceof ArrayList ){
            ArrayList<BoxVideoAlbumListItemSeri> games = (ArrayList<BoxVideoAlbumListItemSeri>) ogame;
            for(BoxVideoAlbumListItemSeri egame : egames){
                Iterator<BoxVideoAlbumListItemSeri> iterator = games.iterator();
                while (iterator.hasNext()) {
                    BoxVideoAlbumListItemSeri seri = iterator.next();
                    if (egame.id == seri.id) {
                        iterator.remove();
                    }
                }
            }
            DBCache.getInstance().set(BoxVideoAlbumListItemSeriKey, games);
        }
        for(BoxVideoAlbumListItemSeri egame : egames){
            MicroVideoDownHelper.getInstance().saveEDownStatus(egame.id, EDownStatus.None);
        }
	}
	
	/**
	 * Earlier entries with the same id are removed first, so the album appears once, at index 0.
	 * If the cached value is missing or is not an ArrayList, it is replaced by a new list holding
	 * only this album.
	 */
	public static void addBoxVideoListItemSeri(BoxVideoAlbumListItemSeri egame) {
		Object ogame = DBCache.getInstance().getObject(BoxVideoAlbumListItemSeriKey);
		if ( ogame instanceof ArrayList ){
			ArrayList<BoxVideoAlbumListItemSeri> games = (ArrayList<BoxVideoAlbumListItemSeri>) ogame;
			Iterator<BoxVideoAlbumListItemSeri> iterator = games.iterator();
			while (iterator.hasNext()) {
				BoxVideoAlbumListItemSeri seri = iterator.next();
				if (egame.id == seri.id) {
					iterator.remove();
				}
			}
			games.add(0, egame);
			MicroVideoDownHelper.getInstance().saveEDownStatus(egame.id, EDownStatus.FinishedALL);
			DBCache.getInstance().set(BoxVideoAlbumListItemSeriKey, games);
		}else{
			ArrayList<BoxVideoAlbumListItemSeri> games = new ArrayList<BoxVideoAlbumListItemSeri>();
			games.add(0, egame);
			MicroVideoDownHelper.getInstance().saveEDownStatus(egame.id, EDownStatus.FinishedALL);
			DBCache.getInstance().set(BoxVideoAlbumListItemSeriKey, games);
		}
	}
	
	public static void removeLocalVideoAlbumCache(List<String> urls){
	    Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();
	    File albumDir = LolboxFileCacheUtil.getInstance().getVideoAlbumDir();
        // Null or empty URLs are skipped. Files that do not exist are left alone. A null directory
        // or a null URL list shows the error toast.
        if(albumDir != null && urls != null){
            for(String url : urls){
                if(!TextUtils.isEmpty(url)){
                    String realName = nameGenerator.generate(url) + ".mp4";
                    File realCatch =  new  File(albumDir , realName);
                    if(realCatch.exists()){
                        realCatch.delete();
                    }
                }
            }
        }else{
            BoxToast.error("读取不到存储卡");
        }
	}
	
	/**
	 * 某服务是否在运行
	 * @param servicename
	 */
    public static  boolean isServiceRunning(String servicename){
        boolean serviceRunning=false;
        if(LolBoxApplication.getInstance()!=null){
            ActivityManager am = (ActivityManager)LolBoxApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service. The name must match a service's
            // class name exactly. The result is false when the application instance is null or the
            // name is null.
            List<ActivityManager.RunningServiceInfo>  list = am.getRunningServices(Integer.MAX_VALUE);
            for(ActivityManager.RunningServiceInfo info:list){
                if((servicename!=null)&&(servicename.equals(info.service.getClassName()))){
                    serviceRunning=true;
                }
            }
        }
        return serviceRunning;
    }
    
    public static enum VideoAlbumContentListType {
        OFFLINE_LIST,OTHER
    }
    
    public static enum VideoAlbumDownloadState {
        TO_DOWNLOAD, DOWNLOADING, DOWNLOADED
    }
}
