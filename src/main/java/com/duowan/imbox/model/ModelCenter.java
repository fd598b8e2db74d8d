package com.duowan.imbox.model;

/**
 * The IM models under the name the app's receivers use: the channel's models come from
 * ModelManager, the system-message front is held here.
 */
public class ModelCenter {

	private static final ModelCenter instance = new ModelCenter();

	private final SysMsgModel sysMsgModel = new SysMsgModel();

	public static ModelCenter getInstance() {
		return instance;
	}

	@SuppressWarnings("unchecked")
	public <T> T getModel(Class<T> modelClass) {
		if (modelClass == SysMsgModel.class) {
			return (T) sysMsgModel;
		}
		return (T) ModelManager.getInstance().get((Class<? extends BaseModel>) modelClass);
	}
}
