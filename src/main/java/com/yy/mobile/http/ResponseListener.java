package com.yy.mobile.http;

public interface ResponseListener<T> {
}
