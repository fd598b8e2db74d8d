package com.im.protobase;

/**
 * The IM SDK's packer: the protocol SDK's (com.bratevik.base.Marshallable), whose code it repeated.
 */
public class Marshallable extends com.bratevik.base.Marshallable {
}
