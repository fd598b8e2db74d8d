package com.yy.mobile.file;

public class FileRequest<T> {
}
