package com.duowan.fanhe.apiservice;

import com.duowan.fanhe.base.BaseEntity;

/**
 * The payload of replies that only report that an action was done.
 */
public class StateResponse extends BaseEntity {
}
