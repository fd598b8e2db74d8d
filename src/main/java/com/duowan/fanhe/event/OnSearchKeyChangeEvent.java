package com.duowan.fanhe.event;

/**
 * 搜索词改变
 */
public class OnSearchKeyChangeEvent {
}
