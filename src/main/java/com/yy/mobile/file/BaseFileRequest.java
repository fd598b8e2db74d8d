package com.yy.mobile.file;

public class BaseFileRequest<T> {
}
