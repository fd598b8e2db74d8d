/*
 * Stores modules in a LinkedHashMap keyed by name. Saving an existing name replaces the value but
 * keeps the name's first position. Both methods lock the instance, and getModules hands out a new
 * list holding the stored objects.
 */
package com.yy.mobile.ui.entmoduleconfig;

import com.garvato.core.AbstractBaseCore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the modules by name, in the order they were first saved.
 */
public class EntModuleConfigImpl extends AbstractBaseCore implements IEntModuleConfigCore {
    private final Map<String, EntModule> mModules = new LinkedHashMap<>();

    @Override
    public synchronized void saveModule(EntModule module) {
        // A null module or a module with a null name is skipped without error.
        if (module != null && module.name != null) {
            mModules.put(module.name, module);
        }
    }

    @Override
    public synchronized List<EntModule> getModules() {
        return new ArrayList<>(mModules.values());
    }
}
