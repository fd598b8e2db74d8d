/*
 * Has no members; the AppGroupMsgParser$ classes stand on their own.
 */
package com.duowan.mobile.parser;

public class AppGroupMsgParser {
}
