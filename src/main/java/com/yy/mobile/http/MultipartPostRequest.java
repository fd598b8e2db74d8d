package com.yy.mobile.http;

public class MultipartPostRequest<T> {
}
