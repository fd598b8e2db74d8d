package com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper;

public interface ITaskProgressListener {
}
