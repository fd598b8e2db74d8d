package com.garvato.core.sensitivewords;

import com.garvato.core.IBaseCore;

/**
 * 敏感词语业务核心接口
 *
 */
public interface ISensitiveWordsCore extends IBaseCore {

    /**
     * 是否包含高级敏感词
     *
     * @param text
     * @return boolean
     */
    boolean containHighSensitiveWord(String text);

    /**
     * 进行屏蔽屏蔽词敏感字
     *
     * @param text
     * @return String
     */
    String shieldWord(String text);

    /**
     * 是否包含金融敏感词
     *
     * @param text
     * @return boolean
     */
    boolean containFinanceSensitiveWord(String text);
}
