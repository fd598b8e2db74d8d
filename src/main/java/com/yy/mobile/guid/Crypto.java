package com.yy.mobile.guid;

public interface Crypto {
}
