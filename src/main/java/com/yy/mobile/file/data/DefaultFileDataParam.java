package com.yy.mobile.file.data;

public class DefaultFileDataParam {
}
