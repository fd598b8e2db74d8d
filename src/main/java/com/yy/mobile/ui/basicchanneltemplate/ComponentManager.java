/*
 * A single shared map from a business id to its list of component configs. Keys are stored as
 * strings, so the long overloads turn the id into its decimal text and 12 and "12" reach the same
 * entry. Registering an id again replaces its list, and looking up an id that was never registered
 * returns null.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import android.support.v4.util.ArrayMap;

import com.yy.mobile.ui.basicchanneltemplate.component.ComponetConfig;

import java.util.List;
import java.util.Map;

/**
 * Component管理控制器。
 */
public class ComponentManager {
    private static ComponentManager sInstance;
    private Map<String,List<ComponetConfig>> mComponent = new ArrayMap<>();

    private ComponentManager() {}

    public static ComponentManager getInstance() {
        if(sInstance == null) {
            synchronized (ComponentManager.class) {
                if(sInstance == null) {
                    sInstance = new ComponentManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen by
     * getComponentConfigList.
     */
    public void registerComponent(final long businessId, final List<ComponetConfig> componetConfig) {
        mComponent.put(businessId + "",componetConfig);
    }

    public void registerComponent(final String businessId, final List<ComponetConfig> componetConfig) {
        mComponent.put(businessId,componetConfig);
    }

    public List<ComponetConfig> getComponentConfigList(final long businessId) {
        return mComponent.get(businessId + "");
    }

    public List<ComponetConfig> getComponentConfigList(final String businessId) {
        return mComponent.get(businessId);
    }
}
