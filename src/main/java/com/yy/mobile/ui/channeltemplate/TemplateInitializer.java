/*
 * Registers the two channel templates with the shared TemplateManager singleton, pairing each
 * numeric template id with the component root class that builds it.
 */
package com.yy.mobile.ui.channeltemplate;

import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.TemplateManager;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.MobileLiveHostComponentRoot;
import com.yy.mobile.ui.lianmai.mobilelive.MobileLiveMultiMicComponentRoot;

/**
 * 模板初始化
 *
 */
public class TemplateInitializer {

    public static final void initialize() {
        // Ids 0 and 6 resolve through this manager only after this method has run.
        TemplateManager templateManager = TemplateManager.getInstance();
        // 观众、游戏
        templateManager.registerTemplate(new Template(0, MobileLiveHostComponentRoot.class));
        // 手游频道3.0--独家、联麦
        templateManager.registerTemplate(new Template(6, MobileLiveMultiMicComponentRoot.class));
    }

}
