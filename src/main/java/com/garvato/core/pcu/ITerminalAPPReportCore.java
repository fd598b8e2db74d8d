/*
 * Core contract with paired start and end calls for app statistics.
 */
package com.garvato.core.pcu;

import com.garvato.core.IBaseCore;

public interface ITerminalAPPReportCore extends IBaseCore {

    void startAppStatistic();

    void endAppStatistic();


}
