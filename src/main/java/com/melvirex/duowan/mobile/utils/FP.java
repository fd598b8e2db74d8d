package com.melvirex.duowan.mobile.utils;

/**
 * The SDK's FP (com.duowan.mobile.utils.FP) under its renamed package.
 */
public class FP extends com.duowan.mobile.utils.FP {
}
