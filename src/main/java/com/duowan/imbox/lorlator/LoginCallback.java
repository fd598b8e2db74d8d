/*
 * Single-method callback interface receiving a long yyuid and String token.
 */
package com.duowan.imbox.lorlator;

public interface LoginCallback {
    public void onSuccessed(long yyuid, String token);
}
