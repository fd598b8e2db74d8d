/*
 * Verification actions: submit a code, request a new image, or cancel.
 */
package com.garvato.core.verification;

import com.garvato.core.IBaseCore;

public interface IVerificationCore extends IBaseCore {

    void executeVerify(String code);

    void reqChangeImageCode();

    void cancelVerify();

}
