/*
 * A single shared registry of Template objects keyed by numeric template id; the constants name
 * the known ids, with -1 for none. registerTemplate files each template under its own
 * getTemplateId(), replacing any earlier template with that id, and getTemplate returns null for
 * an id never registered. getCorelinkTemplate only builds a new Template under the basic live id
 * for the given root class; it does not register it.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import android.support.v4.util.LongSparseArray;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;

public class TemplateManager {

    public static final int TEMPLATE_ID_NONE = -1;

    public static final int TEMPLATE_ID_MOBILE_LIVE_HOST = 0;

    public static final int TEMPLATE_ID_MOBILE_LIVE_GUEST = 1;

    public static final int TEMPLATE_ID_MOBILE_LIVE_REPLAY = 2;

    public static final int TEMPLATE_ID_LIVE_BASIC = 3;

    public static final int TEMPLATE_ID_LIVE_NORMAL = 4;

    public static final int TEMPLATE_ID_SHORT_VIDEO = 5;

    public static final int TEMPLATE_ID_MULTI_MIC = 6;

    public static final int TEMPLATE_ID_REPLAY_BASIC = 7;


    private static TemplateManager sInstance;

    private TemplateManager() {}

    public static TemplateManager getInstance() {
        if(sInstance == null) {
            synchronized (TemplateManager.class) {
                if(sInstance == null) {
                    sInstance = new TemplateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The keys are long, so the int id constants widen when used here; the field is
     * package-private, so classes in this package can reach it directly.
     */
    LongSparseArray<Template> mTemplates = new LongSparseArray<>();

    public void registerTemplate(final Template template) {
        mTemplates.put(template.getTemplateId(), template);
    }

    /**
     * A shortcut that wraps the id and root class in a new Template and registers it, with the
     * same replace-on-duplicate rule.
     */
    public void registerTemplate(final long templateId, final Class<? extends IComponentRoot> componentRootClass) {
        registerTemplate(new Template(templateId, componentRootClass));
    }

    public Template getTemplate(long templateId) {
        return mTemplates.get(templateId);
    }

    public Template getCorelinkTemplate(final Class<? extends IComponentRoot> componentRootClass) {
        return new Template(TemplateManager.TEMPLATE_ID_LIVE_BASIC,componentRootClass);
    }
}
