package com.garvato.core.lianmai;

/**
 * One entry of the lian mai apply list that ILianMaiClient.onLianMaiApplyList hands on.
 */
public class LianMaiApplyInfo extends BaseLianMaiInfo {
}
