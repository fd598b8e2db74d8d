/*
 * Empty checked exception with no fields or constructors of its own.
 */
package com.duowan.imbox.wup;

public class PacketDecodeException extends Exception {
}
