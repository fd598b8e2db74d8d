/*
 * Keeps one process-wide holder for the current live model. initModel picks the model class from a
 * type code, and unknown codes fall back to the normal model. Stop calls go to the current model
 * and are ignored when there is none. destory notifies listeners with the type, tears the model
 * down, and resets the type to 0.
 */
package com.garvato.core.mobilelive.model;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveModel;

public class MobileLiveModelManager{
    public static final int MOBILE_LIVE_MODEL_TYPE_NORMAL = 1;
    public static final int MOBILE_LIVE_MODEL_TYPE_LUN_MAI = 2;
    public static final int MOBILE_LIVE_MODEL_TYPE_LIAN_MAI = 3;
    public static final String TAG = "MobileLiveModelManager";

    private IMobileLiveModel mModel;
    private int modelType;

    private static MobileLiveModelManager mInstance;

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static MobileLiveModelManager instance(){
        if(mInstance == null){
            synchronized (MobileLiveModelManager.class){
                if(mInstance == null){
                    mInstance = new MobileLiveModelManager();
                }
            }
        }
       return mInstance;
    }

    private MobileLiveModelManager(){
        // The manager is registered as a core client once, when the singleton is created, and is
        // removed again in destory.
        CoreManager.addClient(this);
    }

    /**
     * Replaces the current model and type; the previous model is not destroyed here.
     */
    public IMobileLiveModel initModel(int type){
        MLog.info(TAG, "initModel type:" + type);

        switch (type){
            case MOBILE_LIVE_MODEL_TYPE_LIAN_MAI:
                modelType = MOBILE_LIVE_MODEL_TYPE_LIAN_MAI;
                mModel = new MobileLiveLianmaiModel();
                break;
            case MOBILE_LIVE_MODEL_TYPE_LUN_MAI:
                modelType = MOBILE_LIVE_MODEL_TYPE_LUN_MAI;
                mModel = new MobileLiveLunmaiModel();
                break;
            case MOBILE_LIVE_MODEL_TYPE_NORMAL:
                modelType = MOBILE_LIVE_MODEL_TYPE_NORMAL;
                mModel = new MobileLiveNormalModel();
                break;
            default:
                modelType = MOBILE_LIVE_MODEL_TYPE_NORMAL;
                mModel = new MobileLiveNormalModel();
                break;
        }
        return mModel;
    }

    public void stopMobileLiveImmediate(int reasonCode, String message) {
        if(mModel != null){
            mModel.stopMobileLiveImmediate(reasonCode, message);
        }
    }

    public void stopMobileLiveAfterRequest(int reason) {
        if(mModel != null){
            mModel.stopMobileLiveAfterRequest(reason);
        }
    }

    public int getMobileLiveType(){
        return modelType;
    }

    public IMobileLiveModel getMobileLiveModel(){
        return mModel;
    }

    public void destory(){
        // Listeners receive the type before it is reset to 0.
        CoreManager.notifyClients(IMobileLiveClient.class, "mobileLiveStopedNotify", this.modelType);
        CoreManager.removeClient(this);
        if(mModel != null) {
            mModel.destory();
            mModel = null;
        }
        modelType = 0;
    }
}
