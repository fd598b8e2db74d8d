package com.duowan.lolbox.db;

import com.duowan.imbox.db.ContentValuesWapper;

/**
 * ContentValues of the box database's DAOs: the IM database's wrapper, which drops null keys and
 * values.
 */
public class BoxContentValues extends ContentValuesWapper {
}
