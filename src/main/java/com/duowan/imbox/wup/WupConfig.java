package com.duowan.imbox.wup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What one WupProtocol puts in its request packet: servant, function and named parameters (in
 * the order set). The servant is "hezi" unless the protocol names another.
 */
public class WupConfig {

	public String				servantName	= "hezi";

	public String				funcName;

	public Map<String, Object>	params		= new LinkedHashMap<String, Object>();

	public void setParam(String key, Object value) {
		params.put(key, value);
	}
}
