/*
 * Callbacks for a paged report view: page changes between the indices 0 to 2 given by the
 * constants, closing, and submission with a style, a screenshot flag and a title.
 */
package com.yy.mobile.ui.report.listener;

public interface ReportViewPageChangedListener {

    public static int REPORT_PAGE_1 = 0;
    public static int REPORT_PAGE_2 = 1;
    public static int REPORT_PAGE_3 = 2;

    public void OnReportViewPageChanged(int lastPage, int nextPage);

    public void OnReportViewPageClosed();

    public void OnReportViewPageSubmited(int style, boolean takeScreenShot, String title);
}
