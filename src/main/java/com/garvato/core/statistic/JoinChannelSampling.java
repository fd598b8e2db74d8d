/*
 * Join timing under the action chn_join. Its responseReceived counts a failure as success unless
 * the error code is 9, 1, 2 or 3. For example, a failure with code 5 reports succ 1.
 */
package com.garvato.core.statistic;

public class JoinChannelSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "chn_join";
    }

    @Override
    public void responseReceived(boolean success, int errCode) {
        super.responseReceived(!success && errCode != 9 && !isBanned(errCode) ? true : success, errCode);
    }

    static boolean isBanned(int errCode) {
        return errCode == 1 || errCode == 2 || errCode == 3;
    }
}
