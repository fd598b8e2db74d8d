package com.yy.mobile.file;

public class FileResponseData {
}
