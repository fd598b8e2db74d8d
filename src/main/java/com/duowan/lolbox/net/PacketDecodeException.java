/*
 * Checked exception type that declares no members of its own.
 */
package com.duowan.lolbox.net;

public class PacketDecodeException extends Exception {

}
