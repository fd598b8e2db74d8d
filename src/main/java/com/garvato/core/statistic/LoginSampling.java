/*
 * Login timing under the action login. responseReceivedWhenLogin ignores udbRes and passes the
 * rest to responseReceived, which does only what the parent's version does.
 */
package com.garvato.core.statistic;

public class LoginSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "login";
    }

    public void responseReceivedWhenLogin(boolean success, int errCode, int udbRes) {

        this.responseReceived(success, errCode);
    }

    @Override
    public void responseReceived(boolean success, int errCode) {

        super.responseReceived(success, errCode);

    }

}
