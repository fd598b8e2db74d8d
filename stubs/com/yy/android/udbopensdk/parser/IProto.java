// Stand-in for the account sign-in SDK's IProto (udbopensdk): a message decoded by the SDK's native
// library, which is not here.
package com.yy.android.udbopensdk.parser;

public interface IProto {
    UdbProtoParser.UdbProto.Type getUri();
}
