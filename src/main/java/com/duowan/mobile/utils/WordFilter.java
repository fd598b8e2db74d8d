/*
 * Wraps a native keyword filter instance held as an int handle, where 0 means no instance. init
 * creates it, loadFromFile feeds it a keyword file, and close or finalize destroys it.
 */
package com.duowan.mobile.utils;

public class WordFilter {
    
    private int instance = 0;
    
    static {
        System.loadLibrary("keywordfilter");
    }
    
    private static native int jniCreateInst();
    private static native void jniDestroyInst(int instance);
    private static native boolean jniLoadFromFile(int instance, String filename);
    
    /**
     * 初始化实例
     * @return 是否新建了实例
     */
    public final boolean init() {
        boolean created = false;
        // Returns false both when an instance already exists and when creation returns 0.
        if (this.instance == 0) {
            this.instance = jniCreateInst();
            created = this.instance != 0;
        }
        return created;
    }
    
    /**
     * 关闭实例
     */
    public void close() {
        if (0 != this.instance) {
            jniDestroyInst(this.instance);
            // Resetting to 0 makes a second close, or the close from finalize, do nothing.
            this.instance = 0;
        }
    }
    
    /**
     * 从文件中加载关键字
     * @param filename 关键字文件路径
     * @return 是否加载成功
     */
    public final boolean loadFromFile(String filename) {
        // The handle is passed as is, so calling this before init passes 0.
        return jniLoadFromFile(this.instance, filename);
    }
    
    @Override
    protected void finalize() {
        close();
    }
    
}
