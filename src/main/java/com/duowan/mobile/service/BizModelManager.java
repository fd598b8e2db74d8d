/*
 * Keeps one instance per business model class and an ordered list of the models added so far, with
 * each model's declared base models placed before it. Models are created by reflection on first
 * request and cached in mModelMap. mModels holds the explicitly added models, and mChange marks
 * the ordered list as stale so the next getModelList rebuilds it from mModels.
 */
package com.duowan.mobile.service;

import com.duowan.mobile.utils.FP;
import com.duowan.mobile.utils.YLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class BizModelManager {
    /**
     * Last built ordered list, returned while nothing has changed since it was built.
     */
    private AtomicReference<List<IBizModel>> mModelList = new AtomicReference<List<IBizModel>>();
    private AtomicBoolean mChange = new AtomicBoolean(true);
    private CopyOnWriteArraySet<IBizModel> mModels = new CopyOnWriteArraySet<IBizModel>();

    private ConcurrentHashMap<Class<?>, IBizModel> mModelMap = new ConcurrentHashMap<Class<?>, IBizModel>();

    /**
     * Returns false when the class cannot be instantiated or when its instance is already added.
     */
    public boolean addBizModel(Class<?> bizClass) {
        IBizModel model = getBizModel(bizClass);
        if (model != null) {
            if (mModels.add(model)) {
                mChange.compareAndSet(false, true);
                return true;
            }
        }

        return false;
    }

    /**
     * Removing keeps the instance cached in mModelMap, so a later lookup of the same class returns
     * that instance again.
     */
    public boolean removeBizModel(IBizModel model) {
        if (model != null) {
            if (mModels.remove(model)) {
                mChange.compareAndSet(false, true);
                return true;
            }
        }

        return false;
    }

    /**
     * Drops the cached instances as well, so later lookups create new objects.
     */
    public void clear() {
        mModelMap.clear();
        mModels.clear();
        mChange.set(true);
    }

    /**
     * Matches on the exact runtime class, so a subclass instance does not answer for its parent. A
     * class not in the list is still created and cached, but it joins the list only once it is
     * added or is listed as a base of an added model.
     */
    public IBizModel getBizModel(Class<?> clz) {
        List<IBizModel> models = getModelList();
        IBizModel model;
        for (Iterator<IBizModel> iterator = models.iterator(); iterator.hasNext();) {
            model = iterator.next();
            if (model.getClass().equals(clz)) {
                return model;
            }
        }
        model = createBizModel(clz);
        return model;
    }

    public List<IBizModel> getModelList() {
        // compareAndSet lets only one caller consume the stale flag and rebuild the list.
        if (mChange.compareAndSet(true, false)) {
            return buildModelList();
        }
        else {
            return FP.toList(mModelList.get());
        }
    }

    /**
     * Also records each added model in mModelMap under its runtime class.
     */
    private List<IBizModel> buildModelList() {
        List<IBizModel> models = new ArrayList<IBizModel>();
        if (mModels.size() > 0) {
            for (IBizModel model : mModels) {
                if (model != null) {
                    mModelMap.put(model.getClass(), model);
                    addModelTreeToList(model, models);
                }
            }
        }
        mModelList.set(models);
        return models;
    }

    /**
     * Depth first, with bases placed before the model. If C lists A and B, and B lists A, adding C
     * yields A, B, C, because A is already present when B is visited.
     */
    private void addModelTreeToList(IBizModel model, List<IBizModel> list) {
        if (!list.contains(model)) {
            List<Class<?>> baseModels = model.basedModels();
            if (!FP.empty(baseModels)) {
                IBizModel bm;
                for (Class<?> clz : baseModels) {
                    bm = createBizModel(clz);
                    if (bm != null) {
                        YLog.debug(this, "try to add based model %s for model %s", bm, model);
                        addModelTreeToList(bm, list);
                    }
                }
            }
            if (!list.contains(model)) {
                YLog.debug(this, "succ to add biz model %s", model);
                list.add(model);
            }
        }
    }

    private IBizModel createBizModel(Class<?> clz) {
        IBizModel bm = mModelMap.get(clz);
        if (bm == null) {
            // Checked again under the lock so that concurrent first requests create a single
            // instance.
            synchronized (this) {
                bm = mModelMap.get(clz);
                if (bm == null) {
                    try {
                        // Needs an accessible no-argument constructor; any failure is logged and
                        // gives null.
                        bm = (IBizModel) clz.newInstance();
                        mModelMap.put(clz, bm);
                    }
                    catch (Exception e) {
                        YLog.error(this, "can not create biz model %s", clz.getName());
                        bm = null;
                    }
                }
            }
        }
        return bm;
    }
}
