package com.duowan.fanhe.apiservice;

import com.duowan.fanhe.base.BaseEntity;

/**
 * The payload of an upload reply: where the uploaded file can be fetched.
 */
public class FileResponse extends BaseEntity {
    public String url;
}
