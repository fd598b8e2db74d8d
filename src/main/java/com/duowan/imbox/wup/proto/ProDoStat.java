/*
 * Sends a statistics record as doStat on the launch servant. The supplied key/value map is
 * flattened into a query-style string and sent alongside the same user-base block the launch
 * request builds. The reply body is ignored and the result type is returned unchanged.
 */
package com.duowan.imbox.wup.proto;

import com.duowan.imbox.gen.Comm.CommStat;
import com.duowan.imbox.gen.Comm.CommUserbase;
import com.duowan.imbox.gen.Comm.ECommAppType;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupTask;
import com.duowan.jce.wup.UniPacket;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 协议: doStat
 */
public class ProDoStat extends WupTask<Integer> {

	private Map<String, String> data;

	public ProDoStat(Map<String, String> data) {
		this.data = data;
	}

	/**
	 * Joins non-null entries as key=value pairs separated by &. For the map {a=1, b=null, c=2} the
	 * result is a=1&c=2 or c=2&a=1, because the pairs pass through a HashSet whose order is not
	 * fixed. A null or empty map, or one holding only null values, gives an empty string.
	 */
	private String getProtocol(Map<String, String> data) {
		if (data == null || data.size() == 0) {
			return "";
		}
		Set<String> keys = data.keySet();
		StringBuilder sb = new StringBuilder();
		Set<String> tmp = new HashSet<String>();
		for (String key : keys) {
			String value = data.get(key);
			if (value == null) {
				continue;
			}
			tmp.add(key + "=" + value);
		}
		if (tmp.size() == 0) {
			return "";
		}
		int i = 0;
		for (String str : tmp) {
			if (i != 0) {
				sb.append("&");
			}
			sb.append(str);
			i++;
		}
		return sb.toString();
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "launch";
		config.funcName = "doStat";
		CommStat stat = new CommStat();
		CommUserbase ub = new CommUserbase();
		ub.eType = ECommAppType.Comm_APP_MBOX.value();
		ub.tUA = ProDoLaunch.getAppUA();
		ub.vGuid = ProDoLaunch.getGuid();
		ub.sIMEI = CommonUtils.getIMEI();
		ub.yyuid = getYYuid();
		ub.sAPN = CommonUtils.getCurrAPN();
		ub.sNetType = CommonUtils.getCurrNetTypeName();
		stat.tUB = ub;
		stat.sProtocol = getProtocol(data);
		config.setParam("tStat", stat);
	}

	@Override
	protected Integer handle(Integer type, UniPacket ret) {
		return type;
	}

}
