/*
 * Forwards alert calls to one static IAlertEventManager shared by every instance; until
 * setAlertEventManager supplies one, or after it is set to null, each call is silently ignored.
 */
package com.garvato.core.alertmonitor;

public class ProxyAlertManager {

    private static IAlertEventManager alertEventManager;

    public static void setAlertEventManager(IAlertEventManager aem) {
        alertEventManager = aem;
    }

    public void addAlertEvent(AlertEvent alertEvent) {
        if (alertEventManager != null)
            alertEventManager.addAlertEvent(alertEvent);
    }

    public void queryReportEnable() {
        if (alertEventManager != null)
            alertEventManager.queryReportEnable();
    }

    public void enableReport(boolean enalbe) {
        if (alertEventManager != null)
            alertEventManager.enableReport(enalbe);
    }

}
