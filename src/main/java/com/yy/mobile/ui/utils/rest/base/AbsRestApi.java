/*
 * Base REST API that keeps the parameter passed to setParams and returns it from getParam.
 */
package com.yy.mobile.ui.utils.rest.base;

public abstract class AbsRestApi<T extends IRestParam> implements IRestApi<T> {
    private T mParam;

	@Override
	public void setParams(T param) {
        mParam = param;
	}

    @Override
    public T getParam() {
        return mParam;
    }


}
