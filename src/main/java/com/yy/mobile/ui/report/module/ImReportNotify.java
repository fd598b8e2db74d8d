/*
 * Empty marker interface that only extends ICoreClient and adds nothing.
 */
package com.yy.mobile.ui.report.module;

import com.garvato.core.ICoreClient;

public interface ImReportNotify extends ICoreClient {
}
