package com.duowan.fanhe.base;

import java.io.Serializable;

/**
 * Base of the entities the server sends (parsed by Gson), kept in extras and caches, by id.
 */
public class BaseEntity implements Serializable {
    public long id;
}
