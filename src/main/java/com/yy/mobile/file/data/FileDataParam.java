package com.yy.mobile.file.data;

public class FileDataParam {
}
