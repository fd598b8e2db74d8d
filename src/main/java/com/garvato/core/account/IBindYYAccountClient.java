package com.garvato.core.account;

import com.garvato.core.ICoreClient;

/**
 * Clients told whether binding a YY account succeeded (onBindYYAccount(yyId, success)).
 */
public interface IBindYYAccountClient extends ICoreClient {
}
