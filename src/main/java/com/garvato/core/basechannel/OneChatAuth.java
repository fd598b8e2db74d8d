package com.garvato.core.basechannel;

import android.util.SparseArray;

/**
 * 文本授权结果
 */
public class OneChatAuth extends MessageBase {

    /**
     * 接收方，顶层ID
     */
    public long to;

    /**
     * 授权结果
     */
    public int reason;


    /**
     * 授权结果-OK
     */
    public static final int RES_OK = 0;

    /**
     * 授权结果-原因为正在审核中
     */
    public static final int RES_FAILED = 1;

    /**
     * 授权结果-原因为用户已经不在线
     */
    public static final int RES_U_LEFT = 2;

    /**
     * 授权结果-原因为可见不符（也有可能是封人）
     */
    public static final int RES_VIS_FORBIT = 3;

    /**
     * 授权结果-原因为文本长度超限制
     */
    public static final int RES_OVER_LENGTH = 4;

    /**
     * 授权结果-原因为被系统封杀
     */
    public static final int RES_KEY_MAX_LENGTH = 1;

    /**
     * 授权结果-原因为 包含 机票或URL
     */
    public static final int RES_TICKET_LIMIT = 6;

    /**
     * 授权结果-原因为 包含 URL
     */
    public static final int RES_URL_LIMIT = 5;

    /**
     * 授权结果-原因为 禁言
     */
    public static final int RES_TEXT_DISABLE = 7;

    /**
     * 授权结果-原因为 过快
     */
    public static final int RES_TOO_FAST = 8;




    /**
     * 属性集
     */
    public SparseArray<byte[]> props = new SparseArray<>();
}
