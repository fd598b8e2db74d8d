package com.bratevik.base;

/**
 * A packet of the protocol SDK: the packer's fields, marshalled or read in the order of its class.
 */
public class ProtoPacket extends Marshallable {
}
