/*
 * Returns a TemplateConfig for a business id: "entertainment" and "mobilelive" both get
 * TemplateHandler's config and any other id gets null. The general variant builds a default config
 * with an empty component list when none is found.
 */
package com.yy.mobile.ui.ylink;

import com.yy.live.livetemplate.TemplateHandler;
import com.yy.mobile.ui.basicchanneltemplate.TemplateConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.ComponetConfig;

import java.util.ArrayList;
import java.util.List;

public class TemplateConfigFactory {

    public static TemplateConfig getTemplateConfig(String businessId) {
        TemplateConfig templateConfig = null;

        // A switch on a String throws NullPointerException when businessId is null.
        switch (businessId) {
            case "entertainment":
                templateConfig = TemplateHandler.getTemplateConfig();
                break;
            case "mobilelive":
                templateConfig = TemplateHandler.getTemplateConfig();
                break;
            default:
                break;
        }
        return templateConfig;
    }

    public static TemplateConfig getGeneralTemplateConfig() {
        // "general" matches no case, so this lookup returns null and a new default config is built
        // on every call.
        TemplateConfig templateConfig = getTemplateConfig("general");
        if (templateConfig == null) {
            templateConfig = new TemplateConfig();
            List<ComponetConfig> list = new ArrayList<>();
            templateConfig.componetConfigs = list;
            // The fallback config sets templateId to 3, businessId to "general", and an empty,
            // non-null component list.
            templateConfig.templateId = 3L;
            templateConfig.businessId = "general";
        }

        return templateConfig;
    }
}
