/*
 * Turns the JSON body of a 200 reply about the last uploaded part of a file into a part number,
 * current size, upload id and zone, on top of what CallRet keeps from the response. Passing a
 * response to the constructor parses it at once through the overridden setHttpResponse, while the
 * empty constructor leaves the fields at their defaults for the setters. Bucket and file name come
 * only from their setters.
 */
package com.zalsaza.bs2.ret;

import com.zalsaza.bs2.util.HttpResponse;
import com.zalsaza.bs2.util.log.DebugLog;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFileLastPartRet extends CallRet {
	int partnumber;
	int currentsize;
	String uploadid;
	String zone;
	String bucket;
	String filename;

	public String getFileName() {
		return filename;
	}

	public void setFileName(String filename) {
		this.filename = filename;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getUploadid() {
		return uploadid;
	}

	public void setUploadid(String uploadid) {
		this.uploadid = uploadid;
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public int getCurrentSize() {
		return currentsize;
	}

	public void setCurrentSize(int cursize) {
		this.currentsize = cursize;
	}

	public int getPartNumber() {
		return partnumber;
	}

	public void setPartNumber(int panumber) {
		this.partnumber = panumber;
	}

	public QueryFileLastPartRet() {

	};

	public QueryFileLastPartRet(HttpResponse httpResponse) {
		setHttpResponse(httpResponse);
	}

	@Override
	public void setHttpResponse(HttpResponse httpResponse) {
		// The base call runs first so that getCode() below reports this response's status.
		super.setHttpResponse(httpResponse);
		// 得到http的返回头码是否为200
		if (getCode() == 200) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			String rsp = httpResponse.getRspDataString();
			DebugLog.i("QueryFileLastPartRet:" + rsp);
			try {			
				JSONObject jobj;
				jobj=new JSONObject(rsp);
				
				// Each value is read as a string and then parsed, so the JSON number 3 and the
				// string "3" both give 3.
				partnumber=Integer.parseInt(jobj.get("partnumber") == null ? "0" : jobj.get("partnumber").toString());
				currentsize=Integer.parseInt(jobj.get("currentsize") == null ? "0" : jobj.get("currentsize").toString());
				uploadid = jobj.get("uploadid") == null ? "" : jobj.get("uploadid").toString();
				zone = jobj.get("zone") == null ? "" : jobj.get("zone").toString();				
			} catch (JSONException e) {
				e.printStackTrace();				
			} 
		}
	}

}
