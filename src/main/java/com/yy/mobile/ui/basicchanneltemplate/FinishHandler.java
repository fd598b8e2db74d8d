package com.yy.mobile.ui.basicchanneltemplate;

/**
 * 关闭处理的接口类。
 */
public interface FinishHandler {

    /**
     * 添加关闭处理拦截
     */
    void addFinishInterrupter(FinishInterrupter finishInterrupter);
    /**
     *  处理界面的关闭
     */
    void handleFinish();


    /** 是一个拦截处理。 拦截了就不会处理handleFinish */
    interface FinishInterrupter {
        /** @return （true 表示有处理finish事件）; (false 表示不处理finish事件)*/
        boolean onFinish();
    }
}
