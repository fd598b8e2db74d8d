// Stand-in for the hiido statistics SDK's OnStatisListener: the app tells the SDK who is signed in.
package com.yy.hiidostatis.api;

public interface OnStatisListener {
    long getCurrentUid();
}
