/*
 * Common base linking the group-message classes to IProto, so each subclass supplies getUri.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public abstract class AppGroupMsgParser$AppGroupProto implements IProto {
}
