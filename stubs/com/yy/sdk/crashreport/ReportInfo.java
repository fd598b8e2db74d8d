// Stand-in for the crash reporting SDK's ReportInfo: the fields of a report and deleting its files.
package com.yy.sdk.crashreport;

import java.io.File;
import java.util.List;

public class ReportInfo {
    public String crashId;
    public String history;
    public String nyyData;
    public List<String> fileList;

    public void clearFiles() {
        if (fileList == null) {
            return;
        }
        for (String file : fileList) {
            if (file != null) {
                File tmpFile = new File(file);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        }
    }
}
