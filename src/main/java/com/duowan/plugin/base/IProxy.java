package com.duowan.plugin.base;

/* 供插件管理器使用的type，只是为了标识，没有方法定义，正常情况下，请勿使用*/
public interface IProxy {
}
