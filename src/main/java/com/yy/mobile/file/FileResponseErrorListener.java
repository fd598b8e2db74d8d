package com.yy.mobile.file;

public class FileResponseErrorListener {
}
