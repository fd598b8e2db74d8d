package com.yy.mobile.backgroundprocess.services.downloadcenter.base;

public class DownloadUtil {
}
