/*
 * Registers the replay template with the shared TemplateManager, binding template id 7 to
 * BasicReplayComponentRoot so the template can be looked up by that id.
 */
package com.yy.mobile.ui.mobilelive.replay.uicore;

import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.TemplateManager;
import com.yy.mobile.ui.mobilelive.replay.templateroot.BasicReplayComponentRoot;

/**
 * 回放初始化，添加模板
 */
public class ReplayTemplateInitializer {

	/**
	 * 注册回放模板
	 */
	public static final void initializeTemplate() {

		TemplateManager templateManager = TemplateManager.getInstance();

		templateManager.registerTemplate(new Template(7L, BasicReplayComponentRoot.class));
		
	}
}
