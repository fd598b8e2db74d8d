/*
 * Exposes com.duowan.utils.DuowanData under this package, adding no members.
 */
package com.duowan.yb.utils;

public class DuowanData extends com.duowan.utils.DuowanData {
}
