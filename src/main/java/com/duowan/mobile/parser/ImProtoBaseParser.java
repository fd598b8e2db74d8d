package com.duowan.mobile.parser;

/**
 * Common base for IM parsers; it adds nothing to BaseNativeParser.
 */
public abstract class ImProtoBaseParser extends BaseNativeParser {
}
