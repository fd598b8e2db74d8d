/*
 * Holds a service's name and its environment-to-appid table, and returns the appid of whichever
 * environment is selected, so one service can be pointed at another environment by changing one
 * int.
 */
package com.garvato.core.ent.v2;

import java.util.Map;

public class DefaultServiceApp implements ServiceApp {
    private String mAppName;
    /**
     * Starts at 0 until setCurrentEnvironment is called; EntCoreManagerV2.register compares it
     * with the requested environment to detect a switch.
     */
    private int mCurrentEnvironment;
    // Map<env,appid>
    private Map<Integer, Integer> mEnvAppidMap;

    public DefaultServiceApp(Map<Integer, Integer> envAppidMap, String appName) {
        this.mEnvAppidMap = envAppidMap;
        mAppName = appName;
    }

    @Override
    public int getAppId() {
        // The map must hold the current environment; for a missing key get returns null, and
        // unboxing it throws NullPointerException.
        return mEnvAppidMap.get(mCurrentEnvironment);
    }

    @Override
    public int getCurrentEnvironment() {
        return mCurrentEnvironment;
    }

    @Override
    public void setCurrentEnvironment(int env) {
        this.mCurrentEnvironment = env;
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DefaultServiceApp{");
        sb.append("appName='").append(mAppName).append('\'');
        sb.append(", currentEnvironment=").append(mCurrentEnvironment);
        sb.append(", envAppidMap=").append(mEnvAppidMap);
        sb.append('}');
        return sb.toString();
    }
}
