/*
 * A single shared holder for the current TemplateConfig and a slide flag. getTemplateConfig
 * returns whatever initializeComponent last stored, or null before the first call. Callers set the
 * slide flag to true when sliding starts and false when it ends.
 */
package com.yy.mobile.ui.basicchanneltemplate;

public class BasicComponentInitializer {

    private TemplateConfig mTemplateConfig;
    private boolean isSlideNow = false;

    private BasicComponentInitializer() {}

    private static BasicComponentInitializer sInstance;

    public static BasicComponentInitializer getInstance() {
        if(sInstance == null) {
            synchronized (BasicComponentInitializer.class) {
                if(sInstance == null) {
                    sInstance = new BasicComponentInitializer();
                }
            }
        }
        return sInstance;
    }

    public final void initializeComponent(final TemplateConfig templateConfig) {
        // Keeps the caller's reference and replaces any earlier config.
        mTemplateConfig = templateConfig;
    }

    public TemplateConfig getTemplateConfig() {
        return mTemplateConfig;
    }

    /**
     * 滑动状态。
     * @return return true 代表处于滑动状态,false代表不处于滑动状态.
     */
    public boolean getIsSlideState() {
        return isSlideNow;
    }

    /**
     * 设置滑动状态。
     * @param isSlideState  滑动的时候设置为true,滑动结束设置为false.
     */
    public void setIsSlideState(boolean isSlideState) {
        this.isSlideNow = isSlideState;
    }
}
