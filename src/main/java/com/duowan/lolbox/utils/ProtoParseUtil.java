/*
 * Declares an empty utility class with no members or behaviour.
 */
package com.duowan.lolbox.utils;

public class ProtoParseUtil {}
