package com.duowan.lolbox.model;

/**
 * LoginListener under the name some screens use.
 */
public abstract class ModelListener extends LoginListener {
}
