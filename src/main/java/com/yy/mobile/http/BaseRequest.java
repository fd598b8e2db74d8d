package com.yy.mobile.http;

public class BaseRequest<T> {
}
