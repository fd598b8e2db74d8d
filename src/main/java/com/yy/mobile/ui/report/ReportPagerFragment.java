/*
 * Base for the report pager's pages, which makes each page accept the listener it reports to.
 */
package com.yy.mobile.ui.report;

import com.yy.mobile.ui.report.listener.ReportViewPageChangedListener;
import com.yy.mobile.ui.widget.pager.PagerFragment;

public abstract class ReportPagerFragment extends PagerFragment {
    public abstract void setReportViewPageChangedListener(ReportViewPageChangedListener listener);
}
