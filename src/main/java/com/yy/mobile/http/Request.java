package com.yy.mobile.http;

public class Request<T> {
}
