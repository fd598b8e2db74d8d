/*
 * Exposes com.duowan.utils.OnSuccessListener under this package, adding no methods.
 */
package com.duowan.yb.utils;

public interface OnSuccessListener extends com.duowan.utils.OnSuccessListener {
}
