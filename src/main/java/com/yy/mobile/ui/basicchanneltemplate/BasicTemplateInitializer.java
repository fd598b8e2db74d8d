/*
 * Registers the basic live template: TEMPLATE_ID_LIVE_BASIC maps to BasicChannelComponentRoot in
 * the shared TemplateManager, and a repeat call replaces that entry.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import com.yy.mobile.ui.basicchanneltemplate.templateroot.BasicChannelComponentRoot;

public class BasicTemplateInitializer {
    public static final void initializeTemplate() {
        TemplateManager templateManager = TemplateManager.getInstance();
        templateManager.registerTemplate(
                new Template(TemplateManager.TEMPLATE_ID_LIVE_BASIC, BasicChannelComponentRoot.class));
    }
}
