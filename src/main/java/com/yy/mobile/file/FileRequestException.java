package com.yy.mobile.file;

public class FileRequestException {
}
