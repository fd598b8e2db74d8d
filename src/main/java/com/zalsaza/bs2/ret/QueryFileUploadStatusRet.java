/*
 * Reads the JSON body of a 200 upload-status reply and works out from its filestatus field whether
 * the upload can be resumed. The last upload time, upload id and zone URL are not parsed here and
 * hold only what their setters store. A JSON parse error is printed and leaves isResume unchanged.
 */
package com.zalsaza.bs2.ret;

import com.zalsaza.bs2.util.HttpResponse;
import com.zalsaza.bs2.util.log.DebugLog;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFileUploadStatusRet extends CallRet {
	boolean isResume = false;
	String lastuploadtime;
	String uploadid;
	String zoneUrl;

	public QueryFileUploadStatusRet() {

	};

	public QueryFileUploadStatusRet(HttpResponse httpResponse) {
		setHttpResponse(httpResponse);
	}

	/**
	 * 文件是否可以续传
	 * 
	 * @return
	 */
	public boolean isResume() {
		return isResume;
	}

	public String getLastUploadTime() {
		return lastuploadtime;
	}

	public void setLastUploadTime(String uploadtime) {
		this.lastuploadtime=uploadtime;
	}

	public String getUploadid() {
		return uploadid;
	}
	
	public void setUploadid(String uploadid) {
		this.uploadid=uploadid;
	}

	public String getZoneUrl() {
		return zoneUrl;
	}
	
	public void setZoneUrl(String zoneUrl) {
		this.zoneUrl=zoneUrl;
	}
	
	@Override
	public void setHttpResponse(HttpResponse httpResponse) {
		super.setHttpResponse(httpResponse);
		// 得到http的返回头码是否为200
		if (getCode() == 200) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			String rsp = httpResponse.getRspDataString();
			DebugLog.i("QueryFileUploadStatusRet:" + rsp);
			try {			
				JSONObject jobj;
				jobj=new JSONObject(rsp);	
				String filestatus=(String) jobj.get("filestatus");
				// Trimming lets a padded value such as " 2 " still match below.
				if(filestatus != null)
					filestatus=filestatus.trim();
				
				// Only "0" and "2" change the flag; any other status keeps the earlier value,
				// which is false by default.
				if("0".equals(filestatus)) {
					isResume = false;
				}
				else if("2".equals(filestatus)) {
					isResume = true;
				}
			}catch (JSONException e) {
				e.printStackTrace();				
			} 
		}
	}
}
