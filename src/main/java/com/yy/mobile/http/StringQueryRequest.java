package com.yy.mobile.http;

public class StringQueryRequest<T> {
}
