package com.duowan.lolbox.net;

/**
 * NetworkTaskRunner under the name some screens use.
 */
public class ProtocolExecutor extends NetworkTaskRunner {
}
