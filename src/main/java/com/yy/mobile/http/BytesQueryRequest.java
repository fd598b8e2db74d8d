package com.yy.mobile.http;

public interface BytesQueryRequest {
}
