/*
 * Marker interface with an empty shared default instance and protocol-type enum.
 */
package com.yy.android.udbopensdk.protobuf;

public interface IProto {
    IProto defaultInstance = new IProto() {
    };

    enum ProtoType {
        Unknown, Async,
    }
}
