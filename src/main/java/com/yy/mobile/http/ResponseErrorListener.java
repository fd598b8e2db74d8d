package com.yy.mobile.http;

public interface ResponseErrorListener {
}
