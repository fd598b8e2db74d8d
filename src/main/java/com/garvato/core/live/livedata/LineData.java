/*
 * One display row: module id, moduleType, viewType and an untyped payload. The payload's class
 * depends on moduleType, so consumers cast data according to moduleType.
 */
package com.garvato.core.live.livedata;

/**
 *
 * 封装一个item的数据结构类
 */
public class LineData {
    public int id; // 模块id
    public int moduleType;
    public Object data;
    public int viewType;
    public int fromType; //请求接口的moduleType具有优先权;

    public LineData(int id, int moduleType, int viewType) {
        this.id = id;
        this.moduleType = moduleType;
        this.viewType = viewType;
    }

    /**
     * Leaves viewType at 0.
     */
    public LineData(int id, int moduleType) {
        this.id = id;
        this.moduleType = moduleType;
    }

    public LineData() {

    }

    @Override
    public String toString() {
        return "LineData{" +
                "id=" + id +
                ", moduletype=" + moduleType +
                ", viewType=" + viewType +
                ", data=" + data +
                '}';
    }

}
