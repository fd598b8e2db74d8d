/*
 * Contract between native code and a page's JavaScript. callHandler sends messages to named JS
 * handlers, with an optional reply callback, and registerHandler exposes native handlers to JS.
 * returnValueFromJavaScript and jsHandlerNotFound take in what the page sends back, while reset
 * and destory manage the client's lifetime.
 */
package com.yy.mobile.ui.utils.js.bridge;

public interface IBridgeClient {

    /**
     * 向js发信息
     * @param handlerName: js端处理消息的handler名
     */
    public abstract void callHandler(String handlerName);

    public abstract void callHandler(String handlerName, Object data);

    public abstract void callHandler(String handlerName, Object data,
                                     IJavascriptCallback callback);

    /**
     * 注册供js调用的方法
     * @param handler
     */
    public abstract void registerHandler(String handlerName,
                                         INativeHandler handler);

    public abstract void unregisterhndler(String handlerName);

    /**
     * 清空resourses
     */
    public abstract void destory();

    public abstract void reset();


    /**
     * 接收来自js的返回消息
     */
    public abstract void returnValueFromJavaScript(String msgs);

    /**
     * 没能找到js的handler时调用
     */
    public void jsHandlerNotFound(String callbackId, String handlerName);
}
