package com.duowan.imbox.wup.tasks;

import com.duowan.imbox.wup.proto.ProDoStat;

import java.util.Map;

/**
 * Reports key-value parameters to the server's statistics: ProDoStat under the name the push
 * receiver uses.
 */
public class ReportParamsTask extends ProDoStat {

	public ReportParamsTask(Map<String, String> params) {
		super(params);
	}
}
