package com.im.protobase;

/**
 * A packet of the IM SDK: the packer's fields, marshalled or read in the order of its class.
 */
public class ProtoPacket extends Marshallable {
}
