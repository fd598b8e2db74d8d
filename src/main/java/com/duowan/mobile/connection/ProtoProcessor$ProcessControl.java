/*
 * Outcomes that ProtoProcessor hooks return: Continue processes a proto, and Break severs the data
 * channel.
 */
package com.duowan.mobile.connection;

public enum ProtoProcessor$ProcessControl {
	Continue, Skip, Break;
}
