/*
 * Wraps one or more error log entries in an error report and sends it as doErrorReport on the
 * launch servant. The report also carries a user-base block describing app type, user agent,
 * device guid, IMEI, user id, APN and network type. The reply has no body to decode, so handle
 * returns the result type unchanged.
 */
package com.duowan.imbox.wup.proto;

import com.duowan.imbox.gen.Comm.CommUserbase;
import com.duowan.imbox.gen.Comm.ECommAppType;
import com.duowan.imbox.gen.Comm.ErrorLog;
import com.duowan.imbox.gen.Comm.ErrorReport;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;

public class ProDoErrorReport extends WupProtocol<Integer> {
	private ArrayList<ErrorLog> errorLogs;

	/**
	 * Builds a one-entry list from the three fields, so this report always carries exactly one
	 * log.
	 */
	public ProDoErrorReport(String errorName, String errorValue, long errorTimespan) {
		ErrorLog errorLog = new ErrorLog();
		errorLog.sErrorName = errorName;
		errorLog.sErrorValue = errorValue;
		errorLog.lErrorTimespan = errorTimespan;
		errorLogs = new ArrayList<ErrorLog>();
		errorLogs.add(errorLog);
	}

	public ProDoErrorReport(ErrorLog error) {
		errorLogs = new ArrayList<ErrorLog>();
		// A null entry leaves the list empty rather than adding a null element.
		if (error != null) {
			errorLogs.add(error);
		}
	}

	public ProDoErrorReport(ArrayList<ErrorLog> errors) {
		// The caller's list is kept by reference, so changes made to it before setConfig runs
		// appear in the report.
		this.errorLogs = (errors == null ? new ArrayList<ErrorLog>() : errors);
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "launch";
		config.funcName = "doErrorReport";

		ErrorReport errorReport = new ErrorReport();
		CommUserbase ub = new CommUserbase();
		ub.eType = ECommAppType.Comm_APP_MBOX.value();
		ub.tUA = ProDoLaunch.getAppUA();
		ub.vGuid = ProDoLaunch.getGuid();
		ub.sIMEI = CommonUtils.getIMEI();
		ub.yyuid = getYYuid();
		ub.sAPN = CommonUtils.getCurrAPN();
		ub.sNetType = CommonUtils.getCurrNetTypeName();

		errorReport.tUB = ub;
		errorReport.vError = errorLogs;
		config.setParam("tErrorReport", errorReport);
	}

	@Override
	protected Integer handle(Integer type, UniPacket ret) {
		return type;
	}

}
