package com.yy.mobile.file;

public class FileResponseListener<T> {
}
